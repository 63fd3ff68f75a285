/*
 * Binds vote candidates to rows with name, vote text and a checkbox that mirrors item.isCheck. The
 * choose value given at construction decides whether the checkbox takes clicks itself or only
 * displays state.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.student;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * 投票候选人：姓名、得票和选中框（item.isCheck）。
 * For a single-choice vote (choose "0") the screen picks the tapped row; otherwise each box
 * toggles its own candidate.
 */
public class VotingListStudentAdapter extends BaseAdapter {
	private Activity context;
	private List<Item> list;
	/**
	 * Compared with "0"; any other value, null included, means multiple choice.
	 */
	private String choose;

	public VotingListStudentAdapter(Activity context, List<Item> list, String choose) {
		this.context = context;
		this.list = list;
		this.choose = choose;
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
			convertView = View.inflate(context, R.layout.scholarship_adapter_teacher_listview_item, null);
		}
		final Item item = list.get(position);
		((TextView) convertView.findViewById(R.id.id_text)).setText(item.name + "　" + item.text_number);
		final CheckBox box = (CheckBox) convertView.findViewById(R.id.id_checkbox);
		// Set on every bind; in single-choice mode this is the only place the box changes, so it
		// shows whatever isCheck holds when the list refreshes.
		box.setChecked(item.isCheck);
		boolean multi = !"0".equals(choose);
		// Not clickable in single mode, so the tap reaches the row; not focusable in either mode,
		// so list item clicks still fire.
		box.setClickable(multi);
		box.setFocusable(false);
		// Null in single mode; in multiple mode it reads the box after the toggle and stores it in
		// this row's item.
		box.setOnClickListener(multi ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.isCheck = box.isChecked();
			}
		} : null);
		return convertView;
	}
}
