/*
 * Full-screen viewer that pages through image URLs passed in the intent, starting at a given
 * index, with a row of dots under the pager marking the current page. initView builds one dot and
 * one image view per URL in the same order, so a dot's child index equals its page index. dotsItem
 * remembers which dot is highlighted, so each page change can turn that dot white and the new one
 * blue.
 */
package com.evmenia.myschool.corporation.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子  文章 内容   的图片查看界面
 */

public class BBSImagePager extends BaseActivity {


    private ViewPager viewPager;
    private List<String> list;
    private List<SimpleDraweeView> views;
    private BBSImagePagerAdapter adapter;
    private int index;
    private LinearLayout layout_2;
    private int dotsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_image_pager);
        dotsItem=0;
        // The imgList extra is required, since initView calls size() on it.
        list=getIntent().getStringArrayListExtra("imgList");
        viewPager=(ViewPager)findViewById(R.id.bbs_img_pager);
        layout_2=(LinearLayout) findViewById(R.id.bbs_img_bottom_layout);

        views=new ArrayList<>();

        // Must be a valid position in imgList, because it is used directly as both a dot index and
        // the pager position; defaults to the first image.
        index=getIntent().getIntExtra("index",0);

        initView();

    }

    private void initView() {
        for(int i=0;i<list.size();i++)
        {
            View view2=View.inflate(this, R.layout.layout_corporation_dots_view, null);
            layout_2.addView(view2);

            SimpleDraweeView draweeView = new SimpleDraweeView(this);
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            // FIT_CENTER keeps the whole picture visible without stretching, and the progress bar
            // drawable shows while the image loads.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            ProgressBarDrawable drawable = new ProgressBarDrawable();
            hierarchy.setProgressBarImage(drawable);
            draweeView.setImageURI(Uri.parse(list.get(i)));
            views.add(draweeView);

        }

        // Highlights the starting dot by hand, because the page listener is added after
        // setCurrentItem and so never fires for the initial page.
        setBottomDotsBg(index,1);
        dotsItem=index;
        adapter=new BBSImagePagerAdapter(this,views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example: moving from page 2 to page 3 turns dot 2 white, turns dot 3 blue, and
                // sets dotsItem to 3.
                setBottomDotsBg(dotsItem,0);
                setBottomDotsBg(position,1);

                dotsItem=position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * State 0 paints the dot white and 1 paints it blue; any other state leaves it unchanged.
     * position must be below the number of dots, or getChildAt returns null.
     */
    private void setBottomDotsBg(int position,int state) {
        ImageView phoneDot_ImageView;
        switch(state)
        {
            case 0:
                //白色
                phoneDot_ImageView=(ImageView)layout_2.getChildAt(position).findViewById(R.id.common_img_dots);

                phoneDot_ImageView.setImageResource(R.drawable.circle_dots_white);
                break;
            case 1:
                //蓝色
                phoneDot_ImageView=(ImageView)layout_2.getChildAt(position).findViewById(R.id.common_img_dots);
                phoneDot_ImageView.setImageResource(R.drawable.circle_dots_blue);
                break;

        }
    }
    @Override
    public void leftbuttonclick(View v) {
        CommonTool.showLog("1------------");
        finish();
    }
}
