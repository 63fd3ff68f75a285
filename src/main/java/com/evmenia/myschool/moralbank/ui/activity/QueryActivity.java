/*
 * Shows the user's point records as a paged, pull-to-refresh list, with the user's name and point
 * total above it. init sets up the handler, then asks for page 1 of records (callback flag 1) and
 * the total (flag 2). The handler appends each page to tbMoralityBankses and notifies the adapter,
 * or fills the name and total views. A header pull clears the list and reloads from page 1; a
 * footer pull asks for the next page, which is appended.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.TbMoralityBanks;
import com.evmenia.myschool.moralbank.entity.TotalIntegral;
import com.evmenia.myschool.moralbank.ui.adapter.QueryAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分查询
 */
public class QueryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TextView title,name,total_integral;
	private ListView lv;
	private QueryAdapter queryAdapter;
	private PullToRefreshView pullToRefreshView;
	private int pageIndex = 1;       // 当前页码
	private int pageSum = 10;        // 每页记录条数
	/**
	 * Set by the total reply and passed to the detail screen as realname; it stays null until that
	 * reply arrives.
	 */
	private String top_name;
	private String integals;
	private  TotalIntegral totalIntegral;
	/**
	 * Holds every page loaded so far; only a header pull clears it.
	 */
	private ArrayList<TbMoralityBanks> tbMoralityBankses = new ArrayList<TbMoralityBanks>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moralbank_activity_query);
		init();
	}

	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);
		title = (TextView) findViewById(R.id.tv_common_title);
		name = (TextView)findViewById(R.id.top_name);
		total_integral = (TextView)findViewById(R.id.total_integral);
		title.setText("积分查询");
		queryAdapter = new QueryAdapter(this,tbMoralityBankses);
		lv.setAdapter(queryAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row object comes from the adapter, cast to the record type it holds.
				TbMoralityBanks tb = (TbMoralityBanks) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(QueryActivity.this, IntegralDetailsActivity.class);
				intent.putExtra("realname", top_name);
				intent.putExtra("bankmoney", tb.bankMoney);
				intent.putExtra("departmentname", tb.departmentName);
				intent.putExtra("classname", tb.className);
				intent.putExtra("majorname", tb.majorName);
				intent.putExtra("catetype", tb.cateType);
				intent.putExtra("addtime", tb.addTime);
				intent.putExtra("applycode",tb.applyCode);
				startActivity(intent);
			}
		});
		// The handler has to exist before the two requests, because each NetParam takes the
		// handler field's value when it is created.
		setHandler();
		refresh();
		queySumMoney();
	}

	/**
	 * 回到第一页并重新加载数据
	 */
	public void refresh() {
		
		// Does not clear the list; onHeaderRefresh clears it before calling here, and on the first
		// call from init it is still empty.
		this.pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();

		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		queryMoralityBank();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With pageSize 10, a footer pull after page 1 requests page 2 and appends up to 10 more
		// rows.
		this.pageIndex ++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and notifying first removes the old rows from view while page 1 loads.
		tbMoralityBankses.clear();
		queryAdapter.notifyDataSetChanged();
		refresh();
	}
	
	public void queryMoralityBank() {
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		// The stored user password is sent as the token, the same value the home screen checks.
		param.put("token", GlobalParams.getUserPassword());
		param.put("page", this.pageIndex);
		param.put("pageSize", this.pageSum);
		// Flag 1 sends this reply to the list branch of handleMsg.
		NetParam net = new NetParam(this, "/moralbankapi/queryMoralityBank", param,
				handler, 1);
		this.netConnect.addNet(net);
	}
	
	public void queySumMoney(){
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());		
		// Flag 2 sends this reply to the name-and-total branch of handleMsg.
		NetParam net = new NetParam(this, "/moralbankapi/queySumMoney", param,
				handler, 2);
		this.netConnect.addNet(net);
	}
	
	public void setHandler() {
		handler = new BaseHandler(this) {
			
			@Override
			public void handleMsg(int callBackFlag, String responseStr) {
				if (callBackFlag == 1) {
					
					ArrayList<TbMoralityBanks> tempBeans = JsonTool.paraseObject(responseStr,
							new TypeToken<ArrayList<TbMoralityBanks>>() {
							}.getType());
					// Adds to the rows already loaded, so pages 1 and 2 together give up to 20
					// rows.
					tbMoralityBankses.addAll(tempBeans);
					queryAdapter.notifyDataSetChanged();
				}else if(callBackFlag == 2){
					totalIntegral = JsonTool.paraseObject(responseStr, TotalIntegral.class);
					top_name = totalIntegral.applyName;
					integals = totalIntegral.sumBankMoney;
					Log.e("name", top_name+integals);
					 name.setText(top_name);
					total_integral.setText(integals);
				}
			}
			
			@Override
			public void handleFirst() {
				// Shared by both requests; it closes the progress indicator and ends whichever
				// pull animation is running.
				closeProgress();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		};
	}

}
