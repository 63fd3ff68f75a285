/*
 * Shows a fixed list of two sample registrants through PublicityDetailsStudentAdapter. Tapping a
 * row opens ApplicationDetailActivity with that person's name. The list is built once in onCreate
 * and captured by the click listener, so the adapter and the listener index the same list by
 * position.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityDetailsStudentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名名单：评选活动的报名学生，点一人看其申请材料（ApplicationDetailActivity，"name"）。Sample rows.
 */
public class RegistrationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_vote);
		((TextView) findViewById(R.id.tv_common_title)).setText("报名名单");
		// Declared final so the anonymous listener can read it; the position passed to onItemClick
		// indexes this same list that the adapter displays.
		final List<Item> list = new ArrayList<Item>();
		list.add(person("张三", "1380000000"));
		list.add(person("李四", "1380000001"));
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new PublicityDetailsStudentAdapter(this, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RegistrationListActivity.this, ApplicationDetailActivity.class);
				intent.putExtra("name", list.get(position).name);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds one registrant; number is fixed to the registered label, which the adapter shows in
	 * its number column.
	 */
	private static Item person(String name, String phone) {
		Item item = new Item();
		item.name = name;
		item.phone = phone;
		item.number = "已报名";
		return item;
	}
}
