/*
 * Shows a paged list of repair requests from "/repairapi/get_repairs_list_user". Pull-down reloads
 * page 1, pull-up fetches the next page, and a search filters by repair number. getDatas sends
 * currentPage, numPerPage and repairsNo. The handler built in setHandler takes the code-1 reply,
 * clears the shared repairs list when currentPage is 1, appends the parsed page and refreshes the
 * adapter. A "refreshRepairs" bus event resets the search and reloads, and tapping a row opens
 * RepairDetailActivity.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.evmenia.myschool.repairmanage.ui.adapter.RepairListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OldStudentRepairManageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,// 刷新上拉监听
		PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshView ptrlvRepairs;
	private ListView list;
	private RepairListAdapter mAdapter;
	private EditText mEditText;
	private ImageButton search;
	private TextView toRepair;
	/**
	 * Page size sent with each request; currentPage is 1-based and totalPages comes from the
	 * latest reply, staying 0 until the first one arrives.
	 */
	private int numPerPage = 10;
	private int currentPage = 1;
	private int totalPages;
	private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();
	/**
	 * Repair number sent as the filter; search sets it, and a pull-down or a "refreshRepairs"
	 * event resets it to an empty string.
	 */
	private String repairsNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairmanage_student_repair_manage);
		EventBus.getDefault().register(this);
		initView();
		setHandler();
		newsrefresh();
	}

	private void initView() {
		ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		// 设置刷新上拉监听器
		ptrlvRepairs.setOnHeaderRefreshListener(this);
		ptrlvRepairs.setOnFooterRefreshListener(this);
		mAdapter = new RepairListAdapter(this, repairs);
		list.setAdapter(mAdapter);
		mEditText = (EditText) findViewById(R.id.search_text);
		search = (ImageButton) findViewById(R.id.search);
		toRepair = (TextView) findViewById(R.id.toRepair);
		search.setOnClickListener(this);
		toRepair.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
	}

	/**
	 * Blank or whitespace-only text does nothing. Otherwise the list is emptied and paging
	 * restarts at 1. The search button stays disabled until a code-1 reply re-enables it, which
	 * blocks repeated requests meanwhile.
	 */
	public void search() {
		repairsNo = mEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(repairsNo)) {
			repairs.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			search.setEnabled(false);
			getDatas();
		}
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			public void handleMsg(int what, String arg1) {
				CommonTool.showLog(what + arg1);
				closeProgress();
				switch (what) {
				case 1:
					// The first page replaces the list; later pages are appended to it.
					if (currentPage == 1) {
						repairs.clear();
					}
					search.setEnabled(true);
					try {
						// The reply is read as {"pageResult":{"totalPages":n,"resultList":[...]}}.
						// A missing key throws JSONException, which skips the append and the
						// adapter update.
						JSONObject pageResult = new JSONObject(arg1).getJSONObject("pageResult");
						totalPages = pageResult.getInt("totalPages");
						JSONArray jsonArray = pageResult.getJSONArray("resultList");
						ArrayList<RepairModel> tmp = (ArrayList<RepairModel>) JsonTool.paraseObject(jsonArray.toString(),
								new TypeToken<ArrayList<RepairModel>>() {
								}.getType());
						repairs.addAll(tmp);
						// The toast checks the whole list, so an empty later page after a filled
						// first page shows nothing.
						if (repairs.size() == 0) {
							UiTool.showToast(OldStudentRepairManageActivity.this, "暂无数据");
						}
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			};

			// Ends both the pull-down and pull-up indicators, since a reply may answer either
			// gesture.
			@Override
			public void handleFirst() {
				ptrlvRepairs.onHeaderRefreshComplete();
				ptrlvRepairs.onFooterRefreshComplete();
			}
		};
	};

	public void newsrefresh() {
		currentPage = 1;
		ptrlvRepairs.onHeaderRefreshBegin();
		getDatas();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with totalPages 3, currentPage 3 only closes the footer, while currentPage 2
		// moves to 3 and requests that page. Before any reply totalPages is 0, so pull-up just
		// closes the footer.
		if (currentPage >= totalPages) {
			ptrlvRepairs.onFooterRefreshComplete();
			return;
		}
		currentPage++;
		getDatas();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the search so the pull-down reloads the unfiltered list from page 1.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	public void getDatas() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", GlobalParams.getUserPassword());
		data.put("currentPage", String.valueOf(currentPage));
		data.put("numPerPage", String.valueOf(numPerPage));
		data.put("repairsNo", repairsNo);
		// Request code 1 routes the reply to case 1 of the handler built in setHandler.
		NetParam netParam = new NetParam(this, "/repairapi/get_repairs_list_user", data, handler, 1);
		new NetConnect().addNet(netParam);
	};

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search) {
			search();
		} else if (id == R.id.toRepair) {
			Intent intent = new Intent(this, CreateOrUpdateRepairActivity.class);
			intent.putExtra("isUpdate", false);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			search();
			return true;
		}
		return false;
	}

	/**
	 * RepairDetailActivity posts this tag after a successful cancel or evaluation; it resets the
	 * search and reloads from page 1 like a pull-down.
	 */
	@Subscriber(tag = "refreshRepairs")
	public void onRecieve(String item) {
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes repairs directly because the adapter is built on that same list.
		RepairModel repair = repairs.get(position);
		Intent intent = new Intent(this, RepairDetailActivity.class);
		// isStudent true makes the detail screen use the user endpoint and allow the edit/cancel
		// menu.
		intent.putExtra("repairsNo", repair.repairsNo);
		intent.putExtra("isStudent", true);
		intent.putExtra("repairsId", repair.repairsId);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus stops delivering to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
