/*
 * Hosts a web page in a Tencent X5 WebView and gives the page a JavaScript bridge to native
 * features: stored login data, location, Bluetooth beacon scanning, QR scanning, image picking and
 * upload, file download and navigation. onCreate reads title, url and type from the launching
 * intent, or rewrites a deep-link data URI. It then shapes the title bar and appends the stored
 * token to the URL when asked. init wires the WebView clients, settings and bridge before the
 * first load. Most native work the page starts finishes asynchronously and reports back by calling
 * a named JavaScript function through loadUrl or evaluateJavascript. Request codes tie each
 * launched activity to its branch in onActivityResult, and the handler built by setHandler
 * receives server replies.
 */
package com.evmenia.common.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.DataCleanManager;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.R;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.WifiUtils;
import com.evmenia.common.bluetooth.ISignDelegate;
import com.evmenia.common.bluetooth.ISignService;
import com.evmenia.common.bluetooth.SimpleSignService;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.utils.CallPhoneUtils;
import com.evmenia.common.utils.FileHelper;
import com.evmenia.common.x5webutils.X5WebView;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISignDelegate so the SimpleSignService created in init can report beacon results back
 * to this activity; those results reach the page only through onSearchStop.
 */
public class X5WebViewActivity extends BaseActivity implements ISignDelegate {

	private static final int MAX_LENGTH = 14;
	private static final int FILE_CHOOSER_RESULT_CODE = 10000;
	/**
	 * Permissions requested by the bridge's getLocation when coarse location is not yet granted;
	 * the request uses code 0.
	 */
	public static String[] permissionsLocation= new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION};
	/**
	 * Handler.
	 */
	public static final int MSG_OPEN_TEST_URL = 0;
	public static final int MSG_INIT_UI = 1;
	private boolean mNeedTestPage = false;

	private final int disable = 120;
	private final int enable = 255;
	private final int mUrlStartNum = 0;
	private int mCurrentUrl = 0;

	/**
	 * webView
	 */
	private X5WebView mWebView;
	private ValueCallback<Uri> mUploadMessage;
	private URL mIntentUrl;
	TextView closeBtn;
	private RelativeLayout mRlClose;
	private ImageView mIvClose;
	private TextView mTvTitel;
	private ImageView load_img;//加载图片
	private String picStr;
	private String picTypeStr;
	/**
	 * Pending callback for the page's file input on the newer chooser path; it is set before the
	 * picker starts and must be answered and cleared in the request-code-3 branch of
	 * onActivityResult.
	 */
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;
	private String fileName;
	private LocationManager locationManager;
	private String provider;
	/**
	 * Last known position as "latitude longitude" with one space, shared by getLocation and
	 * locationListener before it is sent to the page.
	 */
	private String currentPosition;
	protected String url;
	protected String title;
	protected String noticeId;
	protected int num = 0;
	/**
	 * Layout mode from the intent: "1" hides the native title bar, and any other value or null
	 * shows it; onPageFinished also reads it to decide on the close button.
	 */
	private String type;
	private String scanResultInfo = "";
	private ISignService service;
	/**
	 * JSON array text of beacon results gathered since the last scan started; scanBlueTooth resets
	 * it to an empty string.
	 */
	private String blueToothScanResultInfo = "";
	/**
	 * Set from the scan request's needResult in scanQRCode and forced to false on the fallback
	 * paths.
	 */
	private boolean scanActionForAndroid = true;
	private com.tencent.smtt.sdk.ValueCallback<Uri> uploadMessage;
	private com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile;
	private com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * Paths of the compressed copies written by compress, one entry added per successful chooser
	 * upload.
	 */
	private List<String> delPicFileNames = new ArrayList<String>();

	/**
	 * Receives updates once getLocation registers it on the main looper, so mWebView may be
	 * touched directly here; onDestroy unregisters it.
	 */
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Example: latitude 30.5 and longitude 114.3 give "30.5 114.3", which is passed to the
			// page's getLocationResult as a single quoted string.
			currentPosition = location.getLatitude() + " " + location.getLongitude();
			mWebView.loadUrl("javascript:getLocationResult('" + currentPosition + "')");
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {

		}

		@Override
		public void onProviderEnabled(String s) {

		}

		@Override
		public void onProviderDisabled(String s) {

		}
	};
	/**
	 * setContentView must run first because every findViewById below reads the inflated layout;
	 * setHandler runs before init so that uploads started from the page have a handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_x5_webview);
		CommonTool.showLog("X5WebViewActivity onCreate");
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		type = getIntent().getStringExtra("type");

		closeBtn = (TextView) findViewById(R.id.close_btn);
		mWebView = (X5WebView) findViewById(R.id.webView1);
		mRlClose = (RelativeLayout) findViewById(R.id.rl_close);
		mTvTitel = (TextView) findViewById(R.id.tv_close);
		mIvClose = (ImageView) findViewById(R.id.btn_close);
		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Only the two titles checked here get the close bar with its own title and back-out
		// button; any other title hides that bar.
		if("健康打卡".equals(title)||"扫码入校".equals(title)){
			mRlClose.setVisibility(View.VISIBLE);
			mTvTitel.setText(title);
		}else{
			mRlClose.setVisibility(View.GONE);
		}

		setHandler();
		// A data URI on the launching intent replaces the url extra and forces type "1", so deep
		// links always open without the native title bar.
		Uri uri = getIntent().getData();
		if (uri != null) {
			url = uri.toString();
			url = ("http"+url.substring(8, url.length()));
			type = "1";
		}

		// 常规setting setHeaderView
		if (StringTool.isNotNull(type)) {
			// Type "1" hides the title bar; type "2", any other value and a null type all show the
			// bar, set its text from title when present, and push the WebView 80 pixels down.
			if ("1".equals(type)) {
				findViewById(R.id.layout_title).setVisibility(View.GONE);
			} else if ("2".equals(type)) {
				findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// A weight of 1 lets the WebView fill the space left under the title bar, and the
				// 80-pixel top margin keeps the page clear of that bar.
				lp.setMargins(0, 80, 0, 0);
				mWebView.setLayoutParams(lp);
				if (StringTool.isNotNull(title)) {
					((TextView) findViewById(R.id.tv_common_title)).setText(title);
				}
			} else {
				findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
				if (StringTool.isNotNull(title)) {
					((TextView) findViewById(R.id.tv_common_title)).setText(title);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				lp.setMargins(0, 80, 0, 0);
				mWebView.setLayoutParams(lp);
			}
		} else {
			// A missing type is handled like type "2": the title bar is visible and the WebView is
			// offset below it.
			findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
			if (StringTool.isNotNull(title)) {
				((TextView) findViewById(R.id.tv_common_title)).setText(title);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(0, 80, 0, 0);
			mWebView.setLayoutParams(lp);
		}
		// 用以处理是否需要当@拼接字符串后面带一个"？"的时候可以继续拼接token，还是加"&"拼接token
		if (url.indexOf("?") == -1) {
			// The token is appended only when the intent's token extra is the string "true" and
			// the URL does not already carry one; a URL without "?" gets "?token=", while one with
			// "?" gets "&token=".
			if ("true".equals(getIntent().getStringExtra("token"))) {
				if (!url.contains("?token=")) {
					// When no token is stored, the user is sent to log in instead, and the page
					// still loads without a token.
					if (StringTool.isNotNull(GlobalParams.getUserPassword())) {
						url += "?token=" + GlobalParams.getUserPassword();
					} else {
						// For one specific application package the login is a web single-sign-on
						// page opened in a new instance of this activity; other packages look up
						// their login screen by the "uikey_pwd_login" key.
						if (getPackageName().equals("com.xnzf.evmenia")) {
							Intent intent = new Intent(X5WebViewActivity.this, X5WebViewActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("url", "https://sso.school-a.example/cas/login?service=http://admin.school-a.example/Approve/api/Login");
							startActivity(intent);

						} else {
							Class<?> mLoginActivity = UiTool.getUiClass(this, "uikey_pwd_login");
							if (mLoginActivity == null) {
								return;
							}
							startActivity(new Intent(this, mLoginActivity));
						}
					}

				}
			}
		} else {
			// Same token rule as above, for URLs that already have a query string, e.g. "a?x=1"
			// becomes "a?x=1&token=<stored value>".
			if ("true".equals(getIntent().getStringExtra("token"))) {
				if (!url.contains("&token=")) {
					if (StringTool.isNotNull(GlobalParams.getUserPassword())) {
						url += "&token=" + GlobalParams.getUserPassword();
						CommonTool.showLog("Url X5 "+url);
					} else {
						if (getPackageName().equals("com.xnzf.evmenia")) {
							Intent intent = new Intent(X5WebViewActivity.this, X5WebViewActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("url", "https://sso.school-a.example/cas/login?service=http://admin.school-a.example/Approve/api/Login");
							startActivity(intent);
							// Unlike the branch for URLs without "?", this branch finishes the
							// current activity after starting the login screen.
							finish();
						} else {
							Class<?> mLoginActivity = UiTool.getUiClass(this, "uikey_pwd_login");
							if (mLoginActivity == null) {
								return;
							}
							startActivity(new Intent(this, mLoginActivity));
							finish();
						}
					}

				}

			}
		}
		CommonTool.showLog("Url X5 :="+url);
		try {
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
				// Passing the same value as both flags and mask sets exactly that window flag bit
				// and leaves the other bits unchanged.
				getWindow().setFlags(16777216, 16777216);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// init needs url and type to be final by this point, because it calls loadUrl at its end.
		init();
	}

	/**
	 * Creates the beacon service and registers this activity as its delegate, then installs the
	 * client, chrome client, download listener, settings and bridge; loadUrl comes last so the
	 * first page already sees the bridge.
	 */
	private void init() {
		service = new SimpleSignService(this);
		service.setDelegate(this);

		load_img = (ImageView) findViewById(R.id.load_img);


		// Every URL the page navigates to passes through shouldOverrideUrlLoading, which returns
		// true on every path, so the WebView never loads a URL on its own and each load is made
		// explicitly here.
		mWebView.setWebViewClient(new WebViewClient() {
			// Kept on the client instance across calls; it is recomputed for the listed packages
			// on every navigation and stays empty for any other package.
			String referer="";

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				CommonTool.showLog("Url ing ~~~~ :="+url);
				// The Referer value depends on the running application package and, for the first
				// package, on whether the URL contains the first payment host.
				String appPackageName = X5WebViewActivity.this.getPackageName();
				if ("com.xn.evmenia".equals(appPackageName)) {
					if(url.contains("https://wx.campus-pay.example")){
						referer="https://wx.campus-pay.example";
					}else{
						referer="http://portal-b.campus-pay.example";
					}
				}else if("com.rallelio.evmenia".equals(appPackageName)){
					referer="http://app.school-c.example";
				}else if("com.telrerix.evmenia".equals(appPackageName)){
					referer="http://portal-d.campus-pay.example";
				}else if("com.dalraria.evmenia".equals(appPackageName)){
					referer="http://portal-b.campus-pay.example";
				}
					try{
					// Payment-app schemes are handed to the system so an installed app can open
					// them; if no app handles the intent, the exception is caught and true is
					// still returned.
					if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return true;
					}else if (url.contains("https://wx.tenpay.com")) {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", referer);
						view.loadUrl(url, extraHeaders);
						return true;
					}else if (!(url.startsWith("http://") || url.startsWith("https://"))) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}else if (url.contains("/login_stats/0")) {
						CommonTool.clearUserData(X5WebViewActivity.this);
						try{
							finish();
						}catch(Exception e){
							
						}
						Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_pwd_login");
						if (mLoginActivity == null) {
							return true;
						}
						Intent intent =new Intent(X5WebViewActivity.this, mLoginActivity);
						intent.putExtra("type", 2);
						startActivityForResult(intent, 1);
					} else {
						// 判断是否是支付宝url
						PayTask task = new PayTask(X5WebViewActivity.this);
						// The Alipay SDK checks whether the URL is an H5 payment page; if it takes
						// the URL over, it returns true and the WebView does not load it.
						boolean isInter = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
							@Override
							public void onPayResult(H5PayResultModel result) {
								// The callback may arrive off the UI thread, so the return URL is
								// loaded through runOnUiThread; an empty return URL leaves the
								// page as it is.
								final String code = result.getReturnUrl();
								if (StringTool.isNotNull(code)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											view.loadUrl(code);
										}
									});
								}
							}
						});

						// A URL the payment SDK did not claim is loaded in the same view, which
						// keeps navigation inside this WebView.
						if (!isInter) {
							view.loadUrl(url);
						}
					}
				}catch(Exception e){
						e.printStackTrace();
				}
				// Reached after the login and payment branches and after any caught exception, so
				// a failed navigation is swallowed rather than left to the WebView.
				return true;
			}

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				super.onPageStarted(webView, s, bitmap);
				// The loading image shows from the start of every page load until onPageFinished
				// hides it.
				load_img.setVisibility(View.VISIBLE);
			}


			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				CommonTool.showLog("onPageFinished ~~~~~~~~~~~~~~~~~~~~~");
				load_img.setVisibility(View.GONE);
				// The close button appears only for type "2" pages that have back history; a page
				// with no history always hides the button and removes its listener.
				if(mWebView.canGoBack()){
					if("2".equals(type)){
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setText("关闭");
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								finish();
							}
						});
					}
				}else{
					closeBtn.setVisibility(View.GONE);
					closeBtn.setOnClickListener(null);
				}
			}
		});

		// The chrome client handles full-screen video by swapping views and routes every
		// file-input request to the native image pickers.
		mWebView.setWebChromeClient(new WebChromeClient() {
			private View mCustomView;
			private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

			@Override
			public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
				return super.onJsConfirm(webView, url, message, jsResult);
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

				// For full-screen video, the frame R.id.fl is taken out of its parent and the
				// video view is put in its place; both views and the callback are kept so
				// onHideCustomView can reverse the swap.
				FrameLayout normalView = (FrameLayout) findViewById(R.id.fl);
				ViewGroup viewGroup = (ViewGroup) normalView.getParent();
				viewGroup.removeView(normalView);
				viewGroup.addView(view);
				myVideoView = view;
				myNormalView = normalView;
				this.callback = callback;
			}

			View myVideoView;
			View myNormalView;
			IX5WebChromeClient.CustomViewCallback callback;

			@Override
			public void onHideCustomView() {
				
				// The engine is told the custom view is gone, then the video view is replaced by
				// the saved frame in the same parent; the callback is nulled so it is not called
				// twice.
				if (callback != null) {
					
					callback.onCustomViewHidden();
					callback = null;
				}
				if (myVideoView != null) {
					
					ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
					viewGroup.removeView(myVideoView);
					viewGroup.addView(myNormalView);
				}
			}

			@Override
			public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
				return super.onJsAlert(null, url, message, jsResult);
			}

			// For Android < 3.0
			public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback) {
				// The openFileChooser overloads cover the engine's older chooser hooks; all of
				// them store the single-Uri callback and open the picker with
				// FILE_CHOOSER_RESULT_CODE.
				CommonTool.showLog("For Android < 3.0");
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			// For Android  >= 3.0
			public void openFileChooser(com.tencent.smtt.sdk.ValueCallback valueCallback, String acceptType) {
				CommonTool.showLog("For Android >= 3.0");
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			@Override
			public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String AcceptType,
										String capture) {
				CommonTool.showLog("For Android >= 4.1");
				uploadMessage = uploadMsg;
				openImageChooserActivity();
			}

			@Override
			public boolean onShowFileChooser(WebView webView,
					com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
				CommonTool.showLog("For Android  >= 5.0");
				// The callback is stored here and also as mUploadMessageForAndroid5 inside
				// openFileChooserImplForAndroid5, and it is the latter that the request-code-3
				// result answers.
				uploadMessageAboveL = valueCallback;
				openFileChooserImplForAndroid5(valueCallback);
				// Returning true tells the engine this client will answer the callback later;
				// onActivityResult answers it with a value, null or an empty array.
				return true;
			}
		});

		// Downloads started by the page only raise a confirmation dialog; yes, no and cancel each
		// show a toast and none of them starts a transfer.
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
				CommonTool.showLog("url: " + arg0);
				new AlertDialog.Builder(X5WebViewActivity.this).setTitle("allow to download？")
						.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UiTool.showToast(X5WebViewActivity.this, "fake message: i'll download...");
							}
						})
						.setNegativeButton("no", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UiTool.showToast(X5WebViewActivity.this, "fake message: refuse download...");
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								UiTool.showToast(X5WebViewActivity.this, "fake message: refuse download...");
							}
						}).show();

			}
		});

		WebSettings webSetting = mWebView.getSettings();
		webSetting.setBlockNetworkImage(false);
		// 允许HTTPS页面加载HTTP资源
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets an HTTPS page load some HTTP sub-resources that would
			// otherwise be blocked; the constant exists only from Lollipop on, hence the version
			// check.
			webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webSetting.setAllowFileAccess(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Long.MAX_VALUE removes any practical limit on the application cache size.
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		// getDir with mode 0 creates or reuses private app directories for the app cache,
		// databases and geolocation data.
		webSetting.setAppCachePath(getDir("appcache", 0).getPath());
		webSetting.setDatabasePath(getDir("databases", 0).getPath());
		webSetting.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		long ss = System.currentTimeMillis();

		// The bridge is exposed to page scripts as window.params; it is added before loadUrl so
		// the first page can call it.
		mWebView.addJavascriptInterface(new JavaFuckJSInterface(X5WebViewActivity.this), "params");
		mWebView.loadUrl(url);


		// 打印耗时
		CommonTool.showLog("cost time: " + (System.currentTimeMillis() - ss));
		// createInstance must run before getInstance, which is why it appears again in clearCache
		// before cookies are used.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		CommonTool.showLog("getX5WebViewExtension :="+mWebView.getX5WebViewExtension());


	}

	@Override
	public void OnSignableChanged(boolean is_signable,Integer major,Integer minor,String mac) {
		CommonTool.showLog("AAA OnSignableChanged -------------- canSign:" + is_signable +
				"major:" + major +
				"minor:" + minor +
				"mac:" + mac);
		// A signable result adds an object with major and minor; a non-signable one adds an empty
		// object. For example, one signable report (major 1, minor 2) followed by one that is not
		// gives [{"major":1,"minor":2},{}].
		JSONObject jsonObject = new JSONObject();
		if (is_signable) {
			try {
				jsonObject.put("major", major);
				jsonObject.put("minor", minor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Results accumulate across callbacks of one scan; the page receives them only when
		// onSearchStop fires.
		mJSONArray.put(jsonObject);
		blueToothScanResultInfo = mJSONArray.toString();
	}

	/**
	 * Replaced by a fresh array each time scanBlueTooth starts a scan, so results from an earlier
	 * scan are not carried over.
	 */
	JSONArray mJSONArray = new JSONArray();
	@Override
	public void onSearchStop() {
		Log.e("codeSuccessResult", CommonTool.getMyUUID(this));
		CommonTool.showLog("codeSuccessResult -------------- scanBlueToothResult == " + blueToothScanResultInfo);
		// Sends the whole accumulated array text to the page's scanBlueToothResult as one quoted
		// string argument.
		mWebView.loadUrl("javascript:scanBlueToothResult('" + blueToothScanResultInfo + "')");
	}

	class JavaFuckJSInterface {
		LinearLayout ll_popup;
		PopupWindow pop;
		//弱引用管理上下文
		private WeakReference<X5WebViewActivity> x5WebViewActivity;
		/**
		 * Keeps a weak reference to the activity, which scanBlueTooth uses as the context for the
		 * permission check.
		 */
		public  JavaFuckJSInterface(X5WebViewActivity x5WebViewActivity ){
			this.x5WebViewActivity =new WeakReference<X5WebViewActivity>(x5WebViewActivity);
		};


		@JavascriptInterface
		public String getToken(){
			// Returns the same value that onCreate appends to the URL as the token parameter.
			String token= GlobalParams.getUserPassword();
			CommonTool.showLog("gettoken()~~~~~~~~~~");
			return token;
		}

		@JavascriptInterface
		public void getBack(){
			CommonTool.showLog("getBack()~~~~~~~~~~");
			// Mirrors the hardware back key: the page history is walked back first, and the
			// activity closes only when no history remains.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}else{
						finish();
					}
				}
			});
		}

		@JavascriptInterface
		public String getUuid(){
			return CommonTool.getMyUUID(X5WebViewActivity.this);
		}

		@JavascriptInterface
		public void downloadFile(String filepath) {
			// The file name is the text after the last slash, e.g. ".../files/report.pdf" gives
			// "report.pdf", and it is also kept in the fileName field.
			fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
			Log.e("xnzflogin", filepath+"=="+fileName);
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 下载数据到sd的这个路径/mnt/sdcard/
				final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
				// The file is saved in the root of external storage, and any existing file with
				// the same name is deleted first so the download replaces it.
				File file = new File(savePath);
				if(file.exists()) {
					file.delete();
				}
				//下载文件
				FinalHttp fh = new FinalHttp();

				// FinalHttp downloads asynchronously; a failure shows a toast and closes the
				// activity, while success hands the saved path to the page.
				fh.download(filepath, savePath, new AjaxCallBack<File>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						t.printStackTrace();
						Toast.makeText(X5WebViewActivity.this.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
						super.onFailure(t, errorNo, strMsg);
						finish();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						long progress = current * 100 / count;
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						//runOnUiThread方法回到主线程中执行js函数
						runOnUiThread(new Runnable() {
							@Override
							public void run() {//回调js函数,并把保存的路径传过去
								// The page's downloadPath receives the absolute path where the
								// file was saved.
								mWebView.loadUrl("javascript:downloadPath('"+savePath+"')");
							}
						});
					}

				});
			}else {
				Toast.makeText(X5WebViewActivity.this.getApplicationContext(), "没有sdcard，请安装上在试", Toast.LENGTH_SHORT).show();
			}
		}


		@JavascriptInterface
		public void goToLogin(){
			CommonTool.showLog("goToLogin()~~~~~~~~~~");
			// Opens the login screen registered under "uikey_pwd_login" and closes this page; if
			// no class is registered, nothing happens.
			Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_pwd_login");
			if (mLoginActivity == null) {
				return;
			}
			startActivity(new Intent(X5WebViewActivity.this, mLoginActivity));
			finish();
		}


		@JavascriptInterface
		public String getStudentId(){
			String studentId= GlobalParams.getUserName();
			CommonTool.showLog("getStudentId()~~~~~~~~~~");
			return studentId;
		}

		@JavascriptInterface
		public void clearCache(){
			DataCleanManager.clearAllCache(X5WebViewActivity.this);
			Toast.makeText(X5WebViewActivity.this,"清楚缓存成功",Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public String getNetState(){

			// "local" is "1" or "0" depending on WifiUtils.isNetWorkAvailable, while "server" is
			// always "1"; for example, with a network the page gets {"local":"1","server":"1"}.
			JSONObject object = new JSONObject();
			try {
				if(WifiUtils.isNetWorkAvailable(X5WebViewActivity.this)){
					object.put("local", "1");
				}else{
					object.put("local", "0");
				}
				object.put("server", "1");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			CommonTool.showLog("getLoginInfo： "+object.toString());
			return object.toString();
		}

		@JavascriptInterface
		public void callPhone(String phone){
			Log.e("xnzflogin", "callphone");
			CallPhoneUtils.getInstance().callPhone(X5WebViewActivity.this,phone);
		}

		@JavascriptInterface
		public void getLocation(){



			// A result of -1 means the permission is denied: the system request is shown and the
			// method returns, so the page must call getLocation again after the user grants it.
			if (ContextCompat.checkSelfPermission(X5WebViewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
					== -1) {
				ActivityCompat.requestPermissions(X5WebViewActivity.this, permissionsLocation, 0);
				return;
			}
			locationManager = (LocationManager) X5WebViewActivity.this.getSystemService(Context.LOCATION_SERVICE);
			// GPS is preferred over the network provider; when neither is enabled, the method
			// returns without calling back to the page.
			List<String> providers = locationManager.getProviders(true);
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else {
				return;
			}
			// A cached fix, if any, is sent to the page at once, and fresher fixes follow through
			// locationListener.
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				currentPosition = location.getLatitude() + " " + location.getLongitude();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:getLocationResult('" + currentPosition + "')");
					}
				});
			}

			// Updates are requested at most every 5000 ms and after 1 m of movement, and are
			// delivered on the main looper; they keep coming until onDestroy removes them.
			locationManager.requestLocationUpdates(provider, 5000, 1, locationListener, Looper.getMainLooper());

			Log.e("X5webview", "location" + location+"position="+currentPosition);

		}





		@JavascriptInterface
		public String getLoginInfo(){

			// Builds a JSON object from the stored preference values, including token and userNum,
			// under the key names the page expects, such as "userNmae".
			String loginAccount=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "username");
			String telephone=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "phone");
			String userType=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "userType");

			String userNmae=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "zhName");

			String token=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this,"token");

			String user_num=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this,"user_num");
			JSONObject object = new JSONObject();
			try {
				object.put("loginAccount",loginAccount);
				object.put("userNmae",userNmae);
				object.put("telephone",telephone);
				object.put("userType",userType);
				object.put("token",token);
				object.put("userNum",user_num);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// token不写入日志
			Log.e("getLoginInfo","objectlogin:"+loginAccount);
			return object.toString();
		}

		@JavascriptInterface
		public void scanBlueTooth(final String uuid) {
			CommonTool.showLog("scanBlueTooth -------------- " + uuid);
			// With no adapter or Bluetooth turned off, the system Bluetooth settings screen opens
			// and no scan starts; the page has to call again afterwards.
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
				startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
			} else {
				// Scanning needs both location permissions; PermissonUtils runs success only once
				// they are granted, using request code 101.
				PermissonUtils.checkPermission(x5WebViewActivity.get(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101, new PermissonUtils.permissionInterface() {
					@Override
					public void success() {
						service.setUUID(uuid);
						// The result array and text are cleared before StarScan, so onSearchStop
						// reports only this scan's beacons.
						mJSONArray = new JSONArray();
						blueToothScanResultInfo = "";
						service.StarScan();
						CommonTool.showLog("scanBlueTooth -------------- " + uuid + "1");
					}
				});

			}
		}

		@JavascriptInterface
		public void scanQRCode(String param) {
			CommonTool.showLog("scanQRCode -------------- " + param);
			// With a usable JSON parameter, needResult and scanType are read from it; a missing
			// key throws and falls into the catch branch, which opens the scanner the same way as
			// an empty parameter does.
			if(StringTool.isNotNull(StringTool.JSONTokener(param))){
				try {
					JSONObject jsonObject = new JSONObject(param);
					String needResult = jsonObject.getString("needResult");
					String scanType = jsonObject.getString("scanType");
					Intent intent = new Intent(X5WebViewActivity.this, CaptureActivity.class);
					if (StringTool.isNotNull(scanType) && scanType.equals("qrCode")) {//扫描二维码
						intent.putExtra("scanActionForAndroid", false);
						// For a "qrCode" scan, needResult "1" sets the flag to false and any other
						// value sets it to true.
						scanActionForAndroid = needResult.equals("1") ? false : true;
					}
					startActivityForResult(intent, 10);
				} catch (Exception pE) {
					// Fallback for unparsable input: the scanner opens with the extra set to
					// false, and the result returns through request code 10.
					pE.printStackTrace();
					scanActionForAndroid = false;
					Intent intent = new Intent(X5WebViewActivity.this, CaptureActivity.class);
					intent.putExtra("scanActionForAndroid", false);
					startActivityForResult(intent, 10);
				}
			}else{
				scanActionForAndroid = false;
				Intent intent = new Intent(X5WebViewActivity.this, CaptureActivity.class);
				intent.putExtra("scanActionForAndroid", false);
				startActivityForResult(intent, 10);
			}

		}
		/**
		* 传入id，需要id作为参数回传前端
		* */
		@JavascriptInterface
		public void uploadImage(String ids,String pictype) {
			CommonTool.showLog("uploadImage");
			picStr=ids;
			picTypeStr = pictype;
			// The picked image returns through request code 2, and picStr and picTypeStr stay set
			// until the upload reply uses them.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			CommonTool.showLog("request123  CommonTool.IMAGE_CODE --- 2");
			startActivityForResult(intent, 2);
		}
		/**
		 * 绑定，state是易班返回的数据
		 * */
		@JavascriptInterface
		public void yibanBind(String state){
			// currentState chooses the next screen: "1" saves the token and user info and opens
			// the main screen, "2" opens the main screen, "3" opens the bind screen with ybId, and
			// "4" opens the new-login screen.
			CommonTool.showLog("state ~~~~~~~~~~"+state);
			if(StringTool.isNotNull(StringTool.JSONTokener(state))){
				try {
					JSONObject jsonObject = new JSONObject(StringTool.JSONTokener(state));
					String currentState = jsonObject.getString("currentState");
					if(StringTool.isNotNull(currentState)){
						// After any branch that finds its class and finishes, control still falls
						// through to the top-level message toast below; a missing class returns
						// before that toast.
						if(currentState.equals("1")){
							JSONObject result=jsonObject.getJSONObject("result");
							String token =result.getString("token");
							if(StringTool.isNotNull(token)){
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "token", token);
							}
							JSONObject userinfoObj = result.optJSONObject("userinfo");
							// userinfo is read with optJSONObject, so an absent object leads to an
							// exception that the catch below swallows, after the token has already
							// been saved.
							UserInfo info =gson.fromJson(userinfoObj.toString(), new TypeToken<UserInfo>(){}.getType());
							if(info != null){
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "username", info.card);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "history_username", info.card);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "zhName", info.userZhname);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "phone",info.phone);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "userType", info.userType);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "id", info.id);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "isBindingPhone", info.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "isBindingWechat", info.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "bindingPhone", info.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "isNewStudent", info.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "headerUrl", info.headerUrl);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "gradeName", info.gradeName);
								SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "user_num", info.userName);
							}

							// getString throws when result has no message, and that also skips
							// opening the main screen.
							String message = result.getString("message");
							if(StringTool.isNotNull(message)){
								UiTool.showToast(X5WebViewActivity.this, message);
							}
							Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_main");
							if(mLoginActivity==null){
								return;
							}
							startActivity( new Intent(X5WebViewActivity.this,mLoginActivity));
							X5WebViewActivity.this.finish();
						}else if(currentState.equals("2")){
							Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_main");
							if(mLoginActivity==null){
								return;
							}
							startActivity( new Intent(X5WebViewActivity.this,mLoginActivity));
							X5WebViewActivity.this.finish();
						}else if(currentState.equals("3")){
							JSONObject result=jsonObject.getJSONObject("result");
							String ybId=result.getString("ybId");
							Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_yiban_bind");
							if(mLoginActivity==null){
								return;
							}
							Intent intent =new Intent(X5WebViewActivity.this,mLoginActivity);
							intent.putExtra("ybId", ybId);
							startActivity(intent);
							X5WebViewActivity.this.finish();
						}else if(currentState.equals("4")){
							Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_new_login");
							if(mLoginActivity==null){
								return;
							}
							Intent intent =new Intent(X5WebViewActivity.this,mLoginActivity);
							startActivity(intent);
							X5WebViewActivity.this.finish();
						}

						// The top-level message is required; when it is missing, the JSONException
						// is caught and only the screen change already made stays in effect.
						String message = jsonObject.getString("message");
						if(StringTool.isNotNull(message)){
							UiTool.showToast(X5WebViewActivity.this, message);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
		//打开易班
		@JavascriptInterface
		public void openYiBan(){
			Intent sendIntent = new Intent();
			sendIntent.setData(Uri.parse("yibans://"));
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(sendIntent);
			} catch (Exception e1) {
				Toast.makeText(X5WebViewActivity.this, "你没有安装易班APP，可以去应用市场下载安装", Toast.LENGTH_SHORT).show();
				e1.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void xizhengIdentifyLogin(String loginresult) {
			Log.e("xizhengIdentifyLogin", loginresult);
			// Input that does not parse, or that has no "result" object, ends the call at once
			// with nothing stored.
			JSONObject result=null;
			try {
				JSONObject jsonObject = new JSONObject(loginresult);
				result = jsonObject.getJSONObject("result");
			} catch (JSONException pE) {
				pE.printStackTrace();
				return;
			}
			// isSuccess 1 means success; a missing key counts as 0 and takes the failure path.
			int code=result.optInt("isSuccess");
			String msg = result.optString("message");
			if(code==1){
				try {
					String token =null;
					token=result.getString("token");
					if(StringTool.isNotNull(token)){
						SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "token", token);
					}
				} catch (JSONException pE) {
					pE.printStackTrace();
				}
				JSONObject userinfoObj = result.optJSONObject("userinfo");
				UserInfo info =gson.fromJson(userinfoObj.toString(), new TypeToken<UserInfo>(){}.getType());
				if(info != null){
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "username", info.card);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "history_username", info.card);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "zhName", info.userZhname);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "phone",info.phone);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "userType", info.userType);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "id", info.id);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "isBindingPhone", info.isBindingPhone);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "isBindingWechat", info.isBindingWechat);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "bindingPhone", info.bindingPhone);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "isNewStudent", info.isNewStudent);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "headerUrl", info.headerUrl);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "gradeName", info.gradeName);
					SharedPreferencesConfig.saveStringConfig(X5WebViewActivity.this, "user_num", info.userName);
				}

				if(StringTool.isNotNull(msg)){
					UiTool.showToast(X5WebViewActivity.this, msg);
				}
				Class<?> mLoginActivity = UiTool.getUiClass(X5WebViewActivity.this, "uikey_main");
				if(mLoginActivity==null){
					return;
				}
				startActivity(new Intent(X5WebViewActivity.this,mLoginActivity));
				X5WebViewActivity.this.finish();
			}else{
				// On failure, cookies are cleared and the message is shown; for one specific
				// application package the single-sign-on login page is opened again in a new
				// instance.
				FileHelper.getInstance().clearCookie(getApplicationContext());
				Toast.makeText(X5WebViewActivity.this,msg,Toast.LENGTH_SHORT).show();
				if (getPackageName().equals("com.xnzf.evmenia")) {
					Intent intent = new Intent(X5WebViewActivity.this, X5WebViewActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("url", "https://sso.school-a.example/cas/login?service=http://admin.school-a.example/Approve/api/Login");
					startActivity(intent);
					finish();
				}
			}
		}

		@JavascriptInterface
		public String getLoginInfoSuccessResult(){
			Log.e("xnzflogin", "object:");
			// Same stored values as getLoginInfo, but without token and userNum.
			String loginAccount=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "username");
			String telephone=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "phone");
			String userType=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "userType");

			String userNmae=SharedPreferencesConfig.getStringConfig(X5WebViewActivity.this, "zhName");

			JSONObject object = new JSONObject();
			try {
				object.put("loginAccount",loginAccount);
				object.put("userNmae",userNmae);
				object.put("telephone",telephone);
				object.put("userType",userType);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("xnzflogin", "object:"+object.toString());
			return object.toString();
		}


		@JavascriptInterface
		public void takePhoto(){
			// The popup is built and shown on the UI thread; initPopup must run before ll_popup
			// and pop are used, because it assigns both.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View v= initPopup();
					ll_popup.startAnimation(AnimationUtils.loadAnimation(X5WebViewActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}

		@JavascriptInterface
		public void onReload(){
			Log.e("onReload", "reload:");
			// Reloads the current page on the UI thread at the page's request.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.reload();
				}
			});
		}


		/**
		 * Builds a new popup on every call, with camera, album and cancel buttons and a backdrop,
		 * and replaces the previous pop and ll_popup fields.
		 */
		private View initPopup(){
			//装载我们的popupwindow布局文件
			View view = getLayoutInflater().inflate(R.layout.picture_popupwindow, null);
			ll_popup=(LinearLayout) view.findViewById(R.id.ll_popup);
			pop=new PopupWindow(X5WebViewActivity.this);
			pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			//设置我们的点击窗外消失的一个背景
			pop.setBackgroundDrawable(new BitmapDrawable());
			//设置可以点击
			pop.setFocusable(true);
			// A background drawable together with focusable and outside-touchable lets a touch
			// outside the content dismiss the popup.
			pop.setOutsideTouchable(true);
			//装载
			pop.setContentView(view);
			//控件初始化
			RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent);
			Button camera=(Button) view.findViewById(R.id.item_popupwindows_camera);
			Button photo=(Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancel=(Button) view.findViewById(R.id.item_popupwindows_cancel);
			final PopupWindow finalPop = pop;
			// A tap on the backdrop dismisses the popup and stops the slide-in animation, the same
			// as cancel.
			parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finalPop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					FileHelper.getInstance().toCamera(X5WebViewActivity.this);
					pop.dismiss();
					ll_popup.clearAnimation();

				}
			});
			photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					FileHelper.getInstance().toAlbum(X5WebViewActivity.this);
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			return view;
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		// Back is consumed on key down: history is walked back first, then the activity closes;
		// other keys return false.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if ( mWebView.canGoBack() )
				mWebView.goBack();
			else
				finish();
			return true;
		}
		return false;
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// A repeated launch loads the new data URI as it is, without the http rewrite and token
		// handling that onCreate applies.
		if (intent != null && mWebView != null && intent.getData() != null) {
			mWebView.loadUrl(intent.getData().toString());
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates and the beacon scan are stopped here so neither calls back into this
		// activity after it is gone.
		if (mWebView != null) {
			mWebView.destroy();
		}
		if(locationManager!=null){
			locationManager.removeUpdates(locationListener);
		}
		if (service != null) {
			service.StopScan();
		}
		super.onDestroy();
		X5WebViewActivity.this.clearCache();
	}

	private void clearCache() {
		// createInstance must precede getInstance; all cookies are then removed so the next page
		// starts without a session.
		CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);
		mWebView.getSettings().setJavaScriptEnabled(false);
		// Clients are detached and JavaScript turned off before the cache, including its disk
		// files, is cleared.
		mWebView.clearCache(true);
	}

	@Override
	public void leftbuttonclick(View view) {
		// Title-bar back button handler; it follows the same history-first rule as the back key.
		CommonTool.showLog("webview--- "+mWebView.canGoBack());
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}else{
			finish();
		}
	}
	private void openImageChooserActivity() {
		CommonTool.showLog("openImageChooserActivity ~~~~~~~~~~~~~");
		// Opens a system chooser for openable images; the result is matched by
		// FILE_CHOOSER_RESULT_CODE and answered through uploadMessage.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg){
		// Picks from the external image store with request code 3; the callback is kept until
		// onActivityResult answers it.
		mUploadMessageForAndroid5 = uploadMsg;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_PICK, null);
		contentSelectionIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(contentSelectionIntent, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("userinfo  requestCode ----- " + requestCode  + " resultCode --- "+resultCode);

		// Request codes: 3 answers the newer file chooser, 10 is the QR scan, 2 is uploadImage's
		// gallery pick, 1 is a photo taken with RESULT_OK, and 10000 answers the older file
		// chooser. The login screen is also started with code 1.
		if(requestCode != 3){
			if(requestCode == 10){//扫描
				if(data != null){
					String content = data.getStringExtra("scan_result");
					String text = data.getStringExtra("scan_text_result");

					CommonTool.showLog("content --- " + content);
					CommonTool.showLog("text --- " + text);
					// A scan result opens a new instance of this activity with the scanned text as
					// URL, type "1" and the same title, then closes this one.
					if(StringTool.isNotNull(content)){
						scanResultInfo = content;
						if(requestCode == 10){
							Intent intent = new Intent(this, X5WebViewActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("url", data.getStringExtra("scan_result"));
							intent.putExtra("title", title);
							startActivity(intent);
							finish();
						}
					}

					if (StringTool.isNotNull(text)) {
						// Plain-text results are HTML-escaped before being shown, so "a<b" appears
						// as text rather than markup.
						String data_one = "<html><body><meta charset=\"utf-8\">\n\t<meta http-equiv=\"x-ua-compatible\" content=\"ie=edge\">\n\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" + TextUtils.htmlEncode(text) + "</body></html>"    ;
						mWebView.loadDataWithBaseURL(null, data_one, "text/html", "utf-8",null);
					}
				}
				else{
					// A cancelled scan with no returned data closes the page.
					finish();
				}
			}else if(requestCode == 2 && data != null){//uploadImage / 相册选图
				// The picked image is resolved to a file path, resized through UiTool and
				// uploaded; an unresolved path skips the upload.
				String picked = CommonTool.getAbsolutePath(this, data.getData());
				if(picked != null){
					uploadAction(UiTool.revitionImageFileSize(new File(picked)));
				}
			}else if(requestCode == 1 && resultCode == RESULT_OK && FileHelper.getInstance().getPhotoPath() != null){//takePhoto 拍照
				// Runs only when the camera returned RESULT_OK and FileHelper still has a photo
				// path; the photo is resized and uploaded like a gallery pick.
				uploadAction(UiTool.revitionImageFileSize(new File(FileHelper.getInstance().getPhotoPath())));
			}else if(requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessage != null){//网页 <input type=file> 选图
				// A cancelled pick or missing data passes null, which still answers the page's
				// file input and ends that request.
				uploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
				uploadMessage = null;
			}

		}else{
			// The callback must be answered exactly once; with none pending, the result is
			// ignored.
			if (null == mUploadMessageForAndroid5) {
				return;
			}
			// No data means nothing was picked: the page gets null and the pending callback is
			// cleared.
			if (data == null) {
				mUploadMessageForAndroid5.onReceiveValue(null);
				mUploadMessageForAndroid5 = null;
				return;
			}

			// 只有选择成功时才取图片地址
			Uri uri = null;
			// The URI is taken only on RESULT_OK, so a picker that returns data with another
			// result code is treated as empty.
			if (resultCode == Activity.RESULT_OK) {
				uri = data.getData();
			}
			// When the picked file has a readable path, a compressed copy is sent; otherwise the
			// page gets the picked URI itself.
			String path = getPathByUri(uri);
			if (uri != null) {
				// a picture that can't be read from its path goes to the page as picked
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{path != null && new File(path).canRead() ? compress(path) : uri});
			} else {
				// An empty array tells the page that nothing was chosen while still completing its
				// request.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
			}
			mUploadMessageForAndroid5 = null;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	public Uri compress(String path) {
		// The copy goes in the same directory as the source under a millisecond-timestamp name,
		// e.g. "/x/DCIM/a.jpg" becomes "/x/DCIM/<millis>.png", and its file URI is returned.
		String name = System.currentTimeMillis()+".png";
		String newPath = path.substring(0,path.lastIndexOf("/")+1)+name;
		compressPicture(path,newPath);
		delPicFileNames.add(newPath);
		return Uri.fromFile(new File(newPath));
	}

	public static void compressPicture(String srcPath, String desPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions into options and returns no bitmap, so the
		// scale can be worked out before full pixel data is loaded.
		options.inJustDecodeBounds = true;
		// 此时返回bm为空
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		options.inJustDecodeBounds = false;
		float w = options.outWidth;
		float h = options.outHeight;
		// The longer side is capped at 1024; the scale divides only by the side that exceeds the
		// cap, which keeps the aspect ratio.
		int hh = 1024;
		int ww = 1024;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		float scale = 1;
		// Example: 3000x2000 gives scale 3000/1024 ≈ 2.93. A square image matches neither branch
		// and keeps scale 1, as does any image within 1024.
		if (w > h && w > ww) {
			scale = w / ww;
		} else if (w < h && h > hh) {
			scale = h / hh;
		}
		if (scale <= 0) {
			scale = 1;
		}
		// The sample size is the scale truncated to an integer, 2 in the example, so the decode is
		// about 1500x1000 before the exact resize.
		options.inSampleSize = (int)scale;
		bitmap = BitmapFactory.decodeFile(srcPath, options);
		// The resize uses the original size divided by the float scale, giving 1024x682 in the
		// example.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / scale), (int) (h / scale), true);// 重新设置图片的宽高
		try {
			//返回一个文件输出流
			FileOutputStream out = new FileOutputStream(desPath);// 指定存储位置
			if (bitmap != null) {

				// The bitmap is written as JPEG at quality 100 to the destination path.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// format为所需要保存的格式
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPathByUri(Uri uri) {
		// Reads the media DATA column of the first row as a file path; when no cursor comes back,
		// the URI's own path is used.
		Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else {
			return uri.getPath();
		}
	}

	private void uploadAction(File tempFile){
		// Posts the file with token, studentId and, when uploadImage supplied one, pictype; with
		// no pictype, the progress indicator closes but the request is still sent.
		ArrayList<File> files = new ArrayList<File>();
		files.add(tempFile);
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		CommonTool.showLog("picTypeStr == "+picTypeStr);
		if(StringTool.isNotNull(picTypeStr)){
			params.put("pictype", picTypeStr);
		}else{
			closeProgress();
		}
		// The request carries the handler and the value 2, which matches the what==2 branch in
		// handleMsg that reads the upload reply.
		NetParam up = new NetParam(this, "/welcomeintegratedapi/update_oneself_info_pic", params, files, handler, 2);
		NetConnect nc = new NetConnect();
		nc.addNet(up);
	}

	public void setHandler(){

		// Assigns the inherited handler; every reply first closes the progress indicator and then
		// branches on what.
		handler = new BaseHandler(this){
			@Override
			public void handleMsg(int what,String dataStr) {
				closeProgress();
				CommonTool.showLog(what+dataStr);
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(dataStr);
					// what 1 is a login reply: on isSuccess 1 it stores the token and user info,
					// clears the first-run "isopen" flag and closes the activity.
					if (what == 1) {
						int isSuccess = jsonObject.optInt("isSuccess");
						String message = jsonObject.optString("message");
						Log.e("xnzflogin", "success"+isSuccess+"msg"+message);
						if(isSuccess == 1){
							String token = jsonObject.getString("token");
							if(StringTool.isNotNull(token)){
								SharedPreferencesConfig.saveStringConfig(context, "token", token);
							}

							JSONObject userinfo = jsonObject.optJSONObject("userinfo");
							UserInfo info =gson.fromJson(userinfo.toString(), new TypeToken<UserInfo>(){}.getType());
							if(info != null){
								// Unlike the bridge login paths, this one also stores the whole
								// UserInfo's toString text under "local_username".
								SharedPreferencesConfig.saveStringConfig(context, "local_username", info.toString());
								SharedPreferencesConfig.saveStringConfig(context, "username", info.card);
								SharedPreferencesConfig.saveStringConfig(context, "history_username", info.card);
								SharedPreferencesConfig.saveStringConfig(context, "zhName", info.userZhname);
								SharedPreferencesConfig.saveStringConfig(context, "phone",info.phone);
								SharedPreferencesConfig.saveStringConfig(context, "userType", info.userType);
								SharedPreferencesConfig.saveStringConfig(context, "id", info.id);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", info.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", info.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", info.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", info.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(context, "headerUrl", info.headerUrl);
								SharedPreferencesConfig.saveStringConfig(context, "gradeName", info.gradeName);
								SharedPreferencesConfig.saveStringConfig(context, "user_num", info.userName);


								UiTool.showToast(X5WebViewActivity.this, message);
							}
							// "isopen" defaults to true, so it is written as false only once, the
							// first time a login succeeds.
							boolean isTobeTaught =  sp.getBoolean("isopen",true);
							SharedPreferences.Editor editor = sp.edit();
							if (isTobeTaught) {
								editor.putBoolean("isopen", false);
								editor.commit();
							}
							X5WebViewActivity.this.finish();
						}
					}
					else if(what==2){
						// Missing keys become empty strings through optString, so the page still
						// gets three arguments.
						String picType = jsonObject.optString("picType");
						String picUrl = jsonObject.optString("picUrl");
						String picId = jsonObject.optString("picId");
						// 作为参数回传给前端
						CommonTool.showLog("javascript:window.onImageUploaded('"+picId+"','"+picStr+"','"+picUrl+"')");
						// window.onImageUploaded receives picId, the ids given to uploadImage and
						// picUrl, in that order.
						mWebView.evaluateJavascript("javascript:window.onImageUploaded('"+picId+"','"+picStr+"','"+picUrl+"')", new com.tencent.smtt.sdk.ValueCallback<String>() {
							@Override
							public void onReceiveValue(String s) {
								CommonTool.showLog("js返回结果~~~~ "+s);
							}
						});
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}


			@Override
			public void handleError() {
				// A failed request only closes the progress indicator, and the page is not called
				// back.
				closeProgress();
			}
		};
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this only when the activity handles orientation changes itself; landscape
		// turns fullscreen on, and portrait turns it off.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}
	private void parseDate() {

		// Logs the launching intent's scheme and, when a data URI is present, its parts and its
		// "system" query parameter, without changing any state.
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		String intentData = intent.getDataString();
		Uri uri = intent.getData();

		CommonTool.showLog(  "scheme:  "+scheme);
        if(uri!= null){
			CommonTool.showLog(  "url:  "+uri.toString());
			CommonTool.showLog(  "schemes:  "+uri.getScheme());
			CommonTool.showLog(  "host:  "+uri.getHost());
			CommonTool.showLog(  "port:  "+uri.getPort());
			CommonTool.showLog(  "path:  "+uri.getPath());
			CommonTool.showLog(  "path1:  "+uri.getEncodedPath());
			CommonTool.showLog(  "queryString:  "+uri.getQuery());
			CommonTool.showLog(  "systemInfo:  "+uri.getQueryParameter("system"));
		}
	}
}
