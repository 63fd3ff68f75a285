/*
 * Describes one selectable bed: campus, building, floor, fee standard, bed number, code, id and
 * pictures.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import com.evmenia.common.view.CommonViewPager;

import java.util.List;

/**
 * 可选床位（/appmeet/scopeBedList 的一项）；viewPager、isOpen 只在页面上使用
 */
public class Hostel {
	public String campusName;
	public String buildName;
	public String floorCode;
	public String chargeNorm;
	public String bedNum;
	public String bedCode;
	public String bedId;
	public List<String> picList;
	/**
	 * Both fields are transient, so Java serialization skips them; they hold only on-screen state.
	 */
	public transient CommonViewPager viewPager;
	public transient boolean isOpen;
}
