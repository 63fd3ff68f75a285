/*
 * One reply line under a comment, with its id, the replier's name and user id, the text, a post
 * name and a delete flag. BBSPostDetailReplyListVo holds a list of these. Every field has a
 * setter, and every field but opid has a getter.
 */
package com.evmenia.myschool.corporation.response.vo;

/**
 * One reply line of a comment thread: who replied, what, and whether the user may delete it.
 */
public class BBSPostReplyListVo {

    /**
     * replyId and replyUserId are strings, kept as they are with no parsing.
     */
    private String replyId;
    private String replyName;
    private String replyContent;
    private String postName;
    private String replyUserId;
    /**
     * Filled through setOPID, whose name differs in case from the field; this class has no getter
     * for it.
     */
    private String opid;
    /**
     * false until setCandelete(true) is called, so a reply counts as not deletable by default.
     */
    private boolean candelete;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostName() {
        return postName;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setOPID(String opid) {
        this.opid = opid;
    }

    /**
     * The flag is stored as given; nothing here checks it against replyUserId.
     */
    public void setCandelete(boolean candelete) {
        this.candelete = candelete;
    }

    public boolean isCandelete() {
        return candelete;
    }
}
