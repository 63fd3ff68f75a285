/*
 * Models one page of hand-over records for repairs: pageResult holds paging counters and
 * resultList the rows. Each row names the forwarding codes and name, a reason, the repair number
 * and id, a forward flag and time, and a forward count.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.util.List;

public class ToOthersRocordModel {
    /**
     * pageResult : {"startIndex":0,"lastIndex":9,"totalPages":2,"currentPage":1,"resultList":[{"proReason":"顺便移交","proRepairNo":"X1461836683693","proIsForward":"否","proRepairId":"130","proForwardTime":"2015-8-09 18:18:04","proForwardCount":1}],"totalRows":12,"numPerPage":10}
     */

    public PageResultBean pageResult;

    public static class PageResultBean {
        /**
         * startIndex : 0
         * lastIndex : 9
         * totalPages : 2
         * currentPage : 1
         * resultList : [{"proReason":"顺便移交","proRepairNo":"X1461836683693","proIsForward":"否","proRepairId":"130","proForwardTime":"2015-8-09 18:18:04","proForwardCount":1}]
         * totalRows : 12
         * numPerPage : 10
         */

        public int startIndex;
        /**
         * In the sample, totalRows 12 with numPerPage 10 gives totalPages 2, since 12 divided by
         * 10 rounds up to 2; page 1 covers indexes 0 to 9 and page 2 would hold the last 2 rows.
         */
        public int lastIndex;
        public int totalPages;
        public int currentPage;
        public int totalRows;
        public int numPerPage;
        public List<ResultListBean> resultList;

        public static class ResultListBean {
            /**
             * proReason : 顺便移交
             * proRepairNo : X1461836683693
             * proIsForward : 否
             * proRepairId : 130
             * proForwardTime : 2015-8-09 18:18:04
             * proForwardCount : 1
             */

            public String proForwardCode;
            public String proForwardCodeBy;
            public String proReason;
            public String proRepairNo;
            /**
             * Holds the flag as text, as in the sample, not as a boolean.
             */
            public String proIsForward;
            public String proRepairId;
            public String proForwardTime;
            public String proForwardName;
            /**
             * The only numeric field in a row, so it reads 0 when the key is absent, while the
             * string fields read null.
             */
            public int proForwardCount;
        }
    }
}
