/*
 * Comment input popup built from moralbank_popup_comment. Its OK button runs the listener the
 * caller passes in, and the caller reads the typed comment through the static text field.
 */
package com.evmenia.myschool.moralbank.entity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evmenia.myschool.R;

/**
 * 底部弹出的评论输入框：输入框 text 与确定按钮 R.id.OK，点击交给调用方的监听
 */
public class PopupWindow extends android.widget.PopupWindow {

	/**
	 * Static, so it always points at the input box of the most recently constructed popup.
	 */
	public static EditText text;

	public PopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(View.inflate(context, R.layout.moralbank_popup_comment, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		text = (EditText) getContentView().findViewById(R.id.comment_text);
		getContentView().findViewById(R.id.OK).setOnClickListener(itemsOnClick);
	}
}
