/*
 * Binds a list of SelfStudy records to a list view, one row per element, using the
 * listitem_selfstudy layout. Each row shows the record's term, subject number, subject name,
 * already and not fields as text. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.evmenia.myschool.selfstudy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.selfstudy.entity.SelfStudy;

import java.util.List;

/**
 * 自习室页面 list adapter 类
 */

public  class SelfStudyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored by reference, so changes the caller makes to this list show up on the next count and
	 * bind.
	 */
	private List<SelfStudy> subjectList;
	
	public SelfStudyAdapter(Context context,List<SelfStudy> subjectList){
		this.context = context;
		this.subjectList = subjectList;
	}
	
	/**
	 * The row count follows the list size, so an empty list yields no rows.
	 */
	public  int getCount() {
		return subjectList.size();
	}

	public Object getItem(int position) {
		return position;
	}
	public  long getItemId(int position) {
		return position;
	}
	public View getView(int position,View convertView,ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row yet. The row is inflated once, its
		// five TextViews are looked up, and they are cached in the tag so later binds skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.listitem_selfstudy, null);
			holder.tvTerm = (TextView) convertView.findViewById(R.id.tv_subject_term);
			holder.tvSubjectNO = (TextView)convertView.findViewById(R.id.tv_subject_no);
			holder.tvSubjectName = (TextView)convertView.findViewById(R.id.tv_subject_name);
			holder.tvAlready = (TextView)convertView.findViewById(R.id.tv_subject_already);
			holder.tvNot = (TextView)convertView.findViewById(R.id.tv_subject_not);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 // Every field is set on each call because a recycled row still holds the text of
		 // whichever record it showed last.
		 holder.tvTerm.setText(subjectList.get(position).term);
		 holder.tvSubjectNO.setText(subjectList.get(position).subjectNO);
		 holder.tvSubjectName.setText(subjectList.get(position).subjectName);
		 holder.tvAlready.setText(subjectList.get(position).already);
		 holder.tvNot.setText(subjectList.get(position).not);
		 notifyDataSetChanged();
		return convertView;
	}
	
	private class ViewHolder{
		// 学期
		TextView tvTerm;
		// 授课科目番号
		TextView tvSubjectNO;
		// 授课科目名称
		TextView tvSubjectName;
		// 已上/天
		TextView tvAlready;
		TextView tvNot;
	}
}
