/*
 * Binds a list of RepairHistoryBean records to list rows. Each row shows a repair's title, number,
 * formatted creation time, sponsor name and phone, a joined address, type, remark and a status
 * icon picked by flowCode. getView inflates the row layout only when no recycled view is supplied,
 * and caches the row's child views in a ViewHolder kept as the view's tag, so later calls only
 * rebind text and image.
 */
package com.evmenia.myschool.cslgrepairmanager.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.entity.RepairHistoryBean;

import java.util.List;

public class RepairListAdapter extends BaseAdapter{

	/**
	 * Holds the caller's list by reference, so getCount and getView read it directly and see the
	 * caller's later changes once the adapter is notified.
	 */
	private List<RepairHistoryBean> mList;
	private Context mContext;
	// state icons indexed by flowCode
	private int[] states = {
			R.drawable.icon_repairmanage_list_state0,
			R.drawable.icon_repairmanage_list_state1,
			R.drawable.icon_repairmanage_list_state2,
			R.drawable.icon_repairmanage_list_state3,
			R.drawable.icon_repairmanage_list_state4,
			R.drawable.icon_repairmanage_list_state5,
			R.drawable.icon_repairmanage_list_state6,
			R.drawable.icon_repairmanage_list_state7,
			R.drawable.icon_repairmanage_list_state8
	};
	public RepairListAdapter(Context context,List<RepairHistoryBean> list){
		mContext = context;
		mList = list;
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
		// The row id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View bindView;
		ViewHolder holder = null;
		// convertView is null when no recycled row is available; the layout is then inflated and
		// its children are looked up once and stored in the tag, otherwise the holder cached on
		// the recycled view is reused.
		if(convertView==null){
			holder = new ViewHolder();
			bindView = View.inflate(mContext, R.layout.item_cslgrepairmanage_list, null);
			holder.repair_title = (TextView) bindView.findViewById(R.id.repair_title);
			holder.repair_no = (TextView) bindView.findViewById(R.id.repair_no);
			holder.repair_time = (TextView) bindView.findViewById(R.id.repair_time);
			holder.repair_name = (TextView) bindView.findViewById(R.id.repair_name);
			holder.repair_addr = (TextView) bindView.findViewById(R.id.repair_addr);
			holder.repair_type = (TextView) bindView.findViewById(R.id.repair_type);
			holder.repair_content = (TextView) bindView.findViewById(R.id.repair_content);
			holder.repair_phone = (TextView) bindView.findViewById(R.id.repair_phone);
			holder.state = (ImageView) bindView.findViewById(R.id.state);
			bindView.setTag(holder);
		}else{
			bindView = convertView;
			holder = (ViewHolder) bindView.getTag();
		}
		RepairHistoryBean bean = mList.get(position);
		Log.e("StudentRepairJson",bean.toString()+"="+bean.repairTitle+bean.repairNo);

		holder.repair_title.setText(bean.repairTitle);
		holder.repair_no.setText(bean.repairNo);
		holder.repair_time.setText(StringTool.stringTimeFormat(bean.createTime));
		holder.repair_name.setText(bean.repairSponsorName);
		holder.repair_phone.setText(bean.repairSponsorPhone);
		// Parts are joined with no separator and skipped when StringTool.isNotNull rejects them;
		// for example building "B3", no floor and content "201" give "B3201".
		String address = "";
		if(StringTool.isNotNull(bean.repairBanName)){
			address = address+bean.repairBanName;
		}
		if(StringTool.isNotNull(bean.repairBanFloor)){
			address = address+bean.repairBanFloor;
		}
		if(StringTool.isNotNull(bean.repairAddressContent)){
			address = address+bean.repairAddressContent;
		}
		holder.repair_addr.setText(address);
		
		holder.repair_type.setText(bean.repairTypeName);
		holder.repair_content.setText(bean.repairRemark);
		
		// flowCode is used directly as an index into states, so it must lie in 0..8 for the nine
		// icons listed.
		holder.state.setImageResource(states[bean.flowCode]);
		return bindView;
	}
	public class ViewHolder{
		public TextView repair_title,repair_no,repair_time,repair_name,repair_addr,repair_type,repair_content,repair_phone;
		public ImageView state;
	}
}
