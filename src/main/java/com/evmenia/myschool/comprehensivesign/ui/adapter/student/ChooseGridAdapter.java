/*
 * Backs a grid of selectable text options in which one position is highlighted and that option's
 * text is saved to preferences. The constructor wipes the chooseConditionConfig preferences file.
 * changeState records a new position and triggers a rebind. getView then writes the selected row's
 * string under the key given at construction. The context must be an Activity, because getView
 * inflates rows through it.
 */
package com.evmenia.myschool.comprehensivesign.ui.adapter.student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

public class ChooseGridAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<String> listBean;
	/**
	 * Index of the highlighted option. It starts at 0, so the first option is selected and saved
	 * before changeState is ever called.
	 */
	private int selectorPosition;
	private String saveKeyStr;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public ChooseGridAdapter(Context context, ArrayList<String> listBean, String saveKey) {
		this.context = context;
		this.saveKeyStr = saveKey;
		this.listBean = listBean;

		shared = context.getSharedPreferences(
				"chooseConditionConfig", context.MODE_PRIVATE);
		editor = shared.edit();
		// clear removes every key in the file, not only saveKeyStr, so a choice saved earlier by
		// another instance that shares this file is dropped.
		editor.clear();
		editor.commit();
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		if (listBean != null && listBean.size() > 0) {
			return listBean.get(position);
		} else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.comsign_layout_choose_grid_item, null);
			holder = new ViewHolder();

			holder.weekText = (TextView) convertView
					.findViewById(R.id.info_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String string = listBean.get(position);

		holder.weekText.setText(string);

		if (selectorPosition == position) {
			holder.weekText.setBackgroundResource(R.drawable.comsign_text_down_state_bg);
			holder.weekText.setTextColor(context.getResources().getColor(R.color.blue));
			
			// The save happens during binding, so the stored value follows whichever selected row
			// was drawn last.
			editor.putString(saveKeyStr, string);
			editor.commit();
		}else {
			holder.weekText.setBackgroundResource(R.drawable.comsign_nomal_state_bg);
			holder.weekText.setTextColor(context.getResources().getColor(R.color.gray));
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView weekText;
	}

	public void changeState(int pos) {
		selectorPosition = pos;
		notifyDataSetChanged();
	}
}
