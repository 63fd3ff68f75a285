/*
 * Shows a paged list of repair orders that can be switched between an "N" tab (undistributed) and
 * a "Y" tab (distributed), searched by order number, and acted on. getData sends page requests
 * with handler code 1, and the handler appends each page to mDatas, which the adapter reads
 * directly. onResume, pull-to-refresh, switching tabs and a successful confirm all reset
 * currentPage to 1, which clears the list before reloading. Pull-up load-more increments the page
 * and appends. Row buttons either open ModifyDispatchActivity or post an update with handler code
 * 2, and success on that code triggers a fresh reload of page 1.
 */
package com.evmenia.myschool.xnzfrepaircenter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.xnzfrepaircenter.ui.adapter.RepairCenterAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairCenterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, RepairCenterAdapter.OnItemClickListener {
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private RecyclerView mRecyclerView;
    private RepairCenterAdapter mRepairCenterAdapter;
    /**
     * Holds every loaded row across pages. The adapter is built on this same list object, so
     * clearing or appending here and then notifying updates the screen without a new adapter.
     */
    private List<RepairModel> mDatas = new ArrayList<RepairModel>();
    /**
     * Filtered rows for the current search text, rebuilt from mDatas on every text change.
     */
    private List<RepairModel> mSearchDatas = new ArrayList<RepairModel>();
    /**
     * One-based page index sent to the server. Load-more increments it, and each reset path sets
     * it back to 1 so getData clears mDatas first.
     */
    private int currentPage = 1;
    private int numPerPage = 10;
    public static final String STR_REPAIRS_NO="repairsNo";
    public static final String STR_REPAIRS_ID="repairsId";
    protected InputMethodManager imm;
    private LinearLayout mLlSearchTemp;
    /**
     * Current tab filter sent as the "isShow" parameter and passed to each new adapter: "N" for
     * the undistributed tab, "Y" for the distributed tab.
     */
    String isShow = "N";
    private TextView mTvDistributed;
    private TextView mTvUndistributed;
    private RelativeLayout mRlSearch;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_center);
        initView();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The handler must exist before any request is built, because getData passes it into
        // NetParam; onResume, which issues the first request, runs after onCreate.
        setHandler();//添加handler
        showProgress();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, so changes made in
        // ModifyDispatchActivity show up when the user comes back.
        currentPage = 1;
        mDatas.clear();
        getData(isShow);

    }

    public void back(View v){
        finish();
    }
    private void initView() {
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        // The search field stays unfocusable until the user taps it, so the keyboard does not open
        // when the screen appears; onClick enables focus.
        mEtSearch.setFocusable(false);
        mEtSearch.addTextChangedListener(this);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mLlSearchTemp = (LinearLayout) findViewById(R.id.ll_search_temp);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps isShow from construction, so a tab switch must build a new adapter
        // rather than reuse this one.
        mRepairCenterAdapter = new RepairCenterAdapter(mDatas, isShow);
        mRecyclerView.setAdapter(mRepairCenterAdapter);
        mTvUndistributed = (TextView)findViewById(R.id.tv_undistributed);
        mTvDistributed = (TextView)findViewById(R.id.tv_distributed);
        initListener();
    }

    private void initListener() {
        mRlSearch.setOnClickListener(this);
        mLlSearchTemp.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
        mEtSearch.setOnFocusChangeListener(this);
        mTvCancel.setOnClickListener(this);
        mTvUndistributed.setOnClickListener(this);
        mTvDistributed.setOnClickListener(this);
        mRepairCenterAdapter.setOnItemClickListener(this);
        initRefresh();
    }
    private void initRefresh() {
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                getData(isShow);
                // The spinner closes after a fixed 1000 ms delay, not when the response arrives,
                // so data may show up after the indicator has gone.
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with two pages loaded, currentPage becomes 3 and the response for rows
                // 21–30 (numPerPage 10) is appended to mDatas by handler code 1.
                currentPage++;
                getData(isShow);
                refreshlayout.finishLoadMore(1000);
            }
        });
    }
    private void getData(String isShow) {
        // Page 1 means a fresh load, so old rows are cleared and the view is notified at once,
        // before the response arrives and appends the new rows.
        if (currentPage == 1) {
            mDatas.clear();
            mRepairCenterAdapter.notifyDataSetChanged();
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", GlobalParams.getUserPassword());
        paramMap.put("currentPage", String.valueOf(currentPage));
        paramMap.put("numPerPage", String.valueOf(numPerPage));
        paramMap.put("role", "2");
        paramMap.put("isShow", isShow);
        paramMap.put("repairsNo", "");

        // Request code 1 routes the response to the list-parsing branch in setHandler.
        NetParam param = new NetParam(this, "/repairapi/get_repairs_list_user", paramMap, handler, 1);
        new NetConnect().addNet(param);

    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {

            }

            @Override
            public void handleMsg(int what, String json) {
                // Any response code closes the progress dialog opened in onCreate or by a tab
                // switch.
                closeProgress();
                switch (what) {
                    case 1:
                        try {
                            JSONObject resultJson = new JSONObject(json);
                            JSONObject pageResultJson = resultJson.getJSONObject("pageResult");
                            JSONArray resultListArray = pageResultJson.getJSONArray("resultList");
                            // The response's pageResult.resultList is parsed into RepairModel
                            // objects and appended, never replaced. This is why page-1 loads must
                            // clear mDatas first in getData.
                            List<RepairModel> list = (ArrayList<RepairModel>) JsonTool.paraseObject(resultListArray.toString(), new TypeToken<ArrayList<RepairModel>>() {}.getType());
                            mDatas.addAll(list);
                            mRepairCenterAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        Log.e("JsonDetail", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String isSuccess = jsonObject.getString("isSuccess");
                            // Only an isSuccess of "1" counts as success. Any other value leaves
                            // the list unchanged and shows no message.
                            if (isSuccess.equals("1")) {
                                Toast.makeText(RepairCenterActivity.this, "分配成功", Toast.LENGTH_SHORT).show();
                                // After a successful assignment, reload from page 1 so the changed
                                // order drops out of the current tab's list.
                                currentPage = 1;
                                getData(isShow);
                                mRepairCenterAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_temp:
            case R.id.et_search:
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_cancel:
                // Clearing the text fires afterTextChanged, which briefly shows the unfiltered
                // mSearchDatas. The code that follows then restores an adapter backed by the full
                // mDatas.
                mEtSearch.setText("");
                mEtSearch.setFocusable(false);
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                mRepairCenterAdapter = new RepairCenterAdapter(mDatas, isShow);
                mRepairCenterAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mRepairCenterAdapter);
                break;
            case R.id.tv_undistributed:
                mTvUndistributed.setBackgroundColor(getResources().getColor(R.color.blue));
                mTvUndistributed.setTextColor(getResources().getColor(R.color.white));
                mTvDistributed.setBackgroundColor(getResources().getColor(R.color.white));
                mTvDistributed.setTextColor(getResources().getColor(R.color.gray07));
                showProgress();
                // Both tab branches share one sequence: restyle the two tab labels, set isShow,
                // reset to page 1, rebuild the adapter so its button visibility matches the tab,
                // then fetch.
                isShow = "N";
                currentPage = 1;
                mRepairCenterAdapter = new RepairCenterAdapter(mDatas,isShow);
                mRepairCenterAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mRepairCenterAdapter);
                getData("N");
                break;
            case R.id.tv_distributed:
                mTvDistributed.setBackgroundColor(getResources().getColor(R.color.blue));
                mTvDistributed.setTextColor(getResources().getColor(R.color.white));
                mTvUndistributed.setBackgroundColor(getResources().getColor(R.color.white));
                mTvUndistributed.setTextColor(getResources().getColor(R.color.gray07));
                showProgress();
                isShow = "Y";
                currentPage = 1;
                mRepairCenterAdapter = new RepairCenterAdapter(mDatas,isShow);
                mRepairCenterAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mRepairCenterAdapter);
                getData("Y");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_search:
                // While the field has focus, the cancel and search icons replace the placeholder
                // row; losing focus swaps them back.
                if (hasFocus) {
                    mTvCancel.setVisibility(View.VISIBLE);
                    mIvSearch.setVisibility(View.VISIBLE);
                    mLlSearchTemp.setVisibility(View.GONE);
                    if (StringTool.isNotNull(mEtSearch.getText().toString())) {
                    } else {

                    }
                } else {
                    mLlSearchTemp.setVisibility(View.VISIBLE);
                    mTvCancel.setVisibility(View.GONE);
                    mIvSearch.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters the loaded rows by substring match on repairsNo and swaps in an adapter over the
        // matches. Example: typing "12" keeps "A120" and "B312" but drops "C201".
        mSearchDatas.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            // String.contains("") is true, so empty text matches every loaded row.
            if (mDatas.get(i).repairsNo.contains(mEtSearch.getText().toString())){
                mSearchDatas.add(mDatas.get(i));
            }
        }
        mRepairCenterAdapter = new RepairCenterAdapter(mSearchDatas,isShow);
        mRepairCenterAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mRepairCenterAdapter);
    }

    @Override
    public void onModifiClick(int position) {
        Intent intent = new Intent(this, ModifyDispatchActivity.class);
        // Position indexes the list of the current adapter, either the filtered or the full list,
        // so the row opened matches the row tapped.
        intent.putExtra(STR_REPAIRS_NO,mRepairCenterAdapter.mDatas.get(position).repairsNo);
        intent.putExtra(STR_REPAIRS_ID,mRepairCenterAdapter.mDatas.get(position).repairsId);
        startActivity(intent);
    }

    @Override
    public void onConfirmClick(int position) {
        Map<String,String> parmaMap = new HashMap<String, String>();
        parmaMap.put("token", GlobalParams.getUserPassword());
        // Department and type are sent empty; the confirm response is handled by handler code 2.
        parmaMap.put("repairsId", mRepairCenterAdapter.mDatas.get(position).repairsId);
        parmaMap.put("departmentId", "");
        parmaMap.put("typeId", "");
        NetParam param = new NetParam(this, "/repairapi/update_repairs", parmaMap, handler, 2);
        netConnect.addNet(param);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, ModifyDispatchActivity.class);
        intent.putExtra(STR_REPAIRS_NO,mRepairCenterAdapter.mDatas.get(position).repairsNo);
        intent.putExtra(STR_REPAIRS_ID,mRepairCenterAdapter.mDatas.get(position).repairsId);
        // The detail screen also receives the current tab filter; the edit-button path passes only
        // the number and id.
        intent.putExtra("IS_SHOW",isShow);
        startActivity(intent);
    }


}
