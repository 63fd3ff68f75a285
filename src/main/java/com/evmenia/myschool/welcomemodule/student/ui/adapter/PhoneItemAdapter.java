/*
 * Shows candidate phone numbers as plain strings, one per cell, and highlights the cell at
 * selectItem. The index is stored by setSelectItem and only applied when getView runs again.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
 * 可选手机号：每格一个号码，选中的一格高亮
 */
public class PhoneItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;
    /**
     * -1 leaves every number unhighlighted.
     */
    private int selectItem = -1;

    public PhoneItemAdapter(Context context, ArrayList<String> list) {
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
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_welcomemodule_radio, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(mList.get(position));
        // A recycled cell has its selected state recomputed here, so an old highlight does not
        // carry over.
        text.setSelected(position == selectItem);
        return view;
    }
}
