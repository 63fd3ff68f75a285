/*
 * Lists the user's scores for the year and term picked in two spinners. refresh runs on create, on
 * the query button and on a header pull. It clears the list, resets pageIndex, starts the header
 * refresh indicator and sends the GET_SCORCE_LIST request. A footer pull sends the same request
 * after incrementing pageIndex. The handler replaces the adapter's list with the parsed Score
 * list, and handleFirst stops the progress dialog and both refresh indicators.
 */
package com.evmenia.myschool.score.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.config.UriConfig;
import com.evmenia.myschool.score.entity.Score;
import com.evmenia.myschool.score.entity.SpinnerItem;
import com.evmenia.myschool.score.ui.adapter.ScoreAdapter;
import com.evmenia.myschool.score.ui.utils.DataUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 成绩列表
 */
public class ScoreActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private ArrayList<Score> listBeans = new ArrayList<Score>();
	private PullToRefreshView pullToRefreshView;
	private Spinner spTermyear;  // 学年选择
	private Spinner spTerm;      // 学期选择
	private Button btScoreQuery; // 查询按钮
	private ScoreAdapter adapter;
	private ListView lvScore;

	/**
	 * Reset to 1 by refresh and incremented on each footer pull.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myschool_score);
		((TextView)findViewById(R.id.tv_common_title)).setText("我的成绩");

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		init();
		// Called after init because refresh relies on the adapter and spinners set up there.
		refresh();
	}
	
	
	private void init() {
		if (pullToRefreshView != null) {
			pullToRefreshView.setOnHeaderRefreshListener(this);
			pullToRefreshView.setOnFooterRefreshListener(this);
		}
		spTermyear = (Spinner)findViewById(R.id.sp_termyear);
		spTerm = (Spinner)findViewById(R.id.sp_term);
		btScoreQuery = (Button)findViewById(R.id.btn_score_query);
		lvScore = (ListView)findViewById(R.id.lv_score);
		// The spinner items must be SpinnerItem objects, since getScoreData casts the selected
		// items to that type.
		ArrayAdapter adapterYear = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
				DataUtil.getTermYear(15));
		ArrayAdapter adapterterm = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
					DataUtil.getTerm());
		spTermyear.setAdapter(adapterYear);
		spTerm.setAdapter(adapterterm);

		DataUtil.setSelectOption(adapterYear, spTermyear);
		btScoreQuery.setOnClickListener(this);
		adapter = new ScoreAdapter(this, listBeans);

		lvScore.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_score_query) {   // 成绩查询
			refresh();
		}
		
	}
	
	// 刷新成绩数据
	private void getScoreData() {
		// 获取年份 学期
		SpinnerItem yearItem = (SpinnerItem)spTermyear.getSelectedItem();
		SpinnerItem termItem = (SpinnerItem)spTerm.getSelectedItem();
		// The year key must be an integer string. For example, "2015" sends startTime "2015" and
		// endTime "2016". A non-numeric key throws NumberFormatException.
		String year = yearItem.getKey();
		String term = termItem.getKey();
		// 显示加载对话框
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword()); 
		params.put("startTime", year);
		params.put("endTime", (Integer.parseInt(year) + 1) + "");
		params.put("term", term);
		// The parameters, token included, are sent as one JSON object in the params query
		// parameter of the URL, not as a separate map to NetParam.
		String paramJsonStr = new JSONObject(params).toString();
		paramJsonStr = "?params=" + paramJsonStr;
		NetParam param = new NetParam(ScoreActivity.this, UriConfig.GET_SCORCE_LIST + paramJsonStr, handler, 1);
		netConnect.addNet(param);
	}
	
	
	public BaseHandler handler = new BaseHandler(this) {
		
		@Override
		public void handleMsg(int what, String resultReturn) {
			switch (what) {
			case 1:
				// The list is replaced, not appended, so a footer load shows only the newly
				// returned rows.
				listBeans.clear();
				ArrayList<Score> data = (ArrayList<Score>)JsonTool.paraseObject(resultReturn, 
						new TypeToken<ArrayList<Score>>(){}.getType());
				listBeans.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void handleFirst() {
			// Both indicators are stopped because the handler cannot tell whether a header or a
			// footer pull started the request.
			closeProgress();
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getScoreData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh() {
		// Clearing and notifying first removes the old rows from view while the request is in
		// flight.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getScoreData();
	}
}
