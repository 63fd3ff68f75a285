/*
 * Renders a list of WaterInfo orders as item_water_order rows. Each row shows the product image,
 * name with price, order time, delivery address, and a button that opens the phone dialer with the
 * carrier's number. getView builds a row's holder once and rebinds every field on each call, so a
 * recycled row never keeps another order's text or image.
 */
package com.evmenia.myschool.water.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.water.entity.WaterInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WaterAdapter extends BaseAdapter {
    private Context context;
    private List<WaterInfo> waterInfoList;

    public WaterAdapter(Context context, List<WaterInfo> waterInfoList) {
        this.context = context;
        this.waterInfoList = waterInfoList;
    }

    @Override
    public int getCount() {
        return waterInfoList.size();
    }

    @Override
    public WaterInfo getItem(int position) {
        return waterInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_water_order, null);
            holder = new ViewHolder();
            holder.waterProdImg = (SimpleDraweeView) convertView.findViewById(R.id.water_prod_img);
            holder.waterProdName = (TextView) convertView.findViewById(R.id.water_prod_name);
            holder.waterOrderTime = (TextView) convertView.findViewById(R.id.water_order_time);
            holder.waterAddress = (TextView) convertView.findViewById(R.id.water_address);
            holder.callCarrier = (Button) convertView.findViewById(R.id.call_water_carrier_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WaterInfo waterInfo = getItem(position);

        // An empty or null path clears the image, so a recycled row does not keep the picture of
        // an earlier order.
        if(!TextUtils.isEmpty(waterInfo.imagePath)){
            Uri uri = Uri.parse(waterInfo.imagePath);
            holder.waterProdImg.setImageURI(uri);
        }else{
            holder.waterProdImg.setImageURI((Uri) null);
        }

        // prodPrice is divided by 100 before 元 is appended after the product name.
        holder.waterProdName.setText(waterInfo.prodName+ " "+ waterInfo.prodPrice / 100+"元");
        holder.waterOrderTime.setText(waterInfo.orderTime);
        // The parts are joined with no separator; only 层 is inserted, after the floor.
        holder.waterAddress.setText(waterInfo.schoolArea + waterInfo.schoolBan + waterInfo.schoolFloor+ "层" + waterInfo.schoolRoom);
        // A new listener is set on every bind, so the button dials the order now in this row, not
        // the one the row was first built for.
        holder.callCarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + waterInfo.carrierMobile);
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder{
        SimpleDraweeView waterProdImg;
        TextView waterProdName;
        TextView waterOrderTime;
        TextView waterAddress;
        Button callCarrier;
    }
}
