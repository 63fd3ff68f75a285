/*
 * Carries everything shown for one post: ids, the owning association, author, text, date, type
 * codes, counts, pictures and the current user's flags. Most fields are plain setter and getter
 * pairs. setBigImgList copies its input into an ArrayList, while setImgList keeps the list it is
 * given. theme has only a setter and bigImgList only the copying setter.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One post as BBSPostDetailActivity shows it. postType: "1" 置顶, "2" 公告, "3" 活动, "4" 主题;
 * joinType (activity posts): "1" can sign up, "0" signed up, "2" sign-up failed or closed.
 */
public class BBSPostDetailVo {

    /**
     * id is the post's own id; corpId and corpName name the association it belongs to.
     */
    private String id;
    private String corpId;
    private String corpName;
    private String content;
    private String headUri;
    private String name;
    private String date;
    private String postType;
    private String joinType;
    /**
     * Both counts are strings, so callers must parse them before arithmetic.
     */
    private String msgCount;
    private String likeCount;
    private String theme;
    /**
     * Thumbnails; item i here goes with item i of bigImgList.
     */
    private List<String> imgList;
    /**
     * Declared as ArrayList because Intent.putStringArrayListExtra accepts only that type.
     */
    private ArrayList<String> bigImgList;
    /**
     * The three flags read false until set, so an unfilled post counts as not liked, not pinned
     * and not deletable.
     */
    private boolean like;
    private boolean top;
    private boolean canDelete;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public String getHeadUri() {
        return headUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getPostType() {
        return postType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public ArrayList<String> getBigImgList() {
        return bigImgList;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isLike() {
        return like;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    /** The full-size pictures, in the order of the thumbnails in imgList (kept as an ArrayList for intent extras). */
    public void setBigImgList(List<String> bigImgList) {
        // The copy means later changes to the caller's list do not show here; null stays null, and
        // a list from Arrays.asList becomes a separate ArrayList.
        this.bigImgList = bigImgList == null ? null : new ArrayList<String>(bigImgList);
    }
}
