/*
 * Shows two tabs over a ViewPager, holding MyPostFragment and MyPostReplyFragment in that order. A
 * progress view is shown during setup and stays up until an event tagged MyPostMainActivity
 * arrives. The activity registers with EventBus in onCreate and unregisters in onDestroy, so the
 * subscriber is not called after the activity is gone.
 */
package com.evmenia.myschool.corporation.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Activity用来显示我的主贴和回帖按钮的页面
 *
 */
public class MyPostMainActivity extends BaseActivity {

    private FragmentViewPagerAdapter adapter;

    private ViewPager pager;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_my_post_main_activity);
        // Registers before initFragment creates the fragments, so the event from the main-post
        // fragment cannot arrive before this subscriber is registered.
        EventBus.getDefault().register(this);
        initView();
        initFragment();
    }

    private void initView() {
        // Only closePro hides this progress view, and it runs when the main-post fragment's
        // response arrives.
        showProgress();
        ((TextView)(findViewById(R.id.tv_common_title))).setText("我的帖子");
        tabLayout = (TabLayout) findViewById(R.id.bbs_my_post_tab);
        pager = (ViewPager) findViewById(R.id.bbs_my_post_pager);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initFragment() {
        List<Fragment> list = new ArrayList<>();

        MyPostFragment postFragment = new MyPostFragment();
        MyPostReplyFragment replyFragment = new MyPostReplyFragment();

        list.add(postFragment);
        list.add(replyFragment);

        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);

        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        // Tab titles are set by index, and the indices follow the order the fragments were added
        // to the list in initFragment: 0 is the post list and 1 is the reply list.
        tabLayout.getTabAt(0).setText("主贴");
        tabLayout.getTabAt(1).setText("回帖");
    }

    /**
     * Among these files, only MyPostFragment posts this tag. The boolean argument is not used.
     */
    @Subscriber(tag = "MyPostMainActivity")
    private void closePro(boolean state) {
        closeProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
