/*
 * A single product image record made only of public fields, with no behavior.
 */
package com.evmenia.myschool.water.entity;

public class WaterProdImage {
	/**
	 * 水控图片ID
	 */
	public int imageId;
	/**
	 * 外键水控产品ID
	 */
	public int prodId;
	/**
	 * 图片序号
	 */
	public int sn;
	/**
	 * 图片地址
	 */
	public String imagePath;
}
