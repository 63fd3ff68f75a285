/*
 * Pairs one evaluation heading's name with the scoring projects listed under it.
 */
package com.evmenia.myschool.measurement.entity;

import java.util.ArrayList;

/**
 * 测评大项及其下的评分项目（/evaluationapi/querySubjectList）
 */
public class SubjectList {
	public String evaluationName;
	public ArrayList<ComplexTypeProjec> complexTypeProjec;
}
