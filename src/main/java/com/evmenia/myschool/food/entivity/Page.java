/*
 * Holds paging fields, all as Strings, with no methods or defaults.
 */
package com.evmenia.myschool.food.entivity;

/**
 * page
 */

public class Page {

    public String totalSize;
    public String page;
    public String length;
    public String comment;

}
