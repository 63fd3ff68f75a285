/*
 * Binds a list of ArticleBean entries to list rows, one row per entry, showing the title, a
 * formatted creation time, a read count and an optional image. The adapter keeps the caller's list
 * by reference, so the count and the row contents follow that list. getView inflates a row only
 * when no recycled view is passed in. It caches the row's child views in a ViewHolder stored as
 * the view's tag and reuses that holder for recycled rows.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.ArticleBean;

import java.util.List;

public class FirstPageMenuListAdapter extends BaseAdapter {
    private Context mContext;

    private List<ArticleBean> list;

    public FirstPageMenuListAdapter(Context context, List<ArticleBean> list) {
        super();
        this.mContext = context;
        this.list = list;
    }




    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an id refers to whatever entry currently sits
        // at that index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row is built without the list's layout
            // params, and the recycled view carries the ViewHolder from then on.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_page_menu, null);
            holder.articl_title = (TextView) convertView.findViewById(R.id.articl_title);
            holder.articl_read_num = (TextView) convertView.findViewById(R.id.articl_read_num);
            holder.articl_read_time = (TextView) convertView.findViewById(R.id.articl_read_time);
            holder.articl_img = (SimpleDraweeView) convertView.findViewById(R.id.articl_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleBean bean = list.get(position);
        // The title is set on every bind, while the time and read count below are set only when
        // their source strings pass StringTool.isNotNull.
        holder.articl_title.setText(bean.btitle);
        //时间格式
        if(StringTool.isNotNull(list.get(position).createTime)) {
            holder.articl_read_time.setText(StringTool.stringTimeFormat(list.get(position).createTime));
        }
        //阅读次数
        if(StringTool.isNotNull(list.get(position).click)) {
            // The click string gets a fixed text suffix, for example click "12" shows as 12阅读.
            holder.articl_read_num.setText(list.get(position).click+"阅读");
        }
        //是否有图片
        if(StringTool.isNotNull(bean.img)){
            // The image view is shown and loaded from the parsed URI only when img passes the
            // check; otherwise GONE removes it from layout so the texts take its space.
            holder.articl_img.setVisibility(View.VISIBLE);
            holder.articl_img.setImageURI(Uri.parse(bean.img));
        }else{
            holder.articl_img.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds the child views of one inflated row in its tag, so findViewById runs once per row
     * instead of on every bind.
     */
    class ViewHolder {
        private TextView articl_title;
        private TextView articl_read_num;
        private TextView articl_read_time;
        private SimpleDraweeView articl_img;
    }
}
