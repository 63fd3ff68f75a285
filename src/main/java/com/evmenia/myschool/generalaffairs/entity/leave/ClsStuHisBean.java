/*
 * Wraps a single ClsStuHisList under pageResult, null until set; the getter returns the same
 * reference that was stored.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class ClsStuHisBean {

    private ClsStuHisList pageResult;

    public ClsStuHisList getPageResult() {
        return pageResult;
    }

    public void setPageResult(ClsStuHisList pageResult) {
        this.pageResult = pageResult;
    }
}
