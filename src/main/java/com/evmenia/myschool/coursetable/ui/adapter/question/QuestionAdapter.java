/*
 * Binds a list of QAResultBean question records to rows showing title, subject, lesson slot and a
 * status icon, where the icon depends on whether the answer is published and whether the current
 * user is a teacher. Each row has three actions. Tapping the info area or the answer-question
 * button opens QuestionResultActivity. The answer button passes the questionId to the caller's
 * solutionAction callback, and the show-answer button opens ExplainListActivity. Screens start
 * through the supplied Activity with request code 0, so results come back to that Activity. The
 * list is kept by reference, so changes to it show only after the adapter is notified.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<QAResultBean> studentData;
	/**
	 * Receives the questionId when the answer button passes both its checks; it is public, so the
	 * host can swap it after construction.
	 */
	public solutionAction solutionAction;
	
	public QuestionAdapter(Activity context,ArrayList<QAResultBean> studentData,solutionAction solutionAction){
		this.context = context;
		this.studentData = studentData;
		this.solutionAction = solutionAction;
	}
	
	@Override
	public int getCount() {
		// Requires a non-null list; an empty list gives zero rows.
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null instead of indexing. A non-empty list with an
		// out-of-range position still throws.
		if (studentData != null && studentData.size() > 0) {
			return studentData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so ids follow row order, not question identity.
		return id;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only when no recycled row is given. The holder is
		// stored as the tag so reused rows skip findViewById.
		if (v == null){
			v = View.inflate(context, R.layout.layout_course_question_item, null);
			holder = new ViewHolder();
			holder.questionTypeImg = (ImageView)v.findViewById(R.id.type_icon);
			holder.answerImg = (ImageView)v.findViewById(R.id.answer_icon);
			holder.questionTitle = (TextView)v.findViewById(R.id.quesyion_title_text);
			holder.subjectName = (TextView)v.findViewById(R.id.subject_name_text);
			holder.subjectInfo = (TextView)v.findViewById(R.id.subject_info_text);
			holder.answerBtn = (TextView)v.findViewById(R.id.answer_btn);
			holder.answerQuestionBtn = (TextView)v.findViewById(R.id.answer_question_btn);
			holder.showAnswerBtn = (TextView)v.findViewById(R.id.show_answer_btn);
			holder.infoLay = (RelativeLayout)v.findViewById(R.id.info_lay);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		QAResultBean data = studentData.get(position);
		// The icon is updated only when isPublish is non-empty; "1" means published, any other
		// value means unpublished.
		if (StringTool.isNotNull(data.isPublish) ){
			if ("1".equals(data.isPublish)) {
				//已公布答案：教师显示已阅图标，学生显示已答图标
				if(CommonTool.isTeacher()){
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yiyue));
				}else{
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yida));
				}
			}else{
				//未公布答案：教师显示未阅图标，学生显示未答图标
				if(CommonTool.isTeacher()){
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weiyue));
				}else{
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weida));
				}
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
		// Example: studyWeek "5", week w and node "2" give "课节信息： 第5周 " plus the weekday text for
		// w, then " 第2节课". With all three empty only the prefix remains.
		String time = "课节信息：";
		if (StringTool.isNotNull(data.studyWeek)){
			time = "课节信息： 第" + data.studyWeek+"周";
		}
		if (StringTool.isNotNull(data.week)){
			time = time + " " +CourseConfig.getWeekShowValue(data.week);
		}
		if (StringTool.isNotNull(data.node)){
			time = time + " 第" + data.node+"节课";
		}
		holder.subjectInfo.setText(time);
		
		// Listeners are replaced on every bind and re-read studentData by the captured position at
		// click time, so a recycled row acts on its current item.
		holder.infoLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						QuestionResultActivity.class);
				intent.putExtra("questionId", studentData.get(position).questionId);
				context.startActivityForResult(intent, 0);
			}
		});
		holder.answerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unpublished questions never reach the callback, for either role.
				if ("1".equals(studentData.get(position).isPublish) ){
					CommonTool.showLog("isPublish --- "+studentData.get(position).isPublish+" CourseConfig.isTeacher() === "+CommonTool.isTeacher()+"  isanswer ---- "+studentData.get(position).isanswer);
					//教师可直接解答，学生需先提交问答
					if(!(CommonTool.isTeacher()||  !(CommonTool.isTeacher() ||  !"1".equals(studentData.get(position).isanswer)))){
						UiTool.showToast(context, "未提交问答，不能进行解答");
						return;
					}

						// What the solve action does is left to the host's callback.
						solutionAction.querySolution(studentData.get(position).questionId);

				}else{
					UiTool.showToast(context, "尚未公布答案，不能进行解答！");
				}
			}
		});
		holder.showAnswerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Viewing explanations is gated on publication only; whether the user answered is
				// not checked.
				if ("1".equals(studentData.get(position).isPublish) ){
					Intent intent = new Intent(context,
							ExplainListActivity.class);
					intent.putExtra("questionId", studentData.get(position).questionId);
					intent.putExtra("questionName", studentData.get(position).questionName);
					context.startActivityForResult(intent, 0);
				}else{
					UiTool.showToast(context, "尚未公布答案，不能查看解答！");
				}
			}
		});
		
		holder.answerQuestionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						QuestionResultActivity.class);
				intent.putExtra("questionId", studentData.get(position).questionId);
				context.startActivityForResult(intent, 0);
			}
		});
		return v;
	}
	
	/**
	 * Caches the row's child views; questionTypeImg is looked up but never written in getView.
	 */
	private class ViewHolder {
		public ImageView questionTypeImg;
		public ImageView answerImg;
		public TextView questionTitle;
		public TextView subjectName;
		public TextView subjectInfo;
		public TextView answerBtn;

		public TextView answerQuestionBtn;
		public TextView showAnswerBtn;
		public RelativeLayout infoLay;
	}
	
	/**
	 * Callback the host implements to handle a solve request for one question;
	 * StudentQuestionAdapter uses it as well.
	 */
	public interface solutionAction{
		public void querySolution(String questionID);
	}

}
