/*
 * Shows the room names from a BuildModel room list, one per cell, in the radio item layout. It
 * keeps no selection index of its own.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.BuildModel;

import java.util.List;

/**
 * 宿舍房间格子：每格一个房间号，点中的格子由调用方设为选中
 */
public class RoomItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list; changes to it appear once the adapter is notified.
     */
    private List<BuildModel.DormirtoryListBean> mList;

    public RoomItemAdapter(Context context, List<BuildModel.DormirtoryListBean> list) {
        this.mContext = context;
        this.mList = list;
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
        ((TextView) view.findViewById(R.id.text)).setText(mList.get(position).getDormirtoryName());
        return view;
    }
}
