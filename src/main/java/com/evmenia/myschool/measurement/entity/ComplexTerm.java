/*
 * Holds the id and display name of the current evaluation category.
 */
package com.evmenia.myschool.measurement.entity;

/**
 * 当前综合测评分类（/evaluationapi/queryComplexTerm）
 */
public class ComplexTerm {
	public String parentTypeId;
	public String parentTypeName;
}
