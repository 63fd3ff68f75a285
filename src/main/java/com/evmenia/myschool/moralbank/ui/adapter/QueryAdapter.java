/*
 * Lists TbMoralityBanks records, showing each record's approval, addTime and bankMoney in three
 * text views. A LayoutInflater built from the constructor's context inflates each row once. A
 * ViewHolder in the view's tag carries the three views across recycling.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.TbMoralityBanks;

import java.util.List;

public class QueryAdapter extends BaseAdapter {
	private Context context;
	private List<TbMoralityBanks> list;
	public LayoutInflater flater;
	
	public QueryAdapter(Context context, List<TbMoralityBanks> list) {
		// Only the inflater is built from the context; the context is not stored by the
		// constructor.
		this.flater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// There is no empty-list or range check, so an out-of-range position throws.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root's layout_ attributes are not applied
			// against the list view.
			convertView = flater.inflate(R.layout.moralbank_query_list_item, null);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			// The tag set here is what the else branch reads back when a view is recycled.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The literal text "null" is skipped just like an empty value. Skipped fields are
		// cleared on the recycled row.
		if(!"null".equals(list.get(position).addTime)&&!TextUtils.isEmpty(list.get(position).addTime)){
			
			String timefromdata = list.get(position).addTime;
			holder.time.setText(timefromdata);
		} else {
			holder.time.setText("");
		}
		
		if(!"null".equals(list.get(position).bankMoney)&&!TextUtils.isEmpty(list.get(position).bankMoney)){
			holder.integral.setText(list.get(position).bankMoney);
		} else {
			holder.integral.setText("");
		}
		
		// approval is shown verbatim in the state view, with no mapping of its values.
		if(!"null".equals(list.get(position).approval)&&!TextUtils.isEmpty(list.get(position).approval)){
			holder.state.setText(list.get(position).approval);
		} else {
			holder.state.setText("");
		}
		
		return convertView;
	}

	public class ViewHolder{
		TextView time;
		TextView integral;
		TextView state;
	}

}
