/*
 * Shows a list of StudentModel rows, each with the student's name and a report status label in a
 * matching color. It uses the view-holder pattern, so recycled row views skip re-inflation and
 * repeated findViewById lookups.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentModel;

import java.util.List;

public class VolunteerListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    private List<StudentModel> mList;

    public VolunteerListAdapter(Context context, List<StudentModel> list) {
        this.mContext = context;
        this.mList = list;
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
        public TextView name;
        public TextView state;
        public View line;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_welcomemodule_volunteer_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.line = (View) convertView.findViewById(R.id.line);
            // The else branch reads this stored holder back when the view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentModel model = mList.get(pos);
        holder.name.setText(model.getStudentName());
        // A getIsReport() of 1 gives the first label and the second color, and 0 gives the second
        // label and the first color. Any other value gets the second label with the second color.
        holder.state.setText(model.getIsReport() == 1 ? "已完成" : "未完成");
        holder.state.setTextColor(Color.parseColor(model.getIsReport() == 0 ? "#50CAF4" : "#f64a46"));
        // The divider line is shown only on the first row.
        holder.line.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
