/*
 * Exposes methods to JavaScript running in a WebView: a platform check, the stored token and base
 * URL, and closing the hosting Activity.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evmenia.common.CommonTool;
import com.evmenia.common.bluetooth.ISignDelegate;

public class JavaScriptinterface {

    Activity context;
    public String token;
    public String baseUrl;

    /**
     * Keeps the hosting Activity so close() can finish it. The token and baseUrl are returned
     * exactly as given.
     */
    public JavaScriptinterface(Activity c, String token, String baseUrl) {
        context = c;
        this.token = token;
        this.baseUrl = baseUrl;
    }


    /**
     * Returns true so page script can tell it is running inside this Android host.
     */
    @JavascriptInterface
    public boolean isAndroid() {
        return true;
    }

    @JavascriptInterface
    public String getToken() {
        // Writes the token to the log before returning it to the page.
        CommonTool.showLog("token --------- " + token);
        return token;
    }

    @JavascriptInterface
    public String getBaseUrl() {
        return baseUrl;
    }

    @JavascriptInterface
    public void StarScan(String msg, Integer start, Integer[] ends, ISignDelegate delegate) {
    }

    @JavascriptInterface
    public void close() {
        // Finishes the Activity passed to the constructor, which ends the page's screen.
        context.finish();
    }
}
