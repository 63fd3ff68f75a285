/*
 * Fills each repair-order row from a RepairModel. The row's nine views are cached in a ViewHolder
 * kept as the row's tag, so a recycled row skips the findViewById lookups. The address line joins
 * a place name with the written address, and the state icon is picked from a fixed drawable table
 * by the order's status id.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;

import java.util.List;

/**
 * Rows of repair orders from the caller's own list; the caller changes it and then calls
 * notifyDataSetChanged.
 */
public class RepairListAdapter extends BaseAdapter {

	private List<RepairModel> mList;
	private Context mContext;
	/**
	 * Indexed by repairsStatusId, 0 to 8.
	 */
	private int[] states = new int[] {R.drawable.icon_repairmanage_list_state0, R.drawable.icon_repairmanage_list_state1,
			R.drawable.icon_repairmanage_list_state2, R.drawable.icon_repairmanage_list_state3, R.drawable.icon_repairmanage_list_state4,
			R.drawable.icon_repairmanage_list_state5, R.drawable.icon_repairmanage_list_state6, R.drawable.icon_repairmanage_list_state7,
			R.drawable.icon_repairmanage_list_state8};

	public RepairListAdapter(Context context, List<RepairModel> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The else branch casts the tag, so it relies on every recycled row having been created by
		// this method, which stores the holder as the tag.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with no parent drops the root element's layout_ attributes, and the list
			// then gives the row its default layout parameters.
			convertView = View.inflate(mContext, R.layout.item_cslgrepairmanage_list, null);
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
		RepairModel bean = mList.get(position);
		holder.repair_title.setText(bean.repairsName);
		holder.repair_no.setText(bean.repairsNo);
		holder.repair_time.setText(StringTool.stringTimeFormat(bean.repairsTime));
		holder.repair_name.setText(bean.repairsUser);
		holder.repair_phone.setText(bean.repairsPhone);
		// Place (or area) and the written address, whichever are given.
		String place = StringTool.isNotNull(bean.repairsPlace) ? bean.repairsPlace
				: StringTool.isNotNull(bean.areaName) ? bean.areaName : "";
		// Example: place "Building A" with address "301" shows "Building A 301", and with no
		// address it shows only "Building A". With neither place nor area but address "301", the
		// text is " 301" with a leading space.
		holder.repair_addr.setText(StringTool.isNotNull(bean.repairsAddress) ? place + " " + bean.repairsAddress : place);
		holder.repair_type.setText(bean.repairsClass);
		holder.repair_content.setText(bean.repairsDescribe);
		// repairsStatusId indexes the nine-entry table directly, so a value outside 0 to 8 throws
		// ArrayIndexOutOfBoundsException.
		holder.state.setImageResource(states[bean.repairsStatusId]);
		return convertView;
	}

	public class ViewHolder {
		public TextView repair_title, repair_no, repair_time, repair_name, repair_addr, repair_type, repair_content, repair_phone;
		public ImageView state;
	}
}
