/*
 * Wraps a single list of majors; getMajorList returns null until the field is filled.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

import java.util.List;

/**
 * loadMajorList 的返回：学院下的专业
 */
public class AddMajorEntity {
    private List<MajorListBean> majorList;

    public List<MajorListBean> getMajorList() {
        return majorList;
    }
}
