/*
 * Binds a list of students in a sign-in session to rows that show the avatar, name, sign distance
 * and one action button, chosen by each student's sign status. A signed row ("1") gets a button
 * that opens a cancel dialog. An unsigned row ("0") gets a button that opens a replace-sign dialog
 * with three reason choices. Both dialogs receive the CancleSignIf callback and the row's signId.
 * The SectionIndexer methods use each item's sortLetters so that a letter index can jump to the
 * first matching row.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SignAdapter extends BaseAdapter implements SectionIndexer {
	private Activity context = null;
	private ArrayList<SignedStudentBean> signData;
	/**
	 * Shared by all rows and replaced with a new CourseDialog on every getView call; each click
	 * handler re-initialises it with its own row's data before showing it.
	 */
	private CourseDialog dialog;
	/**
	 * Handed to CourseDialog together with the row's signId when either button is clicked.
	 */
	private CancleSignIf cancleSignIf;
	
	public SignAdapter(Activity context, ArrayList<SignedStudentBean> signData, CancleSignIf cancleSignIf) {
		this.context = context;
		this.signData = signData;
		this.cancleSignIf = cancleSignIf;
	}

	/**
	 * signData must be non-null here; a null list throws instead of reporting zero rows.
	 */
	public int getCount() {
		return this.signData.size();
	}

	public Object getItem(int position) {
		// Null comes back only for a null or empty list; an out-of-range position on a non-empty
		// list still throws from ArrayList.get.
		if (this.signData != null && this.signData.size() > 0) {
			return signData.get(position);

		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. An empty avatar, name or distance clears the previous row's value.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_course_sign_student_item, null);
			holder = new ViewHolder();
			holder.studentIcon = (SimpleDraweeView) convertView.findViewById(R.id.student_icon);
			holder.studentName = (TextView) convertView.findViewById(R.id.student_name_text);
			holder.signRange = (TextView) convertView.findViewById(R.id.range_text);
			holder.signState = (TextView) convertView.findViewById(R.id.sign_state_text);
			holder.signBtn = (Button) convertView.findViewById(R.id.other_sign_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignedStudentBean data = signData.get(position);
		holder.studentIcon.setImageURI(StringTool.isNotNull(data.AVATAR_URL) ? Uri.parse(data.AVATAR_URL) : null);
		holder.studentName.setText(StringTool.isNotNull(data.studentName) ? data.studentName : "");
		// The distance is shown with a metre suffix, e.g. "12" becomes "12m".
		holder.signRange.setText(StringTool.isNotNull(data.signDistince) ? data.signDistince + "m" : "");
		dialog = new CourseDialog(context, R.style.dialog);
		// alreadySign is compared as a string; a value that is neither "1" nor "0" leaves the
		// recycled row's visibility, text and listener as the previous row set them.
		if("1".equals(data.alreadySign)){//已签到
			holder.signState.setVisibility(View.VISIBLE);
			holder.signState.setVisibility(View.GONE);
			holder.signRange.setVisibility(View.VISIBLE);
			holder.signBtn.setVisibility(View.VISIBLE);
			holder.signBtn.setText("取消签到");
			holder.signBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The signId is read through the captured position when the click happens, so
					// it comes from whatever item sits at that index at that moment.
					dialog.initCancleSignDialog(context, cancleSignIf, signData.get(position).signId);
					Display display = context.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					// The dialog spans the full display width and half its height, e.g. a
					// 1080x1920 display gives a 1080x960 dialog.
					params.width = display.getWidth();
					params.height = (int) (display.getHeight() * 0.5);
					dialog.getWindow().setAttributes(params);
					dialog.show();
				}
			});
		}else if("0".equals(data.alreadySign)){//未签到
			// isCancel is checked only for unsigned rows; the state label appears only when the
			// row is cancelled.
			if("1".equals(data.isCancel)){//已取消
				holder.signState.setVisibility(View.VISIBLE);
				holder.signState.setText("已取消");
			}else
				holder.signState.setVisibility(View.GONE);
			// Unsigned rows have no distance to show, so the label is hidden.
			holder.signRange.setVisibility(View.GONE);
			holder.signBtn.setVisibility(View.VISIBLE);
			holder.signBtn.setText("代签到");
			holder.signBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Three fixed reason labels offered by the replace-sign dialog.
					String[] names = new String[]{"忘记带手机", "课前请假", "手机无信号"};
					dialog.initReplaceSignDialog(context, names, cancleSignIf, signData.get(position).signId);
					Display display = context.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					params.width = display.getWidth();
					params.height = (int) (display.getHeight() * 0.5);
					dialog.getWindow().setAttributes(params);
					dialog.show();
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag, so findViewById runs once per inflated row
	 * and not on each rebind.
	 */
	private class ViewHolder {
		public SimpleDraweeView studentIcon;
		public TextView studentName;
		public TextView signRange;
		public TextView signState;
		public Button signBtn;
	}
	
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, e.g. "Abc" gives 65; an empty
		// sortLetters string throws.
		return signData.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		// Linear scan that returns the first index whose uppercased first sort letter equals
		// section, e.g. section 66 matches "bxx"; it returns -1 when nothing matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = signData.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@SuppressWarnings("unused")
	private String getAlpha(String str) {
		// Takes the first character after trimming, uppercased: " li" gives "L" and "3a" gives
		// "#"; a blank string throws from substring.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		// No section array is supplied; the index works only through the two position methods.
		return null;
	}

	/**
	 * Implemented by the caller; both methods receive a sign id and a text content.
	 */
	public interface CancleSignIf {
		public void cancleSign(String id, String content);
		public void replaceSign(String id, String content);
	}
}
