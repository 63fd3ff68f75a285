/*
 * Shows the answer counts for one question as rows of a bar chart. Each AnswerCountBean becomes
 * either a label-only row, when amount is "-1", or a bar row drawn by HistogramView from its share
 * of totalStudentNum, highlighted when its answer equals resultStr. Two view types keep recycled
 * rows matched to their layouts. Tapping a bar row opens AnswerStudentListActivity for questionId
 * and that answer, with isanswer set to "1".
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.AnswerStudentListActivity;
import com.evmenia.myschool.coursetable.ui.view.HistogramView;

import java.util.ArrayList;

/**
 * 柱状图适配器
 *
 */
public class HistogramAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<AnswerCountBean> listBeans;
	/**
	 * Denominator for every bar's ratio.
	 */
	private int totalStudentNum;
	/**
	 * Answer to highlight; null or empty means no bar is highlighted.
	 */
	private String resultStr;
	private String questionId;

	public HistogramAdapter(Activity context,
							ArrayList<AnswerCountBean> listBeans,int totalStudentNum,String resultStr,
							String questionId) {
		this.context = context;
		this.listBeans = listBeans;
		this.totalStudentNum=totalStudentNum;
		this.resultStr=resultStr;
		this.questionId=questionId;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans != null && listBeans.size() > 0 ? listBeans
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must match the test in getView, with type 0 for "-1" rows and 1 for bar rows, so a
		// recycled convertView always has the same layout and its tagged holder has itemView set.
		return "-1".equals(listBeans.get(position).amount) ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final AnswerCountBean studentBean=listBeans.get(position);
		// an amount of "-1" marks an entry without a bar
		if("-1".equals(studentBean.amount)){
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.layout_course_histogram_none_item, null);
				holder = new ViewHolder();
				holder.itemStr = (TextView) convertView.findViewById(R.id.item_str);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemStr.setText(studentBean.answer);
		}
		else{
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.layout_course_histogram_item, null);
				holder = new ViewHolder();
				holder.itemStr = (TextView) convertView.findViewById(R.id.item_str);
				holder.itemView = (HistogramView) convertView.findViewById(R.id.item_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null or empty amount counts as 0; any other non-numeric text makes parseInt throw
			// NumberFormatException.
			int myAnswerNum=0;
			if(studentBean.amount!=null&&studentBean.amount.length()>0){
				myAnswerNum=Integer.parseInt(studentBean.amount);
			}
			// Division is done in double; for example, 3 answers out of 12 students gives 0.25.
			double ratio=(double)myAnswerNum/(double)totalStudentNum;
			// A bar is marked only when its answer equals resultStr exactly; for example,
			// resultStr "B" marks only the "B" row.
			if(StringTool.isNotNull(resultStr)){
				if(resultStr.equals(studentBean.answer)){
					holder.itemView.setData(ratio, true,myAnswerNum);
				}
				else{
					holder.itemView.setData(ratio, false,myAnswerNum);
				}
			}
			else{
				holder.itemView.setData(ratio, false,myAnswerNum);
			}
			holder.itemStr.setText(studentBean.answer);

			// The listener covers the whole row and is replaced on each bind, and the answer is
			// read from listBeans at click time. Because of the view types, label-only rows never
			// reuse a row that carries this listener.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,AnswerStudentListActivity.class);
					intent.putExtra("questionId", questionId);
					intent.putExtra("answer", listBeans.get(position).answer);
					intent.putExtra("isanswer", "1");
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}


	private class ViewHolder {
		public HistogramView itemView;
		public TextView itemStr;
	}

}
