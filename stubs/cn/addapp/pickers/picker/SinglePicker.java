// Stand-in for AndroidPicker (cn.addapp.pickers.picker.SinglePicker): picks one item of a list.
// show() opens a dialog with the title and the items; tapping an item closes it and tells the
// OnItemPickListener the item and its index.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.addapp.pickers.listeners.OnItemPickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SinglePicker<T> {

    private final Activity mActivity;
    private final List<T> mItems;
    private CharSequence mTitle;
    private OnItemPickListener<T> mListener;

    public SinglePicker(Activity activity, List<T> items) {
        mActivity = activity;
        mItems = new ArrayList<T>(items);
    }

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public void setTitleText(CharSequence title) {
        mTitle = title;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onItemPicked(which, mItems.get(which));
                        }
                    }
                })
                .show();
    }
}
