/*
 * Callback pair through which the comment screens receive the form's holder and load their data;
 * customizeInitUi must store the holder before initDate uses it.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

interface CommentViewInterface {
	void customizeInitUi(CommentViewHolder holder);

	void initDate();
}
