/*
 * Shows a paged list of repair orders this repairman forwarded or allocated, loaded from
 * /repairapi/process_allot for the intent's userCode and the role kept in shared preferences. The
 * role, read in onCreate, sets the header labels in initView and is sent with every request. On
 * each reply the handler replaces or extends mResultList, builds a fresh adapter and reattaches
 * the click listener. That listener opens RepairmanDetailActivity for the tapped order. The
 * refresh and load-more listeners only move currentPage and call getData.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.ToOthersRocordModel;
import com.evmenia.myschool.xnzfrepairman.ui.adapter.RepairRecordToOthersRecordAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 师傅转发与分配记录页面
 */
public class RepairmanToOthersRecordActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<ToOthersRocordModel.PageResultBean.ResultListBean> mResultList;
    private RepairRecordToOthersRecordAdapter mRecordAdapter;
    private int numPerPage = 20;
    private int currentPage = 1;

    /**
     * Role read once in onCreate. "0" selects the allocation wording; any other value, null
     * included, selects the transfer wording. The same value is sent to the server as role.
     */
    private String mRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_others_record);
        // Must be read before initView and getData, because both use it.
        mRole = SharedPreferencesConfig.getStringConfig(this, "role");
        initView();
        setHandler();
        getData();
        initRefresh();
    }

    public void back(View v) {
        finish();
    }

    private void initView(){
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvTitle = findViewById(R.id.tv_title);
        if ("0".equals(mRole)) {
            tvName.setText("被分配人");
            tvTitle.setText("分配记录");
        }else{
            tvTitle.setText("转让记录");
            tvName.setText("被转让人");
        }
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }



    /**
     * Parses only what == 1, the value getData passes to NetParam. Every reply closes the progress
     * indicator first.
     */
    public void setHandler() {
        this.handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String obj) {
                CommonTool.showLog(what + obj);
                closeProgress();
                Gson gson = new Gson();

                switch (what) {
                    case 1:
                        ToOthersRocordModel model = gson.fromJson(obj, ToOthersRocordModel.class);
                        // The first page replaces the list; later pages are appended to it.
                        // resultList must not be null, since the adapter reads its size.
                        if (currentPage == 1 || mResultList == null) {
                            mResultList = model.pageResult.resultList;
                        } else {
                            mResultList.addAll(model.pageResult.resultList);
                        }
                        // A new adapter is built for every reply, even when rows are appended, so
                        // the listener set on an earlier adapter is lost. setListener must run
                        // after each setAdapter for taps to keep working.
                        mRecordAdapter = new RepairRecordToOthersRecordAdapter(mResultList);
                        mRecyclerView.setAdapter(mRecordAdapter);
                        setListener();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Requires mRecordAdapter to be set. The tapped row's order number, order id and raw forward
     * code ("ZF" or "FP") are passed on. The code goes into the STATE extra, and show_dispatch is
     * always true when opened from this screen.
     */
    private void setListener() {
        mRecordAdapter.setOnItemClickListener(new RepairRecordToOthersRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String proRepairNo,String proRepairId, String state) {
                Intent intent = new Intent();
                intent.setClass(RepairmanToOthersRecordActivity.this, RepairmanDetailActivity.class);
                intent.putExtra("show_dispatch",true);
                intent.putExtra("repairsNo",proRepairNo);
                intent.putExtra("STATE",state);
                intent.putExtra("repairsId",proRepairId);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the same token and paging parameters as the status-record screen, plus role. The reply
     * comes back to handleMsg with what == 1.
     */
    private void getData() {
        String userCode = getIntent().getStringExtra("userCode");

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", String.valueOf(currentPage));
        map.put("numPerPage", String.valueOf(numPerPage));
        map.put("userCode", userCode);
        map.put("role",mRole);


        NetParam netParam = new NetParam(this,
                "/repairapi/process_allot", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Refresh returns to page 1, so the handler replaces the list. Load-more increments the page
     * first, so pages 2, 3 and so on are requested and appended. Both indicators close after a
     * fixed 1000 ms delay rather than on the reply.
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
                currentPage++;
                getData();
                refreshlayout.finishLoadMore(1000);
            }
        });
    }
}
