/*
 * Hosts the bottom tab bar and swaps the school and user fragments into one container, gating the
 * friend and user tabs on a stored login token. On create it finds the views, registers the saved
 * username as the push alias, attaches listeners, selects tab 0, builds the response handler and
 * then asks the server about phone binding for the stored token. The handler's answer either
 * records a status in preferences or, for other package builds, sends the user to phone
 * verification and closes this screen. The resume and pause hooks report page start and end to
 * Umeng analytics.
 */
package com.xn.evmenia.ui.activity.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.myfriend.ui.fragment.MyFrientFragment;
import com.umeng.analytics.MobclickAgent;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.login.PhoneVerificationActivity;
import com.xn.evmenia.ui.fragment.MySchoolFragment;
import com.xn.evmenia.ui.fragment.MyUserFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private FragmentManager fragmentManager;
    private MySchoolFragment mySchoolFragment = new MySchoolFragment();
    private MyFrientFragment myFrientFragment = new MyFrientFragment();
    private MyUserFragment myUserFragment = new MyUserFragment();
    /**
     * The tab containers receive clicks; the image and text views beside them only show which tab
     * is selected.
     */
    LinearLayout tab_bottom_myschool, tab_bottom_myfriend, tab_bottom_myuser;
    ImageView btn_tab_bottom_myschool, btn_tab_bottom_myfriend,
            btn_tab_bottom_self;
    TextView tv_bottom_myschool, tv_bottom_myfriend, tv_bottom_self;
    /**
     * Starts at -1 so that the first setTabSelection(0) is not skipped by its same-index check.
     */
    private int currIndex = -1;
    int checkNum;
    private ProgressDialog mProgressDialog;
    String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Logs the package name, which also selects the build-specific branches in the handler and
        // in onClick.
        Log.d("nangua", "报名: " + getPackageName());
        Log.d("nangua", "类名: " + getLocalClassName());
        initView();
        // Read here before the push setup; the same field is logged again inside the callback.
        username = SharedPreferencesConfig.getStringConfig(this, "username");
        // The push alias is set only when a non-empty username is stored; otherwise no push call
        // is made.
        if (StringTool.isNotNull(username)) {
            CommonTool.showLog(" username ---- " + username);
            JPushInterface.setAliasAndTags(MainActivity.this, username, null, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    String logs;
                    // The callback only logs. Code 0 is treated as success, 6002 as a timeout and
                    // any other code as a failure with its number; nothing retries.
                    switch (i) {
                        case 0:
                            logs = "设置 alias 成功";
                            break;
                        case 6002:
                            logs = "设置别名超时，请稍后再试";
                            break;
                        default:
                            logs = "设置别名失败，错误编码为 = " + i;
                            break;
                    }
                    CommonTool.showLog("logs ---- " + logs + " username ---- " + username);
                }
            });
        }
        // setListener needs the views found by initView, and fragmentManager must be set before
        // setTabSelection uses it.
        setListener();
        fragmentManager = getFragmentManager();
        setTabSelection(0);
        // setHandler has to run before checkYzBdData, because NetParam is built with the handler
        // field as it is at that moment.
        setHandler();
        checkYzBdData();
    }

    /**
     * 验证绑定手机号
     */
    private void checkYzBdData() {
        CommonTool.showLog("验证绑定手机号——结果detail --- " + 0);
        mProgressDialog = UiTool.showProgress(this, mProgressDialog);
        Map<String, String> map = new HashMap<String, String>();
        // Sends the stored token; the reply is dispatched to the handler as type 6.
        map.put("token", SharedPreferencesConfig.getStringConfig(this, "token"));
        NetParam netParam = new NetParam(this, "/appuserloginapi/yzbdLogin", map, handler, 6);
        new NetConnect().addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            // Only type 6, the phone-binding check, is handled; other types reach only the base
            // handler.
            public void handleMsg(int type, String WebStr) {
                super.handleMsg(type, WebStr);
                switch (type) {
                    case 6:
                        CommonTool.showLog("验证绑定手机号——结果detail --- " + WebStr);
                        try {
                            JSONObject jsonObject = new JSONObject(WebStr);
                            int isSuccess = jsonObject.optInt("isSuccess");
                            jsonObject.optString("message");
                            // An isSuccess of 0, or a missing or non-numeric field (which optInt
                            // reads as 0), ends handling with no change.
                            if (isSuccess == 0) {
                                return;
                            } else {
                                // These two package names only record the status. Every other
                                // package acts on status 3 by opening PhoneVerificationActivity
                                // and finishing this activity so it is not left behind in the back
                                // stack.
                                if (getPackageName().equals("com.xn.evmenia") ||
                                        getPackageName().equals("com.dalraria.evmenia")) {
                                    if (isSuccess == 3) {
                                        // Status 3 is downgraded to 2 when no bindingPhone is
                                        // stored. Example: a reply of 3 with an empty bindingPhone
                                        // saves isSuccessXN = 2, the same reply with a stored
                                        // phone saves 3, and a reply of 1 saves nothing.
                                        if (TextUtils.isEmpty(SharedPreferencesConfig.getStringConfig(MainActivity.this, "bindingPhone"))) {
                                            isSuccess = 2;
                                        }
                                        // The status is stored under isSuccessXN; this activity
                                        // itself never reads it back.
                                        SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN", isSuccess);
                                    }
                                    return;
                                } else {
                                    if (isSuccess == 3) {
                                        Intent intent1 = new Intent(MainActivity.this, PhoneVerificationActivity.class);
                                        startActivity(intent1);
                                        finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Dismisses the dialog that checkYzBdData opened, guarding against a null or
                // already closed dialog.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    UiTool.closeProgress(mProgressDialog);
                }
            }
        };
    }

    public void initView() {
        tab_bottom_myschool = (LinearLayout) findViewById(R.id.tab_bottom_myschool);
        tab_bottom_myfriend = (LinearLayout) findViewById(R.id.tab_bottom_myfriend);
        tab_bottom_myuser = (LinearLayout) findViewById(R.id.tab_bottom_myuser);
        btn_tab_bottom_myschool = (ImageView) findViewById(R.id.btn_tab_bottom_myschool);
        btn_tab_bottom_myfriend = (ImageView) findViewById(R.id.btn_tab_bottom_myfriend);
        btn_tab_bottom_self = (ImageView) findViewById(R.id.btn_tab_bottom_self);
        tv_bottom_myschool = (TextView) findViewById(R.id.tv_bottom_myschool);
        tv_bottom_myfriend = (TextView) findViewById(R.id.tv_bottom_myfriend);
        tv_bottom_self = (TextView) findViewById(R.id.tv_bottom_self);
    }

    public void setListener() {
        tab_bottom_myschool.setOnClickListener(this);
        tab_bottom_myfriend.setOnClickListener(this);
        tab_bottom_myuser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The school tab has no login gate.
            case R.id.tab_bottom_myschool:
                // Every successful selection first greys all tabs, then highlights the chosen icon
                // and label in rgb(0, 190, 234).
                resetTabBtn();
                btn_tab_bottom_myschool.setImageResource(R.drawable.ico_tab_wddx_press);
                tv_bottom_myschool.setTextColor(Color.rgb(0, 190, 234));
                setTabSelection(0);
                break;
            case R.id.tab_bottom_myfriend:
                // The friend and user tabs need a stored token. Without one, a login screen opens
                // and the current tab stays selected. For "com.xnzf.evmenia" the login is the
                // SSO page in X5WebViewActivity with type "1". Other packages use LoginActivity.
                if (StringTool.isNotNull(SharedPreferencesConfig.getStringConfig(this, "token"))) {
                    resetTabBtn();
                    btn_tab_bottom_myfriend.setImageResource(R.drawable.ico_tab_wdpy_press);
                    tv_bottom_myfriend.setTextColor(Color.rgb(0, 190, 234));
                    // Index 1 is passed here; setTabSelection shows a toast for it instead of a
                    // fragment.
                    setTabSelection(1);
                } else {
                    if (getPackageName().equals("com.xnzf.evmenia")) {
                        Intent intent = new Intent(this, X5WebViewActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("url", "https://sso.campus.example/cas/login?service=http://portal.campus.example/Approve/api/Login");
                        startActivity(intent);
                    } else {
                        Intent intentMyFriend = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intentMyFriend);
                    }
                }
                break;
            case R.id.tab_bottom_myuser:
                // Uses the same token gate and login routing as the friend tab.
                if (StringTool.isNotNull(SharedPreferencesConfig.getStringConfig(this, "token"))) {
                    resetTabBtn();
                    btn_tab_bottom_self.setImageResource(R.drawable.ico_tab_wd_press);
                    tv_bottom_self.setTextColor(Color.rgb(0, 190, 234));
                    setTabSelection(2);
                } else {
                    if (getPackageName().equals("com.xnzf.evmenia")) {
                        Intent intent = new Intent(this, X5WebViewActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("url", "https://sso.campus.example/cas/login?service=http://portal.campus.example/Approve/api/Login");
                        startActivity(intent);
                    } else {
                        Intent intentMyUser = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intentMyUser);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores all three tabs to their unpressed icons and the grey label colour rgb(160, 166,
     * 172).
     */
    public void resetTabBtn() {
        btn_tab_bottom_myschool.setImageResource(R.drawable.ico_tab_wddx_unpress);
        tv_bottom_myschool.setTextColor(Color.rgb(160, 166, 172));
        btn_tab_bottom_myfriend.setImageResource(R.drawable.ico_tab_wdpy_unpress);
        tv_bottom_myfriend.setTextColor(Color.rgb(160, 166, 172));
        btn_tab_bottom_self.setImageResource(R.drawable.ico_tab_wd_unpress);
        tv_bottom_self.setTextColor(Color.rgb(160, 166, 172));
    }

    /**
     * Selects tab index 0, 1 or 2 by hiding every fragment and then showing the chosen one, all in
     * a single transaction. Any other value only hides.
     */
    private void setTabSelection(int index) {
        // Tapping the active tab again changes nothing here, although onClick has already redrawn
        // its highlight.
        if (currIndex == index) {
            return;
        }
        currIndex = index;
        // 开启一个Fragment事务
        FragmentTransaction transaction = null;
        transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);
        switch (index) {
            case 0:
                if (!mySchoolFragment.isAdded()) {
                    // replace removes whatever fragment sits in R.id.content. Switching between
                    // the school and user tabs therefore detaches the other fragment, and that
                    // fragment is added again the next time it is selected.
                    transaction.replace(R.id.content, mySchoolFragment);
                }
                transaction.show(mySchoolFragment);
                break;
            case 1:
                UiTool.showToast(this, "敬请期待！");
                break;
            case 2:
                if (!myUserFragment.isAdded()) {
                    transaction.replace(R.id.content, myUserFragment);
                }
                transaction.show(myUserFragment);
                break;
        }
        // A single commit applies the hides, the replace and the show together.
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mySchoolFragment != null) {
            transaction.hide(mySchoolFragment);
        }
        if (myFrientFragment != null) {
            transaction.hide(myFrientFragment);
        }
        if (myUserFragment != null) {
            transaction.hide(myUserFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches onPageEnd in onPause, so the two calls pair up for page timing.
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session timing started in onResume.
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }
}
