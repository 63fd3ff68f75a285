/*
 * Binds repair records into rows of item_repairm_record, showing each record's number, finish time
 * and status. A tapped row reports its number, id and status to a listener that the caller sets.
 */
package com.evmenia.myschool.xnzfrepairman.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairRecordModel;

import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the caller's list reference as given, so rows the caller adds appear after
     * notifyDataSetChanged. It must not be null, because getItemCount reads its size.
     */
    public List<RepairRecordModel.PageResultBean.ResultListBean> mDatas;
    public RepairRecordAdapter(List<RepairRecordModel.PageResultBean.ResultListBean> datas){
        this.mDatas = datas;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_repairm_record,viewGroup,false);
        return new RepairCenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        RepairRecordModel.PageResultBean.ResultListBean bean = mDatas.get(i);
        RepairCenterViewHolder repairCenterViewHolder = (RepairCenterViewHolder) holder;
        repairCenterViewHolder.setData(bean,i);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class RepairCenterViewHolder extends RecyclerView.ViewHolder{
        TextView mTvNum;
        TextView mTvTime;
        TextView mTvState;
        LinearLayout mLlRoot;
        int mPosition;
        public RepairCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvState = itemView.findViewById(R.id.tv_state);
            mLlRoot = itemView.findViewById(R.id.ll_root);
        }

        /**
         * repairsFinTime must not be null. Replacing the T separator turns a value shaped like
         * yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss for display.
         */
        public void setData(RepairRecordModel.PageResultBean.ResultListBean bean, int i) {

            mTvNum.setText(bean.repairsNo);

            String time = bean.repairsFinTime.replace("T"," ");
            mTvTime.setText(time);
            mTvState.setText(bean.repairsStatus);
            mPosition = i;
            // The click listener is replaced on every bind, so a recycled row always reports the
            // bean it currently shows. mOnItemClickListener is read at click time, so it can be
            // set after rows are bound; while it is null, taps do nothing.
            mLlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(bean.repairsNo,bean.repairsId,bean.repairsStatus);
                    }
                }
            });
        }
    }

    /**
     * Receives the record's repairsNo, repairsId and repairsStatus, in that order.
     */
    public interface OnItemClickListener{
        public void onItemClick(String repairNo,String repairsId,String status);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
