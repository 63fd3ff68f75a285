/*
 * Plain holder of a title and a content string, both public fields.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

public class ToReadBean {

    public String title;
    public String content;


}
