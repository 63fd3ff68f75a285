/*
 * Pairs a picture's decoded Bitmap with its Uri.
 */
package com.evmenia.myschool.lost.entity;

import android.graphics.Bitmap;
import android.net.Uri;

public class MyPic {

	public Bitmap bmp;
	
	public Uri uri;

}
