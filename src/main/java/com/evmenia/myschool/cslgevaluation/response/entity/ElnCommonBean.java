/*
 * Holds a common two-field reply, a success flag and a message, both kept as text.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

public class ElnCommonBean {

    public String success;
    public String msg;
}
