/*
 * Shows saved search-history strings, one row per entry with its text and a delete control.
 * Tapping delete removes that entry from historyList, redraws the list, and writes the shortened
 * list back to shared preferences under the key "historyList". The list is stored as one string
 * built by StringTool.ListToString, so the stored history matches what is on screen.
 */
package com.evmenia.myfriend.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.mycontacts.R;

import java.util.List;

public class HistorySearchAdapter extends BaseAdapter {
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The list passed to the constructor is held as is, so deletions made here also change the
     * caller's list.
     */
    public List<String> historyList;
    public HistorySearchAdapter(List<String> historyList) {
        this.historyList = historyList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener =  onItemClickListener;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no row can be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder only the
        // first time, and later binds read them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_historysearch, parent, false);
            holder = new ViewHolder();
            holder.text_friend_history = (TextView) convertView.findViewById(R.id.text_friend_history);
            holder.layoutbtn_friend_delect = (LinearLayout) convertView.findViewById(R.id.layoutbtn_friend_delect);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_friend_history.setText(historyList.get(position));
        holder.layoutbtn_friend_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is removed before notifying and saving, so both the redraw and the
                // stored string already leave it out.
                historyList.remove(position);
                notifyDataSetChanged();
                //转换成string类型
                SharedPreferencesConfig.saveStringConfig(parent.getContext(),"historyList", StringTool.ListToString(historyList));
            }
        });

        return convertView;
    }

    private class ViewHolder{
        public TextView text_friend_history;
        public LinearLayout layoutbtn_friend_delect;
    }
}
