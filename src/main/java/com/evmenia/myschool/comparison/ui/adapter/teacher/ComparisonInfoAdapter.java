/*
 * Lists dorm floors with each floor's rooms in a grid, like ComparisonBuildingAdapter, but keeps
 * no selection of its own. A room tap is handed to the registered OnClickMyTextView together with
 * the tapped cell's layout, the roomId, a "floor room" label, the floor index and the room
 * position. The caller decides what the tap does. setOnClickMyTextView must be called before the
 * first tap reaches the grid listener.
 */
package com.evmenia.myschool.comparison.ui.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.MainGridViewAdapter;
import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ComparisonInfoAdapter extends BaseAdapter {

	private MainGridViewAdapter mGridViewAdapter ;
	private Context context;
	private List<DormFloorInfo> strList;
	private CheckBox buildingCheck;
	private List<String> resList = new ArrayList<String>();
	private boolean itemClick = true;
	
	public ComparisonInfoAdapter(Context context, List<DormFloorInfo> strList , List<String> resList,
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
		BuildingInfoViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comparisoninfo,
					null);
			viewHolder = new BuildingInfoViewHolder();
			viewHolder.item_building_name = (TextView) convertView.findViewById(R.id.item_building_name);
			viewHolder.item_building_gridview = (MyGridView) convertView.findViewById(R.id.item_building_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BuildingInfoViewHolder) convertView.getTag();
		}
		viewHolder.item_building_name.setText(strList.get(position).floorName);
		viewHolder.item_building_gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A new grid adapter is built on each bind from this floor's rooms.
		mGridViewAdapter = new MainGridViewAdapter(context,strList.get(position).dormRoomList);
		viewHolder.item_building_gridview.setAdapter(mGridViewAdapter);
		// The tap listener reads this index, not the captured position, so a recycled row reports
		// the floor it currently shows.
		viewHolder.index = position;
		final BuildingInfoViewHolder viewHolder_T =  viewHolder;
		viewHolder.item_building_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_nightlay_class);
				// The label is built as floorName, a space, then roomName. For example, floor "3F"
				// and room "301" give "3F 301".
				mOnClickMyTextView.myTextViewClick(layout , strList.get(viewHolder_T.index).dormRoomList.get(position).roomId, 
						strList.get(viewHolder_T.index).floorName +" " +strList.get(viewHolder_T.index).dormRoomList.get(position).roomName
						, viewHolder_T.index, position);
			}
		});
		return convertView;
	}


	public interface OnClickMyTextView {

		/**
		 * index is the floor's position in this list, and position is the room's position in that
		 * floor's dormRoomList.
		 */
		public void myTextViewClick(LinearLayout layout , String roomid, String roomname,int index ,int position);
	}

	private OnClickMyTextView mOnClickMyTextView;

	public void setOnClickMyTextView(
			OnClickMyTextView mOnClickMyTextView) {
		this.mOnClickMyTextView = mOnClickMyTextView;
	}


}
