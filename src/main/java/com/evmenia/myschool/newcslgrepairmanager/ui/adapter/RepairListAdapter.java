/*
 * Binds each record from a list shared by reference with its owner to one
 * item_cslgrepairmanage_list row, and reuses rows through a ViewHolder kept as the view tag.
 * Because the list is not copied, changes the owner makes show up after notifyDataSetChanged. A
 * record's flowCode picks one of nine state icons.
 */
package com.evmenia.myschool.newcslgrepairmanager.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcslgrepairmanager.entity.RepairHistoryBean;

import java.util.List;

public class RepairListAdapter extends BaseAdapter {

	/**
	 * Assigned from the constructor argument, not copied. getCount and getView read the owner's
	 * current contents.
	 */
	private List<RepairHistoryBean> mList;
	private Context mContext;
	/**
	 * Indexed by flowCode in getView. Only codes 0 to 8 are valid, and any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] states = new int[] {R.drawable.icon_repairmanage_list_state0,R.drawable.icon_repairmanage_list_state1,R.drawable.icon_repairmanage_list_state2,
			R.drawable.icon_repairmanage_list_state3,R.drawable.icon_repairmanage_list_state4,R.drawable.icon_repairmanage_list_state5,
			R.drawable.icon_repairmanage_list_state6,R.drawable.icon_repairmanage_list_state7,R.drawable.icon_repairmanage_list_state8};
	public RepairListAdapter(Context context, List<RepairHistoryBean> list) {
		mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows inflate and look up their views, and recycled rows take the holder from
		// the tag. Every field is set again below so a reused row shows no stale content.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_cslgrepairmanage_list, null);
			holder.repair_title = (TextView) convertView.findViewById(R.id.repair_title);
			holder.repair_no = (TextView) convertView.findViewById(R.id.repair_no);
			holder.repair_time = (TextView) convertView.findViewById(R.id.repair_time);
			holder.repair_name = (TextView) convertView.findViewById(R.id.repair_name);
			holder.repair_addr = (TextView) convertView.findViewById(R.id.repair_addr);
			holder.repair_type = (TextView) convertView.findViewById(R.id.repair_type);
			holder.repair_content = (TextView) convertView.findViewById(R.id.repair_content);
			holder.repair_phone = (TextView) convertView.findViewById(R.id.repair_phone);
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RepairHistoryBean bean = mList.get(position);
		holder.repair_title.setText(bean.repairTitle);
		holder.repair_no.setText(bean.repairNo);
		holder.repair_time.setText(StringTool.stringTimeFormat(bean.createTime));
		holder.repair_name.setText(bean.repairSponsorName);
		holder.repair_phone.setText(bean.repairSponsorPhone);
		// Joins the building name, floor and address content that StringTool.isNotNull accepts,
		// with no separators. For example, name "A", floor skipped and content "101" give "A101".
		String addr="";
		if(StringTool.isNotNull(bean.repairBanName)){
			addr=bean.repairBanName;
		}
		if(StringTool.isNotNull(bean.repairBanFloor)){
			addr=addr+bean.repairBanFloor;
		}
		if(StringTool.isNotNull(bean.repairAddressContent)){
			addr=addr+bean.repairAddressContent;
		}
		holder.repair_addr.setText(addr);
		holder.repair_type.setText(bean.repairTypeName);
		holder.repair_content.setText(bean.repairRemark);
		holder.state.setImageResource(states[bean.flowCode]);
		return convertView;
	}
	
	/**
	 * Holds the row's views found once at inflation, and is stored as the row's tag.
	 */
	public class ViewHolder {
		public TextView repair_title;
		public TextView repair_no;
		public TextView repair_time;
		public TextView repair_name;
		public TextView repair_addr;
		public TextView repair_type;
		public TextView repair_content;
		public TextView repair_phone;
		public ImageView state;
		
	}
}
