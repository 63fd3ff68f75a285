/*
 * Builds a popup from dialog_list_bottom that fills the screen over a dimmed background and holds
 * one wheel over the list. currentText follows the wheel through its change listener, and it is
 * what the sure button reports. When scrolling stops, the adapter is given currentText through
 * markCurrent. Either button closes the popup, but only the sure button reports a choice.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.view.adapter.ListWheelTextAdapter;
import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.common.view.wheel.OnDateWheelChangedListener;
import com.evmenia.common.view.wheel.OnDateWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup with one wheel of the given texts, starting at current (or the first text
 * when current is not among them). On confirm it passes the chosen text to OnBirthListener and
 * closes.
 */
public class ListBottomDialog extends PopupWindow implements View.OnClickListener {
	private DateWheelView wv_list;
	private TextView btn_list_sure, btn_list_cancel;
	private List<String> list;
	private ListWheelTextAdapter adapter;
	private String currentText;
	private int maxTextSize = 18;
	private int minTextSize = 15;
	private OnBirthListener onBirthListener;

	public ListBottomDialog(Context context, List<String> list, String current) {
		super(context);
		// The caller's list is kept, not copied, and the change listener indexes into it.
		this.list = list == null ? new ArrayList<String>() : list;
		View view = View.inflate(context, R.layout.dialog_list_bottom, null);
		wv_list = (DateWheelView) view.findViewById(R.id.wv_list);
		btn_list_sure = (TextView) view.findViewById(R.id.btn_list_sure);
		btn_list_cancel = (TextView) view.findViewById(R.id.btn_list_cancel);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Semi-transparent black fills the screen behind the content, since the popup is
		// full-screen.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		btn_list_sure.setOnClickListener(this);
		btn_list_cancel.setOnClickListener(this);

		// indexOf gives -1 when current is absent or null, so the wheel starts at item 0; e.g.
		// current "C" in [A, B] starts on A.
		int index = Math.max(0, this.list.indexOf(current));
		if (!this.list.isEmpty()) {
			// With an empty list currentText stays null, which stops the sure button from
			// reporting anything.
			currentText = this.list.get(index);
		}
		adapter = new ListWheelTextAdapter(context, this.list, index, maxTextSize, minTextSize);
		wv_list.setVisibleItems(5);
		wv_list.setViewAdapter(adapter);
		wv_list.setCurrentItem(index);
		wv_list.addChangingListener(new OnDateWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				currentText = ListBottomDialog.this.list.get(newValue);
			}
		});
		wv_list.addScrollingListener(new OnDateWheelScrollListener() {
			public void onScrollingStarted(DateWheelView wheel) {
			}

			public void onScrollingFinished(DateWheelView wheel) {
				adapter.markCurrent(currentText);
			}
		});
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// With an empty list currentText is null, so confirming then only closes.
		if (v == btn_list_sure && onBirthListener != null && currentText != null) {
			onBirthListener.onClick(currentText);
		}
		// Both buttons dismiss; cancel never calls the listener.
		dismiss();
	}

	public interface OnBirthListener {
		public void onClick(String value);
	}
}
