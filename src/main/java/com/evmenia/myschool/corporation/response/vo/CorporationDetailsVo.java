/*
 * A plain mutable holder for one assn's details: counts, texts, an image, several flags and a
 * nested list of post entries. Every getter returns exactly what the matching setter last stored,
 * and nothing is derived, checked or copied. Unset strings and the list stay null, and unset
 * counts stay 0.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

public class CorporationDetailsVo {

    private int assnActCount;
    private String assnNotice;
    private String assnName;
    private String assnIntro;
    private int assnPeopleCount;
    /**
     * isPushPost, isAdmin and isStatus are Strings, not booleans, so a reader must compare them
     * against the exact text that was stored; null means the value was never set.
     */
    private String isPushPost;
    private String isAdmin;
    private String assnId;
    private String isStatus;
    private String assnImg;

    public int getAssnActCount() {
        return assnActCount;
    }

    public void setAssnActCount(int assnActCount) {
        this.assnActCount = assnActCount;
    }

    public String getAssnNotice() {
        return assnNotice;
    }

    public void setAssnNotice(String assnNotice) {
        this.assnNotice = assnNotice;
    }

    public String getAssnName() {
        return assnName;
    }

    public void setAssnName(String assnName) {
        this.assnName = assnName;
    }

    public String getAssnIntro() {
        return assnIntro;
    }

    public void setAssnIntro(String assnIntro) {
        this.assnIntro = assnIntro;
    }

    public int getAssnPeopleCount() {
        return assnPeopleCount;
    }

    public void setAssnPeopleCount(int assnPeopleCount) {
        this.assnPeopleCount = assnPeopleCount;
    }

    public String getIsPushPost() {
        return isPushPost;
    }

    public void setIsPushPost(String isPushPost) {
        this.isPushPost = isPushPost;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getAssnId() {
        return assnId;
    }

    public void setAssnId(String assnId) {
        this.assnId = assnId;
    }

    public String getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }

    public String getAssnImg() {
        return assnImg;
    }

    public void setAssnImg(String assnImg) {
        this.assnImg = assnImg;
    }

    /**
     * The list is kept by reference: setAssnInfoList stores the caller's list and getAssnInfoList
     * hands back that same object, so a change made through either side is seen by both.
     */
    private List<AssnInfoListBean> assnInfoList;

    public List<AssnInfoListBean> getAssnInfoList() {
        return assnInfoList;
    }

    public void setAssnInfoList(List<AssnInfoListBean> assnInfoList) {
        this.assnInfoList = assnInfoList;
    }

    /**
     * A static nested class, so entries can be created without a CorporationDetailsVo instance;
     * each holds only a post id, title and type as strings, and the type is not interpreted here.
     */
    public static class AssnInfoListBean {

        private String assnPostId;
        private String assnPostTitle;
        private String assnPostType;

        public String getAssnPostTitle() {
            return assnPostTitle;
        }

        public void setAssnPostTitle(String assnPostTitle) {
            this.assnPostTitle = assnPostTitle;
        }

        public String getAssnPostId() {
            return assnPostId;
        }

        public void setAssnPostId(String assnPostId) {
            this.assnPostId = assnPostId;
        }

        public String getAssnPostType() {
            return assnPostType;
        }

        public void setAssnPostType(String assnPostType) {
            this.assnPostType = assnPostType;
        }
    }
}
