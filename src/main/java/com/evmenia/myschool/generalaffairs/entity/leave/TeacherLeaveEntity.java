/*
 * Wraps a single PageResultBean so that a teacher leave response can be read through
 * getPageResult.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class TeacherLeaveEntity {
	private PageResultBean pageResult;

	public PageResultBean getPageResult() {
		return pageResult;
	}

	public void setPageResult(PageResultBean pageResult) {
		this.pageResult = pageResult;
	}

}
