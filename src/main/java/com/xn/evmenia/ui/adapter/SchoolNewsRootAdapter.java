/*
 * Builds a sectioned news list in which each outer RecyclerView row is a labelled section with its
 * own nested RecyclerView of items. On every bind, the section's data list is wrapped in a fresh
 * SchoolNewsAdapter whose item taps start NewsDetailActivity with the item's url and title. The
 * section's "more" text starts SchoolCommunityNewsActivity with the section's lableSort and
 * lableName. Both launches, the divider and the nested layout manager use the Context passed to
 * the constructor.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myfriend.ui.view.RecyclerViewDivider;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.SchoolNewsBean;
import com.xn.evmenia.ui.activity.school.NewsDetailActivity;
import com.xn.evmenia.ui.activity.school.SchoolCommunityNewsActivity;

import java.util.List;

public class SchoolNewsRootAdapter extends RecyclerView.Adapter<SchoolNewsRootAdapter.NewsViewHolder> {
    List<SchoolNewsBean.DataBeanX> mNewsList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read by the inner holders for the divider, the nested layout manager and both activity
     * launches, so it must be set before any row is created.
     */
    Context mContext;

    public SchoolNewsRootAdapter(List<SchoolNewsBean.DataBeanX> mNewsList, Context context) {
        this.mNewsList = mNewsList;
        this.mContext = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent and attachToRoot false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_root, null,false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.setItemData(mNewsList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero sections.
        return mNewsList == null ? 0 :mNewsList.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        View mRootView;

        private TextView mTvNewsTitle;
        private TextView mTvNewsMore;
        private RecyclerView mRvNewsItem;

        public NewsViewHolder(View rootView) {
            super(rootView);
            this.mRootView = rootView;

            mTvNewsTitle = (TextView) rootView.findViewById(R.id.tv_news_title);
            mTvNewsMore = (TextView) rootView.findViewById(R.id.tv_news_more);
            mRvNewsItem = (RecyclerView) rootView.findViewById(R.id.rv_news_item);
            // Adds a vertical divider drawn with item_divider_mileage between nested items, once per row view.
            mRvNewsItem.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayout.VERTICAL,R.drawable.item_divider_mileage));

        }

        /**
         * Each bind installs a new layout manager and a new nested adapter, so a recycled row
         * shows only the newly bound section's items.
         */
        public void setItemData(SchoolNewsBean.DataBeanX dataBean) {
            mTvNewsTitle.setText(dataBean.lableName);

            //设置布局
            mRvNewsItem.setLayoutManager(new LinearLayoutManager(mContext));
            // The nested adapter keeps a reference to dataBean.data, which must be non-null
            // because SchoolNewsAdapter reads its size without a check.
            SchoolNewsAdapter adapter = new SchoolNewsAdapter(dataBean.data);
            mRvNewsItem.setAdapter(adapter);

            // Nested item taps are handled here and start the detail screen directly, without
            // going through this adapter's own OnItemClickListener.
            adapter.setOnItemClickListener((url, title) -> {
               Intent intent = new Intent(mContext,NewsDetailActivity.class);
               intent.putExtra("url",url);
               intent.putExtra("title",title);
                mContext.startActivity(intent);
            });

            mTvNewsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SchoolCommunityNewsActivity.class);
                    // lableSort identifies the section for the next screen, and title carries the
                    // label shown in this row.
                    intent.putExtra("lableSort",dataBean.lableSort);
                    intent.putExtra("title",dataBean.lableName);
                    mContext.startActivity(intent);
                }
            });




        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String url, String title);
    }
}
