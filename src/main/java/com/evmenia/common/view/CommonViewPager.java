/*
 * Shows a list of image URLs as full-size pages in a ViewPager, with a row of dots that follows
 * the selected page. The URL list is copied at construction and not changed afterwards, so the
 * adapter's count stays fixed. Auto-play runs only after start() is called on an instance built
 * with autoPlay. play() reposts playTask, which turns one page and reposts itself; touches, attach
 * and detach cancel or restart that chain. The static dot helpers are shared with ImageCycleView.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.R;
import com.evmenia.common.UiTool;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片翻页: the pictures at imageUrls in a pager with a dot per picture, for the caller to add to a
 * FrameLayout. With autoPlay, start() turns a page every 3 s (held while a finger is down); a tap
 * on a picture is reported to the ClickIF.
 */
public class CommonViewPager extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long PLAY_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout dotGroup;
    private List<String> imageUrls;
    private boolean autoPlay;
    /**
     * Set by start(); until then play() posts nothing, even on attach or after a touch.
     */
    private boolean started;
    private ClickIF clickIF;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nothing to turn, and the task does not repost itself,
            // so the chain stops until play() runs again.
            if (imageUrls.size() > 1) {
                // Wraps from the last page to the first: with 3 pictures, page 2 goes to (2 + 1) %
                // 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size(), true);
                postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public CommonViewPager(Context context, List<String> imageUrls, boolean autoPlay) {
        this(context, imageUrls, autoPlay, null);
    }

    public CommonViewPager(Context context, List<String> imageUrls, boolean autoPlay, ClickIF clickIF) {
        super(context);
        // The copy keeps later edits by the caller from changing the page count the adapter
        // reports; null becomes an empty list.
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : new ArrayList<String>(imageUrls);
        this.autoPlay = autoPlay;
        this.clickIF = clickIF;

        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PicAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotGroup = addDotGroup(this);
        setDots(dotGroup, this.imageUrls.size());
        // The page listener is added only below, so the first dot has to be lit here.
        selectDot(dotGroup, 0);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(dotGroup, position);
            }
        });
    }

    /** A row for the dots at the bottom centre of parent (also used by ImageCycleView). */
    static LinearLayout addDotGroup(FrameLayout parent) {
        LinearLayout dotGroup = new LinearLayout(parent.getContext());
        dotGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dot row sits 8 dp above the bottom edge of parent.
        dotParams.bottomMargin = UiTool.dpToPx(parent.getContext(), 8);
        parent.addView(dotGroup, dotParams);
        return dotGroup;
    }

    /** One dot per page in dotGroup (replacing any before), shown only for more than one page. */
    static void setDots(LinearLayout dotGroup, int count) {
        dotGroup.removeAllViews();
        int size = UiTool.dpToPx(dotGroup.getContext(), 7);
        int margin = UiTool.dpToPx(dotGroup.getContext(), 4);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(dotGroup.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            dotGroup.addView(dot, lp);
        }
        // With a single picture its lone dot is hidden, in step with playTask, which does nothing
        // below two pages.
        dotGroup.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    /** 开始自动翻页 (only when made with autoPlay) */
    public void start() {
        started = true;
        play();
    }

    private void play() {
        // Cancelling first keeps one pending task at most, so repeated calls from attach and each
        // touch-up do not stack turns.
        removeCallbacks(playTask);
        if (autoPlay && started) {
            postDelayed(playTask, PLAY_DELAY);
        }
    }

    /**
     * Lights the dot at position and dims the rest; a position past the last dot lights none.
     */
    static void selectDot(LinearLayout dotGroup, int position) {
        for (int i = 0; i < dotGroup.getChildCount(); i++) {
            ((ImageView) dotGroup.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.banner_dot_focused : R.drawable.banner_dot_normal);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending turn so the page does not move under the user; up
            // or cancel restarts the full 3 s wait through play().
            removeCallbacks(playTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task here stops page turns while the view is off the window;
        // onAttachedToWindow posts it again.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, which is why instantiateItem returns the
            // view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // Each page is a new SimpleDraweeView made here, filled from its URL, and removed
            // again in destroyItem.
            imageView.setImageURI(Uri.parse(imageUrls.get(position)));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickIF != null) {
                        // position is the page index, which equals the URL's index in the copied
                        // list.
                        clickIF.onPagerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 点击图片 */
    public interface ClickIF {
        void onPagerClick(int position);
    }
}
