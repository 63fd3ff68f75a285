/*
 * Wraps a ClsHisLeaveListBean list. The setter keeps the caller's list reference and the getter
 * hands it back; it is null until set.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

public class ClsHisLeave {

    private List<ClsHisLeaveListBean> classHisLeaveList;

    public List<ClsHisLeaveListBean> getClassHisLeaveList() {
        return classHisLeaveList;
    }

    public void setClassHisLeaveList(List<ClsHisLeaveListBean> classHisLeaveList) {
        this.classHisLeaveList = classHisLeaveList;
    }
}
