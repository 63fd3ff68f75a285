/*
 * Shows a paged, pull-to-refresh list of driving schools and opens a detail screen for the tapped
 * one. onCreate sets up the views, then refresh empties the shared list and asks for page 1, while
 * a footer pull moves pageIndex on and asks for the next page. Each request goes through
 * netConnect with tag 1. The handler parses each reply and appends it to listBeans, the same list
 * the adapter draws, then redraws. handleFirst closes the progress dialog and stops both refresh
 * spinners.
 */
package com.evmenia.myschool.driverschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.entity.DriverSchoolListBean;
import com.evmenia.myschool.driverschool.ui.adapter.DriverSchoolListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description:驾校
 */
public class DriverSchoolListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	
	/**
	 * Shared by reference with the adapter, so rows follow each add or clear here once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<DriverSchoolListBean> listBeans = new ArrayList<DriverSchoolListBean>();
	
	private DriverSchoolListAdapter adapter;
	
	/**
	 * The 1-based page asked for next; refresh resets it to 1 and each footer pull adds 1.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private PullToRefreshView pullToRefreshView;
	
	private TextView titleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverschool_list);
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this);//初始化fresco
		// init has to run first because refresh uses the adapter and pullToRefreshView that init
		// creates.
		init();
		refresh();
	}
	/**页面初始化*/
	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("驾校");
		listView = (ListView) findViewById(R.id.listView);
		adapter = new DriverSchoolListAdapter(this,listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DriverSchoolListActivity.this,DriverSchoolDetailActivity.class);
				// The position indexes listBeans directly because the adapter renders that same
				// list in the same order.
				intent.putExtra("schoolId", listBeans.get(position).schoolId);
				startActivity(intent);
			}
		});
		
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int type, String msg) {
				// 1 is the tag given to NetParam in getData, so list replies are the ones parsed
				// here.
				if (type == 1) {
					Type token = new TypeToken<ArrayList<DriverSchoolListBean>>(){}.getType();
					ArrayList<DriverSchoolListBean> lBeans = (ArrayList<DriverSchoolListBean>) JsonTool.paraseObject(msg, token);
					// Appends rather than replaces, so footer pages pile up; refresh clears the
					// list first so a header pull starts over.
					listBeans.addAll(lBeans);
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void handleFirst() {
				closeProgress();
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}
		};
	}
	/**获取驾校列表数据*/
	public void getData() {
		Map<String,Object> map = new HashMap<String,Object>();
		// Example: after refresh and two footer pulls, pageIndex is 3, so the query becomes
		// ?params= followed by JSON holding currentPage 3 and numPerPage 10.
		map.put("currentPage", pageIndex);
		map.put("numPerPage", pageSum);
		JSONObject jo = new JSONObject(map);
		String urlString = "?params="+jo.toString();
		NetParam netP = new NetParam(this, "/driver/school/queryDriverSchoolList" + urlString, handler, 1);
		netConnect.addNet(netP);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	/**刷新页面*/
	public void refresh(){
		// Clearing and redrawing before the request removes stale rows at once instead of leaving
		// them until the reply arrives.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
}
