/*
 * Binds a repairman's status-change records into rows of item_repairm_state_record, showing the
 * reason, the change time and a label for the status code. RepairmanStateRecordActivity builds it
 * for page 1 and calls notifyDataSetChanged after appending later pages to the shared list.
 */
package com.evmenia.myschool.xnzfrepairman.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.StatusChangedRecordModel;

import java.util.List;

public class RepairStateRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list itself, which the activity extends in place for later pages. It must not
     * be null, because getItemCount reads its size.
     */
    private List<StatusChangedRecordModel.PageResultBean.ResultListBean> mDatas;
    public RepairStateRecordAdapter(List<StatusChangedRecordModel.PageResultBean.ResultListBean> datas){
        this.mDatas = datas;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_repairm_state_record,viewGroup,false);
        return new RepairCenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        StatusChangedRecordModel.PageResultBean.ResultListBean bean = mDatas.get(i);
        RepairCenterViewHolder repairCenterViewHolder = (RepairCenterViewHolder) holder;
        repairCenterViewHolder.setData(bean,i);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class RepairCenterViewHolder extends RecyclerView.ViewHolder{
        TextView mTvCause;
        TextView mTvTime;
        TextView mTvState;
        int mPosition;
        public RepairCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCause = itemView.findViewById(R.id.tv_cause);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvState = itemView.findViewById(R.id.tv_state);
        }

        public void setData(StatusChangedRecordModel.PageResultBean.ResultListBean bean, int i) {

            mTvCause.setText(bean.reason);

            // changTime must not be null. Its T separator becomes a space, so yyyy-MM-ddTHH:mm:ss
            // shows as yyyy-MM-dd HH:mm:ss.
            String time = bean.changTime.replace("T"," ");
            mTvTime.setText(time);

            String state = "";
            // Switching on a String throws NullPointerException when state is null. "Y", "N" and
            // "Q" map to labels; any other code leaves the text empty, so a recycled row does not
            // keep its previous label.
            switch (bean.state){
                case "Y": //在岗
                    state = "在岗";
                    break;
                case "N": //休假
                    state = "休假";
                    break;
                case "Q"://在岗不接单
                    state = "在岗不接单";
                    break;
            }
            mTvState.setText(state);
            mPosition = i;

        }
    }

    public interface OnItemClickListener{
        public void onItemClick(String repairNo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
