// Stand-in for the X5 web engine (Tencent TBS SDK) WebChromeClient. The stand-in WebView calls it
// from the android.webkit.WebChromeClient of the platform WebView it wraps.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Returning false leaves the alert dialog to the WebView. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** Returning false leaves the confirm dialog to the WebView. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * The file chooser hook of older web cores. The platform core under this stand-in asks through
     * onShowFileChooser instead, so it does not call this one; left alone it answers "no file".
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /**
     * A page's &lt;input type=file&gt; asks for files. Return true when filePathCallback will be
     * answered (with null on cancel); false lets the WebView cancel the request.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page asks the file chooser for (accept types, capture); nothing of it is read here. */
    public static class FileChooserParams {
        FileChooserParams() {
        }
    }
}
