/*
 * Carried on each ComplexTypeProjec so a scoring row can see the self-evaluation state.
 */
package com.evmenia.myschool.measurement.entity;

/**
 * 测评状态（/evaluationapi/querySubjectList 的 result）：是否已完成自评
 */
public class CommentOthersBean {
	public boolean isSelf;
}
