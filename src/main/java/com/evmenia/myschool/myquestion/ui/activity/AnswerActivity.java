/*
 * Shows one classroom question with the student's own answer, the solution once published, a
 * histogram of answer counts and the question's pictures. onCreate reads questionId from the
 * intent, builds the handler, inflates the list header and footer, then requests the question. A
 * reply with code 1 goes through parseData, which fills the stdAnswer, questionBean, listBean and
 * answerCountNum fields, and then through setData, which writes them to the views. setData picks a
 * published layout, where the answered and unanswered counts open AnswerStudentListActiity, or an
 * unpublished one that keeps the refresh button.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.entity.AnswerCountNum;
import com.evmenia.myschool.coursetable.entity.StdAnswer;
import com.evmenia.myschool.coursetable.entity.StudentQuestionBean;
import com.evmenia.myschool.myquestion.config.UriConfig;
import com.evmenia.myschool.myquestion.ui.adapter.HistogramAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {

	private TextView answer_head_myanswer, answer_head_name,
			answer_head_content, answer_head_correctanswer,tv_collect_yida,tv_answer_referch;
	private LinearLayout topicLay;
	private ListView lv_tongji;
	/**
	 * Histogram rows from answerCountList; replaced whole on each parse and handed to
	 * HistogramAdapter in setData.
	 */
	private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();
	/**
	 * One MyPic per picture id, holding full and thumbnail URIs; rebuilt in setData and read by
	 * position in the grid click listener.
	 */
	private ArrayList<MyPic> urls = new ArrayList<>();
	private MyGridImgAdapter gridadapter;
	private TextView tv_collect_weida,rightShowText,wrongShowText;
	private ImageView iv_student, iv_teacher;
	private AnswerCountNum answerCountNum;
	private String questionId;
	private ArrayList<String> imagelist = new ArrayList<>();
	private GridView gridView;
	private AnswerCountBean bean;
	private StudentQuestionBean questionBean;
	private StdAnswer stdAnswer;
	private Button tv_referch;
	private LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		((TextView) findViewById(R.id.tv_common_title)).setText("问答详情");
		tv_referch = (Button) findViewById(R.id.right_btn);
		tv_referch.setText("刷新");
		tv_referch.setTextSize(14);
		tv_referch.setOnClickListener(this);
		// questionId is sent with every request and passed on to HistogramAdapter and to the
		// student list screen.
		questionId = getIntent().getStringExtra("questionId");


		// The handler must exist before getPageData, because NetParam receives the handler field,
		// and initView must run before any reply so setData finds its views.
		setHandler();
		initView();
		getPageData();
	}

	/**
	 * Queries the question with type "1"; the reply comes back to the handler with code 1, which
	 * parses it and redraws the screen. The progress indicator opened here is closed in
	 * handleFirst.
	 */
	private void getPageData() {
		showProgress();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", GlobalParams.getUserPassword());
		dataMap.put("type", "1");
		dataMap.put("questionId", questionId);
		NetParam netParam = new NetParam(this, UriConfig.Student_QUESTION_query,
				dataMap, handler, 1);
		netConnect.addNet(netParam);

	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String value) {
				if (what == 1) {
					parseData(value);
					setData();
				} else if (what == 2) {
					try {
						JSONObject jSON = new JSONObject(value);
						if (value.contains("answerCountList")) {
							String Count = jSON.getString("answerCountList");
							// The anonymous TypeToken subclass keeps the generic
							// ArrayList<AnswerCountBean> type, which erasure would otherwise lose,
							// so JsonTool can build a typed list.
							Type type = new TypeToken<ArrayList<AnswerCountBean>>() {
							}.getType();
							listBean = (ArrayList<AnswerCountBean>) JsonTool.paraseObject(Count, type);
						}
						if (value.contains("alreadyAnswerCount")) {
							String countNum = jSON
									.getString("alreadyAnswerCount");
							answerCountNum = JsonTool.paraseObject(countNum,
									AnswerCountNum.class);
							CommonTool.showLog(answerCountNum.alreadyanswer + "ren");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(Object value) {
			}
		};
	}

	/**
	 * Each section is read only if its key occurs somewhere in the raw text; an absent section
	 * leaves its field with the previous value. A JSONException stops the parse at that section
	 * and is only printed, so fields assigned before it keep their new values.
	 */
	private void parseData(String value) {
		try {
			JSONObject jSON = new JSONObject(value);
			if (value.contains("stdAnswer")) {
				String stdanswer = jSON.getString("stdAnswer");
				stdAnswer = JsonTool.paraseObject(stdanswer, StdAnswer.class);
			}
			if (value.contains("question")) {
				String questionstr = jSON.getString("question");
				questionBean = JsonTool.paraseObject(questionstr,
						StudentQuestionBean.class);
			}
			if (value.contains("answerCountList")) {
				String Count = jSON.getString("answerCountList");
				Type type = new TypeToken<ArrayList<AnswerCountBean>>() {
				}.getType();
				listBean = (ArrayList<AnswerCountBean>) JsonTool.paraseObject(Count, type);
			}
			if (value.contains("alreadyAnswerCount")) {
				String countNum = jSON.getString("alreadyAnswerCount");
				answerCountNum = (AnswerCountNum) JsonTool
						.paraseObject(countNum, AnswerCountNum.class);
				CommonTool.showLog(answerCountNum.alreadyanswer + "ren");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the token and questionId to the refresh endpoint; the reply arrives in the handler
	 * with code 2.
	 */
	private void referchData() {
		showProgress();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", GlobalParams.getUserPassword());
		dataMap.put("questionId", questionId);
		NetParam netParam = new NetParam(this, UriConfig.Student_REFERCH, dataMap, handler, 2);
		netConnect.addNet(netParam);

	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		// Header and footer scroll with the histogram rows; they are attached here, before setData
		// gives the list its adapter.
		View head = inflater.inflate(R.layout.myquestion_answer_head1, null);
		View foot = inflater.inflate(R.layout.myquestion_answer_foot1, null);
		topicLay = (LinearLayout) head.findViewById(R.id.result_lay);
		lv_tongji = (ListView) findViewById(R.id.lv_tongji);
		tv_collect_yida = (TextView) foot.findViewById(R.id.aleardy_ansdow_text);
		tv_collect_weida= (TextView) foot.findViewById(R.id.unansdow_text);
		gridView=(GridView) head.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		answer_head_myanswer = (TextView) head
				.findViewById(R.id.answer_head_myanswer);
		tv_answer_referch = (TextView) head.findViewById(R.id.answer_referch1);
		// Kept hidden; the title bar's right button labelled 刷新 reruns the question query instead.
		tv_answer_referch.setVisibility(View.GONE);
		answer_head_correctanswer = (TextView) head
				.findViewById(R.id.answer_head_correctanswer);
		answer_head_name = (TextView) head.findViewById(R.id.answer_head_name);
		answer_head_content = (TextView) head
				.findViewById(R.id.answer_head_content);
		iv_student = (ImageView) head.findViewById(R.id.iv_student);
		iv_teacher = (ImageView) head.findViewById(R.id.iv_teacher);
		rightShowText=(TextView) head.findViewById(R.id.tv_collect_true);
		wrongShowText=(TextView) head.findViewById(R.id.tv_collect_false);
		lv_tongji.addHeaderView(head);
		lv_tongji.addFooterView(foot);
	}

	/**
	 * Expects parseData to have set questionBean and answerCountNum, since both are dereferenced
	 * without checks; stdAnswer may be null.
	 */
	private void setData() {
		CommonTool.showLog("questionBean.isPublish == "+questionBean.isPublish+" stdAnswer.answer == "+(stdAnswer != null ? stdAnswer.answer : null));
		tv_answer_referch.setOnClickListener(this);
		tv_collect_yida.setText("已答" + answerCountNum.alreadyanswer + "人");
		tv_collect_weida.setText("未答" + answerCountNum.notanswer + "人");
		answer_head_name.setText(questionBean.questionName);
		answer_head_content.setText(questionBean.questionContent);
		int acount=0;
		// Answered total as an int for HistogramAdapter, e.g. "12" gives 12; null or empty gives
		// 0.
		if (answerCountNum.alreadyanswer!=null&&answerCountNum.alreadyanswer.length()>0){
			acount=Integer.parseInt(answerCountNum.alreadyanswer);

		}
		if (stdAnswer!=null){
			answer_head_myanswer.setText(stdAnswer.answer);

		}
		// The published layout needs both the publish flag "1" and a non-empty student answer;
		// otherwise the solution reads 未公布, the result row is hidden and the count texts lose
		// their click listeners.
		if ("1".equals(questionBean.isPublish) && stdAnswer!=null&& StringTool.isNotNull(stdAnswer.answer)) {
			tv_referch.setVisibility(View.GONE);
			tv_referch.setClickable(false);
			topicLay.setVisibility(View.VISIBLE);
			answer_head_correctanswer.setText(questionBean.solution);
			iv_teacher.setImageResource(R.drawable.coursetable_icon_rignt_answer);
			if (stdAnswer.answer!=null){
			// Exact, case-sensitive string match, so "A" against a solution of "a" shows the
			// wrong-answer icon.
			if (stdAnswer.answer.equals(questionBean.solution)) {
				iv_student.setImageResource(R.drawable.coursetable_icon_rignt_answer);
			} else {
				iv_student.setImageResource(R.drawable.coursetable_icon_cuowu);
			}
			}
			rightShowText.setVisibility(View.VISIBLE);
			wrongShowText.setVisibility(View.VISIBLE);
			// The button background and the listeners below make the answered and unanswered
			// counts tappable only in this branch.
			tv_collect_yida.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
			tv_collect_weida.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
			tv_collect_yida.setOnClickListener(this);
			tv_collect_weida.setOnClickListener(this);
		}else{
			tv_referch.setVisibility(View.VISIBLE);
			tv_referch.setClickable(true);
			answer_head_correctanswer.setText("未公布");
			topicLay.setVisibility(View.GONE);
			rightShowText.setVisibility(View.GONE);
			wrongShowText.setVisibility(View.GONE);
			tv_collect_yida.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			tv_collect_weida.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			tv_collect_yida.setOnClickListener(null);
			tv_collect_weida.setOnClickListener(null);

		}
		// A new adapter is built on every setData, so each reply replaces the histogram with the
		// latest listBean and answered total.
		lv_tongji.setAdapter(new HistogramAdapter(AnswerActivity.this, listBean, acount,questionBean.solution,questionId));
		if (StringTool.isNotNull(questionBean.questionPicture)) {
			String imgs[] = questionBean.questionPicture.split(",");
			for (int i = 0; i < imgs.length; i++) {
				imagelist.add(imgs[i]);
			}
		}
		// questionPicture is a comma-separated id list, e.g. "p1,p2" yields two MyPic entries;
		// urls is cleared first so a reload does not add them twice.
		if (StringTool.isNotNull(questionBean.questionPicture)) {
			String[] pictureIds = questionBean.questionPicture.split(",");
			if (pictureIds != null) {
				urls.clear();
				for (int i = 0; i < pictureIds.length; i++) {
					MyPic myPic = new MyPic();
					// The request parameters travel in the query string as a JSON object holding
					// the token and the picture id.
					String picUrl = Constant.HTTP_URL + UriConfig.DOWNLOAD_QUESTION_PICTURE + "?params={" +
							"\"token\":\"" + GlobalParams.getUserPassword() + "\"," +
							"\"pictureId\":\"" + pictureIds[i] +
							"\"}";
                    CommonTool.showLog("pictureId ------- "+pictureIds[i]);
                    myPic.uri = Uri.parse(picUrl);


					// The thumbnail URL is the same request with "LS" put in front of the picture
					// id.
					String thumbnailUrl = Constant.HTTP_URL + UriConfig.DOWNLOAD_QUESTION_PICTURE + "?params={" +
							"\"token\":\"" + GlobalParams.getUserPassword() + "\"," +
							"\"pictureId\":\"LS" + pictureIds[i] +
							"\"}";
                    CommonTool.showLog("pictureId ------- LS"+pictureIds[i]);
                    myPic.thumbnailUri = Uri.parse(thumbnailUrl);
					urls.add(myPic);
				}

				gridadapter = new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Opens the full-size image, not the thumbnail, for the tapped grid cell.
						Intent intent = new Intent(AnswerActivity.this, ShowImageActivity.class);
						String url = urls.get(position).uri.toString();
						intent.putExtra("url", url);
						startActivity(intent);
					}
					});

			}

		}
	}

	@Override
	public void onClick(View v) {
		// The refresh button reruns the full question query, so the whole screen is redrawn
		// through setData.
		if (v.getId() == R.id.right_btn) {
			getPageData();
		} else if (v.getId() == R.id.aleardy_ansdow_text) {
			Intent intent = new Intent(AnswerActivity.this, AnswerStudentListActiity.class);
			intent.putExtra("questionId", questionId);
			// isAnswer "1" asks for students who answered, "0" for those who did not;
			// AnswerStudentListActiity forwards it as the isanswer parameter.
			intent.putExtra("isAnswer", "1");
			startActivity(intent);
		} else if (v.getId() == R.id.unansdow_text) {
			Intent intent = new Intent(AnswerActivity.this, AnswerStudentListActiity.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("isAnswer", "0");
			startActivity(intent);
		}
	}
	/**
	 * Returns RESULT_OK to the caller and closes the screen when the view with id left_view is
	 * tapped.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
