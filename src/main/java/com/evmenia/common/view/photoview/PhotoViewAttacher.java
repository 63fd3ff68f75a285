package com.evmenia.common.view.photoview;

import android.widget.ImageView;

/**
 * 图片缩放: pinch, double-tap and drag zoom on an ImageView, by PhotoView's attacher
 * (com.github.chrisbanes.photoview:library).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
