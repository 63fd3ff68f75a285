/*
 * Hosts three tab fragments in a single container and switches between them by hiding the visible
 * fragment and then adding or showing the chosen one, so a hidden fragment keeps its views and
 * state. onCreate inflates the layout and calls initview. initview binds the bottom-bar views,
 * attaches a click listener to each tab row, and finds fragments the fragment manager restored by
 * their class-name tags. It adds faXianFragment if that fragment is not attached yet. Both tab
 * clicks and successful activity results go through addOrShowFragment, which needs currentFragment
 * to name the fragment on screen. Each of these paths then repaints all three icons and labels.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.fagment.FaXianFragment;
import com.evmenia.myschool.corporation.fagment.MyFragment;
import com.evmenia.myschool.corporation.fagment.SheTuanFragment;

/**
 * 社团主面板Activity
 * 用于管理和切换发现、社团、我的等Fragment
 *
 */
public class CorporationMain extends BaseActivity {

    // 返回后显示发现界面的请求码
    public static final int FAXIN_VALUE = 1011;

    // 返回后显示社团界面的请求码
    public static final int MYCORPORATION_VALUE = 1012;

    // 发现Fragment
    private Fragment faXianFragment;

    // 直接进入本社团Fragment
    private Fragment sheTuanFragment;

    // 我的社团Fragment
    private Fragment myFragment;

    // 当前正在使用的Fragment
    private Fragment currentFragment;

    /**
     * 按钮转换引用
     * */
    // 发现按钮
    private ImageView btn_tab_bottom_faxian;
    // 社团按钮
    private ImageView btn_tab_bottom_shetuan;
    // 我的按钮
    private ImageView btn_tab_bottom_my;

    // 发现Linear
    private LinearLayout lin_faxian;
    // 社团Linear
    private LinearLayout lin_shetuan;
    // 我的Linear
    private LinearLayout lin_my;

    // 发现TextView
    private TextView tv_bottom_faxian;
    // 社团TextView
    private TextView tv_bottom_shetuan;
    // 我的TextView
    private TextView tv_bottom_my;

    /**
     * setContentView must run before initview, because initview looks up every view by id in the
     * inflated layout and would get null views otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporationmain);
        initview();
    }

    /**
     * 初始化
     * 获取控件setOnClick等
     */
    private void initview() {

        // Linear layout
        lin_faxian = (LinearLayout) findViewById(R.id.lin_faxian);
        // Each tab is driven by three views that share a prefix: the clickable row, its icon and
        // its label.
        lin_shetuan = (LinearLayout) findViewById(R.id.lin_shetuan);
        lin_my = (LinearLayout) findViewById(R.id.lin_my);

        // bottom button
        btn_tab_bottom_faxian = (ImageView) findViewById(R.id.btn_tab_bottom_faxian);
        btn_tab_bottom_shetuan = (ImageView) findViewById(R.id.btn_tab_bottom_shetuan);
        btn_tab_bottom_my = (ImageView) findViewById(R.id.btn_tab_bottom_my);

        // textView
        tv_bottom_faxian = (TextView) findViewById(R.id.tv_bottom_faxian);
        tv_bottom_shetuan = (TextView) findViewById(R.id.tv_bottom_shetuan);
        tv_bottom_my = (TextView) findViewById(R.id.tv_bottom_my);

        // set listener onClick
        lin_faxian.setOnClickListener(new MyOnClickListener());
        // Each row gets its own listener instance, but all three instances run the same id
        // dispatch in MyOnClickListener.
        lin_shetuan.setOnClickListener(new MyOnClickListener());
        lin_my.setOnClickListener(new MyOnClickListener());

        // Fragments restored after the activity is recreated are found again by tag.
        faXianFragment = getSupportFragmentManager().findFragmentByTag(FaXianFragment.class.getName());
        // After the activity is recreated, the fragment manager may already hold these fragments.
        // Without this lookup, new copies would be stacked on top of the restored ones.
        sheTuanFragment = getSupportFragmentManager().findFragmentByTag(SheTuanFragment.class.getName());
        myFragment = getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        // Takes whichever restored fragment is not hidden as the current one. If several are
        // visible, the last one in the order faXian, sheTuan, my wins. On a fresh start all three
        // are null, so currentFragment is not set here.
        for (Fragment f : new Fragment[] {faXianFragment, sheTuanFragment, myFragment}) {
            if (f != null && !f.isHidden()) currentFragment = f;
        }

        // On a fresh start, faXianFragment is created and added under its class name. That is the
        // same tag the lookup above searches for, so after recreation it is found again rather
        // than added twice.
        if (faXianFragment == null) faXianFragment = new FaXianFragment();
        // If the fragment was restored and is already added, currentFragment keeps the visible
        // fragment that the loop found instead of being forced back to faXianFragment.
        if (!faXianFragment.isAdded()) {
            // commit() schedules the transaction rather than running it at once. currentFragment
            // is therefore updated before the fragment is actually attached.
            getSupportFragmentManager().beginTransaction().add(R.id.corporationmain, faXianFragment, FaXianFragment.class.getName()).commit();
            currentFragment = faXianFragment;
        }

    }

    /**
     * 切换面板Fragment
     * 新建Fragment或显示选用的Fragment
     *
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // 如果点击当前Fragment对应的按钮，不做任何操作
        if (currentFragment == fragment) return;

        // 添加或显示Fragment
        if (!fragment.isAdded()) {
            // Fragment being shown for the first time: hide the current one and add the new one
            // under its class-name tag. initview relies on that tag to find the fragment after
            // recreation.
            transaction
                    .hide(currentFragment)
                    .add(R.id.corporationmain,fragment, fragment.getClass().getName())
                    .commit();
        } else {
            // Fragment already attached: only the visibility is toggled, so its view hierarchy and
            // data are reused without being rebuilt.
            transaction
                    .hide(currentFragment)
                    .show(fragment)
                    .commit();
        }

        // 当前Fragment切换为选用的Fragment
        currentFragment = fragment;
    }


    /**
     * Only RESULT_OK with FAXIN_VALUE or MYCORPORATION_VALUE switches tabs. Any other code, and
     * the 我的 tab, is never selected from here. super is called first in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both codes are logged before any filtering, so results this method ignores still show up
        // in the log.
        CommonTool.showLog("CorporationMain requestCode ---------------- " +requestCode);
        CommonTool.showLog("CorporationMain resultCode ---------------- " +resultCode);

        // 仅处理成功返回的结果
        if (resultCode == RESULT_OK) {

            // 当是显示发现界面操作时
            if (requestCode == FAXIN_VALUE) {
                // 如果发现Fragment为null 则新建一个
                if (faXianFragment == null) faXianFragment = new FaXianFragment();

                // 添加或显示Fragment
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), faXianFragment);

                /**
                 * 设置当前正在使用的Fragment对应的按钮颜色
                 * 文字颜色
                 */
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_faxian1));
                // Only the active tab gets the drawable ending in 1 and a highlight colour. The
                // other two are reset, so each branch writes all six views and no earlier
                // highlight is left behind.
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_shetuan));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_my));

                // The faXian tab is highlighted in green; the other labels go back to gray07.
                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.green));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));
            }

            // 当是显示社团界面操作时
            else if (requestCode == MYCORPORATION_VALUE) {
                // 如果社团Fragment为null 则新建一个
                if (sheTuanFragment == null) sheTuanFragment = new SheTuanFragment();

                // 显示该Fragment
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), sheTuanFragment);

                /**
                 * 设置当前正在使用的Fragment对应的按钮颜色
                 * 文字颜色
                 */
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_faxian));
                // Same repaint pattern as the faXian branch, with sheTuan as the active tab.
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_shetuan1));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.gray07));
                // The sheTuan tab's highlight colour is red1, the same as the click path uses.
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.red1));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));
            }

        }
    }

    /**
     * 按钮监听器实现
     *
     */
    class MyOnClickListener implements View.OnClickListener {

        /**
         * Dispatches on the clicked row's id. An id that matches none of the three rows does
         * nothing. Each branch creates its fragment lazily, switches to it, then repaints the bar.
         */
        @Override
        public void onClick(View v) {

            // 当点击发现界面对应的按钮操作
            if (v.getId() == R.id.lin_faxian) {
                // 如果发现Fragment为null 则新建一个
                if (faXianFragment == null) faXianFragment = new FaXianFragment();

                // 显示该Fragment
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), faXianFragment);

                /**
                 * 设置当前正在使用的Fragment对应的按钮颜色
                 * 文字颜色
                 */
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_faxian1));
                // Icons and colours here match the FAXIN_VALUE branch of onActivityResult. Both
                // places must be changed together to stay consistent.
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_shetuan));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.green));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));
            }

            // 当点击社团界面对应的按钮操作
            else if (v.getId() == R.id.lin_shetuan) {
                // 如果直接进入本社团Fragment为null 则新建一个
                if (sheTuanFragment == null) sheTuanFragment = new SheTuanFragment();
                // 显示该Fragment
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), sheTuanFragment);

                /**
                 * 设置当前正在使用的Fragment对应的按钮颜色
                 * 文字颜色
                 */
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_faxian));
                // Same drawables and colours as the MYCORPORATION_VALUE branch of
                // onActivityResult.
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_shetuan1));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.red1));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));

            }

            // 当点击我的界面对应的按钮操作
            else if (v.getId() == R.id.lin_my) {
                // 如果我的Fragment为null 则新建一个
                if (myFragment == null) myFragment = new MyFragment();

                // 显示该Fragment
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), myFragment);

                /**
                 * 设置当前正在使用的Fragment对应的按钮颜色
                 * 文字颜色
                 */
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_faxian));
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_shetuan));
                // The my tab can be selected only from this listener, because onActivityResult has
                // no branch for it.
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.bbs_im_my1));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.gray07));
                // Each tab has its own highlight colour: green for faXian, red1 for sheTuan and
                // blue02 for my.
                tv_bottom_my.setTextColor(getResources().getColor(R.color.blue02));
            }
        }
    }
}
