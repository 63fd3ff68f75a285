/*
 * A serializable record of one paired device's BLE identifiers and name; isWifi and deviceType
 * default to 0.
 */
package com.evmenia.myschool.comprehensivesign.entity.student;

import java.io.Serializable;

public class BleInfoBean implements Serializable{
	public String bleUuid;
	public String bleMajor;
	public String bleMinor;
	public String bleId;
	public int isWifi = 0;
	public String bleName;
	public int deviceType = 0;// 配对设备类型
	
}
