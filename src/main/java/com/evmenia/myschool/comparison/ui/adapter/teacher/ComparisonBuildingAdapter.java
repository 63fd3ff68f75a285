/*
 * Lists dorm floors, each with its rooms in a grid, and lets the user select rooms one by one or a
 * whole floor at once through the row checkbox. Selection is kept in two shared places that move
 * together: each room's roomStatus ("1" selected, "0" not) and resList, the caller's list of
 * selected roomIds, which this adapter changes directly. Each getView rebinds the grid and both
 * listeners, and the checkbox listener reads the itemClick flag to tell a code-driven change from
 * a user tap. Every checkbox change is reported to the registered OnClickMyTextView, so
 * setOnClickMyTextView must be called before any row checkbox can change state.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.MainGridViewAdapter;
import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ComparisonBuildingAdapter extends BaseAdapter {

	private MainGridViewAdapter mGridViewAdapter ;
	private Context context;
	/**
	 * Floors shown. Rooms are changed in place through their roomStatus, so the caller's objects
	 * reflect the selection.
	 */
	private List<DormFloorInfo> strList;
	/**
	 * An outside checkbox. While it is checked, every row's checkbox is bound as checked.
	 */
	private CheckBox buildingCheck;
	/**
	 * The constructor replaces this with the caller's list, so every add and remove here lands in
	 * the caller's list.
	 */
	private List<String> resList = new ArrayList<String>();
	// false while the checkbox is changed by code, so its listener leaves the rooms alone
	private boolean itemClick = true;
	
	public ComparisonBuildingAdapter(Context context, List<DormFloorInfo> strList , List<String> resList,
			CheckBox buildingCheck) {
		this.context = context;
		this.strList = strList;
		this.resList = resList;
		this.buildingCheck = buildingCheck; 
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuildingViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comparisonbuilding,
					null);
			viewHolder = new BuildingViewHolder();
			viewHolder.item_building_name = (TextView) convertView.findViewById(R.id.item_building_name);
			viewHolder.checkbox_building = (CheckBox) convertView.findViewById(R.id.checkbox_building);
			viewHolder.item_building_gridview = (MyGridView) convertView.findViewById(R.id.item_building_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BuildingViewHolder) convertView.getTag();
		}
		viewHolder.item_building_name.setText(strList.get(position).floorName);
		viewHolder.item_building_gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A new grid adapter is built on each bind. The field only keeps the most recent one.
		mGridViewAdapter = new MainGridViewAdapter(context,strList.get(position).dormRoomList);
		viewHolder.item_building_gridview.setAdapter(mGridViewAdapter);
		// Both listeners read this index rather than capturing position, so they keep working
		// after the row is recycled for another floor.
		viewHolder.index = position;
		if(this.buildingCheck.isChecked()){
			// On a recycled row, the previous listener is still attached. If the state changes
			// here, that listener runs with itemClick true, so any unselected room of this floor
			// is selected and added to resList.
			viewHolder.checkbox_building.setChecked(true);
		}else{
			// The box is checked only when no room of the floor is "0". For example, 4 rooms with
			// 3 selected binds as unchecked.
			if(isCheck(strList.get(position).dormRoomList))
			{
				viewHolder.checkbox_building.setChecked(true);
			}else
			{
				// Clearing itemClick makes the listener skip its loop. Without it, binding a
				// partly selected floor as unchecked would deselect its selected rooms and remove
				// them from resList.
				itemClick = false;
				viewHolder.checkbox_building.setChecked(false);
				itemClick = true;
			}
		}
		final BuildingViewHolder viewHolder_T =  viewHolder;
		// The listener is replaced on every bind, so only the latest one stays on a reused
		// checkbox.
		viewHolder.checkbox_building.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if(itemClick){
					// Only rooms at "0" are flipped to "1" and added, so a room that is already
					// selected never enters resList twice.
					for (int i = 0; i < strList.get(viewHolder_T.index).dormRoomList.size(); i++) {
						if (strList.get(viewHolder_T.index).dormRoomList.get(i).roomStatus.equals("0")) {
							strList.get(viewHolder_T.index).dormRoomList.get(i).roomStatus = "1";
							resList.add(strList.get(viewHolder_T.index).dormRoomList.get(i).roomId);
						}
					}
					}
					// The caller is notified even when itemClick skipped the loop.
					mOnClickMyTextView.myTextViewClick(true);
					// The flag is restored here as well, which covers the path where onItemClick
					// cleared it before unchecking.
					itemClick = true;
				} else {
					if(itemClick){
					for (int i = 0; i < strList.get(viewHolder_T.index).dormRoomList.size(); i++) {
						if (strList.get(viewHolder_T.index).dormRoomList.get(i).roomStatus.equals("1")) {
							strList.get(viewHolder_T.index).dormRoomList.get(i).roomStatus = "0";
							resList.remove(strList.get(viewHolder_T.index).dormRoomList.get(i).roomId);
						}
					}
					}
					mOnClickMyTextView.myTextViewClick(false);
					itemClick = true;
				}
				// The grid is rebuilt from the updated statuses so every cell shows its new
				// selection colour.
				mGridViewAdapter = new MainGridViewAdapter(context,strList.get(viewHolder_T.index).dormRoomList);
				viewHolder_T.item_building_gridview.setAdapter(mGridViewAdapter);
			}
		});
		viewHolder.item_building_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_nightlay_class);
				// Statuses other than "0" and "1" fall through both branches, and the tap does
				// nothing.
				if (strList.get(viewHolder_T.index).dormRoomList.get(position).roomStatus.equals("1")) {
					layout.setBackgroundResource(R.color.gray14);
					strList.get(viewHolder_T.index).dormRoomList.get(position).roomStatus = "0";
					resList.remove(strList.get(viewHolder_T.index).dormRoomList.get(position).roomId);
					// Deselecting one room unchecks the floor box with itemClick false. The
					// listener then only reports false, leaving the floor's other selected rooms
					// alone.
					if(viewHolder_T.checkbox_building.isChecked()){
						itemClick = false;
						viewHolder_T.checkbox_building.setChecked(false);
					}
				} else if (strList.get(viewHolder_T.index).dormRoomList.get(position).roomStatus.equals("0")) {
					layout.setBackgroundResource(R.color.blue19);
					strList.get(viewHolder_T.index).dormRoomList.get(position).roomStatus = "1";
					resList.add(strList.get(viewHolder_T.index).dormRoomList.get(position).roomId);
					// The box is checked only when this tap selected the last unselected room. For
					// example, 3 of 4 selected plus a tap on the 4th. The listener's loop then
					// finds no "0" room and only reports true.
					if(isCheck(strList.get(viewHolder_T.index).dormRoomList)){
						viewHolder_T.checkbox_building.setChecked(true);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns false at the first room with status "0". Any other status counts as selected, and an
	 * empty list gives true, so a floor with no rooms binds as checked.
	 */
	private boolean isCheck(List<DormRoomInfo> dormRoomList) {
		for(int i = 0 ; i<dormRoomList.size() ;i++)
		{
			if(dormRoomList.get(i).roomStatus.equals("0"))
			{
				return false ;
			}
		}
		return true;
	}

	/**
	 * Callback that receives a row checkbox's new state after each change.
	 */
	public interface OnClickMyTextView {

		public void myTextViewClick(boolean isChecked);
	}

	private OnClickMyTextView mOnClickMyTextView;

	public void setOnClickMyTextView(
			OnClickMyTextView mOnClickMyTextView) {
		this.mOnClickMyTextView = mOnClickMyTextView;
	}
}
