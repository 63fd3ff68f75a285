/*
 * Wraps one StudentLeavePageResult under pageResult. The setter stores the reference as given and
 * the getter returns it; it is null until set.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class StudentLeaveEntity {

    private StudentLeavePageResult pageResult;

    public void setPageResult(StudentLeavePageResult pageResult) {
        this.pageResult = pageResult;
    }

    public StudentLeavePageResult getPageResult() {
        return pageResult;
    }

}
