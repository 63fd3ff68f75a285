/*
 * Caches the views of one ComparisonBuildingAdapter row, including its floor checkbox, and the
 * position the row currently shows.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.widget.CheckBox;
import android.widget.TextView;

import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

class BuildingViewHolder {
		public TextView item_building_name;
		public MyGridView item_building_gridview;
		public CheckBox  checkbox_building;
		/**
		 * getView rewrites this on every bind, so listeners on a recycled row read the floor it
		 * now shows.
		 */
		public int index =0;
}
