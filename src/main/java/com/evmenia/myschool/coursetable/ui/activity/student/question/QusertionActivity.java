/*
 * Shows one classroom question to a student and lets them submit an answer. onCreate binds the
 * views, installs the handler, queues the load request (code 1) and sets the click listeners. The
 * handler's reply for code 1 is parsed into questionBean and stdAnswer, which then drive the
 * answer rows, the question text and the picture grid. Submitting reads the checked rows and sends
 * request code 2. A successful reply hides the submit button and enables the look-answer button,
 * which opens another screen and finishes this one.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerListBean;
import com.evmenia.myschool.coursetable.entity.StdAnswer;
import com.evmenia.myschool.coursetable.entity.StudentQuestionBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问详情
 * 
 */
public class QusertionActivity extends BaseActivity{
	/** 题干 */
	private TextView student_question_name;
	private TextView student_question_context;
	/** 答案选项 */
	private LinearLayout item_question;
	/**
	 * Bound to the title bar's right button; it stays hidden and not clickable until a submission
	 * reply reports success.
	 */
	private TextView tv_look_answer;
	/** 提交答案 */
	private Button bt_answer_submit;
	private String questionId;
	
	/**题型*/
	private TextView tv_question;
	/** 问题图片 */
	private GridView gridView;
	/**
	 * Rebuilt from questionPicture each time setView runs; a position in this list matches the
	 * grid position passed to the item click.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private MyGridImgAdapter gridadapter;
	public static ArrayList<Integer> imagelist = new ArrayList<Integer>();
	private StudentQuestionBean questionBean;
	private StdAnswer stdAnswer;

	int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_qusertion);
		Intent intent = getIntent();
		this.questionId = intent.getStringExtra("questionId");

		bt_answer_submit = (Button) findViewById(R.id.bt_answer_submit);
		tv_look_answer = (TextView) findViewById(R.id.right_btn);
		student_question_name = (TextView) findViewById(R.id.student_question_name);
		student_question_context = (TextView) findViewById(R.id.student_question_content);
		item_question = (LinearLayout) findViewById(R.id.item_question);
		tv_question = (TextView) findViewById(R.id.tv_question);
		gridView = (GridView) findViewById(R.id.gridview1);
		//去掉GridView点击背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The button starts hidden and inert; only a successful reply to request code 2 reveals
		// it.
		tv_look_answer.setVisibility(View.GONE);
		tv_look_answer.setText("查看答案");
		tv_look_answer.setTextSize(14);
		tv_look_answer.setClickable(false);
		// setHandler must run before getData, because the request object is built from the handler
		// field.
		setHandler();// 处理返回信息
		getData();// 从网络获取数据
		setListener();
		
	}
	/**
	 * Queues the load request, whose reply reaches handleMsg with what = 1; the token parameter is
	 * the value from GlobalParams.getUserPassword().
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("type", "1");
		params.put("questionId", this.questionId);
		NetParam np = new NetParam(this, "/classroomqst/queryQuestionInfo",params, handler, 1);
		netConnect.addNet(np);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handOthers(Object msg) {

			}
			@Override
			public void handleFirst() {
				// Closes the progress indicator, which publishAnswer shows before it sends its
				// request.
				QusertionActivity.this.closeProgress();
			}
			@Override
			public void handleMsg(int what, String result) {
				switch (what) {
				case 1:
					// Order matters: parseData fills questionBean, which both setAnswer and
					// setView read.
					parseData(result);
					setAnswer();
					setView();
					break;
				case 2:
					try {
						JSONObject jb = new JSONObject(result);
						// On true, submit is hidden and the look-answer button becomes usable; on
						// false a toast reports the failure and both buttons stay as they were.
						boolean isSuccess = jb.getBoolean("isSuccess");
						if (isSuccess) {
							tv_look_answer.setVisibility(View.VISIBLE);
							tv_look_answer.setClickable(true);
							bt_answer_submit.setVisibility(View.GONE);
						}else {
							UiTool.showToast(QusertionActivity.this.getApplicationContext(), "回答失败");
						}
					} catch (JSONException e) {
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/** 解析返回字段 */
	private void parseData(String result) {
		try {
			JSONObject jb = new JSONObject(result);

			// A field is read only when its name appears somewhere in the raw text; when the name
			// is absent, the field keeps its previous value.
			if (result.contains("stdAnswer")) {
				stdAnswer = JsonTool.paraseObject(
						jb.getString("stdAnswer"), StdAnswer.class);
			}

			if (result.contains("question")) {

				questionBean = JsonTool.paraseObject(
						jb.getString("question"), StudentQuestionBean.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** 根据取得的数据设置问题内容 */
	private void setView() {
		student_question_name.setText(questionBean.questionName);
		student_question_context.setText(questionBean.questionContent);
		// answerType "1" is labelled multiple choice; any other value is labelled single choice.
		if("1".equals(questionBean.answerType)){
			tv_question.setText("多选题");
		}else{
			tv_question.setText("单选题");
		}
		if(StringTool.isNotNull(questionBean.questionPicture)){
			// Example: questionPicture "12,34" gives two grid items. Each full-size URI passes
			// pictureId 12 or 34 inside a JSON params query, and each thumbnail passes the same id
			// prefixed with "LS".
			String[] PictureIds = questionBean.questionPicture.split(",");
			if(PictureIds!=null){
				// Clearing first stops a repeated load from appending duplicate pictures.
				urls.clear();//先清空后添加
				for(int i=0;i<PictureIds.length;i++){
					MyPic pic = new MyPic();
					String picUrl = Constant.HTTP_URL+"/classroomqst/downAttach?params={\"token\":\""
							+ GlobalParams.getUserPassword()+ "\",\"pictureId\":\""
							+PictureIds[i]+"\"}";
					CommonTool.showLog("picUrl ------- pictureId=" + PictureIds[i]);
					pic.uri=Uri.parse(picUrl);
					pic.thumbnailUri=Uri.parse(Constant.HTTP_URL+"/classroomqst/downAttach?params={\"token\":\""
							+ GlobalParams.getUserPassword()
							+ "\",\"pictureId\":\"LS"+PictureIds[i]+"\"}");
					urls.add(pic);
				}
				gridadapter = new MyGridImgAdapter(this, urls);
				gridView.setAdapter(gridadapter);
				
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(QusertionActivity.this, ShowImageActivity.class);
						// Opens the full-size URI of the tapped picture, not its thumbnail.
						intent.putExtra("url", urls.get(position).uri.toString());
						startActivity(intent);
					}
				});
			}
		}
		
	}
	/**
	 * Inflates one row per entry of questionBean.answerList, showing its title and content next to
	 * a check box, with the correctness icon hidden. Each box is tagged "radioBtn" plus its index
	 * so that rows can be told apart.
	 */
	private void setAnswer() {
		item_question.removeAllViews();
		for (int i = 0; i < questionBean.answerList.size(); i++) {
						
			final AnswerListBean ab = questionBean.answerList.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.layout_course_question_result_item, null);

			 TextView className =  (TextView) view.findViewById(R.id.item_name_text);
			 ImageView correctBtn = (ImageView) view.findViewById(R.id.item_answer_text);
			 TextView contentName =  (TextView) view.findViewById(R.id.item_info_text);	
			 CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
			 correctBtn.setVisibility(View.GONE);
			 	className.setText(ab.answerTitle);
			 	contentName.setText(ab.answerCotent);
			 	radioBtn.setTag("radioBtn"+i);
			 	// Only answerType "0" gets the exclusive listener; for other types the boxes stay
			 	// independent, so several can be checked.
			 	if("0".equals(questionBean.answerType)){
				 	//单选题
				 	radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// When a box becomes checked, every row's box is set by comparing
							// tags, so the tapped one stays checked and the others are cleared.
							// Clearing a box fires this listener with isChecked false, which does
							// nothing, so the loop does not cascade.
							if(isChecked){
								for(int i=0;i<item_question.getChildCount();i++){
									View view = item_question.getChildAt(i);
									 CheckBox radioBtn1 = (CheckBox) view.findViewById(R.id.item_check_btn);
									 CommonTool.showLog("buttonView.getTag ==== "+buttonView.getTag());
									 if(radioBtn1.getTag().equals(buttonView.getTag())){
									 	radioBtn1.setChecked(true);
									 }else{
										radioBtn1.setChecked(false);
									} 
								}
								
							}
							
						}
					});
			 	}
			item_question.addView(view);
		}

	}
	private void setListener() {
		tv_look_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target screen is resolved at run time from the key "uikey_myanswer", and
				// this activity finishes once it is started.
				Class<?> mClass=UiTool.getUiClass(QusertionActivity.this,"uikey_myanswer");
				Intent intent = new Intent(QusertionActivity.this,mClass);
				intent.putExtra("questionId", questionId);
				startActivity(intent);
				QusertionActivity.this.finish();
				
			}
		});
		bt_answer_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishAnswer();
			}
		});
	}
	/**
	 * 提交问题答案
	 */
	private void publishAnswer() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("questionId", this.questionId);
		params.put("token",GlobalParams.getUserPassword());
		// The answer is the titles of the checked rows joined in display order; for example,
		// checking the rows titled A and C gives "AC".
		String ids="";
		for(int i=0;i<item_question.getChildCount();i++){
			View view = item_question.getChildAt(i);
			 CheckBox radioBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
			 TextView contentName =  (TextView) view.findViewById(R.id.item_name_text);	
			if(radioBtn.isChecked()){
				ids=ids + contentName.getText();
			}
		}
		// If nothing is checked, a toast asks for a choice and no request is sent.
		if(!StringTool.isNotNull(ids)){
			UiTool.showToast(this, "请选择正确答案！");
			return;
		}
		params.put("answer", ids);
		showProgress();
		// The reply reaches handleMsg with what = 2.
		NetParam np=new NetParam(this, "/classroomqst/stdSubmitAnswer", params, handler,2);
		netConnect.addNet(np);
	}
	
	/**title button click*/
	public void titlebuttonclick(View v){
		// Only the left title view is handled: it returns RESULT_OK to the caller and closes the
		// screen.
		if(v.getId()==R.id.left_view){
			setResult(RESULT_OK);
			finish();
		}
	}

}
