/*
 * Wraps a single list of classes; getGradeList returns null until the field is filled.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

import java.util.List;

/**
 * loadGradeList 的返回：专业与入学年份下的班级
 */
public class AddGradeEntity {
    private List<GradeListBean> gradeList;

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }
}
