/*
 * Unread tab: the read-list screen with names() swapped for two unread sample names.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.notice;

/**
 * 未读的人（评选活动详情的未读页）。
 */
public class WeiduFragment extends YiduFragment {

	@Override
	protected String[] names() {
		return new String[] { "赵六", "钱七" };
	}
}
