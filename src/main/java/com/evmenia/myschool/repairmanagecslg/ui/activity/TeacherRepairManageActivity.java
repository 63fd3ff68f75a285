package com.evmenia.myschool.repairmanagecslg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 教工的报修管理
 */
public class TeacherRepairManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView list;

    private PullToRefreshView ptrlvRepairs;

    private int totalPages;
    private int numPerPage = 10;
    private int currentPage = 1;

    private RepairListAdapter mAdapter;
    private ArrayList<RepairModel> repairs = new ArrayList<>();

    private EditText mEditText;

    private ImageButton search;

    private String repairsNo = "";

    private String timeType = "1";

    private RelativeLayout toTips;

    private TextView tipNum;

    private List<TextView> textViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_teacher_repair_manage);

        // Registered here and unregistered in onDestroy, so the "refreshRepairs" event reaches
        // only a live activity.
        EventBus.getDefault().register(this);

        //初始化控件
        initView();

        //初始handler
        setHandler();

        //自动刷新
        newsrefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the badge updates after returning from the reminder list.
        getTipNum();
    }

    //获取未读消息数
    private void getTipNum() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // Request code 2 routes the reply to the unread-count branch of the handler.
        NetParam netParam = new NetParam(this, "/repairapi/get_is_read_repair_message", map, handler, 2);
        NetConnect net = new NetConnect();
        net.addNet(netParam);
    }

    //初始化控件
    private void initView() {
        ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);

        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);

        ptrlvRepairs.setOnHeaderRefreshListener(this);
        ptrlvRepairs.setOnFooterRefreshListener(this);

        mAdapter = new RepairListAdapter(this, repairs);
        tipNum = (TextView) findViewById(R.id.tipNum);
        list.setAdapter(mAdapter);

        //搜索框
        mEditText = (EditText) findViewById(R.id.search_text);
        //搜索按钮
        search = (ImageButton) findViewById(R.id.search);

        //超时计数
        toTips = (RelativeLayout) findViewById(R.id.toTips);

        //设置监听
        search.setOnClickListener(this);
        toTips.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);

        TextView year = (TextView) findViewById(R.id.year);
        TextView month = (TextView) findViewById(R.id.month);
        TextView week = (TextView) findViewById(R.id.week);
        TextView all = (TextView) findViewById(R.id.all);

        year.setOnClickListener(this);
        month.setOnClickListener(this);
        week.setOnClickListener(this);
        all.setOnClickListener(this);

        // Year starts selected to match the initial timeType "1".
        year.setSelected(true);

        // The order year, month, week, all defines the index used by refreshDataForDate, so it
        // must match the indexes passed in onClick.
        textViews.add(year);
        textViews.add(month);
        textViews.add(week);
        textViews.add(all);
    }


    //搜索响应
    public void search() {
        repairsNo = mEditText.getText().toString().trim();
        // A blank or whitespace-only query sends nothing and leaves the current list and page
        // untouched.
        if (TextUtils.isEmpty(repairsNo)) {
            return;
        }
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        currentPage = 1;
        // Stays disabled until the list response (what 1) arrives, so repeated taps do not send
        // duplicate searches.
        search.setEnabled(false);
        getDatas();
    }

    //初始化handler
    public void setHandler() {
        // Must run before the first request, because NetParam receives the handler field's value
        // when it is built; handleFirst uses ptrlvRepairs, so initView has to run first.
        handler = new BaseHandler(TeacherRepairManageActivity.this) {

            @Override
            public void handleMsg(int what, String json) {
                CommonTool.showLog(what + json);
                TeacherRepairManageActivity.this.closeProgress();
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                    switch (what) {
                        //数据请求
                        case 1:
                            // Re-enables the search button disabled in search() once a list
                            // response has been parsed.
                            search.setEnabled(true);

                            JSONObject jsonObject = object.getJSONObject("pageResult");
                            totalPages = jsonObject.getInt("totalPages");

                            String result = jsonObject.getJSONArray("resultList").toString();
                            ArrayList<RepairModel> parasedRepairs = JsonTool.paraseObject(result, new TypeToken<ArrayList<RepairModel>>() {
                            }.getType());

                            // A first-page response replaces the whole list; a footer load
                            // appends the page just fetched to it.
                            if (currentPage == 1) {
                                repairs.clear();
                            }
                            repairs.addAll(parasedRepairs);

                            if (repairs.size() == 0) {
                                UiTool.showToast(TeacherRepairManageActivity.this, "暂无数据");
                            }

                            mAdapter.notifyDataSetChanged();
                            break;

                        case 2:
                            // INVISIBLE rather than GONE keeps the badge's space in the layout.
                            if (object.getInt("messageCount") > 0) {
                                tipNum.setVisibility(View.VISIBLE);
                            } else {
                                tipNum.setVisibility(View.INVISIBLE);
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Ends both header and footer animations, since either kind of refresh may have
            // started the request.
            @Override
            public void handleFirst() {
                ptrlvRepairs.onHeaderRefreshComplete();
                ptrlvRepairs.onFooterRefreshComplete();
            }
        };
    }


    //数据刷新
    public void newsrefresh() {
        currentPage = 1;
        ptrlvRepairs.onHeaderRefreshBegin();

        getDatas();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the next page; currentPage goes back to 1 only through newsrefresh.
        currentPage++;
        getDatas();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        repairs.clear();
        mAdapter.notifyDataSetChanged();

        // Pull-down drops the search term, so the refresh shows the unfiltered list for the
        // current time filter.
        repairsNo = "";
        mEditText.setText("");

        newsrefresh();
    }

    //数据获取
    public void getDatas() {
        Map<String, String> map = new HashMap<>();

        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        map.put("repairsNo", repairsNo);
        map.put("timeType", timeType);

        // Request code 1 routes the reply to the list branch; the search term and time filter are
        // sent with every page.
        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_list_admin", map, handler, 1);
        NetConnect net = new NetConnect();
        net.addNet(netParam);
    }

    //返回按钮
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.toTips) {
            Intent intent = new Intent(this, TimeoutReminderActivity.class);
            startActivity(intent);
        } else if (id == R.id.year) {
            refreshDataForDate("1", 0);
        } else if (id == R.id.month) {
            refreshDataForDate("2", 1);
        } else if (id == R.id.week) {
            refreshDataForDate("3", 2);
        } else if (id == R.id.all) {
            refreshDataForDate("0", 3);
        }
    }

    /**
     * Selects only the tab at index, switches the time filter, drops any search term and reloads
     * from page 1. Type codes: "1" year, "2" month, "3" week, "0" all.
     */
    private void refreshDataForDate(String type, int index) {

        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(i).setSelected(true);
            } else {
                textViews.get(i).setSelected(false);
            }
        }

        this.timeType = type;
        repairs.clear();
        mAdapter.notifyDataSetChanged();

        repairsNo = "";
        mEditText.setText("");

        newsrefresh();
    }

    //软键盘的响应 - 系统自带的相应的api函数
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    //刷新数据
    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String str) {
        // Posted under the tag "refreshRepairs"; resets the search and reloads the same way a
        // pull-down refresh does.
        repairs.clear();
        mAdapter.notifyDataSetChanged();

        repairsNo = "";
        mEditText.setText("");

        newsrefresh();
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //进入报修详情页面
        RepairModel repair = repairs.get(position);
        Intent intent = new Intent(this, RepairDetailActivity.class);
        intent.putExtra("repairsNo", repair.repairsNo);
        // Opens the detail page in staff mode.
        intent.putExtra("isStudent", false);
        intent.putExtra("repairsId", repair.repairsId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
