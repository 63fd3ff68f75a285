/*
 * Pages a fixed list of prebuilt views in a ViewPager and also acts as that pager's page-change
 * listener. On each page change it writes the index into the static Constant.PAGENUMHOW, which
 * other code can share, and rebuilds a row of indicator image views in the host screen's
 * bottomIndex layout. The constructor already calls initBottomBar, so the context must be an
 * Activity that contains that layout and the view list must be non-null at construction.
 * instantiateItem adds each page view to the pager and returns the view itself as the page key,
 * which isViewFromObject matches by identity.
 */
package com.xn.evmenia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.Constant;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.view.CustomViewPager;

import java.util.List;

/**
 * 首页ViewPager的Adapter
 * 
 */
public class MainPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private List<View> mListViews;
	private Context mContext;
	private ViewPager viewPager;
	/**
	 * Sets how many indicator views are drawn, independently of how many page views the list
	 * holds.
	 */
	private int pageNum;// 页数
	private int flag;
	private int currentItem = 0;

	public MainPagerAdapter(Context mContext, List<View> mListViews,
			int pageNum, ViewPager viewpager) {
		super();
		this.mContext = mContext;
		this.mListViews = mListViews;
		this.pageNum = pageNum;
		this.viewPager = viewpager;
		flag = 0;
		initBottomBar();
	}

	public void setTypeFlag(int position) {
		flag = position;
	}

	/**
	 * 页码指示点
	 */
	private void initBottomBar() {
		// With no pages the bar is left untouched, whether it was visible or hidden before.
		if (mListViews.size() == 0) {
			return;
		}
		LinearLayout layout = (LinearLayout) ((Activity) mContext)
				.findViewById(R.id.bottomIndex);
		layout.setVisibility(View.VISIBLE);
		layout.setBackgroundResource(R.color.touming);
		// The layout is cleared first so each rebuild replaces the indicators instead of appending
		// more, and with exactly one page the bar stays visible but empty.
		layout.removeAllViews();
		if (mListViews.size() > 1) {
			// addView with the 30x30 LinearLayout params replaces the 40x40 params set just
			// before, so each indicator ends up 30 by 30 pixels; for example, pageNum 3 with two
			// or more views adds three such views.
			for (int i = 0; i < pageNum; i++) {
				ImageView imageView = new ImageView(mContext);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						40, 40);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(30, 30);
				layout.addView(imageView, layoutParams2);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages here, although the constructor has already dereferenced
		// it.
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {

	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The container is cast to CustomViewPager and the view is inserted at index 0. Any
		// exception, such as a view that already has a parent, is only printed, and the same view
		// is still returned as the key.
		try {
			((CustomViewPager) container).addView(mListViews.get(position),
					0); // 往页卡里添加当前的View
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mListViews.get(position); // 返回当前的View作为Key
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected index is stored both locally and in the shared static field before the
		// pager is told to move to it and the indicators are rebuilt.
		currentItem = arg0;
		Constant.PAGENUMHOW=currentItem;
		viewPager.setCurrentItem(arg0);
		initBottomBar();

	}


	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
