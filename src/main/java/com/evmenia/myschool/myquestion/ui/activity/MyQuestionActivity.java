/*
 * Shows a paged list of classroom questions from the server and lets the user filter it through a
 * dialog. Every request goes through one BaseHandler that switches on the message id: 1 is a list
 * page, 2 is the filter options, 4 is a solution lookup. Pulling the header reloads from page 1,
 * and pulling the footer asks for the next page. Confirming the dialog copies the saved filter
 * choices from shared preferences into the request fields and then reloads. Tapping a row, or
 * coming back from any screen this one started, leads to another screen or to a reload.
 */
package com.evmenia.myschool.myquestion.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.myquestion.ui.adapter.QuestionAdapter;
import com.evmenia.myschool.myquestion.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		QuestionAdapter.solutionAction {

	private ListView listView;
	private QuestionAdapter adapter;
	/**
	 * The adapter is built on this exact list, so it must be changed in place and then followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
	private PullToRefreshView pullToRefreshView;
	/**
	 * Page numbers start at 1, and the msgId 1 handler treats page 1 as the signal to replace the
	 * rows instead of appending to them.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as "length", the number of rows asked for per page.
	 */
	private int pageSum = 10;
	private MyDialog dialog;
	/**
	 * Holds the filter choices that the dialog's confirm callback reads back into the request
	 * fields.
	 */
	private SharedPreferences searchConfig;
	// 定义班级信息分类
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
	// 定义班级最大周，节数
	private int maxWeek = 0;
	private int maxNode = 0;
	/**
	 * Filled by the msgId 2 reply with a prompt at index 0 and the server's types after it; it
	 * stays null until that reply arrives.
	 */
	private String[] typeBean;
	private ImageView rightBtn;
	private boolean isPublish = false;

	/**
	 * Empty filter values are left out of the request, while type always starts as "1" and is sent
	 * every time.
	 */
	String studyWeek = "";
	String subjectCode = "";
	String weekDay = "";
	String node = "";
	String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);

		initView();
		getSearchData();
		getData();
	}

	private void initView() {
		searchConfig = getSharedPreferences("searchConfig", MODE_PRIVATE);
		dialog = new MyDialog(this, R.style.dialog);
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("问答列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.questionList);
		adapter = new QuestionAdapter(this, listBeans, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right_view);
		llRight.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * Builds the list request for the current page and filters; the reply comes back as msgId 1.
	 */
	private void getData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("page", pageIndex);
		map.put("length", pageSum);
		map.put("type", type);
		// Each optional filter is added only when it is non-empty, so an unset studyWeek of ""
		// never reaches the server.
		if (StringTool.isNotNull(studyWeek)) {
			map.put("studyWeek", studyWeek);
		}
		if (StringTool.isNotNull(subjectCode)) {
			map.put("subjectCode", subjectCode);
		}
		if (StringTool.isNotNull(weekDay)) {
			map.put("weekDay", weekDay);
		}
		if (StringTool.isNotNull(node)) {
			map.put("node", node);
		}
		if (isPublish) {
			map.put("isPublish", "1");
		} else {
			map.put("isPublish", "0");
		}
		NetParam np = new NetParam(this,
				"/classroomqst/getQuestionListByInfoPagination", map, handler,
				1);
		netConnect.addNet(np);
	}

	/**
	 * Fetches the options for the filter dialog; the msgId 2 reply fills subjectListBean,
	 * typeBean, maxWeek and maxNode.
	 */
	private void getSearchData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("type", type);
		NetParam np = new NetParam(this, "/classroomqst/getFilterCondition",
				map, handler, 2);
		netConnect.addNet(np);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_img:
			CommonTool.showLog("subjectListBean ----- "
					+ subjectListBean.size() + " maxWeek == " + maxWeek
					+ " maxNode == " + maxNode);
			// The dialog gets whatever filter data has arrived so far: an empty subject list, zero
			// maxima and a null type array if the msgId 2 reply has not come yet.
			dialog.initQuestionSceachDialog(this, subjectListBean, maxWeek,
					maxNode, typeBean, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							studyWeek = searchConfig.getString("studyWeek", "");
							subjectCode = searchConfig.getString("subjectCode",
									"");
							weekDay = searchConfig.getString("weekDay", "");
							node = searchConfig.getString("node", "");
							// If no type was saved, the default "" replaces the initial "1", and
							// it is still sent because getData puts type in every request.
							type = searchConfig.getString("type", "");
							isPublish = searchConfig.getBoolean("isPublish",
									false);

							refresh();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			// Sizes the dialog to the full display width and 90% of its height, so a 1920-pixel
			// display gives a 1728-pixel dialog.
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = display.getWidth();
			p.height = (int) (display.getHeight() * 0.9);
			dialog.getWindow().setAttributes(p);
			dialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page and fetches it. The msgId 1 handler appends the new page to the
		// rows shown.
		pageIndex++;
		getData();
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			QAResultBean q = listBeans.get(position);
			// An unanswered published question opens AnswerActivity, an unanswered unpublished one
			// opens QuestionActivity, and any other isanswer value opens AnswerActivity. All three
			// use request code 0, so returning triggers the reload in onActivityResult.
			if ("0".equals(q.isanswer)) {
				if ("1".equals(q.isPublish)) {
					Intent intent = new Intent(MyQuestionActivity.this,
							AnswerActivity.class);
					intent.putExtra("questionId", q.questionId);
					MyQuestionActivity.this.startActivityForResult(intent, 0);
				} else {
					// 未解答 可以解答
					Intent intent = new Intent(MyQuestionActivity.this,
							QuestionActivity.class);
					intent.putExtra("questionId", q.questionId);
					MyQuestionActivity.this.startActivityForResult(intent, 0);
				}
			} else {
				// 已解答
				Intent intent = new Intent(MyQuestionActivity.this,
						AnswerActivity.class);
				intent.putExtra("questionId", q.questionId);
				MyQuestionActivity.this.startActivityForResult(intent, 0);
			}
		}
	};

	/**
	 * Clears the rows and notifies the adapter before the request so stale rows disappear at once,
	 * and resets pageIndex so the reply replaces rows instead of appending them.
	 */
	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void titlebuttonclick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_view:
			finish();
			break;
		}
	}

	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleFirst() {
			// Ends the progress indicator and both pull animations, whichever pull started the
			// request.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int msgId, String data) {
			switch (msgId) {
			case 1:
				// Only page 1 clears the list; later pages are appended to it.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<QAResultBean> lists = (ArrayList<QAResultBean>) JsonTool
						.paraseObject(data,
								new TypeToken<ArrayList<QAResultBean>>() {
								}.getType());
				listBeans.addAll(lists);
				adapter.notifyDataSetChanged();
				break;

			case 2:
				try {
					JSONObject jsonObject = new JSONObject(data);
					JSONArray jsonArray = null;
					// 根据问答类型
					if (data.contains("questionTypeList")) {
						jsonArray = jsonObject.getJSONArray("questionTypeList");
						// One extra slot holds the prompt, so three types from the server give an
						// array of four, with the types at indices 1 to 3.
						typeBean = new String[jsonArray.length() + 1];
						typeBean[0] = "请选择类型";
						for (int i = 1; i <= jsonArray.length(); i++) {
							JSONObject jSObj = (JSONObject) jsonArray.get(i - 1);
							typeBean[i] = jSObj.getString("type");
						}
					}
					// 根据科目来选择
					if (data.contains("subjectList")) {
						jsonArray = jsonObject.getJSONArray("subjectList");
						ArrayList<SubjectBean> listBean = (ArrayList<SubjectBean>) JsonTool
								.paraseObject(jsonArray.toString(),
										new TypeToken<ArrayList<SubjectBean>>() {
										}.getType());
						subjectListBean.clear();
						subjectListBean.addAll(listBean);
					}
					// 获取最大周
					String maxweek = jsonObject.getString("maxWeek");
					if (StringTool.isNotNull(maxweek)) {
						maxWeek = Integer.parseInt(maxweek);
					}
					// 获取最大节点
					String maxNode2 = jsonObject.getString("maxNode");
					if (StringTool.isNotNull(maxNode2)) {
						maxNode = Integer.parseInt(maxNode2);
					}
					rightBtn.setOnClickListener(MyQuestionActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 4:
				ExplainBean explainBean = (ExplainBean) JsonTool.paraseObject(
						data, new TypeToken<ExplainBean>() {
						}.getType());
				// A reply without a solutionId shows a toast and opens nothing.
				if (explainBean == null
						|| !StringTool.isNotNull(explainBean.solutionId)) {
					UiTool.showToast(MyQuestionActivity.this, "解答不能进行");
					return;
				}
				// The target screen is looked up by key through UiTool, and a null result means
				// nothing is opened.
				Class<?> clazz = UiTool.getUiClass(MyQuestionActivity.this,
						"uikey_post_explain");
				if (clazz == null) {
					return;
				}
				Intent intent = new Intent(MyQuestionActivity.this, clazz);

				intent.putExtra("explainBean", explainBean);
				MyQuestionActivity.this.startActivityForResult(intent, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void querySolution(String questionId) {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("questionId", questionId);
		NetParam np = new NetParam(this,
				"/classroomqst/querySolutionByQuestionIdAndCard", map, handler,
				4);
		netConnect.addNet(np);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Reloads the filter options and the list from page 1 whatever the request or result code.
		getSearchData();
		refresh();
	}

}
