/*
 * Shows the signed-in user's repair requests as a paged, pull-to-refresh list, first asking the
 * server for the user's role and then loading the list for that role. Each reload starts with the
 * sel_role request (handler code 2). Its reply stores the role and user code, adjusts the bottom
 * bar and then asks for the list (handler code 1). Both replies go through one BaseHandler, and
 * the list reply either replaces or extends repairs depending on currentPage. A search, a header
 * pull or a refreshRepairs event resets the page counter before loading again, and a tap opens the
 * detail screen that fits the role.
 */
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.ui.activity.NewRepairDetailActivity;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairListAdapter;
import com.evmenia.myschool.xnzfrepaircenter.ui.activity.RepairCenterActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairAdminDetailActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmainSetActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 学生报修管理
 */
public class StudentRepairManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton search, mIbSet;
    private EditText mEditText;
    private PullToRefreshView ptrlvRepairs;
    private ListView list;
    /**
     * Page size sent with every list request.
     */
    private int numPerPage = 10;
    /**
     * 1-based page of the last list request. The list handler reads it to decide between replacing
     * and appending, so it must be set before getDatas is called.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest list reply. It stays 0 until a reply arrives, so a footer pull
     * before then only ends the spinner.
     */
    private int totalPages;
    /**
     * Backing list shared with mAdapter. Each change here is followed by notifyDataSetChanged, and
     * item taps index into it by position.
     */
    private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();
    private RepairListAdapter mAdapter;
    private TextView toRepair;
    /**
     * Repair number filter sent as repairsNo. Search sets it, and a header pull or a
     * refreshRepairs event resets it to empty.
     */
    private String repairsNo = "";
    private LinearLayout mLlBottom;
    /**
     * Role code kept as a string and compared against "0", "1", "2" and "3". It is replaced by the
     * sel_role reply.
     */
    private String mRole = "3"; //默认是学生
    /**
     * Null until the first sel_role reply is handled, which onResume uses as its signal.
     */
    private String mUserCode; //用户代码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_student_repair_manage);
        // Registered here and unregistered in onDestroy, so refreshRepairs events reach onRecieve
        // while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        // The handler must exist before newsrefresh sends the first request, since each NetParam
        // is given the handler field.
        setHandler();
        newsrefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate: until sel_role has answered (mUserCode set), its
        // reply asks for the list with the user's role, and a list asked with the default role
        // could arrive after it. It keeps repairsNo and starts again from page 1, so the same
        // filter is reloaded.
        if (mUserCode != null) {
            repairs.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            getDatas();
        }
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

        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mIbSet = (ImageButton) findViewById(R.id.ib_set);
        mIbSet.setOnClickListener(this);
    }

    /**
     * Loads page 1 filtered by the trimmed text. Blank text leaves both the list and the old
     * filter unchanged. The search button stays disabled until a list reply re-enables it in case
     * 1.
     */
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
                // Each reply closes the progress indicator first, whatever its code.
                closeProgress();
                CommonTool.showLog(what + result);
                switch (what) {
                    case 1 ://报修列表
                        // A first-page reply replaces the whole list. A footer load appends the
                        // next page to the pages already shown.
                        if (currentPage == 1) {
                            repairs.clear();
                        }
                        search.setEnabled(true);//搜索过后按钮可用

                        try {
                            JSONObject json = new JSONObject(result);
                            // Expects pageResult to hold totalPages and resultList. A missing key
                            // throws JSONException, which is only printed, so a first-page reply
                            // leaves the list cleared.
                            JSONObject pageMap = json.getJSONObject("pageResult");
                            totalPages = pageMap.getInt("totalPages");
                            ArrayList<RepairModel> repairList = JsonTool.paraseObject(pageMap.getJSONArray("resultList").toString(), new TypeToken<ArrayList<RepairModel>>() {
                            }.getType());
                            repairs.addAll(repairList);

                            // Role "2" gets no empty-list toast; changeBotoomUi sends that role on
                            // to RepairCenterActivity.
                            if (repairs.size() == 0 && !"2".equals(mRole)) {
                                UiTool.showToast(StudentRepairManageActivity.this, "暂无数据");
                            }
                            mAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2://判断权限
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONArray array = json.getJSONArray("listMap");
                            // Only the first entry of listMap is read. An empty array throws, and
                            // then the list is never requested.
                            JSONObject data = array.getJSONObject(0);
                            // optInt gives 0 when role is absent or not a number, so such a reply
                            // is treated as role "0".
                            mRole = data.optInt("role") + "";
                            mUserCode = data.optString("userCode");

                            // Kept in shared preferences under the keys role and userCode.
                            SharedPreferencesConfig.saveStringConfig(StudentRepairManageActivity.this, "role", mRole);
                            SharedPreferencesConfig.saveStringConfig(StudentRepairManageActivity.this, "userCode", mUserCode);
                            changeBotoomUi();

                            // The list is requested only once the role is known, so the request
                            // carries the server's role instead of the default.
                            getDatas();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;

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
     * 更改底部ui
     */
    private void changeBotoomUi() {
        // Role "2" opens RepairCenterActivity and finishes this screen, and the visibility code
        // below still runs.
        if ("2".equals(mRole)) {
            startActivity(new Intent(this, RepairCenterActivity.class));
            finish();
        }
        // Students (role "3") see the bottom bar and no settings button. Every other role gets the
        // reverse.
        if ("3".equals(mRole)) {//学生
            mLlBottom.setVisibility(View.VISIBLE);
            mIbSet.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.GONE);
            mIbSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新数据
     */
    public void newsrefresh() {
        // Reloads from page 1 and fetches the role again before the list, so a role change on the
        // server shows up on the next refresh.
        currentPage = 1;
        ptrlvRepairs.onHeaderRefreshBegin();

        checkPermission();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Example: with totalPages 3 and currentPage 2, the pull asks for page 3 and its reply is
        // appended. At page 3 the pull only closes the footer.
        if (currentPage < totalPages) {
            currentPage++;
            getDatas();
        } else {
            ptrlvRepairs.onFooterRefreshComplete();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the list and the search filter before reloading, so a pull-down returns to the
        // unfiltered first page.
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
        // The token comes from GlobalParams.getUserPassword, the same value sent to sel_role.
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        map.put("role", mRole);//默认用户，也就是学生
        map.put("isShow", null);
        map.put("repairsNo", repairsNo);
        // Code 1 routes the reply to the list branch of the handler.
        NetParam param = new NetParam(this, "/repairapi/get_repairs_list_user", map, handler, 1);
        new NetConnect().addNet(param);
    }

    public void back(View v) {
        finish();
    }

    private void checkPermission() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // Code 2 routes the reply to the role branch, which then requests the list.
        NetParam netParam = new NetParam(this, "/repairapi/sel_role", map, handler, 2);
        new NetConnect().addNet(netParam);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.toRepair) {
            // Opens the form in create mode, with isUpdate set to false.
            Intent intent = new Intent(this, CreateOrUpdateRepairActivity.class);
            intent.putExtra("isUpdate", false);
            startActivity(intent);
        } else if (id == R.id.ib_set) {
            Intent intent2 = new Intent(this, RepairmainSetActivity.class);
            // Passes the role and user code from the last sel_role reply. Before that reply these
            // are the default "3" and null.
            intent2.putExtra("userCode", mUserCode);
            intent2.putExtra("role", mRole);
            startActivity(intent2);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a search. Returning true marks it as handled,
        // and other actions are left to default handling.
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
        // position indexes repairs directly.
        RepairModel item = repairs.get(position);
        //按角色进入报修详情
        Intent intent = new Intent();
        // Role "3" opens the student detail with isStudent set. Roles "1" and "0" open their own
        // detail screens with status, role and user code. Any other role opens nothing.
        switch (mRole) {
            case "3"://学生
                intent.setClass(this, NewRepairDetailActivity.class);

                intent.putExtra("repairsNo", item.repairsNo);
                intent.putExtra("isStudent", true);
                intent.putExtra("repairsId", item.repairsId);
                startActivity(intent);
                break;
            case "1"://维修工
                intent.setClass(this, RepairmanDetailActivity.class);
                intent.putExtra("STATE", item.repairsStatus);
                intent.putExtra("userCode", mUserCode);
                intent.putExtra("ROLE", mRole);
                intent.putExtra("repairsNo", item.repairsNo);
                intent.putExtra("repairsId", item.repairsId);
                startActivity(intent);
                break;

            case "0"://维修管理员
                intent.setClass(this, RepairAdminDetailActivity.class);
                intent.putExtra("STATE", item.repairsStatus);
                intent.putExtra("ROLE", mRole);
                intent.putExtra("userCode", mUserCode);
                intent.putExtra("repairsNo", item.repairsNo);
                intent.putExtra("repairsId", item.repairsId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
