/*
 * Holds the button that PaymentMainAdapter caches per row.
 */
package com.evmenia.myschool.payment.ui.adapter;

import android.widget.Button;

class ViewHolder {

    public Button payment_main_item;
}
