/*
 * Holds the child views of one TNightLaySignListAdapter row, filled once at inflation and kept as
 * the row's tag so binding skips repeated findViewById calls. SignFloorAdapter and
 * StudentListGridViewAdapter each declare an inner class also named ViewHolder, which shadows this
 * one inside those adapters.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    public LinearLayout layout_item_singlist;
    public TextView item_singlist_time;
    public TextView item_singlist_date;
    public TextView item_singlist_workday;
    public TextView item_singlist_number;
    public TextView item_singlist_singtime;
    public TextView item_singlist_departments;
    public TextView item_singlist_level;
    public TextView item_singlist_attendancesum;
    public TextView item_singlist_asksum;
    public TextView item_singlist_latesum;
    public TextView item_singlist_queqing;
    public TextView item_singlist_mianqian;

    public TextView item_singlist_qiandaolv;
    public LinearLayout layout_snightlaylist_warning;
    public LinearLayout layout_snightlaylist_warning1;
    public RelativeLayout layout_item_attendancesum;
    public RelativeLayout layout_item_asksum;
    public RelativeLayout layout_item_latesum;
    public RelativeLayout layout_item_absenteeismsum;
    public ImageView imageview_snightlaylist_state;

}
