package com.evmenia.myschool.trading.ui.adapter;

import android.content.Context;

import com.evmenia.myschool.trading.entity.Push;

import java.util.ArrayList;

/** The recommended goods' rows, shown as the newest goods' rows are. */
public class PushListAdapter extends NewsListAdapter {

	public PushListAdapter(Context context, ArrayList<Push> list) {
		super(context, list);
	}
}
