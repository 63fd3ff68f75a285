/*
 * Binds StudentsInfo entries to a RecyclerView as a contact list grouped by the firstPinYin
 * letter. A letter header appears only above the first entry of each run of equal letters. Each
 * bind compares the entry with the one before it, so the list must already be ordered by
 * firstPinYin for each letter to form one group. Tapping a row's item area passes its current
 * position and the entry to the registered OnItemClickListener.
 */
package com.evmenia.myfriend.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.mycontacts.R;
import com.evmenia.myfriend.entity.StudentsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生Adapter
*/
public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.ContactViewHolder> {

    private List<StudentsInfo> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * These values are stored as the itemView tag to record whether a row's header is shown or
     * hidden.
     */
    public static final int SHOW_HEADER_VIEW = 1;   //显示头部view
    public static final int DISMISS_HEADER_VIEW = 2;    //隐藏头部view

    public StudentsAdapter(List<StudentsInfo> Contacts) {
        this.list = Contacts;
    }

    /**
     * Swaps the held list reference rather than copying it; notifyDataSetChanged makes the
     * RecyclerView rebind every row against the new data.
     */
    public void updateData(ArrayList<StudentsInfo> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frient_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {

        // This guard keeps a null or empty list away from list.get; getItemCount reports 0 in that
        // case as well.
        if (list != null && list.size() > 0) {

            final StudentsInfo studentsInfo = list.get(position);
            holder.tvHeader.setText(studentsInfo.firstPinYin);
            holder.text_friend_name.setText(studentsInfo.USER_ZHNAME);
            holder.text_friend_phone.setText(studentsInfo.BINDING_PHONE);

            holder.layout_friend_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time rather than captured at bind time,
                    // so the reported index reflects any moves since the row was bound.
                    onItemClickListener.onItemClick(holder.getLayoutPosition(), studentsInfo);
                }
            });

            if (position == 0) {
                // 如果是第一个item，总是显示头部view
                holder.tvHeader.setText(studentsInfo.firstPinYin);
                holder.tvHeader.setVisibility(View.VISIBLE);
            } else {
                // With letters A, A, B: position 1 equals the A above it and hides its header,
                // while position 2 differs and shows B. TextUtils.equals also treats two null
                // letters as equal, so consecutive entries without a letter share one header.
                if (!TextUtils.equals(studentsInfo.firstPinYin, list.get(position - 1).firstPinYin)) {
                    // 和上一个item的name开头字母不一致，则显示头部view
                    holder.tvHeader.setVisibility(View.VISIBLE);
                    //TextView  实时更新顶部字母
                    holder.tvHeader.setText(studentsInfo.firstPinYin);
                    holder.itemView.setTag(SHOW_HEADER_VIEW);
                } else {
                    // 和上一个item的name开头字母一致，则隐藏此item的头部view
                    holder.tvHeader.setVisibility(View.GONE);
                    holder.itemView.setTag(DISMISS_HEADER_VIEW);
                }
            }
            // Each row's content description carries its firstPinYin letter, whichever branch ran.
            holder.itemView.setContentDescription(studentsInfo.firstPinYin);
        }

    }

    @Override
    public int getItemCount() {
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader;
        public RelativeLayout layout_friend_item;
        public ImageView imgivew_frient_headico;
        public TextView text_friend_name;
        public TextView text_friend_phone;

        public ContactViewHolder(View itemView) {
            super(itemView);

            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            layout_friend_item = (RelativeLayout) itemView.findViewById(R.id.layout_friend_item);
            imgivew_frient_headico = (ImageView) itemView.findViewById(R.id.imgivew_frient_headico);
            text_friend_name = (TextView) itemView.findViewById(R.id.text_friend_name);
            text_friend_phone = (TextView) itemView.findViewById(R.id.text_friend_phone);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StudentsInfo data);
    }

}
