/*
 * Shows a teacher's course list that the user can search by subject name, loaded a page at a time
 * from the server, and opens the sign-in screen for a tapped course. A pull on the header reloads
 * from page 1, and a pull on the footer fetches the next page. Both pulls go through getData,
 * whose reply the shared handler merges into listBeans, the list backing the adapter. Pressing
 * Enter in the search box sets subjectName and restarts at page 1, and each successful load with a
 * subject name stores that name in a local history table. Focusing the search box shows that
 * history in a popup dialog.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.myschool.comprehensivesign.entity.teacher.TeacherNumberInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.adapter.teacher.TeacherCourseAdapter;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;
import com.evmenia.myschool.comprehensivesign.utils.SearchHistoryDatabase;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TeacherCourseActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	/**
	 * 1-based page number sent as "page"; refresh and a new search reset it to 1, and the handler
	 * clears the list only when it is 1.
	 */
	private int pageIndex = 1;
	/**
	 * Rows per page sent as "rows"; it never changes, so page 3 asks for rows 21 to 30.
	 */
	private int pageSum = 10;
	private ArrayList<TeacherNumberInfoBean> listBeans = new ArrayList<TeacherNumberInfoBean>();
	private EditText searchText;
	private ListView listView;
	private TeacherCourseAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private ImageButton chooseBtn;
	private SignDialog dialog; // search history popup
	private TextView cancleBtn, closeBtn;
	/**
	 * Filter sent with every request while it is non-empty; the close button resets it to "".
	 */
	private String subjectName = "";
	private SearchHistoryDatabase searchDB; // search history db
	/**
	 * Rows of the history table, reloaded whenever the search box gains focus so the popup matches
	 * the stored names.
	 */
	private ArrayList<HistoryBean> historyBeanList = new ArrayList<HistoryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comsign_activity_my_sign);
		// initView must run before refresh, because refresh uses the adapter and pull view that
		// initView creates.
		initView();
		refresh();
	}

	public void initView() {
		// The extra may be absent, which leaves subjectName null until a search or the close
		// button sets it.
		subjectName = getIntent().getStringExtra("subjectName");
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("课程选择");
		dialog = new SignDialog(this, R.style.choose_dialog);
		cancleBtn = (TextView) findViewById(R.id.cancle_btn);
		closeBtn = (TextView) findViewById(R.id.close_btn);
		chooseBtn = (ImageButton) findViewById(R.id.condition_choose_btn);
		chooseBtn.setVisibility(View.GONE);
		searchText = (EditText) findViewById(R.id.search_course_btn);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.my_sign_list);
		adapter = new TeacherCourseAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		searchDB = new SearchHistoryDatabase(this);
		SQLiteDatabase db = searchDB.getWritableDatabase();
		if (db != null) {
			// The helper's onCreate is called directly on the open database before the history
			// rows are read.
			searchDB.onCreate(db);
			historyBeanList = searchDB.selectEntityTable();
		}
		initData();
		initListener();
	}

	private void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TeacherCourseActivity.this,
						TeacherNumberSignActivity.class);
				Bundle bundle = new Bundle();
				// position indexes listBeans, the same list the adapter shows, and the bean is
				// passed inside a Bundle stored under "data".
				bundle.putSerializable("signBean", (Serializable) listBeans.get(position));
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});
	}

	public void getData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		// The token value comes from GlobalParams.getUserPassword().
		params.put("token", GlobalParams.getUserPassword());
		if (StringTool.isNotNull(subjectName)) {
			params.put("subjectName", subjectName);
		}
		params.put("page", String.valueOf(pageIndex));
		params.put("rows", String.valueOf(pageSum));
		// The trailing 1 is the message code that handleMsg checks before it parses the reply.
		NetParam netPara = new NetParam(this,
				"/coursesignapi/getNumberCourseList", params, handler, 1);
		netConnect.addNet(netPara);
	}

	BaseHandler handler = new BaseHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int what, String desc) {
			if (what == 1) {
				try {
					// The first page replaces the whole list; a footer load appends the next page.
					if (pageIndex == 1) {
						listBeans.clear();
					}
					JSONObject j = new JSONObject(desc);
					// Only the "pagedata" array is read; on a JSON or parse error the exception is
					// printed and the list keeps what it held, which on page 1 is already empty.
					String data = j.getJSONArray("pagedata").toString();
					ArrayList<TeacherNumberInfoBean> beans = (ArrayList<TeacherNumberInfoBean>) JsonTool
							.paraseObject(
									data,
									new TypeToken<ArrayList<TeacherNumberInfoBean>>() {
									}.getType());
					listBeans.addAll(beans);
					adapter.notifyDataSetChanged();
					// This runs after every successful page, footer loads included, whenever a
					// subject name is set.
					if (StringTool.isNotNull(subjectName)) {
						HistoryBean history = new HistoryBean();
						history.name = subjectName;
						searchDB.insertEntityTable(history);
						CommonTool
								.showLog("insertEntityTable ---- " + subjectName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void handleFirst() {
			// Ends the progress display and both pull indicators, whichever pull started the
			// request.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the request, so two footer pulls from a fresh list ask for
		// pages 2 and then 3.
		pageIndex += 1;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		// Clearing here empties the screen at once, before the reply arrives; the handler clears
		// again because pageIndex is 1.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		// Starts the header indicator even when called from onCreate, so the first load shows it
		// as well.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		// Cancel empties the box and closes the popup but keeps subjectName, so the current filter
		// stays in force.
		if (v.getId() == R.id.cancle_btn) {
			searchText.setText("");
			searchText.clearFocus();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			cancleBtn.setVisibility(View.GONE);
		} else if (v.getId() == R.id.close_btn) {
			searchText.setText("");
			searchText.clearFocus();
			closeBtn.setVisibility(View.GONE);
			closeBtn.setOnClickListener(null);
			cancleBtn.setVisibility(View.GONE);
			cancleBtn.setOnClickListener(null);
			// Close drops the filter, but nothing reloads here, so the list changes only on the
			// next refresh or search.
			subjectName = "";
		}
	}

	private void initListener() {
		searchText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter triggers a search, so one key press sends one
				// request.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getWindow().getDecorView()
								.getWindowToken(), 0);
					}
					subjectName = searchText.getText().toString();
					// Resetting to page 1 makes the handler replace the list rather than append
					// the results to it.
					pageIndex = 1;
					closeBtn.setVisibility(View.VISIBLE);
					closeBtn.setOnClickListener(TeacherCourseActivity.this);
					cancleBtn.setVisibility(View.GONE);
					cancleBtn.setOnClickListener(null);
					getData();
				}
				// Returning false leaves the key event to the EditText's own handling.
				return false;
			}
		});
		searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cancleBtn.setVisibility(View.VISIBLE);
					cancleBtn.setOnClickListener(TeacherCourseActivity.this);
					closeBtn.setVisibility(View.GONE);
					closeBtn.setOnClickListener(null);
					if (searchDB != null) {
						historyBeanList = searchDB.selectEntityTable();
					}
					// With no stored names the popup is skipped, and only the cancel button and
					// keyboard appear.
					if (historyBeanList != null && historyBeanList.size() > 0) {
						dialog.initSignSearchListDialog(historyBeanList,
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										HistoryBean history = historyBeanList
												.get(position);
										if (history != null
												&& StringTool
														.isNotNull(history.name)) {
											// Picking a name only fills the box; the search runs
											// when the user presses Enter.
											searchText.setText(history.name);
										}
										dialog.dismiss();
									}
								});
						// popup spans the full width and 70% of the screen height
						Display d = getWindowManager().getDefaultDisplay();
						WindowManager.LayoutParams p = dialog
								.getWindow().getAttributes();
						p.width = d.getWidth();
						// For example, a display 1920 pixels tall gives a popup 1344 pixels tall.
						p.height = (int) (d.getHeight() * 0.7);
						dialog.getWindow().setAttributes(p);
						dialog.show();
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchText,
							InputMethodManager.SHOW_FORCED);
				} else {
					// Losing focus keeps the cancel button visible and closes the history popup.
					cancleBtn.setVisibility(View.VISIBLE);
					dialog.dismiss();
				}
			}
		});
		// The cancel button listener is set here before any focus change, and focus events later
		// set and clear it.
		cancleBtn.setOnClickListener(this);
	}

}
