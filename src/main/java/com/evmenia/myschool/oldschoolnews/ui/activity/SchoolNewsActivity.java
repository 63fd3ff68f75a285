/*
 * Shows three school news lists (news, dynamics, notices) in one container and switches between
 * them with three tab labels. onCreate finds the views and builds the fragments in initView, wires
 * the label clicks in initEvent, then opens the news tab. Each click maps the label's view id to
 * an index from 0 to 2 for changeFragment. changeFragment turns every label black, turns the
 * chosen one blue, and commits a transaction that puts the chosen fragment in the container. The
 * three fragment instances are created once and reused on every tab switch.
 */
package com.evmenia.myschool.oldschoolnews.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.oldschoolnews.ui.fragment.DynamicFragment;
import com.evmenia.myschool.oldschoolnews.ui.fragment.NewsFragment;
import com.evmenia.myschool.oldschoolnews.ui.fragment.NoticeFragment;

public class SchoolNewsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_news;//新闻
    private TextView tv_dynamic;//动态
    private TextView tv_notice;//公告
    /**
     * Created once in initView and reused on each switch; changeFragment checks isAdded on these
     * same instances to choose between replace and show.
     */
    private NewsFragment fragment1;
    private DynamicFragment fragment2;
    private NoticeFragment fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldschoolnews_activity_school_news);
        // initView must run before initEvent and changeFragment, because both use the label and
        // fragment fields it assigns.
        initView();
        initEvent();
        // Index 0 opens the news tab, so the news label starts out blue.
        changeFragment(0);
    }

    private void initView() {
        fragment1 = new NewsFragment();
        fragment2 = new DynamicFragment();
        fragment3 = new NoticeFragment();
        tv_news = (TextView) findViewById(R.id.news_bt_newsinfo);
        tv_dynamic = (TextView) findViewById(R.id.news_bt_dynamicinfo);
        tv_notice = (TextView) findViewById(R.id.news_bt_noticeinfo);

        // 设置标题
        TextView tv_title = (TextView) findViewById(R.id.tv_common_title);
        tv_title.setText("新闻动态");
    }

    public void initEvent() {
        tv_news.setOnClickListener(this);
        tv_dynamic.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
    }

    /**
     * Index 0 is news, 1 is dynamics, 2 is notices. For any other value the labels are still reset
     * to black, and an empty transaction is committed.
     */
    public void changeFragment(int index) {
        reSetColor();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (index) {
            case 0:
                // replace removes the fragment now in the container, so that fragment is no longer
                // added. For example: news is shown at start, tapping dynamics replaces it, and
                // tapping news again takes this branch again. The show branch runs only while the
                // fragment is still in the container, for example when the current tab is tapped
                // again.
                if (!fragment1.isAdded()) {// 如果fragment还未被添加
                    transaction.replace(R.id.news_container, fragment1);
                    tv_news.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    transaction.show(fragment1);
                    tv_news.setTextColor(getResources().getColor(R.color.blue));
                }
                break;
            case 1:
                if (!fragment2.isAdded()) {// 如果fragment还未被添加
                    transaction.replace(R.id.news_container, fragment2);
                    tv_dynamic.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    transaction.show(fragment2);
                    tv_dynamic.setTextColor(getResources().getColor(R.color.blue));

                }
                break;
            case 2:
                if (!fragment3.isAdded()) {// 如果fragment还未被添加
                    transaction.replace(R.id.news_container, fragment3);
                    tv_notice.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    transaction.show(fragment3);
                    tv_notice.setTextColor(getResources().getColor(R.color.blue));

                }
                break;
        }
        // One commit covers whichever branch ran; a new transaction is begun on each call.
        transaction.commit();
    }


    // 隐藏所有fragment
    private void hideFragment(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
    }


    /**
     * Runs first in changeFragment so that afterwards only the chosen label is blue.
     */
    private void reSetColor() {
        tv_news.setTextColor(Color.BLACK);
        tv_dynamic.setTextColor(Color.BLACK);
        tv_notice.setTextColor(Color.BLACK);

    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view's id with the three label ids; a click from any other view
        // changes nothing.
        if (v.getId() == R.id.news_bt_newsinfo) {

            changeFragment(0);
        } else if (v.getId() == R.id.news_bt_dynamicinfo) {
            changeFragment(1);
        } else if (v.getId() == R.id.news_bt_noticeinfo) {

            changeFragment(2);
        }
    }


}
