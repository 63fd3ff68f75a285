/*
 * Lists volunteers from the caller's PhoneVolunteerBean list, writing each one's name and phone
 * into the two text views of a row. It keeps no selection state, and rows only change when the
 * caller updates the list and refreshes the adapter.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;

import java.util.ArrayList;

/**
 * 志愿者电话：每行一个志愿者的姓名和电话
 */
public class PhoneVolunteerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PhoneVolunteerBean> mList;

    public PhoneVolunteerAdapter(Context context, ArrayList<PhoneVolunteerBean> list) {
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
        // A recycled row keeps its views, and both texts are overwritten for the new position.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_welcomemodule_phone_volunteer, null);
        ((TextView) view.findViewById(R.id.volunteer_name)).setText(mList.get(position).volunteerName);
        ((TextView) view.findViewById(R.id.volunteer_phone)).setText(mList.get(position).volunteerPhone);
        return view;
    }
}
