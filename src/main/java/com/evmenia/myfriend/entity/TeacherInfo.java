/*
 * One teacher in the address book, ordered like StudentsInfo by reusing its compareText on
 * firstPinYin and then on pinYin.
 */
package com.evmenia.myfriend.entity;

/**
 * 老师通讯录条目
 */
public class TeacherInfo implements Comparable<TeacherInfo> {
    public String USER_NAME;        // 姓名
    public String PHONE;            // 手机号
    public String USER_PHOTOS;      // 头像
    public String pinYin;           // 姓名拼音（本地生成）
    public String firstPinYin;      // 拼音首字母（本地生成）

    public TeacherInfo() {
    }

    /**
     * 先按首字母、再按拼音排序，首字母相同的条目排在一起
     */
    @Override
    public int compareTo(TeacherInfo another) {
        // A null firstPinYin compares as "", so such teachers come first.
        int first = StudentsInfo.compareText(firstPinYin, another.firstPinYin);
        if (first != 0) {
            return first;
        }
        return StudentsInfo.compareText(pinYin, another.pinYin);
    }
}
