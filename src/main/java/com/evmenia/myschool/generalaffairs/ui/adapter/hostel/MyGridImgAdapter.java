/*
 * Shows MyPic entries in a grid of drawee views. Each cell is given an article_img placeholder and
 * centre-crop scaling. It then shows either the bitmap already held in memory or the thumbnail URI
 * loaded through the drawee. Views are recycled through a holder in the tag, and the list
 * reference given to the constructor is used directly.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.myschool.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 文件名:MyGridImgAdapter
 * 主要用途: 显示Student  图片
 */

public class MyGridImgAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyPic> urls;

    public MyGridImgAdapter(Context context, ArrayList<MyPic> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is created and tagged before the inflated view is returned. A later bind with
        // this view then finds the image view without another lookup.
        if (view == null) {
            holder = new ViewHolder();
            View gridView = View.inflate(context, R.layout.layout_course_gridview_image_item, null);
            holder.img = (SimpleDraweeView) gridView.findViewById(R.id.img);
            gridView.setTag(holder);
            view = gridView;
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The placeholder and scale type are applied again on every bind, to the same hierarchy
        // object that the view already owns.
        final GenericDraweeHierarchy hierarchy= holder.img.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.article_img);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        holder.img.setHierarchy(hierarchy);

        // A null entry skips the image step entirely. Each non-null entry's toString is passed to
        // CommonTool.showLog.
        if (urls.get(postion) != null){
            CommonTool.showLog(urls.get(postion).toString());
            // A bitmap held in memory is shown directly, with the view set to centre-crop. When
            // bmp is null, thumbnailUri is loaded through the drawee instead.
            if (urls.get(postion).bmp == null){
                holder.img.setImageURI(urls.get(postion).thumbnailUri);
            }else{
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.img.setImageBitmap(urls.get(postion).bmp);
            }
        }

        return view;
    }

    private class ViewHolder {
        public SimpleDraweeView img;
    }

}
