/*
 * Binds students to rows that show an avatar and a name. The per-row chat button is hidden and
 * carries no handler. Avatar paths that lack Constant.HTTP_URL get it prefixed before loading. The
 * section methods map the first character of each item's sortLetters to list positions for a
 * letter index.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter implements SectionIndexer {
	private Activity context = null;
	private ArrayList<StudentBean> studentData;

	public StudentAdapter(Activity context, ArrayList<StudentBean> studentData) {
		this.context = context;
		this.studentData = studentData;
	}

	public int getCount() {
		// studentData must be non-null; a null list throws here.
		return this.studentData.size();
	}

	public Object getItem(int position) {
		if (this.studentData != null && this.studentData.size() > 0) {
			return studentData.get(position);

		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_course_student_item, null);
			holder = new ViewHolder();
			holder.student_icon = (SimpleDraweeView) convertView.findViewById(R.id.student_icon);
			holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
			holder.student_chat_btn = (ImageView) convertView.findViewById(R.id.student_chat_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentBean data = studentData.get(position);
		if(StringTool.isNotNull(data.AVATAR_URL)){
			// The base URL test is a substring match: a value that contains it anywhere is loaded
			// as given, and any other value is prefixed, e.g. "/img/a.png" becomes HTTP_URL +
			// "/img/a.png".
			if(data.AVATAR_URL.contains(Constant.HTTP_URL)){
				CommonTool.showLog("AVATAR_URL == " + data.AVATAR_URL);
				holder.student_icon.setImageURI(Uri.parse(data.AVATAR_URL));
			}else{
				CommonTool.showLog("AVATAR_URL == " + Constant.HTTP_URL + data.AVATAR_URL);
				holder.student_icon.setImageURI(Uri.parse(Constant.HTTP_URL + data.AVATAR_URL));
			}
		}else{
			// A null Uri clears the recycled row's avatar; the cast picks the Uri overload of
			// setImageURI.
			holder.student_icon.setImageURI((Uri) null);
		}
		// The name is set without a check; TextView shows a null value as empty text.
		holder.student_name.setText(data.USER_ZHNAME);
		// The button is hidden and its listener cleared on every bind, so no recycled row keeps an
		// earlier handler.
		holder.student_chat_btn.setVisibility(View.GONE);
		holder.student_chat_btn.setOnClickListener(null);
		return convertView;
	}

	private class ViewHolder {
		public SimpleDraweeView student_icon;
		public TextView student_name;
		public ImageView student_chat_btn;
	}
	
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter; an empty sortLetters string throws.
		return studentData.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		// Returns the first index whose uppercased first sort letter equals section, or -1 if none
		// does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = studentData.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("unused")
	private String getAlpha(String str) {
		// " wang" gives "W" and "2b" gives "#"; a blank string throws from substring.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		return null;
	}
}
