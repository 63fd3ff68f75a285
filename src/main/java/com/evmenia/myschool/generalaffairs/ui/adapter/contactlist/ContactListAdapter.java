/*
 * Backs a two-level expandable list. Group rows come from one list, and each group's child rows
 * come from the list at the same index of an array. Both row kinds are built by one helper, which
 * inflates a layout whose root is a TextView and sets its text to the string form of the item. Ids
 * are plain positions, and every child row can be selected.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.contactlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
 * 通讯录：分组名（groups）和每组的联系人（children[i] 属于 groups 第 i 组）。
 */
public class ContactListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList groups;
	/**
	 * Indexed by group position, so the array needs at least as many entries as groups has. A null
	 * entry fails when that group's children are counted or read.
	 */
	private ArrayList[] children;

	public ContactListAdapter(Context context, ArrayList groups, ArrayList[] children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group position is used directly as an array index, with no bounds or null check.
		return children[groupPosition].size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition].get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child's position is returned, so equal ids repeat across groups: the first
		// child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, R.layout.generalaffairs_adapter_contact_group, getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(convertView, R.layout.generalaffairs_adapter_contact_child, getChild(groupPosition, childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by group and child rows. The inflated root is cast straight to TextView, so both
	 * layouts must have a TextView as their root. The text is String.valueOf of the item, so a
	 * null entry displays as "null". A recycled view is reused only after the list hands it back
	 * for the same row kind.
	 */
	private View row(View convertView, int layout, Object text) {
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		((TextView) convertView).setText(String.valueOf(text));
		return convertView;
	}
}
