package com.evmenia.myschool.trading.entity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evmenia.myschool.R;

/** The box to leave a message on an item: the text, and OK / cancel handed to the caller's listener. */
public class PopupWindowView extends PopupWindow {

	public static EditText text;

	public PopupWindowView(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.trading_comment_popup, null);
		text = (EditText) view.findViewById(R.id.text);
		view.findViewById(R.id.OK).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.fals).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
}
