/*
 * Gson target for the repair-type response: each entry links a type id and name to its department
 * id.
 */
package com.evmenia.myschool.xnzfrepaircenter.entity;

import java.util.List;

public class KindBean {

    public List<ListMapBean> listMap;

    public static class ListMapBean {
        public String typeId;
        public String depId;
        public String typeName;
    }
}
