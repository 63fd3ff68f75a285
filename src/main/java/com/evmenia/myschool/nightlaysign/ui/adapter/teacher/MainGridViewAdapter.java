/*
 * Fills a grid with one cell per DormRoomInfo, showing the room name on a background chosen by
 * roomStatus. Cells are inflated from griditem_nightlay_class once and their views are cached in
 * the inner ViewHolder tag for reuse. NightLayBuildingAdapter builds a new instance over a floor's
 * room list whenever that list's statuses change.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;

import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

    /**
     * Shared with the caller; statuses changed elsewhere show up only when getView runs again.
     */
    private List<DormRoomInfo> mList;
    private Context mContext;

    public MainGridViewAdapter(Context context, List<DormRoomInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters here, the id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params on the cell's root are not applied.
            v = LayoutInflater.from(mContext).inflate(R.layout.griditem_nightlay_class, null);
            mViewHolder.layout_nightlay_class = (LinearLayout) v.findViewById(R.id.layout_nightlay_class);
            mViewHolder.text_nightlayclass_name = (TextView) v.findViewById(R.id.text_nightlayclass_name);
            v.setTag(mViewHolder);
        } else {
            v = convertView;
            mViewHolder = (ViewHolder) v.getTag();
        }

        mViewHolder.text_nightlayclass_name.setText(mList.get(position).roomName);
        // roomStatus must not be null. "1" gives blue19 and "2" gives pink02. Any other value gives
        // gray14, the layout's own.
        if (mList.get(position).roomStatus.equals("1")){
            mViewHolder.layout_nightlay_class.setBackgroundResource(R.color.blue19);
        } else if (mList.get(position).roomStatus.equals("2")){
            mViewHolder.layout_nightlay_class.setBackgroundResource(R.color.pink02);
        } else {
            mViewHolder.layout_nightlay_class.setBackgroundResource(R.color.gray14);
        }
        return v;
    }

    /**
     * Holds the cell's background layout and name label so a reused cell skips findViewById.
     */
    class ViewHolder {
        LinearLayout layout_nightlay_class;
        TextView text_nightlayclass_name;

    }
}
