/*
 * Wraps a list of CommonLeaveListBean records. The list is null until set, and the getter returns
 * that same list rather than a copy.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

public class BackLeaveEntity {

    private List<CommonLeaveListBean> backLeaveList;

    public List<CommonLeaveListBean> getBackLeaveList() {
        return backLeaveList;
    }

    public void setBackLeaveList(List<CommonLeaveListBean> backLeaveList) {
        this.backLeaveList = backLeaveList;
    }
}
