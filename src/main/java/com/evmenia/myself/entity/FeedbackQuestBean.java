package com.evmenia.myself.entity;

/**
 * 常见问题列表的一条（queryQuestInfo）
 */
public class FeedbackQuestBean {
	public String questId;      // 问题Id，传给 ProblemDetails 的 QuestId
	public String questTitle;   // 问题标题
}
