/*
 * Lists repair orders page by page from the server for role 2, with search by repair number,
 * pull-down refresh, pull-up paging and an event-bus refresh hook. onCreate registers with
 * EventBus, builds the views, installs the handler, then calls newsrefresh to load page 1. Every
 * load goes through getDatas, which sends currentPage and repairsNo. When a reply arrives,
 * handleMsg reads currentPage to decide whether to replace or append to repairs, and it stores
 * totalPages, which onFooterRefresh checks before requesting the next page. Tapping a row opens
 * the detail screen with that row's number and id.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RepairManActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private int numPerPage = 10;
    private int currentPage = 1;
    /**
     * Set from each parsed reply and starts at 0, so before any reply, a footer pull sees 1 >= 0
     * and sends no request.
     */
    private int totalPages;
    private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();
    private PullToRefreshView ptrlvRepairs;
    private EditText mEditText;
    private ImageButton search;
    private RepairListAdapter mAdapter;
    private ListView list;
    /**
     * Sent as the repairsNo parameter on every request; search sets it from the box, and each
     * refresh path resets it to empty.
     */
    private String repairsNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairman);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        setHandler();
        newsrefresh();

    }

    private void initView() {
        ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        ptrlvRepairs.setOnHeaderRefreshListener(this);
        ptrlvRepairs.setOnFooterRefreshListener(this);
        mAdapter = new RepairListAdapter(this, repairs);
        list.setAdapter(mAdapter);

        mEditText = (EditText) findViewById(R.id.search_text);
        search = (ImageButton) findViewById(R.id.search);
        search.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);

    }

    public void search() {
        // 搜索框不为空则搜索
        repairsNo = mEditText.getText().toString().trim();
        // Input that is empty, or only whitespace once trimmed, is ignored, and the list and page
        // stay as they were.
        if (!TextUtils.isEmpty(repairsNo)) {
            repairs.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            // The button is re-enabled only in handleMsg, when a reply with op type 1 arrives.
            search.setEnabled(false);
            getDatas();
        }

    }

    // 设置handler
    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int showOpType, String message) {
                closeProgress();
                if (showOpType == 1) {
                    CommonTool.showLog(showOpType + message);
                    // A page-1 reply replaces the list. Later pages are appended, so pages 1 to N
                    // are shown.
                    if (currentPage == 1) {
                        repairs.clear();
                    }
                    search.setEnabled(true);
                    // 解析json串
                    try {
                        // 获取总页数
                        JSONObject json = new JSONObject(message);
                        JSONObject pageResult = json.getJSONObject("pageResult");
                        // If "pageResult", "totalPages" or "resultList" is missing, a
                        // JSONException jumps to the catch. The list is then left as it stood
                        // after the page-1 clear above, and the adapter is not notified.
                        totalPages = pageResult.getInt("totalPages");
                        // 获取当前页数据集合
                        String resultlist = pageResult.getJSONArray("resultList").toString();
                        // The resultList array is turned back into a string and handed to JsonTool
                        // with an ArrayList<RepairModel> type token.
                        ArrayList<RepairModel> newRepairs = (ArrayList<RepairModel>) JsonTool.paraseObject(resultlist,
                                new TypeToken<ArrayList<RepairModel>>() {
                                }.getType());
                        repairs.addAll(newRepairs);
                        // The toast appears only when the combined list is empty, which in
                        // practice means an empty first page; an empty later page still leaves
                        // earlier rows in place.
                        if (repairs.size() == 0) {
                            UiTool.showToast(RepairManActivity.this, "暂无数据");
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void handleFirst() {
                // Closes both the header and the footer indicators, so whichever pull started the
                // request is finished.
                ptrlvRepairs.onHeaderRefreshComplete();
                ptrlvRepairs.onFooterRefreshComplete();

            }
        };

    }

    // 刷新数据
    public void newsrefresh() {
        currentPage = 1;
        // Shows the header indicator, which handleFirst later closes.
        ptrlvRepairs.onHeaderRefreshBegin();
        getDatas();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is incremented before the request, unless the last page is already loaded.
        if (currentPage >= totalPages) {
            ptrlvRepairs.onFooterRefreshComplete();
            return;
        }
        currentPage++;
        getDatas();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the search box and filter before reloading, so a pull-down always returns to the
        // unfiltered first page.
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();

    }

    // 获取数据
    public void getDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        // The role is fixed at "2"; isShow is sent as a null value, which HashMap allows.
        map.put("role","2");
        map.put("isShow",null);
        map.put("repairsNo", repairsNo);
        NetParam np = new NetParam(this, "/repairapi/get_repairs_list_user", map, handler, 1);
        NetConnect nc = new NetConnect();
        nc.addNet(np);

    }

    // 点击back按钮返回
    public void back(View v) {
        // Takes a View so that it can serve as a click handler; it simply finishes the activity.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            search();
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This local boolean shadows the handler field; returning true tells the EditText that the
        // search action was consumed.
        boolean handler = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);

            }
            search();
            handler = true;
        }
        return handler;
    }

    /**
     * Any EventBus post with tag "refreshRepairs" and a String payload triggers the same reset and
     * reload as a pull-down refresh.
     */
    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String str) {
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes repairs directly; no header views are added to the ListView
        // here, so rows and list positions line up.
        final RepairModel item = repairs.get(position);
        Intent intent = new Intent(this, RepairmanDetailActivity.class);
        intent.putExtra("repairsNo", item.repairsNo);
        intent.putExtra("repairsId", item.repairsId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
