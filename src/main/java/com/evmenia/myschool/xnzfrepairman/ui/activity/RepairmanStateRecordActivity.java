/*
 * Shows a paged list of one repairman's status-change records, loaded from /repairapi/sel_state
 * for the userCode passed in the launching intent. getData builds each request from the shared
 * paging fields and the selected month window. The handler from setHandler parses the JSON reply
 * and either replaces or extends the rows shown by RepairStateRecordAdapter. The spinner,
 * pull-to-refresh and load-more listeners only change currentPage or mMonth and then call getData,
 * so those fields must hold the intended values before each request.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.StatusChangedRecordModel;
import com.evmenia.myschool.xnzfrepairman.ui.adapter.RepairStateRecordAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 师傅维修状态变更记录页面
 */
public class RepairmanStateRecordActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<StatusChangedRecordModel.PageResultBean.ResultListBean> mResultList;
    private RepairStateRecordAdapter mRecordAdapter;
    /**
     * Fixed page size, sent as numPerPage with every request.
     */
    private int numPerPage = 20;
    /**
     * 1-based page number of the next request. The handler reads it again when a reply arrives to
     * choose between replacing and appending, so callers change it before calling getData, not
     * after.
     */
    private int currentPage = 1;
    /**
     * Month window sent as the month parameter, always "1", "3" or "6" as set from the spinner. It
     * starts at one month to match the spinner's first entry.
     */
    private String mMonth = "1";

    /**
     * The order matters: the views must be found before the handler uses mRecyclerView, and
     * setHandler must run before getData because NetParam is built with the current handler field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairman_state_record);
        initView();
        setHandler();
        getData();
        initRefresh();

        initSpinner();
    }

    public void back(View v) {
        finish();
    }


    /**
     * Maps spinner positions 0, 1 and 2 to the month windows "1", "3" and "6". A position outside
     * that range leaves mMonth unchanged.
     */
    private void initSpinner() {

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        final List<String> list = new ArrayList<String>();
        list.add("最近一个月变更记录");
        list.add("最近三个月变更记录");
        list.add("最近六个月变更记录");

        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mAdapter);
        //下拉列表的点击事件
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                String sex = list.get(pos);
                switch (pos){
                    case 0:
                        mMonth = "1";
                        break;
                    case 1:
                        mMonth="3";
                        break;
                    case 2:
                        mMonth = "6";
                        break;
                }
                // Going back to page 1 makes the handler replace the list, so rows from the
                // previous month window are not kept with the new ones.
                currentPage = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    public void setHandler() {
        // Each reply closes the progress indicator first. Only what == 1, the value getData passes
        // to NetParam, is parsed; any other code is ignored.
        this.handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String obj) {
                CommonTool.showLog(what + obj);
                closeProgress();
                Gson gson = new Gson();

                switch (what) {
                    case 1:
                        StatusChangedRecordModel model = gson.fromJson(obj, StatusChangedRecordModel.class);
                        // Page 1 replaces the list and adapter; later pages are appended to the
                        // rows already shown. resultList must not be null, since the adapter
                        // reads its size.
                        if (currentPage > 1 && mResultList != null && mRecordAdapter != null) {
                            mResultList.addAll(model.pageResult.resultList);
                            mRecordAdapter.notifyDataSetChanged();
                        } else {
                            mResultList = model.pageResult.resultList;
                            mRecordAdapter = new RepairStateRecordAdapter(mResultList);
                            mRecyclerView.setAdapter(mRecordAdapter);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sends the stored token, current page, page size, month window and the intent's userCode to
     * /repairapi/sel_state. The reply comes back to handleMsg with what == 1. userCode is read
     * from the intent on each call.
     */
    private void getData() {
        String userCode = getIntent().getStringExtra("userCode");

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        map.put("userCode", userCode);
        map.put("month", mMonth);

        NetParam netParam = new NetParam(this,
                "/repairapi/sel_state", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Pull-to-refresh reloads page 1, and load-more moves to the next page. For example, after the
     * first page a single load-more sets currentPage to 2, requests that page, and the handler
     * appends its rows. Both indicators close after a fixed 1000 ms delay, not when the reply
     * arrives.
     */
    private void initRefresh() {
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                getData();
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so getData sends the new page number.
                currentPage++;
                getData();
                refreshlayout.finishLoadMore(1000);
            }
        });
    }
}
