/*
 * Caches the name, type and state-marker views of one ComparisonHistoryAdapter row.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.widget.ImageView;
import android.widget.TextView;

class WarningViewHolder {
		public TextView item_history_name;
		public TextView item_history_type;
		public ImageView item_history_state;
}
