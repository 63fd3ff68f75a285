/*
 * Shows a paged list of repair records, asking the history endpoint for ten records per request
 * with an optional repair-number filter. Opening the screen, a pull-down, a search and a
 * "refreshRepairs" event all reset to page 1 before calling getDatas, while a pull-up asks for the
 * next page until totalPages is reached. Each response reaches the handler with code 1, which
 * replaces the shared repairs list on page 1 and appends to it on later pages. The adapter reads
 * that same list, so each change is followed by notifyDataSetChanged. EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.evmenia.myschool.newcslgrepairmanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcslgrepairmanager.entity.RepairHistoryBean;
import com.evmenia.myschool.newcslgrepairmanager.ui.adapter.RepairListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RepairUserHistoryActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Page size sent as numPerPage. currentPage counts from 1, and totalPages comes from the
	 * latest reply's pageResult, so it stays 0 until the first reply arrives.
	 */
	private int numPerPage = 10;
	private int currentPage = 1;
	private int totalPages;

	private PullToRefreshView ptrlvRepairs;
	private ListView list;
	private RepairListAdapter mAdapter;
	private EditText mEditText;
	private TextView tipNum;
	private ImageButton search;

	/** 报修列表 */
	private ArrayList<RepairHistoryBean> repairs = new ArrayList<RepairHistoryBean>();
	/**
	 * Repair-number filter sent with every request, where empty means unfiltered. search sets it,
	 * and the pull-down and the refresh event clear it.
	 */
	private String repairsNo="";

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_repair_user_history);
		// Registering here lets onRecieve get "refreshRepairs" events.
		EventBus.getDefault().register(this);
		initView();
		// The handler has to exist before newsrefresh, because getDatas passes the handler field
		// into NetParam.
		setHandler();
		newsrefresh();
	}

	private void initView() {
		ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
		list=(ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		ptrlvRepairs.setOnHeaderRefreshListener(this);
		ptrlvRepairs.setOnFooterRefreshListener(this);
		mAdapter = new RepairListAdapter(this, repairs);
		tipNum = (TextView) findViewById(R.id.tipNum);
		list.setAdapter(mAdapter);
		mEditText=(EditText) findViewById(R.id.search_text);
		search=(ImageButton) findViewById(R.id.search);
		search.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
	}

	public void search(){
		// repairsNo is overwritten even when the box is blank, so later page loads run unfiltered,
		// but a blank box sends no request here.
		repairsNo = mEditText.getText().toString().trim();
		if(!TextUtils.isEmpty(repairsNo)){
			repairs.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			// The button stays disabled until the handler re-enables it on a code-1 reply, which
			// stops repeated searches from overlapping.
			search.setEnabled(false);
			getDatas();
		}
	}
	
	public void setHandler() {

		handler = new BaseHandler(this) {
			public void handleMsg(int what, String result) {
				CommonTool.showLog(what + result);
				closeProgress();
				try {
					JSONObject jo = new JSONObject(result);
					switch (what) {
					case 1:
						search.setEnabled(true);
						// totalPages drives onFooterRefresh, and resultList holds only the records
						// of the requested page.
						JSONObject jobj=jo.getJSONObject("pageResult");
						totalPages = jobj.getInt("totalPages");
						ArrayList<RepairHistoryBean> new_repairs = (ArrayList<RepairHistoryBean>) JsonTool
								.paraseObject(jobj.getJSONArray("resultList").toString(),
										new TypeToken<ArrayList<RepairHistoryBean>>() {
										}.getType());
						// A first-page response replaces the list; later pages are appended to
						// it.
						if (currentPage == 1) {
							repairs.clear();
						}
						repairs.addAll(new_repairs);
						// The toast depends on the whole list being empty, so an empty later page
						// appended to existing rows shows nothing.
						if(repairs.size()==0){
							UiTool.showToast(RepairUserHistoryActivity.this, "暂无数据");
						}
						mAdapter.notifyDataSetChanged();
						break;
					}
				} catch (JSONException e) {
					// On a malformed reply only the stack trace is logged, and the list is left as
					// it was.
					e.printStackTrace();
				}
			}

			public void handleFirst() {
				ptrlvRepairs.onHeaderRefreshComplete();
				ptrlvRepairs.onFooterRefreshComplete();
			}
		};
	}

	/**
	 * Keeps repairsNo as it is, so callers that want an unfiltered list clear it first, as
	 * onHeaderRefresh and onRecieve do.
	 */
	public void newsrefresh() {
		currentPage = 1;
		ptrlvRepairs.onHeaderRefreshBegin();
		getDatas();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With totalPages 3, a pull-up on page 3 only closes the footer. On page 2 it asks for
		// page 3, which the handler appends.
		if (currentPage >= totalPages) {
			ptrlvRepairs.onFooterRefreshComplete();
			return;
		}
		currentPage += 1;
		getDatas();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the list and the filter first makes the pull-down always show the unfiltered
		// first page.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo="";
		mEditText.setText("");
		newsrefresh();
	}
	
	public void getDatas() {
		Map<String,String> map=new HashMap<String, String>();
		// The token value is read from GlobalParams.getUserPassword, and the reply comes back to
		// handler with code 1.
		map.put("token", GlobalParams.getUserPassword());
		map.put("currentPage", String.valueOf(currentPage));
		map.put("numPerPage", String.valueOf(numPerPage));
		map.put("repairsNo", repairsNo);
		NetParam param = new NetParam(this,"/repairapi/getRepairsUserHistoryList", map, handler, 1);
		new NetConnect().addNet(param);
	}
	
	/** 返回 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search:
			search();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if(actionId==EditorInfo.IME_ACTION_SEARCH){
			search();
			return true;
		}else{
			return false;
		}
	}
	
	@Subscriber(tag = "refreshRepairs")
	public void onRecieve(String s) {
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo="";
		mEditText.setText("");
		newsrefresh();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter was built on this same list, so the clicked position indexes it directly.
		RepairHistoryBean repair=repairs.get(position);
		Intent intent=new Intent(this, RepairDetailActivity.class);
		intent.putExtra("repairsBean", repair);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
		
}
