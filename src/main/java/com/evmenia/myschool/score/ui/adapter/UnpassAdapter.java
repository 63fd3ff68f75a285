/*
 * Binds BarChartBean records to the rows of layout_score_unpass_item, using one of two layouts per
 * row chosen from status. When status is exactly "1", the row shows payment and registration
 * states from sfjf and sfbm beside fixed labels. Any other status, including null or empty, shows
 * a retake count from countAaginExam, a term heading parsed from xnxqh, and zcj. Each branch sets
 * the visibility of the views it uses, because a recycled row may come from the other layout. kcmc
 * is written last in both cases.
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

/** 
 * 类描述：未通过科目adapter
 */
public class UnpassAdapter extends BaseAdapter{
	private Activity context = null;
	
	private ArrayList<BarChartBean> scoreData ;
	public UnpassAdapter(Activity context, ArrayList<BarChartBean> scoreData){
		this.context = context;
		this.scoreData = scoreData;
	}
	
	@Override
	public int getCount() {
		return scoreData.size();
	}

	@Override
	public Object getItem(int position) {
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
		 public TextView nameText,unpassNumText,postNameText,postStateText,bmNameText,bmStateText;		 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its six views are cached in the tag. A recycled row reuses
		// them.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.layout_score_unpass_item, null);

			 holder = new ViewHolder();
			
			 holder.nameText = (TextView) convertView.findViewById(R.id.subject_text);
			 holder.unpassNumText = (TextView) convertView.findViewById(R.id.unpass_num_text);
			 holder.postNameText = (TextView) convertView.findViewById(R.id.post_name_text);
			 holder.postStateText = (TextView) convertView.findViewById(R.id.post_state_text);
			 holder.bmNameText = (TextView) convertView.findViewById(R.id.bm_name_text);
			 holder.bmStateText = (TextView) convertView.findViewById(R.id.bm_state_text);

			 convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// isGk starts true, so only an exact "1" status switches the row to the payment and
		// registration layout.
		boolean isGk = true;
		BarChartBean barEntity =scoreData.get(position);
		if(StringTool.isNotNull(barEntity.status)){
			if(barEntity.status.equals("1")){
				isGk = false;
			}
		}
		if(isGk){//挂科
			// In this layout the payment and registration state views are hidden, and the label
			// views carry the term heading and the score.
			holder.postStateText.setVisibility(View.GONE);
			holder.postStateText.setVisibility(View.GONE);
			holder.bmStateText.setVisibility(View.GONE);
			// The count is inserted between a fixed prefix and suffix as given, for example "2"
			// gives the retake text with 2 in the middle.
			if(StringTool.isNotNull(barEntity.countAaginExam)){
				holder.unpassNumText.setVisibility(View.VISIBLE);
				holder.unpassNumText.setText("已补考"+barEntity.countAaginExam+"次未通过");
			}
			if(StringTool.isNotNull(barEntity.xnxqh)){
				holder.postNameText.setVisibility(View.VISIBLE);
				String xnxqhStr = barEntity.xnxqh;
				// xnxqh is split on "-" and needs at least three parts: the first is the year text
				// and the third is the term number. "2019-2020-1" gives "2019" plus the first-term
				// suffix, while "2019-2020-2" or any other third part gives the second-term
				// suffix. With fewer than three parts, setText is skipped.
				String[] xnxqhStrs = xnxqhStr.split("-");
				if(xnxqhStrs != null && xnxqhStrs.length >= 3){
					String semester = xnxqhStrs[0];
					String termStr = xnxqhStrs[2];
					if(StringTool.isNotNull(termStr)){
						if(termStr.equals("1")){
							semester += "年第一学期科目";
						}else {
							semester += "年第二学期科目";
						}
					}
					holder.postNameText.setText(semester);
				}
						
			}
			if(StringTool.isNotNull(barEntity.zcj)){
				holder.bmNameText.setVisibility(View.VISIBLE);
				holder.bmNameText.setText(barEntity.zcj+"分");
			}
		}else{
			// This layout hides the retake count and shows all four label and state views, so none
			// stay hidden from a recycled failed row.
			holder.unpassNumText.setVisibility(View.GONE);
			holder.postNameText.setVisibility(View.VISIBLE);
			holder.postNameText.setText("缴费状态：");
			holder.bmNameText.setVisibility(View.VISIBLE);
			holder.bmNameText.setText("报名状态");
			holder.postStateText.setVisibility(View.VISIBLE);
			// sfjf and sfbm are shown as received, with no mapping. When either is empty, its
			// state view keeps whatever text it already had.
			if(StringTool.isNotNull(barEntity.sfjf)){
				holder.postStateText.setText(barEntity.sfjf);
			}
			holder.bmStateText.setVisibility(View.VISIBLE);
			if(StringTool.isNotNull(barEntity.sfbm)){
				holder.bmStateText.setText(barEntity.sfbm);
			}

		}
		// The course name is set after either layout is filled in. It is written only when kcmc is
		// non-empty.
		if(StringTool.isNotNull(barEntity.kcmc)){
			holder.nameText.setText(barEntity.kcmc);
		}
		 
		return convertView;
	}

}
