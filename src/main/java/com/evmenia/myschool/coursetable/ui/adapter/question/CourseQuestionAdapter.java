/*
 * Shows question-and-answer items as rows with a status icon, a title, a single or multiple choice
 * label and a count of correct answers, plus four click targets. The info area and the
 * answer-question button both open QuestionResultActivity with the question id. The show-answer
 * button opens ExplainListActivity only once the item is published. The answer button passes the
 * id to the solutionAction callback when the publish and role checks pass. CommonTool.isTeacher()
 * picks both the icon set and the answer check, so one adapter serves teachers and students.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity;

import java.util.ArrayList;

public class CourseQuestionAdapter extends BaseAdapter{
	private Activity context=null;
	private ArrayList<QAResultBean> studentData;
	/**
	 * Callback supplied by the owner; it receives the question id from the answer button when the
	 * checks pass.
	 */
	public QuestionAdapter.solutionAction solutionAction;
	public CourseQuestionAdapter(Activity context,ArrayList<QAResultBean> studentData,QuestionAdapter.solutionAction solutionAction) {
		super();
		this.context = context;
		this.studentData = studentData;
		this.solutionAction=solutionAction;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		if(studentData!=null&&studentData.size()>0) return studentData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder{
		public ImageView questionTypeImg;
		public ImageView answerImg;
		public TextView questionTitle;
		public TextView rightText;
		public TextView answerTypeText;
		public TextView answerBtn;
		public TextView answerQuestionBtn;
		public TextView showAnswerBtn;
		public LinearLayout infoLay;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.layout_course_course_question_item, null);
			holder=new ViewHolder();
			holder.questionTypeImg=(ImageView) convertView.findViewById(R.id.type_icon);
			holder.answerImg=(ImageView) convertView.findViewById(R.id.answer_icon);
			holder.questionTitle=(TextView) convertView.findViewById(R.id.question_title_text);
			holder.rightText=(TextView) convertView.findViewById(R.id.right_text);
			holder.answerTypeText=(TextView) convertView.findViewById(R.id.answer_type_text);
			holder.answerBtn=(TextView) convertView.findViewById(R.id.answer_btn);
			holder.answerQuestionBtn=(TextView) convertView.findViewById(R.id.answer_question_btn);
			holder.showAnswerBtn=(TextView) convertView.findViewById(R.id.show_answer_btn);
			holder.infoLay=(LinearLayout) convertView.findViewById(R.id.info_lay);
			
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final QAResultBean bean=studentData.get(position);
		// With isPublish empty the icon is left untouched. "1" picks the published icon and any
		// other value the unpublished one, each in a teacher or a student variant.
		if(StringTool.isNotNull(bean.isPublish)){
			if("1".equals(bean.isPublish)){
				if(CommonTool.isTeacher()){//是老师
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yiyue));
				}else{
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yida));
				}
			}else{
				if(CommonTool.isTeacher()){//是老师
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weiyue));
				}else{
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weida));
				}
			}
		}
		
		if(StringTool.isNotNull(bean.questionName)){
			holder.questionTitle.setText(bean.questionName);
		}
		if(StringTool.isNotNull(bean.answerType)){
			// answerType "1" shows the multiple-choice label, and any other non-empty value the
			// single-choice label. An empty value leaves the previous text.
			if("1".equals(bean.answerType)){
				holder.answerTypeText.setText("多项选择题");
			}else{
				holder.answerTypeText.setText("单项选择题");
			}
		}
		holder.rightText.setText("正确"+bean.correctNum+"人");
		
		// Listeners are replaced on every bind, so a recycled row acts on its new position rather
		// than its old one.
		holder.infoLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, QuestionResultActivity.class);
				intent.putExtra("questionId", studentData.get(position).questionId);
				context.startActivity(intent);
			}
		});
		
		holder.answerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An unpublished item never reaches the callback; a toast is shown instead.
				if("1".equals(studentData.get(position).isPublish)){
					CommonTool.showLog("isPublish --- "+studentData.get(position).isPublish+" CourseConfig.isTeacher() === "+CommonTool.isTeacher()+"  isanswer ---- "+studentData.get(position).isanswer);
					// The condition reduces to "not a teacher and isanswer is not '1'". A teacher
					// always gets the callback, while a student gets it only after submitting. For
					// example, a student with isanswer "0" sees the toast, and one with "1"
					// triggers querySolution.
					if(!(CommonTool.isTeacher())&&(CommonTool.isTeacher()||!("1".equals(studentData.get(position).isanswer)))){
						UiTool.showToast(context, "未提交问答，不能进行解答");
					}else{
						
						solutionAction.querySolution(studentData.get(position).questionId);
					}
				}else{
					UiTool.showToast(context, "尚未公布答案，不能进行解答！");
				}
			}
		});
		holder.showAnswerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button checks only the publish state, not the role, before opening the
				// explanation list with the id and name.
				if("1".equals(studentData.get(position).isPublish)){
					Intent intent =new Intent(context, ExplainListActivity.class);
					intent.putExtra("questionId", studentData.get(position).questionId);
					intent.putExtra("questionName", studentData.get(position).questionName);
					context.startActivity(intent);
				}else{
					UiTool.showToast(context, "尚未公布答案，不能查看解答！");
				}
			}
		});
		holder.answerQuestionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the same QuestionResultActivity with the same extra as the info area, so
				// both targets lead to the same screen.
				Intent intent =new Intent(context, QuestionResultActivity.class);
				intent.putExtra("questionId", studentData.get(position).questionId);
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}

}
