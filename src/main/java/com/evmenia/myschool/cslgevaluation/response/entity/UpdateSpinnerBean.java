/*
 * Holds a code, name and typr triple of Strings, matching EvaluationMainTypeBean's fields.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

public class UpdateSpinnerBean {

    public String code;
    public String name;
    public String typr;
}
