/*
 * Holds a list of code, name and typr rows; each ListBean has the same fields as
 * EvaluationMainTypeBean.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

public class InstituteEntity {

    public List<ListBean> list;

    public static class ListBean {
        public String code;
        public String name;
        public String typr;
    }
}
