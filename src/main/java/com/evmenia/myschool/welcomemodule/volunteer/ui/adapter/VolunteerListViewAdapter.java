/*
 * Draws a horizontal row of process steps from ScheduleModel entries and marks one step as
 * current. update() scans the statuses and stores the current position in index. getView reads
 * index to pick each step's text color, large marker and small icon, so update() must run before
 * the list is drawn or redrawn for the marks to match the data.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;

import java.util.List;

public class VolunteerListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScheduleModel> mList;

    /**
     * Position of the current step. update() and getView share it, and it keeps its value between
     * update() calls.
     */
    private int index = 0;
    private boolean state = false;

    public VolunteerListViewAdapter(Context context, List<ScheduleModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int update() {
        // set once at least one leading step has status "3"
        boolean passed = false;
        // Stops at the first step whose status is not "3". For statuses 3,3,1,0 it sets index to
        // 2; if the first step is not 3, index becomes 0.
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).getScheduleStatus().equals("3")) {
                index = i;
                break;
            }
            passed = true;
        }

        // This runs only when every step is "3" and index was 0; index then moves to the last
        // step, e.g. 2 for three steps. If every step is "3" but index was already nonzero, the
        // old value stays.
        if (passed && index == 0) {
            index = mList.size() - 1;
        }

        return index;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public View left;
        public ImageView small;
        public ImageView large;
        public View right;
        public TextView name;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_welcomemodule_volunteer_horizontal_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.left = (View) convertView.findViewById(R.id.left);
            holder.right = (View) convertView.findViewById(R.id.right);
            holder.small = (ImageView) convertView.findViewById(R.id.small);
            holder.large = (ImageView) convertView.findViewById(R.id.large);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Connector lines are hidden at the ends, so the first step has no left link and the last
        // step has no right link.
        holder.left.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.right.setVisibility(pos == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.name.setText(mList.get(pos).getFlowName());
        holder.name.setTextColor(Color.parseColor(pos == index ? "#505050" : "#b4b4b4"));
        holder.large.setVisibility(pos == index ? View.VISIBLE : View.INVISIBLE);
        CommonTool.showLog("position --- " + pos + " index --- " + index + " getFlowName" + mList.get(pos).getFlowName());
        // Steps after the current one get the state2 icon; the current step and every step before
        // it get state1.
        holder.small.setBackgroundResource(pos > index ? R.drawable.icon_welcomemodule_volunteer_state2 : R.drawable.icon_welcomemodule_volunteer_state1);
        return convertView;
    }
}
