/*
 * Lists the user's sign-in records page by page, filtered by a place and a time range chosen on a
 * search screen. refresh() and a returning search result both reset to page 1 and clear listBeans.
 * getData() then posts the filters and paging to the query endpoint, and the handler appends each
 * returned page to listBeans, which the adapter shares. Pulling down reloads from the first page,
 * and pulling up loads the next page while pageIndex is below pages.
 */
package com.evmenia.myschool.xnzfnightsign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfnightsign.config.UriConfig;
import com.evmenia.myschool.xnzfnightsign.entity.NigntSignBean;
import com.evmenia.myschool.xnzfnightsign.ui.adapter.NightSignListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NightSleepSignListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
    /**
     * Total page count from the last response that carried it. It starts at 1, so no footer load
     * happens before a response sets it higher.
     */
    private int pages = 1; // 总页数
    private int pageIndex = 1;// 当前页
    private int pageSum = 10; // 每页数据条数

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private NightSignListAdapter adapter;
    private LinearLayout emptyImg;
    /**
     * The adapter holds this same list, so changes here show after notifyDataSetChanged.
     */
    private ArrayList<NigntSignBean> listBeans = new ArrayList<>();

    private TextView my_search_btn;
    /**
     * Filter values sent by getData; they stay empty until the search screen returns a result.
     */
    private String addressId = "";
    private String address = "";
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nignt_sleep_sign_list);
        initView();
        // Loads the first page as soon as the views exist; refresh needs the adapter and
        // pullToRefreshView that initView sets up.
        refresh();
    }

    public void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("我的签到");
        my_search_btn = (TextView) this.findViewById(R.id.my_search_btn);
        my_search_btn.setOnClickListener(this);
        emptyImg = (LinearLayout) findViewById(R.id.empty_lay);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.my_sign_list);
        adapter = new NightSignListAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    BaseHandler handler = new BaseHandler(this) {
        public void handleMsg(int msgWhat, String data) {
            switch (msgWhat) {
                case 1:
                    try {
                        JSONObject obj = new JSONObject(data);
                        // This checks the raw response text, so pages is read whenever that word
                        // appears anywhere in it; when the word is absent, the previous total
                        // stays.
                        if (data.contains("pages")) {
                            pages = obj.getInt("pages");
                        }
                        // A missing records array throws here, the catch logs it, and the list
                        // stays as it was.
                        String list = obj.getJSONArray("records").toString();
                        ArrayList<NigntSignBean> lists = (ArrayList<NigntSignBean>) JsonTool
                                .paraseObject(list, new TypeToken<ArrayList<NigntSignBean>>() {}.getType());
                        if (lists != null && lists.size() > 0) {
                            pullToRefreshView.setVisibility(View.VISIBLE);
                            emptyImg.setVisibility(View.GONE);
                            listBeans.addAll(lists);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any empty page hides the list and shows the empty view; the search
                            // button stays available so a new search can show the list again.
                            pullToRefreshView.setVisibility(View.GONE);
                            emptyImg.setVisibility(View.VISIBLE);
                            my_search_btn.setVisibility(View.VISIBLE);
                            my_search_btn.setOnClickListener(NightSleepSignListActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Closes the progress dialog from getData and stops both pull indicators, so one call
        // settles either a header load or a footer load.
        public void handleFirst() {
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

    public void getData() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("markPlaceId", addressId);
        map.put("markPlaceName", address);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // current carries pageIndex, which starts at 1, and size carries pageSum, which is 10
        // rows.
        map.put("current", pageIndex);
        map.put("size", pageSum);
        NetParam param = new NetParam(this, Constant.BASE_URL + UriConfig.QUERY_LIST, map, // 接口名称
                handler, 1);
        netConnect.addNet(param);
    }

    /**
     * 上拉刷新的方法
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With pages at 3, pulls at pageIndex 1 and 2 fetch pages 2 and 3; at pageIndex 3 the
        // toast shows instead.
        if (pageIndex < pages) {
            CommonTool.showLog("pageIndex == " + pageIndex);
            CommonTool.showLog("pages == " + pages);
            pageIndex += 1;
            getData();
        } else {
            UiTool.showToast(NightSleepSignListActivity.this, "已是最后一页!");
            // No request is sent on this path, so the footer indicator must be stopped here or it
            // stays showing.
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 下拉刷新的方法
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        // Clearing before the fetch keeps the first page from being appended after stale rows.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_search_btn:
                Intent intent = new Intent(NightSleepSignListActivity.this, NigntSleepSignSearchActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any returning Intent replaces all four
        // filters, and a missing extra sets that filter to null.
        if (data != null){
            address = data.getStringExtra("address");
            addressId = data.getStringExtra("addressId");
            startTime = data.getStringExtra("startTime");
            endTime = data.getStringExtra("endTime");
            // Resets like refresh() but does not start the header indicator; pages keeps its old
            // value until the new response reports one.
            listBeans.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            listBeans.clear();
            getData();
        }
    }
}
