/*
 * Carries the same id, name and picture list as HotAssociationBean's ResultListBean, but with
 * setters so code can build it field by field. The setter keeps the caller's list itself, not a
 * copy.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * One hot association as the discover grid shows it.
 */
public class HotAssociationVo {

    private String assnId;
    private String assnName;
    private List<String> imgList;

    public void setAssnId(String assnId) {
        this.assnId = assnId;
    }

    public String getAssnId() {
        return assnId;
    }

    public void setAssnName(String assnName) {
        this.assnName = assnName;
    }

    public String getAssnName() {
        return assnName;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
