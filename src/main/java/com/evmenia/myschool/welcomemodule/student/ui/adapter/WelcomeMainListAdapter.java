/*
 * Supplies rows for a list of ScheduleModel entries, each showing the flow name and an icon for
 * its status. getView inflates a new row only when no recycled view is passed in, and stores the
 * row's child views in a ViewHolder kept as the view's tag so that recycled rows skip the lookups.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;

import java.util.List;

public class WelcomeMainListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, not copied, so getCount and getView always read the caller's
     * current list.
     */
    private List<ScheduleModel> mList;

    public WelcomeMainListAdapter(Context context, List<ScheduleModel> list) {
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
        // Positions double as ids, so an id stays tied to an item only while the list order is
        // unchanged.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(this.mContext, R.layout.item_welcomemodule_main_left, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.state = (ImageView) view.findViewById(R.id.state);
            view.setTag(holder);
        } else {
            // A recycled row can only have come from the branch above, so its tag is always this
            // adapter's ViewHolder.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        ScheduleModel model = this.mList.get(position);
        holder.title.setText(model.getFlowName());
        // Only a status of exactly "3" picks the selected icon; any other value, for example "1",
        // shows the unselected one.
        holder.state.setBackgroundResource(model.getScheduleStatus().equals("3") ? R.drawable.icon_welcome_main_select : R.drawable.icon_welcome_main_unselect);
        return view;
    }

    public class ViewHolder {
        public ImageView state;
        public TextView title;

        public ViewHolder() {
        }
    }
}
