/*
 * Shows a paged list of night sign records fetched from the server, with pull-down to reload from
 * page 1 and pull-up to load the next page. Each request sends the page number, a size of 10 and
 * the filters signStatus, startTime and endTime. The handler parses the "pageResult" object and
 * appends its records to the list shared with the adapter. Tapping the search area opens
 * NightLayStudentSearchActivity with request code 1. Its result sets the filters and restarts from
 * page 1. Every restart clears the list first, because the handler only appends.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.RecordsInfo;
import com.evmenia.myschool.nightlaysign.entity.SignStudentListResult;
import com.evmenia.myschool.nightlaysign.ui.adapter.student.SNightLaySignListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询晚寝记录
 */
public class NightLayStudentListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	TextView tv;

	PullToRefreshView pullview_nightlaystudent;

	ListView listview_nightlaystudent;
	/**
	 * Shared with the adapter. The handler appends each page here, so any path that starts over
	 * must clear it first.
	 */
	List<RecordsInfo> list = new ArrayList<RecordsInfo>();
	SNightLaySignListAdapter SNightLaySignListAdapter;

	/**
	 * One-based page sent as "current". Pull-up increments it and newsrefresh resets it to 1.
	 */
	int page = 1;
	boolean isbottom = false;

	LinearLayout layout_nightlay_search, layout_nightlaystudent_nodate;

	TextView nightlaystudent_username;
	/**
	 * Filters sent with every request. They stay null until a search result sets them in
	 * onActivityResult.
	 */
	String signStatus, startTime, endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nightlaystudent);
		initView();
		setListener();
		setHandler();
		initDate();

	}

	private void initView() {
		tv = (TextView) findViewById(R.id.head_title);
		layout_nightlay_search = (LinearLayout) findViewById(R.id.layout_nightlay_search);
		// Uses the user's name as the title when StringTool.isNotNull accepts it. Otherwise it
		// falls back to the fixed title.
		if (StringTool.isNotNull(GlobalParams.getUserZhName())) {
			tv.setText(GlobalParams.getUserZhName());
		} else {
			tv.setText("晚寝签到记录");
		}
		pullview_nightlaystudent = (PullToRefreshView) findViewById(R.id.pullview_nightlaystudent);
		listview_nightlaystudent = (ListView) findViewById(R.id.listview_nightlaystudent);
		layout_nightlaystudent_nodate = (LinearLayout) findViewById(R.id.layout_nightlaystudent_nodate);

	}

	/**
	 * Binds the adapter to the shared list and resets both pull indicators, then requests the
	 * first page.
	 */
	private void initDate() {
		layout_nightlay_search.setVisibility(View.VISIBLE);
		SNightLaySignListAdapter = new SNightLaySignListAdapter(this, list);
		listview_nightlaystudent.setAdapter(SNightLaySignListAdapter);
		pullview_nightlaystudent.onHeaderRefreshComplete();
		pullview_nightlaystudent.onFooterRefreshComplete();
		SignStudentList();
	}

	private void setListener() {
		pullview_nightlaystudent.setOnFooterRefreshListener(this);
		pullview_nightlaystudent.setOnHeaderRefreshListener(this);
		layout_nightlay_search.setOnClickListener(this);

	}

	public void newsrefresh() {
		page = 1;
		SignStudentList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_nightlay_search) {
			startActivityForResult(new Intent(NightLayStudentListActivity.this,
					NightLayStudentSearchActivity.class), 1);

		}

	}

	/**
	 * Builds the query map and queues it on netConnect. The reply is delivered to handler, so
	 * setHandler must have run before the first call.
	 */
	public void SignStudentList() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("current", page + "");
		// Page size is fixed at 10 records per request.
		map.put("size", "10");

		map.put("signStatus", signStatus);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		NetParam np = new NetParam(NightLayStudentListActivity.this,
				UriConfig.SIGN_STUDENT_LIST, map, handler, 1,
				5);
		netConnect.addNet(np);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Closes the progress dialog opened by SignStudentList and stops both pull
				// animations.
				NightLayStudentListActivity.this.closeProgress();
				pullview_nightlaystudent.onHeaderRefreshComplete();
				pullview_nightlaystudent.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int stateCode, String desc) {
				super.handleMsg(stateCode, desc);
				// Only state code 1 is parsed. Any other code leaves the list unchanged here.
				if (stateCode == 1) {
					try {
						SignStudentListResult signStudentListResult = (SignStudentListResult) JsonTool
								.paraseObject(new JSONObject(desc)
										.optJSONObject("pageResult").toString(),
										new TypeToken<SignStudentListResult>() {
										}.getType());
						// Appends rather than replaces, so page 2 follows page 1. If "pageResult"
						// is missing or fails to parse, the exception is caught and nothing is
						// added.
						list.addAll(signStudentListResult.records);
						SNightLaySignListAdapter.notifyDataSetChanged();
						// The empty view shows only when nothing is held after the append, for
						// example a first page with zero records.
						if (list.size() == 0) {
							layout_nightlaystudent_nodate.setVisibility(View.VISIBLE);
						} else {
							layout_nightlaystudent_nodate.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page. For example, after page 2 has loaded, a pull-up requests current=3.
		page++;
		SignStudentList();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the list before refetching because handleMsg appends. The notify stops old rows
		// from lingering while the request runs.
		list.clear();
		SNightLaySignListAdapter.notifyDataSetChanged();
		newsrefresh();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the search screen closes without its search button, so the filters are
		// kept.
		if (requestCode == 1 && data != null) {
			// The status text chosen on the search screen is converted by ParamInfo.getIconState
			// before it is sent.
			signStatus = ParamInfo.getIconState(data.getStringExtra("signStatus"));
			startTime = data.getStringExtra("startTime");
			endTime = data.getStringExtra("endTime");
			list.clear();
			SNightLaySignListAdapter.notifyDataSetChanged();
			newsrefresh();

		}

	}



}
