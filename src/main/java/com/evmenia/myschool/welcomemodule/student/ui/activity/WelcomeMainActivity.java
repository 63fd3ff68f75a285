/*
 * Hosts the current check-in step's fragment in R.id.container, with a slide-out side panel
 * listing every step and a progress view. onCreate sets the handler, queues the status-list
 * request, and tries to build a fragment from the intent extras: pageType 2 gives a web fragment
 * with className as its URL, anything else instantiates className by reflection. If no fragment
 * was installed, the first list reply fills the extras from the first schedule's redirectPage and
 * tries again. Fragments can swap content through changeContent and reload the list through
 * refreshUI.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonSelectDialog.ScreenInfo;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.WelcomeMainListAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.WelcomeBaseFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.X5WebViewForStudentFragment;
import com.evmenia.myschool.welcomemodule.student.ui.view.ProgressView;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeMainActivity extends BaseActivity implements View.OnClickListener {
    private ProgressView mProgressView;
    private ListView mListView;
    private LinearLayout leftView;
    private ImageView leftBtn;
    private WelcomeMainListAdapter mAdapter;
    private ArrayList<ScheduleModel> mSchedules = new ArrayList<ScheduleModel>();
    /**
     * true while the side panel is hidden; each tap on leftBtn flips it and runs the matching
     * animation.
     */
    private boolean isHide = true;
    /**
     * The panel's hidden offset, read from the layout in initView; hideMenu animates back to this
     * value.
     */
    private float mLeftViewTranslationX;
    private TextView titleText;
    /**
     * Taken once when the activity object is constructed and reused for every fragment
     * transaction.
     */
    private FragmentManager manager = getSupportFragmentManager();
    /**
     * Set once a fragment has been committed. It stops later list replies, including those from
     * refreshUI, from replacing the fragment through initDataFromNet.
     */
    private boolean isInit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomemodule_welcome_main);
        setHandler();
        getList();
        initFragmnet();
        // handleMsg uses mAdapter and mProgressView, which initView creates, so the reply to the
        // getList call above must not be handled before onCreate finishes.
        initView();
    }

    private void initFragmnet() {
        Fragment fragment = getFragment();
        if (null==fragment){
            return;
        }
        isInit=true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Allows the commit even after state has been saved, since this also runs from the network
        // callback through initDataFromNet.
        transaction.commitAllowingStateLoss();
    }

    public void setTitleText(String text) {
        // The view is looked up again on each call.
        titleText = (TextView) findViewById(R.id.welcome_title);
        titleText.setText(text);
    }

    private Fragment getFragment() {
        String className = getIntent().getStringExtra("className");
        Fragment fragment = null;
        // A missing pageType defaults to 1, which takes the reflective branch. When the activity
        // is started with no extras, as WelcomeStudentActivity does, className is null and
        // Class.forName(null) throws. The catch returns null, so isInit stays false.
        if (2 == getIntent().getIntExtra("pageType", 1)) {
            fragment = new X5WebViewForStudentFragment();
            ((X5WebViewForStudentFragment)fragment).setUrl(className);
        } else {
            try {
                // className has to be the fully qualified name of a Fragment subclass with a
                // public no-argument constructor. Lookup, construction and cast failures all end
                // in the catch.
                fragment = (Fragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        Bundle bundle = new Bundle();
        // flowId is forwarded to either kind of fragment as an argument.
        bundle.putString("flowId", getIntent().getStringExtra("flowId"));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getList() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("token", GlobalParams.getUserPassword());
        parmas.put("studentId", GlobalParams.getUserName());
        NetParam param = new NetParam(this, "/welcomebaseapi/get_remote_welcome_status_list", parmas, handler, 1);
        // Uses a new NetConnect rather than the inherited netConnect field.
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(param);
    }

    private void setHandler() {
        handler = new BaseHandler(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int msgType, String json) {
                CommonTool.showLog(msgType + json);
                closeProgress();
                switch (msgType) {
                    case 1:
                        ArrayList<ScheduleModel> list = (ArrayList<ScheduleModel>) JsonTool.paraseObject(json, new TypeToken<ArrayList<ScheduleModel>>() {
                        }.getType());
                        mSchedules.clear();
                        mSchedules.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // The progress view shows how many steps are complete each time the list
                        // arrives.
                        updateLeftView();
                        // Only when no fragment was installed from the intent is the first step
                        // used as the default page.
                        if (!isInit){
                            initDataFromNet();
                        }

                        break;
                }

            }
        };
    }

    private void initDataFromNet() {
        try {
            // With an empty list, get(0) throws and is caught. initFragmnet then runs with
            // unchanged extras and returns without installing anything.
            ScheduleModel schedule = mSchedules.get(0);
            JSONObject redirectPage = new JSONObject(schedule.getRedirectPage());
            String className = redirectPage.getString("andorid");
            // Writes into this activity's own intent so that getFragment, which reads only the
            // intent, picks the values up.
            getIntent().putExtra("className", className);
            getIntent().putExtra("pageType", redirectPage.optInt("pageType"));
            getIntent().putExtra("flowId", schedule.getFlowId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initFragmnet();
    }

    /**
     * Counts steps with status "3" as done; for example, 2 such steps out of 5 call setPercent(2,
     * 5, screenWidth).
     */
    private void updateLeftView() {
        int flag = 0;
        for (ScheduleModel schedule : mSchedules) {
            if (schedule.getScheduleStatus().equals("3")) {
                flag++;
            }
        }
        mProgressView.setPercent(flag, mSchedules.size(), new ScreenInfo(this).getWidth());
    }

    public void back(View v) {
        finish();
    }

    private void initView() {
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        leftView = (LinearLayout) findViewById(R.id.leftview);
        mProgressView = (ProgressView) findViewById(R.id.progressView);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new WelcomeMainListAdapter(this, mSchedules);
        mListView.setAdapter(mAdapter);
        leftBtn.setOnClickListener(this);
        mLeftViewTranslationX = leftView.getTranslationX();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftBtn) {
            if (isHide) {
                isHide = false;
                showMenu();
            } else {
                isHide = true;
                hideMenu();
            }
        }
    }

    private void hideMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides the panel back to its hidden offset. play(...).before(...) moves the button only
        // after the panel finishes. setDuration applies to each child animation, so hiding takes
        // about 1000 ms in total.
        ObjectAnimator set = ObjectAnimator.ofFloat(leftView, "translationX", mLeftViewTranslationX);
        ObjectAnimator set1 = ObjectAnimator.ofFloat(leftBtn, "translationX", 0);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The button icon and the progress view change only once the panel is fully
                // hidden.
                leftBtn.setBackgroundResource(R.drawable.btn_welcomemodule_main_show);
                mProgressView.show(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet.play(set).before(set1);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void showMenu() {
        // Showing is the reverse of hiding: the progress view and icon change first, then the
        // panel and button animate together for 500 ms.
        mProgressView.show(true);
        leftBtn.setBackgroundResource(R.drawable.btn_welcomemodule_main_hide);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator set = ObjectAnimator.ofFloat(leftView, "translationX", mLeftViewTranslationX, 0);
        // Shifts the button left by half its measured width using integer division; for example, a
        // width of 81 gives -40.
        ObjectAnimator set1 = ObjectAnimator.ofFloat(leftBtn, "translationX", 0, -leftBtn.getMeasuredWidth() / 2);
        animatorSet.play(set).with(set1);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * A null bundle is replaced by an empty one, so setArguments never receives null. Plain
     * commit() throws IllegalStateException if it is called after the activity's state has been
     * saved.
     */
    public void changeContent(WelcomeBaseFragment fragment, Bundle bundle) {
        Bundle data = new Bundle();
        if (bundle != null) {
            data = bundle;
        }
        fragment.setArguments(data);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Re-requests the list. With isInit already true, only the panel and progress update and the
     * current fragment stays.
     */
    public void refreshUI(){
        getList();
    }

}
