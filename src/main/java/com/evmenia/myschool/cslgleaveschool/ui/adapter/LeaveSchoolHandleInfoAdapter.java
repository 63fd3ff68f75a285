/*
 * Binds a list of HandleInfo records to list rows, reusing row views through a ViewHolder kept in
 * each row's tag. Each row shows a record's hjpzbt and statusName. Tapping the remark text starts
 * LeaveSchoolShowItemActivity with four of the record's fields as extras. The adapter keeps the
 * caller's list reference, so the caller can add records and then call notifyDataSetChanged.
 */
package com.evmenia.myschool.cslgleaveschool.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.entity.HandleInfo;
import com.evmenia.myschool.cslgleaveschool.ui.activity.LeaveSchoolShowItemActivity;

import java.util.List;

/**
 * 总务适配器
 *
 */
public class LeaveSchoolHandleInfoAdapter extends BaseAdapter {
    private Context con;
    /**
     * getCount, getItem and getView all read this list, so it must not be null.
     */
    private List<HandleInfo> list;

    public LeaveSchoolHandleInfoAdapter(Context con, List<HandleInfo> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder mViewHolder;
        // A null convertView means no recycled row exists, so a new row is inflated and its views
        // are looked up once and cached in the tag. Recycled rows reuse that cached holder.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(con,
                    R.layout.layout_generalaffairs_handle_info_item, null);
            mViewHolder.workId = (TextView) convertView.findViewById(R.id.tv_workId);
            mViewHolder.handleName = (TextView) convertView
                    .findViewById(R.id.tv_handleName);
            mViewHolder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.workId.setText(list.get(position).hjpzbt);
        mViewHolder.handleName.setText(list.get(position).statusName);
        // A new listener is set on every bind because a recycled row would otherwise keep a
        // listener tied to an earlier position.
        mViewHolder.remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read from the list when the click happens, not when the row was
                // bound.
                Intent intent = new Intent(con, LeaveSchoolShowItemActivity.class);
                intent.putExtra("wxblxsBefore", list.get(position).wxblxsBefore);
                intent.putExtra("bldd", list.get(position).bldd);
                intent.putExtra("bz", list.get(position).bz);
                intent.putExtra("hjpzbt", list.get(position).hjpzbt);
                con.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView workId;
        TextView handleName;
        TextView remark;
    }

}
