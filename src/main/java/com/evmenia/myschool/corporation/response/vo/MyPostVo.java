/*
 * Holds one of the user's own posts for a list row, filled through setters and read back
 * unchanged. Fields stay null until set. The picture list is stored as the caller's own list, so
 * later changes to that list show up here.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * One of the user's own posts in the 主贴 tab.
 */
public class MyPostVo {

    private String postId;
    private String corpName;
    /**
     * A count kept as a String and spelled msgCont; its getter and setter follow that spelling.
     */
    private String msgCont;
    private String content;
    private String date;
    private List<String> imgList;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setMsgCont(String msgCont) {
        this.msgCont = msgCont;
    }

    public String getMsgCont() {
        return msgCont;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
