/*
 * Shows one image per SchoolSence, loaded from its meetPicture string into a Fresco
 * SimpleDraweeView that is cached per row through a ViewHolder tag.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.SchoolSence;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 学校引导适配
 *
 */
public class SchoolSenceAdapter extends BaseAdapter {
	/**
	 * The caller's list object itself; the row count and pictures follow its current contents.
	 */
	private ArrayList<SchoolSence> schoolSences;
	private Activity context;

	public SchoolSenceAdapter(Activity context,
			ArrayList<SchoolSence> schoolSences) {
		this.context = context;
		this.schoolSences = schoolSences;
	}

	public int getCount() {
		return schoolSences.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_welcome_student_school_sence, null);
			viewHolder.picIv = (SimpleDraweeView) convertView.findViewById(R.id.picIv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// When StringTool.isNotNull rejects meetPicture, the image is cleared instead of left
		// alone, so a recycled row does not keep the previous picture. Otherwise the string is
		// parsed into a Uri for Fresco to load.
		if (StringTool.isNotNull(schoolSences.get(position).meetPicture)) {
			viewHolder.picIv.setImageURI(Uri.parse(schoolSences.get(position).meetPicture));
		} else {
			// The cast selects the Uri overload of setImageURI, since a bare null would match the
			// String overload as well.
			viewHolder.picIv.setImageURI((Uri) null);
		}

		return convertView;
	}

	public class ViewHolder {
		private SimpleDraweeView picIv;
	}

}
