/*
 * Holds one course result as four strings exposed only through getters; no setter or constructor
 * in this class fills them.
 */
package com.evmenia.myschool.score.entity;

/**
 * 成绩（/appapi/queryScore 的一项）：学期 term（"0" 上学期，其他 下学期）、课程名、成绩、学分
 */
public class Score {

	private String term;
	private String subjectName;
	private String score;
	private String credit;

	public String getTerm() {
		return term;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getScore() {
		return score;
	}

	public String getCredit() {
		return credit;
	}
}
