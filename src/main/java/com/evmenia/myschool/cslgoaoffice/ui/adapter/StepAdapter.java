/*
 * Shows each StepBean as a row with a title, content and a state label, reusing rows through a
 * ViewHolder kept in the view's tag.
 */
package com.evmenia.myschool.cslgoaoffice.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.StepBean;

import java.util.ArrayList;

/**
 * 待办事项的审批步骤：标题、意见，isDone 为 1 时标"已办"，否则"待办"
 */
public class StepAdapter extends BaseAdapter {

	/**
	 * The Activity inflates the rows and also resolves the state colors.
	 */
	private Activity context;
	private ArrayList<StepBean> listBeans;

	public StepAdapter(Activity context, ArrayList<StepBean> listBeans) {
		this.context = context;
		// The caller's list is kept by reference, as in TodoAdapter.
		this.listBeans = listBeans;
	}

	public int getCount() {
		return listBeans.size();
	}

	public Object getItem(int position) {
		return listBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The three TextViews are looked up once per inflated row and read back from the tag on
		// reuse. This relies on every row coming from the same layout.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cslgoaoffice_layout_step_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
			holder.stateText = (TextView) convertView.findViewById(R.id.state_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StepBean item = listBeans.get(position);
		// Title, content, state text and state color are all reset on every call, so a recycled
		// row shows nothing of its old item.
		holder.titleText.setText(item.title);
		holder.contentText.setText(item.content);
		// Only the exact value 1 counts as done; 0 or any other value shows the pending text and
		// color.
		boolean done = item.isDone == 1;
		holder.stateText.setText(done ? "已办" : "待办");
		holder.stateText.setTextColor(context.getResources().getColor(done ? R.color.oa_step_done : R.color.oa_step_pending));
		return convertView;
	}

	private class ViewHolder {
		public TextView titleText;
		public TextView contentText;
		public TextView stateText;
	}
}
