/*
 * Caches the single text view of a ComparisonDormitoryAdapter row.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.widget.TextView;

class DormitoryViewHolder {
		public TextView item_dormitory_context;
}
