/*
 * Shows a list of strings as single-choice cells in a layout the caller chooses, and highlights
 * the text at selectItem. The layout passed as layoutRes has to contain a TextView with the id
 * text, because getView looks it up there for every cell.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;

/**
 * 单选格子：每格一个尺码文字，选中的一格高亮；selectItem 为 -1 时不选
 */
public class RadioItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private int layoutRes;
    private int selectItem = -1;

    public RadioItemAdapter(Context context, List<String> list, int layoutRes) {
        this.mContext = context;
        this.mList = list;
        this.layoutRes = layoutRes;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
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
        // Inflates the caller's layout, so different screens can use different cell shapes with
        // this same adapter.
        View view = convertView != null ? convertView : View.inflate(mContext, layoutRes, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(mList.get(position));
        text.setSelected(position == selectItem);
        return view;
    }
}
