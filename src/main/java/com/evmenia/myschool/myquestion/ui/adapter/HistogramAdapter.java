/*
 * Feeds a list of answer counts to a list view, one row per answer choice. Rows whose amount is
 * "-1" use a text-only layout, and all others use a bar row whose HistogramView gets the count as
 * a fraction of totalStudentNum, whether the answer equals resultStr, and the raw count. Tapping a
 * bar row opens AnswerStudentListActiity with the question id and that row's answer. Reporting two
 * view types keeps recycled rows within one layout, so the cast holder always has the fields that
 * layout filled in.
 */
package com.evmenia.myschool.myquestion.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.ui.view.HistogramView;
import com.evmenia.myschool.myquestion.ui.activity.AnswerStudentListActiity;

import java.util.ArrayList;

public class HistogramAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Activity context = null;
	private ArrayList<AnswerCountBean> listBeans;
	private String questionId;
	private int totalStudentNum;
	private String resultStr;

	public HistogramAdapter(Activity context, ArrayList<AnswerCountBean> listBeans,
							int totalStudentNum, String resultStr, String questionId) {
		this.context = context;
		this.listBeans = listBeans;
		this.totalStudentNum = totalStudentNum;
		this.resultStr = resultStr;
		this.questionId = questionId;
	}
	
	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		if (listBeans == null || listBeans.size() <= 0) {
			return null;
		}
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts are in use, and getItemViewType returns only 0 or 1, which stays inside the
		// range this count allows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// This must make the same "-1" test as getView, or a recycled view from the other layout
		// would arrive with a holder missing the fields that branch needs.
		return "-1".equals(listBeans.get(position).amount) ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AnswerCountBean bean = listBeans.get(position);
		//未参与答题
		if("-1".equals(bean.amount)){
			// For these rows only itemStr is set, and itemView stays null.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.layout_myquestion_histogram_none_item, null);
				holder = new ViewHolder();
				holder.itemStr = (TextView) convertView.findViewById(R.id.item_str);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemStr.setText(bean.answer);
		}else{
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.layout_myquestion_histogram_item, null);
				holder = new ViewHolder();
				holder.itemStr = (TextView) convertView.findViewById(R.id.item_str1);
				holder.itemView = (HistogramView) convertView.findViewById(R.id.item_view1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//判断条形图的长度
			int abount = 0;
			// A null or empty amount counts as zero students, while a non-numeric amount makes
			// parseInt throw NumberFormatException.
			if(bean.amount != null && bean.amount.length() > 0){
				abount = Integer.parseInt(bean.amount);
			}

			// Both values are divided as doubles so the result is a fraction rather than an
			// integer quotient, for example 12 of 40 students gives 0.3 instead of 0.
			double lg = Double.parseDouble(String.valueOf(abount))/Double.parseDouble(String.valueOf(totalStudentNum));
			//判断对错
			if(StringTool.isNotNull(resultStr)){
				if(resultStr.equals(bean.answer)){
					holder.itemView.setData(lg, true, abount);
				}else{
					holder.itemView.setData(lg, false, abount);
				}
			}else{
				holder.itemView.setData(lg, false, abount);
			}
			
			holder.itemStr.setText(bean.answer);
			//item点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, AnswerStudentListActiity.class);
					intent.putExtra("questionId", questionId);
					intent.putExtra("answer", listBeans.get(position).answer);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView itemStr;
		public HistogramView itemView;
	}

}
