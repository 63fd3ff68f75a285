/*
 * Binds comment Message records to rows that show avatar, nickname, floor number, time and text.
 * Rows are recycled through a ViewHolder kept in the view's tag. Every field is set on each bind,
 * fallbacks included, so a reused row never keeps the previous message's avatar or name. The floor
 * label comes from a template captured when the row is first inflated.
 */
package com.evmenia.myschool.lost.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.entity.Message;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LostMessgeAdapter extends BaseAdapter {
	/**
	 * Held by reference, so the adapter shows the caller's current list after
	 * notifyDataSetChanged.
	 */
	private List<Message> MessageList;
	private Context context;

	public LostMessgeAdapter(Context context, List<Message> messageList) {
		this.context = context;
		MessageList = messageList;
	}

	@Override
	public int getCount() {
		return MessageList.size();
	}

	@Override
	public Object getItem(int i) {
		return MessageList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.listitem_lost_comment, null);
			holder.headImg = (SimpleDraweeView) view
					.findViewById(R.id.detail_comment_head_img);
			holder.whichFloorTv = (TextView) view
					.findViewById(R.id.detail_comment_whichFloor_tv);
			holder.nameTv = (TextView) view
					.findViewById(R.id.detail_comment_name_tv);
			holder.timeTv = (TextView) view
					.findViewById(R.id.detail_comment_time_tv);
			holder.contentTv = (TextView) view
					.findViewById(R.id.detail_comment_content_tv);
			// 保存楼层文字模板，复用控件时仍能替换占位符
			holder.floorTemplate = holder.whichFloorTv.getText().toString();
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Message Messagelist = MessageList.get(i);
        // An empty or null avatarUrl clears the image rather than leaving the recycled row's
        // picture in place.
        if (!TextUtils.isEmpty(Messagelist.avatarUrl)) {
            holder.headImg.setImageURI(Uri.parse(Messagelist.avatarUrl));
        }else{
            holder.headImg.setImageURI((Uri) null);
        }
		// When nickName is empty, nameTv shows "匿名", as the freshly inflated row does.
		if (!TextUtils.isEmpty(Messagelist.nickName)) {
			holder.nameTv.setText(Messagelist.nickName);
		} else {
			holder.nameTv.setText("匿名");
		}
		holder.headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The floor label is built from the saved template, not from the view's current text,
		// because after the first bind the placeholder has already been replaced. Position 0 shows
		// floor 1 and position 4 shows floor 5.
		holder.whichFloorTv.setText(holder.floorTemplate
				.replace("%1$s", String.valueOf(i + 1)));
		holder.timeTv.setText(Messagelist.mtime);
		holder.contentTv.setText(Messagelist.mcontent);
		return view;
	}

	private class ViewHolder {
		TextView timeTv;
		TextView contentTv;
		TextView nameTv;
		SimpleDraweeView headImg;
		TextView whichFloorTv;
		/**
		 * Captured once at inflation from the layout's original text, which still holds the %1$s
		 * placeholder.
		 */
		String floorTemplate;
	}

}
