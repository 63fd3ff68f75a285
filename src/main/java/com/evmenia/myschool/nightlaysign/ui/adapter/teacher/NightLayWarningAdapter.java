/*
 * Shows one row per WarningListRecordsInfo with a student name and four counts: normal, leave,
 * late and absence. A row whose whetherWarning is "1" gets a pink01 background and a red absence
 * count; any other value resets both. Views are cached in a WarningViewHolder stored as the row
 * tag.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.WarningListRecordsInfo;

import java.util.List;

/**
 * @ClassName: NightLayWarningAdapter
 * @Description: 定义预警列表的适配器
 */
public class NightLayWarningAdapter extends BaseAdapter {

    private Context context;
    private List<WarningListRecordsInfo> strList;

    public NightLayWarningAdapter(Context context, List<WarningListRecordsInfo> strList) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflated once per new row; reused rows take their holder from the tag.
        WarningViewHolder warningViewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_snightlaywarning, null);
            warningViewHolder = new WarningViewHolder();
            warningViewHolder.title = (LinearLayout) view.findViewById(R.id.title);
            warningViewHolder.item_name = (TextView) view.findViewById(R.id.item_name);
            warningViewHolder.item_sign = (TextView) view.findViewById(R.id.item_sign);
            warningViewHolder.item_ask = (TextView) view.findViewById(R.id.item_ask);
            warningViewHolder.item_late = (TextView) view.findViewById(R.id.item_late);
            warningViewHolder.item_absenteeism = (TextView) view.findViewById(R.id.item_absenteeism);
            view.setTag(warningViewHolder);
        } else {
            warningViewHolder = (WarningViewHolder) view.getTag();
        }

        // Every text field is set on each bind, so a recycled row keeps nothing from its previous
        // record.
        warningViewHolder.item_name.setText(strList.get(position).studentName);
        warningViewHolder.item_sign.setText(strList.get(position).normalNumber);
        warningViewHolder.item_ask.setText(strList.get(position).leaveNumber);
        warningViewHolder.item_late.setText(strList.get(position).lateNumber);
        warningViewHolder.item_absenteeism.setText(strList.get(position).absenceNumber);
        // whetherWarning must not be null; only the exact string "1" counts as a warning.
        if (strList.get(position).whetherWarning.equals("1")){
            warningViewHolder.title.setBackgroundResource(R.color.pink01);
            warningViewHolder.item_absenteeism.setTextColor(Color.parseColor("#ff0000"));
        } else {
            // Both branches set the background and the absence color, since a recycled row may
            // arrive styled as a warning. Resource 0 removes the background, and the late column's
            // colors serve as the normal text colors.
            warningViewHolder.title.setBackgroundResource(0);
            warningViewHolder.item_absenteeism.setTextColor(warningViewHolder.item_late.getTextColors());
        }

        return view;
    }
}
