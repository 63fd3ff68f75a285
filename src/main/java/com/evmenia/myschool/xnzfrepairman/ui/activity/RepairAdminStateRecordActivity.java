/*
 * Screen with a record list inside a pull-to-refresh layout and a spinner holding four fixed
 * period labels. onCreate sets up the list, runs getData, installs the refresh and load-more
 * listeners, then fills the spinner. Picking a spinner entry shows its label in a short toast.
 * Both refresh paths end by closing their indicator after 2000 ms.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairRecordModel;
import com.evmenia.myschool.xnzfrepairman.entity.RepairRecordBean;
import com.evmenia.myschool.xnzfrepairman.ui.adapter.RepairRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RepairAdminStateRecordActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RepairRecordAdapter mRecordAdapter;
    private List<RepairRecordModel.PageResultBean.ResultListBean> mResultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairman_state_record);
        initView();
        getData();
        initRefresh();
        // The spinner is set up last; its setup does not depend on the list or the refresh
        // listeners.
        initSpinner();

    }

    private void initSpinner() {
        Spinner spinner = findViewById(R.id.spinner);
        // A raw List, so onItemSelected casts each entry back to String; positions 0 to 3 follow
        // the order in which the labels are added.
        final List list = new ArrayList();
        list.add("最近一个月变更记录");
        list.add("最近两个月变更记录");
        list.add("最近三个月变更记录");
        list.add("更早以前");

        // simple_spinner_item draws the closed spinner, and the dropdown resource set next draws
        // the open list.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        //设置样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner.setAdapter(adapter);

        // 点击事件
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the same list the ArrayAdapter was built from, so
                // the toast shows exactly the chosen label.
                String select_num= (String) list.get(position);
                Toast.makeText(RepairAdminStateRecordActivity.this,select_num,Toast.LENGTH_SHORT).show();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRecordAdapter);
    }

    private void getData() {


        for (int i = 0; i < 30; i++) {
        }

        // notifyDataSetChanged is called only when an adapter is held in the field.
        if (mRecordAdapter != null) {
            mRecordAdapter.notifyDataSetChanged();
        }

    }

    private void initRefresh() {
        RefreshLayout mRefreshLayout = findViewById(R.id.refreshLayout);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                for (int i = 0; i < 35; i++) {
                    RepairRecordBean bean = new RepairRecordBean();
                    bean.orderNum = "123456789123" + i;
                    bean.time = "20201212";
                    bean.state = "已完成";
                }
                if (mRecordAdapter != null) {
                    mRecordAdapter.notifyDataSetChanged();
                }
                // The header indicator closes after a 2000 ms delay.
                refreshLayout.finishRefresh(2000);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                for (int i = 30; i < 40; i++) {
                    RepairRecordBean bean = new RepairRecordBean();
                    bean.orderNum = "123456789123" + i;
                    bean.time = "20201212";
                    bean.state = "已完成";
                }
                if (mRecordAdapter != null) {
                    mRecordAdapter.notifyDataSetChanged();
                }

                // The footer indicator closes after a 2000 ms delay.
                refreshLayout.finishLoadMore(2000);
            }
        });

    }

}
