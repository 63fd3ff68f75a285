/*
 * Binds RecordsInfo sign-in records to item_nightlaystudent rows in a list. getView inflates a row
 * once, caches its child views in a ViewHolder kept as the row's tag, and on reuse refills those
 * views from the record at the current position. Weekday, level and status go through ParamInfo
 * helpers before display; date, sign time and dorm name are shown as stored. The adapter keeps no
 * state beyond the context and the list it was given.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.entity.RecordsInfo;

import java.util.List;

/**
 * @ClassName: SNightLaySignListAdapter
 * @Description: 学生个人签到记录列表适配器
 */
public class SNightLaySignListAdapter extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    /**
     * Held by reference; getCount and getView read it directly, so changes show only after
     * notifyDataSetChanged.
     */
    private List<RecordsInfo> strList;


    public SNightLaySignListAdapter(Context context, List<RecordsInfo> strList) {
        this.context = context;
        this.strList = strList;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Null means there is no row to reuse; the holder stored by setTag is what the else branch
        // reads back.
        if (view == null) {
            view = View.inflate(context, R.layout.item_nightlaystudent, null);
            viewHolder = new ViewHolder();
            viewHolder.layout_item_studentsinglist = (LinearLayout) view
                    .findViewById(R.id.layout_item_studentsinglist);
            viewHolder.item_studentsinglist_date = (TextView) view
                    .findViewById(R.id.item_studentsinglist_date);
            viewHolder.item_studentsinglist_workday = (TextView) view
                    .findViewById(R.id.item_studentsinglist_workday);
            viewHolder.item_studentsinglist_time = (TextView) view
                    .findViewById(R.id.item_studentsinglist_time);
            viewHolder.item_studentsinglist_departments = (TextView) view
                    .findViewById(R.id.item_studentsinglist_departments);
            viewHolder.item_studentsinglist_level = (TextView) view
                    .findViewById(R.id.item_studentsinglist_level);
            viewHolder.item_studentsinglist_state = (ImageView) view
                    .findViewById(R.id.item_studentsinglist_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_studentsinglist_date.setText(strList.get(position).sponsorTime);
        // ParamInfo maps weekDay, sponsorType and signStatus to a display string or an icon
        // resource.
        viewHolder.item_studentsinglist_workday.setText(ParamInfo.getWeekDay(strList.get(position).weekDay));
        viewHolder.item_studentsinglist_time.setText(strList.get(position).signTime);
        viewHolder.item_studentsinglist_departments.setText(strList.get(position).dormName);
        viewHolder.item_studentsinglist_level.setText(ParamInfo.getLevel(strList.get(position).sponsorType));
        viewHolder.item_studentsinglist_state.setBackgroundResource(ParamInfo.getIcon(strList.get(position).signStatus));
        // The adapter is the click listener for every row and dispatches on the clicked view's id
        // in onClick.
        viewHolder.layout_item_studentsinglist.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_item_studentsinglist:


                break;
        }
    }
}
