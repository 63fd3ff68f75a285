/*
 * Caches the single text view of one item_snightlaydormitory row.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.widget.TextView;

/**
 * @ClassName: DormitoryViewHolder
 * @Description: 宿舍列表项
 */
class DormitoryViewHolder {
    public TextView item_dormitory_context;
}
