/*
 * Reads the display metrics of the given context's resources.
 */
package com.evmenia.myschool.score.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高与 dp 换算（像素）
 */
public class ScreenUtils {

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dp2px(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
		return (int) (dp * metrics.density + 0.5f);
	}
}
