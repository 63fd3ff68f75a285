/*
 * A Serializable holder of six public String fields with no behaviour, so instances can be stored
 * in a Bundle as Serializable.
 */
package com.evmenia.myschool.welcomemodule.teacher.entity;

import java.io.Serializable;

public class ProductBean implements Serializable {

    public String dictCode;
    public String dictDataId;
    public String dictDataName;
    public String dictDataPidpublic;
    public String dictDataValue;
    public String isenabled;

}
