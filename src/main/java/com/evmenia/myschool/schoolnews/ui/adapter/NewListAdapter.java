/*
 * Turns NewsBean items into news rows showing title, creation time, view count and, when present,
 * a first image that a SimpleDraweeView loads from its URI. Row views are recycled through a
 * ViewHolder kept in the view's tag, so each bind rewrites the fields it sets.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NewsBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewListAdapter extends BaseAdapter {

    private Context context;
    private List<NewsBean> news;

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvReview;
        TextView tvSeecount;
        SimpleDraweeView firstImg;
    }

    public NewListAdapter(Context context, List<NewsBean> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public NewsBean getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_schoolnews_listview_news, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvReview = (TextView) convertView.findViewById(R.id.tvReview);
            holder.tvSeecount = (TextView) convertView.findViewById(R.id.see_count_text);
            holder.firstImg = (SimpleDraweeView) convertView.findViewById(R.id.firstImgIv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsBean news = getItem(position);
        if (StringTool.isNotNull(news.newsTitle)) {
            holder.tvTitle.setText(news.newsTitle);
        }

        if (StringTool.isNotNull(news.createTime)) {
            // createTime holds epoch milliseconds as text. "0" would show as 1970-01-01 00:00:00
            // moved into the device time zone, and text that is not a number throws
            // NumberFormatException.
            holder.tvReview.setText(getDate(Long.parseLong(news.createTime)));
        }

        // Cleared first, so a recycled row shows no count when this item has none.
        holder.tvSeecount.setText("");
        if (StringTool.isNotNull(news.pageview)) {
            holder.tvSeecount.setText(news.pageview);
        }

        // The image is shown only when the list has a non-null first entry. That entry is cast to
        // String, so it must hold a URI string.
        if (news.newsImg != null && news.newsImg.size() > 0 && news.newsImg.get(0) != null) {
            holder.firstImg.setVisibility(View.VISIBLE);
            holder.firstImg.setImageURI(Uri.parse((String) news.newsImg.get(0)));
        } else {
            holder.firstImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Formats in the device's default time zone with a 24-hour clock, and builds a new formatter
     * on each call.
     */
    private String getDate(long create_time) {
        String dataformat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dataformat);
        Long longValue = new Long(create_time);
        return sdf.format(longValue);
    }
}
