/*
 * Reusable opinion phrase whose info text ApplyDetailActivity appends to the opinion box.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 短语bean
 */
public class PhraseBean {

    public String info;

}
