/*
 * Shows a student's course scores for one academic year and term as a bar chart and a list, with
 * credit totals in the list header. On creation it requests the available years (request 3) and
 * the credit summary (request 2). The years fill the spinner, and choosing a spinner entry sets
 * year and calls refresh, which requests the score list (request 1). The shared handler routes
 * each reply by its request number, and every request reads year and team. Tapping a row shows a
 * dialog picked by whether the total score reaches 60, then opens the detail screen a second
 * later.
 */
package com.evmenia.myschool.score.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.entity.ScoreDateBean;
import com.evmenia.myschool.score.ui.adapter.ScoreListAdapter;
import com.evmenia.myschool.score.ui.view.BarChartPanel;
import com.evmenia.myschool.score.ui.view.ScoreDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScoreListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	/**
	 * Filled only by replies to request 1; refresh and the year reply both clear it.
	 */
	private ArrayList<BarChartBean> listBeans = new ArrayList<BarChartBean>();
	private ArrayList<ScoreDateBean> dateBeans = new ArrayList<ScoreDateBean>();
	private ScoreListAdapter adapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	private BarChartPanel chart;
	/**
	 * Second half of the chosen academic-year label, empty until the spinner reports a selection;
	 * while it is empty, initYearAndTeam derives the term from the month.
	 */
	private String year = "";
	/**
	 * Sent as "term" and is always 1 or 2; the top-right button flips it.
	 */
	private int team = 1;
	private TextView getCreditNumText,totalCreditNumText,subjectNumText;
	private ScoreDialog dialog;
	private BarChartBean bean;
	private ImageView rightBtn;// 右上角按钮
	private Spinner yearSpinner;
	private String[] spinnerArray;
	private ArrayAdapter<String> yearAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		initView();
		getDateData();
		getCreditData();
	}

	private void initView() {
		yearSpinner = (Spinner) findViewById(R.id.year_spinner);
		dialog = new ScoreDialog(this, R.style.dialog);
		chart = (BarChartPanel) findViewById(R.id.chart);
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_score_list_head, null);
		
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.scoreList);
		adapter = new ScoreListAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);// 右侧可见按钮
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.score_icon_up));
		rightBtn.setOnClickListener(this);
		listView.setOnItemClickListener(listener);
		
		// The header takes list position 0, which is why item clicks subtract one; its text views
		// are looked up on the inflated header, not on the activity layout.
		listView.addHeaderView(view);
		getCreditNumText = (TextView) view.findViewById(R.id.geted_score);
		totalCreditNumText = (TextView) view.findViewById(R.id.total_score);
		subjectNumText = (TextView) view.findViewById(R.id.subject_num);
		
	}

	public void titlebuttonclick(View view) {
		if (view.getId() == R.id.left_view) {
			finish();
		}
	}

	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	};

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 包含列表头部，所以数据下标为 position - 1
			if (position >= 1) {
				bean = listBeans.get(position - 1);
				// up is 1 only when zcj parses to at least 60, e.g. "59.5" gives 0 and "60" gives
				// 1; an empty zcj leaves it at 0.
				int up = 0;
				if (StringTool.isNotNull(bean.zcj)) {
					Float score = Float.valueOf(Float.parseFloat(bean.zcj));
					up = score >= 60 ? 1 : 0;
				}
				dialog.initImageView(ScoreListActivity.this, up);
				dialog.show();
				// The detail screen opens 1000 ms later while the dialog shows; the runnable reads
				// the bean field when it runs, so another tap within that second changes which
				// bean is sent.
				mhandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(ScoreListActivity.this, ScoreDetailActivity.class);
						intent.putExtra("barChartBean", bean);
						ScoreListActivity.this.startActivity(intent);
						dialog.dismiss();
					}
				}, 1000);
			}
		}
	};

	/**
	 * Requests the score list for the current year and term; request number 1 routes the reply to
	 * case 1 of handler. initYearAndTeam runs first so that an unset year still yields a
	 * month-based term.
	 */
	private void getData() {
		showProgress();
		initYearAndTeam();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("year", year);// 年
		params.put("term", team + "");// 1或则2学期
		NetParam param = new NetParam(this, "/scoremanageapi/courseScoreInfo", params, handler, 1);
		netConnect.addNet(param);
	}

	/**
	 * Uses the same year and term as getData but asks for the credit summary (request 2) with an
	 * empty course code; unlike the other two requests it shows no progress.
	 */
	private void getCreditData() {
		initYearAndTeam();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("year", year);// 年
		params.put("term", team + "");// 1或则2学期
		params.put("kcdm", "");// 课程代码
		NetParam param = new NetParam(this, "/scoremanageapi/countNum", params, handler, 2);
		netConnect.addNet(param);
	}
	/**
	 * Sends only the token; the reply (request 3) supplies the academic years for the spinner.
	 */
	private void getDateData() {
		showProgress();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam param = new NetParam(this, "/scoremanageapi/queryYear", params, handler, 3);
		netConnect.addNet(param);
	}
	/**
	 * Expects a countScourseCredit object; a missing object or key throws inside the try, so the
	 * fields after it stay unchanged. For sumxf "12.5" the label reads 12.5学分.
	 */
	private void parseCreditDate (String detail)
	{
		CommonTool.showLog("detail ---- " + detail);
		try {
			JSONObject object = new JSONObject(detail);
			JSONObject obj = object.getJSONObject("countScourseCredit");
			if (obj != null) {
				if (StringTool.isNotNull(obj.getString("sumxf"))) {
					getCreditNumText.setText(obj.getString("sumxf")+"学分");
				}
				if (StringTool.isNotNull(obj.getString("countScourse"))) {
					subjectNumText.setText("共"+obj.getString("countScourse")+"科成绩");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleFirst() {
			closeProgress();// 关闭进度条

			pullToRefreshView.onFooterRefreshComplete();// 关闭底部刷新进度条
			pullToRefreshView.onHeaderRefreshComplete();// 关闭头部刷新进度条
		}

		@Override
		public void handleMsg(int what, String msg) {

			switch (what) {
			case 1:
				// Each reply replaces the list instead of appending, so the chart and the list
				// show only the latest response.
				listBeans.clear();
				ArrayList<BarChartBean> list = (ArrayList<BarChartBean>) JsonTool.paraseObject(msg,
						new TypeToken<ArrayList<BarChartBean>>() {
					
		    		}.getType());
				listBeans.addAll(list);
				adapter.notifyDataSetChanged();
				
				chart.setData(listBeans);
				chart.invalidate();// 刷新柱状图
				break;
			case 2:
				parseCreditDate(msg);
				break;
			case 3:
				// Years are appended to dateBeans, and initData then rebuilds the spinner from the
				// whole list.
				listBeans.clear();
				ArrayList<ScoreDateBean> list1 = (ArrayList<ScoreDateBean>) JsonTool.paraseObject(msg,
						new TypeToken<ArrayList<ScoreDateBean>>() {
		    		}.getType());
				dateBeans.addAll(list1);
				initData();
				break;	
			}
			
		};

		// Runs when any of the three requests fails and rebuilds the spinner from whatever years
		// are already loaded.
		public void handleError() {
			super.handleError();
			initData();
		};
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex += 1;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	/**
	 * Resets paging and empties the list before the request, so the old rows disappear while the
	 * new ones load.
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
		// Toggles the term between 1 and 2 with the matching arrow icon, then reloads with the
		// current year.
		if (v.getId() == R.id.right_img) {
			CommonTool.showLog("team ------------- " + team);
			if (team == 1) {
				rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.score_icon_down));
				team = 2;
			} else {
				rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.score_icon_up));
				team = 1;
			}
			refresh();
		}
	}
	
	/**
	 * Builds one label per dateBeans entry in the same order, so spinner position pos maps
	 * directly to dateBeans.get(pos).
	 */
	private void initData()
	{
		spinnerArray = new String[dateBeans.size()];
		for (int i = 0; i < dateBeans.size(); i++) {
			spinnerArray[i] = dateBeans.get(i).xn + "年成绩分布图";
		}
		
		yearAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,spinnerArray);  
		yearSpinner.setAdapter(yearAdapter);
		
		if(StringTool.isNotNull(year))
		{
			// No break, so the last label ending its range with year is the one selected.
			for (int i = 0; i < spinnerArray.length; i++) {
				// For year "2017", the label "2016-2017年成绩分布图" contains "-2017年" and is selected.
				if (spinnerArray[i].contains("-" + year + "年")) {
					yearSpinner.setSelection(i);
				}
			}
		}
		// Android's Spinner reports its initial selection after layout, so this listener is also
		// what starts the first score-list request.
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (spinnerArray != null && spinnerArray.length > 0) {
					if (pos >= 0 ) {
					ScoreDateBean itemA = dateBeans.get(pos);
					if (itemA != null && StringTool.isNotNull(itemA.xn)) {
						// For xn "2016-2017" year becomes "2017"; an xn without a dash leaves year
						// unchanged but still refreshes.
						String [] item1 = itemA.xn.split("-");
						if (item1 != null && item1.length > 1) {
							year = item1[1];
						}
						
						refresh();
					}
					
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {
				
			}
			});
	}
	
	/**
	 * Acts only when no year has been chosen: months before 7 give term 1 with the up icon, later
	 * months give term 2 with the down icon, e.g. month 9 yields term 2. Once a year is set, the
	 * term the user toggled is kept.
	 */
	private void initYearAndTeam()
	{
		if (!StringTool.isNotNull(year)) {
			if (StringTool.getCurrentMonth() < 7) {
				team = 1;
				rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.score_icon_up));
			} else {
				team = 2;
				rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.score_icon_down));
			}
		}
	}
}
