/*
 * Shows a full-width dialog at the bottom of the screen that lists items in a ListView and reports
 * the tapped position to the caller's listener before closing. Callers get an instance from the
 * static build method, which stores it in a shared static field. setAdapter then wires the rows,
 * their text callback and the selection listener, and returns that stored instance for chaining
 * before show. Tapping the cancel text, the area outside, or an item dismisses the dialog.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.R;

import java.util.List;

public class SelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static SelectDialog mInstance;
	private TextView cancel;
	private Context mContext;
	private OnSelectListener mCallBack;
	private Dialog mDialog;
	private ListView listview;
	private SeletDialogAdapter mAdapter;

	private SelectDialog(Context context) {
		this.mContext = context;
		this.mDialog = new Dialog(this.mContext, R.style.AlertDialogStyle);
		View inflate = LayoutInflater.from(this.mContext).inflate(
				R.layout.dialog_select, null);
		initView(inflate);
	}

	private void initView(View view) {
		this.cancel = (TextView) view.findViewById(R.id.cancel);
		this.cancel.setOnClickListener(this);
		this.mDialog.setCanceledOnTouchOutside(true);
		this.mDialog.setContentView(view);
		listview = (ListView) view.findViewById(R.id.listview);
	}

	public static SelectDialog build(Activity context) {
		mInstance = new SelectDialog(context);
		return mInstance;
	}

	public void show() {
		this.mDialog.show();
		WindowManager.LayoutParams attributes = this.mDialog.getWindow()
				.getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen
		// width and is as tall as its content.
		attributes.width = -1;
		attributes.height = -2;
		// This padding on the decor view keeps a 25-pixel margin on each side even though the
		// window is full width.
		this.mDialog.getWindow().getDecorView().setPadding(25, 0, 25, 0);
		this.mDialog.getWindow().setAttributes(attributes);
	}

	public SelectDialog setAdapter(List mLists, SeletDialogAdapter.ISelectDialog mAdapterCallBack,
			OnSelectListener mCallBack) {
		mAdapter = new SeletDialogAdapter(mContext, mLists, mAdapterCallBack);
		listview.setAdapter(mAdapter);
		this.mCallBack = mCallBack;
		listview.setOnItemClickListener(this);
		return mInstance;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel) {
			this.mDialog.dismiss();
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public interface OnSelectListener {
		public void itemselect(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is reported before dismissing, so the listener runs while the dialog is
		// still showing.
		mCallBack.itemselect(position);
		mDialog.dismiss();

	}

}
