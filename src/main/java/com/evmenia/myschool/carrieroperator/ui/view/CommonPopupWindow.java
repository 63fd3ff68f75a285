/*
 * Shows a BaseAdapter as a dropdown list under an anchor view. The constructor wraps the adapter
 * in a ListView and sizes the popup to the anchor's width. show() places it below the anchor, and
 * a tapped row reports its position to a PopItemClickListener before the popup closes.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Description:列表形式的弹出框
 */
public class CommonPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private  View v;
    public PopItemClickListener mCallback;
    public CommonPopupWindow(Context context, View v, BaseAdapter adapter, PopItemClickListener callback) {

        this.v = v;
        this.mCallback = callback;

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setContentView(listView);
        // The width is read once, here, so the anchor should already be laid out; a view that has
        // not been measured reports 0.
        setWidth(v.getWidth());
        setHeight(ListPopupWindow.WRAP_CONTENT);
        setFocusable(true);

        Drawable dw = context.getResources().getDrawable(android.R.drawable.picture_frame);
        setBackgroundDrawable(dw);
    }

    public void show() {
        // The guard stops a popup that is already open from being shown a second time.
        if(!isShowing()) {
            showAsDropDown(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback gets the anchor view, not the tapped row, together with the row position.
        mCallback.itemClick(v, position);
        dismiss();
    }

    public interface PopItemClickListener {
        void itemClick(View v, int position);
    }
}
