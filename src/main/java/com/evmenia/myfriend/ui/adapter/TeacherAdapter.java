/*
 * Binds TeacherInfo entries to a RecyclerView as a contact list, showing USER_NAME and PHONE under
 * firstPinYin letter headers. A row shows its header only at position 0 or when its letter differs
 * from the previous entry's letter, so input sorted by firstPinYin yields one header per letter.
 * Row taps forward the current layout position and the entry to the registered
 * OnItemClickListener. updateData replaces the whole list and redraws.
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
import com.evmenia.myfriend.entity.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师Adapter
*/
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ContactViewHolder> {

    private List<TeacherInfo> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Tag values written to itemView, marking whether the bound row shows its letter header.
     */
    public static final int SHOW_HEADER_VIEW = 1;   //显示头部view
    public static final int DISMISS_HEADER_VIEW = 2;    //隐藏头部view

    public TeacherAdapter(List<TeacherInfo> Contacts) {
        this.list = Contacts;
    }

    /**
     * Assigns the given list directly; notifyDataSetChanged is what makes visible rows rebind to
     * it.
     */
    public void updateData(ArrayList<TeacherInfo> data) {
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

        // Skips binding when the list is null or empty; getItemCount returns 0 for the same cases.
        if (list != null && list.size() > 0) {

            final TeacherInfo teacherInfo = list.get(position);
            holder.tvHeader.setText(teacherInfo.firstPinYin);
            holder.text_friend_name.setText(teacherInfo.USER_NAME);
            holder.text_friend_phone.setText(teacherInfo.PHONE);

            holder.layout_friend_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from getLayoutPosition when the tap happens, not from the
                    // position passed to this bind.
                    onItemClickListener.onItemClick(holder.getLayoutPosition(), teacherInfo);
                }
            });

            if (position == 0) {
                // 如果是第一个item，总是显示头部view
                holder.tvHeader.setText(teacherInfo.firstPinYin);
                holder.tvHeader.setVisibility(View.VISIBLE);
            } else {
                // Visibility is set in both branches because ViewHolders are reused, and a header
                // left visible from an earlier row would otherwise remain. For example, with
                // letters B, C, C, position 1 shows C and position 2 hides it.
                if (!TextUtils.equals(teacherInfo.firstPinYin, list.get(position - 1).firstPinYin)) {
                    // 和上一个item的name开头字母不一致，则显示头部view
                    holder.tvHeader.setVisibility(View.VISIBLE);
                    //TextView  实时更新顶部字母
                    holder.tvHeader.setText(teacherInfo.firstPinYin);
                    holder.itemView.setTag(SHOW_HEADER_VIEW);
                } else {
                    // 和上一个item的name开头字母一致，则隐藏此item的头部view
                    holder.tvHeader.setVisibility(View.GONE);
                    holder.itemView.setTag(DISMISS_HEADER_VIEW);
                }
            }
            // The row's letter is also set as the itemView content description.
            holder.itemView.setContentDescription(teacherInfo.firstPinYin);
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
        void onItemClick(int position, TeacherInfo data);
    }

}
