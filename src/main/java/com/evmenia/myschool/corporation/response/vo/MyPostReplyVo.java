/*
 * Filled field by field through setters, so one class serves both kinds of row the header
 * describes. Nothing here ties content to the post flag; the object simply returns what was set.
 * Unset text fields read as null and the flag as false.
 */
package com.evmenia.myschool.corporation.response.vo;

/**
 * One row of the user's replies or messages: the post (postContent), the reply, and for a reply to a
 * comment the quoted comment (content, shown when isPost is false).
 */
public class MyPostReplyVo {

    private String corpName;
    /**
     * Date as text; nothing here parses it.
     */
    private String date;
    private String headImgUri;
    private String name;
    /**
     * Kept as a String here, while BBSPostReplyVo stores its count as an int, so adding to it
     * needs parsing first.
     */
    private String msgCount;
    private String postContent;
    private String replyContent;
    private String postId;
    private String replyId;
    /**
     * Separate from postContent: that one keeps the post itself, this one the quoted comment, so
     * both can be set on one row.
     */
    private String content;
    /**
     * Named post so the bean accessors read setPost and isPost.
     */
    private boolean post;

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setHeadImgUri(String headImgUri) {
        this.headImgUri = headImgUri;
    }

    public String getHeadImgUri() {
        return headImgUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isPost() {
        return post;
    }
}
