/*
 * Holds one thread-head comment as settable fields. The setters store values as given and the
 * getters return them unchanged, so nothing is validated, trimmed or parsed; every field is null,
 * 0 or false until something sets it.
 */
package com.evmenia.myschool.corporation.response.vo;

/**
 * The comment at the head of a reply thread (BBSPostReplyActivity).
 */
public class BBSPostReplyVo {

    private String postName;
    private String postContent;
    /**
     * Kept as text; no date parsing or formatting happens here.
     */
    private String postDate;
    private String headImgUri;
    private String postId;
    /**
     * An int count here, whereas MyPostReplyVo keeps its count as a String.
     */
    private int msgCount;
    /**
     * Read back through isCanDelete; false unless set.
     */
    private boolean canDelete;
    private String postUserId;

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setHeadImgUri(String headImgUri) {
        this.headImgUri = headImgUri;
    }

    public String getHeadImgUri() {
        return headImgUri;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public String getPostUserId() {
        return postUserId;
    }
}
