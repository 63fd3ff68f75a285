/*
 * Holds one code, name and typr triple, the same three String fields as UpdateSpinnerBean.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

public class EvaluationMainTypeBean {

    public String code;
    public String name;
    public String typr;
}
