/*
 * Supplies rows for a list of ScheduleModel entries, showing the flow name, the status name and a
 * colour for the status. Rows are reused through a ViewHolder kept as the view tag, as in the main
 * list adapter. Unlike that adapter, the status is parsed as a number and only picks the colour of
 * the status text.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;

import java.util.List;

public class WelcomeTeacherListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, not copied, so row counts and contents follow whatever the
     * caller puts in it.
     */
    private List<ScheduleModel> mList;

    public WelcomeTeacherListAdapter(Context context, List<ScheduleModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(this.mContext, R.layout.item_welcomemodule_main_list, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.line = view.findViewById(R.id.line);
            holder.tips = (TextView) view.findViewById(R.id.tips);
            view.setTag(holder);
        } else {
            // A recycled row always carries the ViewHolder set in the branch above.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        ScheduleModel model = this.mList.get(position);
        holder.title.setText(model.getFlowName());
        holder.state.setText(model.getScheduleStatusName());
        // The status string must be a decimal integer, since Integer.parseInt throws on anything
        // else.
        int status = Integer.parseInt(model.getScheduleStatus());
        // The first colour is the default for every status except 3. For example, status 1 keeps
        // it, while status 3 switches to the second colour below.
        String str = "#f64a46";
        switch (status) {
            case 3:
                str = "#50CAF4";
                break;
        }
        holder.state.setTextColor(Color.parseColor(str));
        return view;
    }

    public class ViewHolder {
        public View line;
        public TextView provideBtn;
        public TextView state;
        public TextView tips;
        public TextView title;

        public ViewHolder() {
        }
    }
}
