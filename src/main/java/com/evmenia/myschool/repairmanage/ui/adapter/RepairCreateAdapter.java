package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.FileModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photos of a repair form (local files, or images already on the server), each with a delete
 * mark, and a last cell at position files.size() that adds one.
 */
public class RepairCreateAdapter extends BaseAdapter {
	private Context mContext;
	private List<FileModel> mFiles;
	private IRepairDelImg mCallBack;

	public RepairCreateAdapter(Context context, List<FileModel> files, IRepairDelImg callBack) {
		mContext = context;
		mFiles = files;
		mCallBack = callBack;
	}

	@Override
	public int getCount() {
		// The count is one more than the list, to make room for the add cell; an empty list gives
		// a count of 1 with only that cell.
		return mFiles.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < mFiles.size() ? mFiles.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schoolnews_create_notice, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		ImageView closeIv = (ImageView) convertView.findViewById(R.id.closeIv);
		if (position == mFiles.size()) {
			// A recycled cell may still have a photo load pending, and cancelling it keeps that
			// load from replacing the add icon.
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageResource(R.drawable.icon_addpic_unfocused);
			closeIv.setVisibility(View.GONE);
		} else {
			FileModel file = mFiles.get(position);
			ImageLoader.getInstance().displayImage(file.isFromNet ? file.mUri : "file://" + file.mUri, img);
			closeIv.setVisibility(View.VISIBLE);
		}
		// Both listeners capture this call's position and are set on every cell, the add cell
		// included, so itemclick can receive files.size().
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.imageDelete(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.itemclick(position);
			}
		});
		return convertView;
	}

	public interface IRepairDelImg {
		void imageDelete(int position);

		void itemclick(int position);
	}
}
