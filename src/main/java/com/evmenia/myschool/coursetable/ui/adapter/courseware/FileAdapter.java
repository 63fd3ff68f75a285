/*
 * Lists file attachments (AttachmentBean) by name, and each row has a delete control. The control
 * removes the entry from the list and passes the same index to CoursewareDetailActivity through
 * its static Filedelete method. The list is held by reference, so removals here also change the
 * caller's list. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareDetailActivity;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter{
	
	/*************************************************************************************************
	 * 全局变量定义 
	 *************************************************************************************************/
	
	/* 定义适配器中的一些解析资源 */
	private Context mcontext;
	private ArrayList<AttachmentBean> mlist;
	private LayoutInflater inflater;

	
	/*************************************************************************************************
	 * 核心函数
	 *************************************************************************************************/
	
	/**
	 * 功能:	构造适配器，保存数据源并初始化布局加载器
	 */
	public FileAdapter(ArrayList<AttachmentBean> mlist, Context mcontext) {
		this.mlist = mlist;
		this.mcontext = mcontext;
		inflater = LayoutInflater.from(mcontext);
	}
	
	/**
	 * 功能:	方法实现父类方法，返回数据源中元素的数量
	 */
	@Override
	public int getCount() {
		return mlist.size();
	}

	/**
	 * 功能:	方法实现父类方法，根据元素的位置获取元素的值
	 */
	@Override
	public AttachmentBean getItem(int position) {
		// The typed override returns AttachmentBean, so callers need no cast; an out-of-range
		// position throws from ArrayList.get.
		return mlist.get(position);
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
		ViewHolder viewHolder = null;
		/* 首先判断是否存在有View，如果不存在生成View，如果存在则获取View */
		if (convertView == null) {
			/* 获取对应的View */
			convertView = inflater.inflate(R.layout.layout_course_file_item, null);
			/* 创建View的实体对象，方便获取实体的对象中的字段项 */
			viewHolder = new ViewHolder();
			/* 获取实体中的文件名称字段项 */
			viewHolder.item_file_name = (TextView) convertView.findViewById(R.id.item_file_name);
			// The delete target is cast to a LinearLayout, so a tap anywhere in that container
			// triggers the delete.
			viewHolder.item_file_iv_delete = (LinearLayout)convertView.findViewById(R.id.item_file_iv_delete);
			/* 将View绑定到View实体 */
			convertView.setTag(viewHolder);
		} else {
			/* 获取保存View的容器 */
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/* 根据对应的资源元素初始化资源 */
		viewHolder.item_file_name.setText(mlist.get(position).courseAttachName);
		/* 根据ListView的位置绑定该条数据的删除功能 */
		viewHolder.item_file_iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is removed from the list before Filedelete is called. Both use the
				// position captured when this row was last bound.
				mlist.remove(position);
				CoursewareDetailActivity.Filedelete(position);
			}
		});
		/* 返回对应的View */
		return convertView;
	}

	/*************************************************************************************************
	 * 内部类定义
	 *************************************************************************************************/
	
	/**
	 * 功能:	定义ViewHolder，方便对指定的资源文件中的指定资源项赋值
	 */
	public class ViewHolder{
		LinearLayout item_file_iv_delete;
		TextView item_file_name;
	}
}
