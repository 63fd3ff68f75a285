/*
 * Holds two public text fields; str2 starts with a fixed label.
 */
package com.evmenia.myschool.xnzfrepaircenter.entity;

public class RepairCenterBean {
    public String str1;
    public String str2 = "维修部门：国贸处";

}
