/*
 * Binds forward and allocation records into rows of item_repairm_to_others_record, turning the
 * forward code into a label. A tapped row passes its repair number, id and raw code to a listener.
 * RepairmanToOthersRecordActivity builds a new instance for each page and sets that listener on
 * it.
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
import com.evmenia.myschool.repairmanage.entity.ToOthersRocordModel;

import java.util.List;

public class RepairRecordToOthersRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list reference. It must not be null, because getItemCount reads its size.
     */
    private List<ToOthersRocordModel.PageResultBean.ResultListBean> mDatas;
    public RepairRecordToOthersRecordAdapter(List<ToOthersRocordModel.PageResultBean.ResultListBean> datas){
        this.mDatas = datas;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_repairm_to_others_record,viewGroup,false);
        return new RepairCenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ToOthersRocordModel.PageResultBean.ResultListBean bean = mDatas.get(i);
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
        TextView mTvName;
        LinearLayout mLlRoot;
        int mPosition;
        public RepairCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvState = itemView.findViewById(R.id.tv_state);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLlRoot = itemView.findViewById(R.id.ll_root);
        }

        public void setData(ToOthersRocordModel.PageResultBean.ResultListBean bean, int i) {

            mTvNum.setText(bean.proRepairNo);

            // proForwardTime must not be null. The T between date and time is replaced with a
            // space, so yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd HH:mm:ss.
            String time = bean.proForwardTime.replace("T"," ");
            mTvTime.setText(time);
            // "ZF" shows 转发 and "FP" shows 分配. Any other value, null included, sets empty text, so
            // a recycled row never keeps its previous label.
            String isFF = bean.proIsForward;
            String state = "";
            if ("ZF".equals(isFF)){
                state = "转发";
            }else if ("FP".equals(isFF)){
                state = "分配";
            }
            mTvState.setText(state);
            mTvName.setText(bean.proForwardName);
            mPosition = i;
            // Rebinding replaces this listener, so a recycled row reports its current bean. The
            // callback receives the raw code, not the label, and does nothing while no listener is
            // set.
            mLlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(bean.proRepairNo,bean.proRepairId,bean.proIsForward);
                    }
                }
            });
        }
    }

    /**
     * The third argument is the raw proIsForward code ("ZF" or "FP"), not the displayed label.
     */
    public interface OnItemClickListener{
        public void onItemClick(String repairNo,String repairId,String proIsForward);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
