/*
 * Shows purchasable price options as grid cells labelled with the display price plus "元",
 * highlighting at most one chosen cell. The selected index lives in clickTemp. setSeclection only
 * stores it, so the grid redraws with the new highlight only after the adapter is told its data
 * changed. Cells are recycled through a ViewHolder kept in each cell's tag.
 */
package com.evmenia.myschool.paycost.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.myschool.R;

import java.util.List;

public class PayTopGridviewAdapter extends BaseAdapter {
    private List<ItemSkuInfoList> phoemoneyses;
    private Context context;
    /**
     * The value -1 matches no position, since positions start at 0, so no cell is highlighted
     * until setSeclection is called.
     */
    private int clickTemp = -1;

    public class ViewHolder {
        TextView textView;
    }

    public PayTopGridviewAdapter(Context context, List<ItemSkuInfoList> list) {
        this.context = context;
        this.phoemoneyses = list;
    }

    /**
     * Any int is accepted. An out-of-range value simply leaves every cell unhighlighted.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    public int getCount() {
        return this.phoemoneyses.size();
    }

    public Object getItem(int position) {
        return this.phoemoneyses.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.paycost_item_paytop, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label uses uiSkuPrice, while the log line below prints skuPrice, which is a separate
        // field.
        holder.textView.setText(((ItemSkuInfoList) this.phoemoneyses.get(position)).uiSkuPrice + "元");
        Log.e("数据", ((ItemSkuInfoList) this.phoemoneyses.get(position)).skuPrice);
        // Both branches set a background. A recycled cell would otherwise keep the highlight of
        // the position it showed before.
        if (this.clickTemp == position) {
            holder.textView.setBackgroundResource(R.drawable.corner_blue_2dp);
        } else {
            holder.textView.setBackgroundResource(R.drawable.corner_b_2dp);
        }
        return convertView;
    }
}
