/*
 * Lists the signed-in student's repair requests page by page from the user list endpoint. Users
 * can pull down to reload, pull up to load the next page, or search by repair number. Every load
 * goes through getDatas, which sends currentPage, numPerPage and the repairsNo filter. The one
 * handler clears the list when the reply is for page 1 and appends it otherwise. Tapping an entry
 * opens the detail screen as a student, and a refreshRepairs event resets the filter and reloads
 * from page 1.
 */
package com.evmenia.myschool.repairmanagecslg.ui.activity;

import android.content.Context;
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

/**
 * 学生报修
 */

public class StudentRepairManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshView ptrlvRepairs;
    private ListView list;
    private EditText mEditText;
    private ImageButton search;
    private TextView toRepair;
    /**
     * Page size sent with every request.
     */
    private int numPerPage = 10;
    /**
     * Page numbers start at 1; a reply for page 1 replaces the list, and a reply for a higher page
     * is appended.
     */
    private int currentPage = 1;
    /**
     * Set from pageResult.totalPages on each reply.
     */
    private int totalPages;
    private ArrayList<RepairModel> repairs = new ArrayList<>();
    private RepairListAdapter mAdapter;
    /**
     * Search filter sent as repairsNo; an empty string means no filter.
     */
    private String repairsNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_student_repair_manage);
        EventBus.getDefault().register(this);
        initView();
        // Must run before the first request, because getDatas builds NetParam from the handler
        // field.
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
        toRepair = (TextView) findViewById(R.id.toRepair);
        search.setOnClickListener(this);
        toRepair.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);
    }


    /**
     * 搜索事件
     */
    public void search() {
        repairsNo = StudentRepairManageActivity.this.mEditText.getText().toString().trim();
        // Blank text does nothing, so clearing the filter takes a pull-down refresh.
        if (!TextUtils.isEmpty(repairsNo)) {
            repairs.clear();
            mAdapter.notifyDataSetChanged();
            // Resetting to page 1 makes the reply replace the list rather than append to it.
            currentPage = 1;
            //请求返回前禁用搜索按钮
            search.setEnabled(false);
            getDatas();
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            public void handleMsg(int msgFlag, String msg) {
                CommonTool.showLog(msgFlag + msg);
                closeProgress();
                switch (msgFlag) {
                    case 1:
                        //加载更多时保留已有数据
                        if (currentPage == 1) {
                            repairs.clear();
                        }
                        // Re-enabled before parsing, so a malformed reply still frees the search
                        // button.
                        search.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            JSONObject json = jsonObject.getJSONObject("pageResult");
                            totalPages = json.getInt("totalPages");
                            // The TypeToken makes each resultList element a RepairModel.
                            ArrayList<RepairModel> newitems = (ArrayList<RepairModel>) JsonTool.paraseObject(json.getJSONArray("resultList").toString(), new TypeToken<ArrayList<RepairModel>>() {
                            }.getType());
                            repairs.addAll(newitems);
                            // The toast checks the whole list, so an empty later page after
                            // earlier results shows no toast.
                            if (repairs.size() == 0) {
                                UiTool.showToast(StudentRepairManageActivity.this, "暂无数据");
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Ends both pull animations, whichever one started the request.
                ptrlvRepairs.onHeaderRefreshComplete();
                ptrlvRepairs.onFooterRefreshComplete();
            }
        };
    }

    /**
     * 刷新列表
     */
    public void newsrefresh() {
        currentPage = 1;
        // Shows the header animation, because this path also runs without a pull gesture, from
        // onCreate and from the event.
        ptrlvRepairs.onHeaderRefreshBegin();
        getDatas();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Only advances the page and keeps the current filter. For example, from page 1 a pull-up
        // requests page 2, which the handler appends.
        currentPage++;
        getDatas();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down drops the search filter and the typed text before reloading page 1.
        repairs.clear();
        mAdapter.notifyDataSetChanged();
        repairsNo = "";
        mEditText.setText("");
        newsrefresh();
    }

    /**
     * 获取后台数据
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", String.valueOf(currentPage));
        params.put("numPerPage", String.valueOf(numPerPage));
        params.put("repairsNo", repairsNo);
        NetParam net = new NetParam(this, "/repairapi/get_repairs_list_user", params, handler, 1);
        // A new NetConnect is created for each request.
        NetConnect connect = new NetConnect();
        connect.addNet(net);
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.toRepair) {
            Intent intent = new Intent(this, CreateOrUpdateRepairActivity.class);
            // With isUpdate set to false, the form opens for a new request.
            intent.putExtra("isUpdate", false);
            startActivity(intent);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled; returning false leaves other actions to
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            search();
            return true;
        }
        return false;
    }

    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String tag) {
        //提交刷新
        repairs.clear();
        // Performs the same reset as a pull-down; the detail screen posts this tag after a
        // successful cancel or comment.
        mAdapter.notifyDataSetChanged();
        repairsNo="";
        mEditText.setText("");
        newsrefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RepairModel repairModel = repairs.get(position);
        Intent intent = new Intent(this, RepairDetailActivity.class);
        intent.putExtra("repairsNo", repairModel.repairsNo);
        // With isStudent set to true, the detail screen uses the user endpoint and offers the edit
        // menu at status 1.
        intent.putExtra("isStudent", true);
        intent.putExtra("repairsId", repairModel.repairsId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the event bus stops calling onRecieve once this
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
