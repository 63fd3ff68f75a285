/*
 * Caches one building row's name, checkbox and room grid; index holds the list position last
 * bound, which the row's listeners read.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.widget.CheckBox;
import android.widget.TextView;

import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

/**
 * @ClassName: BuildingViewHolder
 * @Description: 定义宿舍楼
 */
class BuildingViewHolder {
    public TextView item_building_name;
    public CheckBox checkbox_building;
    public MyGridView item_building_gridview;
    public int index = 0;
}
