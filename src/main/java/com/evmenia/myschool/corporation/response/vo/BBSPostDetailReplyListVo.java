/*
 * Carries one comment of a post's thread: the author's picture and name, the text, the floor, ids,
 * a message count, a date, and the BBSPostReplyListVo lines under it. postDate has only a getter,
 * and replyName only a setter.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * One comment under a post (corpName holds its floor, e.g. "3楼"), with the replies to it.
 */
public class BBSPostDetailReplyListVo {

    private String headImgUri;
    private String postContent;
    private String corpName;
    private String postName;
    private String postId;
    private String replyName;
    /**
     * The count is a string, so a caller must parse it before doing arithmetic.
     */
    private String msgCount;
    private String postDate;
    /**
     * The replies to this comment, in list order; null until set.
     */
    private List<BBSPostReplyListVo> replyContent;

    public void setHeadImgUri(String headImgUri) {
        this.headImgUri = headImgUri;
    }

    public String getHeadImgUri() {
        return headImgUri;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public String getPostDate() {
        return postDate;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show here.
     */
    public void setReplyContent(List<BBSPostReplyListVo> replyContent) {
        this.replyContent = replyContent;
    }

    public List<BBSPostReplyListVo> getReplyContent() {
        return replyContent;
    }
}
