/*
 * Shows the detail of one classroom question for a student. It requests the question by the
 * questionId from the Intent, then parses the student's answer, the question, the per-option
 * answer counts and the answered/unanswered totals into fields. On that first reply it runs
 * parseData, initView and setData in that order, because initView reads the parsed question and
 * counts and setData writes into the views initView finds. The refresh button re-requests only the
 * answer distribution and the totals, then runs setData again to rebuild the histogram. The grid
 * below the question opens a tapped picture full size.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.question;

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
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.entity.AnswerCountNum;
import com.evmenia.myschool.coursetable.entity.StdAnswer;
import com.evmenia.myschool.coursetable.entity.StudentQuestionBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.HistogramAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater inflater;// 动态布局
	private ListView lv_tongji;
	private GridView gridView;
	/**
	 * Replaced whole by each parsed reply, never appended to, so the histogram always shows the
	 * latest distribution.
	 */
	private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();
	private StdAnswer stdAnswer;// 答案
	private StudentQuestionBean questionBean;// 问题
	private AnswerCountNum answerCountNum;
	private Button tv_referch;// 刷新
	private AnswerCountBean bean;
	private TextView tv_collect_yida, tv_collect_weida;
	private String questionId;
	private TextView answer_head_myanswer, answer_head_correctanswer,answer_head_name, answer_head_content;
	private LinearLayout topicLay;// 公布后显示的答案区域
	private ImageView iv_student, iv_teacher;// 正确与否

	private MyGridImgAdapter gridadapter;
	/**
	 * Rebuilt from questionPicture on each setData call; it backs the picture grid and its click
	 * handler.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private ArrayList<String> imagelist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_answer);
		TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("问答详情");
		tv_referch = (Button) findViewById(R.id.right_btn);
		tv_referch.setText("刷新");
		tv_referch.setOnClickListener(this);
		// Both the page request and the refresh request send this id.
		questionId = getIntent().getStringExtra("questionId");
		// Must run before getPageData, because the NetParam built there captures the handler
		// field.
		setHandler();
		getPageData();// 页面数据
	}

	/** 一般数据 */
	private void getPageData() {
		// The progress dialog shown here is closed in the handler's handleFirst.
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("type", "1");
		map.put("questionId", questionId);
		NetParam netParam = new NetParam(AnswerActivity.this,
				"/classroomqst/queryQuestionInfo", map, handler,
				1);
		netConnect.addNet(netParam);
	}

	/**
	 * 设置页面网络参数监听
	 */
	private void setHandler() {
		handler = new BaseHandler(AnswerActivity.this) {

			@Override
			public void handOthers(Object obj) {

			}

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handleMsg(int what, String result) {
				switch (what) {
				case 1:// 问题查看
					// The order matters: parseData fills questionBean and answerCountNum, initView
					// reads them to build the header and footer, and setData fills those views.
					parseData(result);
					initView();
					setData();
					break;
				case 2:// 刷新答案分布情况
					try {
						JSONObject object = new JSONObject(result);
						// contains is a plain substring test on the raw reply text. It keeps
						// getString from throwing JSONException for a key that is absent.
						if (result.contains("answerCountList")) {
							String alreadyAnswerList = object
									.getString("answerCountList");
							// The anonymous TypeToken subclass keeps the generic type
							// ArrayList<AnswerCountBean> available at runtime for parsing.
							listBean = (ArrayList<AnswerCountBean>) JsonTool
									.paraseObject(
											alreadyAnswerList,
											new TypeToken<ArrayList<AnswerCountBean>>() {
											}.getType());
						}
						if (result.contains("alreadyAnswerCount")) {
							String alreadyAnswerCount = object
									.getString("alreadyAnswerCount");
							answerCountNum = (AnswerCountNum) JsonTool
									.paraseObject(alreadyAnswerCount,
											AnswerCountNum.class);
							CommonTool.showLog(answerCountNum.alreadyanswer
									+ "ren");
							// The footer counters are written here directly because initView,
							// which first set them, runs only on the page-data reply.
							tv_collect_yida.setText("已答" + answerCountNum.alreadyanswer + "人");
							tv_collect_weida.setText("未答" + answerCountNum.notanswer + "人");
						}
						// Rebuilds the histogram adapter from the new listBean and answered count.
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}

	/**
	 * 解析页面数据
	 * 
	 * @param data
	 */
	private void parseData(String data) {
		try {
			JSONObject object = new JSONObject(data);
			// 答案
			if (data.contains("stdAnswer")) {
				stdAnswer = JsonTool.paraseObject(
						object.getString("stdAnswer"), StdAnswer.class);
			}
			// 题目
			if (data.contains("question")) {
				questionBean = JsonTool.paraseObject(
						object.getString("question"), StudentQuestionBean.class);
			}
			// 已答
			if (data.contains("answerCountList")) {
				listBean = (ArrayList<AnswerCountBean>) JsonTool.paraseObject(
						object.getString("answerCountList"),
						new TypeToken<ArrayList<AnswerCountBean>>() {
						}.getType());
			}

			if(data.contains("alreadyAnswerCount")){
				answerCountNum = JsonTool.paraseObject(object.getString("alreadyAnswerCount"), AnswerCountNum.class);
				CommonTool.showLog(answerCountNum.alreadyanswer+"ren");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新统计图
	 */
	private void referchData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// Unlike the page request, this one sends no type and uses request code 2.
		map.put("questionId", questionId);
		NetParam netParam = new NetParam(AnswerActivity.this,
				"/classroomqst/refreshAnswerInfo", map, handler,
				2);
		netConnect.addNet(netParam);
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		// Inflated with no parent; the views are attached to the list as header and footer at the
		// end of initView.
		View header = inflater.inflate(
				R.layout.layout_course_answer_head, null);
		View footer = inflater.inflate(R.layout.layout_course_answer_foot, null);
		topicLay = (LinearLayout) header.findViewById(R.id.result_lay);
		lv_tongji = (ListView) findViewById(R.id.lv_tongji);
		tv_collect_yida = (TextView) footer
				.findViewById(R.id.aleardy_ansdow_text);
		tv_collect_weida = (TextView) footer.findViewById(R.id.unansdow_text);
		gridView = (GridView) header.findViewById(R.id.gridview);
		// A transparent selector hides the default pressed highlight on grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉背景颜色
		answer_head_myanswer = (TextView) header
				.findViewById(R.id.answer_head_myanswer);
		answer_head_correctanswer = (TextView) header
				.findViewById(R.id.answer_head_correctanswer);

		tv_collect_yida.setText("已答" + answerCountNum.alreadyanswer + "人");
		tv_collect_weida.setText("未答" + answerCountNum.notanswer + "人");

		answer_head_name = (TextView) header
				.findViewById(R.id.answer_head_name);
		answer_head_content = (TextView) header
				.findViewById(R.id.answer_head_content);
		iv_student = (ImageView) header.findViewById(R.id.iv_student);
		iv_teacher = (ImageView) header.findViewById(R.id.iv_teacher);
		
		answer_head_name.setText(questionBean.questionName);
		answer_head_content.setText(questionBean.questionContent);

		// Header and footer are added here, before setData calls setAdapter. Older Android
		// versions require headers to be added before the adapter is set.
		lv_tongji.addHeaderView(header);
		lv_tongji.addFooterView(footer);
	}

	/**
	 * 为页面填充数据
	 */
	private void setData() {
		// Total answered students passed to the histogram. For example, "12" parses to 12, while a
		// null or empty string leaves 0.
		int cuont = 0;
		if(answerCountNum.alreadyanswer!=null && answerCountNum.alreadyanswer.length()>0){
			cuont = Integer.parseInt(answerCountNum.alreadyanswer);
		}

		// 我的答案
		if (stdAnswer != null) {
			answer_head_myanswer.setText(stdAnswer.answer);
		}

		// 已公布时显示正确答案
		if ("1".equals(questionBean.isPublish)) {
			// 已经公布
			topicLay.setVisibility(View.VISIBLE);
			answer_head_correctanswer.setText(questionBean.solution);
			iv_teacher.setImageResource(R.drawable.coursetable_icon_rignt_answer);
			if (stdAnswer != null && stdAnswer.answer != null) {
				// Exact, case-sensitive string comparison. An answer of "A" against a solution of
				// "A" shows the right-answer icon; "a" against "A" shows the wrong-answer icon.
				if (stdAnswer.answer.equals(questionBean.solution)) {
					iv_student.setImageResource(R.drawable.coursetable_icon_rignt_answer);
				} else {
					iv_student.setImageResource(R.drawable.coursetable_icon_cuowu);
				}
			}
		} else {
			answer_head_correctanswer.setText("未公布");
			topicLay.setVisibility(View.GONE);
		}

		// A new adapter is created on every call and receives the answer counts, the answered
		// total and the correct solution.
		HistogramAdapter adapter = new HistogramAdapter(AnswerActivity.this,
				listBean, cuont, questionBean.solution, "");
		lv_tongji.setAdapter(adapter);

		// 如果已经公布则不用再刷新
		if ("1".equals(questionBean.isPublish)) {
			tv_referch.setVisibility(View.GONE);
			tv_referch.setClickable(false);
		} else {

			tv_referch.setVisibility(View.VISIBLE);
			tv_referch.setClickable(true);
		}

		//问内容图片
		if(StringTool.isNotNull(questionBean.questionPicture)){
			// A comma list such as "p1,p2" yields two picture ids.
			String[] pictureId = questionBean.questionPicture.split(",");
			for (int i=0;i<pictureId.length;i++){
				imagelist.add(pictureId[i]);
			}

			String pictureIds [];
			if (StringTool.isNotNull(questionBean.questionPicture)) {
				pictureIds = questionBean.questionPicture.split(",");
				if (pictureIds != null) {
					// 加载图片信息
					urls.clear();
					for (int i = 0; i < pictureIds.length; i++) {
						MyPic info = new MyPic();
						// The full image URL carries the token and picture id as JSON in the
						// params query value. The thumbnail URL below uses the same endpoint with
						// "LS" prefixed to the id.
						String picUrl = Constant.HTTP_URL+"/classroomqst/downAttach?params={\"token\":\"" + GlobalParams.getUserPassword()
								+ "\",\"pictureId\":\"" + pictureIds[i] + "\"}";
						CommonTool.showLog("pictureId ------- " + pictureIds[i]);
						info.uri = Uri.parse(picUrl);
						info.thumbnailUri = Uri.parse(Constant.HTTP_URL+"/classroomqst/downAttach?params={\"token\":\"" + GlobalParams.getUserPassword()
								+ "\",\"pictureId\":\""+"LS" + pictureIds[i] + "\"}");
						urls.add(info);
					}
					gridadapter = new MyGridImgAdapter(this, urls);
					gridView.setAdapter(gridadapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							Intent intent = new Intent(AnswerActivity.this, ShowImageActivity.class);
							// Only the full-size uri is handed to ShowImageActivity, under the
							// extra "url".
							intent.putExtra("url",urls.get(position).uri.toString());
							startActivity(intent);
						}
					});
				}
			}
		}



	}

	public void titlebuttonclick(View view) {
		int i = view.getId();
		// Only the left title view finishes the screen; any other id is ignored.
		if (i == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the right title button starts a refresh.
		if (v.getId() == R.id.right_btn) {
			referchData();
		}
	}
}
