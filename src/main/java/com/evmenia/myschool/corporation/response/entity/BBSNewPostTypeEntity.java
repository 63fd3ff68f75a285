/*
 * Holds an unpaged list of post types, each pairing a typeName with a postType code.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

public class BBSNewPostTypeEntity {

    public List<ResultListBean> resultList;

    
    public static class ResultListBean {

        public String typeName;
        public String postType;

    }
}
