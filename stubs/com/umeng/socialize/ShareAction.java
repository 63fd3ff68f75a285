// Stand-in for Umeng share (com.umeng.socialize.ShareAction). No share service (Umeng, QQ, WeChat
// or SMS through Umeng) is reachable here, so a share is never done: share() reports onStart and
// then onError for the chosen platform, and open() (the board where the user picks a platform)
// reports onError with no platform. Nothing is ever reported as shared.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

public class ShareAction {

    private static final String TAG = "ShareAction";

    private SHARE_MEDIA[] mDisplayList;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Opens the share board over the display list. */
    public void open() {
        Log.d(TAG, "open " + Arrays.toString(mDisplayList) + " " + mWeb);
        if (mListener != null) {
            mListener.onError(null, new Throwable("分享服务不可用"));
        }
    }

    /** Shares to the platform set with setPlatform, without the board. */
    public void share() {
        Log.d(TAG, "share " + mPlatform + " " + mWeb);
        if (mListener != null) {
            mListener.onStart(mPlatform);
            mListener.onError(mPlatform, new Throwable("分享服务不可用"));
        }
    }
}
