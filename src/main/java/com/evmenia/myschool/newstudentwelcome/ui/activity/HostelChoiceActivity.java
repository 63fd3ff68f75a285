/*
 * Lists bed entries fetched page by page from /appmeet/scopeBedList and posts the one the user
 * picks to /appmeet/checkin. Pulling the header calls refresh(), which resets to page 1 and clears
 * the list, while pulling the footer requests the next page and appends it. Both requests share
 * one BaseHandler built in initView, told apart by what codes 1 (list page) and 2 (check-in
 * reply). A successful check-in returns result code 1 to the caller and closes the screen.
 * initView must run before refresh() because refresh uses the adapter, the pull view and the
 * handler that initView creates.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Hostel;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.HostelListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：住宿选择<br>
 */

public class HostelChoiceActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener,
        HostelListAdapter.HostelCommitIf {
    /**
     * Backing list shared with the adapter; pages are appended to it and only refresh() empties
     * it.
     */
    private ArrayList<Hostel> hostels = new ArrayList<Hostel>();
    private PullToRefreshView pullToRefreshView;

    private ListView listView;
    private HostelListAdapter adapter;
    /**
     * pageIndex is 1-based and pageSum is the rows per page, so after two footer pulls the request
     * sends page=3, rows=10.
     */
    private int pageIndex = 1;
    private int pageSum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_student_hostel_list);
        initView();
        refresh();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("选择宿舍");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.list);

        adapter = new HostelListAdapter(this, hostels, this);
        listView.setAdapter(adapter);


        handler = new BaseHandler(this) {

            // Stops both pull indicators and the progress dialog whichever request answered, so a
            // list page and a check-in reply both leave the screen idle.
            public void handleFirst() {
                super.handleFirst();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
                closeProgress();
            }

            public void handleMsg(int what, String result) {
                super.handleMsg(what, result);
                switch (what) {
                    case 1:
                        ArrayList<Hostel> hostelsList = (ArrayList<Hostel>) JsonTool.paraseObject(result,
                                new TypeToken<ArrayList<Hostel>>() {
                                }.getType());
                        for (int i = 0; i < hostelsList.size(); i++) {
                            // Only entries with a non-empty picList get a CommonViewPager built
                            // from their pictures; the rest keep viewPager unset.
                            if (hostelsList.get(i).picList != null && hostelsList.get(i).picList.size() > 0) {
                                hostelsList.get(i).viewPager = new CommonViewPager(
                                        HostelChoiceActivity.this, hostelsList.get(i).picList, false);
                            }
                        }
                        // Appended, not replaced, so each footer page extends what is already
                        // shown.
                        hostels.addAll(hostelsList);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without an isSuccess boolean throws JSONException, which the
                            // catch below logs without showing any toast.
                            if (jsonObject.getBoolean("isSuccess")) {
                                UiTool.showToast(HostelChoiceActivity.this, "选择成功");
                                setResult(1);
                                finish();
                            } else {
                                UiTool.showToast(HostelChoiceActivity.this, "选择失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        // what=1 routes the reply to the list case of the handler.
        NetParam param = new NetParam(this, "/appmeet/scopeBedList", params, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * Called through HostelCommitIf by the adapter with the tapped entry; sends its bedId, shows
     * the progress dialog that handleFirst closes, and routes the reply to case 2.
     */
    @Override
    public void commit(Hostel lodge) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("bedId", lodge.bedId);
        showProgress();
        NetParam param = new NetParam(this, "/appmeet/checkin", params, handler, 2);
        new NetConnect().addNet(param);
    }

    public void refresh() {
        // Reset the page, empty the list and redraw before asking for page 1, so the new first
        // page does not land behind stale rows.
        pageIndex = 1;
        hostels.clear();
        adapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advance before fetching: from page 1 this requests page=2, and its rows are appended.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

}
