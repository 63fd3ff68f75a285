/*
 * Lets ArrayAdapter inflate and recycle the platform spinner rows, then replaces the text
 * ArrayAdapter takes from toString with each room's repairsPlace. The replacement is made both in
 * the closed spinner and in its drop-down list.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmenia.myschool.repairmanage.entity.RepairRoom;

import java.util.List;

/**
 * Spinner of places (building, floor or room) over the caller's list, labelled repairsPlace;
 * getSelectedItem gives the RepairRoom.
 */
public class RepairRoomAdapter extends ArrayAdapter<RepairRoom> {

	public RepairRoomAdapter(Context context, List<RepairRoom> rooms) {
		super(context, android.R.layout.simple_spinner_item, rooms);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because simple_spinner_item's root is a TextView, which ArrayAdapter
		// returns as the whole row.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).repairsPlace);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).repairsPlace);
		return view;
	}
}
