/*
 * Shows signed-in students as a grid of name cells and highlights each student whose isCheck flag
 * is set. It reuses the option-grid item layout and its single TextView, caches that view in a
 * ViewHolder, and needs the context to be an Activity for inflation. The highlight is read from
 * the beans on each bind, so a change to isCheck shows only after the grid rebinds, for example
 * through notifyDataSetChanged.
 */
package com.evmenia.myschool.comprehensivesign.ui.adapter.teacher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.teacher.SignedStudentBean;

import java.util.ArrayList;

/**
 * 已签到人数 列表。
 * 
 * 
 * 
 */
public class SignNumGridAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<SignedStudentBean> listBean;

	private boolean isEnable = false;

	public SignNumGridAdapter(Context context, ArrayList<SignedStudentBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		if (listBean != null && listBean.size() > 0) {
			return listBean.get(position);
		} else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.comsign_layout_choose_grid_item, null);
			holder = new ViewHolder();

			holder.weekText = (TextView) convertView
					.findViewById(R.id.info_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SignedStudentBean signedStudentBean = listBean.get(position);
		
		// The name is set only when present; otherwise the cell keeps whatever text it already
		// had.
		if (StringTool.isNotNull(signedStudentBean.studentName)) {
			holder.weekText.setText(signedStudentBean.studentName);
		}

		// Several cells can be highlighted at once, because each bean carries its own flag rather
		// than sharing one selected position.
		if (signedStudentBean.isCheck) {
			holder.weekText.setBackgroundResource(R.drawable.comsign_text_down_state_bg);
			holder.weekText.setTextColor(context.getResources().getColor(R.color.comsign_text_blue_color));
		}else {
			holder.weekText.setBackgroundResource(R.drawable.comsign_nomal_state_bg);
			holder.weekText.setTextColor(context.getResources().getColor(R.color.gray));
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView weekText;
	}

}
