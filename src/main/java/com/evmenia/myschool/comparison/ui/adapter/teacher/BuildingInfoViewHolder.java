/*
 * Caches the views of one ComparisonInfoAdapter row and the list position that row currently
 * shows.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.widget.TextView;

import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

class BuildingInfoViewHolder {
		public TextView item_building_name;
		public MyGridView item_building_gridview;
		public int index =0;
}
