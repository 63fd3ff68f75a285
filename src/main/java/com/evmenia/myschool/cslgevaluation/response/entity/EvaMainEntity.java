/*
 * Mirrors a paged list reply. The outer list field wraps an inner object that carries the row list
 * and a PageBean of paging counters. Every row field is a String, so callers must parse
 * numeric-looking values such as rowno or net_yxrs first.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

public class EvaMainEntity {

    public ListBeanX list;

    public static class ListBeanX {

        public List<ListBean> list;

        public PageBean page;

        public static class ListBean {
            public String rowno;
            public String xn;
            public String xq_id;
            public String kcname;
            public String cddw;
            public String skbjzcjc;
            public String KCID;
            public String user_kcid;
            public String t_skbj;
            public String ssbm_mc;
            public String string_bjmc;
            public String xm;
            public String gh;
            public String net_yxrs;
        }

        /**
         * Unlike the row fields, these counters are ints, so any that are never assigned stay at 0
         * rather than null.
         */
        public static class PageBean {
            public int totalRows;
            public int numPerPage;
            public int currentPage;
            public int startIndex;
            public int totalPages;
            public int lastIndex;
        }
    }
}
