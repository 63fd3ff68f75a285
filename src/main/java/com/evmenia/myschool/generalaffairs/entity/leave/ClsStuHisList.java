package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * One page of a class's per-student leave counts (queryClassStuHisList).
 */
public class ClsStuHisList {
	private List<ClsStuHisListBean> resultList;

	public List<ClsStuHisListBean> getResultList() {
		return resultList;
	}
}
