/*
 * Hosts the main screen's three bottom tabs (school, community, self) and swaps their fragments in
 * one content container. onCreate binds the views and listeners and registers the stored username
 * as a JPush alias when one exists. It then shows tab 0, installs the response handler and
 * requests the phone-binding check, whose reply comes back under case id 6. Tabs 1 and 2 open only
 * when a token is stored; without one a login screen is started instead. Tab clicks and
 * setTabSelection share currIndex, and analytics page timing starts in onResume and ends in
 * onPause.
 */
package com.xn.evmenia.ui.activity.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.umeng.analytics.MobclickAgent;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.login.PhoneVerificationActivity;
import com.xn.evmenia.ui.fragment.MySchoolFragment;
import com.xn.evmenia.ui.fragment.NewMyUserFragment;
import com.xn.evmenia.ui.fragment.NewSchoolCommunityFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NewMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate before the first setTabSelection call, which needs it to begin
	 * transactions.
	 */
	private FragmentManager fragmentManager;
	LinearLayout tab_bottom_myschool;
	LinearLayout tab_bottom_myfriend;
	LinearLayout tab_bottom_myuser;

	ImageView btn_tab_bottom_myschool;
	ImageView btn_tab_bottom_myfriend;
	ImageView btn_tab_bottom_self;

	TextView tv_bottom_myschool;
	TextView tv_bottom_myfriend;
	TextView tv_bottom_self;

	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	private MySchoolFragment mySchoolFragment = new MySchoolFragment();
	private NewSchoolCommunityFragment myFrientFragment = new NewSchoolCommunityFragment();
	private NewMyUserFragment myUserFragment = new NewMyUserFragment();

	/**
	 * Index of the tab now shown; -1 means none yet, so the first setTabSelection(0) is never
	 * skipped by the same-index check.
	 */
	private int currIndex = -1;
	int checkNum;

	/**
	 * Kept as a field so the asynchronous push callback can still log it after onCreate returns.
	 */
	String username = "";

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_main);

		Log.d("nangua", "报名: " + getPackageName());
		Log.d("nangua", "类名: " + getLocalClassName());

		initView();
		username = SharedPreferencesConfig
				.getStringConfig(NewMainActivity.this, "username");
		// The alias is registered only for a non-empty stored username; the callback only logs the
		// outcome and changes no state.
		if (StringTool.isNotNull(username)) {
			CommonTool.showLog(" username ---- " + username);
			JPushInterface.setAliasAndTags(NewMainActivity.this, username,
					null, new TagAliasCallback() {

						@Override
						public void gotResult(int resultCode, String alias,
								Set<String> tags) {
							String logs;
							// Result codes 0 and 6002 get their own log text; any other code is
							// logged as a failure together with its value.
							switch (resultCode) {
							case 0:
								logs = "设置 alias 成功";
								break;
							case 6002:
								logs = "设置别名超时，请稍后再试";
								break;
							default:
								logs = "设置别名失败，错误编码为 = " + resultCode;
								break;
							}
							CommonTool.showLog("logs ---- " + logs
									+ " username ---- " + username);
						}
					});
		}

		setListener();
		// Must be assigned before setTabSelection(0), or beginTransaction would be called on null.
		fragmentManager = getFragmentManager();

		setTabSelection(0);

		// setHandler must run before checkYzBdData because NetParam receives the handler reference
		// when it is constructed; a request built earlier would carry null and its reply could not
		// reach handleMsg.
		setHandler();

		checkYzBdData();
	}

	private void setStatubar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
	}

	/**
	 * Shows a progress dialog and posts the stored token to the binding-check endpoint under case
	 * id 6; handleMsg acts on the reply and handleFirst closes the dialog.
	 */
	private void checkYzBdData() {
		mProgressDialog = UiTool.showProgress(NewMainActivity.this,
				mProgressDialog);
		Map<String, String> getMap = new HashMap<>();
		getMap.put("token",
				SharedPreferencesConfig
						.getStringConfig(NewMainActivity.this, "token"));
		NetParam netParam = new NetParam(NewMainActivity.this,
				"/appuserloginapi/yzbdLogin", getMap, handler, 6);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(NewMainActivity.this) {
			@Override
			public void handleMsg(int caseId, String message) {
				super.handleMsg(caseId, message);
				if (caseId == 6) {
					CommonTool.showLog("验证绑定手机号——结果detail --- " + message);
					try {
						JSONObject jsonObject = new JSONObject(message);
						int isSuccess = jsonObject.optInt("isSuccess");
						String toastMessage = jsonObject.optString("message");
						// optInt yields 0 when "isSuccess" is missing, so a reply without that key
						// also lands in this branch, and nothing happens.
						if (isSuccess == 0) {
						} else {
							// For the two listed package names a status of 3 is only stored and no
							// screen opens; other non-zero statuses are not saved at all.
							if ("com.xn.evmenia".equals(getPackageName())
									|| "com.dalraria.evmenia"
											.equals(getPackageName())) {
								if (isSuccess == 3) {
									String bindingPhone = SharedPreferencesConfig
											.getStringConfig(
													NewMainActivity.this,
													"bindingPhone");
									// Status 3 with no stored bindingPhone is lowered before
									// saving: isSuccess 3 with bindingPhone "" stores 2 under
									// "isSuccessXN", while a stored phone keeps 3.
									if (TextUtils.isEmpty(bindingPhone)) {
										isSuccess = 2;
									}
									SharedPreferencesConfig.saveIntConfig(
											context, "isSuccessXN", isSuccess);
								}
							} else {
								// isSuccess 为 3 时未绑定手机号，跳转到验证界面
								if (isSuccess == 3) {
									Intent intent = new Intent(
											NewMainActivity.this,
											PhoneVerificationActivity.class);
									startActivity(intent);
									// Finishing after starting verification removes the main
									// screen from the back stack, so pressing back from
									// verification does not return here.
									finish();
								}
							}
						}
					} catch (Exception e) {
						// A malformed reply is only printed; the screen and stored settings stay
						// as they were.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Dismisses the dialog opened by checkYzBdData only if one exists and is still
				// showing.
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

	/**
	 * Must run after initView, since it uses the tab layouts that initView looks up.
	 */
	public void setListener() {
		tab_bottom_myschool.setOnClickListener(this);
		tab_bottom_myfriend.setOnClickListener(this);
		tab_bottom_myuser.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Tab 0 always switches. Tabs 1 and 2 switch only with a non-empty stored token; without
		// one, the current tab and its highlight stay unchanged and a login screen opens.
		switch (v.getId()) {
		case R.id.tab_bottom_myfriend:
			if (StringTool.isNotNull(SharedPreferencesConfig.getStringConfig(
                    NewMainActivity.this, "token"))) {

                // resetTabBtn greys all three tabs first, so after this tab is recoloured exactly
                // one tab shows the selected icon and blue text (rgb 0, 190, 234).
                resetTabBtn();
                btn_tab_bottom_myfriend
                        .setImageResource(R.drawable.icon_school_choice);
                tv_bottom_myfriend.setTextColor(Color.rgb(0, 190, 234));
                setTabSelection(1);
            } else {

                //该包名的版本跳转至CAS认证
                if (getPackageName().equals("com.xnzf.evmenia")){
                    // The "type" extra "1" and the login address go out as extras, and no result
                    // is awaited, so the tab switches only on a later tap once a token is stored.
                    Intent intent = new Intent(this,X5WebViewActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("url", "https://cas.school.example/cas/login?service=http://admin.school.example/Approve/api/Login");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(NewMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
			}
			break;
		case R.id.tab_bottom_myschool:
			resetTabBtn();
			btn_tab_bottom_myschool
					.setImageResource(R.drawable.icon_home_choice);
			tv_bottom_myschool.setTextColor(Color.rgb(0, 190, 234));
			setTabSelection(0);
			break;

		case R.id.tab_bottom_myuser:
			if (StringTool.isNotNull(SharedPreferencesConfig.getStringConfig(
                    NewMainActivity.this, "token"))) {
                resetTabBtn();
                btn_tab_bottom_self.setImageResource(R.drawable.icon_my_choice);
                tv_bottom_self.setTextColor(Color.rgb(0, 190, 234));
                setTabSelection(2);
            } else {

                //该包名的版本跳转至CAS认证
                if (getPackageName().equals("com.xnzf.evmenia")){
                    Intent intent = new Intent(this,X5WebViewActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("url", "https://cas.school.example/cas/login?service=http://admin.school.example/Approve/api/Login");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Puts every tab icon and label into the grey unselected state (rgb 160, 166, 172); callers
	 * then recolour the chosen tab.
	 */
	public void resetTabBtn() {
		btn_tab_bottom_myschool.setImageResource(R.drawable.icon_home_gray);
		tv_bottom_myschool.setTextColor(Color.rgb(160, 166, 172));

		btn_tab_bottom_myfriend.setImageResource(R.drawable.icon_school_gray);
		tv_bottom_myfriend.setTextColor(Color.rgb(160, 166, 172));

		btn_tab_bottom_self.setImageResource(R.drawable.icon_my_gray);
		tv_bottom_self.setTextColor(Color.rgb(160, 166, 172));
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示学校，1表示社区，2表示我的。
	 */
	@SuppressWarnings("static-access")
	private void setTabSelection(int index) {
		// A tap on the tab already shown returns here without a transaction, e.g. currIndex 1 and
		// index 1.
		if (currIndex == index) {
			return;
		} else {
			currIndex = index;
		}
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			/**
			 * 如果Fragment还未添加，则替换到界面上
			 */
			if (!mySchoolFragment.isAdded()) {
				// replace removes whatever fragment sits in R.id.content, so the previous tab's
				// fragment stops being added and goes through replace again when its tab is chosen
				// later.
				transaction.replace(R.id.content, mySchoolFragment);
			}
			transaction.show(mySchoolFragment);
			break;

		case 1:

			if (!myFrientFragment.isAdded()) {
				transaction.replace(R.id.content, myFrientFragment);
			}
			transaction.show(myFrientFragment);
			break;

		case 2:

			if (!myUserFragment.isAdded()) {
				// Example: going from tab 0 to tab 2 sets currIndex to 2, hides all three, puts
				// myUserFragment in place of mySchoolFragment and shows it, all in one commit.
				transaction.replace(R.id.content, myUserFragment);
			}
			transaction.show(myUserFragment);
			break;

		// An index outside 0 to 2 is still stored in currIndex and commits a transaction that only
		// hides the fragments.
		default:
			break;
		}
		// The hide, replace and show calls take effect together only at this commit.
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressWarnings("static-access")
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
		/**
		 * 友盟 代码埋点
		 */
		MobclickAgent.onPageStart("MainActivity"); // 统计页面
		// The page name is the fixed string "MainActivity", not the class name; onPause ends the
		// same name, so each page start is paired with an end.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 友盟 代码埋点
		 */
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}
}
