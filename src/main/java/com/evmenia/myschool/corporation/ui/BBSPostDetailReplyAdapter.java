/*
 * Turns each top-level reply into a list row. The row shows the avatar (a default icon when the
 * URI is empty), the author, the text, the floor label, the date and the nested count, plus one
 * inflated line per nested reply. A ViewHolder stored in the view's tag caches the row's child
 * views for recycled rows. The list is the same instance the activity fills again in place, so
 * rows change only after the activity calls notifyDataSetChanged.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.BBSPostDetailReplyListVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BBSPostDetailReplyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the activity and never copied here; the count and items read it live.
     */
    private List<BBSPostDetailReplyListVo> vos;

    public BBSPostDetailReplyAdapter(Context context, List<BBSPostDetailReplyListVo> vos) {
        this.context = context;
        this.vos = vos;
    }

    @Override
    public int getCount() {
        return vos.size();
    }

    @Override
    public BBSPostDetailReplyListVo getItem(int position) {
        return vos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bbs_post_detail_reply_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        showUi(holder, getItem(position));

        return convertView;
    }

    private void showUi(ViewHolder holder, BBSPostDetailReplyListVo vo) {
        if (TextUtils.isEmpty(vo.getHeadImgUri())) {
            holder.headImg.setImageResource(R.drawable.default_user_icon);
        } else {
            holder.headImg.setImageURI(Uri.parse(vo.getHeadImgUri()));
        }
        holder.name.setText(vo.getPostName());
        holder.content.setText(vo.getPostContent());
        holder.corpName.setText(vo.getCorpName());
        holder.date.setText(vo.getPostDate());
        // An empty count shows blank text instead of the previous row's value.
        if (TextUtils.isEmpty(vo.getMsgCount())) {
            holder.msgCount.setText("");
        } else {
            holder.msgCount.setText(vo.getMsgCount());
        }
        if (vo.getReplyContent() != null && vo.getReplyContent().size() > 0) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            // Recycled rows still hold the previous item's nested lines, so they are cleared
            // before new ones are added; otherwise the lines would pile up.
            holder.replyLayout.removeAllViews();
            for (BBSPostReplyListVo vo1 : vo.getReplyContent()) {
                View view = View.inflate(context, R.layout.bbs_post_reply_item, null);
                TextView textView = (TextView) view.findViewById(R.id.bbs_post_reply_item);
                // Each nested line is built from three colored pieces: the name in blue, "回复" in
                // gray, and ":" plus the text in black. For example, name "Li" and text "ok" give
                // "Li回复:ok".
                SpannableString span1 = new SpannableString(vo1.getReplyName());
                span1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString span2 = new SpannableString("回复");
                span2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString span3 = new SpannableString(":" + vo1.getReplyContent());
                span3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(span1);
                textView.append(span2);
                textView.append(span3);
                holder.replyLayout.addView(view);
            }
        } else {
            // Rows with a null or empty nested list hide the container.
            holder.replyLayout.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        private SimpleDraweeView headImg;
        private TextView name, date, content, corpName, msgCount;
        private LinearLayout replyLayout;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_name);
            date = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_date);
            content = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_content);
            corpName = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_corp);
            msgCount = (TextView) view.findViewById(R.id.bbs_post_detail_reply_item_msg);
            replyLayout = (LinearLayout) view.findViewById(R.id.bbs_post_detail_reply_layout);
            headImg = (SimpleDraweeView) view.findViewById(R.id.bbs_post_detail_reply_item_headImg);
        }
    }
}
