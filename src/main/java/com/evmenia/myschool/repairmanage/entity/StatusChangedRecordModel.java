/*
 * Models one page of status changes for a repair: pageResult carries the paging counters and
 * resultList the change rows, each with reason, state, user code, change time and id as strings.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.util.List;

public class StatusChangedRecordModel {
    /**
     * pageResult : {"startIndex":0,"lastIndex":9,"totalPages":1,"currentPage":1,"resultList":[{"reason":"新建","state":"新建","changTime":"2016-04-28 18:18:04","id":"103"}],"totalRows":1,"numPerPage":10}
     */

    public PageResultBean pageResult;

    public static class PageResultBean {
        /**
         * startIndex : 0
         * lastIndex : 9
         * totalPages : 1
         * currentPage : 1
         * resultList : [{"reason":"新建","state":"新建","changTime":"2016-04-28 18:18:04","id":"103"}]
         * totalRows : 1
         * numPerPage : 10
         */

        public int startIndex;
        /**
         * In the sample, one row with numPerPage 10 gives a single page indexed 0 to 9.
         */
        public int lastIndex;
        public int totalPages;
        public int currentPage;
        public int totalRows;
        public int numPerPage;
        public List<ResultListBean> resultList;

        public static class ResultListBean {
            /**
             * reason : 新建
             * state : 新建
             * changTime : 2016-04-28 18:18:04
             * id : 103
             */

            public String reason;
            public String state;
            /**
             * userCode does not appear in the sample row, so it stays null when a row omits it.
             */
            public String userCode;
            public String changTime;
            public String id;
        }
    }
}
