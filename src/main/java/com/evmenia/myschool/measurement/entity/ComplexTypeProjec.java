/*
 * Serves as both a scoring row and a group heading, told apart by type. It carries the self and
 * class scores, the read-only and bonus/penalty markers, and the behaviour and scoring texts.
 */
package com.evmenia.myschool.measurement.entity;

/**
 * 一个评分项目；列表里的大项标题行也用它（type 为大项序号，项目行为 -1）
 */
public class ComplexTypeProjec {
	public String projecId;
	public String projecName;
	/** "1" 只读，不能评分 */
	public String read;
	public String selfFraction;
	public String classFraction;
	public String remark;
	/** "4" 加减分项，需填写详情 */
	public String evaluationId;
	public String scoreId;
	/** 行为要求 */
	public String behaviorClaim;
	/** 评分细则 */
	public String scoreDetails;
	public String scoresLimit;
	/** "2" 减分 */
	public String sameType;
	/**
	 * Defaults to -1, so a row counts as a project unless it is given a group index as a heading.
	 */
	public int type = -1;
	/** 评分细则是否展开 */
	public boolean isOpen;
	/**
	 * Gives each row the evaluation status, so it can tell whether self-evaluation is finished.
	 */
	public CommentOthersBean commentOthersBean;
}
