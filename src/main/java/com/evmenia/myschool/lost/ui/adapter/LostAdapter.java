/*
 * Binds a list of MyLost records to ListView rows for the lost-and-found listing. Each row is
 * inflated from lost_list_item only once. Its child views are cached in a ViewHolder stored as the
 * view's tag, so recycled rows skip the lookups. The adapter keeps the caller's list by reference,
 * so the owner must call notifyDataSetChanged after changing that list.
 */
package com.evmenia.myschool.lost.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.Constant;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.entity.MyLost;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LostAdapter extends BaseAdapter {
    private Context context;//运行上下文
    /**
     * Held by reference and read live by getCount and getItem, so the owner's additions or clears
     * show up after notifyDataSetChanged.
     */
    private List<MyLost> articleInfoList;//信息列表


    public LostAdapter(Context context, List<MyLost> articleInfoList) {
        super();
        this.context = context;
        this.articleInfoList = articleInfoList;
    }

    @Override
    public int getCount() {
        return articleInfoList.size();
    }

    @Override
    public MyLost getItem(int position) {
        return articleInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id changes whenever items are inserted or
        // removed before that row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LostAdapter.ViewHolder holder;
        // A null convertView means no recycled row is available. Only then is the layout inflated
        // and the holder built; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lost_list_item, null);
            holder = new LostAdapter.ViewHolder();
            holder.draweeView= (SimpleDraweeView) convertView.findViewById(R.id.iv_product_time_icon);
            holder.nameTv = (TextView) convertView.findViewById(R.id.article_list_pname);
            holder.describeTv = (TextView) convertView.findViewById(R.id.article_list_pdescribe);
            holder.countTv = (TextView) convertView.findViewById(R.id.article_list_pcount);
            holder.timeTv = (TextView) convertView.findViewById(R.id.article_list_ptime);
            convertView.setTag(holder);
        } else {
            holder = (LostAdapter.ViewHolder) convertView.getTag();
        }
        //先清空图片，避免复用的控件显示上一条的图片
        holder.draweeView.setImageURI((Uri) null);
        // The thumbnail path is read from the price field and appended to Constant.HTTP_URL. For
        // example, a path of img/a.jpg becomes HTTP_URL followed by img/a.jpg. When there is no
        // path, the image cleared just above stays empty.
        if (StringTool.isNotNull(getItem(position).price)){
            Uri uri=Uri.parse(Constant.HTTP_URL+getItem(position).price);
            holder.draweeView.setImageURI(uri);
        }
        holder.nameTv.setText(getItem(position).pname);
        holder.describeTv.setText(getItem(position).pdescribe);
        // The view count is prefixed with the 浏览 label and followed by three spaces of padding.
        holder.countTv.setText("浏览：" + getItem(position).bcount + "   ");
        holder.timeTv.setText(getItem(position).pdata);
        return convertView;
    }

    public class ViewHolder {
        TextView nameTv = null;//失物名字
        public SimpleDraweeView draweeView = null;//缩略图
        public TextView describeTv = null;//失物描述
        public TextView countTv = null;//浏览次数
        public TextView timeTv = null;//时间
    }
}
