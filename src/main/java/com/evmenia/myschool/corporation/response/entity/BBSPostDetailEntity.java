/*
 * Public-field holder for one post's detail and a paged list of its replies, nested three levels
 * deep: post, reply, then floor replies under a reply. Flags are typed inconsistently, with
 * isFirst an int but isAgree, isDelete and isSign Strings, so a reader must compare each flag by
 * its own type.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

public class BBSPostDetailEntity {

    public String assnPostId;
    public String assnId;
    public String headImg;
    public String nickName;
    public String assnName;
    public int isFirst;
    public String isAgree;
    public String isDelete;
    public String isSign;
    public int postUv;
    public String assnPostTitle;
    public String assnPostType;
    public String creatTime;
    public int commentTotal;
    public int praiseTotal;
    public int disAgreeNum;
    public String assnPostContent;
    /**
     * imgList and bigImgList are two separate lists of strings, and no code here keeps them the
     * same length.
     */
    public List<String> imgList;
    public List<String> bigImgList;
    public PageResultBean pageResult;

    
    /**
     * Paging wrapper for the post's replies, laid out like the other pageResult classes in this
     * package.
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
             * replyFloor : 评论楼层  从1开始  1楼 2楼
             * replyUserId : 帖子评论用户id(发布用户的id)
             * replyUserImg : 帖子评论用户头像地址（发布用户的头像地址）
             */

            public String replyId;
            public String replyUser;
            public String replyTime;
            public int replyFloor;
            public String replyContent;
            public String replyUserId;
            public String replyUserImg;
            /**
             * Replies made under this reply, each with its own user, time, id and text; the list
             * itself is not paged.
             */
            public List<ReplyfloorListBean> replyfloorList;

            
            public static class ReplyfloorListBean {

                public String floorUser;
                public String floorReplyTime;
                public String floorReplyId;
                public String floorReply;
                public String floorUserId;
            }
        }
    }
}
