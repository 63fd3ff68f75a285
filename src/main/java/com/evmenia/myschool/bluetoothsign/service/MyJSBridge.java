/*
 * Bridges WebView JavaScript to a toast display, using the Context given at construction.
 */
package com.evmenia.myschool.bluetoothsign.service;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MyJSBridge {
    public String token = "aaa";
    private Context context;

    public MyJSBridge(Context context) {
        super();
        this.context = context;
    }

    @JavascriptInterface
    public void show(String str) {
        // Shows the page's text as a short toast on the stored Context.
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
