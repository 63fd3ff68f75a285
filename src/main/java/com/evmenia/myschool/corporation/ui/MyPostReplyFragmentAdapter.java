/*
 * Shows a list of MyPostReplyVo items, one row each from the bbs_my_post_reply_fragment_item
 * layout. getView inflates a row only when the ListView has none to recycle, and keeps that row's
 * view lookups in a ViewHolder stored as the view's tag. showUi then writes every field of the
 * item into the holder. It also picks either the avatar from a uri or a default icon, and either
 * hides or fills the extra content block, depending on whether the item is a post.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MyPostReplyVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyPostReplyFragmentAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list object itself, so getCount and getItem read whatever
     * that list holds when the ListView next asks.
     */
    private List<MyPostReplyVo> vos;
    private Context context;

    public MyPostReplyFragmentAdapter(List<MyPostReplyVo> vos,
                                      Context context) {
        super();
        this.vos = vos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return vos.size();
    }

    @Override
    public MyPostReplyVo getItem(int position) {
        return vos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position is used as the id, so an id names a row only until the list's order or size
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and their child views looked up only for new rows, so findViewById
        // runs once per row view; recycled rows give their holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bbs_my_post_reply_fragment_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so each value showUi sets
        // replaces whatever the row showed for an earlier item.
        showUi(holder, getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView name, replyContent, postContent, date, msgCount,content,corpName;
        private LinearLayout contentLayout;
        private SimpleDraweeView headImg;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById((R.id.bbs_my_post_reply_name));
            date = (TextView) v.findViewById(R.id.bbs_my_post_reply_date);
            content = (TextView) v.findViewById(R.id.bbs_my_post_content);
            replyContent = (TextView) v.findViewById(R.id.bbs_my_post_reply_content);
            postContent = (TextView) v.findViewById(R.id.bbs_my_post_reply_post_content);
            msgCount = (TextView) v.findViewById(R.id.bbs_my_post_reply_btn);
            corpName=(TextView)v.findViewById(R.id.bbs_my_post_corp_name);
            headImg=(SimpleDraweeView)v.findViewById(R.id.bbs_my_post_reply_headImg);
            contentLayout=(LinearLayout)v.findViewById(R.id.bbs_my_post_content_layout);
        }
    }

    private void showUi(ViewHolder holder, MyPostReplyVo vo) {
        holder.name.setText(vo.getName());
        holder.replyContent.setText(vo.getReplyContent());
        holder.postContent.setText(vo.getPostContent());
        holder.date.setText(vo.getDate());
        holder.msgCount.setText(vo.getMsgCount());
        holder.corpName.setText(vo.getCorpName());
        // TextUtils.isEmpty is true for both null and "", so a missing avatar uri shows the
        // bundled default icon instead of being parsed.
        if(TextUtils.isEmpty(vo.getHeadImgUri())){
            holder.headImg.setImageResource(R.drawable.default_user_icon);
        }else{
            holder.headImg.setImageURI(Uri.parse(vo.getHeadImgUri()));
        }
        // Both branches set the visibility, because a recycled row may still carry the other state
        // from its last item; content text is only written when the block is shown.
        if(vo.isPost()){
            holder.contentLayout.setVisibility(View.GONE);
        }else{
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.content.setText(vo.getContent());
        }
    }
}
