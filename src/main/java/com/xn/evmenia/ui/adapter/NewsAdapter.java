/*
 * Shows NewsBean.DataBean items as RecyclerView rows with a digest, a creation text, a school name
 * and an image loaded through Universal Image Loader's shared ImageLoader. Tapping a row passes
 * the item's url and btitle to the registered OnItemClickListener. The list is held by reference
 * and must be non-null.
 */
package com.xn.evmenia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.NewsBean;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    List<NewsBean.DataBean> mNewsList;
    private OnItemClickListener mOnItemClickListener;

    public NewsAdapter(List<NewsBean.DataBean> mNewsList) {
        this.mNewsList = mNewsList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent; SchoolNewsAdapter inflates the same item_news layout
        // against the parent instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, null);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.setItemData(mNewsList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, since its size is read directly.
        return mNewsList.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView mTvNewsTitle;
        TextView mTvNewsTime;
        TextView mTvNewsName;
        LinearLayout mLlNews;
        ImageView mIvNews;

        public NewsViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mTvNewsTitle = (TextView) rootView.findViewById(R.id.tv_news_title);
            mTvNewsTime = (TextView) rootView.findViewById(R.id.tv_news_time);
            mTvNewsName = (TextView) rootView.findViewById(R.id.tv_news_name);
            // mLlNews is looked up, but the click listener is attached to rootView, so the whole
            // row responds to taps.
            mLlNews = (LinearLayout) rootView.findViewById(R.id.ll_news);
            mIvNews = (ImageView) rootView.findViewById(R.id.iv_news);
        }

        /**
         * Runs on each bind and replaces the click listener, so a recycled holder reports the item
         * it was bound to last.
         */
        public void setItemData(NewsBean.DataBean dataBean) {
            mTvNewsTitle.setText(dataBean.digest);
            mTvNewsTime.setText(dataBean.createTo);
            mTvNewsName.setText(dataBean.schoolName);

            // displayImage loads dataBean.img into mIvNews using the ImageLoader's global
            // configuration, which must be initialised before the first bind.
            ImageLoader.getInstance().displayImage(dataBean.img, mIvNews);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        // The listener field is read at click time, so one registered after
                        // binding still gets clicks; the title passed is btitle, not the digest
                        // shown in the row.
                        mOnItemClickListener.onItemClick(dataBean.url,dataBean.btitle);
                    }

                }
            });

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(String url,String title);
    }
}
