/*
 * Lists the user's recharge orders inside a pull-to-refresh view, pageSum rows per page. Pulling
 * down clears the list and reloads page 1; pulling up requests the next page and appends it. Each
 * page request goes out as action 1. handleMsg appends the parsed rows to queryLists, which the
 * adapter displays, and handleFirst ends both refresh indicators.
 */
package com.evmenia.myschool.paycost.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.paycost.config.UriConfig;
import com.evmenia.myschool.paycost.entity.PayDetailsEntity;
import com.evmenia.myschool.paycost.ui.adapter.PayDetailsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayDetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * 1-based page number sent as currentPage; refresh resets it and each footer pull increments
	 * it.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
private ListView lv;
private TextView title;
private PullToRefreshView pulllistview;
/**
 * Shared with the adapter, so rows added here appear after notifyDataSetChanged; it grows across
 * pages until a header pull clears it.
 */
private ArrayList<PayDetailsEntity> queryLists= new ArrayList<PayDetailsEntity>();
private PayDetailsAdapter payDetailsAdapter;
private PullToRefreshView pullToRefreshView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paycost_activity_details);
		init();
	
	}
	public void init(){
		pullToRefreshView=(PullToRefreshView)findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		title=(TextView)findViewById(R.id.tv_common_title);
		title.setText("充值明细");
		pulllistview=(PullToRefreshView)findViewById(R.id.pulllistview);
		lv=(ListView)findViewById(R.id.lv);
		payDetailsAdapter=new PayDetailsAdapter(this, queryLists);
		lv.setAdapter(payDetailsAdapter);
		// Set before refresh because myOrderQueryList passes the current handler field to
		// NetParam.
		setHandler();
		refresh();
				
	}
	public void refresh() {
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		myOrderQueryList();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first load pageIndex is 1, so the first footer pull requests page 2
		// with 10 rows per page.
		pageIndex = pageIndex + 1;
		myOrderQueryList();
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before refresh keeps the reloaded page 1 from being appended after the old
		// rows.
		queryLists.clear();
		payDetailsAdapter.notifyDataSetChanged();
		refresh();
		
	}
	public void myOrderQueryList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("currentPage", pageIndex);
		map.put("numPerPage", pageSum);
		// Fixed filter values: orderStatus and pay are both 2, and the order type is
		// RechargeOrder.
		map.put("orderStatus", "2");
		map.put("pay", "2");
		map.put("orderType", "RechargeOrder");
		NetParam param = new NetParam(this,
				UriConfig.MY_ORDER_QUERY_LIST, map, handler, 1);
		netConnect.addNet(param);
	}
	public void setHandler() {
		handler = new BaseHandler(PayDetailsActivity.this) {

			@Override
			public void handleFirst() {
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
			@Override
			public void handleMsg(int action, String msg) {
				switch (action) {
				case 1:
					ArrayList<PayDetailsEntity> list=(ArrayList<PayDetailsEntity>) JsonTool.paraseObject(msg,new TypeToken<ArrayList<PayDetailsEntity>>(){}.getType());
					// Rows are appended and never replaced; only the header pull empties the list.
					queryLists.addAll(list);
					payDetailsAdapter.notifyDataSetChanged();
					break;
				}

			}
		};
	}

}
