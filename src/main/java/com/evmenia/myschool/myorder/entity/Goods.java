/*
 * A serializable order line item parsed from JSON, whose goodsNum values the detail screen sums
 * into its item count.
 */
package com.evmenia.myschool.myorder.entity;

import java.io.Serializable;

public class Goods implements Serializable {

	public int goodsNum, goodsId, skuId;

	public String goodsName;

	public float goodsPrice;
}
