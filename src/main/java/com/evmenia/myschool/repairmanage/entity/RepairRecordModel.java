/*
 * Models one page of repair records: pageResult holds the paging counters and resultList holds the
 * rows, each with status text, numeric status id, number, finish time, user and id.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.util.List;

public class RepairRecordModel {
    /**
     * pageResult : {"startIndex":0,"lastIndex":9,"totalPages":1,"currentPage":1,"resultList":[{"repairsStatus":"新建","repairsNo":"X1461836683693","repairsFinTime":"2016-04-28 18:18:04","repairsStatusId":1,"repairsId":"130"}],"totalRows":1,"numPerPage":10}
     */

    public PageResultBean pageResult;

    public static class PageResultBean {
        /**
         * startIndex : 0
         * lastIndex : 9
         * totalPages : 1
         * currentPage : 1
         * resultList : [{"repairsStatus":"新建","repairsNo":"X1461836683693","repairsFinTime":"2016-04-28 18:18:04","repairsStatusId":1,"repairsId":"130"}]
         * totalRows : 1
         * numPerPage : 10
         */

        public int startIndex;
        /**
         * In the sample, numPerPage 10 on currentPage 1 gives startIndex 0 to lastIndex 9, and
         * totalRows 1 fits in totalPages 1; these are stored as received, not computed here.
         */
        public int lastIndex;
        public int totalPages;
        public int currentPage;
        public int totalRows;
        public int numPerPage;
        /**
         * Holds the rows of the current page only, at most numPerPage of them.
         */
        public List<ResultListBean> resultList;

        public static class ResultListBean {
            /**
             * repairsStatus : 新建
             * repairsNo : X1461836683693
             * repairsFinTime : 2016-04-28 18:18:04
             * repairsStatusId : 1
             * repairsId : 130
             */

            public String repairsStatus;
            /**
             * The repairsUser key does not appear in the sample row, so this field stays null when
             * a row omits it.
             */
            public String repairsUser;
            public String repairsNo;
            public String repairsFinTime;
            public int repairsStatusId;
            public String repairsId;
        }
    }
}
