/*
 * Plain holder for one roster entry: id, card, name, avatar address and whether the class rating
 * is done.
 */
package com.evmenia.myschool.measurement.entity;

/**
 * 班评名单的一名同学（/evaluationapi/queryClassList）
 */
public class ClassLiset {
	public String id;
	public String card;
	public String zhName;
	public String avatarUrl;
	/** 是否已班评 */
	public boolean classRating;
}
