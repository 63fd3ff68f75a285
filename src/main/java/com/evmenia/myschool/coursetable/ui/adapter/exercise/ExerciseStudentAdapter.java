/*
 * Binds ExerciseStudentBean items to layout_course_exercise_student_item rows that show a
 * student's avatar, name and a review-status icon. Rows are recycled through a ViewHolder stored
 * as the view tag. The avatar is handed to Fresco's SimpleDraweeView as a parsed URI, which loads
 * the image.
 */
package com.evmenia.myschool.coursetable.ui.adapter.exercise;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseStudentBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExerciseStudentAdapter extends BaseAdapter{
	private Activity context=null;
	private ArrayList<ExerciseStudentBean> studentData;
	private CourseDialog dialog;
	public ExerciseStudentAdapter(Activity context,ArrayList<ExerciseStudentBean> studentData) {
		super();
		this.context = context;
		this.studentData = studentData;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise get(position) throws if the index is
		// out of range.
		if(studentData!=null&&studentData.size()>0) return studentData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the row's avatar, name, button and status-icon views, found once when the row is
	 * inflated.
	 */
	private class ViewHolder{
		public SimpleDraweeView studentIcon;
		public TextView studentName;
		public Button checkBtn;
		public ImageView answerImg;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.layout_course_exercise_student_item, null);
			holder=new ViewHolder();
			holder.studentIcon=(SimpleDraweeView) convertView.findViewById(R.id.student_icon);
			holder.studentName=(TextView) convertView.findViewById(R.id.student_name_text);
			holder.checkBtn=(Button) convertView.findViewById(R.id.check_exercise_btn);
			holder.answerImg=(ImageView) convertView.findViewById(R.id.answer_icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		ExerciseStudentBean bean=studentData.get(position);
		// The avatar is only set when the URL is non-empty; otherwise a recycled row keeps the
		// image it showed before.
		if(StringTool.isNotNull(bean.avatarUrl)){
			holder.studentIcon.setImageURI(Uri.parse(bean.avatarUrl));
		}
		// With an empty name the previous text stays on a recycled row.
		if(StringTool.isNotNull(bean.studentName)){
			holder.studentName.setText(bean.studentName);
		}
		// Only the exact string "1" counts as reviewed; null, "0" or any other value falls to the
		// unreviewed icon. Because both branches set a drawable, every bind refreshes the icon.
		if("1".equals(bean.isReviewing)){//批阅状态  1-已批阅
			holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_yiyue_left));
		}else{
			holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.coursetable_icon_weiyue_left));
		}
		return convertView;
	}

}
