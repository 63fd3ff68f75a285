/*
 * Reply wrapper that extends ErrorVO and can carry either a list of ApplyInfo records or a single
 * one; each setter just stores the reference it is given.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

import com.evmenia.common.entity.ErrorVO;

import java.util.List;

public class ApplyInfoVo extends ErrorVO {
	private List<ApplyInfo> mApplyInfoList;
	private ApplyInfo mApplyInfo;

	public ApplyInfo getmApplyInfo() {
		return mApplyInfo;
	}

	public void setmApplyInfo(ApplyInfo mApplyInfo) {
		this.mApplyInfo = mApplyInfo;
	}

	public List<ApplyInfo> getmApplyInfoList() {
		return mApplyInfoList;
	}

	public void setmApplyInfoList(List<ApplyInfo> mApplyInfoList) {
		this.mApplyInfoList = mApplyInfoList;
	}
}
