/*
 * Binds each Goods in the caller's list to a row with name, count and price. A ViewHolder stored
 * in the row's tag lets recycled rows skip the view lookups. The list is read by reference on
 * every call, so it must be non-null.
 */
package com.evmenia.myschool.myorder.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.myorder.entity.Goods;

import java.util.ArrayList;

/**
 * The goods of an order (OrderDetailActivity): name, count and price of each.
 */
public class GoodsListAdapter extends BaseAdapter {

    private Activity context;

    private ArrayList<Goods> list;

    public GoodsListAdapter(Activity context, ArrayList<Goods> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A null parent inflates the row without attaching it; the ListView attaches it
            // itself.
            convertView = context.getLayoutInflater().inflate(R.layout.listitem_order_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.goods_name_text);
            viewHolder.numText = (TextView) convertView.findViewById(R.id.goods_num_text);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.goods_price_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Goods goods = list.get(position);
        viewHolder.nameText.setText(goods.goodsName);
        // A count of 2 shows "×2". A null count still concatenates and shows "×null".
        viewHolder.numText.setText("×" + goods.goodsNum);
        // A price of 15 shows "15元".
        viewHolder.priceText.setText(goods.goodsPrice + "元");
        return convertView;
    }

    private class ViewHolder {
        public TextView nameText;
        public TextView numText;
        public TextView priceText;
    }
}
