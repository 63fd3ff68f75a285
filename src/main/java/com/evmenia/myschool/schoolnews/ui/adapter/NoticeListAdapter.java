/*
 * Turns NoticeBean items into notice rows: title, a content preview cut to 45 characters, creation
 * date, view count, author, department and a strip of up to three image thumbnails. Rows are
 * recycled through a ViewHolder kept as the view's tag. Text fields are cleared before being
 * filled, and the thumbnails are reset before the image switch decides which of them to show.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeBean> news;

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        TextView tvSeeCount;
        TextView tvWriter;
        TextView tvAddress;

        LinearLayout imgLay;

        LinearLayout seeCountLay;
        LinearLayout writerLay;
        LinearLayout addressLay;

        SimpleDraweeView firstImg;
        SimpleDraweeView secondImg;
        SimpleDraweeView thirdImg;
    }

    public NoticeListAdapter(Context context, List<NoticeBean> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public NoticeBean getItem(int position) {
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
                    R.layout.item_schoolnews_listview_notice, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

            holder.tvTime = (TextView) convertView.findViewById(R.id.tvReview);
            holder.tvSeeCount = (TextView) convertView.findViewById(R.id.see_count_text);
            holder.tvWriter = (TextView) convertView.findViewById(R.id.writer_text);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.address_text);

            holder.imgLay = (LinearLayout) convertView.findViewById(R.id.tvImg_lay);
            holder.seeCountLay = (LinearLayout) convertView.findViewById(R.id.see_count_lay);
            holder.writerLay = (LinearLayout) convertView.findViewById(R.id.writer_lay);
            holder.addressLay = (LinearLayout) convertView.findViewById(R.id.address_lay);

            holder.firstImg = (SimpleDraweeView) convertView.findViewById(R.id.firstImgIv);
            holder.secondImg = (SimpleDraweeView) convertView.findViewById(R.id.secondImgIv);
            holder.thirdImg = (SimpleDraweeView) convertView.findViewById(R.id.thirdImgIv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeBean news = getItem(position);
        if (StringTool.isNotNull(news.noticeTitle)) {
            holder.tvTitle.setText(news.noticeTitle);
        }

        // Cleared first, so an empty content leaves a blank preview instead of text from a
        // recycled row.
        holder.tvContent.setText("");
        if (StringTool.isNotNull(news.noticeContent)) {
            // A 50-character content shows its first 45 characters followed by "...", while a
            // content of exactly 45 characters shows unchanged.
            if (news.noticeContent.length() > 45) {
                holder.tvContent.setText(news.noticeContent.substring(0, 45) + "...");
            } else {
                holder.tvContent.setText(news.noticeContent);
            }
        }

        // Here createTime is already a number of epoch milliseconds, and only the date part is
        // shown.
        holder.tvTime.setText(getDate(news.createTime));

        // Cleared before filling, as with the content, so a recycled row never keeps another
        // notice's count, author or department.
        holder.tvSeeCount.setText("");
        if (StringTool.isNotNull(news.pageview)) {
            holder.tvSeeCount.setText(news.pageview);
        }

        holder.tvWriter.setText("");
        if (StringTool.isNotNull(news.author)) {
            holder.tvWriter.setText(news.author);
        }

        holder.tvAddress.setText("");
        if (StringTool.isNotNull(news.department)) {
            holder.tvAddress.setText(news.department);
        }

        if (StringTool.isNotNull(news.noticeTitle)) {
            holder.tvTitle.setText(news.noticeTitle);
        }

        // An absent or empty image list removes the whole strip with GONE.
        if (news.noticeImgList != null && news.noticeImgList.size() > 0) {
            holder.imgLay.setVisibility(View.VISIBLE);
            // All three start INVISIBLE. This keeps their space, so each shown thumbnail stays in
            // its own slot, and a recycled row never keeps an earlier item's pictures.
            holder.firstImg.setVisibility(View.INVISIBLE);
            holder.secondImg.setVisibility(View.INVISIBLE);
            holder.thirdImg.setVisibility(View.INVISIBLE);
            // Cases fall through. Two images enter at case 2, fill the second slot, then fall into
            // case 1 and fill the first, leaving the third hidden. Sizes three to six fill all
            // three slots, and a larger size matches only default, so the strip shows with no
            // thumbnail.
            switch (news.noticeImgList.size()) {
                case 6:
                case 5:
                case 4:
                case 3:
                    // A null entry leaves that thumbnail hidden.
                    if (news.noticeImgList.get(2) != null) {
                        holder.thirdImg.setVisibility(View.VISIBLE);
                        holder.thirdImg.setImageURI(Uri.parse(news.noticeImgList.get(2)));
                    }
                case 2:
                    if (news.noticeImgList.get(1) != null) {
                        holder.secondImg.setVisibility(View.VISIBLE);
                        holder.secondImg.setImageURI(Uri.parse(news.noticeImgList.get(1)));
                    }
                case 1:
                    if (news.noticeImgList.get(0) != null) {
                        holder.firstImg.setVisibility(View.VISIBLE);
                        holder.firstImg.setImageURI(Uri.parse(news.noticeImgList.get(0)));
                    }
                default:
                    break;
            }
        } else {
            holder.imgLay.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Formats only the calendar date, in the device's default time zone.
     */
    private String getDate(long create_time) {
        String dataformat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dataformat);
        Long longValue = new Long(create_time);
        return sdf.format(longValue);
    }
}
