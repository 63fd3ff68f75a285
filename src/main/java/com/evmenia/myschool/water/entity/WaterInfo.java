/*
 * Order record with public fields for the user, the campus location, the carrier, the chosen
 * product, the order times and an int status, plus a nested ProductInfo. Serializable allows it to
 * be passed as an Intent or Bundle extra.
 */
package com.evmenia.myschool.water.entity;

import java.io.Serializable;

public class WaterInfo implements Serializable {
	public String orderId;
	public int carrierId;
	public String userId;
	public String userRealName;
	public String schoolArea;
	public String schoolBan;
	public String schoolFloor;
	public String schoolRoom;
	public String carrierMobile;
	public String wantTime;
	public int prodId;
	public String prodName;
	public long prodPrice;
	public String imagePath;
	public String orderTime;
	public String receiverTime;
	public int status;

	public ProductInfo productInfo;
}
