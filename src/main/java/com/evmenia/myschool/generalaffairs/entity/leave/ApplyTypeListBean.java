/*
 * Bean with one private field per value, each behind a getter and setter. Setters store their
 * argument unchanged and getters return it, so nothing is checked, trimmed or converted. The
 * Strings and dictDataPid start as null, and isenabled starts at 0.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class ApplyTypeListBean {

    private String dictCode;
    private String dictDataId;
    private String dictDataName;
    /**
     * Typed Object rather than String, so callers must check the runtime type before casting; the
     * getter returns whatever was last set, possibly null.
     */
    private Object dictDataPid;
    private String dictDataValue;
    /**
     * Plain int with no allowed range enforced; an instance whose setter never ran reads 0.
     */
    private int isenabled;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictDataId() {
        return dictDataId;
    }

    public void setDictDataId(String dictDataId) {
        this.dictDataId = dictDataId;
    }

    public String getDictDataName() {
        return dictDataName;
    }

    public void setDictDataName(String dictDataName) {
        this.dictDataName = dictDataName;
    }

    public Object getDictDataPid() {
        return dictDataPid;
    }

    public void setDictDataPid(Object dictDataPid) {
        this.dictDataPid = dictDataPid;
    }

    public String getDictDataValue() {
        return dictDataValue;
    }

    public void setDictDataValue(String dictDataValue) {
        this.dictDataValue = dictDataValue;
    }

    public int getIsenabled() {
        return isenabled;
    }

    public void setIsenabled(int isenabled) {
        this.isenabled = isenabled;
    }
}
