/*
 * Holds the applicant's card, name, class and phone plus the category lists. Detail rows link to
 * categories through cateId.
 */
package com.evmenia.myschool.moralbank.entity;

import java.util.ArrayList;

/**
 * 申请积分页的数据（/moralbankapi/queryApply）：申请人信息与积分类别
 */
public class PointBean {
	public String card;
	public String applyName;
	public String applyGradName;
	public String applyPhone;
	public ArrayList<CategoryBean> listCate;
	public ArrayList<CategoryDetailBean> listCateDetail;
}
