// Stand-in for the X5 web engine (Tencent TBS SDK) DownloadListener; the stand-in WebView feeds it
// from android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
