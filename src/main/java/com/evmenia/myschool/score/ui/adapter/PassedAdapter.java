/*
 * Binds a list of BarChartBean records to the rows of layout_passed_item for a list widget. The
 * adapter keeps the caller's list and reports its size as the row count. getView either inflates a
 * new row and caches its four TextViews in a ViewHolder stored as the row's tag, or reuses the
 * holder of a recycled row. Each row shows kcmc, a course-category label chosen from kclbdm, and
 * zcj and xf, each followed by a suffix.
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
 * 类描述：已通过科目adapter
 */
public class PassedAdapter extends BaseAdapter{
	private Activity context = null;
	
	/**
	 * The constructor stores the caller's list as given, and getCount and getView read it on every
	 * call.
	 */
	private ArrayList<BarChartBean> scoreData ;
	public PassedAdapter(Activity context, ArrayList<BarChartBean> scoreData){
		this.context = context;
		this.scoreData = scoreData;
	}
	
	@Override
	public int getCount() {
		return scoreData.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list returns null here. For a non-empty list, a position past the end
		// still reaches get and throws IndexOutOfBoundsException.
		if(scoreData != null && scoreData.size() > 0){
			return scoreData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays attached to the slot and does not follow the
		// record if the list is reordered.
		return position;
	}
	
	private class ViewHolder {
		 public TextView nameText,scoreText,typeText,stateText;		 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the row is inflated and the
		// findViewById lookups run once. The holder is saved as the tag so that reused rows skip
		// those lookups.
		if(convertView == null){
			convertView = View.inflate(context,R.layout.layout_passed_item, null);

			 holder = new ViewHolder();
			
			 holder.nameText = (TextView) convertView.findViewById(R.id.subject_text);
			 holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
			 holder.typeText = (TextView) convertView.findViewById(R.id.type_text);
			 holder.stateText = (TextView) convertView.findViewById(R.id.state_text);

			 convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BarChartBean barEntity =scoreData.get(position);
		if(StringTool.isNotNull(barEntity.kcmc)){
			holder.nameText.setText(barEntity.kcmc);
		}
		// typeText is set on every call, so a missing or unmatched kclbdm leaves typeStr empty and
		// clears any text left from a recycled row.
		String typeStr = "";
		if(StringTool.isNotNull(barEntity.kclbdm)){
		    // kclbdm is matched as an exact string against "1" through "7". For example, "3"
		    // selects the third label, while "03" or " 3" matches nothing and gives an empty type.
		    if("1".equals(barEntity.kclbdm)){
		    	typeStr = "公共基础课";
		    }else if("2".equals(barEntity.kclbdm)){
		    	typeStr = "专业基础课";
		    }else if("3".equals(barEntity.kclbdm)){
		    	typeStr = "专业课";
		    }else if("4".equals(barEntity.kclbdm)){
		    	typeStr = "专业选修课";
		    }else if("5".equals(barEntity.kclbdm)){
		    	typeStr = "公共选修课";
		    }else if("6".equals(barEntity.kclbdm)){
		    	typeStr = "实践教学环节";
		    }else if("7".equals(barEntity.kclbdm)){
		    	typeStr = "其他";
		    }
		}
		 holder.typeText.setText(typeStr);
		 if(StringTool.isNotNull(barEntity.zcj)){
			 holder.scoreText.setText(barEntity.zcj + "分");
		 }
		 if(StringTool.isNotNull(barEntity.xf)){
			 holder.stateText.setText(barEntity.xf + "分");
		 }
		 
		return convertView;
	}

}
