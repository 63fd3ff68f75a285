/*
 * Product data holder: an int id, name, description, price as a long, an image path and a list of
 * WaterProdImage entries.
 */
package com.evmenia.myschool.water.entity;

import java.util.List;

public class ProductInfo {
	public int prodId;
	public String prodName;
	public String prodDesc;
	public long prodPrice;
	public String imagePath;
	public List<WaterProdImage> listProdImage;
}
