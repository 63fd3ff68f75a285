/*
 * Backs a list of bound beacons, showing each one's building name and one to three coloured bars
 * chosen from its singalStage value. Rows are inflated once and reused through a ViewHolder kept
 * in the view's tag. Each bind sets the visibility and background colour of the bar views. The
 * colours are read from the Activity's resources, so the context passed to the constructor must
 * not be null.
 */
package com.evmenia.myschool.xnzfnightsign.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.xnzfnightsign.entity.BindBeaconBean;

import java.util.ArrayList;

/**
 * 简介：信标信号强度列表adapter
 */
public class SingalListAdapter extends BaseAdapter {

	private ArrayList<BindBeaconBean> listBean;
	private Activity context = null;

	public SingalListAdapter(Activity context, ArrayList<BindBeaconBean> listBean) {
		this.context = context;
		this.listBean = listBean;

	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		if (listBean == null || listBean.size() <= 0)
			return null;
		else
			return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.xnzfnightsign_layout_singal_item, null);
			holder = new ViewHolder();

			holder.singal_item_address_text = (TextView) convertView.findViewById(R.id.singal_item_address_text);
			holder.singal_item_one_state = (TextView) convertView.findViewById(R.id.singal_item_one_state);
			holder.singal_item_two_state = (TextView) convertView.findViewById(R.id.singal_item_two_state);
			holder.singal_item_three_state = (TextView) convertView.findViewById(R.id.singal_item_three_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BindBeaconBean bindBeaconBean = listBean.get(position);
		if (StringTool.isNotNull(bindBeaconBean.buildName))
			holder.singal_item_address_text.setText(bindBeaconBean.buildName);
		
		// Both values are written to the log through CommonTool.showLog on every bind, so
		// scrolling produces two entries per row shown.
		CommonTool.showLog("bean.singalStage ---- "+bindBeaconBean.singalStage);
		CommonTool.showLog("bean.buildName ---- "+bindBeaconBean.buildName);
		// Three bands split singalStage. A value of -85 falls in the first band: one bar in the
		// low colour. A value of -55 is at least -70 and below -40, so it falls in the second
		// band: two bars in the middle colour. A value of -40 or -30 falls in the third band:
		// three bars in the large colour. Each band sets the visibility of all three bars, so a
		// reused row in any band shows no bar left over from its previous bind.
		if(bindBeaconBean.singalStage>-100&&bindBeaconBean.singalStage<-70)
		{
			//1，设置为LOW状态
			holder.singal_item_one_state.setVisibility(View.VISIBLE);
			holder.singal_item_two_state.setVisibility(View.GONE);
			holder.singal_item_three_state.setVisibility(View.GONE);
			// Only the visible bars are coloured; the hidden ones keep their old background, which
			// does not show while they are GONE.
			holder.singal_item_one_state.setBackgroundColor(context.getResources().getColor(R.color.ns_signal_low));
		}
		else if(bindBeaconBean.singalStage>=-70&&bindBeaconBean.singalStage<-40)
		{
			//2，设置为MIDDLE状态
			holder.singal_item_one_state.setVisibility(View.VISIBLE);
			holder.singal_item_two_state.setVisibility(View.VISIBLE);
			holder.singal_item_three_state.setVisibility(View.GONE);
			holder.singal_item_one_state.setBackgroundColor(context.getResources().getColor(R.color.ns_signal_middle));
			holder.singal_item_two_state.setBackgroundColor(context.getResources().getColor(R.color.ns_signal_middle));
		}
		else if(bindBeaconBean.singalStage>=-40)
		{
			//3，设置为LARGE状态
			holder.singal_item_one_state.setVisibility(View.VISIBLE);
			holder.singal_item_two_state.setVisibility(View.VISIBLE);
			holder.singal_item_three_state.setVisibility(View.VISIBLE);
			holder.singal_item_one_state.setBackgroundColor(context.getResources().getColor(R.color.ns_signal_large));
			holder.singal_item_two_state.setBackgroundColor(context.getResources().getColor(R.color.ns_signal_large));
			holder.singal_item_three_state.setBackgroundColor(context.getResources().getColor(R.color.ns_signal_large));
		}
		return convertView;
	}

	/**
	 * Caches the name view and the three bar views of one row.
	 */
	private class ViewHolder {

		public TextView singal_item_address_text;
		public TextView  singal_item_one_state;
		public TextView singal_item_two_state;
		public TextView singal_item_three_state;
	}

}
