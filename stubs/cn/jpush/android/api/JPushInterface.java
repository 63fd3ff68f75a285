// Stand-in for JPush (cn.jpush.android.api.JPushInterface). There is no push server here: init
// registers nothing (so no cn.jpush.android.intent.* broadcast ever comes), and setAliasAndTags
// answers on the main thread with 6002, the code the SDK gives when the server cannot be reached
// in time.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.d(TAG, "init: no push server, nothing registered");
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(6002, alias, tags);
            }
        });
    }
}
