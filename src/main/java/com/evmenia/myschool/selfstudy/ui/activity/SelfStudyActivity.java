/*
 * Self-study screen where the user picks an academic year and a term in two spinners and sees the
 * matching records in a list. Data loads once when the screen is created and again on each query
 * button tap. The request is sent through netConnect with request code 1, and the reply reaches
 * the handler's handleMsg with what equal to 1. There the JSON is parsed into a SelfStudy list and
 * shown with SelfStudyAdapter. handler and netConnect come from BaseActivity.
 */
package com.evmenia.myschool.selfstudy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.SpinnerItem;
import com.evmenia.myschool.score.ui.adapter.ScoreAdapter;
import com.evmenia.myschool.score.ui.utils.DataUtil;
import com.evmenia.myschool.selfstudy.entity.SelfStudy;
import com.evmenia.myschool.selfstudy.ui.adapter.SelfStudyAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自主学习
 * 
 */
public class SelfStudyActivity extends BaseActivity implements
		OnClickListener {
	private Spinner spTermyear, spTerm;
	private Button btSubjectQuery;
	private ListView lvScore;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfstudy);

		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("自主学习");

		// 初始化控件，加载数据
		init();
	}

	// 初始化控件，加载数据
	private void init() {
		spTermyear = (Spinner) findViewById(R.id.sp_sub_termyear);
		spTerm = (Spinner) findViewById(R.id.sp_sub_term);
		btSubjectQuery = (Button) findViewById(R.id.btn_sub_query);
		lvScore = (ListView) findViewById(R.id.lv_sub_score);

		// 设置下拉框数据源适配器
		ArrayAdapter<SpinnerItem> termyearArray = new ArrayAdapter<SpinnerItem>(
				this, android.R.layout.simple_spinner_item,
				DataUtil.getTermYear(15));
		ArrayAdapter<SpinnerItem> termArray = new ArrayAdapter<SpinnerItem>(
				this, android.R.layout.simple_spinner_item, DataUtil.getTerm());
		// setSelectOption runs after the adapter is attached, because it picks an item from that
		// adapter for the spinner.
		spTermyear.setAdapter(termyearArray);
		spTerm.setAdapter(termArray);
		// 设置自动选定
		DataUtil.setSelectOption(termyearArray, spTermyear);

		// 添加监听事件
		btSubjectQuery.setOnClickListener(this);

		// 初始化handler，定义网络请求返回消息处理方法
		// Handler消息处理
		handler = new BaseHandler(this) {
			// 接收到消息后处理
			@Override
			public void handleMsg(int what, String rev) {
				super.handleMsg(what, rev);
				// what 1 matches the request code passed to NetParam in getScoreFromServer. Other
				// codes get only the base handling.
				if (what == 1) {
					// 请求成功后返回
					Type subjectType = new TypeToken<ArrayList<SelfStudy>>() {
					}.getType();
					ArrayList<SelfStudy> selfstudyList = (ArrayList<SelfStudy>) JsonTool
							.paraseObject(rev, subjectType);
					// A null or empty result installs an empty ScoreAdapter, so rows from an
					// earlier query are cleared.
					if (selfstudyList != null && selfstudyList.size() > 0) {
						SelfStudyAdapter selfstudyAdapter = new SelfStudyAdapter(SelfStudyActivity.this, selfstudyList);
						lvScore.setAdapter(selfstudyAdapter);
					} else {
						ScoreAdapter scoreAdapter = new ScoreAdapter(SelfStudyActivity.this, new ArrayList<>());
						lvScore.setAdapter(scoreAdapter);
					}
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
			}
		};
		// The first request is sent only after handler is assigned, because NetParam carries the
		// handler that receives the reply.
		getSubjectData();
	}

	@Override
	public void onClick(View v) {
		// 判断点击的控件
		switch (v.getId()) {
		case R.id.btn_sub_query:
			getSubjectData();
			break;
		default:
			break;
		}
	}

	// 获取课程数据
	private void getSubjectData() {
		// 获取当前所选的学年、学期
		SpinnerItem termyear = (SpinnerItem) spTermyear.getSelectedItem();
		SpinnerItem term = (SpinnerItem) spTerm.getSelectedItem();
		// Both keys come from the selected SpinnerItem objects. The year key must parse as an
		// integer, or Integer.parseInt throws.
		String termyear_key = termyear.getKey();
		String term_key = term.getKey();

		// The end time is the start year plus one, so a start key of "2015" sends "2016".
		getScoreFromServer(termyear_key,
				(Integer.parseInt(termyear_key) + 1) + "", term_key);
	}

	/** 从服务器获取数据 */
	private void getScoreFromServer(String startTime, String endTime,	String term) {
		// 设置请求参数
		Map<String, String> params = new HashMap<String, String>();
		String token = GlobalParams.getUserPassword();
		// token, startTime, endTime and term are posted to /appapi/querySubject. The token is read
		// from GlobalParams.getUserPassword().
		params.put("token", token);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("term", term);

		// 创建带参的NetParam对象
		NetParam param = new NetParam(this,
				"/appapi/querySubject", params, handler,
				1);
		// 向网络连接添加net
		netConnect.addNet(param);
		
	}
}
