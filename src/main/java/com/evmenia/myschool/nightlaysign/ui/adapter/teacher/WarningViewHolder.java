/*
 * Holds the child views of one warning row: a name, four text figures and a title layout.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.widget.LinearLayout;
import android.widget.TextView;

class WarningViewHolder {
    public TextView item_name;
    public TextView item_ask;
    public TextView item_late;
    public TextView item_absenteeism;
    public TextView item_sign;
    public LinearLayout title;

}
