/*
 * Binds CommentBean comments to rows showing an avatar, a sex icon, the name, age, content and
 * time. Rows are recycled through a ViewHolder kept as the view's tag. Unlike the solution list,
 * avatarUrl is used directly as the image address. Each text field is set only when its value
 * passes StringTool.isNotNull.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 评论数据
 *
 */
public class ExplainCommentAdapter extends BaseAdapter{

	private Activity context=null;
	private ArrayList<CommentBean> commentData;

	public ExplainCommentAdapter(Activity context,ArrayList<CommentBean> commentData) {
		this.context=context;
		this.commentData=commentData;
	}

	@Override
	public int getCount() {
		return commentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list; otherwise get applies its usual range check.
		return commentData!=null&&commentData.size()>0?commentData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  holder;
		// A new row is inflated and its holder tagged once; recycled rows reuse the tagged holder.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.layout_comment_item, null);
			holder = new ViewHolder();
			holder.commentIcon = (SimpleDraweeView)convertView.findViewById(R.id.comment_icon);
			holder.commentSexType = (ImageView)convertView.findViewById(R.id.comment_sex_icon);
			holder.commentNameText = (TextView)convertView.findViewById(R.id.comment_name);
			holder.commentAgeText = (TextView)convertView.findViewById(R.id.comment_age);
			holder.commentInfoText = (TextView)convertView.findViewById(R.id.comment_info_text);
			holder.commentTimeText = (TextView)convertView.findViewById(R.id.comment_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		CommentBean bean=commentData.get(position);

		if(StringTool.isNotNull(bean.avatarUrl)){
			// avatarUrl is parsed as a complete address, not wrapped in a download request.
			Uri uri = Uri.parse(bean.avatarUrl);
			holder.commentIcon.setImageURI(uri);

		}

		// "男" (male) shows ico_n, "女" (female) shows ico_m, and any other value, including null,
		// hides the icon. Calling equals on the literal keeps a null sex from throwing.
		if("男".equals(bean.sex)){
			holder.commentSexType.setVisibility(View.VISIBLE);
			holder.commentSexType.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_n));
		}
		else if("女".equals(bean.sex)){
			holder.commentSexType.setVisibility(View.VISIBLE);
			holder.commentSexType.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_m));
		}
		else{
			holder.commentSexType.setVisibility(View.GONE);
		}
		if(StringTool.isNotNull(bean.xm)){
			holder.commentNameText.setText(bean.xm);
		}
		if(StringTool.isNotNull(bean.age)){
			// Age gets the suffix 岁 (years old), so "12" shows "12岁".
			holder.commentAgeText.setText(bean.age+"岁");
		}
		if(StringTool.isNotNull(bean.discussTime)){
			holder.commentTimeText.setText(bean.discussTime);
		}
		if(StringTool.isNotNull(bean.discussContent)){
			holder.commentInfoText.setText(bean.discussContent);
		}

		return convertView;
	}

	private class ViewHolder {
		public SimpleDraweeView commentIcon;
		public ImageView commentSexType;
		public TextView commentNameText;
		public TextView commentAgeText;
		public TextView commentInfoText;
		public TextView commentTimeText;
	}

}
