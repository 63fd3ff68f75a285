/*
 * Binds Score objects to the rows of item_lv_score with the same inflate-or-reuse ViewHolder
 * pattern. The term text is one of two fixed labels chosen from getTerm. Subject name, score and
 * credit are passed straight from their getters to setText.
 */
package com.evmenia.myschool.score.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.Score;

import java.util.List;

/** 
 * 类描述：   学生的成绩adapter
 */
public class ScoreAdapter extends BaseAdapter  {
	private Context context;	
	private List<Score> scoreList;

	public ScoreAdapter(Context context,List<Score> list) {	
		this.context = context;
		this.scoreList = list;
	}

	@Override
	public int getCount() {		
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the Integer position, not the Score. Callers that need the record must
		// index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		TextView tvTerm,tvSubjectName,tvScore,tvCredit;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row runs the four lookups. Recycled rows get their cached views
		// back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_lv_score, null);
			holder.tvTerm = (TextView) convertView.findViewById(R.id.tv_term);
			holder.tvSubjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tvCredit = (TextView) convertView.findViewById(R.id.tv_credit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String term = scoreList.get(position).getTerm();
		// A null or empty term leaves the term view untouched. "0" selects the first label, and
		// any other non-empty value, such as "1" or "2", selects the second.
		if(StringTool.isNotNull(term)) {
			if(term.equals("0")) {
				holder.tvTerm.setText("\u4e0a\u5b66\u671f");
			}else {
				holder.tvTerm.setText("\u4e0b\u5b66\u671f");
			}
			
		}
		holder.tvSubjectName.setText(scoreList.get(position).getSubjectName());
		holder.tvScore.setText(scoreList.get(position).getScore());
		holder.tvCredit.setText(scoreList.get(position).getCredit());
		
		return convertView;
	}

}
