/*
 * One picture to show, given by URI, thumbnail URI, Bitmap, file path or network id.
 */
package com.evmenia.common.entity;

import android.graphics.Bitmap;
import android.net.Uri;

public class MyPic {
    public Uri uri;
    public Uri thumbnailUri;
    public Bitmap bmp;
    public int type=0;   //图片加载模式：0：网络，1：本地
    public String path;
    public String netId; //网络加载id
}
