/*
 * Shows a list of strings as grid items, each with a text view and a close image. Tapping the
 * close image reports that row's position through the DeletePicImp callback. The adapter never
 * edits the list itself, so removing the entry is left to whoever implements the callback.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
 * 图片适配器
 */
public class Myadapter extends BaseAdapter {

    private ArrayList<String> text;
    private Context context;
    /**
     * Callback given at construction; every close tap calls it with the tapped row's position.
     */
    DeletePicImp deletePicImp;

    public Myadapter(Context context, ArrayList<String> text,DeletePicImp deletePicImp) {
        this.context = context;
        this.text = text;
        this.deletePicImp = deletePicImp;
    }

    /**
     * Receives the position of the row whose close image was tapped, as bound in getView.
     */
    public interface DeletePicImp {
        public void deletePic(int position);
    }

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range or empty-list check, so an out-of-range position throws.
        return text.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder resultViewHolder;

        if (convertView == null) {
            resultViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.moralbank_gridview_item, null);
            resultViewHolder.text = (TextView) convertView.findViewById(R.id.text);
            resultViewHolder.closeIv= (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(resultViewHolder);
        } else {
            resultViewHolder = (ViewHolder) convertView.getTag();
        }

        // "".endsWith(s) is true only when s is empty, so text is set for non-empty entries. An
        // empty entry leaves whatever text the view already held.
        if (!"".endsWith(text.get(position))) {
            resultViewHolder.text.setText(text.get(position));
        }
        // The listener is replaced on every bind, so the captured position is the row shown now,
        // not the one the recycled view held before.
        resultViewHolder.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePicImp.deletePic(position);
            }
        });
        return convertView;

    }

    private class ViewHolder {
        public TextView text;
        public ImageView closeIv;
    }

}
