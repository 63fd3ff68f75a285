/*
 * Feeds a list of exercise entries into list rows, one layout_course_exercise_item per
 * ExerciseListBean. getView reuses recycled rows through a ViewHolder kept as the view's tag. It
 * then fills in the subject name, a lesson-info line built from week and weekday, the period
 * number and the submission count. The constructor keeps the caller's list itself, so rows only
 * follow later changes to that list after notifyDataSetChanged.
 */
package com.evmenia.myschool.coursetable.ui.adapter.exercise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;

import java.util.ArrayList;

public class ExerciseAdapter extends BaseAdapter{
	private Activity context=null;
	private ArrayList<ExerciseListBean> exerciseData;
	public ExerciseAdapter(Activity context,ArrayList<ExerciseListBean> exerciseData) {
		super();
		this.context = context;
		this.exerciseData = exerciseData;
	}

	@Override
	public int getCount() {
		return exerciseData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise get(position) is used, which
		// throws for an index outside the list.
		if(exerciseData!=null&&exerciseData.size()>0) return exerciseData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change whenever items are inserted or removed
		// ahead of a row.
		return position;
	}
	/**
	 * Holds the four text views looked up once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder{
		public TextView nameText;
		public TextView weekText;
		public TextView commitNumText;
		public TextView nodeText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.layout_course_exercise_item, null);
			holder=new ViewHolder();
			holder.nameText=(TextView) convertView.findViewById(R.id.subject_name_text);
			holder.weekText=(TextView) convertView.findViewById(R.id.subject_week_text);
			holder.commitNumText=(TextView) convertView.findViewById(R.id.commit_num_text);
			holder.nodeText=(TextView) convertView.findViewById(R.id.node_text);
			// Storing the holder as the tag is what lets the else branch recover it from a
			// recycled view.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ExerciseListBean bean=exerciseData.get(position);
		// With an empty name the text is left as it was, which on a recycled row is the earlier
		// item's name.
		if(StringTool.isNotNull(bean.subjectName)){
			holder.nameText.setText(bean.subjectName);
		}
		// The label only gains the parts whose fields are non-empty. For example, studyWeek "3"
		// with a weekday set gives the label plus "第3周", a space and the text from
		// CourseConfig.getWeekShowValue; with both empty only the label is shown.
		String info="课节信息：";
		if(StringTool.isNotNull(bean.studyWeek)){
			info+="第"+bean.studyWeek+"周";
		}
		if(StringTool.isNotNull(bean.weekDay)){
			info+=" "+CourseConfig.getWeekShowValue(bean.weekDay);
		}
		holder.weekText.setText(info);
		if(StringTool.isNotNull(bean.node)){
			holder.nodeText.setText(" 第"+bean.node+"节课");
		}
		// The count is written on every bind, whatever its value.
		holder.commitNumText.setText("已提交习题"+bean.commitNum+"人");
		
		return convertView;
	}

}
