/*
 * Student-side counterpart of QuestionAdapter: it binds QAResultBean rows into a different item
 * layout and chooses the icon from isanswer rather than the user's role. The lesson node and the
 * week are shown on two separate text views. The solve button reuses
 * QuestionAdapter.solutionAction with the same publish and submitted checks, and the view button
 * opens ExplainListActivity without expecting a result. The answer button sends the student either
 * to QusertionActivity or to a "my answer" screen resolved at runtime, based on isanswer and
 * isPublish.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.QusertionActivity;

import java.util.ArrayList;

public class StudentQuestionAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<QAResultBean> studentData;
	/**
	 * Shares QuestionAdapter's callback type, so a host can serve both adapters with one handler.
	 */
	public QuestionAdapter.solutionAction solutionAction;
	
	public StudentQuestionAdapter(Activity context,ArrayList<QAResultBean> studentData,QuestionAdapter.solutionAction solutionAction){
		this.context = context;
		this.studentData = studentData;
		this.solutionAction = solutionAction;
	}
	
	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list; out-of-range positions on a non-empty list still
		// throw.
		if (studentData != null && studentData.size() > 0) {
			return studentData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled row is given and caches the looked-up views in the tag.
		if (v == null){
			v = View.inflate(context, R.layout.layout_course_student_question_item, null);
			holder = new ViewHolder();
			holder.questionTypeImg = (ImageView)v.findViewById(R.id.type_icon1);
			holder.answerImg = (ImageView)v.findViewById(R.id.answer_icon1);
			holder.questionTitle = (TextView)v.findViewById(R.id.quesyion_title_text1);
			holder.subjectName = (TextView)v.findViewById(R.id.subject_name_text1);
			holder.subjectInfo = (TextView)v.findViewById(R.id.subject_info_text1);
			holder.subjectInfo1 = (TextView)v.findViewById(R.id.subject_info1);
			holder.question_jieda = (TextView)v.findViewById(R.id.question_item_jieda);
			holder.question_chakan = (TextView)v.findViewById(R.id.question_item_chakan);
			holder.questionAnswerBtn = (TextView)v.findViewById(R.id.question_item_answer);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		QAResultBean data = studentData.get(position);
		// A non-empty isPublish is required before the icon changes, but the icon itself reflects
		// isanswer: "1" shows answered, anything else shows unanswered.
		if (StringTool.isNotNull(data.isPublish) ){
			if ("1".equals(data.isanswer)) {
				holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yida));
			}else{
				holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weida));
			}
		}
		if (StringTool.isNotNull(data.questionName)){
			holder.questionTitle.setText(data.questionName);;
		}
		if (StringTool.isNotNull(data.questionName)){
			holder.questionTitle.setText(data.questionName);;
		}
		if (StringTool.isNotNull(data.subjectName)){
			holder.subjectName.setText(data.subjectName);;
		}
		// Example: node "3" gives "课节：3节"; an empty node leaves "课节：".
		String time = "课节：";
		if (StringTool.isNotNull(data.node)){
			time = time + data.node+"节";
		}
		holder.subjectInfo.setText(time);
		String week = "周次：";
		// Only week gates this line, but studyWeek is inserted as is. Example: studyWeek "5" and
		// week w give "周次：第5周 " plus the weekday text for w.
		if (StringTool.isNotNull(data.week)){
			week = week + "第" + data.studyWeek+"周 " +CourseConfig.getWeekShowValue(data.week);
		}
		holder.subjectInfo1.setText(week);
		
		// Listeners are rebuilt on each bind and read the item by the captured position at click
		// time.
		holder.question_jieda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(studentData.get(position).isPublish) ){
					CommonTool.showLog("isPublish --- "+studentData.get(position).isPublish+" CourseConfig.isTeacher() === "+CommonTool.isTeacher()+"  isanswer ---- "+studentData.get(position).isanswer);
					//教师可直接解答，学生需先提交问答
					if(!(CommonTool.isTeacher()||  !(CommonTool.isTeacher() ||  !"1".equals(studentData.get(position).isanswer)))){
						UiTool.showToast(context, "未提交问答，不能进行解答");
						return;
					}
					
					solutionAction.querySolution(studentData.get(position).questionId);
					
				}else{
					UiTool.showToast(context, "尚未公布答案，不能进行解答！");
				}
			}
		});
		holder.question_chakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(studentData.get(position).isPublish) ){
					Intent intent = new Intent(context,
							ExplainListActivity.class);
					intent.putExtra("questionId", studentData.get(position).questionId);
					intent.putExtra("questionName", studentData.get(position).questionName);
					// Started without a request code, so this screen's result is not delivered to
					// the host.
					context.startActivity(intent);
				}else{
					UiTool.showToast(context, "尚未公布答案，不能查看解答！");
				}
			}
		});
		
		holder.questionAnswerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QAResultBean bean = studentData.get(position);
				// The "my answer" screen class is looked up by key on every click, before any
				// branch uses it.
				Class myanswerUI = UiTool.getUiClass(context, "uikey_myanswer");
				// isanswer "0" with isPublish "1" opens "my answer". isanswer "0" otherwise opens
				// QusertionActivity, so the student can answer.
				if("0".equals(bean.isanswer)){
					if("1".equals(bean.isPublish)){
						Intent intent = new Intent(context,
								myanswerUI);
						intent.putExtra("questionId", bean.questionId);
						context.startActivityForResult(intent, 0);
					}else{
						Intent intent = new Intent(context,
								QusertionActivity.class);
						intent.putExtra("questionId", bean.questionId);
						context.startActivityForResult(intent, 0);
					}
				}else{
					Intent intent = new Intent(context,
							myanswerUI);
					intent.putExtra("questionId", bean.questionId);
					context.startActivityForResult(intent, 0);
				}
			}
		});
		return v;
	}
	
	/**
	 * The three action views are private fields, but the enclosing adapter can still reach them.
	 */
	private class ViewHolder {
		public ImageView questionTypeImg;
		public ImageView answerImg;
		public TextView questionTitle;
		public TextView subjectName;
		public TextView subjectInfo;
		public TextView subjectInfo1;
		private TextView question_jieda;

		private TextView question_chakan;

		private TextView questionAnswerBtn;
		
	}

}
