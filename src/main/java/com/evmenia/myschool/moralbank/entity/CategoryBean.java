/*
 * Holds one top-level points category by id and display name.
 */
package com.evmenia.myschool.moralbank.entity;

/**
 * 道德积分大类（/moralbankapi/queryApply 的 listCate）
 */
public class CategoryBean {
	public String cateId;
	public String cateName;
}
