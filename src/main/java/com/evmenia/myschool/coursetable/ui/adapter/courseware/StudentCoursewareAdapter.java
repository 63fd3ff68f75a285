/*
 * Drives an expandable list in which each group is a name from groupArray. Its children are the
 * CoursewareBean entries the map holds under that same name. Group views are inflated with an
 * arrow that points up when expanded and down when collapsed. Child views are plain TextViews
 * built in code that show a school-year and term label. Both kinds of view are built fresh on
 * every call rather than recycled, and ids are plain positions, so hasStableIds reports false.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentCoursewareAdapter extends BaseExpandableListAdapter{
	
	private Activity activity;
	/**
	 * Keyed by the group name strings in groupArray; a name with no entry gives a group with zero
	 * children.
	 */
	private HashMap<String, List<CoursewareBean>> array;
	private ArrayList<String> groupArray;

	/*************************************************************************************************
	 * 核心函数
	 *************************************************************************************************/
	
	public StudentCoursewareAdapter(Activity activity,ArrayList<String> groupArray,HashMap<String, List<CoursewareBean>> array){
		this.activity = activity;
		this.groupArray = groupArray;
		this.array = array;
	}
	
	/**
	 * 功能:	根据指定的groupPosition和childPosition获取对应的值
	 */
	@Override
	public CoursewareBean getChild(int groupPosition, int childPosition) {
		return array.get(groupArray.get(groupPosition)).get(childPosition);
	}

	/**
	 * 功能:	获取指定groupPosition所包含的子项数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		/* 防止在所有的值都为null时报错 */
		if (array.size()>0&&array.get(groupArray.get(groupPosition)) != null) {
			return array.get(groupArray.get(groupPosition)).size();
		} else {
			return 0;
		}
	}

	/**
	 * 功能:	获取指定groupPosition和childPosition对应的View
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View view, ViewGroup parent) {
		String text = groupArray.get(groupPosition);
		String schoolTerm = array.get(groupArray.get(groupPosition)).get(childPosition).schoolTerm;
		// Same term mapping as the flat list: "1" gives "下", and anything else, including null or
		// empty, gives "上".
		if(StringTool.isNotNull(schoolTerm)) {
			if(schoolTerm.equals("1")) {
				schoolTerm = "下";
			}else {
				schoolTerm = "上";
			}
		}else {
			schoolTerm = "上";
		}
		String coursePoint = array.get(groupArray.get(groupPosition)).get(childPosition).schoolYear+"年"+schoolTerm+"学期";
		// Despite the variable name, the child label holds only the year and term text built
		// above; the course point itself is not shown.
		return getGenericView(coursePoint);
	}

	/**
	 * 功能:	根据groupPosition载入对应的显示组件
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View view, ViewGroup parent) {
		/* 获取组件的资源文件 */
		view = View.inflate(activity,R.layout.layout_course_subject_attachment_item, null);
		/* 初始化组件的组件名称 */
		TextView text = (TextView) view.findViewById(R.id.sa_name_text);
		/* 初始化组件中的文本值 */
		text.setText(groupArray.get(groupPosition));
		/* 对应的Group标记的指示箭头 */
		ImageView img = (ImageView) view.findViewById(R.id.sa_img);
		/* 根据所选项对箭头进行样式的调整 */
		if (isExpanded) {
			img.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_blue_arrow_up));
		} else {
			img.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_blue_arrow_down));
		}
		/* 返回资源视图 */
		return view;
	}

	/**
	 * 功能:	根据位置获取指定Group的值
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	/**
	 * 功能:	返回Group的长度
	 */
	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	/**
	 * 功能:	动态生成子节点布局
	 */
	public TextView getGenericView(String string) {
        // Layout parameters for the ExpandableListView
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A text size of 14 uses TextView's default unit, sp. The padding values are raw pixels,
        // so they do not scale with screen density.
        TextView textview = new TextView(activity);
        textview.setTextSize(14);
        textview.setLayoutParams(params);
        textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Padding in px
        textview.setPadding(36, 18, 0,18);
        textview.setText(string);
        return textview;
    }
	
	/**
	 * 功能:	根据组件的groupPosition和childPosition确认对应组件的id
	*/
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 功能:	根据Group的位置获取其对应的ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 功能:	判断Id是否稳定
	 */
	@Override
	public boolean hasStableIds() {
		// Positions serve as ids and change when the data changes, so false tells the list not to
		// rely on them across updates.
		return false;
	}

	/**
	 * 功能:	判断指定ID的值是否可以选择
	*/
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
