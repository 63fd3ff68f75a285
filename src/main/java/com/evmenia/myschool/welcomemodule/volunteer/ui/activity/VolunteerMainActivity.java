/*
 * Lists the students assigned to the volunteer, with paged search and a QR-scan check-in. Page
 * loads use tag 1 and append to lists. A footer pull advances currentPage, while the search key
 * and onResume reset to page 1. A scan's studentId is looked up with tag 2, asking for a single
 * row. Tag 3 then marks that student as met and, on success, opens InfoByStudentActivity.
 * canRefresh stops onResume from reloading the list when returning from the scanner.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentModel;
import com.evmenia.myschool.welcomemodule.volunteer.ui.adapter.VolunteerListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者功能模块
 */
public class VolunteerMainActivity extends BaseActivity implements
		TextView.OnEditorActionListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * 1-based page index sent as currentPage; reset to 1 whenever the list is cleared.
	 */
	private int currentPage = 1;
	private int numPerPage = 10;

	/**
	 * Filter sent as studentMark. It is empty for the first load and changed only by the search
	 * key, so footer paging keeps the last query.
	 */
	private String studentMark = "";
	private EditText search_text;
	private TextView total_text;
	private PullToRefreshView pullRefreshView;
	private ListView listview;
	private ArrayList<StudentModel> lists = new ArrayList<StudentModel>();
	private VolunteerListAdapter mAdapter;
	private ImageView scan;
	private String mStudentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_main);
		initView();
		setHandler();
	}
	/**
	 * Set false just before the scanner opens and back to true by the tag-2 response. While false,
	 * onResume skips its reload.
	 */
	private boolean canRefresh=true;
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this block performs the first page load.
		if (canRefresh) {
			lists.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			search();
		}
		
	}
	private void initView() {
		total_text = (TextView) findViewById(R.id.total_text);
		search_text = (EditText) findViewById(R.id.search_text);
		search_text.setOnEditorActionListener(this);

		pullRefreshView = (PullToRefreshView) findViewById(R.id.pullRefreshView);
		// The header refresh is turned off and only the footer listener is registered, so pulling
		// only loads more pages.
		pullRefreshView.setIsHead(false);
		pullRefreshView.setOnFooterRefreshListener(this);

		mAdapter = new VolunteerListAdapter(this, lists);

		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);

		scan = (ImageView) findViewById(R.id.scan);
		scan.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.title_text);
		String packageName = getPackageName();
		// The title text is swapped only when the app runs under one specific package name.
		if (StringTool.isNotNull(packageName)
				&& "com.xn.evmenia".equals(packageName)) {
			textView.setText("辅导员服务");
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search IME action is consumed; returning false for other actions lets the
		// default editor handling run.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			lists.clear();
			mAdapter.notifyDataSetChanged();
			studentMark = search_text.getText().toString().trim();
			currentPage = 1;
			search();
			return true;
		}
		return false;
	}

	/**
	 * Reads the current fields: after two footer pulls, currentPage is 3 and the request sends
	 * currentPage "3" with numPerPage "10".
	 */
	private void search() {
		Map<String, String> paramm = new HashMap<String, String>();
		paramm.put("token", GlobalParams.getUserPassword());
		paramm.put("currentPage", String.valueOf(currentPage));
		paramm.put("numPerPage", String.valueOf(numPerPage));
		paramm.put("studentMark", studentMark);
		NetParam param = new NetParam(this,
				"/welcomeintegratedapi/get_student_list_by_voluntter", paramm,
				handler, 1);
		netConnect.addNet(param);
	}
	private void updateMeetState(String studentId) {
		
		Map<String, String> paramm = new HashMap<String, String>();
		paramm.put("token", GlobalParams.getUserPassword());
		paramm.put("studentId", studentId);
		NetParam param = new NetParam(this,
				"/welcomeintegratedapi/update_student_meet_by_voluntter", paramm,
				handler, 3);
		netConnect.addNet(param);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				pullRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void handleMsg(int index, String result) {
				CommonTool.showLog("结果: " + index + result);
				try {
					// Each response is parsed as a JSON object before the switch, so a non-object
					// body skips every case and lands in the catch.
					JSONObject jsonObject = new JSONObject(result);
					switch (index) {
					case 1:
						JSONObject object1 = jsonObject
								.getJSONObject("pageResult");
						ArrayList<StudentModel> taskList = (ArrayList<StudentModel>) JsonTool
								.paraseObject(object1.getJSONArray("resultList")
										.toString(),
										new TypeToken<ArrayList<StudentModel>>() {
										}.getType());

						// Appends rather than replaces, because every reset path clears lists
						// before calling search.
						lists.addAll(taskList);
						mAdapter.notifyDataSetChanged();
						String totalRows = jsonObject
								.getJSONObject("pageResult").getString(
										"totalRows");
						if (StringTool.isNotNull(totalRows)) {
							// totalRows from pageResult is shown with the suffix "人", for example
							// "25人".
							total_text.setText(totalRows + "人");
						}
						break;
						
					case 2:
						closeProgress();
						canRefresh=true;
						
						JSONObject pageObj = jsonObject.optJSONObject("pageResult");
						// A response with no pageResult object is treated as a bad code; the
						// return leaves handleMsg at once.
						if (pageObj==null) {
							UiTool.showToast(VolunteerMainActivity.this, "二维码错误！");
							return;
						}
						ArrayList<StudentModel> item1 = (ArrayList<StudentModel>) JsonTool.paraseObject(
								pageObj.getJSONArray("resultList").toString(),
								new TypeToken<ArrayList<StudentModel>>() {}
										.getType());
						// The lookup asked for one row with the scanned id as studentMark, so an
						// empty result means the volunteer's list does not contain that student.
						if (item1.size()==0) {
							UiTool.showToast(VolunteerMainActivity.this, "此学生不在你所负责的范围内！");
						}else {
							// Saved so case 3 can pass the same id to InfoByStudentActivity once
							// the meet update succeeds.
							mStudentId = item1.get(0).getStudentId();
							updateMeetState(item1.get(0).getStudentId());
						}
						
						
						break;
					case 3:
						closeProgress();
						JSONObject jsonObject3 = new JSONObject(result);
						String message3 = jsonObject3.optString("message");
						boolean isSucced3 = jsonObject3.optBoolean("isSucced");
						// The server message is toasted either way; only isSucced true opens the
						// detail screen.
						UiTool.showToast(VolunteerMainActivity.this, message3);
						if (isSucced3) {
							Intent intent = new Intent(VolunteerMainActivity.this, InfoByStudentActivity.class);
							intent.putExtra("studentId", mStudentId);
							startActivity(intent);
						}
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page goes out with the current studentMark, and case 1 appends it to what is
		// shown.
		currentPage++;
		search();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, InfoByStudentActivity.class);
		// position indexes lists directly, the same list the adapter renders.
		intent.putExtra("studentId", lists.get(position).getStudentId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The flag is cleared before the scanner opens so that returning to this screen does not
		// clear and reload the list.
		canRefresh =false;
		startActivityForResult(new Intent(this, CaptureActivity.class), 10);
		
	}

	/**
	 * Expects JSON text with a studentId key. For a scan of {"studentId":"42"}, it sends
	 * currentPage "1", numPerPage "1" and studentMark "42" with tag 2. Non-JSON text or a missing
	 * key only shows a toast.
	 */
	public void resultAction(String jsonResult) {
		CommonTool.showLog("resultAction: " + jsonResult.toString());
		try {
			JSONObject object = new JSONObject(jsonResult);
			if (!object.has("studentId")) {
				UiTool.showToast(this, "无效二维码！");
				return;
			}
			showProgress();
			String studentId = object.optString("studentId");
			
			Map<String, String> paramm = new HashMap<String, String>();
			paramm.put("token", GlobalParams.getUserPassword());
			paramm.put("currentPage", String.valueOf(1));
			paramm.put("numPerPage", String.valueOf(1));
			paramm.put("studentMark", studentId);
			NetParam param = new NetParam(this,
					"/welcomeintegratedapi/get_student_list_by_voluntter", paramm,
					handler, 2);
			netConnect.addNet(param);

		} catch (JSONException e) {
			UiTool.showToast(this, "无效二维码！");
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked. Any result that carries data passes its
		// scan_result extra to resultAction.
		if (data != null) {
			String resultString = data.getStringExtra("scan_result");
			resultAction(resultString);
		}
	}
}
