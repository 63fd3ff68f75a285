/*
 * Renders SchoolNewsBean.DataBeanX.DataBean items as item_news rows showing the digest, a date,
 * the school name and an image. Row taps are forwarded as url and btitle to an
 * OnItemClickListener. SchoolNewsRootAdapter creates one of these per section for its nested list
 * and registers a listener that opens a detail screen.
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
import com.xn.evmenia.entity.SchoolNewsBean;

import java.util.List;

public class SchoolNewsAdapter extends RecyclerView.Adapter<SchoolNewsAdapter.NewsViewHolder> {
    List<SchoolNewsBean.DataBeanX.DataBean> mNewsList;
    private OnItemClickListener mOnItemClickListener;

    public SchoolNewsAdapter(List<SchoolNewsBean.DataBeanX.DataBean> mNewsList) {
        this.mNewsList = mNewsList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView applies its layout
        // params when it adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent,false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.setItemData(mNewsList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is the section's data list handed in by the caller.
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
            mLlNews = (LinearLayout) rootView.findViewById(R.id.ll_news);
            mIvNews = (ImageView) rootView.findViewById(R.id.iv_news);
        }

        public void setItemData(SchoolNewsBean.DataBeanX.DataBean dataBean) {


            mTvNewsTitle.setText(dataBean.digest);

            // createTime must be non-null and contain "T", and only the text before the last "T"
            // is shown, so "<date>T<time>" displays as "<date>". Without a "T", lastIndexOf gives
            // -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
            String createTime = dataBean.createTime;
            int i = createTime.lastIndexOf("T");

            String time = createTime.substring(0, i);

            mTvNewsTime.setText(time);
            mTvNewsName.setText(dataBean.schoolName);

            // The image is loaded through the shared ImageLoader, which must be initialised before
            // the first bind.
            ImageLoader.getInstance().displayImage(dataBean.img, mIvNews);

            // Replaced on every bind, so a tap reports the item currently bound to this holder.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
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
