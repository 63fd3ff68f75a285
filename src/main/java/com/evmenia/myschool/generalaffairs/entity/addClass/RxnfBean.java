package com.evmenia.myschool.generalaffairs.entity.addClass;

/**
 * 入学年份（loadUnitAndRxnfList 的 rxnf 项）：key 作为 rxnf 发送，value 显示为年级
 */
public class RxnfBean {
    /**
     * key : 2017
     * value : 2017级
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
