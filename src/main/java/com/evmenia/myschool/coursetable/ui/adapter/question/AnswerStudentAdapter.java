/*
 * Lists answering students, each row showing an avatar, a name, a state label and an answer
 * button. The adapter also implements SectionIndexer, keyed on the first character of each bean's
 * sortLetters. The isAnswer flag given at construction decides, for every row alike, whether the
 * answer button is hidden. Section lookup returns the first index whose letter matches, so it
 * finds whole groups only when the list is ordered by sortLetters, and it needs every sortLetters
 * to be non-empty.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerStudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AnswerStudentAdapter extends BaseAdapter implements SectionIndexer{
	private Activity context=null;
	/**
	 * Fixed for the adapter's life, so all rows treat the answer button the same way.
	 */
	private boolean isAnswer;
	private ArrayList<AnswerStudentBean> studentData;
	public AnswerStudentAdapter(Activity context,ArrayList<AnswerStudentBean> studentData,boolean isAnswer) {
		super();
		this.context = context;
		this.studentData = studentData;
		this.isAnswer=isAnswer;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty.
		if(studentData!=null&&studentData.size()>0) return studentData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder{
		public SimpleDraweeView student_icon;
		public TextView student_name;
		public TextView answerBtn;
		public TextView stateText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.layout_answer_student_item, null);
			holder=new ViewHolder();
			holder.student_icon=(SimpleDraweeView) convertView.findViewById(R.id.student_icon);
			holder.student_name=(TextView) convertView.findViewById(R.id.student_name);
			holder.answerBtn=(TextView) convertView.findViewById(R.id.answer_btn);
			holder.stateText=(TextView) convertView.findViewById(R.id.answer_State);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		AnswerStudentBean bean=studentData.get(position);
		// Passing null when there is no URL clears the image, so a recycled row does not keep
		// another student's avatar.
		holder.student_icon.setImageURI(StringTool.isNotNull(bean.avatarUrl) ? Uri.parse(bean.avatarUrl) : null);
		// The state label is visible only when isAppoint is "1". Both branches set visibility, so
		// recycled rows are always reset.
		if(StringTool.isNotNull(bean.isAppoint)&&"1".equals(bean.isAppoint)){
			holder.stateText.setVisibility(View.VISIBLE);
		}else{
			holder.stateText.setVisibility(View.GONE);
		}
		holder.student_name.setText(bean.studentName);
		// This only ever hides the button. With isAnswer true, the button keeps the visibility
		// given by the layout.
		if(!isAnswer) holder.answerBtn.setVisibility(View.GONE);
		return convertView;
	}

	// 根据ListView的当前位置获取分类的首字母的Char ascii值  
	@Override  
	public int getSectionForPosition(int position) {  
		// Returns the char value of the first character as it is, for example sortLetters "Bob"
		// gives 66.
		return studentData.get(position).sortLetters.charAt(0);  
	}  
	// 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置  
	@Override  
	public int getPositionForSection(int sectionIndex) {  
		// Linear scan from the top that upper-cases each first character before comparing it with
		// sectionIndex. For example, section 66 matches the first item starting with 'b' or 'B'.
		// Returns -1 when nothing matches.
		for (int i = 0; i < getCount(); i++) {  
			String sortStr = studentData.get(i).sortLetters;  
			char firstChar = sortStr.toUpperCase().charAt(0);  
			if (firstChar == sectionIndex) {  
				return i;  
			}  
		}  
	   return -1;  
	}  
	private String getAlpha(String str) {  
		// Trims, then upper-cases the first character; "  zoe" gives "Z", while a digit or
		// non-Latin first character gives "#". The string must have at least one non-space
		// character, because substring(0, 1) throws on an empty result.
		String sortStr = str.trim().substring(0, 1).toUpperCase();  
		// 正则表达式，判断首字母是否是英文字母  
		if (sortStr.matches("[A-Z]")) {  
			return sortStr;  
		} else {  
			return "#";  
		}  
	}  
	@Override  
	public Object[] getSections() {  
		// No section label objects are supplied; callers receive null instead of an array.
		return null;  
	} 

}
