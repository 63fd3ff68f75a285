/*
 * Shows ItemSkuInfoList entries as price cells whose text is uiSkuPrice followed by 元, and gives
 * the cell at the selected position a green background. The selection is a single index set
 * through setSeclection. Cells pick it up only on their next getView, so the host must make the
 * adapter redraw after changing it.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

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

public class PickGridviewAdapter extends BaseAdapter {

    private List<ItemSkuInfoList> phoemoneyses;
    private Context context;

    /**
     * -1 matches no position, so no cell is green until a selection is set.
     */
    private int clickTemp = -1;

    public PickGridviewAdapter(Context context,
                               List<ItemSkuInfoList> phoemoneyses) {
        this.context = context;
        this.phoemoneyses = phoemoneyses;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return phoemoneyses.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the entry itself, so a grid click handler can read the chosen SKU by
        // position.
        return phoemoneyses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_newstudentwelcome_pick_gridview_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The price is shown with 元 appended; a uiSkuPrice of 50 shows as 50元.
        holder.textView.setText(phoemoneyses.get(position).uiSkuPrice + "元");
        Log.e("数据", phoemoneyses.get(position).skuPrice);

        // The background is reset on every bind because cells are recycled. With clickTemp 0, only
        // the first cell turns green and every other cell gets the plain drawable.
        if (clickTemp == position) {
            holder.textView.setBackgroundResource(R.drawable.corner_green_2dp);
        } else {
            holder.textView.setBackgroundResource(R.drawable.corner_b_2dp);
        }

        return convertView;
    }

    public class ViewHolder {

        TextView textView;
    }
}
