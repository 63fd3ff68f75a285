/*
 * Serializable holder for one ranked student's points, ranks, recent events and icon address.
 */
package com.evmenia.myschool.moralbank.entity;

import java.io.Serializable;

/**
 * 道德富翁排名中的一名学生
 */
public class StudentBean implements Serializable {
	public String studentName;
	public String subjectName;
	public String className;
	public String moralPoints;
	public String subjectRank;
	public String schoolRank;
	public String recentEvents;
	public String eventDetails;
	public String studentIconUrl;
}
