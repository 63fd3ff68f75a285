/*
 * Gson target for the department response: each entry holds id, name and rank strings.
 */
package com.evmenia.myschool.xnzfrepaircenter.entity;

import java.util.List;

public class DepartmentBean {

    public List<ListMapBean> listMap;

    public static class ListMapBean {
        public String depId;
        public String depName;
        public String depRank;
    }
}
