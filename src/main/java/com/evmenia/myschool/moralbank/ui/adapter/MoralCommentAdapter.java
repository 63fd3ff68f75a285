/*
 * Binds MoralCommentBean comments to rows with an avatar image, the commenter's name, the comment
 * text and its time. Each row is inflated once and then recycled. Its four views are cached in a
 * ViewHolder stored as the view's tag, so findViewById runs only on a fresh inflate. The avatar
 * URL is parsed to a Uri and given to a SimpleDraweeView, which does the loading.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.MoralCommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 个人评论详情adapter
 */
public class MoralCommentAdapter extends BaseAdapter {
    /**
     * Stored as passed, not copied. getCount reads its size directly, so it must not be null.
     */
    private ArrayList<MoralCommentBean> commentData;
    private Activity context = null;

    public MoralCommentAdapter(Activity context,
                             ArrayList<MoralCommentBean> commentData) {
        super();
        this.context = context;
        this.commentData = commentData;
    }

    @Override
    public int getCount() {
        return commentData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list. On a non-empty list, a position past the end still
        // throws.
        if (commentData != null && commentData.size() > 0) {
            return commentData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when comments are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.moralbank_layout_moral_comment_item, null);
            holder = new ViewHolder();

            holder.commentIcon = (SimpleDraweeView)convertView.findViewById(R.id.moral_comment_icon);
            holder.commentNameText = (TextView)convertView.findViewById(R.id.moral_comment_name);
            holder.commentInfoText = (TextView)convertView.findViewById(R.id.moral_comment_info_text);
            holder.commentTimeText = (TextView)convertView.findViewById(R.id.moral_comment_time);
            // Setting the tag here is what lets the else branch recover the holder from a recycled
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fields are set when present. A missing avatar, name, time or text is cleared so no value
        // from the previously bound comment remains.
        MoralCommentBean bean = commentData.get(position);
        if(StringTool.isNotNull(bean.avatarUrl)){
            holder.commentIcon.setImageURI(Uri.parse(bean.avatarUrl));
        } else {
            // The cast makes null match the Uri overload of setImageURI, which clears the previous
            // comment's avatar.
            holder.commentIcon.setImageURI((Uri) null);
        }
        if(StringTool.isNotNull(bean.name)){
            holder.commentNameText.setText(bean.name);
        } else {
            holder.commentNameText.setText("");
        }
        if(StringTool.isNotNull(bean.discussTime)){
            holder.commentTimeText.setText(bean.discussTime);
        } else {
            holder.commentTimeText.setText("");
        }
        if(StringTool.isNotNull(bean.discussInfo)){
            holder.commentInfoText.setText(bean.discussInfo);
        } else {
            holder.commentInfoText.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public SimpleDraweeView commentIcon;
        public TextView commentNameText;
        public TextView commentInfoText;
        public TextView commentTimeText;
    }
}
