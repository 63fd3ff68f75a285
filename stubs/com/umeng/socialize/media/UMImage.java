// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): a share thumbnail given as a
// drawable resource or as an image address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, int resId) {
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    /** The image's address, or null for an image given as a resource. */
    public String asUrlImage() {
        return mUrl;
    }
}
