/*
 * Caches the name label and student grid of one item_snightlayclass row for reuse by
 * NightLayClassAdapter.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.widget.TextView;

import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

/**
 * @ClassName: ClassViewHolder
 * @Description: 定义班级
 */
class ClassViewHolder {
    public TextView item_class_name;
    public MyGridView item_class_gridview;
}
