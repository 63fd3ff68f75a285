/*
 * Binds a list of PaymentHistoryBean entries to list rows of two kinds. An entry with a non-empty
 * Bemonth becomes a month header, and any other entry becomes a payment row with icon, product
 * name, formatted pay time and price. getView inflates a row layout once, caches its child views
 * in a ViewHolder stored as the view's tag, and reuses them when the list recycles the row.
 * Visibility is toggled so that only one of the two kinds shows.
 */
package com.evmenia.myschool.payment.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.entity.PaymentHistoryBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends BaseAdapter {

    private Activity context = null;
    private ArrayList<PaymentHistoryBean> listData;

    public PaymentHistoryAdapter(Activity context, ArrayList<PaymentHistoryBean> list) {

        this.context = context;
        this.listData = list;
    }

    @Override
    public int getCount() {
        // Header rows and payment rows are both entries of the same list, so each counts as one
        // row.
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null without reading when the list is null or empty.
        if (listData != null && listData.size() > 0) {
            return listData.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its child views are looked up once; the holder is attached
        // as the tag so later recycles skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_payment_history_item, null);
            holder = new ViewHolder();

            holder.payment_month_text = (TextView) convertView.findViewById(R.id.payment_month_text);

            holder.payment_info_lay = (RelativeLayout) convertView.findViewById(R.id.payment_info_lay);

            holder.payment_history_icon = (SimpleDraweeView) convertView.findViewById(R.id.payment_history_icon);

            holder.payment_history_type = (TextView) convertView.findViewById(R.id.payment_history_type);

            holder.payment_history_time = (TextView) convertView.findViewById(R.id.payment_history_time);

            holder.payment_history_price = (TextView) convertView.findViewById(R.id.payment_history_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        PaymentHistoryBean bean = listData.get(position);
        if (bean!=null){
            // A non-empty Bemonth marks a month header: the payment block is hidden and the month
            // is shown with 月 appended, so "3" displays as "3月".
            if (StringTool.isNotNull(bean.Bemonth)){
                holder.payment_info_lay.setVisibility(View.GONE);
                holder.payment_month_text.setVisibility(View.VISIBLE);
                holder.payment_month_text.setText(bean.Bemonth+"月");
            }else {
                holder.payment_info_lay.setVisibility(View.VISIBLE);
                holder.payment_month_text.setVisibility(View.GONE);
                // Each field is written when its value is non-empty. Otherwise the view is cleared,
                // so a recycled row shows nothing from the entry it last bound.
                if (StringTool.isNotNull(bean.minImg)){
                    holder.payment_history_icon.setImageURI(Uri.parse(bean.minImg));
                }else {
                    holder.payment_history_icon.setImageURI((Uri) null);
                }
                if (StringTool.isNotNull(bean.productName)){
                    holder.payment_history_type.setText(bean.productName);
                }else {
                    holder.payment_history_type.setText("");
                }
                if (StringTool.isNotNull(bean.payTime)){
                    // payTime must hold a decimal integer, since Long.parseLong throws
                    // NumberFormatException otherwise; the number is rendered with the pattern
                    // yyyy-MM-dd HH:mm:ss.
                    holder.payment_history_time.setText(StringTool.parseDateToString(Long.parseLong(bean.payTime), "yyyy-MM-dd HH:mm:ss"));
                }else {
                    holder.payment_history_time.setText("");
                }
                if (StringTool.isNotNull(bean.payPrice)){
                    // The price string is shown as given with 元 appended, e.g. "25.00" becomes
                    // "25.00元".
                    holder.payment_history_price.setText(bean.payPrice+"元");
                }else {
                    holder.payment_history_price.setText("");
                }
            }
        }


        return convertView;
    }

    /**
     * Caches one row's child views so binding a recycled row does not search the view tree again.
     */
    private class ViewHolder {

        public TextView payment_month_text;
        public RelativeLayout payment_info_lay;
        public SimpleDraweeView payment_history_icon;
        public TextView payment_history_type;
        public TextView payment_history_time;
        public TextView payment_history_price;
    }
}
