/*
 * Binds a list of AnswerStudentBean entries to rows that show each student's avatar in a Fresco
 * SimpleDraweeView, the student's name, and a marker that appears only when isAppoint is "1". Rows
 * are recycled through a ViewHolder stored as the view tag.
 */
package com.evmenia.myschool.myquestion.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerStudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class StudentAnswerAdapter extends BaseAdapter {
	private Context mcontext;  //定义上下文
	private ArrayList<AnswerStudentBean> mlist;
	private LayoutInflater inflater;

	public StudentAnswerAdapter(Context context, ArrayList<AnswerStudentBean> mlist){
		this.mlist = mlist;
		this.mcontext = context;		 
		// Created once here, and used by getView for every new row.
		inflater = LayoutInflater.from(context);		
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no empty check here, so an out-of-range position throws from the list.
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder
	{
		SimpleDraweeView icon1;
		TextView item_name;
		TextView student_zhiding;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.student_item, null);
			holder.item_name = (TextView)convertView.findViewById(R.id.student_name);
			holder.icon1 = (SimpleDraweeView)convertView.findViewById(R.id.student_icon);
			holder.student_zhiding = (TextView)convertView.findViewById(R.id.student_zhiding);
			convertView.setTag(holder);
		}else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// No image URI is set when avatarUrl is empty, so no image request is made for that row.
		if(StringTool.isNotNull(mlist.get(position).avatarUrl)){
			holder.icon1.setImageURI(Uri.parse(mlist.get(position).avatarUrl));
		}
		holder.item_name.setText(mlist.get(position).studentName);
		
		// The marker is set both ways because a recycled row may still have it visible from the
		// student it showed before.
		if("1".equals(mlist.get(position).isAppoint)){
			holder.student_zhiding.setVisibility(View.VISIBLE);
		}else{
			holder.student_zhiding.setVisibility(View.GONE);
		}
		
		return convertView;
	}	
}
