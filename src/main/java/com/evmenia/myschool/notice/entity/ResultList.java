/*
 * A single notice parsed from JSON; the list screen reads id, title, publishTime, readNumber,
 * orgName, isRead and imageList from it.
 */
package com.evmenia.myschool.notice.entity;

import java.util.ArrayList;
import java.util.List;

public class ResultList{
    public String orgName;
    public String content;
    public String readNumber;
    public String title;
    public String publishTime;
    public String isRead;
    public String id;
    public List<ImageList> imageList = new ArrayList<ImageList>();
    public String publishName;
    
}
