/*
 * Lists the current student's own repair history (role "3"), ten per page, with search by repair
 * number, pull-to-refresh and a button to file a new repair. Every full reload goes through
 * newsrefresh, which first posts a role query. That reply (code 2) triggers getDatas, whose reply
 * (code 1) is parsed from pageResult into the shared list, replacing it on page 1 and appending
 * otherwise. Search and footer pulls call getDatas directly and skip the role query. A header pull
 * and the "refreshRepairs" event both clear the filter and reload, and tapping a row opens the
 * detail screen in student mode.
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 学生报修历史列表
 */
public class RepairUserHistoryActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView list;
	private RepairListAdapter mAdapter;
	/**
	 * Page count stored from each list reply.
	 */
	private int totalPages;
	private ImageButton search;
	private EditText mEditText;
	private TextView tipNum;
	private TextView mToRepair;

	private int numPerPage = 10;
	/**
	 * One-based page that the handler reads to choose between replacing and appending rows.
	 */
	private int currentPage = 1;
	private PullToRefreshView ptrlvRepairs;
	/**
	 * Filter sent with every list request. Empty means no filter, and it persists across footer
	 * pages.
	 */
	private String repairsNo = "";
	private ArrayList<RepairModel> repairs = new ArrayList<RepairModel>();
	String mRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_user_history);
		EventBus.getDefault().register(this);

		initView();
		setHandler();
		newsrefresh();
	}

	private void checkPermission() {
		// The reply arrives as code 2, and handleMsg then asks for the list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam net = new NetParam(this, "/repairapi/sel_role", map, handler,
				2);
		new NetConnect().addNet(net);
	}

	private void initView() {

		ptrlvRepairs = (PullToRefreshView) findViewById(R.id.pull_repair);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		ptrlvRepairs.setOnHeaderRefreshListener(this);
		ptrlvRepairs.setOnFooterRefreshListener(this);
		mAdapter = new RepairListAdapter(RepairUserHistoryActivity.this,
				repairs);
		tipNum = (TextView) findViewById(R.id.tipNum);
		list.setAdapter(mAdapter);
		mEditText = (EditText) findViewById(R.id.search_text);
		search = (ImageButton) findViewById(R.id.search);
		search.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
		// This button opens the create screen for a new repair.
		mToRepair = (TextView) findViewById(R.id.toRepair);
		mToRepair.setOnClickListener(this);
	}

	public void search() {
		repairsNo = mEditText.getText().toString().trim();
		// Blank input is ignored. Otherwise the list is cleared and the search button is disabled
		// until the next list reply.
		if (!TextUtils.isEmpty(repairsNo)) {
			repairs.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			search.setEnabled(false);
			getDatas();
		}
	}

	public void setHandler() {
		handler = new BaseHandler(RepairUserHistoryActivity.this) {

			@Override
			public void handleMsg(int code, String result) {

				CommonTool.showLog(code + result);
				RepairUserHistoryActivity.this.closeProgress();
				JSONObject json;
				try {
					json = new JSONObject(result);
					if (code == 1) {
						// Enabled again by every list reply.
						search.setEnabled(true);
						JSONObject pageResult = json.getJSONObject("pageResult");
						totalPages = pageResult.getInt("totalPages");
						ArrayList<RepairModel> repairinfos = (ArrayList<RepairModel>) JsonTool
								.paraseObject(
										pageResult.getJSONArray("resultList")
												.toString(),
										new TypeToken<ArrayList<RepairModel>>() {
										}.getType());
						// The first page replaces the list; later pages are appended to it.
						if (currentPage == 1) {
							repairs.clear();
						}
						repairs.addAll(repairinfos);
						if (repairs.size() == 0) {
							UiTool.showToast(RepairUserHistoryActivity.this,
									"暂无数据");
						}
						mAdapter.notifyDataSetChanged();
					} else if (code == 2) {
						getDatas();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleFirst() {
				// Stops both pull indicators after any reply.
				ptrlvRepairs.onHeaderRefreshComplete();
				ptrlvRepairs.onFooterRefreshComplete();
			}
		};
	}

	public void newsrefresh() {
		// This resets to page 1 and asks for the role; its reply requests the list.
		currentPage = 1;
		ptrlvRepairs.onHeaderRefreshBegin();
		checkPermission();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request, so the handler sees a page above 1 and appends
		// the new rows.
		currentPage++;
		getDatas();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		// Clearing the filter and the text field makes the reload show the whole history.
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	public void getDatas() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("currentPage", String.valueOf(currentPage));
		map.put("numPerPage", String.valueOf(numPerPage));
		// Role "3" and this endpoint select the student's history rather than the repairman list.
		map.put("role", "3");
		map.put("isShow", null);
		map.put("repairsNo", repairsNo);
		NetParam net = new NetParam(RepairUserHistoryActivity.this,
				"/repairapi/getRepairsUserHistoryList", map, handler, 1);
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
			Intent intent = new Intent(RepairUserHistoryActivity.this,
					CreateOrUpdateRepairActivity.class);
			// isUpdate false opens the form for a new repair rather than for editing.
			intent.putExtra("isUpdate", false);
			startActivity(intent);

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// The keyboard search action runs the same search as the button and consumes the event.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	@Subscriber(tag = "refreshRepairs")
	public void onRecieve(String str) {
		// Same reset as a header pull, run when another screen posts "refreshRepairs", for example
		// after a status change is submitted.
		repairs.clear();
		mAdapter.notifyDataSetChanged();
		repairsNo = "";
		mEditText.setText("");
		newsrefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RepairModel item = repairs.get(position);
		Intent intent = new Intent(RepairUserHistoryActivity.this,
				NewRepairDetailActivity.class);
		intent.putExtra("repairsNo", item.repairsNo);
		// isStudent true marks the detail as opened from the student's history.
		intent.putExtra("isStudent", true);
		intent.putExtra("repairsId", item.repairsId);
		startActivity(intent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
