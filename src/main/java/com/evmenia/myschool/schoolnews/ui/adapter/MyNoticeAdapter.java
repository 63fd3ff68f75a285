/*
 * Lists notices by title only, one row per NoticeBean in the list given to the constructor, and
 * reuses row views through a ViewHolder stored as the view's tag.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;

import java.util.ArrayList;

public class MyNoticeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NoticeBean> mLists;

    public MyNoticeAdapter(Context context, ArrayList<NoticeBean> noticeBeans) {
        mContext = context;
        // Keeps the caller's list itself rather than a copy, so later changes to it show when the
        // list is redrawn.
        mLists = noticeBeans;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_schoolnews_my_notice, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind so a recycled row drops the previous notice's title.
        holder.title.setText(mLists.get(position).noticeTitle);

        return convertView;
    }

    public class ViewHolder {
        public TextView title;
    }
}
