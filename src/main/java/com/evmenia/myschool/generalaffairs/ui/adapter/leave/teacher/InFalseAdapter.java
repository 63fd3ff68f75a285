/*
 * Binds maps describing students on leave to rows with name, class, leave type, phone, time and
 * emergency contact. Each value is read from a fixed key of the row's map. Most values are cast to
 * String; the contact is concatenated after a label.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;
import java.util.Map;

/**
 * 在假学生：姓名、班级、请假类型、电话、起止时间、紧急联系人（InFalseFragment 的 map 键）。
 */
public class InFalseAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public InFalseAdapter(Context context, List<Map<String, Object>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.leave_adapter_infalse_item, null);
		}
		// The type column reads key "deductPoint"; values behind String casts must be Strings or
		// absent, while "phone_lianxiren" may be of any type because it is only concatenated.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText((String) map.get("text_name"));
		((TextView) convertView.findViewById(R.id.tv_class)).setText((String) map.get("text_class"));
		((TextView) convertView.findViewById(R.id.type)).setText((String) map.get("deductPoint"));
		((TextView) convertView.findViewById(R.id.phone)).setText((String) map.get("phone"));
		((TextView) convertView.findViewById(R.id.time)).setText((String) map.get("time"));
		((TextView) convertView.findViewById(R.id.phone_lianxiren)).setText("紧急联系人：" + map.get("phone_lianxiren"));
		return convertView;
	}
}
