/*
 * Shows sample evaluation events and votes through the teacher's ManagementAdapter, and sends each
 * tap to one of two student screens. The row's text_number decides the target: "0" opens the
 * voting list, anything else opens the event details. The tapped Item travels whole as "im" either
 * way.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.EventDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.VotingListStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.ManagementAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评选（学生）：评选活动和投票。A row whose text_number is "0" is a vote and opens the voting list;
 * the others open the event details (type "2" open for application, "1" applied). Rows go on as
 * "im". Sample rows like the teacher's management list.
 */
public class SelectionStudentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = (ListView) inflater.inflate(R.layout.generalaffairs_fragment_list, container, false);
		final List<Item> list = new ArrayList<Item>();
		list.add(item("2016年贫困生评选", "22人报名", "2", null));
		list.add(item("国家励志奖学金评选", "55人报名", "1", null));
		// The number "0" is what makes this row a vote. Its type is null, and its choose is set to
		// "0".
		list.add(item("优秀学生干部投票", "0", null, "0"));
		lv.setAdapter(new ManagementAdapter(getActivity(), list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Item im = list.get(position);
				// Calling equals on the constant keeps a null text_number out of trouble. "22人报名"
				// or null goes to EventDetailsStudentActivity, and only "0" goes to
				// VotingListStudentActivity.
				Intent intent = new Intent(getActivity(), "0".equals(im.text_number)
						? VotingListStudentActivity.class : EventDetailsStudentActivity.class);
				intent.putExtra("im", im);
				startActivity(intent);
			}
		});
		return lv;
	}

	private static Item item(String title, String number, String type, String choose) {
		Item im = new Item();
		im.text_title = title;
		im.text_number = number;
		// The same string fills both text_number and number, so the two fields never differ in
		// these samples.
		im.number = number;
		im.type = type;
		im.choose = choose;
		// Time, text and read counts are the same fixed sample values on every row.
		im.text_time = "2016-07-20 11:05";
		im.text_context = "请符合条件的同学在截止日期前报名。";
		im.text_yes = "已读(9)";
		im.text_no = "未读(12)";
		return im;
	}
}
