package com.xn.evmenia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evmenia.common.Constant;

/**
 * ViewPager whose swiping is controlled by Constant.ISITEMSCROLL: false allows it, true blocks it
 */

public class CustomViewPager extends ViewPager{

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While Constant.ISITEMSCROLL is true, returning false leaves every touch to child views,
		// so drags never turn pages.
		if(Constant.ISITEMSCROLL){
			return false;
		}else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
