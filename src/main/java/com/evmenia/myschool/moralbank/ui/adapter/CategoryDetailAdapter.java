/*
 * Binds a list of CategoryDetailBean entries to single-text rows, each showing the entry's
 * cateContent. Rows are inflated once and then recycled, with a ViewHolder kept in the view's tag.
 * The list passed in is stored, not copied, so later changes to it show on the next bind.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.CategoryDetailBean;

import java.util.ArrayList;

/**
 * 奖罚类别详情adapter
 */
public class CategoryDetailAdapter extends BaseAdapter {
    private ArrayList<CategoryDetailBean> detailData;
    private Activity context = null;

    public CategoryDetailAdapter(Activity context,
                             ArrayList<CategoryDetailBean> detailData) {
        super();
        this.context = context;
        this.detailData = detailData;
    }

    @Override
    public int getCount() {
        return detailData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list. On a non-empty list, a position past the end still
        // throws IndexOutOfBoundsException.
        if (detailData != null && detailData.size() > 0) {
            return detailData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an entry, and it shifts when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.moralbank_layout_category_spinner_item, null);
            holder = new ViewHolder();

            holder.categoryText = (TextView)convertView.findViewById(R.id.category_text);
            // The tag must be set on inflate, because the else branch reads the holder back from a
            // recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryDetailBean bean = detailData.get(position);
        // An empty cateContent clears the text the recycled row showed before.
        if(StringTool.isNotNull(bean.cateContent)){
            holder.categoryText.setText(bean.cateContent);
        }else{
            holder.categoryText.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView categoryText;
    }
}
