/*
 * Shows one card's paged history of transactions with trancode 13 for a year picked from a
 * spinner. The card comes from the "card" intent extra. Choosing a year installs a fresh response
 * handler and reloads from page 1. Pulling down also reloads page 1, and pulling up asks for the
 * next page. Every request goes through netConnect with request code 1. The handler either
 * replaces or extends the consumptions list, depending on whether pageIndex is 1. That same list
 * instance is given to TopRecordAdapter, so notifyDataSetChanged is enough to redraw.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.TopRecordAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TopRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView pulllistview;
	private Spinner spinner;
	private ListView lv;
	private TopRecordAdapter topRecordAdapter;
	/**
	 * One-based page number sent as currentPage. Page 1 replaces the list and any higher page
	 * appends to it.
	 */
	private int pageIndex = 1;
	/**
	 * Page size, sent as numPerPage.
	 */
	private int pageSum = 10;
	private String card;
	/**
	 * Year chosen in the spinner, kept as text. queryTodayConsumption builds the date range from
	 * it.
	 */
	private String item;
	private ArrayList<Consume> consumptions = new ArrayList<Consume>();// 列表数据集合
	private ArrayList<String> dataYear = new ArrayList<String>();
	private ArrayAdapter<String> adapterSpYear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgecard_activity_top_record);
		init();
	}
	
	public void init(){
		card=getIntent().getStringExtra("card");
		TextView tv_common_title=(TextView) this.findViewById(R.id.tv_common_title);
		tv_common_title.setText("充值记录");
		pulllistview = (PullToRefreshView) this.findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		topRecordAdapter=new TopRecordAdapter(this, consumptions);
		lv=(ListView) this.findViewById(R.id.lv);
		lv.setAdapter(topRecordAdapter);
		spinner=(Spinner) this.findViewById(R.id.spinner);
		Calendar c = Calendar.getInstance();
		// Adds the current year first, then counts down to five years back, so there are six
		// entries and position 0 is the current year.
		for (int i = 5; i >= 0; i--) {
			dataYear.add(String.valueOf(c.get(Calendar.YEAR)-5+i));
		}
		adapterSpYear = new ArrayAdapter<String>(this,R.layout.cslgecard_spinner_item, dataYear);
		adapterSpYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterSpYear);
		spinner.setSelection(0);
		// Reads the year now so that item is set before the listener first fires.
		item=(String) spinner.getSelectedItem();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// setHandler must run before refresh, because queryTodayConsumption passes
				// this.handler into the NetParam.
				item=(String) spinner.getSelectedItem();
				setHandler();
				refresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	public void refresh(){
		pageIndex=1;
		getData();
	};
	
	public void getData(){
		queryTodayConsumption();
	}
	
	//加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Because pageIndex is no longer 1, the response handler appends these rows instead of
		// clearing the list.
		pageIndex++;
		getData();
	}
	
	//刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void queryTodayConsumption() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		params.put("account",card );
		// Spans the whole chosen year: item "Y" gives startTime "Y0101" and endTime "Y1231".
		params.put("startTime", item.toString()+"0101");
		params.put("endTime",item.toString()+"1231");
		params.put("trancode", "13");
		// Request code 1 is the value handleMsg checks before it parses the response.
		NetParam netParam = new NetParam(this,"/csustyktapi/queryAccHisConsubDzzfBrows", params, handler, 1);
		netConnect.addNet(netParam);
	}
	//处理返回的数据
	public void setHandler(){
		this.handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				// Stops the progress dialog and both pull indicators, whichever one started the
				// request.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}
			@Override
			public void handNullMsg(int what) {
				super.handNullMsg(what);
				// An empty response on page 1 clears the old rows. On a later page the rows
				// already shown are kept.
				if (pageIndex == 1) {
					consumptions.clear();
				}
				topRecordAdapter.notifyDataSetChanged();
			};
			@Override
			public void handleMsg(int what, String msg) {
				if(what==1){
					// Parses the response text as a JSON array of Consume.
					ArrayList<Consume>list=(ArrayList<Consume>) JsonTool.paraseObject(msg,new TypeToken<ArrayList<Consume>>(){}.getType());
					if (pageIndex == 1) {
						consumptions.clear();
					}
					consumptions.addAll(list);
					topRecordAdapter.notifyDataSetChanged();
				}
			}
		};
	}
}
