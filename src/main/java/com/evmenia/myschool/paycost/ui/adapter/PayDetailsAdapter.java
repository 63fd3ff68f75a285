/*
 * Binds a list of payment-detail records to rows of a list widget. Each row shows a title, the
 * order price after a "金额: " label, the order time, and an image loaded from a URL. A row is
 * inflated only when the widget offers no recycled view. The ViewHolder, stored as the row's tag,
 * then keeps the four child views so later binds skip the lookups. The adapter keeps the caller's
 * list reference, so getCount and getView always reflect that list's current contents.
 */
package com.evmenia.myschool.paycost.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.paycost.entity.PayDetailsEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PayDetailsAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    public LayoutInflater flater;
    private List<PayDetailsEntity> list;

    public PayDetailsAdapter(Context context, List<PayDetailsEntity> list) {
        this.flater = LayoutInflater.from(context);
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // child views are cached in a holder.
        if (convertView == null) {
            convertView = this.flater.inflate(R.layout.paycost_item_details, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the bound values change.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(((PayDetailsEntity) this.list.get(position)).typeDesc);
        holder.money.setText("金额: " + ((PayDetailsEntity) this.list.get(position)).orderPrice);
        holder.time.setText(((PayDetailsEntity) this.list.get(position)).orderTime);
        // The image is reset on every bind, so a recycled row never keeps the previous record's
        // picture.
        holder.img.setImageURI(Uri.parse(((PayDetailsEntity) this.list.get(position)).typeDescUrl));
        return convertView;
    }

    /**
     * Caches one row's child views. It is attached with setTag and read back with getTag.
     */
    public class ViewHolder {
    	SimpleDraweeView img;
    	TextView title, money, time;
    }
}
