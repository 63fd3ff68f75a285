/*
 * Plain holder of a name, url and time string, all public fields.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

public class DownloadBean {

    public String name;
    public String url;
    public String time;

}
