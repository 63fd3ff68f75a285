/*
 * Shows a paged list of repair records, fetched from the server, for the user code passed in the
 * launching intent. onCreate builds the list views, installs the response handler, sends the first
 * request and then wires pull-to-refresh and load-more. Each request carries the shared
 * currentPage field. When the reply arrives, the handler reads that same field to decide whether
 * to replace or extend mResultList, which the adapter displays. Refresh resets the page to 1 and
 * load-more advances it by one.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairRecordModel;
import com.evmenia.myschool.xnzfrepairman.ui.adapter.RepairRecordAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairAdminRecordActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RepairRecordAdapter mRecordAdapter;
    /**
     * Filled in place by the response handler and handed to the adapter at creation; the field
     * itself is never reassigned.
     */
    private List<RepairRecordModel.PageResultBean.ResultListBean> mResultList = new ArrayList<>();


    /**
     * Page size and 1-based page index sent with every request. Load more only increments
     * currentPage and refresh resets it to the first page.
     */
    private int numPerPage = 10;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_record);
        initView();
        // Must run before getData, because getData passes the handler field into the request and
        // the reply must be routed to the handleMsg defined here.
        setHandler();
        getData();
        initRefresh();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecordAdapter = new RepairRecordAdapter(mResultList);
        mRecyclerView.setAdapter(mRecordAdapter);
    }


    public void setHandler() {
        // showOpType 1 matches the last argument given to NetParam in getData; the reply body is
        // parsed with Gson into RepairRecordModel.
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int showOpType, String message) {
                CommonTool.showLog(showOpType + message);
                closeProgress();
                Gson gson = new Gson();
                if (showOpType == 1) {
                    RepairRecordModel repairRecordModel = gson.fromJson(message, RepairRecordModel.class);
                    // The first page replaces the list contents; later pages are appended to it.
                    if (currentPage == 1) {
                        mResultList.clear();
                    }
                    // When the reply has no resultList, the list keeps what it had, which is
                    // nothing when the reply is for page 1, since it was just cleared.
                    if (repairRecordModel.pageResult.resultList != null) {
                        mResultList.addAll(repairRecordModel.pageResult.resultList);
                    }
                    mRecordAdapter.notifyDataSetChanged();

                }
            }
        };


    }

    private void getData() {
        // getStringExtra returns null when the extra is absent, and the HashMap stores that null
        // as the userCode value.
        String userCode = getIntent().getStringExtra("userCode");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        map.put("userCode", userCode);

        // The trailing 1 is the op type that handleMsg checks for.
        NetParam np = new NetParam(this, "/repairapi/repairRecord", map, handler, 1);
        NetConnect nc = new NetConnect();
        nc.addNet(np);

        mRecordAdapter.notifyDataSetChanged();

    }


    private void initRefresh() {
        // This local variable shadows the field but finds the same view id.
        RefreshLayout mRefreshLayout = findViewById(R.id.refreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                currentPage = 1;
                getData();
                mRecordAdapter.notifyDataSetChanged();
                // Closes the header animation after a 2000 ms delay, whether or not the reply has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after the first page, one load-more sends currentPage=2 and the
                // handler appends that page's rows after the first 10.
                currentPage++;
                getData();
                mRecordAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore(2000);
            }
        });

    }
}
