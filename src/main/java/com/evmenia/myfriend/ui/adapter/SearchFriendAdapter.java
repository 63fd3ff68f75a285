/*
 * Renders search results in which each SearchFrientInfo is either a section header or a friend
 * row, using one shared item layout. An entry whose title passes StringTool.isNotNull shows only
 * the header text, with the friend block hidden. Any other entry shows its NAME and PHONE, with
 * the header hidden. getView picks between these two forms for each position, reusing recycled
 * rows through a cached ViewHolder.
 */
package com.evmenia.myfriend.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.mycontacts.R;
import com.evmenia.myfriend.entity.SearchFrientInfo;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The caller's list is held without copying; changes the caller makes show up once the list is
     * redrawn.
     */
    public List<SearchFrientInfo> searchFriendList;
    public SearchFriendAdapter(List<SearchFrientInfo> searchFriendList) {
        this.searchFriendList = searchFriendList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener =  onItemClickListener;
    }

    @Override
    public int getCount() {

        return searchFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and kept in its tag, so recycled rows
        // skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frient_list, parent, false);
            holder = new ViewHolder();
            holder.tvHeader = (TextView) convertView.findViewById(R.id.tv_header);
            holder.layout_friend_item = (RelativeLayout) convertView.findViewById(R.id.layout_friend_item);
            holder.imgivew_frient_headico = (ImageView) convertView.findViewById(R.id.imgivew_frient_headico);
            holder.text_friend_name = (TextView) convertView.findViewById(R.id.text_friend_name);
            holder.text_friend_phone = (TextView) convertView.findViewById(R.id.text_friend_phone);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility of the header and of the item block, because a recycled
        // row may still carry the opposite state from its last entry. For example, a row that last
        // showed a header and is reused for a friend must hide tvHeader and show the item block
        // again. The name and phone texts are only written in the friend branch, since header rows
        // hide them.
        if (StringTool.isNotNull(searchFriendList.get(position).title)) {
            holder.tvHeader.setText(searchFriendList.get(position).title);
            holder.tvHeader.setVisibility(View.VISIBLE);
            holder.layout_friend_item.setVisibility(View.GONE);
        }else {
            holder.text_friend_name.setText(searchFriendList.get(position).NAME);
            holder.text_friend_phone.setText(searchFriendList.get(position).PHONE);
            holder.tvHeader.setVisibility(View.GONE);
            holder.layout_friend_item.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder{
        public RelativeLayout layout_friend_item;
        public ImageView imgivew_frient_headico;
        public TextView text_friend_name;
        public TextView text_friend_phone;
        public TextView tvHeader;

    }


}
