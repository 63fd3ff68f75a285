// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI). The stand-in ShareAction never hands
// a share to another app, so no activity result ever belongs to a share.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Results of the share apps' screens come back through here; there are none to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
