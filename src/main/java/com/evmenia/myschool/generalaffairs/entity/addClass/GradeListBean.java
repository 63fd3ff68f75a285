/*
 * Read-only class entry: gradeBh and gradeName have getters but no setters, and stay null until
 * the fields are filled.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

/**
 * 班级（loadGradeList 的 gradeList 项）
 */
public class GradeListBean {
    /**
     * gradeBh : 00203_01
     * gradeName : 建筑与规划系17级1班
     */
    private String gradeBh;
    private String gradeName;

    public String getGradeBh() {
        return gradeBh;
    }

    public String getGradeName() {
        return gradeName;
    }
}
