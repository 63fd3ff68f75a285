package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;

import com.evmenia.myschool.schoolnews.ui.adapter.NoticeDetailAdapter;

import java.util.List;

/**
 * Thumbnails of a repair's photos, one cell per URL of the caller's list, shown as a notice's
 * pictures are.
 */
public class RepairDetailImgsAdapter extends NoticeDetailAdapter {

	public RepairDetailImgsAdapter(Context context, List<String> urls) {
		super(context, urls);
	}
}
