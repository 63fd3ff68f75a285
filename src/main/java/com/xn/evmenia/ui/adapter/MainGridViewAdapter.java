/*
 * Fills a grid of menu entries, each cell showing an icon and the menu name of a
 * CommoalityMenuInfo. Cells come from one layout and are reused through a ViewHolder kept in the
 * tag. An entry with an icon URL gets that image through the drawee view, while one without it
 * gets a bundled drawable. MenuListAdapter creates one of these per menu group for its nested
 * grids.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.entity.CommoalityMenuInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.R;

import java.util.List;

/**
 * 首页gridview的adapter
 */
public class MainGridViewAdapter extends BaseAdapter{

	private Context mContext;

	private List<CommoalityMenuInfo> mList;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public MainGridViewAdapter(Context context, List<CommoalityMenuInfo> list) {
		super();
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_myschool_main, null);
			holder.iconIv = (SimpleDraweeView) convertView.findViewById(R.id.iconIv);
			holder.textView = (TextView) convertView.findViewById(R.id.tx_item_main_function);
			holder.managerIv = (ImageView) convertView.findViewById(R.id.managerIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		CommoalityMenuInfo info = mList.get(position);

		//有图标地址时加载网络图标，否则显示默认图标
		if(StringTool.isNotNull(info.iconUrl)){
			// Both branches show the label and icon and hide managerIv, and they differ only in
			// the image source, so a recycled cell that showed a URL image gets the fallback
			// drawable when its new entry has none.
			holder.textView.setVisibility(View.VISIBLE);
			holder.iconIv.setVisibility(View.VISIBLE);
			holder.managerIv.setVisibility(View.GONE);
			holder.iconIv.setImageURI(Uri.parse(info.iconUrl));
		}else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.iconIv.setVisibility(View.VISIBLE);
			holder.managerIv.setVisibility(View.GONE);
			// The fallback is loaded from the app resources through the context, so no network
			// request is made for entries without iconUrl.
			holder.iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_moreandmore));
		}
		// The name goes through StringTool.getNotNullStr rather than straight into setText, and it
		// is set on every bind whichever branch ran.
		holder.textView.setText(StringTool.getNotNullStr(info.menuName));




		return convertView;
	}

	/**
	 * managerIv is looked up on inflation and set to GONE on every bind, so it never shows in this
	 * adapter.
	 */
	class ViewHolder {
		private SimpleDraweeView iconIv;
		private ImageView managerIv;
		private TextView textView;
	}
}
