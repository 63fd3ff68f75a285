/*
 * Binds a list of Order entries to order rows in a ListView, one row per order. getView inflates
 * the row layout once per recycled view and caches its child views in a ViewHolder stored as the
 * view's tag. It then fills the order number, pay state, shop name, amounts and a remote image
 * from the Order at that position. The list passed to the constructor is read directly by
 * getCount, getItem and getView, so changes to it show once the adapter is notified.
 */
package com.evmenia.myschool.myorder.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.myorder.entity.Order;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Order> list;
    /**
     * The context must be an Activity, because getView casts it to Activity to get its
     * LayoutInflater.
     */
    public MyOrderListAdapter(Context context, ArrayList<Order> arrayList) {
        this.context=context;
        this.list=arrayList;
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
        // Uses the position as the id, so an id stays tied to an order only while the list order
        // doesn't change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a fresh row looks up its child views; a recycled row gets the same ViewHolder back
        // from its tag, which avoids repeated findViewById calls.
        if (convertView==null){
            // 获取LayoutInflater实例
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView=inflater.inflate(R.layout.listitem_order,null);
            viewHolder = new ViewHolder();
            viewHolder.orderNumText = ((TextView) convertView.findViewById(R.id.order_num_text));
            viewHolder.orderStateText = ((TextView) convertView.findViewById(R.id.orser_state_text));
            viewHolder.businessText = ((TextView) convertView.findViewById(R.id.business_text));
            viewHolder.totalAmountText = (TextView) convertView.findViewById(R.id.money_text);//金额
            viewHolder.discontAmountText = (TextView) convertView.findViewById(R.id.discount_text);
            viewHolder.actualAmountText = (TextView) convertView.findViewById(R.id.actual_text);//实付金额
            viewHolder.businessImg = ((SimpleDraweeView) convertView.findViewById(R.id.order_img));
            convertView.setTag(viewHolder);

        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Order order=list.get(position);
        // A null entry writes nothing, so the row keeps the texts it was last given.
        if (order!=null){

            viewHolder.orderNumText.setText("订单号："+order.orderId);
            // Only the status codes "0", "1" and "2" set a label; any other value leaves the state
            // text as it was.
            if ("0".equals(order.payStatus)){
                viewHolder.orderStateText.setText("未支付");
            }else if ("1".equals(order.payStatus)){
                viewHolder.orderStateText.setText("支付中");
            }else if ("2".equals(order.payStatus)){
                viewHolder.orderStateText.setText("已支付");
            }
            if(StringTool.isNotNull(order.typeDescUrl)){
                viewHolder.businessImg.setImageURI(Uri.parse(order.typeDescUrl));
            }

            viewHolder.businessText.setText("商家："+order.shopName);
            viewHolder.totalAmountText.setText("金额："+order.payPrice);
            viewHolder.discontAmountText.setText("已优惠"+order.discountPrice+"元");
            // Net price is payPrice minus discountPrice with two decimals, e.g. 25.5 minus 5 gives
            // "20.50"; the ".00" pattern requires no integer digit, so 0.5 gives ".50".
            DecimalFormat format=new DecimalFormat(".00");
            String price=format.format(order.payPrice-order.discountPrice);
            viewHolder.actualAmountText.setText("实付金额："+price);
        }
        return convertView;
    }

    /**
     * Holds one row's child views, found once when the row is inflated and reused through the
     * view's tag.
     */
    private class ViewHolder{
        public TextView orderNumText;
        public TextView orderStateText;
        public TextView businessText;
        public TextView totalAmountText;
        public TextView discontAmountText;
        public TextView actualAmountText;
        public SimpleDraweeView businessImg;
    }
}
