/*
 * Caches the views of one ComparisonMainListAdapter row: the title, time, building, level, four
 * count texts and the status image.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
		public TextView text_item_title;
		public TextView text_item_time;
		public TextView text_item_buildingno;
		public TextView text_item_level;
		public TextView text_item_checkshould;
		public TextView text_item_checkreality;
		public TextView text_item_good;
		public TextView text_item_violations;
		public ImageView imageview_item_state;
}
