/*
 * Lists payment items, writing each PayModel's name and its amount with 元 added, so a payMoney of
 * 300 shows as 300元. It reuses the package item layout for the name and content text views it
 * fills.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PayModel;

import java.util.List;

/**
 * 缴费项目：每格一项（名称、金额）
 */
public class PayAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayModel> mList;

    public PayAdapter(Context context, List<PayModel> list) {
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
        // A recycled row is fully rewritten, because both text views are set for every position.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_welcomemodule_package, null);
        ((TextView) view.findViewById(R.id.name)).setText(mList.get(position).payName);
        ((TextView) view.findViewById(R.id.content)).setText(mList.get(position).payMoney + "元");
        return view;
    }
}
