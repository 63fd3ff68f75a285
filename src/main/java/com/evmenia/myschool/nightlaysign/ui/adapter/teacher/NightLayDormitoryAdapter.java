/*
 * Lists OftenCheckRooms entries, one text row each, showing the entry's oftenCheckRoom string in
 * an item_snightlaydormitory row. Rows are inflated once and reused through a DormitoryViewHolder
 * tag.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.OftenCheckRooms;

import java.util.List;

/**
 * @ClassName: NightLayDormitoryAdapter
 * @Description: 定义常查宿舍的适配器
 */
public class NightLayDormitoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; changes show after notifyDataSetChanged.
     */
    private List<OftenCheckRooms> strList;

    public NightLayDormitoryAdapter(Context context, List<OftenCheckRooms> strList) {
        this.context = context;
        this.strList = strList;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        DormitoryViewHolder dormitoryViewHolder = null;
        if (view == null) {
            // Inflated only when no recycled row is offered; the holder is stored as the tag the
            // else branch reads.
            view = View.inflate(context, R.layout.item_snightlaydormitory, null);
            dormitoryViewHolder = new DormitoryViewHolder();
            dormitoryViewHolder.item_dormitory_context = (TextView) view.findViewById(R.id.item_dormitory_context);
            view.setTag(dormitoryViewHolder);
        } else {
            dormitoryViewHolder = (DormitoryViewHolder) view.getTag();
        }

        // The text is reset on every bind so a reused row never keeps a previous entry.
        dormitoryViewHolder.item_dormitory_context.setText(strList.get(position).oftenCheckRoom);

        return view;
    }
}
