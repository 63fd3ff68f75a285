/*
 * Adapts a list of driving-school modules to ListView rows, each showing a logo and the module
 * name. It inflates the same row layout as the school list and hides that layout's description
 * field. Recycled rows are reused through a ViewHolder kept in each row's tag. The list is held by
 * reference, so callers change it and then call notifyDataSetChanged.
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
import com.evmenia.myschool.driverschool.entity.DriverSchoolModuleListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DriverSchoolModuleListAdapter extends BaseAdapter {

	private ArrayList<DriverSchoolModuleListBean> list;
	private Context context;
	
	public DriverSchoolModuleListAdapter(Context context,ArrayList<DriverSchoolModuleListBean> list) {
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
		// The position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Child views are looked up once per inflated row and cached in the tag for later reuse.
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
		DriverSchoolModuleListBean bean = list.get(position);
		// The logo is set only when the URL passes StringTool.isNotNull. Otherwise the image view
		// is cleared.
		if (StringTool.isNotNull(bean.moduleLogoUrl)) {
			holder.driverSchoolIv.setImageURI(Uri.parse(bean.moduleLogoUrl));
		} else {
			// Needed because a recycled row may still show another module's logo.
			holder.driverSchoolIv.setImageURI((Uri) null);
		}
		holder.driverSchoolTv.setText(bean.moduleName);
		// Set on every bind; the row layout is shared with the school list, and its description
		// field has no use for modules.
		holder.driverSchoolDescTv.setVisibility(View.GONE);
		return view;
	}
	
	private class ViewHolder{
		public SimpleDraweeView driverSchoolIv;
		public TextView driverSchoolTv;
		public TextView driverSchoolDescTv;
	}

}
