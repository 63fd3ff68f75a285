/*
 * Hosts the operator service web page in a WebView and bridges it to native UI. onCreate sends
 * users without a stored password to a login activity; otherwise initWebView loads the index page
 * with that value as token and registers a JavaScript object under the name android. Page script
 * calls this object to close the screen, open SignInfoActivity, or set up the title-bar button.
 * Because bridge calls arrive on a WebView worker thread, showMenuDialog posts messages 1 to 3 to
 * handler, which changes rightView and rightText on the main thread. Links on the base host stay
 * in the WebView; other links go to an ACTION_VIEW intent.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.ActionItem;
import com.evmenia.common.view.TitlePopup;
import com.evmenia.myschool.R;

public class CarrieroperatorActivity extends BaseActivity {

	private WebView webveiw;
	/**
	 * Target of the single right-side action, set by handler case 3. A value containing "Activity"
	 * is treated as a class name; any other value is appended to Constant.BASE_URL.
	 */
	private String loadPathStr = "";
	private TextView rightText;
	private ImageView rightView;
	/**
	 * Replaced on every showMenuDialog call; the click listener in handler case 1 reads whichever
	 * instance is current when clicked.
	 */
	private TitlePopup titlePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator);
		// An empty stored password leads to the login screen, and this activity finishes so that
		// Back does not return to it.
		if (TextUtils.isEmpty(GlobalParams.getUserPassword())) {
			Class uiClass = null;
			try {
				uiClass = Class
						.forName("com.xn.evmenia.ui.activity.login.LoginActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			startActivity(new Intent(CarrieroperatorActivity.this, uiClass));
			finish();
		} else {
			initWebView();
		}
	}

	private void initWebView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("运营服务");
		rightView = (ImageView) findViewById(R.id.iv_add_channel);
		rightText = (TextView) findViewById(R.id.saveTv);
		webveiw = (WebView) findViewById(R.id.webveiw);
		// JavaScript must be on both for the page and for the addJavascriptInterface bridge
		// registered below.
		webveiw.getSettings().setJavaScriptEnabled(true);
		webveiw.getSettings().setAllowContentAccess(true);
		webveiw.getSettings().setAppCacheEnabled(false);
		webveiw.getSettings().setBuiltInZoomControls(false);
		webveiw.getSettings().setUseWideViewPort(true);
		webveiw.getSettings().setLoadWithOverviewMode(true);
		webveiw.getSettings().setDomStorageEnabled(true);
		webveiw.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		if (StringTool.isNotNull(GlobalParams.getUserPassword())) {
			// Appending the current time as _url makes each load URL different from the last.
			webveiw.loadUrl(Constant.BASE_URL
					+ "/open_static/operator/index.html?token="
					+ GlobalParams.getUserPassword() + "&_url="
					+ System.currentTimeMillis());
			// The logged path leaves out the token query.
			CommonTool.showLog("webveiw -- " + Constant.BASE_URL
					+ "/open_static/operator/index.html");
			// Page script reaches the annotated methods as android.close(), android.sign() and
			// android.showMenuDialog(...); only methods marked @JavascriptInterface are exposed.
			webveiw.addJavascriptInterface(new JavaScriptinterface(this),
					"android");
			webveiw.setWebChromeClient(new WebChromeClient());
			webveiw.setWebViewClient(new CarrieroperatorViewClient());
		} else {
			Class uiClass = UiTool.getUiClass(CarrieroperatorActivity.this,
					"uikey_pwd_login");
			if (uiClass == null) {
				return;
			}
			startActivity(new Intent(CarrieroperatorActivity.this, uiClass));
		}
	}

	/**
	 * Its methods run off the main thread, so view changes are passed to handler instead of being
	 * made here.
	 */
	public class JavaScriptinterface {

		Context c;

		/** Instantiate the interface and set the context */
		public JavaScriptinterface(Context c) {
			this.c = c;
		}

		@JavascriptInterface
		public void close() {
			finish();
		}

		@JavascriptInterface
		public void sign() {
			Intent mIntent = new Intent(CarrieroperatorActivity.this,
					SignInfoActivity.class);
			startActivity(mIntent);
		}

		/**
		 * 显示右上角菜单
		 * */
		@JavascriptInterface
		public void showMenuDialog(final boolean isShow,
				final String[] menuNames, final String[] menuPath) {
			// A new popup is built on each call, so actions from earlier calls never pile up.
			titlePopup = new TitlePopup(CarrieroperatorActivity.this,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			CommonTool.showLog("isShow -- " + isShow);
			if (isShow) {
				// With isShow true, a null or empty names array returns early and leaves the
				// button as it was.
				if (menuNames == null || menuNames.length <= 0) {
					return;
				}
				// A single entry goes to handler case 3, which acts on menuPath[0] directly. For
				// example, names {"x"} with paths {"/p"} sets loadPathStr to "/p".
				if (menuNames.length == 1) {
					Message mesg = new Message();
					mesg.what = 3;
					Bundle mBundle = new Bundle();
					mBundle.putString("menuname", menuNames[0]);
					if (menuPath != null && menuPath.length > 0) {
						mBundle.putString("menupath", menuPath[0]);
					}
					mesg.setData(mBundle);
					handler.sendMessage(mesg);
				} else {
					// Items are added in order, so a click's position indexes menuPath; menuPath
					// needs one entry for each name.
					for (int i = 0; i < menuNames.length; i++) {
						CommonTool.showLog("menuName -- " + menuNames[i]);
						titlePopup.addAction(new ActionItem(null, menuNames[i]));
					}
					if (menuPath != null && menuPath.length > 0) {
						CommonTool.showLog("menuPath -- " + menuPath.length);
						titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
							@Override
							public void onItemClick(ActionItem item,
									int position) {
								CommonTool.showLog("position -- " + position);
								{
									if (StringTool
											.isNotNull(menuPath[position])) {
										CommonTool.showLog("menuPath[position] -- "+ menuPath[position]);
										// A path containing "Activity" is resolved by
										// Class.forName and started, and lookup failures are
										// caught and printed; any other path loads under
										// Constant.BASE_URL.
										if (menuPath[position]
												.contains("Activity")) {
											try {
												Class uiClass = Class
														.forName(menuPath[position]);
												startActivity(new Intent(
														CarrieroperatorActivity.this,
														uiClass));
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											webveiw.loadUrl(Constant.BASE_URL
													+ menuPath[position]);
										}
									}
								}
							}
						});
					}
					// Case 1 shows the more icon whether or not an item listener was set above.
					Message mesg = new Message();
					mesg.what = 1;
					handler.sendMessage(mesg);
				}
			} else {
				Message mesg = new Message();
				mesg.what = 2;
				handler.sendMessage(mesg);
			}

		}
	}

	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so
	 * handleMessage runs on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 显示按钮
				rightView.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_right_more));
				rightView.setVisibility(View.VISIBLE);
				rightView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Shows the popup from the latest showMenuDialog call, because titlePopup
						// is read at click time.
						titlePopup.show(v);
					}
				});
				break;
			case 2:// 隐藏按钮
				rightView.setVisibility(View.GONE);
				rightView.setOnClickListener(null);
				break;
			case 3:
				String menuName = msg.getData().getString("menuname");
				loadPathStr = msg.getData().getString("menupath");
				if (StringTool.isNotNull(menuName)) {
					// A result above 0 is used as a drawable id and shown as an icon; 0 or below
					// falls back to showing menuName as text in rightText.
					int resId = CommonTool.getResourceByReflect(menuName);
					if (resId > 0) {
						rightView.setImageDrawable(getResources().getDrawable(
								resId));
						rightView.setVisibility(View.VISIBLE);
						rightView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// loadPathStr is read at click time, so a later case 3 message
								// changes what an existing listener opens.
								if (StringTool.isNotNull(loadPathStr)) {
									if (loadPathStr.contains("Activity")) {
										try {
											Class uiClass = Class
													.forName(loadPathStr);
											startActivity(new Intent(
													CarrieroperatorActivity.this,
													uiClass));
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										webveiw.loadUrl(Constant.BASE_URL
												+ loadPathStr);
									}
								}
							}
						});
					} else {
						rightView.setVisibility(View.GONE);
						rightView.setOnClickListener(null);
						rightText.setVisibility(View.VISIBLE);
						rightText.setText(menuName);
						rightText.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (StringTool.isNotNull(loadPathStr)) {
									if (loadPathStr.contains("Activity")) {
										try {
											Class uiClass = Class
													.forName(loadPathStr);
											startActivity(new Intent(
													CarrieroperatorActivity.this,
													uiClass));
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										webveiw.loadUrl(Constant.BASE_URL
												+ loadPathStr);
									}
								}
							}
						});
					}
				}
				break;
			}
		}
	};

	class CarrieroperatorViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never navigates on its own.
			// Same-origin URLs are loaded here, others are sent as ACTION_VIEW intents, and any
			// failure to start that intent is caught.
			if (isBaseUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			CommonTool.showLog("---------onPageFinished");
			// After each page finishes, runs script that calls the page's javaCallback.
			webveiw.loadUrl("javascript:if(typeof(javaCallback)){javaCallback();}");
		}
	}

	/**
	 * Compares the URL with Constant.BASE_URL. Scheme and host are compared ignoring case, the
	 * port must match exactly, and the path is ignored. A base with no explicit port gives -1, so
	 * the same scheme and host with an explicit port of 8443 fail the test.
	 */
	private boolean isBaseUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(Constant.BASE_URL);
		return target.getScheme() != null
				&& target.getScheme().equalsIgnoreCase(base.getScheme())
				&& target.getHost() != null
				&& target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getPort() == base.getPort();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when none is left does the default handling
		// run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webveiw.canGoBack()) {
			webveiw.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void leftbuttonclick(View v) {
		CommonTool.showLog("webveiw.canGoBack() --- " + webveiw.canGoBack());
		if (webveiw.canGoBack()) {
			webveiw.goBack();
		} else {
			finish();
		}
	}
}
