/*
 * Shows phone packages, each with its name and description, and highlights the cell whose position
 * matches selectItem. The selection is kept as an index into the list, so when the list is
 * reordered or replaced the caller has to set it again with setSelectItem.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;

import java.util.List;

/**
 * 手机套餐：每格一个套餐（名称、说明），选中的一格高亮
 */
public class PhonePackageAdapter extends BaseAdapter {
    private Context mContext;
    private List<PackageModel> mList;
    /**
     * -1 means no package is selected.
     */
    private int selectItem = -1;

    public PhonePackageAdapter(Context context, List<PackageModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_welcomemodule_package, null);
        ((TextView) view.findViewById(R.id.name)).setText(mList.get(position).getActivitiesPackageName());
        ((TextView) view.findViewById(R.id.content)).setText(mList.get(position).getActivitiesPackageDesc());
        // Unlike the prefix and number adapters, this sets the highlight on the whole cell view.
        view.setSelected(position == selectItem);
        return view;
    }
}
