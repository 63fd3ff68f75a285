/*
 * Shows one question with its answer options, lets the user pick and submit an answer, and
 * afterwards offers a link to the answer screen. onCreate reads questionId from the intent,
 * installs the handler, and requests the question as msgId 1. That reply is parsed into stdAnswer
 * and questionBean, then setAnswer builds one row per option and setView fills in the text and
 * image grid. Submitting sends the checked option titles as msgId 2, and on success the submit
 * button is hidden and the "查看答案" link is shown.
 */
package com.evmenia.myschool.myquestion.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerListBean;
import com.evmenia.myschool.coursetable.entity.StdAnswer;
import com.evmenia.myschool.coursetable.entity.StudentQuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {

	private LinearLayout lin_choose;
	private RadioGroup rg_choose;

	public static ArrayList<Integer> imagelist = new ArrayList<Integer>();
	private GridView gridView;
	private MyGridImgAdapter gridadapter;
	private TextView student_question_name;
	private TextView student_question_context;;
	private LinearLayout item_question;
	private TextView tv_look_answer;
	private String questionId;
	private Button bt_answer_submit;
	private StudentQuestionBean questionBean;
	private StdAnswer stdAnswer;
	int type = 0;

	private TextView tv_question;

	/**
	 * Rebuilt on every setView call; it backs the image grid adapter and is what a grid tap looks
	 * up by position.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("我的问答");
		bt_answer_submit = (Button) findViewById(R.id.bt_answer_submit);
		tv_look_answer = (TextView) findViewById(R.id.right_btn);
		student_question_name = (TextView) findViewById(R.id.student_question_name);
		student_question_context = (TextView) findViewById(R.id.student_question_content);
		item_question = (LinearLayout) findViewById(R.id.item_question);
		gridView = (GridView) findViewById(R.id.gridview);
		tv_question = (TextView) findViewById(R.id.tv_question);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The answer link stays hidden and unclickable until a successful submit makes it usable.
		tv_look_answer.setVisibility(View.GONE);
		tv_look_answer.setText("查看答案");
		tv_look_answer.setTextSize(14);
		tv_look_answer.setClickable(false);

		questionId = getIntent().getStringExtra("questionId");

		// The handler must be assigned before getData, because getData passes the current handler
		// reference into its NetParam.
		setHandler();
		getData();
		setListener();
	}

	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("type", "1");
		map.put("questionId", questionId);
		NetParam np = new NetParam(this, "/classroomqst/queryQuestionInfo",
				map, handler, 1);
		netConnect.addNet(np);
	}

	private void setHandler() {
		// Replaces the inherited handler field with one that handles msgId 1 (question loaded) and
		// msgId 2 (answer submitted).
		handler = new BaseHandler(this) {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMsg(int msgId, String data) {

				switch (msgId) {
				case 1:
					// parseData must run first, since setAnswer and setView both read the
					// questionBean it sets.
					parseData(data);
					setAnswer();
					setView();
					break;

				case 2: {
					JSONObject object;
					try {
						object = new JSONObject(data);
						// A reply without isSuccess throws here, and the empty catch drops it with
						// no toast.
						boolean successed = (object).getBoolean("isSuccess");
						if (successed) {

							tv_look_answer.setVisibility(View.VISIBLE);
							tv_look_answer.setClickable(true);
							bt_answer_submit.setVisibility(View.GONE);
						} else {
							UiTool.showToast(getApplicationContext(), "回答失败");
						}
					} catch (JSONException e) {
					}
				}

					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(Object result) {

			}
		};
	}

	public void titlebuttonclick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.left_view:
			// Returns RESULT_OK, although the list screen reloads whatever result code it
			// receives.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private void parseData(String data) {
		try {
			JSONObject object = new JSONObject(data);
			// Both keys are looked for in the raw reply text; a missing key leaves that field
			// unchanged, which is null on the first load.
			if (data.contains("stdAnswer")) {
				stdAnswer = (StdAnswer) JsonTool
						.paraseObject(object.getString("stdAnswer"),
								StdAnswer.class);
			}

			if (data.contains("question")) {
				questionBean = JsonTool.paraseObject(
						object.getString("question"),
						StudentQuestionBean.class);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setView() {
		student_question_name.setText(questionBean.questionName);
		student_question_context.setText(questionBean.questionContent);
		if ("1".equals(questionBean.answerType)) {
			tv_question.setText("多选题");
		} else {
			tv_question.setText("单选题");
		}

		if (StringTool.isNotNull(questionBean.questionPicture)) {
			// The picture field is a comma-separated list of ids, so "a,b" gives two grid cells.
			// Each cell's URL carries the token and the picture id as JSON in the params query
			// value.
			String[] picUrls = questionBean.questionPicture.split(",");
			if (picUrls != null) {
				urls.clear();
				for (int i = 0; i < picUrls.length; i++) {
					MyPic mp = new MyPic();
					String picUrl = Constant.HTTP_URL
							+ "/classroomqst/downAttach?params={\"token\":\""
							+ GlobalParams.getUserPassword()
							+ "\",\"pictureId\":\"" + picUrls[i] + "\"}";
					CommonTool.showLog("picUrl ------- " + picUrl);
					mp.uri = Uri.parse(picUrl);
					// The thumbnail is requested with the same id and a fixed prefix, while the
					// full image uses the id alone.
					mp.thumbnailUri = Uri
							.parse(Constant.HTTP_URL
									+ "/classroomqst/downAttach?params={\"token\":\""
									+ GlobalParams.getUserPassword()
									+ "\",\"pictureId\":\"LS" + picUrls[i]
									+ "\"}");
					;
					urls.add(mp);
				}
				gridadapter = new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(android.widget.AdapterView<?> arg0,
							android.view.View arg1, int pos, long arg3) {
						// A tap opens the full-size URL, not the thumbnail, in ShowImageActivity.
						Intent intent = new Intent(QuestionActivity.this,
								ShowImageActivity.class).putExtra("url", urls
								.get(pos).uri.toString());
						startActivity(intent);
					};
				});

			}

		}

	}

	/**
	 * 设置回答选项
	 */
	private void setAnswer() {
		CommonTool.showLog("questionBean.answerType -------------- "
				+ questionBean.answerType);
		// Old rows are removed first so a repeated load does not duplicate the options.
		item_question.removeAllViews();
		for (int i = 0; i < questionBean.answerList.size(); i++) {
			final AnswerListBean answerBean = questionBean.answerList.get(i);
			LinearLayout itemView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_unanswer_question_item, null);
			CommonTool.showLog("itemView -------------- "
					+ itemView.getChildCount());
			TextView questionName = (TextView) itemView
					.findViewById(R.id.item_name_text);
			questionName.setText(answerBean.answerTitle);
			TextView questionContent = (TextView) itemView
					.findViewById(R.id.item_info_text);
			questionContent.setText(answerBean.answerCotent);
			CheckBox radioBtn = (CheckBox) itemView
					.findViewById(R.id.item_check_btn);
			// The tag is unique per row ("radioBtn0", "radioBtn1", …) and is how the single-choice
			// listener recognises the box that was tapped.
			radioBtn.setTag("radioBtn" + i);
			// Only answerType "0" gets the one-at-a-time behaviour. "1" allows several boxes, and
			// any other value also allows several even though setView labels it single choice.
			if ("0".equals(questionBean.answerType)) {
				radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking one box unchecks every other row. Each uncheck calls this
						// listener again with isChecked false, which does nothing, and re-checking
						// the box that is already checked fires no change, so the loop does not
						// recurse.
						if (isChecked) {
							// 是单选题 只能一个被选中
							for (int i = 0; i < item_question.getChildCount(); i++) {
								View view = item_question.getChildAt(i);
								final CheckBox cb = (CheckBox) view
										.findViewById(R.id.item_check_btn);
								// 找到不相同的其他按钮设置为未选中
								CommonTool.showLog("buttonView.getTag ==== "
										+ buttonView.getTag());
								if (cb.getTag().equals(buttonView.getTag())) {
									cb.setChecked(true);
								} else {
									cb.setChecked(false);
								}
							}
						}
					}
				});
			}
			item_question.addView(itemView);
		}
	}

	private void setListener() {
		tv_look_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionActivity.this,
						AnswerActivity.class);
				intent.putExtra("questionId", questionId);
				startActivity(intent);
				finish();
			}
		});

		bt_answer_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishAnswer();
			}
		});

	}

	private void publishAnswer() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("questionId", questionId);
		map.put("token", GlobalParams.getUserPassword());
		String answer = "";
		// The titles of the checked rows are joined in row order with no separator, so rows A, B
		// and C with A and C checked send "AC".
		for (int i = 0; i < item_question.getChildCount(); i++) {
			View view = item_question.getChildAt(i);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_check_btn);
			TextView tv = (TextView) view.findViewById(R.id.item_name_text);
			if (cb.isChecked()) {
				answer += tv.getText();
			}
		}
		// With nothing checked, a toast is shown and no request is sent.
		if (!StringTool.isNotNull(answer)) {
			UiTool.showToast(this, "请选择正确答案！");
			return;
		}
		map.put("answer", answer);
		showProgress();
		NetParam netParam = new NetParam(this, "/classroomqst/stdSubmitAnswer",
				map, handler, 2);
		netConnect.addNet(netParam);
	}

}
