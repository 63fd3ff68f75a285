/*
 * Holds one page of news articles: the int counters total, rows, page and maxpage, plus the
 * article entries in data.
 */
package com.xn.evmenia.entity;

import java.util.List;

public class NewsBean {

    public int total;
    public int rows;
    public int page;
    public int maxpage;
    public List<DataBean> data;

    /**
     * One article entry; id and click are ints, while lableSort, lableStyle and updator are
     * untyped Object fields.
     */
    public static class DataBean {

        public int id;
        public String code;
        public String lableCode;
        public String schoolCode;
        public String lableName;
        public String likenumber;
        public String commnumber;
        public String how;
        public String createTo;
        public String ltitle;
        public String btitle;
        public String img;
        public String author;
        public String createTime;
        public String updateTime;
        public String schoolName;
        public String content;
        public int click;


        public String digest;
        public Object lableSort;
        public Object lableStyle;
        public String url;
        public Object updator;

    }
}
