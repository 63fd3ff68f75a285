/*
 * Binds RepairModel rows to repair-order list items and forwards taps to an OnItemClickListener.
 * Its behaviour depends on two values fixed when holders are created. The isShow flag from the
 * constructor hides the edit and confirm buttons for "Y". The listener must be set before holders
 * are created, or those two buttons get no click handlers. Each holder records its position in
 * setData, so callbacks report the index of the row last bound into it.
 */
package com.evmenia.myschool.xnzfrepaircenter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.RepairModel;

import java.util.List;

public class RepairCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is kept by reference, not copied, so the activity can append to it and
     * call notifyDataSetChanged.
     */
    public List<RepairModel> mDatas;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read when each holder is created; changing it later does not alter holders that already
     * exist.
     */
    String mIsShow;


    public RepairCenterAdapter(List<RepairModel> datas,String isShow) {
        mDatas = datas;
        this.mIsShow = isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairm_center, parent, false);
        return new RepairCenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepairModel repairModel = mDatas.get(position);
        ((RepairCenterViewHolder) holder).setData(repairModel, position);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class RepairCenterViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvNum, mTvKind, mTvDepartment, mTvCause, mTvAddress;
        public TextView mTvModification, mTvConfirm;
        public LinearLayout mLlRoot;
        /**
         * Updated by setData on each bind, so the click handlers report the row currently shown
         * after recycling, not the first row bound.
         */
        int mPosition;


        public RepairCenterViewHolder(View itemView) {
            super(itemView);


            mLlRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvKind = (TextView) itemView.findViewById(R.id.tv_kind);
            mTvDepartment = (TextView) itemView.findViewById(R.id.tv_department);
            mTvCause = (TextView) itemView.findViewById(R.id.tv_cause);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvModification = (TextView) itemView.findViewById(R.id.tv_modification);
            mTvConfirm = (TextView) itemView.findViewById(R.id.tv_confirm);
            mLlRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            // On the "Y" list the edit and confirm buttons are hidden, leaving only the whole-row
            // click.
            if ("Y".equals(mIsShow)){
                mTvModification.setVisibility(View.GONE);
                mTvConfirm.setVisibility(View.GONE);
            }else {
                mTvModification.setVisibility(View.VISIBLE);
                mTvConfirm.setVisibility(View.VISIBLE);
                // Checked once when the holder is created. A listener set after this point leaves
                // these two buttons without handlers for this holder.
                if (mOnItemClickListener != null) {
                    mTvModification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onModifiClick(mPosition);
                        }
                    });
                    mTvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onConfirmClick(mPosition);
                        }
                    });
                }
            }


            // Every row gets a root click handler, whatever the isShow value.
            mLlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
            });
        }

        public void setData(RepairModel repairModel, int position) {
            mTvNum.setText(repairModel.repairsNo);
            mTvKind.setText("故障种类：" + repairModel.typeName);
            mTvDepartment.setText("维修部门：" + repairModel.depName);
            mTvCause.setText("故障原因：" + repairModel.repairsDescribe);
            mTvAddress.setText("地址：" + repairModel.areaName + " " + repairModel.repairsAddress);
            mPosition = position;
        }
    }

    /**
     * Callbacks receive the adapter position into mDatas, which the caller resolves against this
     * adapter's own list.
     */
    public interface OnItemClickListener {
        void onModifiClick(int position);
        void onConfirmClick(int position);
        void onItemClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
