package com.evmenia.myself.entity;

/**
 * 我的反馈列表的一条（queryMyQuest）
 */
public class MyFeedbackBean {
	public String id;           // 反馈Id，传给 MyFeedbackDetails 的 id
	public String feedContent;  // 反馈内容
	public String feedReply;    // 回复内容，未回复时为空
	public String isCherk;      // 回复是否已查看，"0" 未查看（打开详情时 feedCherk 置为已查看）
}
