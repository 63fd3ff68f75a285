/*
 * Holds an int code and a message plus a two-level list: each DataBeanX is one label group with
 * its icon, name, style and sort, and its own data list of articles.
 */
package com.xn.evmenia.entity;

import java.util.List;

public class SchoolNewsBean {

    public int code;
    public String message;
    public List<DataBeanX> data;

    public static class DataBeanX {

        public String icon;
        public String lableName;
        public String lableStyle;
        public String lableSort;
        public List<DataBean> data;

        /**
         * One article in a label group; id and click are ints, and updator is an untyped Object.
         */
        public static class DataBean {

            public int id;
            public String code;
            public String schoolCode;
            public String lableCode;
            public String schoolName;
            public Object updator;
            public String ltitle;
            public String btitle;
            public String digest;
            public String author;
            public String img;
            public String url;
            public String content;
            public int click;
            public String createTime;
            public String updateTime;

        }
    }
}
