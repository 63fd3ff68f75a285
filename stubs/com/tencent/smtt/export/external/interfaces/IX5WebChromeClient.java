// Stand-in for the X5 web engine (Tencent TBS SDK) interface of the same name: only the nested
// CustomViewCallback that the app's WebChromeClients keep and call is here.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /** Told when the page's full-screen (custom) view is left; see WebChromeClient.onShowCustomView. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
