/*
 * Groups a list of articles under one label with that label's sort and style.
 */
package com.xn.evmenia.entity;

import java.util.List;

public class ArticleListBean {

    public String lableName;
    public String lableSort;
    public String lableStyle;
    public List<ArticleBean> date;
}
