/*
 * Shows a grid of photo files. A null entry is drawn as the add icon and any other entry as the
 * decoded file. The list belongs to the caller, so adding a file or a null placeholder there and
 * then notifying the adapter changes the cells.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 绿色通道材料照片：每格一张照片，null 为待添加的空格
 */
public class GreenImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<File> mList;

    public GreenImageAdapter(Context context, ArrayList<File> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_welcomemodule_green_image, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        File file = mList.get(position);
        // For a list [photo, null], the first cell shows the photo and the second shows the add
        // icon.
        if (file == null) {
            image.setImageResource(R.drawable.add_icon);
        } else {
            // The bitmap is decoded from the file path on every getView call; nothing is cached
            // here.
            image.setImageBitmap(UiTool.loadBitmap(file.getAbsolutePath()));
        }
        return view;
    }
}
