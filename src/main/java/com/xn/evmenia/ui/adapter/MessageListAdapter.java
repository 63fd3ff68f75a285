/*
 * Binds a list of MessageListBean entries into swipe-to-reveal RecyclerView rows, each showing the
 * message's alert text and push date. The adapter keeps the caller's list by reference, so later
 * changes to that list appear once the caller notifies the adapter. Each bind wires the row's
 * delete button to the registered OnItemClickListener, which receives the bound position, and then
 * snaps the row's swipe menu shut.
 */
package com.xn.evmenia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MessageListBean;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied; it may be null, and getItemCount reports a null list as
     * zero rows.
     */
    List<MessageListBean> mNewMessageList;
    private OnItemClickListener mOnItemClickListener;

    public MessageListAdapter(List<MessageListBean> list) {
        mNewMessageList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView attaches the row
        // itself and the parent's layout params apply.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_info, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mNewMessageList == null ? 0 : mNewMessageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SwipeMenuLayout mRootView;
        public Button mTvBtnDelete;
        public TextView mTvContent;
        public TextView mTvTime;
        public LinearLayout mllContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row root found by R.id.menu_delete is the swipe container; quickClose is called
            // on it after a delete tap.
            mRootView = (SwipeMenuLayout) itemView.findViewById(R.id.menu_delete);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvBtnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            mllContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }

        /**
         * Runs on every bind, including for recycled holders, so the delete listener is replaced
         * each time and carries the position of the latest bind.
         */
        public void setData(int position) {
            MessageListBean messageListBean = mNewMessageList.get(position);
            mTvContent.setText(messageListBean.MSG_ALERT);
            mTvTime.setText(messageListBean.MSG_PUSH_DATE);

            mllContent.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {

                }

            });

            mTvBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭侧滑菜单
                    if (mOnItemClickListener != null) {
                        // The swipe menu is closed only when a listener is registered; with none
                        // set, a tap on the button does nothing.
                        mOnItemClickListener.onDeleteClick(position);
                        mRootView.quickClose();
                    }
                }
            });
        }
    }

    /**
     * It can be set before or after rows are bound, because the click handlers read the field at
     * click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick takes an id string, while onDeleteClick takes a row index from the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);
        void onDeleteClick(int position);
    }
}
