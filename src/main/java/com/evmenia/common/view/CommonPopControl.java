/*
 * A PopupWindow that lists an array of strings and reports which row was tapped. Each
 * bindCornerLayout overload inflates the list layout, attaches the shared PopAdapter, sizes the
 * window and refreshes the list. One of them must therefore run before the popup is shown or
 * setItemClickLis is called. The overload sets the type field, which the adapter reads to choose
 * row colours. A row tap calls OnItemClickLis with the position and then dismisses, and dismissal
 * ends in the optional OnDismiss callback.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.UiTool;

public class CommonPopControl extends PopupWindow {

    /**
     * PopAdapter reads this on every getCount and getView call, so call refreshData after
     * replacing the array. It stays null until a bindCornerLayout call, and getCount would fail
     * before then.
     */
    public String[] strs;
    /**
     * Row style read by PopAdapter.getView. 0, set by the width overloads, gives transparent rows
     * with black text and a gray01 divider. 1, set by the fixed-width overloads, gives gray04 rows
     * with white text and a white divider.
     */
    private int type = 0;
    private LayoutInflater inflater;
    private ListView lv;
    public PopAdapter adapter = new PopAdapter();
    /**
     * Set only by the two-argument constructor; when it is null, dismiss skips the callback.
     */
    private OnDismiss onDismiss;
    private Context context;
    public CommonPopControl(Context c) {
        super(c);
        inflater = LayoutInflater.from(c);
        this.context = c;
    }

    public CommonPopControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public CommonPopControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public CommonPopControl(Context c , OnDismiss onDismiss) {
        super(c);
        inflater = LayoutInflater.from(c);
        this.onDismiss = onDismiss;
        this.context = c;
    }

    /**
     * Light style inside the corner_w_dp background. The caller's width goes to setWidth
     * unchanged, and the height follows the list content.
     */
    public void  bindCornerLayout(final String[] strs, final CommonPopControl.OnItemClickLis onItemClickLis,int width) {
        this.strs = strs;
        type = 0;
        LinearLayout pop = (LinearLayout) inflater.inflate(R.layout.view_popwindow_listview, null);
        pop.setBackgroundResource(R.drawable.corner_w_dp);
        lv = (ListView) pop.findViewById(R.id.pop_listview);
        lv.setAdapter(adapter);
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(0);
        setContentView(pop);
        // Must come after lv is assigned above, because setItemClickLis registers on lv.
        this.setItemClickLis(onItemClickLis);
        this.setFocusable(true);
        this.setWidth(width);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // A transparent window background, so only the inflated layout's own background shows.
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.refreshData();
    }

    /**
     * Same as the listener overload but registers no row click handler; call setItemClickLis
     * afterwards to react to taps.
     */
    public void bindCornerLayout( final String[] strs,int width ) {
        this.strs = strs;
        type = 0;
        LinearLayout pop = (LinearLayout) inflater.inflate(R.layout.view_popwindow_listview, null);
        pop.setBackgroundResource(R.drawable.corner_w_dp);
        lv = (ListView) pop.findViewById(R.id.pop_listview);
        lv.setAdapter(adapter);
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(0);
        setContentView(pop);
        this.setFocusable(true);
        this.setWidth(width);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.refreshData();
    }

    /**
     * Dark style with no corner background, and a width taken from UiTool.dpToPx(context, 140)
     * instead of from the caller.
     */
    public void bindCornerLayout(final String[] strs, final CommonPopControl.OnItemClickLis onItemClickLis) {
        this.strs = strs;
        type = 1;
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_popwindow_listview, null);
        lv = (ListView) view.findViewById(R.id.pop_listview);
        lv.setAdapter(adapter);
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(0);
        setContentView(view);
        this.setItemClickLis(onItemClickLis);
        this.setFocusable(true);
        this.setWidth(UiTool.dpToPx(context, 140.0F));
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.refreshData();
    }
    /**
     * Dark fixed-width variant that registers no click handler.
     */
    public void bindCornerLayout( final String[] strs ) {
        this.strs = strs;
        type = 1;
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_popwindow_listview, null);
        lv = (ListView) view.findViewById(R.id.pop_listview);
        lv.setAdapter(adapter);
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        lv.setVerticalScrollBarEnabled(false);
        lv.setDividerHeight(0);
        setContentView(view);
        this.setFocusable(true);
        this.setWidth(UiTool.dpToPx(context, 140.0F));
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.refreshData();
    }

    /**
     * Needs lv, so calling it before any bindCornerLayout throws. The callback runs first and
     * dismiss second, so the popup is still showing while the position is handled, and OnDismiss
     * fires after the callback.
     */
    public void setItemClickLis(final OnItemClickLis onItemClickLis) {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                onItemClickLis.onItemClick(position);
                dismiss();
            }
        });
    }


    public interface OnItemClickLis {
        public void onItemClick(int position);
    }

    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call, so the colours below are always applied to an
            // unstyled view.
            View view = inflater.inflate(R.layout.listitem_pop_item, null);
            View line = view.findViewById(R.id.line);
            TextView feedbackTypeTv = (TextView) view.findViewById(R.id.feedbackTypeTv);
            if (type == 0) {
                feedbackTypeTv.setBackgroundResource(R.color.touming);
                feedbackTypeTv.setTextColor(Color.BLACK);
                line.setBackgroundResource(R.color.gray01);
            } else {
                feedbackTypeTv.setBackgroundResource(R.color.gray04);
                feedbackTypeTv.setTextColor(Color.WHITE);
                line.setBackgroundResource(R.color.white);
            }
            feedbackTypeTv.setText(strs[position]);
            return view;
        }

    }

    public interface OnDismiss {
        public void onDismiss();
    }


    @Override
    public void dismiss() {
        // The window closes before OnDismiss runs, so the callback sees the popup already gone.
        super.dismiss();
        if (onDismiss != null) {
            onDismiss.onDismiss();
        }


    }



}
