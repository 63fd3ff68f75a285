/*
 * Plain holder of a title and a content string, both public fields.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

public class TodoBean {

    // 标题
    public String title;
    public String content;

}
