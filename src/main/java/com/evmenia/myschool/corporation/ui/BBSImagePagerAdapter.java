package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.ui.adapter.SuperViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-size pictures of a post, one page each (SuperViewPagerAdapter over the picture views).
 */
public class BBSImagePagerAdapter extends SuperViewPagerAdapter {

    public BBSImagePagerAdapter(Context context, List<SimpleDraweeView> views) {
        super(new ArrayList<View>(views));
    }
}
