/*
 * Hosts a two-page screen with a header showing the evaluated user's details and a tab bar kept in
 * step with a ViewPager. Each pager page is the window decor view of an embedded activity, Mypage1
 * for self scoring and Mypage2 for class scoring, started through a LocalActivityManager. The tabs
 * themselves only carry an EmptyActivity. The intent extras are copied into static fields that
 * both embedded pages read while they load. Tab changes move the pager, pager changes move the
 * tab, and the header is filled from the network reply with request id 1.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自评/班评Activity
 */
public class MyEvaluationActivity extends BaseActivity{
    private TabHost tabHost;
    private List<View> listViews;
    private LocalActivityManager manager = null;
    private ViewPager pager = null;
    private Intent intent;
    private Context context = null;
    /**
     * Static so Mypage2 can read it; 2 opens the screen on the class-score page, and Mypage2
     * disables its submit button when it is 1.
     */
    public static int pageType;
    private TextView name, departments, professional, the_class,tv_common_title;
    private SimpleDraweeView img_touxiang;
    /**
     * Static copies of the "id" and "card" extras, which both pages send as otherUserId and
     * otherCard.
     */
    public static String id_2;
    public static String card;
    private ArrayList<UserInfo> userInfos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.evaluation);
        // These three statics must be set before getView below, because starting Mypage1 and
        // Mypage2 runs their onCreate, which reads pageType, id_2 and card.
        pageType = getIntent().getIntExtra("pageType", 0);
        id_2 = getIntent().getStringExtra("id");
        card = getIntent().getStringExtra("card");
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText(MeasurementActivity.parentTypeName);
        pager = (ViewPager) findViewById(R.id.viewpager);
        name = (TextView) findViewById(R.id.name);
        departments = (TextView) findViewById(R.id.departments);
        professional = (TextView) findViewById(R.id.professional);
        the_class = (TextView) findViewById(R.id.the_class);
        img_touxiang = (SimpleDraweeView) findViewById(R.id.img_touxiang);
        listViews = new ArrayList<>();
        manager = new LocalActivityManager(this, true);
        // Moves the manager into the created state, passing the saved state, before any embedded
        // activity is started in getView.
        manager.dispatchCreate(savedInstanceState);
        context = this;

        tabHost = (TabHost) findViewById(R.id.tabhost);

        // Each page is started under id "A" or "B", matching the tab tags, and list order makes
        // Mypage1 pager index 0 and Mypage2 index 1.
        intent = new Intent(context, Mypage1.class);
        listViews.add(getView("A", intent));

        intent = new Intent(context, Mypage2.class);
        listViews.add(getView("B", intent));


        tabHost.setup();
        // setup(manager) lets tabs take intents as content; both tabs share one EmptyActivity
        // intent because the real page content lives in the pager.
        tabHost.setup(manager);

        Intent intent = new Intent(context, EmptyActivity.class);
        tabHost.addTab(tabHost.newTabSpec("A").setIndicator("自评分").setContent(intent));
        tabHost.addTab(tabHost.newTabSpec("B").setIndicator("班评分").setContent(intent));


        myPageAdapter = new MyPageAdapter(listViews);
        pager.setAdapter(myPageAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab in step when the user swipes; setCurrentTab in turn fires
                // onTabChanged below.
                tabHost.setCurrentTab(arg0);
            }
        });
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Restyles every tab, then maps tag "A" to page 0 and "B" to page 1; when the
                // pager already shows that page, setCurrentItem leaves it there, so the two
                // listeners do not call each other in a loop.
                updateTabStyle(tabHost);
                if ("A".equals(tabId)) {
                    pager.setCurrentItem(0);
                } else if ("B".equals(tabId)) {
                    pager.setCurrentItem(1);
                }
            }
        });
        // Selecting page 1 goes through onPageSelected, which switches the tab and restyles it;
        // for any other pageType the pager stays on page 0.
        if (pageType == 2) {
            pager.setCurrentItem(1);
        }
        // Applies the first styling, which is needed when no page change fired above.
        updateTabStyle(tabHost);
        setHandler();
        // Uses the card copied from the intent; the reply is handled by the handler created just
        // before.
        queryUserinfo(card);
    }

    /**
     * Posts the card with the stored password as token; 1 is the request id that handleMsg checks.
     */
    public void queryUserinfo(String card) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("CARD", card);
        NetParam np = new NetParam(this, "/aboutUserCherk/aboutUserInfoQuery",
                param, handler, 1);
        netConnect.addNet(np);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int id, String msg) {
                if (id == 1) {
                    Type type = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    ArrayList<UserInfo> data = (ArrayList<UserInfo>) JsonTool.paraseObject(msg, type);
                    userInfos.addAll(data);
                    // Only the first UserInfo fills the header. Major and grade are skipped when
                    // empty or the literal text "null", and the other fields are skipped when
                    // StringTool.isNotNull rejects them, so the layout's default text stays.
                    if (!"null".equals(userInfos.get(0).getMajorName()) && !TextUtils.isEmpty(userInfos.get(0).getMajorName())) {
                        professional.setText(userInfos.get(0).getMajorName());
                    }
                    if (!"null".equals(userInfos.get(0).getGradeName()) && !TextUtils.isEmpty(userInfos.get(0).getGradeName())) {
                        the_class.setText(userInfos.get(0).getGradeName());
                    }
                    if (StringTool.isNotNull(userInfos.get(0).getZhName())) {
                        name.setText(userInfos.get(0).getZhName());
                    }

                    if (StringTool.isNotNull(userInfos.get(0).unitName)) {
                        departments.setText(userInfos.get(0).unitName);
                    }

                    if (StringTool.isNotNull(userInfos.get(0).getAvatarUrl())) {
                        img_touxiang.setImageURI(Uri.parse(userInfos.get(0).getAvatarUrl()));
                    }
                }
            }

            @Override
            public void handleFirst() {

            }
        };
    }

    @Override
    protected void onDestroy() {
        Log.e("acitivyt0:", "onDestroy");
        this.finish();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Each finish reports RESULT_OK with no data to the caller.
        setResult(Activity.RESULT_OK, null);
        super.finish();
    }

    /**
     * Starts or brings up the embedded activity under the given id and returns its window's decor
     * view to be placed in the pager.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Runs on creation and on each tab change. It gives every tab the same background, an 18sp
     * italic title and a fixed 65 by 100 pixel size, then colours the current tab's title red and
     * the rest black.
     */
    public void updateTabStyle(TabHost host) {
        TabWidget widget = host.getTabWidget();
        for (int i = 0; i < widget.getChildCount(); i++) {
            View bg = widget.getChildAt(i);
            bg.setBackgroundResource(R.drawable.coursetable_corner_with_2dp);
            final TextView tv = (TextView) bg.findViewById(android.R.id.title);
            tv.setTextSize(18);
            tv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            host.getTabWidget().getChildAt(i).getLayoutParams().height = 100;
            host.getTabWidget().getChildAt(i).getLayoutParams().width = 65;
            if (host.getCurrentTab() == i) {
                tv.setTextColor(Color.rgb(255, 67, 66));
            } else {
                tv.setTextColor(Color.rgb(0, 0, 0));
            }
            // Setting a click listener on each tab view routes tab clicks to the pager by the
            // stored index 0 or 1; the pager listener then switches the tab.
            bg.setTag(i);
            bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    switch (index) {
                        case 0:
                            pager.setCurrentItem(0);
                            break;
                        case 1:
                            pager.setCurrentItem(1);
                            break;
                    }
                }
            });
        }
    }

    /* 定义一个布局适配器 */
    private MyPageAdapter myPageAdapter;

    /**
     * Serves the fixed list of prebuilt views by index; instantiateItem adds the view itself and
     * returns it as the key, so isViewFromObject compares by identity.
     */
    private class MyPageAdapter extends PagerAdapter {
        private List<View> list;

        private MyPageAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(list.get(arg1));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(list.get(arg1));
            return list.get(arg1);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes any data-set change rebuild every page instead of keeping
            // existing positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
}
