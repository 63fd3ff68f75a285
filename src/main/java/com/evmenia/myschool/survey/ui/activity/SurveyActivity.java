/*
 * Loads one survey for the current user, builds a question form from it, records the user's
 * choices in the loaded objects and sends them back. initData queues a request with code 1. The
 * handler stores the title info from handOthers and the question list from handleMsg, then
 * setUpView inflates one row per question, with radio buttons for type "0" or check boxes for type
 * "1". Each answer listener writes isCheck on its answer and isAnswer on its question. Submit runs
 * validateSurvey and then sends the same objects with code 2, whose empty reply shows a toast and
 * closes the screen.
 */
package com.evmenia.myschool.survey.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.survey.entity.SurveyAnswer;
import com.evmenia.myschool.survey.entity.SurveyContentInfo;
import com.evmenia.myschool.survey.entity.SurveyTitleInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyActivity extends BaseActivity {
	private LayoutInflater layoutInflater = null;
	private LinearLayout surveyLL;

	private TextView surveyTitleTv;

	private Button surveyBtn;

	/**
	 * Question list parsed from the code-1 reply; submitSurvey sends this same list, so the flags
	 * the listeners set go out with it.
	 */
	private List<SurveyContentInfo> surveyContentInfoList;

	/**
	 * Survey header from the code-1 reply; its isCheck of "1" makes the form read-only and "0"
	 * enables submitting.
	 */
	private SurveyTitleInfo surveyTitleInfo;

	/**
	 * Set in setUpView to the same list object as surveyContentInfoList; the listeners and
	 * validateSurvey read the isAnswer flags through it.
	 */
	private List<SurveyContentInfo> questionList;

	private View questionView;

	/**
	 * Reassigned for each question in setUpView; each listener keeps its own reference, so later
	 * reassignment does not change which answers it edits.
	 */
	private List<SurveyAnswer> answerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survey);
		layoutInflater = (LayoutInflater) SurveyActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each callback receives the request code given to NetParam: 1 for loading the survey, 2
		// for submitting it.
		handler = new BaseHandler(SurveyActivity.this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handNullMsg(int what) {
				super.handNullMsg(what);
				// The submit reply carries no body, so success is reported here and the screen
				// closed.
				if (what == 2) {
					UiTool.showToast(SurveyActivity.this, "\u63d0\u4ea4\u95ee\u5377\u8c03\u67e5\u6210\u529f\uff01");
					finish();
				}
			}

			@SuppressWarnings({ "unchecked" })
			@Override
			public void handleMsg(int what, String obj) {
				super.handleMsg(what, obj);
				// setUpView reads surveyTitleInfo, so handOthers must already have stored the
				// title for this request.
				if (what == 1) {
					Type type = new TypeToken<ArrayList<SurveyContentInfo>>() {
					}.getType();
					surveyContentInfoList = (List<SurveyContentInfo>) JsonTool
							.paraseObject(obj, type);
					setUpView();
				}
			}

			@Override
			public void handOthers(int what, Object obj) {
				super.handOthers(what, obj);
				if (what == 1) {
					surveyTitleInfo = JsonTool.paraseObject(
							obj.toString(), SurveyTitleInfo.class);
				}
			}
		};
		// Runs after handler is assigned because the request passes handler as its callback
		// target.
		initData();
	}

	private void setUpView() {
		((ImageButton) findViewById(R.id.ib_bnt))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						@SuppressWarnings("rawtypes")
						Class mainUi = UiTool.getUiClass(SurveyActivity.this,
								"uikey_main");
						// If no main screen is registered under that key, the back button does
						// nothing.
						if (mainUi == null)
							return;
						Intent intent = new Intent(SurveyActivity.this, mainUi);
						startActivity(intent);
						SurveyActivity.this.finish();
					}
				});
		((TextView) findViewById(R.id.tv_common_title)).setText("\u95ee\u5377\u8c03\u67e5");

		surveyLL = (LinearLayout) findViewById(R.id.survey_ll);
		surveyTitleTv = (TextView) findViewById(R.id.survey_title_tv);
		surveyTitleTv.setText(surveyTitleInfo.titleName);

		TextView surveyTeacher = (TextView) findViewById(R.id.survey_teacher_tv);
		// An empty teacher name hides the label rather than showing a blank value.
		if (TextUtils.isEmpty(surveyTitleInfo.fdyName)) {
			findViewById(R.id.survey_teacher_tip_tv).setVisibility(View.GONE);
		} else {
			surveyTeacher.setText(surveyTitleInfo.fdyName);
		}

		questionList = surveyContentInfoList;

		SurveyContentInfo questionItem;
		for (int i = 0; i < questionList.size(); i++) {
			questionItem = questionList.get(i);
			questionView = layoutInflater.inflate(
					R.layout.view_survey_question_layout, null);
			((TextView) questionView.findViewById(R.id.question_item_tv))
					.setText(questionItem.ord + "\u3001" + questionItem.contentName);

			LinearLayout answerLayout = (LinearLayout) questionView
					.findViewById(R.id.answer_ll);

			answerList = questionItem.surveyAnswerList;
			SurveyAnswer answerItem;

			// Each question gets its own RadioGroup, so its buttons exclude one another only
			// within that question; any type other than "0" or "1" gets no answer controls.
			if (questionItem.type.equals("0")) {// 单选
				RadioGroup radioGroup = new RadioGroup(SurveyActivity.this);
				for (int j = 0; j < answerList.size(); j++) {
					answerItem = answerList.get(j);
					RadioButton rb = new RadioButton(SurveyActivity.this);
					rb.setText(answerItem.answerCode + "." + answerItem.answerName);
					rb.setTextAppearance(SurveyActivity.this,
							android.R.style.TextAppearance_Small);
					rb.setTextColor(getResources().getColorStateList(
							R.color.survey_selector));

					// A checked survey disables every choice but still shows the earlier
					// selections set just below.
					if ("1".equals(surveyTitleInfo.isCheck)) {
						rb.setEnabled(false);
					}
					if ("1".equals(answerItem.isCheck)) {
						rb.setChecked(true);
					}
					// i and j are the question and answer positions the listener later uses to
					// update questionList and answerList.
					rb.setOnClickListener(new AnswerItemOnClickListener(i, j,
							answerList));
					radioGroup.addView(rb);
				}
				answerLayout.addView(radioGroup);
			} else if (questionItem.type.equals("1")) {// 多选
				for (int j = 0; j < answerList.size(); j++) {
					answerItem = answerList.get(j);
					CheckBox cb = new CheckBox(SurveyActivity.this);
					cb.setText(answerItem.answerCode + "."
							+ answerItem.answerName);
					cb.setTextAppearance(SurveyActivity.this,
							android.R.style.TextAppearance_Small);
					cb.setTextColor(getResources().getColorStateList(
							R.color.survey_selector));

					if ("1".equals(surveyTitleInfo.isCheck)) {
						cb.setEnabled(false);
					}
					if ("1".equals(answerItem.isCheck)) {
						cb.setChecked(true);
					}
					cb.setOnClickListener(new AnswerCheckBoxOnClick(i, j,
							answerList));

					answerLayout.addView(cb);
				}
			}
			surveyLL.addView(questionView);
		}

		surveyBtn = (Button) findViewById(R.id.survey_btn);

		// Only an unchecked survey gets a submit listener; "1" disables the button.
		if ("0".equals(surveyTitleInfo.isCheck)) {
			surveyBtn.setOnClickListener(new SubmitOnClickListener());
		} else if ("1".equals(surveyTitleInfo.isCheck)) {
			surveyBtn.setEnabled(false);
		}
	}

	/**
	 * The stored password is sent as the token, and the reply reaches the handler under code 1.
	 */
	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam param = new NetParam(SurveyActivity.this,
				"/surveyapi/querySurverInfo", map, handler, 1);
		netConnect.addNet(param);
	}

	private void submitSurvey() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("surveyTitleInfo", surveyTitleInfo);
		params.put("listSurveyContextInfo", surveyContentInfoList);
		// The title and question objects, with the isCheck flags the listeners changed, are nested
		// under one key for request code 2.
		map.put("surverInfo", params);
		NetParam param = new NetParam(SurveyActivity.this,
				"/surveyapi/addSurverAnswerInfo", map, handler, 2);
		netConnect.addNet(param);
	}

	/**
	 * Toggles one check-box answer and recomputes whether its question still has any answer
	 * checked.
	 */
	private class AnswerCheckBoxOnClick implements View.OnClickListener {

		private int i;
		private int j;
		private List<SurveyAnswer> answerList;

		public AnswerCheckBoxOnClick(int i, int j, List<SurveyAnswer> answerList) {
			this.i = i;
			this.j = j;
			this.answerList = answerList;
		}

		@Override
		public void onClick(View v) {
			// Any value other than "0", including null, becomes "0".
			if ("0".equals(answerList.get(j).isCheck)) {
				answerList.get(j).isCheck = "1";
			} else {
				answerList.get(j).isCheck = "0";
			}

			boolean isAnswer = false;
			// The loop variable shadows the field i, which is used again after the loop. For
			// example, with answers 1,0,0, clicking the first gives 0,0,0 and the question counts
			// as unanswered.
			for (int i = 0; i < answerList.size(); i++) {
				if ("1".equals(answerList.get(i).isCheck)) {
					isAnswer = true;
				}
			}
			questionList.get(i).isAnswer = isAnswer;
		}
	}

	/**
	 * Records a radio choice: the clicked answer becomes the only "1" in its list and the question
	 * is marked answered.
	 */
	private class AnswerItemOnClickListener implements View.OnClickListener {

		private int i;
		private int j;
		private List<SurveyAnswer> answerList;

		public AnswerItemOnClickListener(int i, int j,
				List<SurveyAnswer> answerList) {
			this.i = i;
			this.j = j;
			this.answerList = answerList;
		}

		@Override
		public void onClick(View v) {
			// Clicking an answer already at "1" leaves every flag unchanged.
			if ("0".equals(answerList.get(j).isCheck)) {
				answerList.get(j).isCheck = "1";

				questionList.get(i).isAnswer = true;

				// Here i is the loop's local index, not the question position used just above.
				for (int i = 0; i < answerList.size(); i++) {
					if (i != j) {
						answerList.get(i).isCheck = "0";
					}
				}
			}
		}
	}

	private class SubmitOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (validateSurvey()) {
				submitSurvey();
			}
		}
	}

	/**
	 * Stops at the first unanswered question and reports it one-based, so position 0 shows as
	 * question 1.
	 */
	private boolean validateSurvey() {
		for (int i = 0; i < questionList.size(); i++) {
			if (!questionList.get(i).isAnswer) {
				UiTool.showToast(this, "\u7b2c" + (i + 1) + "\u9898\u5c1a\u672a\u9009\u62e9\u9009\u9879\uff0c\u8bf7\u9009\u62e9\uff01");
				return false;
			}
		}

		return true;
	}
}
