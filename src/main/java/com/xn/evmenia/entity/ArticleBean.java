/*
 * Holds one article record as plain public string fields, with no logic.
 */
package com.xn.evmenia.entity;

public class ArticleBean {
    public String author;
    public String btitle;
    /**
     * Kept as a string here, unlike the int click in NewsBean.
     */
    public String click;
    public String code;
    public String content;
    public String createTime;
    public String id;
    public String img;
    public String lableCode;
    public String lableName;
    public String ltitle;
    public String schoolCode;
    public String state;
    public String updateTime;
    public String updator;
}
