/*
 * Lets ArrayAdapter inflate and recycle the platform spinner rows, then replaces the text
 * ArrayAdapter takes from toString with each type's repairsClass. The replacement is made both in
 * the closed spinner and in its drop-down list.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmenia.myschool.repairmanage.entity.RepairsType;

import java.util.List;

/**
 * Spinner of repair types over the caller's list, labelled repairsClass;
 * getSelectedItem gives the RepairsType.
 */
public class RepairTypeAdapter extends ArrayAdapter<RepairsType> {

	public RepairTypeAdapter(Context context, List<RepairsType> types) {
		super(context, android.R.layout.simple_spinner_item, types);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).repairsClass);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Both overrides are needed: Spinner draws the selected value through getView and the open
		// list through getDropDownView.
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).repairsClass);
		return view;
	}
}
