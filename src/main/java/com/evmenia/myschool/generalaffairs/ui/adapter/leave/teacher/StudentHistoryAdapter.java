/*
 * Binds leave-count summaries to rows that are either per student or per class. Each row opens the
 * records behind it through the overridable open method. The kind of row is decided per item by
 * whether name is null, so one list may mix both kinds.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.RecordActivity;

import java.util.List;

/**
 * 请假次数统计：学生行（姓名、学号、班级）或班级行（班级名），下面是各类次数。
 * A tap opens the student's records (RecordActivity, "id" = card, "dateFlag" = item.leaveState).
 */
public class StudentHistoryAdapter extends BaseAdapter {

	/**
	 * Protected so that subclass versions of open can start activities with it.
	 */
	protected Activity context;
	private List<Item> list;

	public StudentHistoryAdapter(Activity context, List<Item> list) {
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
			convertView = View.inflate(context, R.layout.leave_adapter_history_item, null);
		}
		final Item item = list.get(position);
		// A non-null name marks a student row, titled "name（id）" with the class below. Otherwise
		// the class name becomes the title, and the class line is cleared so a recycled student
		// row leaves no text behind.
		boolean student = item.name != null;
		((TextView) convertView.findViewById(R.id.name)).setText(student ? item.name + "（" + item.id + "）" : item.clname);
		((TextView) convertView.findViewById(R.id.tv_class)).setText(student ? item.clname : "");
		((TextView) convertView.findViewById(R.id.content)).setText("请假 " + item.leaveAllDay + "　在校 " + item.inSchool
				+ "　离校 " + item.outSchool + "　逾期未销 " + item.falseSalesOnTime + "\n病假 " + item.sickLeave
				+ "　事假 " + item.thingLeave + "　公假 " + item.publicLeave + "　其他 " + item.otherLeave);
		// Replaced on each bind, so a tap passes this row's item to open.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(item);
			}
		});
		return convertView;
	}

	/** Opens what a row leads to. */
	protected void open(Item item) {
		// Student and class rows send the same two extras: item.id as "id" and item.leaveState as
		// "dateFlag".
		Intent intent = new Intent(context, RecordActivity.class);
		intent.putExtra("id", item.id);
		intent.putExtra("dateFlag", item.leaveState);
		context.startActivity(intent);
	}
}
