/*
 * Binds a list of WeekBean entries to a grid, with one checkable week label per cell. It inflates
 * the item layout through the Activity that the context must be. Recycled cells keep their
 * WeekChooseTextView in a ViewHolder stored as the view's tag, so the view is not looked up again
 * on each bind. Building the adapter also empties a shared preferences file, so creating one does
 * more than hold the list.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.coursetable.ui.view.WeekChooseTextView;

import java.util.ArrayList;

public class WeekGridAdapter extends BaseAdapter{
	@Override
	public int getCount() {
		return weekData.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null instead of throwing; any other out-of-range position
		// still reaches ArrayList.get.
		if (null != weekData && weekData.size() > 0) {
			return weekData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// The cast needs the constructor's context to be an Activity; any other Context type
			// fails here with ClassCastException.
			convertView = ((Activity) context)
					.getLayoutInflater().inflate(
							R.layout.layout_course_old_week_grid_item, null);
			holder = new ViewHolder();
			holder.weekText = (WeekChooseTextView) convertView
					.findViewById(R.id.week_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String weekNum = weekData.get(position).weekName;
		// Wraps weekName in a fixed prefix and suffix, so a week named "3" shows as "第3周".
		holder.weekText.setText("第" + weekNum + "周");
		// Only a positive weekType checks the week; zero or a negative value clears the check
		// state.
		holder.weekText.setCheckState(0 < weekData.get(position).weekType);
		return convertView;
	}

	private class ViewHolder {
		public WeekChooseTextView weekText;
	}

	private Context context = null;
	private ArrayList<WeekBean> weekData = null;
	public String currentWeek = "";

	public WeekGridAdapter(Context context, ArrayList<WeekBean> weekData) {
		this.context = context;
		this.weekData = weekData;
		currentWeek = currentWeek;
		// Removes every key in the private courseAppendConfig preferences; commit writes the
		// change synchronously before the constructor returns.
		SharedPreferences preferences = context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
	}
}
