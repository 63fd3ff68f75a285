/*
 * Binds a list of Consume records to rows of the cslgecard_adapter_top_item layout, using a
 * ViewHolder kept in each row's tag. The caller's list is held by reference, so the caller's
 * changes appear after notifyDataSetChanged. Each field is shown only when it is neither empty nor
 * the literal text "null". Otherwise its view is made INVISIBLE, which keeps its space in the
 * layout.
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

public class ConsumeAdapter extends BaseAdapter {
	public LayoutInflater flater;
	private Context context;
	private List<Consume> list;
	public ConsumeAdapter(Context context,List<Consume> list) {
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
		// The row id is just the list position.
		return position;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		// Inflates and looks up the views only for a new row. A recycled row reuses the holder
		// stored in its tag.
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
		// Checks for the literal string "null" as well as null or empty text, so a placeholder
		// value is hidden rather than displayed.
		if(!"null".equals(list.get(arg0).effectdate)&&!TextUtils.isEmpty(list.get(arg0).effectdate)){
			String str=list.get(arg0).effectdate;
			int i=str.indexOf(" ");
			// Keeps effectdate from its first space on, space included: "a b" becomes " b"; with no space, all of it.
			String m=i<0?str:str.substring(i,str.length());
			holder.name.setText(m);
			holder.name.setVisibility(View.VISIBLE);
		}else{
			// Visibility is set in both branches because a recycled row may still carry an earlier
			// row's state.
			holder.name.setVisibility(View.INVISIBLE);
		}
		// sysname1 goes into the view held as time.
		if(!"null".equals(list.get(arg0).sysname1)&&!TextUtils.isEmpty(list.get(arg0).sysname1)){
			holder.time.setText(list.get(arg0).sysname1);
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
		TextView time;
		TextView name;
		TextView money;
	}
}
