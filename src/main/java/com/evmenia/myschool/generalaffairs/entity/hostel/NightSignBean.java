/*
 * Serializable holder of four public String fields. postNum and totalNum are kept as text, so
 * arithmetic on them needs parsing first.
 */
package com.evmenia.myschool.generalaffairs.entity.hostel;

import java.io.Serializable;

/**
 * 学生晚归签
 */
public class NightSignBean  implements Serializable{
    public String postNum;
    public String sighTime;
    public String state;
    public String totalNum;
}
