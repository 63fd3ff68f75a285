/*
 * Shows earlier searches in a drop-down popup under this edit box. Call initView first to build
 * the scroll view and its vertical list, optionally hand over the history database with
 * initDeleteListener, then pass the history to setData, which rebuilds the rows. A touch-down
 * opens the popup through showWindow. Picking a row copies its name into the box, and the clear
 * row empties the list and deletes the stored history.
 */
package com.evmenia.myschool.comprehensivesign.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.myschool.comprehensivesign.utils.SearchHistoryDatabase;

import java.util.ArrayList;

/**
 * 
 * 	Title:              HistoryEdit 
 *  Description: 	自定义EditView
 */
public class HistoryEdit extends EditText {
	private SearchHistoryDatabase searchDB;	// 查询历史对象
	private ArrayList<HistoryBean> data;	// 查询历史数据集
	private PopupWindow popupWindow;		// 弹出列表名单窗口
	private ScrollView scollView;
	private LinearLayout linearLayout;		// 展示列表
	private Context mContext;
	/**
	 * setData sets this when it is given a non-empty list and never resets it; onTouchEvent opens
	 * the popup only while it is true.
	 */
	private boolean isClear = false;		// 显示界面状态

	public HistoryEdit(Context context) {
		super(context);
		this.mContext = context;
	}

	public HistoryEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}

	public HistoryEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * Must run before setData, which clears and fills linearLayout.
	 */
	public void initView() {
		scollView = new ScrollView(mContext);
		linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

	}

	public void initDeleteListener(SearchHistoryDatabase searchDB) {

		// Used only by the clear-history row, which deletes the stored history through it; if it
		// is left null, clearing only empties the on-screen list.
		this.searchDB = searchDB;
	}

	/**
	 * Description:刷新界面数据
	 * @param searchHistoryList 查询历史集合
	 */
	public void setData(final ArrayList<HistoryBean> searchHistoryList) {

		// 更新数据集
		this.data = searchHistoryList;

		// 移除所有视图
		linearLayout.removeAllViews();

		// 添加历史数据条目
		if (data != null && data.size() != 0) {

			isClear = true;

			// 展示数据集
			TextView textTitle = new TextView(mContext);
			textTitle.setText("历史记录");
			textTitle.setWidth(LayoutParams.FILL_PARENT);
			textTitle.setPadding(10, 10, 10, 10);
			textTitle.setTextColor(getResources().getColor(R.color.black));
			linearLayout.addView(textTitle);

			// Each entry is added as a divider and then the entry, so the list reads: title,
			// divider, first entry, divider, second entry, and so on, ending with the clear row.
			for (int i = 0; i < data.size(); i++) {

				final TextView textView = new TextView(mContext);
				textView.setText(data.get(i).name);
				textView.setWidth(LayoutParams.FILL_PARENT);
				textView.setPadding(10, 25, 10, 25);
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setText(textView.getText().toString());
						popupWindow.dismiss();
					}
				});

				TextView lineSplit = new TextView(mContext);
				lineSplit.setWidth(LayoutParams.FILL_PARENT);
				lineSplit.setHeight(2);
				lineSplit.setBackgroundColor(getResources().getColor(
						R.color.gray));

				linearLayout.addView(lineSplit);

				linearLayout.addView(textView);
			}

			// 清空历史记录
			TextView dayTextView = new TextView(mContext);
			dayTextView.setText("清空历史记录");
			dayTextView.setWidth(LayoutParams.FILL_PARENT);
			dayTextView.setPadding(10, 10, 10, 10);
			dayTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			dayTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passing null removes every row and takes the else branch, which dismisses
					// the popup; data becomes null, so showWindow opens nothing until new data
					// arrives.
					setData(null);

					if (searchDB != null) {

						if (searchDB.getWritableDatabase() != null) {
							searchDB.deleteAllTable();
						}
					}

					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});

			linearLayout.addView(dayTextView);

			// 列表只需挂到scollView上一次
			if (linearLayout.getParent() == null) {
				// ScrollView.addView throws if the child already has a parent, so later refreshes
				// reuse the first attachment.
				scollView.addView(linearLayout);
			}
		} else {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}

	}

	/**
	 * Description:展示弹出列表
	 */
	public void showWindow() {

		if (data != null && data.size() > 0) {

			// 若popupWindow已经显示，直接返回
			if (popupWindow != null && popupWindow.isShowing()) {
				return;
			}

			// 若popupWindow封装了数据但是没有显示，直接显示
			if (popupWindow != null && !popupWindow.isShowing()) {
				// A popup built by an earlier call is shown again as it is; its rows still match
				// the latest setData because they live in the shared linearLayout.
				popupWindow.showAsDropDown(this);
				return;
			}

			popupWindow = new PopupWindow(scollView,
					LayoutParams.FILL_PARENT, 500);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_button_normal_style));
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();

			// Not focusable, so typing keeps going to this edit box while the list is open.
			popupWindow.setFocusable(false);
			popupWindow.showAsDropDown(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down action opens the popup, and the event is still passed to EditText so
		// cursor and focus handling work as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 有历史数据时弹出列表
			if (isClear) {
				showWindow();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Description:关闭弹出列表
	 */
	public void closeDialog() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
