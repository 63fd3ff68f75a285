package com.xn.evmenia.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 完美的ViewPager适配器
 *
 */
@SuppressWarnings("ALL")
public class SuperViewPagerAdapter extends PagerAdapter {

	/**
	 * Pages shown by the pager; each View is also the key object returned from instantiateItem.
	 */
	private List<View> views;


	public SuperViewPagerAdapter() {
	}

	/**
	 * 视图列表构造
	 */
	public SuperViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return views.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(View collection, int position, Object arg2) {
		((ViewPager) collection).removeView(views.get(position));
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView(views.get(position));
		return views.get(position);
	}
	
	/**
	 * Appends a page, creating the list first when the no-argument constructor was used.
	 */
	public boolean insert(View view) {
		if (views==null) {
			views = new ArrayList<View>();
		}
		return views.add(view);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key is the page View itself, so identity comparison is enough.
		return arg0 == arg1;
	}
	


}
