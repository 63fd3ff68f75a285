package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MessageCollectBean;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Message summary list with an unread badge per entry. Clicks report the message code, and
 * dragging a badge away reports the adapter position.
 */
public class MessageCollectAdapter extends RecyclerView.Adapter<MessageCollectAdapter.ViewHolder> {

    Context mContext;
    List<MessageCollectBean> mNewMessageList;
    private OnItemClickListener mOnItemClickListener;
    private OnDragStateChangedListener mDragStateChangedListener;

    public MessageCollectAdapter(List<MessageCollectBean> list, Context context) {
        mNewMessageList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //填充数据
        holder.setData(mNewMessageList.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mNewMessageList == null ? 0 : mNewMessageList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        public ImageView mIvLogo;
        public TextView mTvTitle;
        public TextView mTvTime;
        public TextView mTvContent;

        public ViewHolder(View view) {
            super(view);
            mRootView = view;
            mIvLogo = (ImageView) view.findViewById(R.id.iv_logo);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
        }

        /**
         * 设置数据
         *
         * @param newModel 消息数据
         */
        public void setData(MessageCollectBean newModel) {
            ImageLoader.getInstance().displayImage(newModel.MSG_IMG, mIvLogo);
            mTvTime.setText(newModel.MSG_PUSH_DATE);
            mTvContent.setText(newModel.MSG_CONTENT);
            mTvTitle.setText(newModel.MSG_CONTENT);
            // A new badge view is bound to the logo on every bind. Its number comes from NUM.
            Badge badgeView = new QBadgeView(mContext).bindTarget(mIvLogo);

            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setBadgeTextSize(10, true);
            badgeView.setBadgeNumber(newModel.NUM);
            badgeView.setOnDragStateChangedListener((dragState, badge, targetView) -> {
                if (Badge.OnDragStateChangedListener.STATE_SUCCEED == dragState) {
                    if (null != mDragStateChangedListener) {
                        // The position is read when the drag finishes, not captured at bind time,
                        // so it reflects moves since then. If the item is no longer bound it may
                        // be RecyclerView.NO_POSITION.
                        mDragStateChangedListener.onDragState(getAdapterPosition());
                    }
                }
            });

            //处理item的点击事件
            mRootView.setOnClickListener(view -> {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks. The code passed is the one from the model bound last.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(newModel.MSG_CODE);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener onDragStateChangedListener) {
        this.mDragStateChangedListener = onDragStateChangedListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String code);
    }

    public interface OnDragStateChangedListener {
        void onDragState(int index);
    }

}
