/*
 * Adapts a list of RecordingResultVo to rows, one row per element in list order. getView fills
 * four text fields from the element and its position.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;

import java.util.List;

/**
 * The single evaluations of one class: row number, submit date, score and comment. The row number
 * is the one ResultListDetailActivity shows (position + 1).
 */
public class ResultListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference. getCount reads its size on every call, so after changing the list the
     * caller must call notifyDataSetChanged.
     */
    private List<RecordingResultVo> list;

    public ResultListAdapter(Context context, List<RecordingResultVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecordingResultVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. All four texts are set on
        // every call, so a reused row keeps nothing from its old item.
        if (view == null) {
            view = View.inflate(context, R.layout.evaluation_result_list_item, null);
        }
        RecordingResultVo vo = list.get(position);
        ((TextView) view.findViewById(R.id.evaluation_result_item_uid)).setText("" + (position + 1));
        ((TextView) view.findViewById(R.id.evaluation_result_item_time)).setText(vo.getTime());
        ((TextView) view.findViewById(R.id.evaluation_result_item_score)).setText(vo.getNum());
        ((TextView) view.findViewById(R.id.evaluation_result_item_content)).setText(vo.getContent());
        return view;
    }
}
