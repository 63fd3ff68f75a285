/*
 * Binds the Consume records that TopRecordActivity shares with it to rows of the
 * cslgecard_adapter_top_item layout. sysname1 goes in the name view, effectdate goes unchanged in
 * the time view, and FTranAmt goes in the money view. A field that is empty or the literal text
 * "null" makes its view INVISIBLE, which keeps its space.
 */
package com.evmenia.myschool.cslgecard.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;

import java.util.List;

public class TopRecordAdapter extends BaseAdapter {
	public LayoutInflater flater;
	private Context context;
	private List<Consume> list;
	/**
	 * Keeps the caller's list itself rather than a copy, which is why the activity's clear and
	 * addAll show up after notifyDataSetChanged.
	 */
	public TopRecordAdapter(Context context,List<Consume> list) {
		this.flater=LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the list position.
		return position;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		// Inflates only for a new row and stores the holder in its tag. Recycled rows take the
		// holder back from the tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=flater.inflate(R.layout.cslgecard_adapter_top_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.money=(TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Treats the literal text "null" like a missing value. Both branches set visibility
		// because a recycled row may still be hidden from an earlier item.
		if(!"null".equals(list.get(arg0).sysname1)&&!TextUtils.isEmpty(list.get(arg0).sysname1)){
			holder.name.setText(list.get(arg0).sysname1);
			holder.name.setVisibility(View.VISIBLE);
		}else{
			holder.name.setVisibility(View.INVISIBLE);
		}
		if(!"null".equals(list.get(arg0).effectdate)&&!TextUtils.isEmpty(list.get(arg0).effectdate)){
			holder.time.setText(list.get(arg0).effectdate);
			holder.time.setVisibility(View.VISIBLE);
		}else{
			holder.time.setVisibility(View.INVISIBLE);
		}
		if(!"null".equals(list.get(arg0).FTranAmt)&&!TextUtils.isEmpty(list.get(arg0).FTranAmt)){
			holder.money.setText(list.get(arg0).FTranAmt);
			holder.money.setVisibility(View.VISIBLE);
		}else{
			holder.money.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	public class ViewHolder{
		TextView name;
		TextView time;
		TextView money;
	}
}
