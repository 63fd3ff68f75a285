package com.evmenia.myschool.repairmanage.ui.activity;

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
import com.evmenia.myschool.repairmanagecslg.ui.activity.TimeoutReminderActivity;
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
 * 老师学生报修管理
 */
public class TeacherRepairManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton search;
    private EditText mEditText;
    private PullToRefreshView ptrlvRepairs;
    private ListView list;
    private int numPerPage = 10;
    private int currentPage = 1;
    private int totalPages;
    private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();
    private RepairListAdapter mAdapter;
    private RelativeLayout toTips;
    private String repairsNo = "";
    /**
     * Time range sent as timeType: 1 year, 2 month, 3 week, 0 all. It starts at 1 to match the
     * year tab selected in initView.
     */
    private String timeType = "1";
    private TextView tipNum;
    /**
     * Holds the tabs in the order year, month, week, all. refreshDataForDate indexes into this
     * list, so the order must match the indices passed in onClick.
     */
    private List<TextView> textViews = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_teacher_repair_manage);
        EventBus.getDefault().register(this);
        initView();
        setHandler();
        newsrefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen refreshes only the unread tip. The list reloads on pull-down, a
        // tab change or the refreshRepairs event.
        getTipNum();
    }

    private void getTipNum() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(this, "/repairapi/get_is_read_repair_message", map, handler, 2);
        new NetConnect().addNet(param);
    }

    private void initView() {
        ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        ptrlvRepairs.setOnHeaderRefreshListener(this);
        ptrlvRepairs.setOnFooterRefreshListener(this);
        mAdapter = new RepairListAdapter(this, repairs);
        tipNum = (TextView) findViewById(R.id.tipNum);
        list.setAdapter(mAdapter);
        mEditText = (EditText) findViewById(R.id.search_text);
        search = (ImageButton) findViewById(R.id.search);
        toTips = (RelativeLayout) findViewById(R.id.toTips);
        search.setOnClickListener(this);
        toTips.setOnClickListener(this);

        mEditText.setOnEditorActionListener(this);

        TextView year  = (TextView) findViewById(R.id.year);
        TextView month = (TextView) findViewById(R.id.month);
        TextView week  = (TextView) findViewById(R.id.week);
        TextView all   = (TextView) findViewById(R.id.all);

        year.setOnClickListener(this);
        month.setOnClickListener(this);
        week.setOnClickListener(this);
        all.setOnClickListener(this);

        // Must agree with the starting timeType of 1.
        year.setSelected(true);

        textViews.add(year);//按年查
        textViews.add(month);//按月查
        textViews.add(week);//按周查
        textViews.add(all);//显示所有
    }

    public void search() {
        repairsNo = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(repairsNo)) {
            repairs.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            search.setEnabled(false);
            getDatas();
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String result) {
                CommonTool.showLog(what + result);
                closeProgress();
                JSONObject json = null;
                try {
                    // The result is parsed once for both replies. Malformed JSON skips both cases
                    // through the catch.
                    json = new JSONObject(result);
                    switch (what) {
                        case 1 :
                            search.setEnabled(true);//搜索过后按钮可用
                            JSONObject pageMap = json.getJSONObject("pageResult");
                            totalPages = pageMap.getInt("totalPages");
                            ArrayList<RepairModel> repairList = JsonTool.paraseObject(pageMap.getJSONArray("resultList").toString(), new TypeToken<ArrayList<RepairModel>>() {
                            }.getType());
                            // A first-page reply replaces the list. A footer load appends the next
                            // page to the pages already shown.
                            if (currentPage == 1) {
                                repairs.clear();
                            }
                            repairs.addAll(repairList);

                            if (repairs.size() == 0 ) {
                                UiTool.showToast(TeacherRepairManageActivity.this, "暂无数据");
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2 ://获取报修消息是否已读
                            // A missing messageCount throws, and the tip keeps its previous state.
                            // INVISIBLE keeps the tip's space in the layout.
                            if (json.getInt("messageCount") > 0) {//消息不为空且未读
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

            @Override
            public void handleFirst() {
                ptrlvRepairs.onHeaderRefreshComplete();
                ptrlvRepairs.onFooterRefreshComplete();
            }
        };
    }

    /**
     * 下拉刷新数据
     */
    public void newsrefresh() {
        currentPage = 1;
        ptrlvRepairs.onHeaderRefreshBegin();
        // No role check runs first here; the admin list endpoint is called directly.
        getDatas();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        currentPage++;
        getDatas();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    /**
     * 获取列表数据
     */
    public void getDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        map.put("repairsNo", repairsNo);
        map.put("timeType", timeType);
        NetParam param = new NetParam(this, "/repairapi/get_repairs_list_admin", map, handler, 1);
        new NetConnect().addNet(param);
    }

    public void back(View v) {
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.toTips) {
            startActivity(new Intent(this, TimeoutReminderActivity.class));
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
     * 刷新数据列表
     *
     * @param time              时间参数
     * @param textViewIndex 点击的textView的位置
     */
    private void refreshDataForDate(String time, int textViewIndex) {
        // Exactly one tab ends up selected.
        for (int i = 0 ; i < textViews.size() ; i++) {
            if (i == textViewIndex) {
                textViews.get(i).setSelected(true);
            } else {
                textViews.get(i).setSelected(false);
            }
        }

        timeType = time;
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        // A tab change drops the search filter and returns to page 1.
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String msg) {
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RepairModel item = repairs.get(position);
        //老师进入报修详情
        Intent intent = new Intent(this, RepairDetailActivity.class);
        intent.putExtra("repairsNo", item.repairsNo);
        // Passes isStudent false, where the student screen passes true.
        intent.putExtra("isStudent", false);
        intent.putExtra("repairsId", item.repairsId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
