/*
 * Shows the student's own sign-in records as a paged, pull-to-refresh list, filtered by subject
 * name, week and sign state. On creation it first asks the server for the current study week
 * (request 2). That reply builds the filter dialog and then starts the first list load (request 1)
 * through refresh. One shared handler receives both replies, keyed by request id, and the isPush
 * flag tells it whether a reply appends the next page or replaces the list. After a list reply is
 * parsed, a non-empty search term is saved to a local history database, and the search, cancel,
 * close and filter buttons swap visibility as search focus and state change.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.NumberUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.myschool.comprehensivesign.entity.student.SignInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.adapter.student.MySignAdapter;
import com.evmenia.myschool.comprehensivesign.ui.view.HistoryEdit;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;
import com.evmenia.myschool.comprehensivesign.utils.SearchHistoryDatabase;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySignActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, android.view.View.OnClickListener {

	/**
	 * Starts at 1; refresh resets it to 1 and a footer pull increments it before the request is
	 * sent.
	 */
	private int pageIndex = 1;// 页码
	private int pageSum = 10;// 每页条数
	private ListView listView;// 列表
	private PullToRefreshView pullToRefreshView;// 下拉列表
	private ArrayList<SignInfoBean> listBeans = new ArrayList<SignInfoBean>();// 数据列表
	private MySignAdapter adapter;// 适配器
	private ImageView emptyImg;// 空页面
	private HistoryEdit searchText;
	/**
	 * Sent as the subject filter. It is set from the intent extra, so it may be null if that extra
	 * is absent, and later from the search box; the week filter and the close button clear it.
	 */
	private String subjectName = "";// 课程名
	/**
	 * Empty means all weeks; otherwise it holds a 1-based index into NumberUtils.weekData, as a
	 * string.
	 */
	private String week = "";
	/**
	 * Chinese state label read from the filter preferences and turned into a numeric code in
	 * getData.
	 */
	private String signStateStr = "";
	private TextView cancleBtn;// 取消按钮
	private ImageButton chooseBtn;// 筛选按钮
	private SignDialog dialog;//筛选对话框
	/**
	 * This is the dialog the filter button shows; it is built from the current week once request 2
	 * answers.
	 */
	private SignDialog choosedialog;//筛选对话框
	private boolean getShowData = false;
	private TextView rightBtn;
	private TextView closeBtn;// 关闭按钮
	private SearchHistoryDatabase searchDB;// 历史记录
	private ArrayList<HistoryBean> historyBeanList;
	/**
	 * Stays 0 until the week reply parses; onClick uses a value above 0 to decide between showing
	 * the dialog and asking for the week again.
	 */
	private int currentWeekInt = 0;
	/**
	 * True from a footer pull until its reply is handled, so that reply appends instead of
	 * replacing the list.
	 */
	private boolean isPush = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comsign_activity_my_sign);
		initView();
		getChooseData();
	}

	public void initView() {
		subjectName = getIntent().getStringExtra("subjectName");
		TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("我的签到");
		findViewById(R.id.title_line).setVisibility(View.GONE);
		choosedialog = new SignDialog(this, R.style.dialog);
		dialog = new SignDialog(this, R.style.choose_dialog);
		rightBtn = (TextView) findViewById(R.id.saveTv);
		cancleBtn = (TextView) findViewById(R.id.cancle_btn);
		closeBtn = (TextView) findViewById(R.id.close_btn);
		chooseBtn =(ImageButton) findViewById(R.id.condition_choose_btn);
		emptyImg = (ImageView) findViewById(R.id.empty_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("反馈问题");
		rightBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		searchText = (HistoryEdit) findViewById(R.id.search_course_btn);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.my_sign_list);
		adapter = new MySignAdapter(MySignActivity.this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		searchDB = new SearchHistoryDatabase(this);
		// The helper's onCreate is called directly on the opened database before the history rows
		// are read into the search box.
		SQLiteDatabase searchDatabase = searchDB.getWritableDatabase();
		if (searchDatabase != null) {
			searchDB.onCreate(searchDatabase);
			historyBeanList = searchDB.selectEntityTable();
			searchText.initDeleteListener(searchDB);
			searchText.initView();
			searchText.setData(historyBeanList);
		}
		initListener();
	}

	/**
	 * Sends the list query for pageIndex with the current filters; the reply arrives in handler
	 * case 1.
	 */
	public void getData() {
		showProgress();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("subjectName", subjectName);
		paramMap.put("week", week);
		String signStatus = "";
		// Example: the label "迟到" becomes "2". An unrecognised label leaves signStatus empty.
		if (StringTool.isNotNull(signStateStr)) {// 出勤：1；未签到：0；请假：3；迟到：2；旷课：4
			if (signStateStr.equals("出勤")) {
				signStatus = "1";
			} else if (signStateStr.equals("请假")) {
				signStatus = "3";
			} else if (signStateStr.equals("迟到")) {
				signStatus = "2";
			} else if (signStateStr.equals("未签")) {
				signStatus = "0";
			} else if (signStateStr.equals("旷课")) {
				signStatus = "4";
			}
			paramMap.put("signStatus", signStatus);
		}
		// Put again unconditionally, so with no state filter an empty signStatus is still sent.
		paramMap.put("signStatus", signStatus);
		paramMap.put("page", pageIndex);
		paramMap.put("rows", pageSum);
		NetParam netParam = new NetParam(this, "/coursesignapi/queryCourseSignList", paramMap, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void getChooseData(){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		// Request code 2 routes the reply to the week branch of the handler.
		NetParam netParam = new NetParam(this, "/coursesignapi/getCurrentStudyWeek", paramMap, handler, 2);
		netConnect.addNet(netParam);
	}

	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int what, String msgValue) {
			switch (what) {
			case 1:
				try {
					// A fresh load drops old items; an appended page keeps them.
					if (!isPush) {
						listBeans.clear();
					}
					JSONObject json = new JSONObject(msgValue);
					json = json.getJSONObject("mySignList");
					ArrayList<SignInfoBean> data = (ArrayList<SignInfoBean>) JsonTool.paraseObject(json.getJSONArray("resultList").toString(),
							new TypeToken<ArrayList<SignInfoBean>>() {
							}.getType());
					// Only a fresh load with no rows shows the empty image. An appended page
					// always keeps the list visible.
					if (!isPush) {
						if (data != null && data.size() > 0) {
							pullToRefreshView.setVisibility(View.VISIBLE);
							emptyImg.setVisibility(View.GONE);
							listBeans.addAll(data);
							adapter.notifyDataSetChanged();
						} else {
							pullToRefreshView.setVisibility(View.GONE);
							emptyImg.setVisibility(View.VISIBLE);
						}
					} else {
						pullToRefreshView.setVisibility(View.VISIBLE);
						emptyImg.setVisibility(View.GONE);
						listBeans.addAll(data);
						adapter.notifyDataSetChanged();
					}
					// The search term enters the history only after the reply parsed without an
					// exception, and the box is then reloaded from the database.
					if(StringTool.isNotNull(subjectName)){
						HistoryBean bean=new HistoryBean();
						bean.name=subjectName;
						searchDB.insertEntityTable(bean);
						historyBeanList=searchDB.selectEntityTable();
						searchText.setData(historyBeanList);
					}

				    if (isPush) {
				    	isPush = false;
				    }

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(msgValue);
					String currentWeek = json.getString("currentWeek");
					if(StringTool.isNotNull(currentWeek)){
						// If this parse or the JSON read throws, the exception is caught and the
						// list still loads at the refresh after the try block.
						currentWeekInt = Integer.parseInt(currentWeek);
						// The confirm callback reads the chosen conditions back from the
						// "chooseConditionConfig" preferences and reloads from page 1.
						choosedialog.initSignChooseDialog(currentWeekInt, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								choosedialog.dismiss();
								SharedPreferences chooseConditionSP =context.getSharedPreferences("chooseConditionConfig", MODE_PRIVATE);
								//筛选条件的周
								String chooseTimeStr =chooseConditionSP.getString("timeCondition", "");
								if(StringTool.isNotNull(chooseTimeStr)){
									if (chooseTimeStr.equals("全部")) {
										week = "";
									}else{
										// Example: if the choice equals weekData[2], week becomes
										// "3" and subjectName is cleared, so the week filter
										// replaces a text search. If nothing matches, week keeps
										// its previous value.
										for (int i = 0; i < NumberUtils.weekData.length; i++) {
											if(chooseTimeStr.equals(NumberUtils.weekData[i])){
												week = i+1+"";
												subjectName = "";
											}
										}
									}
								}
								
								// An empty stored value means no state filter in getData.
								signStateStr = chooseConditionSP.getString("stateCondition", "");// 获取其值
								refresh();
							}

							
						}, 2);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not the week reply parsed, which makes this the first list load
				// after onCreate.
				refresh();
				break;
			default:
				break;
			}
			
		}
		@Override
		public void handNullMsg(int what) {
			super.handNullMsg(what);
				// An empty reply to the week request still triggers the list load.
				if (what == 2) {
					refresh();
					return;
				}
				// An empty reply to an appended page leaves the items already shown.
				if (isPush) {
					isPush = false;
					return;
				}
				// An empty reply for a fresh list load shows the empty image.
				pullToRefreshView.setVisibility(View.GONE);
				emptyImg.setVisibility(View.VISIBLE);
		}
		@Override
		public void handleFirst() {
			// Runs for replies from both requests; it ends the progress dialog and both pull
			// animations.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: while page 1 is shown, pulling up requests page 2 with isPush true, so the
		// reply appends.
		pageIndex++;
		isPush = true;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * Clears the list at once and shows the header spinner, so stale rows vanish before the new
	 * page arrives.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.condition_choose_btn) {
			// The dialog is anchored to the right at 80% of the screen width and 95% of its
			// height; on a 1080x1920 display that gives 864x1824.
			if (currentWeekInt>0) {
				Display display = this.getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams params =choosedialog.getWindow().getAttributes();
				params.gravity = Gravity.RIGHT;
				params.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕的0.8
				params.height = (int) (display.getHeight() * 0.95); // 高度为屏幕的0.95
				choosedialog.getWindow().setAttributes(params); // 设置生效
				choosedialog.show();
			}else{
				// With the week still unknown it asks again, and that reply also reloads the list.
				getChooseData();
			}
		}else if(v.getId() == R.id.saveTv){
			Intent intent=new Intent(this,ReportQuestionActivit.class);
			startActivity(intent);
		}else if (v.getId() == R.id.cancle_btn) {
			// Cancel hides the keyboard and clears the box, but it keeps subjectName, so the last
			// search stays applied.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			searchText.setText("");
			searchText.clearFocus();
			searchText.closeDialog();
			cancleBtn.setVisibility(View.GONE);
			cancleBtn.setVisibility(View.GONE);
			chooseBtn.setVisibility(View.VISIBLE);
			chooseBtn.setOnClickListener(this);
		} else if (v.getId() == R.id.close_btn) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			searchText.setText("");
			searchText.clearFocus();
			closeBtn.setVisibility(View.GONE);
			closeBtn.setOnClickListener(null);
			cancleBtn.setVisibility(View.GONE);
			cancleBtn.setOnClickListener(null);
			chooseBtn.setVisibility(View.VISIBLE);
			chooseBtn.setOnClickListener(this);
			// Close drops the subject filter without reloading; the next refresh runs unfiltered
			// by subject.
			subjectName = "";
		}
	}
	
	private void initListener() {
		searchText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 键盘enter拦截
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}
					// The week is cleared so a subject search covers all weeks.
					subjectName = searchText.getText().toString(); // 获取搜索关键字
					week ="";
					searchText.closeDialog();
					closeBtn.setVisibility(View.VISIBLE);
					closeBtn.setOnClickListener(MySignActivity.this);
					cancleBtn.setVisibility(View.GONE);
					cancleBtn.setOnClickListener(null);
					chooseBtn.setVisibility(View.VISIBLE);
					chooseBtn.setOnClickListener(MySignActivity.this);
					refresh();
				}
				return false;
			}
		});

		searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Both branches show cancel and hide the filter button; only gaining focus hides
				// close, and only losing it closes the history dropdown.
				if (hasFocus) {
					cancleBtn.setVisibility(View.VISIBLE);
					cancleBtn.setOnClickListener(MySignActivity.this);
					chooseBtn.setVisibility(View.GONE);
					chooseBtn.setOnClickListener(null);
					closeBtn.setVisibility(View.GONE);
					closeBtn.setOnClickListener(null);
				} else {
					cancleBtn.setVisibility(View.VISIBLE);
					cancleBtn.setOnClickListener(MySignActivity.this);
					chooseBtn.setVisibility(View.GONE);
					chooseBtn.setOnClickListener(null);
					searchText.closeDialog();
				}
			}
		});
		
		cancleBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

}
