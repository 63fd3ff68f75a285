/*
 * Serves a list of SimpleDraweeView pages to a ViewPager, returning each view itself as the page
 * key.
 */
package com.evmenia.myschool.driverschool.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Pages of a school's picture carousel: the given views, one a page, added and removed by
 * position.
 */
public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Kept by reference; after changing the list, call notifyDataSetChanged.
	 */
	private ArrayList<SimpleDraweeView> views;

	public ViewPagerAdapter(ArrayList<SimpleDraweeView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so a key matches only its own page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is found again by position, so the list must still hold the same view at that
		// position.
		container.removeView(views.get(position));
	}
}
