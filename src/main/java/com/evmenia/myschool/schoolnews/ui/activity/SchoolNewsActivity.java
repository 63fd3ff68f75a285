/*
 * Shows a news list and a notice list as two fragments that take turns in one container, switched
 * by two tab buttons whose clicks all go through onClick to changeFragment. onCreate must run
 * initView before changeFragment, because changeFragment uses the fragments that initView creates.
 * In some app packages a top-right icon is also wired. Tapping it opens a popup whose two rows,
 * supplied by RightMoreAdapter, open the notice-creation screen or the screen listing the user's
 * own notices.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.ui.adapter.RightMoreAdapter;
import com.evmenia.myschool.schoolnews.ui.fragment.NewsFragment;
import com.evmenia.myschool.schoolnews.ui.fragment.NoticeFragment;

/*
*@Description 新闻公告activity
*/
public class SchoolNewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in initView and reused for every switch, so the same instance is put back into
     * the container after being replaced out.
     */
    private NewsFragment fragment1;
    private NoticeFragment fragment3;

    /**
     * Stays null unless initView wires it, so onClick can reach the popup only when it was set.
     */
    private ImageView rightView;
    private RightMoreAdapter rightAdapter;  //右切换点击的adapter
    /**
     * Built on the first tap of the icon and reused on later taps.
     */
    private PopupWindow popupRightWindow;  //右切换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolnews_school_news);
        initView();
        initEvent();
        // The screen opens on the news tab.
        changeFragment(0);
    }

    private void initView() {
        fragment1 = new NewsFragment();
        fragment3 = new NoticeFragment();
        ((TextView) findViewById(R.id.tv_common_title)).setText("新闻动态");

        // The more button is wired only in the apps whose package name is one of these. Otherwise
        // rightView stays null and the popup can never be opened.
        if (StringTool.isNotNull(getPackageName()) && ("com.dalraria.evmenia".equals(getPackageName())
                || "com.xn.evmenia".equals(getPackageName()))) {
            rightView = (ImageView) findViewById(R.id.iv_add_channel);
            rightView.setImageDrawable(getResources().getDrawable(R.drawable.btn_right_more));
            rightView.setOnClickListener(this);
        }
    }

    public void initEvent() {
        findViewById(R.id.news_bt_newsinfo).setOnClickListener(this);
        findViewById(R.id.news_bt_noticeinfo).setOnClickListener(this);
    }

    /**
     * Position 0 shows the news, 1 the notices. On first use a fragment is added by replace, and
     * after that it is only shown.
     */
    public void changeFragment(int position) {
        reSetColor();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment sits in the container, so switching tabs takes the
        // other fragment out, its isAdded turns false, and the next switch back replaces again.
        // With news shown, tapping notices puts fragment3 in place of fragment1, and tapping news
        // then puts fragment1 back in place of fragment3. The show branch runs only when the
        // chosen tab is already in the container.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 检查当前状态
        if (position == 0) {
            // 选中第一个fragment
            if (!fragment1.isAdded()) {
                // 如果fragment不存在添加并显示出来
                transaction.replace(R.id.news_container,fragment1);
            } else {
                // 只是显示出来
                transaction.show(fragment1);
            }
        } else if (position == 1) {
            // Same add-or-show choice as the news branch, for the notice fragment.
            if (!fragment3.isAdded()) {
                transaction.replace(R.id.news_container, fragment3);
            } else {
                transaction.show(fragment3);
            }
        }

        // A position other than 0 or 1 commits an empty transaction and leaves the screen
        // unchanged.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
    }

    @Override
    public void onClick(View v) {
        // Only rightView is given this id as a click target, and it is wired only in the packages
        // checked in initView.
        if (v.getId() == R.id.iv_add_channel) {   //右边更多选择
            initRightPopWindow();
        } else if (v.getId() == R.id.news_bt_newsinfo) {
            changeFragment(0);
        } else if (v.getId() == R.id.news_bt_noticeinfo) {
            changeFragment(1);
        }
    }

    private void hideRightView(boolean b) {
    }


    /**
     * Builds the popup on first use, anchored on rightView, fills its list with a new
     * RightMoreAdapter and drops it down below the icon.
     */
    private void initRightPopWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_course_title_popups, null);
        if (popupRightWindow == null) {
            popupRightWindow = new PopupWindow(rightView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupRightWindow.setContentView(contentView);
        }
        ListView lv_title = (ListView) contentView.findViewById(R.id.title_lists);
        rightAdapter = new RightMoreAdapter(this);
        lv_title.setAdapter(rightAdapter);
        lv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row indexes follow the label order in RightMoreAdapter: 0 is the publish-notice
                // row, 1 the my-posts row.
                if (position == 0) {
                    startActivity(new Intent(SchoolNewsActivity.this, NoticeCreateActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(SchoolNewsActivity.this, NoticeByMeActivity.class));
                }

                // The popup closes after a tap on any row.
                popupRightWindow.dismiss();
            }
        });

        // A background drawable together with focusability lets a touch outside the popup or the
        // back key close it.
        popupRightWindow.setBackgroundDrawable(new BitmapDrawable());
        popupRightWindow.setFocusable(true);
        // Centres the popup under the icon. With a popup 200 px wide and an icon 48 px wide, xPos
        // is 100 - 24 = 76, so the popup's left edge moves 76 px left of the icon's left edge and
        // both centres line up.
        int xPos = popupRightWindow.getWidth() / 2 - (rightView.getWidth() / 2);
        popupRightWindow.showAsDropDown(rightView, -xPos, 0);
    }

    private void reSetColor() {
    }
}
