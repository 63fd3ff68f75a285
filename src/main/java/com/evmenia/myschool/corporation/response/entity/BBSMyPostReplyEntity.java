/*
 * Public-field holder for a paged list of reply rows. It has the same pageResult paging wrapper as
 * the other list entities in this package, but here each row describes a reply together with its
 * post and association.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

public class BBSMyPostReplyEntity {

    public PageResultBean pageResult;

    
    /**
     * The counters describe the page that resultList holds; nothing here computes or checks them.
     */
    public static class PageResultBean {

        public int startIndex;
        public int lastIndex;
        public int currentPage;
        public int totalPages;
        public int totalRows;
        public int numPerPage;
        public List<ResultListBean> resultList;

        
        public static class ResultListBean {
            /**
             * headImg : 头像地址
             * createTime : 创建时间
             * assnPostId : 帖子id
             * replyContent : 回复内容
             * assnName : 社团名称
             * nickName : 昵称
             * commentTotal : 评论总数
             * replyId : 回复id
             * assnPostTittle : 帖子标题
             */

            public String headImg;
            public String createTime;
            public String assnPostId;
            public String replyContent;
            public String assnName;
            public String nickName;
            /**
             * commentTotal is the only numeric field in a row, and every identifier, including
             * replyId and assnPostId, is kept as a String.
             */
            public int commentTotal;
            public String replyId;
            public String assnPostTittle;
        }
    }
}
