/*
 * Lists power purchase records in a RecyclerView, one row per BuyPowerDetailVO. onCreateViewHolder
 * inflates power_management_item, and MyViewHolder looks up its five text views once, so
 * onBindViewHolder only copies the record's strings at that position into them. The row count is
 * read from the list each time, so the list passed in must not be null.
 */
package com.evmenia.myschool.powermanagement.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.powermanagement.repostiory.vo.BuyPowerDetailVO;

import java.util.List;

public class PowerPayDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BuyPowerDetailVO> list;
    private Context mContext;

    public PowerPayDetailAdapter(List<BuyPowerDetailVO> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout; viewType is not consulted.
        View view = View.inflate(mContext, R.layout.power_management_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder holder1 = (MyViewHolder) holder;
        holder1.pay.setText(list.get(position).getPay());
        holder1.time.setText(list.get(position).getTime());
        holder1.purchase.setText(list.get(position).getPurchaseQuantity());
        holder1.surplus.setText(list.get(position).getSurplusPower());
        holder1.type.setText(list.get(position).getPayType());
    }

    /**
     * Caches the row's views so binding does not repeat findViewById; surplus here is the row
     * layout's power_surplus view.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView time,purchase, pay,  surplus, type;

        public MyViewHolder(View itemView) {

            super(itemView);
            time = (TextView) itemView.findViewById(R.id.power_time);
            purchase = (TextView) itemView.findViewById(R.id.power_purchase);
            pay = (TextView) itemView.findViewById(R.id.power_pay);
            surplus = (TextView) itemView.findViewById(R.id.power_surplus);
            type = (TextView) itemView.findViewById(R.id.power_type);
        }
    }

}
