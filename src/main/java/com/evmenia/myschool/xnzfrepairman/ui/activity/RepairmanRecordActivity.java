/*
 * Lists a worker's repair records page by page, with pull-to-refresh and load-more, and opens
 * RepairmanDetailActivity for a tapped record. onCreate builds the list, installs the handler,
 * requests the first page and then attaches the refresh listeners. Each reply to request 1
 * replaces the list when it is page 1 and appends to it otherwise, then sets a fresh adapter and
 * attaches its click listener again. currentPage is shared by the listeners and getData.
 */
package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 维修工-维修记录
*/
public class RepairmanRecordActivity extends BaseActivity {
	private SmartRefreshLayout mRefreshLayout;
	private List<RepairRecordModel.PageResultBean.ResultListBean> mResultList;
	private RepairRecordAdapter mRecordAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Ten records per request; currentPage starts at 1, goes back to 1 on refresh and grows by one
	 * on each load-more.
	 */
	private int numPerPage = 10;
	private int currentPage = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_record);
		initView();
		// setHandler must precede getData because the request captures the handler field when it
		// is built.
		setHandler();
		getData();
		initRefresh();
	}

	private void initView() {
		mRefreshLayout = findViewById(R.id.refreshLayout);
		mRecyclerView = findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	public void back(View view){
		finish();
	}

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String json_data) {
                CommonTool.showLog(what + json_data);
                closeProgress();
                Gson gson = new Gson();

                switch (what) {
                    case 1:
                        RepairRecordModel repairRecord = gson.fromJson(json_data,RepairRecordModel.class);
						List<RepairRecordModel.PageResultBean.ResultListBean> pageList = repairRecord.pageResult.resultList;
						// Later pages are appended: with 10 records shown, page 2 with 10 more
						// gives 20. Page 1, or a missing list, replaces everything, so a refresh
						// discards older pages.
						if (currentPage > 1 && mResultList != null && pageList != null) {
							mResultList.addAll(pageList);
						} else {
							mResultList = pageList;
						}
						// A new adapter is created for every reply, so setListener must run
						// afterwards each time or taps on the new list do nothing.
						mRecordAdapter = new RepairRecordAdapter(mResultList);
						mRecyclerView.setAdapter(mRecordAdapter);

                        setListener();
                        break;

                    default:
                        break;
                }
            }
        };
    }

	private void setListener() {
		mRecordAdapter.setOnItemClickListener(new RepairRecordAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String repairsNo,String repairsId,String state) {
				Intent intent = new Intent();
				intent.setClass(RepairmanRecordActivity.this,RepairmanDetailActivity.class);
				intent.putExtra("repairsNo",repairsNo);
				intent.putExtra("repairsId",repairsId);
				// The state goes under "STATE", which RepairmanDetailActivity uses to hide its
				// processing controls for finished orders.
				intent.putExtra("STATE",state);
				startActivity(intent);
			}
		});
	}

	private void getData() {

		// The worker whose records are listed comes from the launching Intent's "userCode" extra.
		String userCode = getIntent().getStringExtra("userCode");
		Map<String, String> param = new HashMap<>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("currentPage",String.valueOf(currentPage));
		param.put("numPerPage",String.valueOf(numPerPage));
		param.put("userCode",userCode);
		NetParam np = new NetParam(this,"/repairapi/repairRecord",param,handler,1);
		NetConnect netKnect = new NetConnect();
		netKnect.addNet(np);
	}

	//scwang.smart 下拉刷新和加载更多
	private void initRefresh() {

		final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				currentPage = 1;
				getData();
				// The refresh animation stops after a fixed two-second delay, not when the reply
				// arrives.
				refreshlayout.finishRefresh(2000);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The page number goes up before the request, so the handler sees a value above 1
				// and appends the reply.
				currentPage ++;
				getData();
				refreshlayout.finishLoadMore(2000);
			}
		});
	}

}
