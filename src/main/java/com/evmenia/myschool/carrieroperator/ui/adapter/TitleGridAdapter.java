/*
 * Supplies seven fixed weekday labels to a grid. Each cell is a centred TextView 32 dp high, built
 * once and reused through convertView, with only its text reset.
 */
package com.evmenia.myschool.carrieroperator.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

/**
 * The weekday row over the sign-in calendar: 日 to 六, Sunday first, as CalendarGridViewAdapter
 * lays out each week.
 */
public class TitleGridAdapter extends BaseAdapter {

	/**
	 * Position 0 is Sunday; getCount keeps positions within 0 to 6, which getItem and getView use
	 * to index this array directly.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private Context context;

	public TitleGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return WEEK.length;
	}

	@Override
	public Object getItem(int position) {
		return WEEK[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView can only be a TextView built below, so the cast holds and the styling is not
		// repeated.
		TextView day = (TextView) convertView;
		if (day == null) {
			day = new TextView(context);
			day.setGravity(Gravity.CENTER);
			day.setTextColor(context.getResources().getColor(R.color.shell_subtext));
			// 32 dp in pixels, truncated by the cast: density 2 gives 64 px, and density 1.5 gives
			// 48 px.
			int height = (int) (32 * context.getResources().getDisplayMetrics().density);
			day.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		day.setText(WEEK[position]);
		return day;
	}
}
