/*
 * Binds a list of ExpenseBean records to rows of the cslgecard_layout_expense_item layout. Rows
 * are inflated through the given activity's inflater and reused through a ViewHolder stored in
 * each row's tag. The list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.evmenia.myschool.cslgecard.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.ExpenseBean;

import java.util.ArrayList;

public class DinningConcumptionAdapter extends BaseAdapter{

	private Activity context = null;
	
	private LayoutInflater layoutInflater;
	
	private ArrayList<ExpenseBean> expenseData;
	
	/**
	 * expenseData must be non-null, because getCount and getView dereference it without a check.
	 */
	public DinningConcumptionAdapter(Activity context,ArrayList<ExpenseBean> expenseData){
		this.context=context;
		this.expenseData=expenseData;
	}
		
	@Override
	public int getCount() {
		return expenseData.size();
	}

	@Override
	public Object  getItem(int position) {
		// Returns null when the list is null or empty instead of indexing into it.
		if(expenseData!=null&&expenseData.size()>0){
			return expenseData.get(position);
		}else
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Looks up the three TextViews once per new row. A recycled row gets them back from its
		// tag.
		if(convertView == null){
			convertView = context.getLayoutInflater().inflate(R.layout.cslgecard_layout_expense_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.time_text);
			viewHolder.typeText = (TextView)convertView.findViewById(R.id.type_text);
			viewHolder.moneyText = (TextView)convertView.findViewById(R.id.money_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		ExpenseBean data = expenseData.get(position);
		// When the check fails, the TextView is left as it is, so a recycled row keeps whatever
		// text it last showed.
		if(StringTool.isNotNull(data.time)){
			viewHolder.timeText.setText(data.time);
		}
		if(StringTool.isNotNull(data.type)){
			viewHolder.typeText.setText(data.type);
		}
		if(StringTool.isNotNull(data.money)){
			viewHolder.moneyText.setText(data.money);
		}
		
		return convertView;
	}
	
	
	private class ViewHolder {
        public TextView timeText;  
        public TextView typeText;
        public TextView moneyText;
    }
	
}
