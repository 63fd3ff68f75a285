/*
 * Lists Phone entries as single text cells showing phonenumber, and gives the cell at position
 * clickTemp a blue background. setSeclection only stores the index, so the highlight moves only
 * when the host has the adapter redraw, for example with notifyDataSetChanged.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Phone;

import java.util.List;

/**
 * 选择号码适配类
 *
 */
public class PickAdapter extends BaseAdapter {

    private List<Phone> phoemoneyses;
    private Context context;

    /**
     * Position of the highlighted cell. -1 matches no position, so nothing is highlighted until
     * setSeclection is called.
     */
    private int clickTemp = -1;

    public PickAdapter(Context context, List<Phone> phoemoneyses) {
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
        // Returns the Phone at that position from the backing list; List.get throws for an index
        // outside 0..size-1.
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
            // Inflated once per new cell; later binds reuse the cell and its cached TextView
            // through the tag.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.newstudentwelcome_pick_adapter_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(phoemoneyses.get(position).phonenumber);
        Log.e("数据", phoemoneyses.get(position).phonenumber);

        // Both branches set a background because a recycled cell may carry the highlight from
        // another position. With clickTemp 2, only the cell at position 2 gets the blue drawable.
        if (clickTemp == position) {
            holder.textView.setBackgroundResource(R.drawable.corner_blue_2dp);
        } else {
            holder.textView.setBackgroundResource(R.drawable.corner_b_2dp);
        }

        return convertView;
    }

    public class ViewHolder {

        TextView textView;
    }
}
