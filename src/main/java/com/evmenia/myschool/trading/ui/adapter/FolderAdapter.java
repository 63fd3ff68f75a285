/*
 * Lists device picture folders. The constructor queries MediaStore once for the bucket display
 * name of every external image and tallies images per name. The names and counts are then served
 * from two parallel lists, so later changes to the device's pictures do not appear in this
 * adapter.
 */
package com.evmenia.myschool.trading.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The albums (folders) that hold pictures on the device, each with its name and picture count. */
public class FolderAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<Integer> counts = new ArrayList<Integer>();

	public FolderAdapter(Context context) {
		this.context = context;
		// LinkedHashMap keeps names in the order the query first returns them, so the keySet and
		// values copies below line up index by index.
		Map<String, Integer> folders = new LinkedHashMap<String, Integer>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// Example: rows Camera, Camera, Screenshots give Camera 2 and Screenshots 1.
				folders.put(name, folders.containsKey(name) ? folders.get(name) + 1 : 1);
			}
			cursor.close();
		}
		names.addAll(folders.keySet());
		counts.addAll(folders.values());
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(names.get(position) + "（" + counts.get(position) + "）");
		return convertView;
	}
}
