/*
 * Hosts the campus card screen. onCreate inflates the layout, sets the shared title bar text, then
 * places a CampusCardFragment into the news_container view, which supplies the menu. The title
 * bar's button callback closes the activity.
 */
package com.evmenia.myschool.newcampuscard.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.fragment.CampusCardFragment;

public class CampusCardMainActivity extends BaseActivity {


    private CampusCardFragment ccFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_card_main);
        initView();
        initFragment();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("校园卡");
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ccFragment = new CampusCardFragment();
        // Uses replace rather than add, so any fragment already in news_container is swapped out
        // instead of stacked beneath the new one.
        transaction.replace(R.id.news_container,ccFragment);
        transaction.commit();
    }
    public void titlebuttonclick(View view) {
        finish();
    }
}
