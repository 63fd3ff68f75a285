/*
 * Feeds a list of GreetTreeInfo entries to an adapter view and shows each entry's codeName in an
 * item_water_area row. The adapter keeps the caller's list object itself, so its row count and
 * contents follow that list.
 */
package com.evmenia.myschool.water.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.water.entity.GreetTreeInfo;

import java.util.List;

/**
 * 区域滚动显示
 */
public class AreaSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<GreetTreeInfo> greetTreeInfoList;

    public AreaSpinnerAdapter(Context context, List<GreetTreeInfo> greetTreeInfoList) {
        this.context = context;
        this.greetTreeInfoList = greetTreeInfoList;
    }

    @Override
    public int getCount() {
        // A null list makes this throw; an empty list gives no rows.
        return greetTreeInfoList.size();
    }

    @Override
    public GreetTreeInfo getItem(int position) {
        return greetTreeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GreetTreeInfo greetTreeInfo = getItem(position);
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its TextView; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_water_area, null);
            holder = new ViewHolder();
            holder.areaNameView = (TextView) convertView.findViewById(R.id.area_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.areaNameView.setText(greetTreeInfo.codeName);
        return convertView;
    }

    static class ViewHolder {
        TextView areaNameView;
    }
}
