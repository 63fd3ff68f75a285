/*
 * Shows a log's details, with a header icon that opens an action pop-up holding delete and edit
 * buttons. Each icon click rebuilds the PopupWindow from the log_popuwind layout, sized to the
 * display's pixel width and height, and shows it under the icon. Delete closes the pop-up and
 * shows a toast; edit closes it and opens AddLogActivity. Touching the pop-up's content dismisses
 * it and sets pow to null. The next click recovers from that because it creates a new window
 * before showing.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

public class LogDetailActivity extends BaseActivity implements OnClickListener {
	private ImageView iv_add_channel;
	private PopupWindow pow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_log_detail);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("日志详情");
		iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		iv_add_channel.setVisibility(View.VISIBLE);
		// Placeholder window that is reassigned in initmPopupWindowView before every show, so this
		// instance is never displayed.
		pow = new PopupWindow(this);
		iv_add_channel.setOnClickListener(this);
	}

	/** 初始化POP控件 */
	public void initmPopupWindowView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		View customView = getLayoutInflater().inflate(R.layout.log_popuwind,
				null, false);
		Button add_hunyi = (Button) customView.findViewById(R.id.add_huiyi);
		add_hunyi.setText("删除");
		Button add_rizhi = (Button) customView.findViewById(R.id.add_rizhi);
		add_rizhi.setText("编辑");
		// Width and height come straight from the display metrics, for example 1080 by 1920 pixels
		// on such a screen, so the window is sized to the whole display.
		pow = new PopupWindow(customView, width, height);
		pow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow外部区域是否可触摸
		pow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		// Focusable so the window receives key events such as back while it is open.
		pow.setFocusable(true); // 获取焦点
		add_hunyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonTool.showLog("点击删除");
				pow.dismiss();
				UiTool.showToast(getApplicationContext(), "删除");
			}
		});
		add_rizhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonTool.showLog("点击编辑");
				pow.dismiss();
				Intent intent = new Intent(getApplicationContext(), AddLogActivity.class);
				startActivity(intent);
			}
		});
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both checks matter because pow is nulled on the first touch, and further touch
				// events may still arrive; returning false leaves the event unconsumed.
				if (pow != null && pow.isShowing()) {
					pow.dismiss();
					pow = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_channel:
			initmPopupWindowView();
			// initmPopupWindowView must run first: it assigns the fresh pow shown here, and pow
			// may be null after a content touch; 0 and 5 are pixel offsets below the icon.
			pow.showAsDropDown(v, 0, 5);
			break;
		}
	}
}
