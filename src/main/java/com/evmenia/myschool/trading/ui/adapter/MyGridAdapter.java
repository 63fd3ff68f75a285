/*
 * Grid of the caller's Bitmaps plus one trailing add cell drawn with the static
 * FabuFragment.bimap. Each picture cell shows a delete mark, and a tap on it reports that cell's
 * position to DeletePicImp. The list is held by reference and read again on every call.
 */
package com.evmenia.myschool.trading.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.ui.fragment.FabuFragment;

import java.util.ArrayList;

/**
 * The picked pictures of a new item, each with a delete mark, and after them the add cell
 * (FabuFragment.bimap).
 */
public class MyGridAdapter extends BaseAdapter {

	/** Told the position of the picture whose delete mark was tapped. */
	public interface DeletePicImp {
		void deletePic(int position);
	}

	private Activity context;
	private ArrayList<Bitmap> bitmaps;
	private DeletePicImp deletePicImp;

	public MyGridAdapter(Activity context, ArrayList<Bitmap> bitmaps, DeletePicImp deletePicImp) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.deletePicImp = deletePicImp;
	}

	@Override
	public int getCount() {
		// With no bitmaps the grid has only the add cell; with three bitmaps, positions 0 to 2 are
		// pictures and 3 is the add cell.
		return bitmaps.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < bitmaps.size() ? bitmaps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.layout_course_newpost_mygrid, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		View close = view.findViewById(R.id.closeIv);
		if (position == bitmaps.size()) {
			img.setImageBitmap(FabuFragment.bimap);
			close.setVisibility(View.GONE);
		} else {
			img.setImageBitmap(bitmaps.get(position));
			close.setVisibility(View.VISIBLE);
			// The listener captures this call's position and is replaced whenever the view is
			// rebound as a picture cell. On the add cell the mark is hidden, so any listener the
			// view still carries cannot be tapped.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePicImp.deletePic(position);
				}
			});
		}
		return view;
	}
}
