/*
 * One document entry parsed from the query reply; DocumentActivity opens its infoPathHtmlUrl when
 * the row is tapped.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 公共类
 *
 */

public class OACommonBean {
    public String docnum;
    public String fileType;
    public String title;
    public String infoPathHtmlUrl;
    public String pubDate;
    public String pubDateFormat;
}
