/*
 * Shows one course's score details and the class's score distribution. onCreate reads the
 * BarChartBean extra, prepares a ScoreDialog flagged pass or fail, and calls initView. initView
 * derives the year and term from xnxqh before getData sends them with the course code to
 * GET_COUNT_SCALE. The handler stores the returned bands, and initDate then fills the pie chart,
 * the course fields and the per-band head counts. It also sums the bands into passed and failed
 * totals.
 */
package com.evmenia.myschool.score.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.config.UriConfig;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.view.PieChart;
import com.evmenia.myschool.score.ui.view.ScoreDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 成绩详情
 */
public class ScoreDetailActivity extends BaseActivity{
	
	private TextView pieScale1, pieScale2, pieScale3, pieScale4, pieScale5, pieScale6;
	/**
	 * Recomputed from zero on every initDate call.
	 */
	private int passNum, unpassNum;
	private TextView scoreText, dateText, subjectText, noralScoreText, examScoreText, creditText;
	private TextView passNumText, unpassNumText;
	private ArrayList<BarChartBean> listBeans = new ArrayList<BarChartBean>();
	/**
	 * These defaults are sent as they are when xnxqh has fewer than three dash-separated pieces.
	 */
	private String year = "", team = "1";
	private BarChartBean barChartBean;

	private ScoreDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);
		// The extra must be present, because its zcj field is read below without a null check.
		barChartBean = (BarChartBean)getIntent().getSerializableExtra("barChartBean");
		dialog = new ScoreDialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		// 当前成绩是否及格 1及格 0不及格
		int isPass = 0;
		// A non-empty total score of 60 or more counts as a pass. For example, "60" gives 1 and
		// "59.5" gives 0. A non-numeric value throws NumberFormatException.
		if (StringTool.isNotNull(barChartBean.zcj) && Float.valueOf(Float.parseFloat(barChartBean.zcj)) >= 60f) {
			isPass = 1;
		}
		dialog.initImageView(this, isPass);
		// initView must run before getData, since it sets the year and team that getData sends.
		initView();
		CommonTool.showLog("dialog.setOnShowListener ----------- 2");
		getData();
	}
	
	private void initView(){
		((TextView)findViewById(R.id.tv_common_title)).setText("成绩详情");
		
		pieScale1 = (TextView)findViewById(R.id.pie_color_num1);
		pieScale2 = (TextView)findViewById(R.id.pie_color_num2);
		pieScale3 = (TextView)findViewById(R.id.pie_color_num3);
		pieScale4 = (TextView)findViewById(R.id.pie_color_num4);
		pieScale5 = (TextView)findViewById(R.id.pie_color_num5);
		
		scoreText = (TextView)findViewById(R.id.score_text);
		subjectText = (TextView)findViewById(R.id.subject_name_text);
		dateText = (TextView)findViewById(R.id.date_text);
		noralScoreText = (TextView)findViewById(R.id.normal_score_text);
		examScoreText = (TextView)findViewById(R.id.exam_score_text);
		creditText = (TextView)findViewById(R.id.credit_text);

		passNumText = (TextView)findViewById(R.id.passed_num);
		unpassNumText = (TextView)findViewById(R.id.unpass_num);

		if (barChartBean != null && StringTool.isNotNull(barChartBean.xnxqh)) {
			String[] dateStrArr = barChartBean.xnxqh.split("-");
			// For example, xnxqh "2015-2016-1" gives year "2016" and team "1".
			if (dateStrArr != null && dateStrArr.length >= 3) {
				year = dateStrArr[1];
				team = dateStrArr[2];
			}
		}
	}
	
	// 初始化数据
	private void initDate(){
		unpassNum = 0;
		passNum = 0;
		PieChart pieChart = (PieChart)findViewById(R.id.pie_chart);
		// The chart receives every returned band, including any whose countScale the loop below
		// ignores.
		pieChart.setPieItems(listBeans);

		// 初始化基础数据
		if (barChartBean != null) {
			// 获取成绩
			if (StringTool.isNotNull(barChartBean.zcj)) scoreText.setText(barChartBean.zcj);
			if (StringTool.isNotNull(barChartBean.kcmc)) subjectText.setText(barChartBean.kcmc);
			// This total-score text is overwritten by the term text below whenever xnxqh is
			// non-empty.
			if (StringTool.isNotNull(barChartBean.zcj)) dateText.setText(barChartBean.zcj);
			if (StringTool.isNotNull(barChartBean.pscj)) noralScoreText.setText(barChartBean.pscj + "分");
			if (StringTool.isNotNull(barChartBean.kscj)) examScoreText.setText(barChartBean.kscj + "分");
			if (StringTool.isNotNull(barChartBean.xf)) creditText.setText(barChartBean.xf + "分");
			if (StringTool.isNotNull(barChartBean.xnxqh)) {
				String[] dateStrArr = barChartBean.xnxqh.split("-");
				String xnxq = "";
				if (dateStrArr != null && dateStrArr.length >= 3) {
					// For example, "2015-2016-1" shows "2015-2016上学期". Any non-empty third piece
					// other than "1" shows 下学期.
					xnxq += dateStrArr[0] + "-" + dateStrArr[1];
					if (StringTool.isNotNull(dateStrArr[2])) {
						if (dateStrArr[2].equals("1")) {
							xnxq += "上学期";
						} else {
							xnxq += "下学期";
						}
					}
				}
				dateText.setText(xnxq);
			}
		}

		// Only the exact labels "0-60" to "90-100" count. "0-60" goes to the failed total and the
		// other four go to the passed total. For example, bands 0-60:3, 60-70:5 and 90-100:2 give
		// 3 failed and 7 passed. A non-numeric countPeopleNum throws NumberFormatException.
		for (BarChartBean bean : listBeans) {
			if (StringTool.isNotNull(bean.countScale)) {
				if ("0-60".equals(bean.countScale)) {
					// 不通过人数
					pieScale1.setText(bean.countPeopleNum + "人");
					unpassNum += Integer.parseInt(bean.countPeopleNum);
				} else if ("60-70".equals(bean.countScale)) {
					// 通过人数
					pieScale2.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
				} else if ("70-80".equals(bean.countScale)) {
					// 通过人数
					pieScale3.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
				} else if ("80-90".equals(bean.countScale)) {
					// 通过人数
					pieScale4.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
				} else if ("90-100".equals(bean.countScale)) {
					// 通过人数
					pieScale5.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
				}
			}
		}
		// 设置值
		passNumText.setText("已通过人数:" + passNum + "人");
		unpassNumText.setText("未通过人数:" + unpassNum + "人");
	}
	
	 BaseHandler handler = new BaseHandler(this){

			@Override
			public void handleMsg(int what, String resultReturn) {
				switch (what) {
				// 成绩数据
				case 1:
					// Cleared first so each response replaces the bands rather than adding to
					// them.
					listBeans.clear();
					ArrayList<BarChartBean> beans = (ArrayList<BarChartBean>)JsonTool.paraseObject(resultReturn,
							new TypeToken<ArrayList<BarChartBean>>(){}.getType());
					listBeans.addAll(beans);
					initDate();
					break;
				case 2:
					CommonTool.showLog("detail ---- " + resultReturn);
					try {
						JSONObject object = new JSONObject(resultReturn);
						object.getString("countPassPeopleNum");
						object.getString("countFailPeopleNum");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Closes the progress dialog opened in getData.
				closeProgress();
			}
		 };
	

	// 获取数据
	public void getData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("year", year);
		params.put("term", team);
		String kcdm = "";
		// An empty course code is sent when the bean has none.
		if (barChartBean != null && StringTool.isNotNull(barChartBean.kcdm)) {
			kcdm = barChartBean.kcdm;
		} 
		params.put("kcdm", kcdm);
		// The what value 1 sends the response to case 1, which redraws through initDate.
		NetParam param = new NetParam(this, UriConfig.GET_COUNT_SCALE, params, handler, 1);
		netConnect.addNet(param);
	}

	 
	public void titlebuttonclick(View button) {
		switch (button.getId()) {
		// Only the left title view is handled, and it closes the screen.
		case R.id.left_view:
			this.finish();
			break;
		default:
			break;
		}
	}
}
