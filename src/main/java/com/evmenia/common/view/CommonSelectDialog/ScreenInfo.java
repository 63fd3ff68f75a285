/*
 * Captures the activity's display width and height in pixels once, when built; the getters return
 * those stored values and do not follow later changes such as rotation.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高 (pixels) of the activity's display.
 */
public class ScreenInfo {
	private int width;
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = activity.getResources().getDisplayMetrics();
		width = metric.widthPixels;
		height = metric.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
