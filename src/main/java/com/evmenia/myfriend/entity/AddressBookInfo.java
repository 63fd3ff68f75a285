package com.evmenia.myfriend.entity;

import java.util.List;

/**
 * 通讯录数据（addressBook 接口返回的 book 对象）
 */
public class AddressBookInfo {
    public List<StudentsInfo> studentDetailsList;   // 班级学生
    public List<TeacherInfo> teacherDetailsList;    // 老师（教务处）
}
