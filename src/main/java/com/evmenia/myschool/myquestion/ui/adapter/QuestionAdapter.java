/*
 * Binds a list of QAResultBean question records to rows that show the answered icon, title,
 * subject name, lesson node and week. Each row has two buttons. One forwards the question id to
 * the caller-supplied solutionAction, but only when the answer is published and the user is a
 * teacher or has answered. The other opens the screen that UiTool resolves for
 * "uikey_explain_list", also only when the answer is published. Each refusal shows a toast
 * instead.
 */
package com.evmenia.myschool.myquestion.ui.adapter;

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

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<QAResultBean> studentData;

	/* 解答动作监听类 */
	public solutionAction solutionAction;

	public QuestionAdapter(Activity context, ArrayList<QAResultBean> studentData,
			solutionAction solutionAction) {
		this.context = context;
		this.studentData = studentData;
		this.solutionAction = solutionAction;
	}

	public int getCount() {
		return studentData.size();
	}

	public Object getItem(int position) {
		if (studentData == null || studentData.size() <= 0) {
			return null;
		}
		return studentData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_myquestion_item, null);
			holder = new ViewHolder();
			holder.questionTypeImg = (ImageView) convertView.findViewById(R.id.type_icon1);
			holder.answerImg = (ImageView) convertView.findViewById(R.id.answer_icon1);
			holder.questionTitle = (TextView) convertView.findViewById(R.id.quesyion_title_text1);
			holder.subjectName = (TextView) convertView.findViewById(R.id.subject_name_text1);
			holder.subjectInfo = (TextView) convertView.findViewById(R.id.subject_info_text1);
			holder.subjectInfo1 = (TextView) convertView.findViewById(R.id.subject_info1);
			holder.question_jieda = (TextView) convertView.findViewById(R.id.question_item_jieda);
			holder.question_chakan = (TextView) convertView.findViewById(R.id.question_item_chakan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QAResultBean resultBean = studentData.get(position);
		//是否回答图标（是否发布） 老师端发布，已做，未做
		if(StringTool.isNotNull(resultBean.isPublish)){
			//1：已作答
			if("1".equals(resultBean.isanswer)){
				holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yida));
			}else{
				holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weida));
			}
		}
		
		if(StringTool.isNotNull(resultBean.questionName)){
			holder.questionTitle.setText(resultBean.questionName);
		}
		//题目
		if(StringTool.isNotNull(resultBean.questionName)){
			holder.questionTitle.setText(resultBean.questionName);
		}
		//题号
		if(StringTool.isNotNull(resultBean.subjectName)){
			holder.subjectName.setText(resultBean.subjectName);
		}
		
		//节
		String node = "";
		if(StringTool.isNotNull(resultBean.node)){
			// For example, node "3" gives "课节：3节", while an empty node leaves just the label.
			node = "课节：" +resultBean.node+"节";
		}else{
			node = "课节：";
		}
		holder.subjectInfo.setText(node);
		
		//周次
		String weekstr = "";
		// The check is on week, but the text also uses studyWeek: studyWeek "5" becomes "第5周"
		// followed by whatever CourseConfig maps week to.
		if(StringTool.isNotNull(resultBean.week)){
			weekstr = "周次：第" +resultBean.studyWeek+"周 "+CourseConfig.getWeekShowValue(resultBean.week);
		}else{
			weekstr = "周次：";
		}
		holder.subjectInfo1.setText(weekstr);

		//点击解答
		holder.question_jieda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listeners read studentData at click time through the captured position
				// instead of using the bean bound above.
				if("1".equals(studentData.get(position).isPublish)){
					CommonTool.showLog("isPublish --- "+studentData.get(position).isPublish+" CourseConfig.isTeacher() === "+CourseConfig.isTeacher()+"  isanswer ---- "+studentData.get(position).isanswer);
					// This reduces to teacher or answered: a teacher may always go on, and a
					// student only after isanswer is "1".
					if (CourseConfig.isTeacher() || (!CourseConfig.isTeacher() && "1".equals(studentData.get(position).isanswer))) {
						solutionAction.querySolution(studentData.get(position).questionId);
					}else{
						UiTool.showToast(context, "未提交问答，不能进行解答");
					}
				}else{
					UiTool.showToast(context, "尚未公布答案，不能进行解答！");
				}
			}
		});

		//查看解答
		holder.question_chakan.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if("1".equals(studentData.get(position).isPublish)){
					Class<?> cls = UiTool.getUiClass(context, "uikey_explain_list");
					// When no class is registered under the key, the click does nothing and shows
					// no message.
					if(cls == null){
						return;
					}
					Intent intent = new Intent(context, cls);
					intent.putExtra("questionId", studentData.get(position).questionId);
					intent.putExtra("questionName", studentData.get(position).questionName);
					// Request code 0 sends any result back to the hosting activity's
					// onActivityResult.
					context.startActivityForResult(intent, 0);
				}else{
					UiTool.showToast(context, "尚未公布答案，不能查看解答！");
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		// 题型图标
		public ImageView questionTypeImg;
		// 已答题图标
		public ImageView answerImg;
		// 问答标题
		public TextView questionTitle;
		// 节次标题
		public TextView subjectName;
		// 课程概要
		public TextView subjectInfo;
		// 课程概要1
		public TextView subjectInfo1;
		//解答
		public TextView question_jieda;
		//查看
		public TextView question_chakan;
	}


	/*解答接口*/
	public interface solutionAction {
		/**
		 * Receives the questionId of the tapped row, as sent from the solve button.
		 */
		public void querySolution(String chooseId);
	}
}
