/*
 * Lists courseware entries (AttachmentBean) by name, in a mode chosen by the type given at
 * construction. In type 0, each row's icon container removes its entry from the shared list and
 * refreshes the adapter. Any other type hides the icon and sets no delete listener. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;

import java.util.ArrayList;

public class TeacherCoursewareAdapter extends BaseAdapter {
	/*************************************************************************************************
	 * 全局变量定义
	 *************************************************************************************************/

	/* 定义适配器中的一些解析资源 */
	private LayoutInflater layoutInflater;
	private Activity context = null;
	private ArrayList<AttachmentBean> wareData = null;
	public String currentWeek = "";
	/**
	 * Overwritten on every getView call, so it only holds the entry bound most recently.
	 */
	private AttachmentBean ware;
	private int type = 0;

	/*************************************************************************************************
	 * 核心函数
	 *************************************************************************************************/

	/**
	 * 功能:	方法实现父类方法，返回数据源中元素的数量
	 */
	@Override
	public int getCount() {
		return wareData.size();
	}

	/**
	 * 功能:	方法实现父类方法，根据元素的位置获取元素的值
	 */
	@Override
	public AttachmentBean getItem(int position) {
		CommonTool.showLog("position ----------------- " + position);
		// A null or empty list gives null instead of throwing.
		if (null != wareData && wareData.size() > 0) {
			return wareData.get(position);
		}
		return null;
	}

	/**
	 * 功能:	方法实现父类方法，根据元素的位置获取本条数据的唯一标识
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 功能:	方法实现父类方法，获取每条数据在指定资源文件中的样式包含指定资源项的View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		/* 首先判断是否存在有View，如果不存在生成View，如果存在则获取View */
		if (null == convertView) {
			/* 获取对应的View */
			convertView = context.getLayoutInflater().inflate(R.layout.layout_courseware_item, null);
			/* 创建View的实体对象，方便获取实体的对象中的字段项 */
			holder = new ViewHolder();
			/* 获取实体中的课件名称字段项 */
			holder.coursewareNameText = (TextView) convertView.findViewById(R.id.courseware_name_text);
			/* 获取实体中的课件图标字段项 */
			holder.coursewareImg = (ImageView) convertView.findViewById(R.id.courseware_img);
			holder.coursewareImgLay = (LinearLayout) convertView.findViewById(R.id.courseware_img_lay);
			/* 将View绑定到View实体 */
			convertView.setTag(holder);
		} else {
			/* 获取保存View的容器 */
			holder = (ViewHolder) convertView.getTag();
		}
		/* 根据对应的资源元素初始化资源 */
		ware = wareData.get(position);
		if (StringTool.isNotNull(ware.courseAttachName)) {
			holder.coursewareNameText.setText(ware.courseAttachName);
		}
		/* 根据类型绑定删除功能 */
		if (type == 0) {
			/* 根据当前的位置绑定删除事件，当删除时通知系统数据发生变化，实现数据同步 */
			holder.coursewareImgLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by object rather than index, so ArrayList.remove drops the first
					// element equal to the one at position. notifyDataSetChanged then rebinds the
					// rows, so the positions captured in listeners match the shortened list.
					wareData.remove(wareData.get(position));
					TeacherCoursewareAdapter.this.notifyDataSetChanged();
				}
			});
		} else {
			holder.coursewareImg.setOnClickListener(null);
			// GONE takes the image out of the layout, so it occupies no space, unlike INVISIBLE.
			holder.coursewareImg.setVisibility(View.GONE);
		}
		/* 返回对应的View */
		return convertView;
	}

	private class ViewHolder {
		public TextView coursewareNameText;
		public ImageView coursewareImg;
		private LinearLayout coursewareImgLay;
	}

	/**
	 * Stores the list by reference, so deletions in type 0 also change the caller's list.
	 */
	public TeacherCoursewareAdapter(Activity context, ArrayList<AttachmentBean> wareData,
			int type) {
		this.context = context;
		this.wareData = wareData;
		this.type = type;
	}
}
