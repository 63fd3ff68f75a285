/*
 * Carries one score record or, in score-band responses, one band's head count, parsed from JSON
 * lists through a Gson TypeToken.
 */
package com.evmenia.myschool.score.entity;

import java.io.Serializable;

/**
 * Serializable so it can travel as the barChartBean intent extra that ScoreDetailActivity reads
 * with getSerializableExtra.
 */
public class BarChartBean implements Serializable {
	
	public String cjbzdm;
	public String kcbh;      // 课程
	public String xsdm;
	public String xh;
	public String sfbm;
	public String zt;        // 状态
	public String cjId;
	public String sumxf;
	public String xnxqh;     // 学年学期号
	public String kcmc;      // 课程名称
	public String xm;
	public String zcj;       // 总成绩
	public String pscj;      // 平时成绩
	public String kscj;      // 考试成绩
	public String xf;        // 学分
	public String kclbdm;    // 课程类别代码
	public String sfjf;
	public String bjmc;
	public String bjdm;
	public String bjbh;
	public String kcdm;      // 课程代码
	public String status;
	public String countAaginExam; // 补考人数
	public String countPeopleNum; // 该分数段人数
	public String passPeopleNum;  // 通过人数
	public String failPeopleNum;  // 不通过人数
	public String countScourse;

	/**
	 * ScoreDetailActivity matches this exactly against "0-60" through "90-100" and ignores any
	 * other text.
	 */
	public String countScale; // 分数段

}
