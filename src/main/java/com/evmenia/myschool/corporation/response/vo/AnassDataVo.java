package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * Reply of /assnapi/associationDesc: an association's editable profile. imgIdList holds the server ids
 * of the images in imgList, sent back to keep them.
 */
public class AnassDataVo {

    private String assnName;
    private String assnIntroduction;
    private List<String> imgList;
    private List<String> imgIdList;

    public String getAssnName() {
        return assnName;
    }

    public String getAssnIntroduction() {
        return assnIntroduction;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<String> getImgIdList() {
        return imgIdList;
    }
}
