/*
 * Pairs a display title with a drawable resource id for one image.
 */
package com.evmenia.myschool.paycost.entity;

/** 图片实体 */
public class PictureEntity {
	public PictureEntity(String title, int imageId) {
		this.title = title;
		this.imageId = imageId;
	}

	public String title;
	public int imageId;
}
