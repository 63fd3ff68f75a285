/*
 * Adapts the driving-school list to ListView rows, each showing a logo, a name and a description.
 * It keeps the caller's list by reference, so it shows whatever the activity adds or clears once
 * notifyDataSetChanged is called. Recycled rows are reused through a ViewHolder stored in each
 * row's tag.
 */
package com.evmenia.myschool.driverschool.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.entity.DriverSchoolListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DriverSchoolListAdapter extends BaseAdapter {

	private ArrayList<DriverSchoolListBean> list;
	private Context context;
	
	public DriverSchoolListAdapter(Context context,ArrayList<DriverSchoolListBean> list) {
		super();
		this.context = context;
		this.list = list;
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
		// The row position doubles as the id; no school-specific value is returned.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row inflates the layout and caches its child views in the tag; a recycled row
		// reads them back and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.trading_item_driverschool_list, null);
			holder.driverSchoolIv = (SimpleDraweeView) view.findViewById(R.id.driverSchoolIv);
			holder.driverSchoolTv = (TextView) view.findViewById(R.id.driverSchoolTv);
			holder.driverSchoolDescTv = (TextView) view.findViewById(R.id.driverSchoolDescTv);
			
			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		DriverSchoolListBean bean = list.get(position);
		// The logo is loaded only when the URL passes StringTool.isNotNull. Otherwise the image
		// view is cleared.
		if (StringTool.isNotNull(bean.schoolLogoUrl)) {
			holder.driverSchoolIv.setImageURI(Uri.parse(bean.schoolLogoUrl));
		} else {
			// Clearing matters because a recycled row may still show the previous school's logo.
			holder.driverSchoolIv.setImageURI((Uri) null);
		}
		holder.driverSchoolTv.setText(bean.schoolName);
		holder.driverSchoolDescTv.setText(bean.schoolDesc);
		return view;
	}
	
	private class ViewHolder{
		public SimpleDraweeView driverSchoolIv;
		public TextView driverSchoolTv;
		public TextView driverSchoolDescTv;
	}

}
