package com.evmenia.myschool.generalaffairs.entity.addClass;

/**
 * 学院（loadUnitAndRxnfList 的 unitList 项）
 */
public class UnitListBean {
    /**
     * unitBh : 001
     * unitName : 土木工程系
     */
    private String unitBh;
    private String unitName;

    public String getUnitBh() {
        return unitBh;
    }

    public String getUnitName() {
        return unitName;
    }
}
