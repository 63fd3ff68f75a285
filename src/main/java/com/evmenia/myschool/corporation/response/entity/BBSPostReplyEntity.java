/*
 * Holds one reply with a flat, unpaged list of sub-replies beneath it. Both levels carry their own
 * replyId, content and an isDel string.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

public class BBSPostReplyEntity {

    public String replyId;
    public String userCard;
    public String userNick;
    public String userImg;
    public String replyContent;
    public String replyTime;
    /**
     * storeNum is the only numeric field and exists only on the top-level reply.
     */
    public int storeNum;
    public String isDel;

    public List<ReplyListBean> replyList;

    public static class ReplyListBean {
        public String replyTloorTime;
        public String replyId;
        public String replyuserCard;
        public String replyuserNick;
        public String replyContent;
        public String isDel;

    }
}
