// Stand-in for the X5 web engine (Tencent TBS SDK) WebViewClient. The stand-in WebView calls it
// from the android.webkit.WebViewClient of the platform WebView it wraps.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    /** Returns true when the app has handled the url itself; false lets the WebView load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
