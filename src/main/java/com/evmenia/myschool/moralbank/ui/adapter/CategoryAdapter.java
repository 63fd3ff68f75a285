/*
 * Feeds category names to a list or spinner, one TextView row per CategoryBean. Rows are recycled
 * through a ViewHolder kept in the view's tag, so getView inflates only when convertView is null
 * and otherwise just rebinds the text. getCount and getView read the caller's list at call time.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.CategoryBean;

import java.util.ArrayList;

/**
 * 奖罚类别adapter
 */
public class CategoryAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes show after notifyDataSetChanged. getCount
     * needs it non-null.
     */
    private ArrayList<CategoryBean> cateData;
    private Activity context = null;

    public CategoryAdapter(Activity context,
                             ArrayList<CategoryBean> cateData) {
        super();
        this.context = context;
        this.cateData = cateData;
    }

    @Override
    public int getCount() {
        return cateData.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null here rather than an index error. Any other position
        // goes straight to get.
        if (cateData != null && cateData.size() > 0) {
            return cateData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is built only when there is none to recycle, and its holder is stored in the
        // tag so later calls can skip findViewById.
        if (convertView == null) {
            // Reuses the spinner item layout for each category row.
            convertView = View.inflate(context, R.layout.moralbank_layout_category_spinner_item, null);
            holder = new ViewHolder();

            holder.categoryText = (TextView)convertView.findViewById(R.id.category_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read at call time, so edits to the list show on the next getView.
        CategoryBean bean = cateData.get(position);
        // An empty cateName clears the text the recycled row showed before.
        if(StringTool.isNotNull(bean.cateName)){
            holder.categoryText.setText(bean.cateName);
        }else{
            holder.categoryText.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView categoryText;
    }
}
