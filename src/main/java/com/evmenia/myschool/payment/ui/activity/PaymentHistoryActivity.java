/*
 * Shows the user's payment history grouped by month, with an empty-state image when nothing is
 * returned. getData reads a month and a start/end time from SharedPreferences, falls back to the
 * current month when none is set, and queues request 1. The handler flattens each month group into
 * one header row followed by its orders, all in the shared listBeans. Pull-down and returning from
 * the date chooser both call getData again.
 */
package com.evmenia.myschool.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.config.UriConfig;
import com.evmenia.myschool.payment.entity.PaymentHistoryBean;
import com.evmenia.myschool.payment.ui.adapter.PaymentHistoryAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缴费记录
 *
 */
public class PaymentHistoryActivity extends BaseActivity implements View.OnClickListener,
																		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * 缴费记录搜索框
	 */
	private RelativeLayout payment_history_search_btn;
	
	
	private ListView listView;
	
	private PullToRefreshView pullToRefreshView;
	
	private PaymentHistoryAdapter adapter;
	
	/**
	 * Holds month-header beans and order beans interleaved in display order; the adapter reads
	 * this same list.
	 */
	private ArrayList<PaymentHistoryBean> listBeans = new ArrayList<>();
	
	/**
	 * pageIndex starts at 1, is incremented by a footer pull and reset by refresh. pages is the
	 * page count it is compared against.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private int pages = 1;
	
	private ImageView empty_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_history);
		setHandler();
		initView();
		// setHandler runs first because the NetParam built in getData takes the handler field.
		getData();
	}
	
	private void initView(){
		payment_history_search_btn = (RelativeLayout) findViewById(R.id.payment_history_search_btn);
		payment_history_search_btn.setOnClickListener(this);
		LinearLayout left_view = (LinearLayout) findViewById(R.id.left_view);
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("缴费记录");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.payment_list); 
		adapter = new PaymentHistoryAdapter(PaymentHistoryActivity.this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null); 
		empty_img = (ImageView) findViewById(R.id.empty_img);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_history_search_btn:
			Intent dateintent = new Intent(PaymentHistoryActivity.this,PaymentDateChooseActivity.class);
			// onActivityResult reloads no matter which request or result code comes back.
			startActivityForResult(dateintent, 101);
			break;

		default:
			break;
		}
	}
	
	public void getData() { 
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		String monthStr = SharedPreferencesConfig.getStringConfig(PaymentHistoryActivity.this, "paymentHistoryMonthTime");
		CommonTool.showLog("monthStr1 ---- " + monthStr);
		String startTime = SharedPreferencesConfig.getStringConfig(PaymentHistoryActivity.this, "paymentHistoryStartTime");
		String endTime = SharedPreferencesConfig.getStringConfig(PaymentHistoryActivity.this, "paymentHistoryEndTime");
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		// When any filter is stored, the month is sent as stored, possibly empty. Otherwise the
		// current year and month are used.
		if (StringTool.isNotNull(monthStr) || StringTool.isNotNull(startTime) || StringTool.isNotNull(endTime)) {
		}else {
			int month = StringTool.getCurrentMonth();
			// Pads the month to two digits: month 7 gives "-07", month 11 gives "-11".
			if (month >= 10) {
				monthStr = StringTool.getCurrentYear() + "-" + StringTool.getCurrentMonth();
			}else {
				monthStr = StringTool.getCurrentYear() + "-0" + StringTool.getCurrentMonth();
			}
		}
		CommonTool.showLog("monthStr ---- " + monthStr);
		param.put("month", monthStr);
		NetParam net = new NetParam(PaymentHistoryActivity.this, Constant.BASE_URL + UriConfig.GET_RECODE_LIST, param, handler, 1, 5);
		new NetConnect().addNet(net);
	}
	
	public void setHandler(){
		handler = new BaseHandler(this){

			@Override
			public void handleFirst() {
				closeProgress();
				// Both refresh animations are ended because the same request serves pull-down,
				// pull-up and plain reloads.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int what, String str) {
				if (what ==1) {
					try {
						// The list is cleared before parsing, so each reply replaces the rows; a
						// parse failure leaves only the rows added before it.
						listBeans.clear();
						JSONObject object = new JSONObject(str);
						JSONArray resultMap = object.getJSONArray("resultMap");
						for (int i = 0; i < resultMap.length(); i++) {
							JSONObject object2 = (JSONObject) resultMap.get(i);
							String month = (String) object2.get("month");
							// A header bean has only Bemonth set and is placed before that month's
							// orders.
							PaymentHistoryBean bean2 = new PaymentHistoryBean();
							bean2.Bemonth = month;
							listBeans.add(bean2);
							JSONArray orderList = object2.getJSONArray("orderList");
							ArrayList<PaymentHistoryBean> list = (ArrayList<PaymentHistoryBean>) JsonTool.paraseObject(orderList.toString(), new com.google.gson.reflect.TypeToken<ArrayList<PaymentHistoryBean>>() {
							}.getType());
							CommonTool.showLog("list ----- " + list.size());
							listBeans.addAll(list);
							CommonTool.showLog("listBeans ----- " + listBeans.size());
						}
						adapter.notifyDataSetChanged();
						if (listBeans.size() > 0) {
							pullToRefreshView.setVisibility(View.VISIBLE);
							empty_img.setVisibility(View.GONE);
							// A new adapter is attached over the same list once rows exist.
							adapter = new PaymentHistoryAdapter(PaymentHistoryActivity.this, listBeans);
							listView.setAdapter(adapter);
						}else {
							pullToRefreshView.setVisibility(View.GONE);
							empty_img.setVisibility(View.VISIBLE);
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handleError() {
				super.handleError();
				// A failed request hides the list and shows the empty image.
				pullToRefreshView.setVisibility(View.GONE);
				empty_img.setVisibility(View.VISIBLE);
			}
			
		};
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A new load is requested only while pageIndex is below pages; otherwise the footer stops
		// and a last-page toast is shown.
		if (pageIndex < pages) {		
			pageIndex++;
			getData();
		} else {
			pullToRefreshView.onFooterRefreshComplete();
			UiTool.showToast(PaymentHistoryActivity.this, "最后一页！");
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		// Clearing and notifying first removes old rows from view before the reload.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("onActivityResult");
		// Reloads for every returned result, so the date filters in preferences are read again.
		getData();
	}
	
}
