/*
 * Caches the child views of one item_nightlaystudent row so SNightLaySignListAdapter can refill a
 * reused row without looking each child up again; it is kept as the row's tag.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.student;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @ClassName: ViewHolder
 * @Description: 学生-签到记录列表项
 */
class ViewHolder {
    public LinearLayout layout_item_studentsinglist;
    public TextView item_studentsinglist_date;
    public TextView item_studentsinglist_workday;
    public TextView item_studentsinglist_time;
    public TextView item_studentsinglist_departments;
    public TextView item_studentsinglist_level;
    public ImageView item_studentsinglist_state;
}
