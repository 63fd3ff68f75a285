/*
 * Binds EngagedPerson entries to rows of three text views showing the student's name, gradeName
 * and studentSfzh. getView inflates a row only when no recycled view is offered. It stores a
 * ViewHolder in the view's tag, so later binds skip the findViewById lookups.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.EngagedPerson;

import java.util.ArrayList;

/**
 * 关联详情adapter
 */
public class EngagedAdapter extends BaseAdapter {
    /**
     * Stored as passed, not copied. getCount reads its size on every call, so it must not be null.
     */
    private ArrayList<EngagedPerson> engagedData;
    private Activity context = null;

    public EngagedAdapter(Activity context,
                             ArrayList<EngagedPerson> engagedData) {
        super();
        this.context = context;
        this.engagedData = engagedData;
    }

    @Override
    public int getCount() {
        return engagedData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list. On a non-empty list, an out-of-range position still
        // throws.
        if (engagedData != null && engagedData.size() > 0) {
            return engagedData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow slots and shift when entries are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.moralbank_layout_engaged_item, null);
            holder = new ViewHolder();

            holder.engaged_name = (TextView)convertView.findViewById(R.id.engaged_name);
            // The view named engaged_subject is filled from gradeName below.
            holder.engaged_subject = (TextView)convertView.findViewById(R.id.engaged_subject);
            holder.engaged_card = (TextView)convertView.findViewById(R.id.engaged_card);
            // The holder is attached only on inflate; recycled views bring it back through getTag
            // in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field is set when present. A missing one is cleared so that no text from the row
        // this view showed before remains.
        EngagedPerson bean = engagedData.get(position);
        if(StringTool.isNotNull(bean.studentName)){
            holder.engaged_name.setText(bean.studentName);
        }else{
            holder.engaged_name.setText("");
        }
        if(StringTool.isNotNull(bean.gradeName)){
            holder.engaged_subject.setText(bean.gradeName);
        }else{
            holder.engaged_subject.setText("");
        }
        if(StringTool.isNotNull(bean.studentSfzh)){
            holder.engaged_card.setText(bean.studentSfzh);
        }else{
            holder.engaged_card.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView engaged_name;
        public TextView engaged_subject;
        public TextView engaged_card;
    }
}
