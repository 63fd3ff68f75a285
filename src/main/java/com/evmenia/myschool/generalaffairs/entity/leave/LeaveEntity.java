/*
 * Wraps an ApplyTypeListBean list. It stays null until set, and the getter returns the stored list
 * rather than a copy.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

public class LeaveEntity {

    private List<ApplyTypeListBean> applyTypeList;

    public List<ApplyTypeListBean> getApplyTypeList() {
        return applyTypeList;
    }

    public void setApplyTypeList(List<ApplyTypeListBean> applyTypeList) {
        this.applyTypeList = applyTypeList;
    }


}
