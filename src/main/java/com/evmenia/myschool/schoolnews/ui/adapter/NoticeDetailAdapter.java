/*
 * Shows a notice's images one per row, loading each URI string from the constructor's list into a
 * SimpleDraweeView. Row views are recycled through a ViewHolder kept as the view's tag.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NoticeDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imgs;

    public NoticeDetailAdapter(Context context, List<String> noticeBeans) {
        mContext = context;
        imgs = noticeBeans;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_schoolnews_notice_detail, null);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every entry must be non-null, because Uri.parse throws on null. The image is set on each
        // bind, so a recycled row shows this position's picture.
        holder.img.setImageURI(Uri.parse(imgs.get(position)));

        return convertView;
    }

    public class ViewHolder{
        public SimpleDraweeView img;
    }
}
