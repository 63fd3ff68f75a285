/*
 * Shows a swipeable full-screen gallery built in code: a ViewPager on black with a PagerAdapter
 * that creates one ImageView per URL of the "image_urls" extra and loads it through Universal
 * Image Loader. The pager creates and drops pages as the user swipes, and it opens at
 * "image_index".
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pictures ("image_urls"), swiped one by one from "image_index"; a tap closes it.
 */
public class ImageShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so matching a view to its key is
				// plain identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageShowActivity.this);
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is called after setAdapter, so the pager clamps the index to the URL count; an
		// index past the end opens the last picture, and a missing extra opens the first.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
