/*
 * Backs an expandable list in which each group title is a String from responList. childList holds,
 * at the same index, that group's TeacherCourseInfoBean children, or null for none. Each child row
 * has two actions: its add button hands the bean to the AddCourseIf callback and then closes the
 * host activity with RESULT_OK. Tapping its text opens TeacherCoursewareDetailActivity for that
 * courseware id. Views are inflated fresh on every call, and every group and child id is 0.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.TeacherCourseDetailActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.TeacherCoursewareDetailActivity;

import java.util.ArrayList;

public class SubjectAttachmentAdapter extends BaseExpandableListAdapter {
	private ArrayList responList;
	/**
	 * Indexed by group position, so it must be at least as long as responList; a null slot means
	 * the group has no children.
	 */
	private ArrayList[] childList;
	private Activity activity;
	public interface AddCourseIf {
		public void addCourse(TeacherCourseInfoBean json);
	}
	private AddCourseIf addCourseIf;
	private TeacherCourseBean course;

	public SubjectAttachmentAdapter(Activity activity, ArrayList responList,
			ArrayList[] childList, AddCourseIf addCourseIf, TeacherCourseBean course) {
		this.activity = activity;
		this.responList = responList;
		this.childList = childList;
		this.addCourseIf = addCourseIf;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null slot gives null here, and getChildrenCount gives 0 for it, so getChildView is not
		// reached for such a group.
		if (childList[groupPosition] != null) {
			return childList[groupPosition].get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 获取子项布局
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_course_subject_child_item,
				null);
		final TextView text = (TextView) view.findViewById(R.id.child_text);
		final Button btn = (Button) view.findViewById(R.id.child_add_btn);
		// getChild's result is cast to TeacherCourseInfoBean, so any other element type in
		// childList fails here.
		text.setText(((TeacherCourseInfoBean) getChild(groupPosition,
				childPosition)).courseWareName);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs first, so the caller receives the bean before setResult and
				// finish end the activity.
				addCourseIf.addCourse((TeacherCourseInfoBean) getChild(
						groupPosition, childPosition));
				Intent intent = new Intent(activity, TeacherCourseDetailActivity.class);
				intent.putExtra("course",course);
				activity.setResult(activity.RESULT_OK,null);
				activity.finish();
			}
		});
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TeacherCoursewareDetailActivity.class);
				intent.putExtra("courseWareId",((TeacherCourseInfoBean) getChild(groupPosition,
						childPosition)).courseWareId);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (childList[groupPosition] != null) {
			return childList[groupPosition].size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return responList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return responList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = View
				.inflate(activity,
						R.layout.layout_course_subject_attachment_item, null);
		TextView text = (TextView) view.findViewById(R.id.sa_name_text);
		// Group elements must be Strings, since each item of the raw list is cast on every bind.
		text.setText((String) responList.get(groupPosition));
		ImageView img = (ImageView) view.findViewById(R.id.sa_img);
		if (isExpanded) {
			img.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_blue_arrow_up));
		} else {
			img.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_blue_arrow_down));
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable through the list. Their actions come only from the button
		// and text listeners set in getChildView.
		return false;
	}
}
