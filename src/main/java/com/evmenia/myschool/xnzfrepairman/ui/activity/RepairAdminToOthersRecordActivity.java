/*
 * Shows a list of locally generated transfer-record beans inside a pull-to-refresh layout. getData
 * fills mDatas with 30 beans when the screen is created. Refresh clears the list and rebuilds 35
 * beans, and load-more appends 10 beans indexed 30 to 39. Each bean gets an order number and a
 * name from a fixed prefix plus its loop index, along with fixed time and state values. The
 * adapter is notified only when one is held in mRecordAdapter.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfrepairman.entity.RepairRecordBean;
import com.evmenia.myschool.xnzfrepairman.ui.adapter.RepairRecordToOthersRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RepairAdminToOthersRecordActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RepairRecordToOthersRecordAdapter mRecordAdapter;
    /**
     * Holds the beans in display order; refresh replaces its whole contents and load-more appends
     * to it.
     */
    List<RepairRecordBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_to_others_record);
        initView();
        getData();
        initRefresh();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getData() {


        for (int i = 0; i < 30; i++) {
            RepairRecordBean bean = new RepairRecordBean();
            // String plus int is concatenation, not addition: i=5 gives the prefix followed by
            // "5", and i=12 gives the prefix followed by "12".
            bean.orderNum = "123456789123" + i;
            bean.time = "20201212";
            bean.state = "已完成";
            bean.name = "李有才" + i;
            mDatas.add(bean);
        }

        if (mRecordAdapter != null) {
            mRecordAdapter.notifyDataSetChanged();
        }

    }

    private void initRefresh() {
        RefreshLayout mRefreshLayout = findViewById(R.id.refreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first means a refresh leaves exactly 35 entries, rather than 30+35=65.
                mDatas.clear();
                for (int i = 0; i < 35; i++) {
                    RepairRecordBean bean = new RepairRecordBean();
                    bean.orderNum = "123456789123" + i;
                    bean.time = "20201212";
                    bean.state = "已完成";
                    bean.name = "李有才"+i;
                    mDatas.add(bean);
                }
                if (mRecordAdapter != null) {
                    mRecordAdapter.notifyDataSetChanged();
                }
                // The header closes after a 1000 ms delay.
                refreshLayout.finishRefresh(1000);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The indices 30 to 39 overlap refresh's 30 to 34, so after a refresh (35 items)
                // one load-more gives 45 items, with order numbers for 30 to 34 appearing twice.
                for (int i = 30; i < 40; i++) {
                    RepairRecordBean bean = new RepairRecordBean();
                    bean.orderNum = "123456789123" + i;
                    bean.time = "20201212";
                    bean.state = "已完成";
                    bean.name = "李有才"+i;
                    mDatas.add(bean);
                }
                if (mRecordAdapter != null) {
                    mRecordAdapter.notifyDataSetChanged();
                }

                // The footer closes after a 1000 ms delay.
                refreshLayout.finishLoadMore(1000);
            }
        });

    }
}
