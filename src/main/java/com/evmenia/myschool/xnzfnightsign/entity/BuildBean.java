package com.evmenia.myschool.xnzfnightsign.entity;

/**
 * 宿舍楼列表实体类
 */

public class BuildBean {
    /**
     * id
     */
    public String id;

    /**
     * 楼栋号
     */
    public String buildName;
}
