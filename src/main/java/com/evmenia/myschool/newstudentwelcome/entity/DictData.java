/*
 * Groups the dictionary lists the welcome forms use. Provinces use ProvinceBean; the rest use the
 * NAME/VALUE DictBean.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.util.ArrayList;

/**
 * 迎新字典（/appmeet/getDictData）：来校途径、到站、性别、民族、政治面貌、省份
 */
public class DictData {
	public ArrayList<DictBean> wayList;
	public ArrayList<DictBean> stationList;
	public ArrayList<DictBean> sexList;
	public ArrayList<DictBean> nationList;
	public ArrayList<DictBean> politicalList;
	public ArrayList<ProvinceBean> provinceList;
}
