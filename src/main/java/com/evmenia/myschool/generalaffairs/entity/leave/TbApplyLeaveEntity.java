/*
 * Read-only holder of three fields with getters and no setters. Each field is null until filled,
 * and the getters return the stored objects themselves.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * loadApplyLeaveDetail 的返回：请假记录、缩略图地址和对应的大图地址（同一下标）
 */
public class TbApplyLeaveEntity {
	private CommonLeaveListBean tbApplyLeave;
	private List<String> imageList;
	private List<String> bigImageList;

	public CommonLeaveListBean getTbApplyLeave() {
		return tbApplyLeave;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public List<String> getBigImageList() {
		return bigImageList;
	}
}
