/*
 * Lists repair orders for a repairman (role "0"), ten per page, with search by repair number and
 * pull-to-refresh at both ends. newsrefresh and the footer pull both go through getDatas. Its
 * reply (code 1) is parsed from pageResult, which sets totalPages and replaces or appends rows
 * depending on currentPage. A header pull, and the "refreshRepairs" event posted after a status
 * change, clear the search filter and reload from page 1. Tapping a row opens the repairman detail
 * screen for that order.
 */
package com.evmenia.myschool.cslgrepairmanager.ui.activity;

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
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.activity.CreateOrUpdateRepairActivity;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairListAdapter;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmanDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 维修人接收到报修的列表
 */
public class RepairMainListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView list;
	private RepairListAdapter mAdapter;
	/**
	 * Page count from the latest list reply. It stays 0 until the first reply arrives, so an
	 * earlier footer pull requests nothing.
	 */
	private int totalPages;
	private ImageButton search;
	private EditText mEditText;
	private TextView tipNum;

	private int numPerPage = 10;
	/**
	 * One-based page shared by search, both refreshes and the reply handler, which reads it to
	 * choose between replacing and appending.
	 */
	private int currentPage = 1;
	private PullToRefreshView ptrlvRepairs;
	/**
	 * Number filter sent with every list request. An empty string lists everything, and the filter
	 * is kept across footer pages so paging stays within the search results.
	 */
	private String repairsNo = "";
	private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairman_list);
		EventBus.getDefault().register(this);
		initView();
		setHandler();
		newsrefresh();
	}

	private void initView() {

		ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		ptrlvRepairs.setOnHeaderRefreshListener(this);
		ptrlvRepairs.setOnFooterRefreshListener(this);
		mAdapter = new RepairListAdapter(RepairMainListActivity.this, repairs);
		tipNum = (TextView) findViewById(R.id.tipNum);
		list.setAdapter(mAdapter);
		mEditText = (EditText) findViewById(R.id.search_text);
		search = (ImageButton) findViewById(R.id.search);
		search.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
	}

	public void search() {
		repairsNo = mEditText.getText().toString().trim();
		// Blank input is ignored. Otherwise the list is emptied at once and the search button
		// stays disabled until a list reply enables it again, which blocks repeat taps while a
		// request is pending.
		if (!TextUtils.isEmpty(repairsNo)) {
			repairs.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			search.setEnabled(false);
			getDatas();
		}
	}

	public void setHandler() {
		handler = new BaseHandler(RepairMainListActivity.this) {

			@Override
			public void handleMsg(int code, String result) {

				CommonTool.showLog(code + result);
				RepairMainListActivity.this.closeProgress();
				JSONObject json;
				try {
					json = new JSONObject(result);
					if (code == 1) {
						// Enabled again on every list reply, not only after a search.
						search.setEnabled(true);
						JSONObject pageResult = json.getJSONObject("pageResult");
						totalPages = pageResult.getInt("totalPages");
						ArrayList<RepairModel> repairinfos = (ArrayList<RepairModel>) JsonTool
								.paraseObject(
										pageResult.getJSONArray("resultList")
												.toString(),
										new TypeToken<ArrayList<RepairModel>>() {
										}.getType());
						// The first page replaces the whole list and later pages are appended.
						// After one footer pull, for example, rows 1 to 20 are shown.
						if (currentPage == 1) {
							repairs.clear();
						}
						repairs.addAll(repairinfos);
						if (repairs.size() == 0) {
							UiTool.showToast(RepairMainListActivity.this,
									"暂无数据");
						}
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleFirst() {
				// Stops both pull indicators, whichever one started the request.
				ptrlvRepairs.onHeaderRefreshComplete();
				ptrlvRepairs.onFooterRefreshComplete();
			}
		};
	}

	public void newsrefresh() {
		currentPage = 1;
		ptrlvRepairs.onHeaderRefreshBegin();
		getDatas();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The incremented page persists for later footer pulls until a header refresh or
		// newsrefresh sets it back to 1. Nothing is requested once the last page is loaded.
		if (currentPage >= totalPages) {
			ptrlvRepairs.onFooterRefreshComplete();
			return;
		}
		currentPage++;
		getDatas();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing repairsNo and the text field makes the reload list everything rather than the
		// last search.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	public void getDatas() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// With numPerPage 10, page 3 asks the server for the third block of ten orders.
		map.put("currentPage", String.valueOf(currentPage));
		map.put("numPerPage", String.valueOf(numPerPage));
		map.put("role", "0");
		map.put("isShow", null);
		map.put("repairsNo", repairsNo);
		NetParam net = new NetParam(RepairMainListActivity.this,
				"/repairapi/get_repairs_list_user", map, handler, 1);
		new NetConnect().addNet(net);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search) {
			search();
		} else if (id == R.id.toRepair) {
			Intent intent = new Intent(RepairMainListActivity.this,
					CreateOrUpdateRepairActivity.class);
			intent.putExtra("isUpdate", false);
			startActivity(intent);

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// The keyboard search action runs the same search as the button and consumes the event.
		// Other actions fall through.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	@Subscriber(tag = "refreshRepairs")
	public void onRecieve(String str) {
		// Same reset as a header pull, run when another screen posts the "refreshRepairs" tag.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes repairs directly, which is the same list the adapter draws.
		RepairModel item = repairs.get(position);
		Intent intent = new Intent(RepairMainListActivity.this,
				RepairmanDetailActivity.class);
		intent.putExtra("repairsNo", item.repairsNo);
		intent.putExtra("repairsId", item.repairsId);
		startActivity(intent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
