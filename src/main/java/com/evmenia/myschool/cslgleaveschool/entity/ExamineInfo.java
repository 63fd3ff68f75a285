/*
 * Bundles a student's info, the list of per-step HandleInfo records and the CollectInfo fee
 * summary into one ErrorVO-derived reply object. Each field holds the reference it was given and
 * stays null until it is set.
 */
package com.evmenia.myschool.cslgleaveschool.entity;

import com.evmenia.common.entity.ErrorVO;

import java.util.List;

public class ExamineInfo extends ErrorVO {
	private StudentInfo mStudentInfo;// 学生信息
	private List<HandleInfo> mHandleInfo;// 办理详情
	private CollectInfo mCollectInfo;// 费用汇总
	public StudentInfo getmStudentInfo() {
		return mStudentInfo;
	}
	public void setmStudentInfo(StudentInfo mStudentInfo) {
		this.mStudentInfo = mStudentInfo;
	}
	public List<HandleInfo> getmHandleInfo() {
		return mHandleInfo;
	}
	public void setmHandleInfo(List<HandleInfo> mHandleInfo) {
		this.mHandleInfo = mHandleInfo;
	}
	public CollectInfo getmCollectInfo() {
		return mCollectInfo;
	}
	public void setmCollectInfo(CollectInfo mCollectInfo) {
		this.mCollectInfo = mCollectInfo;
	}
}
