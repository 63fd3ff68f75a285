/*
 * Shows the number prefixes held in PhoneSelectFragment.PhoneHead objects, one per cell, and
 * highlights the cell whose position equals selectItem. setSelectItem only stores the index; the
 * highlight changes when the cells are next drawn, for instance after notifyDataSetChanged.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PhoneSelectFragment;

import java.util.ArrayList;

/**
 * 号段选择：每格一个号段（headNumber），选中的一格高亮
 */
public class PhoneHeadAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PhoneSelectFragment.PhoneHead> mList;
    /**
     * Starts at -1, which no position equals, so no prefix is highlighted at first.
     */
    private int selectItem = -1;

    public PhoneHeadAdapter(Context context, ArrayList<PhoneSelectFragment.PhoneHead> list) {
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
        text.setText(mList.get(position).headNumber);
        // The selected state is set on the text view, not the cell, and is reset on each call so a
        // recycled cell loses its old highlight.
        text.setSelected(position == selectItem);
        return view;
    }
}
