/*
 * Shows a list of ProductInfo items as item_water_prod cells, each with an image and a
 * name-and-price label. A cell's holder is built once when it is inflated and then reused from the
 * view's tag. The list passed to the constructor replaces the field's empty default and is used as
 * given.
 */
package com.evmenia.myschool.water.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.water.entity.ProductInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微订水界面商品适配
 */
public class WaterProductAdapter extends BaseAdapter{

    private Context context;
    private List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();

    public WaterProductAdapter(Context context,List<ProductInfo> productInfoList) {
        this.context = context;
        this.productInfoList = productInfoList;
    }

    @Override
    public int getCount() {
        return productInfoList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return productInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductInfo productInfo = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_water_prod, null);
            holder = new ViewHolder();
            holder.prodItemImg = (SimpleDraweeView) convertView.findViewById(R.id.prod_item_img);
            holder.prodItemTv = (TextView) convertView.findViewById(R.id.prod_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // prodPrice is divided by 100 before 元 is appended.
        holder.prodItemTv.setText(productInfo.prodName+ " " +productInfo.prodPrice / 100+"元");
        // Only a null path clears the image, which stops a recycled cell from showing an earlier
        // product's picture; any other string, including an empty one, is parsed as a URI.
        if(productInfo.imagePath!=null){
            Uri uri = Uri.parse(productInfo.imagePath);
            holder.prodItemImg.setImageURI(uri);
        }else{
            holder.prodItemImg.setImageURI((Uri) null);
        }
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView prodItemImg;
        TextView prodItemTv;
    }
}
