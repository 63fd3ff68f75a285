/*
 * Binds BarChartBean records to the rows of layout_score_list_item. Each row shows kcmc, xf with a
 * credit prefix, zcj with a score prefix, and a pass or fail state. The state comes from parsing
 * zcj as a float and comparing it with 60. Rows are inflated once and reused through a ViewHolder
 * tag.
 */
package com.evmenia.myschool.score.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter{
	private Activity context = null;
	
	private ArrayList<BarChartBean> scoreData;
	public ScoreListAdapter(Activity context,ArrayList<BarChartBean> scoreData){
		this.context = context;
		this.scoreData = scoreData;
	}
	
	@Override
	public int getCount() {
		return scoreData.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list returns null. Otherwise the position is passed straight to get.
		if(scoreData != null && scoreData.size() > 0){
			return scoreData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		public TextView nameText,scoreText,creditNumText,stateText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its four views are cached in the tag. A recycled row reuses
		// them.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.layout_score_list_item, null);
			 holder = new ViewHolder();
			
			 holder.nameText = (TextView) convertView.findViewById(R.id.subject_name_text);
			 holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
			 holder.creditNumText = (TextView) convertView.findViewById(R.id.credit_text);
			 holder.stateText = (TextView) convertView.findViewById(R.id.state_text);
			 convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BarChartBean barEntity =scoreData.get(position);
		if(StringTool.isNotNull(barEntity.kcmc)){
			holder.nameText.setText(barEntity.kcmc);
		}
		// The credit text is written only when xf is non-empty. The prefix is added in front of
		// the raw value.
		if(StringTool.isNotNull(barEntity.xf)){
			holder.creditNumText.setText("学分："+barEntity.xf);
		}
		if(StringTool.isNotNull(barEntity.zcj)){
			// zcj must be numeric text. "59.5" is below 60 and takes the failed branch, and "60"
			// takes the passed branch. Non-numeric text makes Float.parseFloat throw
			// NumberFormatException out of getView.
			float f = Float.parseFloat(barEntity.zcj);
			 holder.scoreText.setText("成绩："+barEntity.zcj+"分");
			 if(f < 60){
				 // 0xffff0000 is opaque red and 0xff000000 is opaque black. The color is set in
				 // both branches, so a reused row does not keep the red from an earlier failed
				 // row.
				 holder.stateText.setTextColor(0xffff0000);
				 holder.stateText.setText("已挂科");
			 }else{
				 holder.stateText.setTextColor(0xff000000);
				 holder.stateText.setText("已通过");
			 }
			 
		}
		 
		return convertView;
	}

}
