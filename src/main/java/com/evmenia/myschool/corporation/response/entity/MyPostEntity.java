/*
 * Public-field holder for a paged list of post summaries. pageResult carries the paging counters,
 * and each row gives a post's id, type, title, association name, creation time, image list and
 * counts.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

public class MyPostEntity {

    public PageResultBean pageResult;

    

    public static class PageResultBean {

        public int startIndex;
        public int lastIndex;
        public int currentPage;
        public int totalPages;
        public int totalRows;
        public int numPerPage;

        public List<ResultListBean> resultList;

        

        public static class ResultListBean {

            public String assnPostId;
            public String assnPostType;
            public String assnPostTitle;
            /**
             * Image entries are plain strings.
             */
            public List<String> imgList;
            /**
             * commentTotal, praiseTotal, disAgreeNum and postUv are ints, while every identifier
             * in the row is a String.
             */
            public int commentTotal;
            public int praiseTotal;
            public int disAgreeNum;
            public int postUv;
            public String createTime;
            public String assnName;

        }
    }
}
