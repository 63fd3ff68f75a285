/*
 * Shows a web page in a WebView for one step of the flow, by default appending token, studentId
 * and flowId as query parameters to the configured URL. Callers set the URL and flag before
 * display, and both are kept across recreation through the saved state. Pages can call the
 * "android" bridge to advance the flow or to read the token. The token is returned only while the
 * last started page shares scheme, host and port with the start URL.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;

public class WebViewForStudentFragment extends WelcomeBaseFragment {
	private WebView webveiw;
	private String mUrl;
	/**
	 * When true, initView appends the credential query; setHasParams(false) loads mUrl unchanged.
	 */
	private boolean hasParams = true;
	/**
	 * Written by the WebViewClient on the UI thread and read by bridge methods, which WebView
	 * calls on its own background thread, hence volatile.
	 */
	private volatile String currentPageUrl;

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	
	public void setHasParams(boolean hasParams) {
		this.hasParams = hasParams;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores only when no setter supplied a URL, so a value set before recreation takes
		// precedence.
		if (mUrl == null && savedInstanceState != null) {
			mUrl = savedInstanceState.getString("url");
			hasParams = savedInstanceState.getBoolean("hasParams", true);
		}
		View view = inflater.inflate(R.layout.fragment_welcomemodule_test_online, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", mUrl);
		outState.putBoolean("hasParams", hasParams);
	}

	private void initView(View view) {
		webveiw = (WebView) view.findViewById(R.id.webveiw);
		// 启用JavaScript
		webveiw.getSettings().setJavaScriptEnabled(true);
		webveiw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		WebSettings webSetting = webveiw.getSettings();
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		// The logged URL omits the token that the loaded URL carries.
		CommonTool.showLog(mUrl + "?studentId=" + GlobalParams.getUserName() + "&flowId=" + flowId);
		if (hasParams) {
			webveiw.loadUrl(mUrl + "?token=" + GlobalParams.getUserPassword() + "&studentId=" + GlobalParams.getUserName() + "&flowId=" + flowId);
		} else {
			webveiw.loadUrl(mUrl);
		}
		// Exposed to page scripts as window.android; only the two @JavascriptInterface methods can
		// be called from script.
		webveiw.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
		webveiw.setWebChromeClient(new WebChromeClient());
		webveiw.setWebViewClient(new TestOnlineViewClient());
	}

	private boolean isSameOriginAsStartUrl(String url) {
		if (mUrl == null || url == null) {
			return false;
		}
		Uri base = Uri.parse(mUrl);
		Uri target = Uri.parse(url);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	public class JavaScriptinterface {
		Context context;

		public JavaScriptinterface(Context c) {
			context = c;
		}

		@JavascriptInterface
		public void toNext() {
			toNextPage();
		}
		
		@JavascriptInterface
		public String getToken(){
			// A null currentPageUrl, before any page has started, also yields an empty string.
			if (!isSameOriginAsStartUrl(currentPageUrl)) {
				return "";
			}
			return GlobalParams.getUserPassword();
		}
	}

	class TestOnlineViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link, whatever its host, loads in this same WebView; returning true stops the
			// default handling.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recorded as the page starts loading, so getToken checks the page now loading rather
			// than the previous one.
			currentPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}
	}

}
