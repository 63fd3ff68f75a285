/*
 * Binds a list of TeacherRecordsInfo rows into a list view, one sign-in round per row: sponsor
 * time, date, weekday, head count, sign time range, unit, level, counts, percentage and a status
 * image. ParamInfo turns the weekday, sponsor type and sponsor status codes into display text or a
 * drawable. Three figure cells in each row are clickable; a tap hands the row's record and a
 * status string to the OnClickMyTextView set through setOnClickMyTextView. Rows are recycled, with
 * their child views cached in the package's ViewHolder class stored as the view's tag.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.entity.TeacherRecordsInfo;

import java.util.List;

/**
 * 教师&管理员 晚签列表adapter
 */
public class TNightLaySignListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied; getCount and every bind read it directly, so it must not be
     * null.
     */
    private List<TeacherRecordsInfo> strList;

    public TNightLaySignListAdapter(Context context, List<TeacherRecordsInfo> strList) {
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
        ViewHolder holder;
        // A new row is inflated with a null parent, and all its child views are looked up once and
        // kept in the holder.
        if (view == null) {
            view = View.inflate(context,R.layout.item_snightlaylist,null);

            holder = new ViewHolder();
            holder.layout_item_singlist = (LinearLayout) view.findViewById(R.id.layout_item_singlist);
            holder.layout_snightlaylist_warning = (LinearLayout) view.findViewById(R.id.layout_snightlaylist_warning);
            holder.layout_snightlaylist_warning1 = (LinearLayout) view.findViewById(R.id.layout_snightlaylist_warning1);
            holder.item_singlist_time = (TextView) view.findViewById(R.id.item_singlist_time);

            holder.item_singlist_date = (TextView) view.findViewById(R.id.item_singlist_date);
            holder.item_singlist_workday = (TextView) view.findViewById(R.id.item_singlist_workday);
            holder.item_singlist_number = (TextView) view.findViewById(R.id.item_singlist_number);
            holder.item_singlist_singtime = (TextView) view.findViewById(R.id.item_singlist_singtime);
            holder.item_singlist_departments = (TextView) view.findViewById(R.id.item_singlist_departments);
            holder.item_singlist_level = (TextView) view.findViewById(R.id.item_singlist_level);
            holder.item_singlist_attendancesum = (TextView) view.findViewById(R.id.item_singlist_attendancesum);
            holder.item_singlist_asksum = (TextView) view.findViewById(R.id.item_singlist_asksum);
            holder.item_singlist_latesum = (TextView) view.findViewById(R.id.item_singlist_latesum);
            holder.item_singlist_queqing = (TextView) view.findViewById(R.id.item_singlist_queqing);
            holder.item_singlist_mianqian = (TextView) view.findViewById(R.id.item_singlist_mianqian);

            holder.item_singlist_qiandaolv = (TextView) view.findViewById(R.id.item_singlist_qiandaolv);
            holder.imageview_snightlaylist_state = (ImageView) view.findViewById(R.id.imageview_snightlaylist_state);
            holder.layout_item_attendancesum = (RelativeLayout) view.findViewById(R.id.layout_item_attendancesum);
            holder.layout_item_asksum = (RelativeLayout) view.findViewById(R.id.layout_item_asksum);
            holder.layout_item_latesum = (RelativeLayout) view.findViewById(R.id.layout_item_latesum);

            view.setTag(holder);
        } else {
            // A recycled row's cached holder is reused, so every field below is rebound to the
            // current position.
            holder = (ViewHolder) view.getTag();
        }
        holder.item_singlist_time.setText(strList.get(position).sponsorTime);

        holder.item_singlist_date.setText(strList.get(position).startTime);
        holder.item_singlist_workday.setText(
                ParamInfo.getWeekDay(strList.get(position).weekDay));
        // The total count is shown with "人" appended, e.g. 30 becomes "30人".
        holder.item_singlist_number.setText(strList.get(position).totalNumber+"人");
        // Start and end times join into one range, e.g. start "21:00" and end "22:00" give "签到时间
        // 21:00~22:00".
        holder.item_singlist_singtime.setText("签到时间 "+strList.get(position).startTime+"~"+strList.get(position).endTime);
        holder.item_singlist_departments.setText(strList.get(position).unitName);
        holder.item_singlist_level.setText(ParamInfo.getLevel(
                strList.get(position).sponsorType));
        // The underline flag is applied on every bind, so the level text is underlined in new and
        // recycled rows alike.
        holder.item_singlist_level.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        holder.item_singlist_attendancesum.setText(strList.get(position).totalNumber);
        holder.item_singlist_asksum.setText(strList.get(position).normalNumber);
        holder.item_singlist_latesum.setText(strList.get(position).leaveNumber);
        holder.item_singlist_qiandaolv.setText(strList.get(position).percentage);
        holder.item_singlist_mianqian.setText(strList.get(position).relieveNumber);
        holder.item_singlist_queqing.setText(strList.get(position).unsignedNumber);
        // ParamInfo.getSponsorStatus maps the status code to the drawable used as the state image
        // background.
        holder.imageview_snightlaylist_state.setBackgroundResource(ParamInfo.getSponsorStatus(strList.get(position).sponsorStatus));

        // sponsorStatus must not be null, as equals is called on it; "0" hides the date and both
        // warning layouts, and any other value shows them.
        if(strList.get(position).sponsorStatus.equals("0")){
            holder.item_singlist_date.setVisibility(View.GONE);

            holder.layout_snightlaylist_warning.setVisibility(View.GONE);
            holder.layout_snightlaylist_warning1.setVisibility(View.GONE);

        }else{
            // The visible branch is needed because a recycled row may come from a "0" row whose
            // views were hidden.
            holder.item_singlist_date.setVisibility(View.VISIBLE);

            holder.layout_snightlaylist_warning.setVisibility(View.VISIBLE);
            holder.layout_snightlaylist_warning1.setVisibility(View.VISIBLE);
        }
        // A figure opens the round's rooms with that figure's status: all, 出勤 "1", 请假 "2".
        holder.layout_item_attendancesum.setOnClickListener(figureClick(strList.get(position), ""));
        holder.layout_item_asksum.setOnClickListener(figureClick(strList.get(position), "1"));
        holder.layout_item_latesum.setOnClickListener(figureClick(strList.get(position), "2"));

        return view;
    }

    /**
     * A new listener is built on every bind, capturing this row's record and status, so a recycled
     * row never reports the record it showed earlier.
     */
    private View.OnClickListener figureClick(final TeacherRecordsInfo record, final String status) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so setOnClickMyTextView has to be
                // called before any figure can be tapped.
                mOnClickMyTextView.myTextViewClick(record, status);
            }
        };
    }


    /**
     * Called with a row's record and the status of the figure tapped in it. setOnClickMyTextView
     * replaces any listener set before.
     */
    public interface OnClickMyTextView {
        void myTextViewClick(TeacherRecordsInfo record,String nowsign);
    }

    /**
     * Only one listener is held; it is shared by every row and every figure cell.
     */
    private OnClickMyTextView mOnClickMyTextView;

    public void setOnClickMyTextView(OnClickMyTextView onClickMyTextView) {
        mOnClickMyTextView = onClickMyTextView;
    }
}
