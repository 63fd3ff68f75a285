// Stand-in for the X5 web engine (Tencent TBS SDK) CookieSyncManager, over the platform's
// android.webkit.CookieManager (which keeps the cookies of the stand-in WebView).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieSyncManager {

    private static CookieSyncManager sInstance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        return createInstance(null);
    }

    /** Writes the cookies held in memory to storage. */
    public void sync() {
        CookieManager.getInstance().flush();
    }
}
