// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). No statistics are sent from
// here: each call is written to the log under the tag "MobclickAgent", and nothing else happens.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "onPageEnd " + viewName);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }
}
