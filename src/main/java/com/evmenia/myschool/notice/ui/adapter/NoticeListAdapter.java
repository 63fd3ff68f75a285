/*
 * Binds notices to rows inflated from item_notice_listview. It keeps the caller's list by
 * reference, so changes the caller makes to that list appear after notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored as the view's tag. Each bind sets the thumbnail from the
 * first image, the unread marker from isRead, and the title, time, read count and organisation
 * texts.
 */
package com.evmenia.myschool.notice.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.notice.entity.ResultList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	private List<ResultList> noticeList;// 用来装子项数据

	public NoticeListAdapter(Context context, List<ResultList> noticeList) {
		super();
		this.context = context;
		this.noticeList = noticeList;
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public ResultList getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the row id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			// Inflated with a null parent, so the root's layout params in the item layout are not
			// resolved against the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_listview, null);
			holder = new ViewHolder();
			holder.imageview_notice_titleico = (SimpleDraweeView) convertView
					.findViewById(R.id.imageview_notice_titleico);
			holder.imageview_notice_islook = (ImageView) convertView.findViewById(R.id.imageview_notice_islook);
			holder.text_notice_title = (TextView) convertView.findViewById(R.id.text_notice_title);
			holder.text_notice_time = (TextView) convertView.findViewById(R.id.text_notice_time);
			holder.text_notice_clicksum = (TextView) convertView.findViewById(R.id.text_notice_clicksum);
			holder.text_notice_author = (TextView) convertView.findViewById(R.id.text_notice_author);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility explicitly, because a recycled row may still carry the
		// previous notice's state. When a notice has several images, only the first URL is shown.
		if (noticeList.get(position).imageList != null && noticeList.get(position).imageList.size() != 0) {
			holder.imageview_notice_titleico.setVisibility(View.VISIBLE);
			holder.imageview_notice_titleico
					.setImageURI(Uri.parse(noticeList.get(position).imageList.get(0).imageUrl));
		} else {
			holder.imageview_notice_titleico.setVisibility(View.GONE);
		}
		// An isRead value of "0" marks the notice unread and shows the marker; any other value
		// hides it.
		if (noticeList.get(position).isRead.equals("0")) {
			holder.imageview_notice_islook.setVisibility(View.VISIBLE);
		} else {
			holder.imageview_notice_islook.setVisibility(View.GONE);
		}
		holder.text_notice_title.setText(noticeList.get(position).title);
		holder.text_notice_time.setText(noticeList.get(position).publishTime);
		holder.text_notice_clicksum.setText(noticeList.get(position).readNumber);
		holder.text_notice_author.setText(noticeList.get(position).orgName);
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView imageview_notice_titleico; // 标题图标
		ImageView imageview_notice_islook; // 是否有阅读过
		TextView text_notice_title; // 标题
		TextView text_notice_time; // 发布时间
		TextView text_notice_clicksum; // 阅读
		TextView text_notice_author; // 作者
	}

}
