/*
 * Binds pending leave items to rows with a checkbox, name, type, class, phone and time. The
 * checkbox writes its state into item.isCheck, so the selection lives in the data and survives
 * view recycling. A row tap starts an approval screen for a result with the item's id, the screen
 * chosen by studentState.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ApprovalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ContinueLeaveActivity;

import java.util.List;

/**
 * 待审批（批假、销假）列表：勾选框记在 item.isCheck，点一行打开审批页。
 * Student state "01"/"03" (leave, return) opens ApprovalLeaveActivity, "02"/"04" (extension and
 * its return) ContinueLeaveActivity, with request code 1.
 */
public class BatchFalseAdapter extends BaseAdapter {

	private Activity context;
	private List<Item> list;

	public BatchFalseAdapter(Activity context, List<Item> list) {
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
			convertView = View.inflate(context, R.layout.leave_adapter_batchfalse_item, null);
		}
		// Final because both listeners below capture it.
		final Item item = list.get(position);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox);
		// Restores this item's state on a recycled view; setChecked fires no click listener, so it
		// cannot overwrite another item's isCheck.
		check.setChecked(item.isCheck);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the box after the click has toggled it, so isCheck matches what the user
				// sees.
				item.isCheck = check.isChecked();
			}
		});
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.type)).setText(item.type);
		((TextView) convertView.findViewById(R.id.tv_class)).setText(item.mClass);
		((TextView) convertView.findViewById(R.id.phone)).setText(item.phone);
		((TextView) convertView.findViewById(R.id.time)).setText(item.time);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only "02" and "04" go to ContinueLeaveActivity; "01", "03", null or any other
				// value opens ApprovalLeaveActivity.
				Class<?> screen = "02".equals(item.studentState) || "04".equals(item.studentState)
						? ContinueLeaveActivity.class : ApprovalLeaveActivity.class;
				Intent intent = new Intent(context, screen);
				intent.putExtra("id", item.id);
				// Because context is the Activity, the result with request code 1 comes back to
				// that activity's onActivityResult.
				context.startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}
}
