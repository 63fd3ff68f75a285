/*
 * Shows a web page inside the teacher flow. The URL from setUrl, or from saved state, gets token,
 * studentId and flowId appended as query parameters, and is loaded with JavaScript on and caching
 * off. Page scripts can call android.toList() to close the host activity, and every followed link
 * loads in the same WebView.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;

public class WebViewFragment extends WelcomeBaseByTeacherFragment {
    private WebView webveiw;
    /**
     * Must be set through setUrl before the view is created, or come back from saved state;
     * onSaveInstanceState stores it under "url".
     */
    private String mUrl;
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores only when unset, so a value from setUrl takes precedence.
        if (mUrl == null && savedInstanceState != null) {
            mUrl = savedInstanceState.getString("url");
        }
        View root = inflater.inflate(R.layout.fragment_welcomemodule_test_online, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", mUrl);
    }

    private void initView(View root) {
        // studentId is read here from the arguments, not from the base class field; the arguments
        // must be non-null.
        Bundle b = getArguments();
        String studentId = b.getString("studentId");
        webveiw = (WebView) root.findViewById(R.id.webveiw);
        webveiw.getSettings().setJavaScriptEnabled(true);
        webveiw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Example: mUrl "h/x" with studentId 7 and flowId 3 gives
        // "h/x?token=…&studentId=7&flowId=3". A mUrl that already has a query string gets a second
        // '?'.
        String url = mUrl
                + "?token=" + GlobalParams.getUserPassword() + "&studentId=" + studentId + "&flowId=" + flowId;
        webveiw.loadUrl(url);
        // Page scripts reach JavaScriptinterface under the name "android".
        webveiw.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        webveiw.setWebChromeClient(new WebChromeClient());
        webveiw.setWebViewClient(new TestOnlineViewClient());
        // The view stops being focusable while a finger drags and becomes focusable again on lift;
        // returning false lets the WebView still handle the touch.
        webveiw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        v.setFocusable(false);
                        v.setFocusableInTouchMode(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setFocusable(true);
                        v.setFocusableInTouchMode(true);
                        break;
                }
                return false;
            }
        });
    }

    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void toList() {
            // Closes the fragment's host activity; the stored context is not used.
            getActivity().finish();
        }
    }

    /**
     * Loads every navigated URL in this same WebView and returns true, so no outside browser
     * opens.
     */
    class TestOnlineViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
