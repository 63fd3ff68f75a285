/*
 * Hosts two swipeable pages behind a pair of radio buttons: a ResultFragment at index 0 and a
 * RecordingFragment at index 1. The fragment list is handed to the pager adapter, and initListener
 * wires two listeners that keep the checked button and the current page in step in both
 * directions. The RecordingFragment receives "type" 2 and "rsCode" 2 as arguments. The default
 * check of rb1 happens before the radio listener exists, so it does not move the pager, which
 * starts at page 0 anyway.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系院查询 评价结果主界面
 */

public class ResultCollegeActivity extends BaseActivity {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    // viewpager的adapter
    private EvaluationFragmentViewPagerAdapter viewPagerAdapter;

    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_result_activity);
        ((TextView) findViewById(R.id.tv_common_title)).setText("评价结果");
        viewPager = (ViewPager) findViewById(R.id.eln_result_vp);
        radioGroup = (RadioGroup) findViewById(R.id.eln_result_rg);
        fragments = new ArrayList<>();
        // A limit of 2 covers both pages of this two-page pager, so neither page is dropped when
        // the user switches away, and its loaded content survives.
        viewPager.setOffscreenPageLimit(2);
        ResultFragment resultFragment = new ResultFragment();
        RecordingFragment recordingFragment = new RecordingFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 2);
        mBundle.putInt("rsCode", 2);
        recordingFragment.setArguments(mBundle);
        // The add order fixes the page index: the result list is page 0 (rb1) and the record list
        // is page 1 (rb2), and both listeners rely on that mapping.
        fragments.add(resultFragment);
        fragments.add(recordingFragment);
        viewPagerAdapter = new EvaluationFragmentViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);

        // 默认选中第一个RadioButton
        radioGroup.check(R.id.eln_result_rb1);
        // 初始化监听器
        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        /**
         * RadioGroup切换监听器
         */
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // Each branch acts only when the pager is not already on the wanted page.
                        // When onPageSelected below checks a button, this listener fires again but
                        // finds the pager in place and does nothing, so the two listeners never
                        // loop.
                        if (viewPager.getCurrentItem() != 0
                                && radioGroup.getCheckedRadioButtonId() == R.id.eln_result_rb1) {
                            viewPager.setCurrentItem(0);

                        } else if (viewPager.getCurrentItem() != 1
                                && radioGroup.getCheckedRadioButtonId() == R.id.eln_result_rb2) {
                            viewPager.setCurrentItem(1);
                        }
                    }
                });

        /**
         * ViewPager切换监听器
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This mirrors the radio listener: a swipe to page 0 or 1 checks rb1 or rb2 only
                // if that button is not already checked, which stops the change from bouncing
                // back.
                if (viewPager.getCurrentItem() == 0
                        && radioGroup.getCheckedRadioButtonId() != R.id.eln_result_rb1) {
                    radioGroup.check(R.id.eln_result_rb1);
                } else if (viewPager.getCurrentItem() == 1
                        && radioGroup.getCheckedRadioButtonId() != R.id.eln_result_rb2) {
                    radioGroup.check(R.id.eln_result_rb2);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
}
