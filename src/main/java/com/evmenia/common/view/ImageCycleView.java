/*
 * Runs a banner carousel over a list of CommoalityMenuInfo. It uses a ViewPager whose pages are
 * ImageViews filled through the listener, a dot row from the CommonViewPager helpers, and a posted
 * task that turns one page every 3 s. setImageResources swaps in a copy of the list, rebuilds the
 * dots, resets to page 0 and restarts the timer. Touch, attach and detach cancel or repost the
 * same task. Unlike CommonViewPager, turning needs no start call.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.entity.CommoalityMenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: the banners' pictures (iconUrl) in a pager that turns every 3 s, with a dot per banner.
 * The listener loads each picture and gets the taps.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout dotGroup;
    /**
     * Starts empty so the adapter reports zero pages until setImageResources is called.
     */
    private List<CommoalityMenuInfo> infos = new ArrayList<CommoalityMenuInfo>();
    private ImageCycleViewListener listener;
    private CycleAdapter adapter = new CycleAdapter();

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Below two banners there is no turn and no repost, so cycling stays stopped until
            // startImageCycle runs again.
            if (infos.size() > 1) {
                // Wraps past the last banner: with 4, page 3 goes to (3 + 1) % 4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % infos.size(), true);
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotGroup = CommonViewPager.addDotGroup(this);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CommonViewPager.selectDot(dotGroup, position);
            }
        });
    }

    /** Shows these banners (replacing any before) and starts turning them. */
    public void setImageResources(List<CommoalityMenuInfo> imageInfos, ImageCycleViewListener imageCycleViewListener) {
        listener = imageCycleViewListener;
        // A copy, so later edits by the caller cannot change the count behind the adapter; null
        // gives no banners.
        infos = imageInfos == null ? new ArrayList<CommoalityMenuInfo>() : new ArrayList<CommoalityMenuInfo>(imageInfos);
        CommonViewPager.setDots(dotGroup, infos.size());
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop its
        // existing pages and build new ones from the new list instead of keeping the old pictures.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // The dot is set directly, so it is right whether or not moving to page 0 fires
        // onPageSelected.
        CommonViewPager.selectDot(dotGroup, 0);
        startImageCycle();
    }

    private void startImageCycle() {
        // Removing before posting keeps a single pending task, so calls from attach, touch-up and
        // setImageResources do not add up.
        removeCallbacks(cycleTask);
        postDelayed(cycleTask, CYCLE_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hold still while the finger is down
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(cycleTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startImageCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while off the window; onAttachedToWindow posts it again.
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImageCycle();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final CommoalityMenuInfo info = infos.get(position);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // info and position are captured when the page is built, so a tap reports
                        // the banner this page was made for.
                        listener.onImageClick(info, position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                // The view loads no picture itself; without a listener the page stays blank.
                listener.displayImage(info.iconUrl, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each notifyDataSetChanged, so all pages are rebuilt from
            // infos.
            return POSITION_NONE;
        }
    }

    /**
     * 轮播图监听
     */
    public interface ImageCycleViewListener {
        /** Load the picture at url into imageView. */
        void displayImage(String imageURL, ImageView imageView);

        /** A banner was tapped. */
        void onImageClick(CommoalityMenuInfo info, int position, View imageView);
    }
}
