/*
 * Binds a list of VersionInfoBean items to rows that show a version title and its notes. Each row
 * keeps its two text views in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups.
 */
package com.evmenia.myself.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myself.R;
import com.evmenia.myself.entity.VersionInfoBean;

import java.util.ArrayList;

/**
 * 版本说明列表：每行一个版本标题和它的更新内容
 */
public class VersionInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VersionInfoBean> list;

    public VersionInfoAdapter(Context context, ArrayList<VersionInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_version_info, parent, false);
            holder = new ViewHolder();
            holder.versionTitle = (TextView) convertView.findViewById(R.id.version_title);
            holder.versionInfo = (TextView) convertView.findViewById(R.id.version_info);
            // The tag set here is what the else branch reads back, so every view this adapter
            // inflates carries its holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set for every position, overwriting whatever a recycled row showed
        // before.
        VersionInfoBean bean = list.get(position);
        holder.versionTitle.setText(bean.versionTitle);
        holder.versionInfo.setText(bean.versionInfo);
        return convertView;
    }

    /**
     * Holds only references to the row's two text views; no data is kept here.
     */
    private class ViewHolder {
        TextView versionTitle;
        TextView versionInfo;
    }
}
