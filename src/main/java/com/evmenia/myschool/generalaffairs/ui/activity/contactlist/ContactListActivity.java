/*
 * Shows a contact list as an expandable list of three fixed groups with hard-coded child names,
 * built in memory with no network request. initView configures the list and allocates the group
 * and child containers, and initData then fills them and attaches a ContactListAdapter.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.contactlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.contactlist.ContactListAdapter;

import java.util.ArrayList;

/**
 * 通讯录界面
 * */
public class ContactListActivity extends BaseActivity {
	private ExpandableListView expandableListView;
	private ContactListAdapter adapter;
	private ArrayList responList;
	/**
	 * Index i holds the children of the group at position i in responList.
	 */
	private ArrayList[] childList;
	private int count_expand = 0;
	private int indicatorGroupId = -1;
	private int indicatorGroupHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generalaffairs_activity_contact_list);
		initView();
	}

	public void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("通讯录");

		expandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
		expandableListView.setDividerHeight(0);
		// Removes the default expand indicator, and the line above removes the gaps between rows.
		expandableListView.setGroupIndicator(null);

		responList = new ArrayList();
		// The array length is fixed at 3 to match the three groups that initData adds; a fourth
		// group would need a larger array.
		childList = new ArrayList[3];

		initData();
	}

	/**
	 * 标题栏按钮点击事件
	 * */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	public void initData() {
		responList.add("分组一");
		responList.add("分组二");
		responList.add("分组三");
		// Entries are filled out of index order, but each index still matches its group position:
		// group 0 gets four children, group 1 gets three and group 2 gets one.
		childList[1] = new ArrayList();
		childList[1].add("张三");
		childList[1].add("李四");
		childList[1].add("王五");
		childList[2] = new ArrayList();
		childList[2].add("无聊沙拉酱的");
		childList[0] = new ArrayList();
		childList[0].add("张三1");
		childList[0].add("李四2");
		childList[0].add("王五3");
		childList[0].add("王五4");
		// The adapter is built only after all three child lists exist, so no array slot is null
		// when it is handed over.
		adapter = new ContactListAdapter(this, responList, childList);
		expandableListView.setAdapter(adapter);
	}
}
