/*
 * Loads and shows the leave-school detail record for one work id. onCreate reads the id from the
 * intent, inflates the layout, binds every text view and row container, and then queues a request
 * to the detail-info path. The reply comes back to the handler field, which closes the progress
 * dialog, parses error and results out of the JSON into a DetailInfoVo, and calls SetViewData.
 * SetViewData fills the text views from the first record and collapses each optional row whose
 * value is null.
 */
package com.evmenia.myschool.cslgleaveschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.config.UriConfig;
import com.evmenia.myschool.cslgleaveschool.entity.DetailInfo;
import com.evmenia.myschool.cslgleaveschool.entity.DetailInfoVo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsDetailedActivity extends BaseActivity {

	private TextView actualAmount;
	private TextView studentNum;
	private TextView graduate;
	private TextView studentName;
	private TextView grade;
	private TextView department;
	private TextView subject;
	private TextView studentClass;
	private TextView advanceAccept;
	private TextView actualAccept;
	private TextView returnMoney;
	private TextView movieMoney;
	private TextView teachingTackle;
	private TextView dependResult;
	private TextView borrowResult;
	private TextView applyResult;
	private TextView remark;
	private TextView title;
	private String workId;
	private TextView subTotal;
	private DetailInfoVo mDetailInfoVo;
	private RelativeLayout rl_actualAmount;
	private RelativeLayout rl_advanceAccept;
	private RelativeLayout rl_actualAccept;
	private RelativeLayout rl_returnMoney;
	private RelativeLayout rl_movieMoney;
	private RelativeLayout rl_teachingTackle;
	private RelativeLayout rl_dependResult;
	private RelativeLayout rl_borrowResult;
	private RelativeLayout rl_subTotal;
	/**
	 * Replies to this activity's requests arrive here; handleMsg acts only when what is 1, the
	 * code passed in the NetParam below.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			// handleMsg reads the whole reply (error, result, results), not the part BaseHandler hands on
			if (msg.what == NET_ERROR) {
				// Network errors are left to BaseHandler's own handling.
				super.handleMessage(msg);
			} else {
				// The progress dialog is closed before parsing, so it is dismissed even if parsing
				// later throws.
				handleFirst();
				// The raw JSON reply arrives in msg.obj, which must be non-null here.
				handleMsg(msg.what, msg.obj.toString());
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}

		@Override
		public void handleMsg(int what, String obj) {
			if (what == 1) {
				try {
					// Each reply builds a fresh object, replacing any earlier result.
					mDetailInfoVo = new DetailInfoVo();
					JSONObject jo = new JSONObject(obj);
					// For a JSON null, getString returns the text "null", which is why the checks
					// below compare against that literal; a missing key throws JSONException and
					// ends up in the catch.
					String errorStr = jo.getString("error");
					String resultStr = jo.getString("result");
					String resultsStr = jo.getString("results");

					if (!"null".equals(errorStr)) {
						// The error is stored through the inherited setError and does not stop the
						// results branch from running.
						mDetailInfoVo.setError(JsonTool.paraseObject(
								errorStr, com.evmenia.common.entity.Error.class));
					}
					if (!"null".equals(resultsStr)) {
						// The TypeToken carries the full List<DetailInfo> type, which erasure
						// would otherwise lose when parsing.
						List<DetailInfo> list = (List<DetailInfo>) JsonTool
								.paraseObject(
										resultsStr,
										new TypeToken<List<DetailInfo>>() {
										}.getType());
						mDetailInfoVo.setmDetailInfoList(list);
						// Only a non-null results array leads to the views being filled.
						SetViewData();
					} 
					else{
						// When there are no results, the views keep their layout defaults.
						closeProgress();
					}
				} catch (Exception e) {
					// Parse failures are only printed, and the views are left as they were.
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// This extra is sent as workId in the request; if it is absent, the value is null.
		workId = intent.getStringExtra("last_Id");
		setContentView(R.layout.cslgleaveschool_activity_statistics_detailed);
		// Shown before the request goes out; the handler and SetViewData close it.
		showProgress("正在加载中。。。");

		InitView();
		// InitView runs first so every view field is bound before a reply can reach SetViewData.
		GetDataWithHttp();
	}

	/**
	 * Must run after setContentView, since each lookup searches the inflated layout.
	 */
	private void InitView() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("明细列表");
		studentNum = (TextView) findViewById(R.id.tv_studentNum);// 学号
		graduate = (TextView) findViewById(R.id.tv_graduate);// 毕业层次
		studentName = (TextView) findViewById(R.id.tv_studentName);// 学生姓名
		grade = (TextView) findViewById(R.id.tv_grade);// 年级
		department = (TextView) findViewById(R.id.tv_department);// 学院
		subject = (TextView) findViewById(R.id.tv_subject);// 专业
		studentClass = (TextView) findViewById(R.id.tv_studentClass);// 班级
		advanceAccept = (TextView) findViewById(R.id.tv_advanceAccept);// 预受理时间(si)
		actualAccept = (TextView) findViewById(R.id.tv_actualAccept);// 实际受理时间(si)
		actualAmount = (TextView) findViewById(R.id.tv_actualAmount);// 实际水电费金额
		returnMoney = (TextView) findViewById(R.id.tv_returnMoney);// 到款金额(sb)
		movieMoney = (TextView) findViewById(R.id.tv_movieMoney);// 电影上缴公益金额(sb)
		teachingTackle = (TextView) findViewById(R.id.tv_teachingTackle);// 教材财产处理结果
		dependResult = (TextView) findViewById(R.id.tv_dependResult);// 未归还学生证处理结果(sj)
		borrowResult = (TextView) findViewById(R.id.tv_borrowResult);// 未归还借阅处理结果(sj)
		applyResult = (TextView) findViewById(R.id.tv_applyResult);// 申请离校处理结果(sj)
		remark = (TextView) findViewById(R.id.tv_remark);// 备注(sj)
		subTotal = (TextView) findViewById(R.id.tv_subTotal);// 小计(sb)

		rl_advanceAccept = (RelativeLayout) findViewById(R.id.rl_advanceAccept);
		rl_actualAccept = (RelativeLayout) findViewById(R.id.rl_actualAccept);
		rl_actualAmount = (RelativeLayout) findViewById(R.id.rl_actualAmount);
		rl_returnMoney = (RelativeLayout) findViewById(R.id.rl_returnMoney);
		rl_movieMoney = (RelativeLayout) findViewById(R.id.rl_movieMoney);
		rl_teachingTackle = (RelativeLayout) findViewById(R.id.rl_teachingTackle);
		rl_dependResult = (RelativeLayout) findViewById(R.id.rl_dependResult);
		rl_borrowResult = (RelativeLayout) findViewById(R.id.rl_borrowResult);
		rl_subTotal = (RelativeLayout) findViewById(R.id.rl_subTotal);
	}

	// 查询申请信息
	public void GetDataWithHttp() {
		// showProgress is called again here, so the dialog also appears when this method is called
		// on its own.
		showProgress();
		Map<String, String> mMap = new HashMap<String, String>();
		// The token parameter holds the value returned by GlobalParams.getUserPassword.
		mMap.put("token", GlobalParams.getUserPassword());
		mMap.put("workId", workId);
		// Request code 1 is the value handleMsg checks for, and QUERY_DETAIL_INFO selects the
		// endpoint.
		NetParam mNetParam = new NetParam(StatisticsDetailedActivity.this,
				UriConfig.QUERY_DETAIL_INFO, mMap, handler, 1);
		// The request is queued on netConnect, inherited from BaseActivity, and its reply comes
		// back through handler.
		netConnect.addNet(mNetParam);

	}

	protected void SetViewData() {
		// A null or empty list closes the dialog and leaves every view unchanged.
		if (mDetailInfoVo.getmDetailInfoList() == null
				|| mDetailInfoVo.getmDetailInfoList().isEmpty()) {
			closeProgress();
			return;
		}
		// Only the first record is displayed; any further records are ignored.
		DetailInfo mDetailInfo = mDetailInfoVo.getmDetailInfoList().get(0);
		if (mDetailInfo == null) {
			closeProgress();
			return;
		}
		// The identity fields have no row container, so they are written even when null.
		studentNum.setText(mDetailInfo.getStudentNum());
		graduate.setText(mDetailInfo.getGraduate());
		studentName.setText(mDetailInfo.getStudentName());
		grade.setText(mDetailInfo.getGrade());
		department.setText(mDetailInfo.getDepartment());
		subject.setText(mDetailInfo.getSubject());
		studentClass.setText(mDetailInfo.getStudentClass());

		// A null value hides the whole row with GONE; an empty string still shows the row with
		// blank text. For example, a null advanceAccept hides rl_advanceAccept and never touches
		// tv_advanceAccept.
		if (mDetailInfo.getAdvanceAccept() == null) {
			rl_advanceAccept.setVisibility(View.GONE);
		} else {
			advanceAccept.setText(mDetailInfo.getAdvanceAccept());
		}
		if (mDetailInfo.getActualAccept() == null) {
			rl_actualAccept.setVisibility(View.GONE);
		} else {
			actualAccept.setText(mDetailInfo.getActualAccept());
		}
		if (mDetailInfo.getActualAmount() == null) {
			rl_actualAmount.setVisibility(View.GONE);
		} else {
			actualAmount.setText(mDetailInfo.getActualAmount());
		}
		if (mDetailInfo.getReturnMoney() == null) {
			rl_returnMoney.setVisibility(View.GONE);
		} else {
			returnMoney.setText(mDetailInfo.getReturnMoney());
		}
		if (mDetailInfo.getMovieMoney() == null) {
			rl_movieMoney.setVisibility(View.GONE);
		} else {
			movieMoney.setText(mDetailInfo.getMovieMoney());
		}

		if (mDetailInfo.getTeachingTackle() == null) {
			rl_teachingTackle.setVisibility(View.GONE);
		} else {
			teachingTackle.setText(mDetailInfo.getTeachingTackle());
		}

		if (mDetailInfo.getDependResult() == null) {
			rl_dependResult.setVisibility(View.GONE);
		} else {
			dependResult.setText(mDetailInfo.getDependResult());
		}

		if (mDetailInfo.getBorrowResult() == null) {
			rl_borrowResult.setVisibility(View.GONE);
		} else {
			borrowResult.setText(mDetailInfo.getBorrowResult());
		}

		// These two are written unconditionally because they have no row to hide.
		applyResult.setText(mDetailInfo.getApplyResult());
		remark.setText(mDetailInfo.getRemark());

		if (mDetailInfo.getSubTotal() == null) {
			rl_subTotal.setVisibility(View.GONE);
		} else {
			subTotal.setText(mDetailInfo.getSubTotal());
		}
		// The dialog is closed on the success path too, after every view has been filled.
		closeProgress();
	}

}
