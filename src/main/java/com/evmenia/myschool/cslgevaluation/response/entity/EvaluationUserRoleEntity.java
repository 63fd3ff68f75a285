/*
 * Wraps a single TeacherBean under the field teacher.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

public class EvaluationUserRoleEntity {

    public TeacherBean teacher;


}
