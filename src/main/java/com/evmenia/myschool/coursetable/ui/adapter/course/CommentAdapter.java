/*
 * Fills a list of comment rows from a shared CommentBean list, one row per comment. Each row is
 * inflated once and then recycled through a ViewHolder tag. getView writes the avatar, sex icon,
 * name, age, formatted time and content for the comment at that position.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter{
	
	private Activity context=null;
	private ArrayList<CommentBean> commentData;//评论数据

	public CommentAdapter(Activity context, ArrayList<CommentBean> commentData) {
		this.context=context;
		this.commentData=commentData;
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so entries the caller adds appear after
		// notifyDataSetChanged.
		return commentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty; otherwise an out-of-range position still throws
		// from ArrayList.get.
		if(commentData!=null&&commentData.size()>0){
			return commentData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_comment_item,
					null);
			holder = new ViewHolder();
			holder.commentIcon = (SimpleDraweeView) convertView.findViewById(R.id.comment_icon);
			holder.commentSexType = (ImageView) convertView.findViewById(R.id.comment_sex_icon);
			holder.commentNameText = (TextView) convertView.findViewById(R.id.comment_name);
			holder.commentAgeText = (TextView) convertView.findViewById(R.id.comment_age);
			holder.commentInfoText = (TextView) convertView.findViewById(R.id.comment_info_text);
			holder.commentTimeText = (TextView) convertView.findViewById(R.id.comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean comment=commentData.get(position);
		
		// Each field below is written when it is non-empty and cleared otherwise, so a recycled
		// row shows nothing left over from the previous comment.
		if(StringTool.isNotNull(comment.avatarUrl))
		{
			// An avatar path that already contains Constant.HTTP_URL is used as it stands. Any
			// other path is prefixed with it, so "/img/a.png" becomes HTTP_URL + "/img/a.png".
			if(comment.avatarUrl.contains(Constant.HTTP_URL))
			{
				CommonTool.showLog("comment.avatarUrl ---- "+comment.avatarUrl);
				holder.commentIcon.setImageURI(Uri.parse(comment.avatarUrl));
			}
			else
			{
				CommonTool.showLog("comment.avatarUrl ---- "+Constant.HTTP_URL+comment.avatarUrl);
				holder.commentIcon.setImageURI(Uri.parse(Constant.HTTP_URL+comment.avatarUrl));
			}
		}
		else
		{
			// Clearing the URI keeps a recycled row from showing the previous commenter's avatar.
			holder.commentIcon.setImageURI((Uri) null);
		}
		// Only the exact values "男" and "女" show an icon, ico_n and ico_m respectively. Null or
		// any other value hides it, and calling equals on the literal needs no null check.
		if ("男".equals(comment.sex)) {
			holder.commentSexType.setVisibility(View.VISIBLE);
			holder.commentSexType.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ico_n));
		} else if ("女".equals(comment.sex)) {
			holder.commentSexType.setVisibility(View.VISIBLE);
			holder.commentSexType.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ico_m));
		} else {
			holder.commentSexType.setVisibility(View.GONE);
		}
		if (StringTool.isNotNull(comment.xm)) {
			holder.commentNameText.setText(comment.xm);
		} else {
			holder.commentNameText.setText("");
		}
		if (StringTool.isNotNull(comment.age)) {
			// The age is shown with 岁 appended, so "20" becomes "20岁".
			holder.commentAgeText.setText(comment.age + "岁");
		} else {
			holder.commentAgeText.setText("");
		}
		if (StringTool.isNotNull(comment.discussTime)) {
			// The raw discussTime string is passed through StringTool.stringTimeFormat before
			// display.
			holder.commentTimeText.setText(StringTool.stringTimeFormat(comment.discussTime));
		} else {
			holder.commentTimeText.setText("");
		}
		if (StringTool.isNotNull(comment.discussContent)) {
			holder.commentInfoText.setText(comment.discussContent );
		} else {
			holder.commentInfoText.setText("");
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		public SimpleDraweeView commentIcon;
		public ImageView commentSexType;
		public TextView commentNameText;
		public TextView commentAgeText;
		public TextView commentTimeText;
		public TextView commentInfoText;
	}
}
