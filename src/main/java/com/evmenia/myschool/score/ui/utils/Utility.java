/*
 * Number helpers used by the score chart.
 */
package com.evmenia.myschool.score.ui.utils;

import java.text.DecimalFormat;

public class Utility {
	/**
	 * 保留一位小数
	 */
	public static String formatFloat(double aaa) {
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(aaa);
	}

	/**
	 * 返回输入值以 10 为底的数量级
	 */
	public static int getScale(float n) {
		// Floor of log10 for positive n: 100 gives 2 and 0.05 gives -2.
		if (n>=1 && n<10) return 0;
		if (n>=10) return getScale(n/10f) + 1;
		return getScale(n*10) - 1;
	}
}
