/*
 * Feeds a ListView of menu entries, each showing a name, an optional icon and, for three specific
 * names, extra status text. Rows are recycled through a ViewHolder stored in the row view's tag.
 * For "微信绑定" and "手机绑定", the status text comes from binding values re-read from
 * SharedPreferencesConfig on each bind. For "版本更新", the installed version name is shown only when
 * the stored isupdate flag is true. getForwardIntent separately turns a JSON description into an
 * Intent whose target class and String extras come from that JSON.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MenuBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyselfMenuListAdapter extends BaseAdapter {
	private List<MenuBean> list;
	private Context mContext;
	/**
	 * These four fields hold only the values read during the most recent getView; each bind
	 * reloads them before using them.
	 */
	private String isBindingPhone = "";
	private String isBindingWechat = "";
	private String bindingPhone = "";
	private boolean isupdate = false;

	public MyselfMenuListAdapter(Context mContext, List<MenuBean> tempList) {
		this.mContext = mContext;
		this.list = tempList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, and its size is the row count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when no recycled view is offered; caching the holder in the tag
		// lets later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myself_menu, null);
			holder.item_menulist_typename = (TextView) convertView.findViewById(R.id.textView);
			holder.text_weixin_bundle_state = (TextView) convertView.findViewById(R.id.text_weixin_bundle_state);
			holder.verdion_update_tip = (TextView) convertView.findViewById(R.id.verdion_update_tip);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			holder.menu_icon = (SimpleDraweeView) convertView.findViewById(R.id.menu_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the row at index 3 shows the separator; every other row hides it explicitly, so a
		// recycled row does not keep a visible separator.
		if (position == 3) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}

		MenuBean bean = list.get(position);

		holder.item_menulist_typename.setText(bean.name);
		// Hidden by default and made visible only in the two binding branches below, so a recycled
		// row does not carry status text onto an unrelated entry.
		holder.text_weixin_bundle_state.setVisibility(View.GONE);
		if (StringTool.isNotNull(bean.name)) {
			if (bean.name.equals("微信绑定")) {
				isBindingWechat = SharedPreferencesConfig.getStringConfig(mContext, "isBindingWechat");
				holder.text_weixin_bundle_state.setVisibility(View.VISIBLE);
				// Only the exact string "1" counts as bound; null, empty or any other value shows
				// "未绑定".
				if (StringTool.isNotNull(isBindingWechat) && isBindingWechat.equals("1")) {
					holder.text_weixin_bundle_state.setText("已绑定");
					holder.text_weixin_bundle_state.setTextColor(mContext.getResources().getColor(R.color.statetextcolor));
				} else {
					holder.text_weixin_bundle_state.setText("未绑定");
					holder.text_weixin_bundle_state.setTextColor(mContext.getResources().getColor(R.color.maincolor));
				}
			}

			if (bean.name.equals("手机绑定")) {
				holder.text_weixin_bundle_state.setVisibility(View.VISIBLE);
				isBindingPhone = SharedPreferencesConfig.getStringConfig(mContext, "isBindingPhone");
				bindingPhone = SharedPreferencesConfig.getStringConfig(mContext, "bindingPhone");
				String phone;
				// Both the binding flag and the number must pass StringTool.isNotNull; the flag's
				// actual value is not compared here.
				if (StringTool.isNotNull(isBindingPhone) && StringTool.isNotNull(bindingPhone)) {
					// Only an 11-character number is masked and written. For example,
					// "12345678901" keeps characters 0–2 and 7–10, giving "123****8901". For other
					// lengths, only the text colour is set.
					if (bindingPhone.length() == 11) {
						phone = bindingPhone.substring(0, 3) + "****" + bindingPhone.substring(7, bindingPhone.length());
						holder.text_weixin_bundle_state.setText(phone);
					}
					holder.text_weixin_bundle_state.setTextColor(mContext.getResources().getColor(R.color.statetextcolor));
				} else {
					holder.text_weixin_bundle_state.setText("未绑定");
					holder.text_weixin_bundle_state.setTextColor(mContext.getResources().getColor(R.color.maincolor));
				}
			}

			if (bean.name.equals("版本更新")) {
				holder.verdion_update_tip.setVisibility(View.VISIBLE);
				// The version text is written first and then hidden unless the stored isupdate
				// flag is true.
				holder.verdion_update_tip.setText(getVersion());
				isupdate = SharedPreferencesConfig.getBoolConfig(mContext, "isupdate");
				if (isupdate) {
					holder.verdion_update_tip.setVisibility(View.VISIBLE);
				} else {
					holder.verdion_update_tip.setVisibility(View.GONE);
				}
			}
		}
		// An empty icon clears the image, so a recycled row does not keep the previous entry's
		// icon.
		if (StringTool.isNotNull(bean.icon)) {
			holder.menu_icon.setImageURI(Uri.parse(bean.icon));
		} else {
			holder.menu_icon.setImageURI((Uri) null);
		}
		return convertView;
	}

	/**
	 * 获得手机端跳转对象
	 */
	@SuppressWarnings("unchecked")
	public Intent getForwardIntent(String info) {
		// Expects info to be a JSON object whose "activity" key holds a fully qualified class
		// name.
		HashMap<String, Object> map = (HashMap<String, Object>) JsonTool.paraseObject(info, HashMap.class);
		Class<?> myClass;
		try {
			// A missing "activity" key, a null parse result or an unknown class name throws, lands
			// in the catch and makes the method return null.
			myClass = Class.forName(map.get("activity").toString());
			if (myClass == null) {
				return null;
			}
			Intent intent = new Intent(mContext, myClass);
			Set<Map.Entry<String, Object>> set = map.entrySet();
			// Every entry, including "activity" itself, is added as a String extra through
			// toString, so non-string JSON values arrive as text; a null value throws and the
			// method returns null.
			for(Map.Entry<String, Object> entry : set){
				String name = entry.getKey().toString();
				String value = entry.getValue().toString();
				CommonTool.showLog(name + "===" + value);
				intent.putExtra(name, value);
			}
			return intent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	class ViewHolder {
		TextView item_menulist_typename;
		TextView line;
		SimpleDraweeView menu_icon;
		TextView text_weixin_bundle_state;
		TextView verdion_update_tip;

	}

	/**

	 * 获取当前程序的版本号

	 */
	private String getVersion() {
		//获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flags of 0 request no extra package data, since only versionName is read; on any
			// failure the method returns "".
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
