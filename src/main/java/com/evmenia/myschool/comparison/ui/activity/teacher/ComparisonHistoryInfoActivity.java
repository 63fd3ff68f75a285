/*
 * Shows one comparison rating record to a teacher: a header with the title, level, deadline and
 * first room entry, and a paged list of history records from the HISTORY_LIST endpoint. onCreate
 * wires up the views and listeners and builds the response handler. It then reads the record id
 * from the launching intent and requests page 1. Pulling down clears the list and reloads page 1,
 * while pulling up requests the next page and appends it. Search results switch query_type to "2"
 * and restart paging, and every request reads the shared list, page, pbid and filter fields.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.ParamInfo;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.HistoryItemInfo;
import com.evmenia.myschool.comparison.entity.HistoryListInfo;
import com.evmenia.myschool.comparison.entity.RoomInfo;
import com.evmenia.myschool.comparison.ui.adapter.teacher.ComparisonHistoryAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComparisonHistoryInfoActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	public TextView text_history_title, text_history_level, text_history_time,
			text_history_buildingno;
	public LinearLayout layout_buildinglist_nolistlayout,
			layout_nightlay_search;
	public RelativeLayout relayout_history;
	PullToRefreshView pullview_comparisonmain;
	public ListView listview_history_dormitory;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged so the adapter sees the same instance.
	 */
	private List<HistoryItemInfo> list = new ArrayList<HistoryItemInfo>();
	ComparisonHistoryAdapter nightLayDormitoryAdapter;
	private String pbid;
	/**
	 * Filter codes start null and are set only from the search result; query_type stays "1" until
	 * a search returns, then becomes "2".
	 */
	private String query_type = "1", unit_bh, major_bh, rxnf, grade_bh, level_bh;
	/**
	 * One-based page index sent as current; size fixes records per page, so after two footer pulls
	 * page is 3 and up to 30 records can be held.
	 */
	private int page = 1;
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comparison_historyinfo);
		((TextView) findViewById(R.id.head_title)).setText("记录详情");
		// Order matters: views must exist before listeners and the adapter attach, and the handler
		// must be built before getHistoryList passes it to NetParam.
		initView();
		setListener();
		setHandler();
		initDate();
		getHistoryList();
	}

	public void initView() {
		text_history_title = (TextView) findViewById(R.id.text_history_title);
		text_history_level = (TextView) findViewById(R.id.text_history_level);
		text_history_time = (TextView) findViewById(R.id.text_history_time);
		text_history_buildingno = (TextView) findViewById(R.id.text_history_buildingno);
		layout_buildinglist_nolistlayout = (LinearLayout) findViewById(R.id.layout_buildinglist_nolistlayout);
		layout_nightlay_search = (LinearLayout) findViewById(R.id.layout_nightlay_search);
		relayout_history = (RelativeLayout) findViewById(R.id.relayout_history);
		pullview_comparisonmain = (PullToRefreshView) findViewById(R.id.pullview_comparisonmain);
		listview_history_dormitory = (ListView) findViewById(R.id.listview_history_dormitory);
	}

	public void setListener() {
		pullview_comparisonmain.setOnFooterRefreshListener(this);
		pullview_comparisonmain.setOnHeaderRefreshListener(this);
		layout_nightlay_search.setVisibility(View.VISIBLE);
		layout_nightlay_search.setOnClickListener(this);
	}

	public void initDate() {
		// Record id from the launching intent; it is sent as pbid and later replaced by the id in
		// each response.
		pbid = getIntent().getStringExtra("id");
		pullview_comparisonmain.onHeaderRefreshComplete();
		pullview_comparisonmain.onFooterRefreshComplete();
		// The adapter receives list itself, so later addAll and clear calls appear after
		// notifyDataSetChanged.
		nightLayDormitoryAdapter = new ComparisonHistoryAdapter(this, list);
		listview_history_dormitory.setAdapter(nightLayDormitoryAdapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_nightlay_search: {
			Intent intent = new Intent(ComparisonHistoryInfoActivity.this,
					ComparisonSearchActivity.class);
			intent.putExtra("id", pbid);
			// Request code 1 is the one onActivityResult checks for returned search filters.
			startActivityForResult(intent, 1);
		}
			break;
		default:
			break;
		}
	}

	private void getHistoryList() {
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		// The token value is taken from the stored user password; filter keys are put even while
		// still null before any search.
		map.put("token", GlobalParams.getUserPassword());
		map.put("current", "" + page);
		map.put("size", "" + size);
		map.put("pbid", pbid);
		map.put("query_type", query_type);
		map.put("unit_bh", unit_bh);
		map.put("major_bh", major_bh);
		map.put("rxnf", rxnf);
		map.put("grade_bh", grade_bh);
		map.put("level_bh", level_bh);
		NetParam p = new NetParam(ComparisonHistoryInfoActivity.this,
				UriConfig.HISTORY_LIST, map, handler, 1, 5);
		netConnect.addNet(p);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				closeProgress();
				pullview_comparisonmain.onHeaderRefreshComplete();
				pullview_comparisonmain.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int what, String msg) {
				// Only responses with what equal to 1 are parsed; an exception stops parsing at
				// that point and is only printed.
				if (what == 1) {
					try {
						JSONObject json = new JSONObject(msg);
						// Overwrites pbid so later page and search requests use the id the server
						// returned.
						pbid = json.getString("id");
						String title = json.getString("rating_title");
						String endtime = json.getString("end_time");
						String type = json.getString("rating_type");
						text_history_title.setText(title);
						text_history_level.setText(ParamInfo.getLevel(type));
						text_history_time.setText("截止日期" + endtime);
						JSONArray roomlist = json.getJSONArray("roomList");
						List<RoomInfo> roomlists = gson.fromJson(
								roomlist.toString(),
								new TypeToken<ArrayList<RoomInfo>>() {
								}.getType());
						// Only the first room entry's rooms text is shown; an empty room array
						// leaves the previous text in place.
						if (roomlists != null && roomlists.size() > 0) {
							text_history_buildingno
									.setText(roomlists.get(0).rooms);
						}
						// optJSONObject gives null when pageResult is absent, so the toString call
						// below throws into the catch and no records are appended.
						JSONObject object = json.optJSONObject("pageResult");
						HistoryListInfo info = gson.fromJson(object.toString(),
								new TypeToken<HistoryListInfo>() {
								}.getType());
						// Records are appended, not replaced; every path that starts over clears
						// list before requesting.
						list.addAll(info.records);
						// Visibility depends on the whole accumulated list, so an empty later page
						// keeps the existing rows shown.
						if (list != null && list.size() > 0) {
							nightLayDormitoryAdapter.notifyDataSetChanged();
							layout_buildinglist_nolistlayout
									.setVisibility(View.GONE);
							pullview_comparisonmain
									.setVisibility(View.VISIBLE);
						} else {
							layout_buildinglist_nolistlayout
									.setVisibility(View.VISIBLE);
							pullview_comparisonmain
									.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handNullMsg(int requestid) {
				super.handNullMsg(requestid);
			}

			@Override
			public void handleError() {
				super.handleError();
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page, whose records handleMsg appends to the current rows.
		++page;
		getHistoryList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the request keeps page 1 from being appended to old rows.
		list.clear();
		nightLayDormitoryAdapter.notifyDataSetChanged();
		page = 1;
		getHistoryList();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Without a returned intent no filters were chosen, so the current filters and list
			// stay.
			if (data != null) {
				pbid = data.getExtras().getString("pbid");
				unit_bh = data.getExtras().getString("unit_bh");
				major_bh = data.getExtras().getString("major_bh");
				rxnf = data.getExtras().getString("rxnf");
				grade_bh = data.getExtras().getString("grade_bh");
				level_bh = data.getExtras().getString("level_bh");
				list.clear();
				nightLayDormitoryAdapter.notifyDataSetChanged();
				page = 1;
				// Switching query_type to "2" together with the new filter codes and page 1 starts
				// a fresh filtered listing.
				query_type = "2";
				getHistoryList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported to the analytics agent under this fixed page name,
		// paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("NightLayStartSignActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NightLayStartSignActivity");
		MobclickAgent.onPause(this);
	}
}
