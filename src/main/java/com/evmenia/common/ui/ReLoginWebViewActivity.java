/*
 * Hosts an X5 web view that loads a URL from the launch intent or its data URI, optionally appends
 * the stored token, and sets up the title bar from a "type" extra. Navigation goes through a
 * WebViewClient that sends non-HTTP schemes to other apps, turns a "/login_stats/0" URL into a
 * logout and login redirect, and offers other URLs to the imported PayTask. A bridge object
 * registered as "params" lets page script read login data, scan QR codes or Bluetooth beacons, get
 * the device location, pick and upload images, download files and drive login flows. Results go
 * back to the page by calling named JavaScript functions through loadUrl or evaluateJavascript.
 * Bridge calls, onActivityResult and the handler from setHandler share fields such as picStr,
 * picTypeStr, the chooser callbacks and mJSONArray, so each request must be started before its
 * result arrives.
 */
package com.evmenia.common.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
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
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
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
 * Implements ISignDelegate so the SimpleSignService built in init can report each scanned beacon
 * to OnSignableChanged and the end of a scan to onSearchStop.
 */
public class ReLoginWebViewActivity extends BaseActivity implements ISignDelegate {
	private X5WebView mWebView;  
	private boolean mNeedTestPage = false;
	private final int disable = 120;
	private final int enable = 255;
	/**
	 * Latest load progress of the page, 0 to 100, as set by onProgressChanged.
	 */
	protected int num = 0;
	protected String title = "";
	/**
	 * Starts as the "url" extra; onCreate may rewrite it from the intent data and append a token
	 * query parameter before init loads it.
	 */
	protected String url = "";
	protected String noticeId;
	TextView closeBtn;
	private URL mIntentUrl;
	public static final int MSG_OPEN_TEST_URL = 0;
	public static final int MSG_INIT_UI = 1;

	private static final int MAX_LENGTH = 14;
	private String picTypeStr;
	private ImageView loadImg;
	private String picStr;
	private ValueCallback<Uri> uploadFile;
	private String fileName;
	/**
	 * Last non-empty "scan_result" extra seen in onActivityResult, which is also passed to the
	 * page's codeSuccessResult.
	 */
	private String scanResultInfo ="";
	/**
	 * JSON array text of the beacons collected in the current scan; cleared when scanBlueTooth
	 * starts a scan and rebuilt by OnSignableChanged.
	 */
	private String blueToothScanResultInfo="";
	/**
	 * Set by scanQRCode from the page's request; false on every fallback path there.
	 */
	private boolean scanActionForAndroid = true;
	/**
	 * Created in init with this activity as its delegate; scanBlueTooth starts it and onDestroy
	 * stops it.
	 */
	private ISignService service;
	/**
	 * Single-Uri file chooser callback stored by the openFileChooser variants and answered once in
	 * onActivityResult.
	 */
	private ValueCallback<Uri> uploadMessage;
	/*-持久化定位服务-*/
	private LocationManager locationManager;
	/**
	 * Location provider chosen by getLocation, with GPS preferred over network.
	 */
	private String provider;
	/**
	 * Latitude and longitude joined by one space, the format getLocationResult receives in the
	 * page.
	 */
	private String currentPosition;
	/**
	 * Registered by getLocation through requestLocationUpdates and removed in onDestroy; each fix
	 * is pushed to the page's getLocationResult function.
	 */
	LocationListener locationListener=new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 更新当前经纬度
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// For latitude 30.5 and longitude 114.3 this gives "30.5 114.3".
			currentPosition = latitude+" "+ longitude;
			mWebView.loadUrl("javascript:getLocationResult('"+ currentPosition +"')");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};
	/**
	 * Multi-Uri chooser callback from onShowFileChooser; onActivityResult checks it before
	 * uploadMessage.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * Request code that marks a result from openImageChooserActivity in onActivityResult.
	 */
	private final static int FILE_CHOOSER_RESULT_CODE = 10000;
	/**
	 * Requested with request code 0 by getLocation when coarse location is denied.
	 */
	public static String[] permissionsLocation = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};
	/**
	 * Beacon entries gathered during one scan; scanBlueTooth replaces it with a fresh array before
	 * each scan.
	 */
	JSONArray mJSONArray = new JSONArray();
	private String type;
	private final int mUrlStartNum = 0;
	private int mCurrentUrl = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the findViewById calls below can find the close button and
		// web view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_x5_webview);
		CommonTool.showLog("X5WebViewActivity onCreate");
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		type = getIntent().getStringExtra("type");

		closeBtn = (TextView) findViewById(R.id.close_btn);
		mWebView = (X5WebView) findViewById(R.id.webView1);

		// The handler must exist before uploadAction can pass it to NetParam.
		setHandler();

		// A data URI replaces the "url" extra and forces the bare layout of type "1".
		Uri uriData = getIntent().getData();
		if (uriData != null) {
			url = uriData.toString();
			String rest = url.substring(8, url.length());
			url = "http" + rest;
			type = "1";
		}

		// Only type "1" hides the title bar; "2", any other value and a missing type all show it
		// and push the web view down.
		if(StringTool.isNotNull(type)) {
			if("1".equals(type)) {
				findViewById(R.id.layout_title).setVisibility(View.GONE);
			}else if("2".equals(type)) {
				findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
				// Weight 1 lets the web view fill the remaining space, and the 80-pixel top margin
				// keeps it below the title bar.
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
				mLayoutParams.setMargins(0, 80, 0, 0);
				mWebView.setLayoutParams(mLayoutParams); 
				if(StringTool.isNotNull(title)) {
					TextView tv = (TextView) findViewById(R.id.tv_common_title);
					tv.setText(title);
				}
			}else {
				findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
				if(StringTool.isNotNull(title)) {
					TextView tv = (TextView) findViewById(R.id.tv_common_title);
					tv.setText(title);
				}
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
				mLayoutParams.setMargins(0, 80, 0, 0);
				mWebView.setLayoutParams(mLayoutParams); 
			}
		}else {
			findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
			if(StringTool.isNotNull(title)) {
				TextView tv = (TextView) findViewById(R.id.tv_common_title);
				tv.setText(title);
			}
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
			mLayoutParams.setMargins(0, 80, 0, 0);
			mWebView.setLayoutParams(mLayoutParams); 
		}

		// A URL without "?" gets the token as its first parameter; otherwise the token is added
		// with "&".
		if(url.indexOf("?") == -1) {
			// The token is appended only when the launch intent carries the extra "token" set to
			// the string "true".
			if ("true".equals(getIntent().getStringExtra("token"))) {
				if (!url.contains("?token=")) {
					if (StringTool.isNotNull(GlobalParams.getUserPassword())) {
						url = url + "?token=" + GlobalParams.getUserPassword();
					} else {
						// Without a stored token, one hard-coded package name relaunches this
						// activity on a fixed SSO login page with type "1"; other packages open
						// the class registered under "uikey_pwd_login".
						if(getPackageName().equals("com.xnzf.evmenia")){
							Intent intent = new Intent(this, ReLoginWebViewActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("url","https://sso.school.example/cas/login?service=http://admin.school.example/Approve/api/Login");
							startActivity(intent);
						}else{
							Class<?> mClass = UiTool.getUiClass(this, "uikey_pwd_login");
							// With no login class registered, onCreate returns here and init never
							// runs, so the web view loads nothing.
							if (mClass == null)
								return;
							startActivity(new Intent(this, mClass));
						}
					}
				}
			}
		}else {
			if ("true".equals(getIntent().getStringExtra("token"))) {
				if (!url.contains("&token=")) {
					if (StringTool.isNotNull(GlobalParams.getUserPassword())) {
						url = url + "&token=" + GlobalParams.getUserPassword();
						CommonTool.showLog("Url X5 "+url);
					} else {
						if(getPackageName().equals("com.xnzf.evmenia")){
							Intent intent = new Intent(this, ReLoginWebViewActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("url","https://sso.school.example/cas/login?service=http://admin.school.example/Approve/api/Login");
							startActivity(intent);
							// In this branch the current activity also finishes once the login
							// screen has been started.
							finish();
						}else {
							Class<?> mClass = UiTool.getUiClass(this, "uikey_pwd_login");
							if (mClass == null)
								return;
							startActivity(new Intent(this, mClass));
							finish();
						}
					}
				}
			}
		}
			
		CommonTool.showLog("Url X5 :="+url);
		try {
			// Build.VERSION.SDK is a string, so it is parsed before the comparison; API 11 and
			// above get a hardware-accelerated window, and any parse error is only logged.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
				 
				getWindow()
						.setFlags(
								android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
								android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs last so the web view loads the final URL, including any token added above.
		init();

	}

	private void init() {
		// The delegate must be set before any scan so beacon callbacks reach this activity.
		service = new SimpleSignService(this);
		service.setDelegate(this);
		loadImg = (ImageView) findViewById(R.id.load_img);
		CommonTool.showLog("Url ing:="+url);
		// Every path of shouldOverrideUrlLoading returns true, so the web view never loads a URL
		// by itself; loading happens only through the explicit loadUrl calls here.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				CommonTool.showLog("Url ing ~~~~ :="+url);
				try {
					// Schemes other than http and https, such as tel: or app links, are handed to
					// other apps with ACTION_VIEW.
					if (!(url.startsWith("http://") || url.startsWith("https://"))) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}

					// Reaching a URL containing "/login_stats/0" logs the user out: stored user
					// data is cleared, this screen finishes and the login class starts with the
					// int extra "type" set to 2.
					if(url.contains("/login_stats/0")){
						// 如果出现这个地点，就调用退出Login
						CommonTool.clearUserData(ReLoginWebViewActivity.this);
						try{
							ReLoginWebViewActivity.this.finish();
						}catch(Exception e){

						}
						Class<?> loginClass = UiTool.getUiClass(ReLoginWebViewActivity.this, "uikey_pwd_login");
						if (loginClass != null) {
							Intent startLoginIntent = new Intent(ReLoginWebViewActivity.this, loginClass);
							startLoginIntent.putExtra("type", 2);
							startActivityForResult(startLoginIntent, 1);
						}
					}else{
						// Other URLs are offered to PayTask first; payInterceptorWithUrl returns
						// whether the SDK took the URL over.
						PayTask task = new PayTask(ReLoginWebViewActivity.this);
						boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
							@Override
							public void onPayResult(final H5PayResultModel result) {
								final String url = result.getReturnUrl();
								// A non-empty return URL from the payment result is posted to the
								// UI thread before the view loads it.
								if (StringTool.isNotNull(url)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											view.loadUrl(url);
										}
									});
								}
							}
						});

						// URLs the SDK did not take are loaded in this same view, which keeps the
						// page history for canGoBack.
						if(!isIntercepted){
							view.loadUrl(url);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;

			}

			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				super.onPageStarted(arg0, arg1, arg2);
				// The loading image shows from page start until onPageFinished hides it.
				loadImg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
				CommonTool.showLog("onPageFinished ~~~~~~~~~~~~~~~~~~~~~");
				loadImg.setVisibility(View.GONE);
				// With type "2" and page history, a "关闭" button appears that closes the whole
				// activity; with no history it is hidden and its listener removed.
				if (mWebView.canGoBack()) {
					if ("2".equals(type)) {
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setText("关闭");
						closeBtn.setVisibility(View.VISIBLE);
						closeBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				} else {
					closeBtn.setVisibility(View.GONE);
					closeBtn.setOnClickListener(null);
				}

			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView arg0, int arg1) {
				super.onProgressChanged(arg0, arg1);
				num = arg1;
			}

			@Override
			public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
					JsResult arg3) {
				return super.onJsConfirm(arg0, arg1, arg2, arg3);
			}

			// Fullscreen custom-view state; onHideCustomView notifies the stored callback once and
			// then clears it.
			IX5WebChromeClient.CustomViewCallback callback;
			View myVideoView;
			View myNormalView;

			@Override
			public void onHideCustomView() {
				if (callback != null) {
					callback.onCustomViewHidden();
					callback = null;
				}
			}

			@Override
			public boolean onJsAlert(WebView arg0, String arg1, String arg2,
					JsResult arg3) {
				return super.onJsAlert(null, arg1, arg2, arg3);
			}

			// 选择上传文件
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				// Each openFileChooser variant keeps its single-Uri callback in uploadMessage and
				// opens the same image chooser; the picked Uri comes back in onActivityResult.
				CommonTool.showLog("For Android < 3.0");
				uploadMessage = uploadFile;
				openImageChooserActivity();
			}

			public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
				CommonTool.showLog("For Android >= 3.0");
				uploadMessage = uploadMsg;
				openImageChooserActivity();
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
				CommonTool.showLog("For Android >= 4.1");
				ReLoginWebViewActivity.this.uploadMessage = uploadMessage;
				openImageChooserActivity();
			}

			@Override
			public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				CommonTool.showLog("For Android  >= 5.0");
				// Returning true means this code must answer filePathCallback, which
				// onActivityResult does, with null on cancel.
				uploadMessageAboveL = filePathCallback;
				openImageChooserActivity();
				return true;
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			}
		});

		// Download prompts only show a confirm dialog whose buttons and cancel show toasts; files
		// are fetched only through the bridge's downloadFile.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
                                        String arg3, long arg4) {
				CommonTool.showLog("url: "+arg0);
				new AlertDialog.Builder(ReLoginWebViewActivity.this)
						.setTitle("allow to download？")
						.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1){
								UiTool.showToast(ReLoginWebViewActivity.this, "fake message: i'll download...");
							}
						})
						.setNegativeButton("no",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										UiTool.showToast(ReLoginWebViewActivity.this, "fake message: refuse download...");
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										UiTool.showToast(ReLoginWebViewActivity.this, "fake message: refuse download...");
									}
								}).show();

			}
		});

		WebSettings webSetting = mWebView.getSettings();
		// From Lollipop on, compatibility mode lets an HTTPS page load some HTTP subresources.
		webSetting.setBlockNetworkImage(false); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webSetting.setAllowFileAccess(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setAppCacheEnabled(true);
		// JavaScript must be enabled for the "params" bridge and the javascript: callbacks used
		// throughout this class.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		// App cache, database and geolocation data live in private app directories named
		// "appcache", "databases" and "geolocation".
		webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
		webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

		long time = System.currentTimeMillis();
		// Page script reaches the bridge as window.params; it is registered before loadUrl so the
		// first page can already use it.
		mWebView.addJavascriptInterface(new JavaFuckJSInterface(this), "params");
		mWebView.loadUrl(url);

		// loadUrl returns before the page has loaded, so this measures only the time to start the
		// load.
		time = System.currentTimeMillis() - time;
		CommonTool.showLog("cost time: " + time);
		// createInstance must run before getInstance, which then syncs cookies.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();

		CommonTool.showLog("getX5WebViewExtension :="+ mWebView.getX5WebViewExtension());


	}




	/**
	 * Bridge methods exposed to page script. Each is annotated for API 17+ and runs off the UI
	 * thread, so view changes are posted with runOnUiThread.
	 */
	class JavaFuckJSInterface {
		LinearLayout ll_popup;
		PopupWindow pop;
		/**
		 * Weak reference to the hosting activity, used as the permission context in scanBlueTooth.
		 */
		private WeakReference<ReLoginWebViewActivity> x5WebViewActivity;
		public JavaFuckJSInterface(ReLoginWebViewActivity x5WebViewActivity) {
			this.x5WebViewActivity = new WeakReference<>(x5WebViewActivity);
		}

		@JavascriptInterface//sdk17版本以上加上注解
		public String getStudentId(){
			// Returns the user name stored in GlobalParams as the student id.
			String getstudent = GlobalParams.getUserName();
			CommonTool.showLog("getStudentId()~~~~~~~~~~");
			return getstudent;
		}

		@JavascriptInterface//sdk17版本以上加上注解
		public String getToken() {
			// The stored password is what this class uses as the login token, here and in the URL
			// and upload parameters.
			String token = GlobalParams.getUserPassword();
			CommonTool.showLog("gettoken()~~~~~~~~~~");
			return token;
		}

		@JavascriptInterface//sdk17版本以上加上注解
		public void getBack() {
			CommonTool.showLog("getBack()~~~~~~~~~~");
			// Goes back one page when history exists, otherwise closes the activity, the same rule
			// as the back key.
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

		@JavascriptInterface//sdk17版本以上加上注解
		public String getUuid() {
			return CommonTool.getMyUUID(ReLoginWebViewActivity.this);
		}


		@JavascriptInterface//下载文件
		public void downloadFile(final String url){
			fileName = url.substring(url.lastIndexOf("/") + 1);
			Log.e("xnzflogin",url+"=="+fileName);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 已存在的文件先删除
				final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
				File file = new File(savePath);
				if (file.exists()) {
					// An earlier file with the same name is deleted so the download starts from an
					// empty target.
					file.delete();
				}
				FinalHttp fh = new FinalHttp();
				fh.download(url, savePath, new AjaxCallBack<File>() {

							@Override
							public void onFailure(Throwable t, int errorNo,
												  String strMsg) {
								t.printStackTrace();
								Toast.makeText(getApplicationContext(),"下载失败",Toast.LENGTH_SHORT).show();
								super.onFailure(t, errorNo, strMsg);
								// A failed download shows a toast and closes the whole activity.
								finish();
							}

							//已下载的百分比
							@Override
							public void onLoading(long total,long current) {
								super.onLoading(total,current);
								// Percent done as a whole number: 50 bytes of 200 gives 25.
								long l = current * 100 / total;
							}

							// 下载的路径之类的
							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// On success the page's downloadPath function gets the
										// absolute saved path.
										mWebView.loadUrl("javascript:downloadPath('"+savePath+"')");
									}
								});

							}
						});

			}else {
				// Without mounted external storage nothing is downloaded and only a toast is
				// shown.
				Toast.makeText(getApplicationContext(),"没有sdcard，请安装上在试",Toast.LENGTH_SHORT).show();
			}


		}

		@JavascriptInterface//清除缓存
		public void clearCache() {
			DataCleanManager.clearAllCache(ReLoginWebViewActivity.this);
			Toast.makeText(ReLoginWebViewActivity.this,"清楚缓存成功",Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface//调用获取此设备网络状况
		public String getNetState() {
			JSONObject getNet = new JSONObject();
			try {
				if(WifiUtils.isNetWorkAvailable(ReLoginWebViewActivity.this)){
					getNet.put("local", "1");
				}else{
					getNet.put("local", "0");
				}
				getNet.put("server", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			CommonTool.showLog("getLoginInfo： " + getNet.toString());
			return getNet.toString();
		}

		@JavascriptInterface//拨打电话
		public void callPhone(String phone) {
			Log.e("xnzflogin","callphone");
			CallPhoneUtils cs = CallPhoneUtils.getInstance();
			cs.callPhone(ReLoginWebViewActivity.this,phone);
		}

		@JavascriptInterface//获取当前位置
		public void getLocation() {
			// Only coarse location is checked; if it is denied, both location permissions are
			// requested and no position is sent on this call.
			if (ContextCompat.checkSelfPermission(ReLoginWebViewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED){
				ActivityCompat.requestPermissions(ReLoginWebViewActivity.this,permissionsLocation,0);
			}else{
				// 判断是用GPS还是NetWork
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				List<String> providerList = locationManager.getProviders(true);
				// Providers are taken from the enabled list with GPS first, then network; with
				// neither enabled the method returns and the page gets no callback.
				if(providerList.contains(LocationManager.GPS_PROVIDER)){
					provider = LocationManager.GPS_PROVIDER;
				}else if(providerList.contains(LocationManager.NETWORK_PROVIDER)){
					provider = LocationManager.NETWORK_PROVIDER;
				}else {
					return;
				}
				// 获取Location
				Location location = locationManager.getLastKnownLocation(provider);
				if(location!=null){
					// 不为空,显示地理位置经纬度
					currentPosition = location.getLatitude() + " " + location.getLongitude();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mWebView.loadUrl("javascript:getLocationResult('"+ currentPosition +"')");
						}
					});
				}
				// 监视地理位置变化5000ms更新一次，距离差1米才更新
				locationManager.requestLocationUpdates(provider, 5000L, 1.0F, locationListener, Looper.getMainLooper());
				Log.e("X5webview","location"+location+"position="+currentPosition);
			}
		}

		@JavascriptInterface//调用获取登录信息
		public String getLoginInfo() {

			String username = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "username");
			String phone = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "phone");
			String userType = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "userType");
			String userNmae = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "zhName");
			String loginToken = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "token");



			JSONObject getinfo = new JSONObject();
			try {
				getinfo.put("loginAccount", username);
				getinfo.put("userNmae", userNmae);
				getinfo.put("telephone", phone);
				getinfo.put("userType", userType);
				getinfo.put("token", loginToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("getLoginInfo","objectlogin:"+getinfo.toString());
			return getinfo.toString();
		}




		@JavascriptInterface//调用此方法扫描蓝牙
		public void scanBlueTooth(String uuid) {
			CommonTool.showLog("scanBlueTooth -------------- "+uuid);
			BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (blueToothAdapter !=null && blueToothAdapter.isEnabled()){
				// Scans only when the adapter exists and is on; PermissonUtils checks both
				// location permissions with request code 101 and starts the scan on success.
				PermissonUtils.checkPermission(x5WebViewActivity.get(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101, new PermissonUtils.permissionInterface() {
					@Override
					public void success() {
						// The UUID filter and the result buffers are set before StarScan so
						// results from an earlier scan are not mixed in.
						service.setUUID(uuid);
						mJSONArray = new JSONArray();
						blueToothScanResultInfo = "";
						service.StarScan();
						CommonTool.showLog("scanBlueTooth -------------- "+uuid+"1");
					}
				});


			}else{
				// A missing or disabled adapter sends the user to the system Bluetooth settings.
				Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}
		}
		//扫描二维码
		@JavascriptInterface
		public void scanQRCode(String content){
			CommonTool.showLog("scanQRCode -------------- "+content);
			// Content such as {"needResult":"1","scanType":"qrCode"} sets the extra to false and
			// scanActionForAndroid to false; needResult "0" sets scanActionForAndroid to true.
			if (StringTool.isNotNull(StringTool.JSONTokener(content))){
				try {
					JSONObject jsonObject = new JSONObject(content);
					String needResult = jsonObject.getString("needResult");
					String scanType = jsonObject.getString("scanType");
					// Go to the scancode interface
					Intent intent = new Intent(ReLoginWebViewActivity.this, CaptureActivity.class);
					if (StringTool.isNotNull(scanType)){
						if (scanType.equals("qrCode")){
							intent.putExtra("scanActionForAndroid",false);
							scanActionForAndroid = !needResult.equals("1") ;
						}
					}
					startActivityForResult(intent, 10);
				} catch (Exception e) {
					e.printStackTrace();
					scanActionForAndroid = false;
					Intent intent = new Intent(ReLoginWebViewActivity.this, CaptureActivity.class);
					intent.putExtra("scanActionForAndroid",false);
					startActivityForResult(intent, 10);
				}
			}else {
				scanActionForAndroid = false;
				Intent intent = new Intent(ReLoginWebViewActivity.this, CaptureActivity.class);
				intent.putExtra("scanActionForAndroid",false);
				// Request code 10 itself has no branch in onActivityResult; the scanner's
				// "scan_result" and "scan_text_result" extras are read for any result with data.
				startActivityForResult(intent, 10);
			}
		}

		@JavascriptInterface
		public void uploadImage(String type, String content) {
			CommonTool.showLog("uploadImage");
			// picStr takes the first argument and is echoed back to onImageUploaded; picTypeStr
			// takes the second and is sent as "pictype" by uploadAction.
			picStr = type;
			picTypeStr = content;
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");// 相片类型
			CommonTool.showLog("request123  CommonTool.IMAGE_CODE --- 2");
			// Request code 2 leads onActivityResult to resolve the picked image and call
			// uploadAction.
			startActivityForResult(intent, 2);
		}

		// 易班绑定界面的
		@JavascriptInterface
		public void yibanBind(String state){
			CommonTool.showLog("state ~~~~~~~~~~"+state);
			if (StringTool.isNotNull(StringTool.JSONTokener(state))) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(StringTool.JSONTokener(state));
					String currentState = jsonObject.getString("currentState");
					if (StringTool.isNotNull(currentState)) {
						// currentState 为1表示已经绑定过
						if (currentState.equals("1")) {
							// 头信息和字符串信息还有
							JSONObject getresult = jsonObject.getJSONObject("result");
							String token = getresult.getString("token");
							if (StringTool.isNotNull(token))
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "token", token);
							JSONObject userinfo = getresult.optJSONObject("userinfo");
							// The user object maps onto UserInfo with the gson field of the base
							// activity; its fields fill the same preference keys that getLoginInfo
							// reads.
							UserInfo ui = gson.fromJson(userinfo.toString(),
									new TypeToken<UserInfo>() {
									}.getType());
							if (ui != null) {
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "username", ui.card);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "history_username", ui.card);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "zhName", ui.userZhname);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "phone", ui.phone);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "userType", ui.userType);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "id", ui.id);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "isBindingPhone", ui.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "isBindingWechat", ui.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "bindingPhone", ui.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "isNewStudent", ui.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "headerUrl", ui.headerUrl);
								SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "gradeName", ui.gradeName);
							}
							String msg = getresult.getString("message");
							if (StringTool.isNotNull(msg)) {
								UiTool.showToast(ReLoginWebViewActivity.this, msg);
							}
							Class<?> mClass = UiTool.getUiClass(ReLoginWebViewActivity.this, "uikey_main");
							// If no class is registered for the key, the method returns before the
							// final message toast below.
							if (mClass == null)
								return;
							startActivity(new Intent(ReLoginWebViewActivity.this, mClass));
							finish();

						} else if (currentState.equals("2")) {
							Class<?> mClass = UiTool.getUiClass(ReLoginWebViewActivity.this, "uikey_main");
							if (mClass == null)
								return;
							startActivity(new Intent(ReLoginWebViewActivity.this, mClass));
							finish();
						} else if (currentState.equals("3")) {
							JSONObject result = jsonObject.getJSONObject("result");
							String ybId = result.getString("ybId");
							Class<?> mClass = UiTool.getUiClass(ReLoginWebViewActivity.this, "uikey_yiban_bind");
							if (mClass == null)
								return;
							Intent intent = new Intent(ReLoginWebViewActivity.this, mClass);
							intent.putExtra("ybId", ybId);
							startActivity(intent);
							finish();
						}else if(currentState.equals("4")){
							Class<?> mClass = UiTool.getUiClass(ReLoginWebViewActivity.this, "uikey_new_login");
							if (mClass == null)
								return;

							Intent intent = new Intent(ReLoginWebViewActivity.this, mClass);
							startActivity(intent);
							finish();
						}
						// After any state that did not return early, a non-empty top-level
						// "message" is shown, even after finish has been called.
						String msg = jsonObject.getString("message");
						if (StringTool.isNotNull(msg)) {
							UiTool.showToast(ReLoginWebViewActivity.this, msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		//打开易班app
		@JavascriptInterface
		public void openYiBan(){
			Log.e("openyiban","yibans://");
			Intent intent = new Intent();
			intent.setData(Uri.parse("yibans://"));
			intent.putExtra("", "");
			// NEW_TASK is set so the external app starts in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e1) {
				Toast.makeText(ReLoginWebViewActivity.this, "您没有安装易班APP，可以去应用市场下载安装", Toast.LENGTH_SHORT).show();
				e1.printStackTrace();
			}
		}


		//     * 动作接口，js调用java方法，进行登录信息获取，开启细致身份验证动作
		@JavascriptInterface
		public void xizhengIdentifyLogin(String result){
			Log.e("xizhengIdentifyLogin",result);
			JSONObject data;
			try {
				// Only the nested "result" object is used; input without it makes the method
				// return without doing anything.
				data = new JSONObject(result).getJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// optInt gives 0 when "isSuccess" is missing, which takes the failure path.
			int success=data.optInt("isSuccess");
			String message = data.optString("message");
			if(success==1){
				String token=null;
				try {
					// A missing token only logs the error, and the empty check below then skips
					// saving.
					token = data.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (StringTool.isNotNull(token)) {
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "token", token);
				}
				JSONObject userinfo = data.optJSONObject("userinfo");
				UserInfo ui = gson.fromJson(userinfo.toString(),new TypeToken<UserInfo>() {
				}.getType());
				if(ui!=null){
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "username", ui.card);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "history_username", ui.card);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "zhName", ui.userZhname);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "phone", ui.phone);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "userType", ui.userType);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "id", ui.id);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "isBindingPhone", ui.isBindingPhone);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "isBindingWechat", ui.isBindingWechat);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "bindingPhone", ui.bindingPhone);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "isNewStudent", ui.isNewStudent);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "headerUrl", ui.headerUrl);
					SharedPreferencesConfig.saveStringConfig(ReLoginWebViewActivity.this, "gradeName", ui.gradeName);
				}
				if(StringTool.isNotNull(message)){
					UiTool.showToast(ReLoginWebViewActivity.this, message);
				}
				Class<?> mClass = UiTool.getUiClass(ReLoginWebViewActivity.this, "uikey_main");
				if (mClass == null)
					return;
				startActivity(new Intent(ReLoginWebViewActivity.this,mClass));
				finish();
			}else{
				// On failure the login cookie is cleared and the message shown; only the
				// hard-coded package then reopens the SSO login page.
				FileHelper.getInstance().clearCookie(getApplicationContext());//登录失败之后清楚登录信息
				Toast.makeText(ReLoginWebViewActivity.this,message, Toast.LENGTH_SHORT).show();
				if(getPackageName().equals("com.xnzf.evmenia")){
					Intent intent = new Intent(ReLoginWebViewActivity.this, ReLoginWebViewActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("url","https://sso.school.example/cas/login?service=http://admin.school.example/Approve/api/Login");
					startActivity(intent);
					finish();
				}
			}
		}

		/*
		 * js调用，获得登录信息
		 * */
		@JavascriptInterface
		public String getLoginInfoSuccessResult(){
			Log.e("xnzflogin","object:");

			String username = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "username");
			String phone = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "phone");
			String userType = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "userType");
			String userNmae = SharedPreferencesConfig.getStringConfig(ReLoginWebViewActivity.this, "zhName");
			JSONObject getinfo = new JSONObject();
			try {
				getinfo.put("loginAccount", username);
				getinfo.put("userNmae", userNmae);
				getinfo.put("telephone", phone);
				getinfo.put("userType", userType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("xnzflogin","object:"+getinfo.toString());
			return getinfo.toString();
		}

		/**
		 * 	 选择上传图片
		 */
		@JavascriptInterface
		public void takePhoto(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Builds a new popup on each call and slides its panel in from the bottom of
					// the inflated view.
					View rootView=initPopup();
					ll_popup.startAnimation(AnimationUtils.loadAnimation(ReLoginWebViewActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}
			});
		}

		/**
		 * 初始化popup内容
		 */
		private View initPopup(){
			View view=getLayoutInflater().inflate(R.layout.picture_popupwindow, null);
			ll_popup=(LinearLayout) view.findViewById(R.id.ll_popup);
			pop=new PopupWindow(ReLoginWebViewActivity.this );
			pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// A background drawable is set together with outside-touchable so touches outside the
			// popup dismiss it.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setContentView(view);
			RelativeLayout parent=(RelativeLayout) view.findViewById(R.id.parent);
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			final PopupWindow finalPop = pop;
			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finalPop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path of the new photo is later read through FileHelper's getPhotoPath in
					// the request-code-1 branch of onActivityResult.
					FileHelper.getInstance().toCamera(ReLoginWebViewActivity.this);
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FileHelper.getInstance().toAlbum(ReLoginWebViewActivity.this);
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			return view;
		}
	}



	@Override
	public void OnSignableChanged(boolean canSign, Integer major, Integer minor, String mac) {
		CommonTool.showLog("AAA OnSignableChanged -------------- canSign:"+ canSign+"major:"+ major+"minor:"+ minor+"mac:"+ mac);
		JSONObject jsonObject = new JSONObject();
		if (canSign){
			try {
				jsonObject.put("major",major);
				jsonObject.put("minor",minor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mJSONArray.put(jsonObject);
		blueToothScanResultInfo = mJSONArray.toString();
	}

	@Override
	public void onSearchStop() {
		Log.e("codeSuccessResult", CommonTool.getMyUUID(this));
		CommonTool.showLog("codeSuccessResult -------------- scanBlueToothResult == " + blueToothScanResultInfo);
		mWebView.loadUrl("javascript:scanBlueToothResult('" + blueToothScanResultInfo + "')");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
					finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent == null || mWebView == null || intent.getData() == null)
			return;

		mWebView.loadUrl(intent.getData().toString());
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null)
			mWebView.destroy();
		if(locationManager != null) {
			// 移除Activity的时候移除监听
			locationManager.removeUpdates(locationListener);
		}
		if (service != null)
			service.StopScan();
		super.onDestroy();
	}

	@Override
	public void leftbuttonclick(View paramView) {
		CommonTool.showLog("webview--- " +mWebView.canGoBack());
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}else{
			this.finish();
		}
	}


	/**
	 * Opens a chooser for openable images; the result returns with FILE_CHOOSER_RESULT_CODE.
	 */
	private void openImageChooserActivity() {
		CommonTool.showLog("openImageChooserActivity ~~~~~~~~~~~~~");
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("userinfo  requestCode ----- " + requestCode + " resultCode --- " + resultCode);
		// Request code 2 from uploadImage turns the picked Uri into a file path, shrinks the file
		// with revitionImageFileSize and uploads it.
		if(requestCode == 2) {
			if (data != null) {
				Uri u_image = data.getData();
				String filePath = CommonTool.getAbsolutePath(this, u_image);
				File passFile = new File(filePath);
				File f= UiTool.revitionImageFileSize(passFile);
				uploadAction(f);

			}
		}else if(requestCode == 1 && resultCode == RESULT_OK && FileHelper.getInstance().getPhotoPath() != null){//takePhoto 拍照
			uploadAction(UiTool.revitionImageFileSize(new File(FileHelper.getInstance().getPhotoPath())));
		}else if(requestCode == FILE_CHOOSER_RESULT_CODE) {//网页 <input type=file> 选图
			// A cancel or a missing Uri yields null, so the page's callback still receives an
			// answer.
			Uri picked = data == null || resultCode != RESULT_OK ? null : data.getData();
			// Only one callback is answered and then cleared; the multi-Uri one from
			// onShowFileChooser wins when both are set.
			if (uploadMessageAboveL != null) {
				uploadMessageAboveL.onReceiveValue(picked == null ? null : new Uri[]{picked});
				uploadMessageAboveL = null;
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(picked);
				uploadMessage = null;
			}
		}
		// Scanner extras are checked for every request code, not only 10.
		if (data != null) {
			String mScanResult = data.getStringExtra("scan_result");
			String mScanTextResult = data.getStringExtra("scan_text_result");
			CommonTool.showLog("content --- " + mScanResult);
			CommonTool.showLog("text --- " + mScanTextResult);
			if (StringTool.isNotNull(mScanResult)){
				scanResultInfo = mScanResult;
				// 扫描内容作为 JS 字符串字面量传入，避免拼接注入
				mWebView.loadUrl("javascript:codeSuccessResult("+ JSONObject.quote(scanResultInfo) +")");
			}
			if (StringTool.isNotNull(mScanTextResult)){
				// Plain text from the scanner is HTML-escaped and shown as its own page inside a
				// minimal UTF-8 document.
				String tempMsg = "<html><body><meta charset=\"utf-8\">\n" +
						"\t<meta http-equiv=\"x-ua-compatible\" content=\"ie=edge\">\n" +
						"\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
						TextUtils.htmlEncode(mScanTextResult) + "</body></html>";
				mWebView.loadDataWithBaseURL(null
						, tempMsg, "text/html", "utf-8", null);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Uploads one image with the token, student id and, when set, the picture type; the response
	 * reaches the handler's case 2.
	 */
	private void uploadAction(File f) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(f);
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());
		CommonTool.showLog("picTypeStr == "+ picTypeStr);
		if (StringTool.isNotNull(picTypeStr)) {
			map.put("pictype", picTypeStr);
		}else{
			// Without a picture type the progress indicator is closed here, and the request is
			// still sent without "pictype".
			closeProgress();
		}
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/update_oneself_info_pic", map,
				files, handler, 2);
		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}


	public void setHandler() {


		// Network results come back through this handler; what selects the case and result is the
		// raw response text.
		this.handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String result) {
				// The progress indicator is closed first, so it goes away even if parsing fails.
				ReLoginWebViewActivity.this.closeProgress();
				CommonTool.showLog(what+result);
				Gson gson = new Gson();
				JSONObject jobj;
				try {
					jobj = new JSONObject(result);
					switch (what) {
						// A login response: with isSuccess 1 it stores the token and profile,
						// including the whole profile text under "local_username", and closes this
						// screen.
						case 1:
							int success = jobj.optInt("isSuccess");
							String msg_get = jobj.optString("message");
							Log.e("xnzflogin","success"+success+"msg"+msg_get);
							if (success == 1) {
								String token = jobj.getString("token");
								if (StringTool.isNotNull(token))
									SharedPreferencesConfig.saveStringConfig(context, "token", token);
								JSONObject userinfo = jobj.optJSONObject("userinfo");
								UserInfo ui = gson.fromJson(userinfo.toString(),
										new TypeToken<UserInfo>() {
										}.getType());
								if (ui != null) {
									SharedPreferencesConfig.saveStringConfig(context, "local_username", ui.toString());
									SharedPreferencesConfig.saveStringConfig(context, "username", ui.card);
									SharedPreferencesConfig.saveStringConfig(context, "history_username", ui.card);
									SharedPreferencesConfig.saveStringConfig(context, "zhName", ui.userZhname);
									SharedPreferencesConfig.saveStringConfig(context, "phone", ui.phone);
									SharedPreferencesConfig.saveStringConfig(context, "userType", ui.userType);
									SharedPreferencesConfig.saveStringConfig(context, "id", ui.id);
									SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", ui.isBindingPhone);
									SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", ui.isBindingWechat);
									SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", ui.bindingPhone);
									SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", ui.isNewStudent);
									SharedPreferencesConfig.saveStringConfig(context, "headerUrl", ui.headerUrl);
									SharedPreferencesConfig.saveStringConfig(context, "gradeName", ui.gradeName);
									UiTool.showToast(ReLoginWebViewActivity.this, msg_get);
								}
								// 成功才关闭页面
								boolean isopen = ReLoginWebViewActivity.this.sp.getBoolean("isopen", true);
								SharedPreferences.Editor editor = ReLoginWebViewActivity.this.sp.edit();
								if (isopen) {
									editor.putBoolean("isopen", false);
									editor.commit();
								}
								ReLoginWebViewActivity.this.finish();
							}
							break;
						// An upload response: its picId and picUrl go to the page's
						// window.onImageUploaded, together with the picStr saved by uploadImage.
						case 2:
							String Key = jobj.optString("picType");
							String picUrl = jobj.optString("picUrl");
							String picId = jobj.optString("picId");
							CommonTool.showLog("javascript:window.onImageUploaded('"+ picId +"','"+picStr+"','"+picUrl+"')");
							mWebView.evaluateJavascript("javascript:window.onImageUploaded('"+ picId +"','"+picStr+"','"+picUrl+"')", new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String s) {
									CommonTool.showLog("js返回结果~~~~ "+ s);
								}
							});
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}


			@Override
			public void handleError() {
				ReLoginWebViewActivity.this.closeProgress();
			}
		};
	}

	/**
	 * Logs the scheme, host, port, path, query and "system" parameter of the launch intent's data
	 * URI without changing any state.
	 */
	private void parseDate(){
		Intent intent=getIntent();
		String intentString = intent.getScheme();//获取scheme
		Uri data = intent.getData();
		String image = intent.getDataString();
		CommonTool.showLog("scheme:  "+intentString);
		if(data != null){
			CommonTool.showLog("url:  "+data.toString());
			CommonTool.showLog("schemes:  "+data.getScheme());
			CommonTool.showLog("host:  "+data.getHost());
			CommonTool.showLog("port:  "+data.getPort());
			CommonTool.showLog("path:  "+data.getPath());
			CommonTool.showLog("path1:  "+data.getEncodedPath());
			CommonTool.showLog("queryString:  "+data.getQuery());//问号后的部分内容
			CommonTool.showLog("systemInfo:  "+data.getQueryParameter("system"));//获取参数的值，如果参数不存在，返回null
		}
	}







}
