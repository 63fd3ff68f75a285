package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * One page of leave records (the pageResult of the approval, return and search lists); totalRows
 * counts the whole result.
 */
public class PageResultBean {
	private List<CommonLeaveListBean> resultList;
	private int totalRows;

	public List<CommonLeaveListBean> getResultList() {
		return resultList;
	}

	public int getTotalRows() {
		return totalRows;
	}
}
