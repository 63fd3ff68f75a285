/*
 * Keeps a shared list of selected images and loads an image file scaled down so that both sides
 * stay within 1000 pixels.
 */
package com.evmenia.myschool.trading.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {
	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();   //选择的图片的临时列表

	/**
	 * 压缩图片
	 */
	public static Bitmap revitionImageSize(String imagePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		
		int i = 0;
		Bitmap bitmap = null;
		while(true) {
			// Finds the smallest power-of-two step that fits both sides. A 3000x2000 image fails
			// at i=0 and i=1 (1500 > 1000) and passes at i=2, giving inSampleSize 4 and about
			// 750x500.
			if((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		
		return bitmap;
	}
}
