// Stand-in for NiceSpinner (org.angmarch.views.NiceSpinner): a text view showing the selected item
// of a list (the first one once the list is attached). A tap opens the list in a drop-down under
// it; picking an item shows it and tells the OnSpinnerItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> mItems = new ArrayList<Object>();
    private final ListPopupWindow mPopup;
    private OnSpinnerItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(mItems.get(position)));
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mItems.isEmpty()) {
                    mPopup.show();
                }
            }
        });
    }

    /** Puts these items in the list and shows the first. */
    public <T> void attachDataSource(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        mPopup.setAdapter(new ArrayAdapter<Object>(getContext(),
                android.R.layout.simple_list_item_1, mItems));
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }
}
