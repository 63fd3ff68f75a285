/*
 * One student in the address book; compareTo orders students by the locally filled firstPinYin and
 * then pinYin.
 */
package com.evmenia.myfriend.entity;

/**
 * 学生通讯录条目
 */
public class StudentsInfo implements Comparable<StudentsInfo> {
    public String USER_ZHNAME;      // 姓名
    public String BINDING_PHONE;    // 绑定手机号
    public String USER_PHOTOS;      // 头像
    public String pinYin;           // 姓名拼音（本地生成）
    public String firstPinYin;      // 拼音首字母（本地生成）

    public StudentsInfo() {
    }

    /**
     * 先按首字母、再按拼音排序，首字母相同的条目排在一起
     */
    @Override
    public int compareTo(StudentsInfo another) {
        int first = compareText(firstPinYin, another.firstPinYin);
        if (first != 0) {
            return first;
        }
        return compareText(pinYin, another.pinYin);
    }

    /**
     * Null counts as "", so entries without pinyin sort before all others, and case is ignored, so
     * "Z" and "z" are equal; TeacherInfo also uses this helper.
     */
    static int compareText(String a, String b) {
        if (a == null) {
            a = "";
        }
        if (b == null) {
            b = "";
        }
        return a.compareToIgnoreCase(b);
    }
}
