/*
 * Holds a list of semester rows, each pairing an xn value with an xq_id, both kept as Strings.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

public class RdRsSemesterEntity {

    /*获取学期*/
    public List<ListBean> list;

    public static class ListBean {
        public String xn;
        public String xq_id;
    }
}
