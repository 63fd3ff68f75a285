/*
 * Builds the day cells for one month grid. The constructor copies the given month, moves the start
 * back to the Sunday on or before the 1st, lists consecutive dates from there, and computes a
 * square cell width from the screen width. getView shows each date's day of month, shows the sign
 * mark when that day number is in mSign, and hides cells outside the shown month. mSign is the
 * caller's list and can grow after construction, with notifyDataSetChanged used to redraw.
 */
package com.evmenia.myschool.carrieroperator.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fills 35 cells, or 42 when the month needs a sixth row, starting on the Sunday of the week that
 * holds the 1st. Cells from other months
 * are hidden.
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    /**
     * Zero-based month being shown; set in UpdateStartDateForMonth, read by the date loop and by
     * getView to hide other months' cells.
     */
    private int iMonthViewCurrentMonth = 0;
    private int mGridWidth = 0;
    private Activity activity;
    private List<Date> mListData = new ArrayList<Date>();
    private LayoutInflater mInflater;
    /**
     * A copy of the caller's calendar; getDates advances it one day per cell, so afterwards it
     * points just past the last cell.
     */
    private Calendar calStartDate = Calendar.getInstance();
    private int mDisplayWidth = 0;
    /**
     * Signed day numbers, held by reference from the caller; matched by day of month only.
     */
    private ArrayList<Integer> mSign;
    Resources resources;

    public CalendarGridViewAdapter(Activity activity, Calendar LastMonthCalendar, ArrayList<Integer>  mSign) {

        this.mSign=mSign;
        this.activity = activity;
        resources = this.activity.getResources();
        calStartDate.setTime(LastMonthCalendar.getTime());
        getDates();
        mInflater = LayoutInflater.from(activity);
        getGridWidth();
    }

    /**
     * 将起始日期移到当月第一天所在周的周日
     */
    private void UpdateStartDateForMonth() {
        calStartDate.set(Calendar.DATE, 1);
        // 记录当前显示的月份
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
        // Days back to Sunday: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so
        // iDay is 3 and the start moves back three days.
        int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        if (iDay < 0)
            iDay = 6;
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
    }

    private void getDates() {
        // Must run first: it sets iMonthViewCurrentMonth, which the loop condition reads.
        UpdateStartDateForMonth();
        // 35 cells is five rows of seven; a sixth row is added when the month runs past them.
        for (int i = 1; i <= 35 || (i <= 42 && calStartDate.get(Calendar.MONTH) == iMonthViewCurrentMonth); i++) {
            Date date = calStartDate.getTime();
            mListData.add(date);
            calStartDate.add(Calendar.DATE, 1);
        }
    }

    private void getGridWidth() {
        DisplayMetrics mDisplayMetrics;
        Display display = activity.getWindowManager().getDefaultDisplay();
        mDisplayMetrics = activity.getResources().getDisplayMetrics();
        mDisplayWidth = display.getWidth();
        float mDensity = mDisplayMetrics.density;

        // Screen width minus 40 dp, split into seven: 1080 px at density 3 gives (1080 - 120) / 7
        // = 137 px per cell.
        mGridWidth = mDisplayWidth - (int) (40 * mDensity);
        mGridWidth /= 7;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_carrieroperator_calendar_grid_view, null);
            vHolder = new ViewHolder();
            vHolder.itemPic = (ImageView) convertView.findViewById(R.id.stc_cal_grid_item_pic);
            vHolder.itemDay = (TextView) convertView.findViewById(R.id.stc_cal_grid_item_day);
            vHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.stc_cal_grid_item_layout);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        Date date = (Date) getItem(position);
        Calendar calTemp = Calendar.getInstance();
        calTemp.setTime(date);

        int iMonth = calTemp.get(Calendar.MONTH);
        // The day of month is what both the label and the mSign lookup use.
        int iDay = date.getDate();

        vHolder.itemDay.setText(String.valueOf(iDay));

        // 判断是否签到
        if (mSign.contains(Integer.valueOf(iDay))) {
            vHolder.itemPic.setVisibility(View.VISIBLE);
        } else {
            vHolder.itemPic.setVisibility(View.GONE);
        }

        // 不是本月的日期隐藏
        if (iMonth == iMonthViewCurrentMonth) {
            vHolder.itemLayout.setVisibility(View.VISIBLE);
        } else {

            vHolder.itemDay.setTextColor(Color.WHITE);
            // Cells from neighbouring months keep their grid slot but their content is removed
            // from view.
            vHolder.itemLayout.setVisibility(View.GONE);
        }

        // The cell layout is made square, mGridWidth on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mGridWidth, mGridWidth);
        vHolder.itemLayout.setLayoutParams(layoutParams);


        // The row height is set to the same width so every grid row is one cell tall.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, mGridWidth));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private Boolean equalsDate(Date date1, Date date2) {
        Calendar calTemp1 = Calendar.getInstance();
        calTemp1.setTimeInMillis(date1.getTime());

        Calendar calTemp2 = Calendar.getInstance();
        calTemp2.setTimeInMillis(date2.getTime());

        int i1 = calTemp1.get(Calendar.DAY_OF_MONTH);
        int i2 = calTemp2.get(Calendar.DAY_OF_MONTH);
        int i3 = calTemp1.get(Calendar.MONTH);

        int i4 = calTemp2.get(Calendar.MONTH);
        int i5 = calTemp1.get(Calendar.YEAR);

        int i6 = calTemp2.get(Calendar.YEAR);
        if (i2 == i1 && i3 == i4 && i5 == i6) {
            return true;
        }

        return false;
    }

    /**
     * Cached on each row view through setTag so recycled views skip findViewById.
     */
    private class ViewHolder {
        public ImageView itemPic;
        public TextView itemDay;
        public RelativeLayout itemLayout;
    }
}
