/*
 * Holds a single list of FdyrefListBean class records in fdyrefList, stored and returned by
 * reference.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

import java.util.List;

public class ClassListEntity {

    private List<FdyrefListBean> fdyrefList;

    public List<FdyrefListBean> getFdyrefList() {
        return fdyrefList;
    }

    public void setFdyrefList(List<FdyrefListBean> fdyrefList) {
        this.fdyrefList = fdyrefList;
    }

}
