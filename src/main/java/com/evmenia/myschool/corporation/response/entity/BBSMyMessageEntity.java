/*
 * Public-field holder, with no logic, for a paged reply of message rows. pageResult carries paging
 * counters, and resultList carries rows that each combine post, association and user details with
 * a nested typeObject describing a reply.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

public class BBSMyMessageEntity {

    public PageResultBean pageResult;

    
    /**
     * Paging counters (start and last index, current page, total pages and rows, rows per page)
     * sit beside the rows themselves.
     */
    public static class PageResultBean {

        public int startIndex;
        public int lastIndex;
        public int currentPage;
        public int totalPages;
        public int totalRows;
        public int numPerPage;
        public List<ResultListBean> resultList;

        
        /**
         * One message row: post identifiers and title, counts such as postUv, agreeNum and
         * replyUserNum, and the author's card, nickname and image.
         */
        public static class ResultListBean {

            public String postReplyId;
            public String assnPostId;
            public String userCard;
            public String niceName;
            public String userImg;
            public String creatTime;
            public String postReplyContent;
            public String assnName;
            public String assnPostTitle;
            public int retype;
            public int postUv;
            public int agreeNum;
            public int disAgreeNum;
            public int replyUserNum;
            public String assnId;
            /**
             * Nested object giving the id, content, user card and nickname of a reply; it is
             * separate from this row's own postReplyId and postReplyContent.
             */
            public TypeObjectBean typeObject;

            
            public static class TypeObjectBean {

                public String replyId;
                public String replyContent;
                public String replyUserCard;
                public String replyUserNick;

            }
        }
    }
}
