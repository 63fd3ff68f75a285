/*
 * Reply wrapper for the detail query. StatisticsDetailedActivity fills the list from the results
 * array and displays its first element, and it passes any error to the inherited ErrorVO setter.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

import com.evmenia.common.entity.ErrorVO;

import java.util.List;

public class DetailInfoVo extends ErrorVO {

	private List<DetailInfo> mDetailInfoList;
	private DetailInfo mDetailInfo;

	public DetailInfo getmDetailInfo() {
		return mDetailInfo;
	}

	public void setmDetailInfo(DetailInfo mDetailInfo) {
		this.mDetailInfo = mDetailInfo;
	}

	public List<DetailInfo> getmDetailInfoList() {
		return mDetailInfoList;
	}

	public void setmDetailInfoList(List<DetailInfo> mDetailInfoList) {
		this.mDetailInfoList = mDetailInfoList;
	}
}
