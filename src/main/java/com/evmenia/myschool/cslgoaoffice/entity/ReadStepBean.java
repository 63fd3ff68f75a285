/*
 * Plain holder pairing a name with content text, both public strings.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

public class ReadStepBean {

    public String name;

    public String content;
}
