/*
 * Shows one row per DormFloorInfo with a floor name, a checkbox and a grid of its rooms, and lets
 * the user pick rooms. A room is picked at roomStatus "1" and unpicked at "0"; each change also
 * adds or removes its roomId in resList, the caller's list. The floor checkbox picks or clears the
 * whole floor, a room tap flips one room and keeps the box in step, and checkbox changes are
 * reported through OnClickMyTextView. The itemClick flag lets code set the box without its
 * listener touching the rooms.
 */
package com.evmenia.myschool.nightlaysign.ui.adapter.teacher;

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
import com.evmenia.myschool.nightlaysign.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NightLayBuildingAdapter
 * @Description: 教师-定义宿舍楼
 */
public class NightLayBuildingAdapter extends BaseAdapter {

    private Context context;
    private List<DormFloorInfo> strList;
    /**
     * Replaced by the caller's list in the constructor, so ids added or removed here land there.
     */
    private List<String> resList = new ArrayList<>();
    private MainGridViewAdapter mGridViewAdapter;
    /**
     * Outer checkbox; while it is checked every floor row is shown checked.
     */
    private CheckBox buildingCheck;
    /**
     * Set false just before an unchecking setChecked so the listener skips the room loop; the
     * listener sets it back to true.
     */
    private boolean itemClick = true;

    public NightLayBuildingAdapter(Context context, List<DormFloorInfo> strList, List<String> resList, CheckBox buildingCheck) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        final BuildingViewHolder buildingViewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_snightlaybuilding, null);
            buildingViewHolder = new BuildingViewHolder();
            buildingViewHolder.item_building_name = (TextView) view.findViewById(R.id.item_building_name);
            buildingViewHolder.checkbox_building = (CheckBox) view.findViewById(R.id.checkbox_building);
            buildingViewHolder.item_building_gridview = (MyGridView) view.findViewById(R.id.item_building_gridview);
            view.setTag(buildingViewHolder);
        } else {
            buildingViewHolder = (BuildingViewHolder) view.getTag();
        }

        buildingViewHolder.item_building_name.setText(strList.get(position).floorName);
        buildingViewHolder.item_building_gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A fresh grid adapter on each bind reflects this floor's current statuses.
        mGridViewAdapter = new MainGridViewAdapter(context, strList.get(position).dormRoomList);
        buildingViewHolder.item_building_gridview.setAdapter(mGridViewAdapter);

        // Set before setChecked below: a recycled row may still hold a listener from an earlier
        // bind, and that listener reads index.
        buildingViewHolder.index = position;

        if (buildingCheck.isChecked()) {
            buildingViewHolder.checkbox_building.setChecked(true);
        } else {
            // With rooms "1","0","1" isCheck is false and the box is cleared; with all rooms at
            // "1" it is checked.
            if (isCheck(strList.get(position).dormRoomList)) {
                buildingViewHolder.checkbox_building.setChecked(true);
            } else {
                // Clearing here only mirrors state, so itemClick is lowered to keep a fired
                // listener from resetting rooms, then restored.
                itemClick = false;
                buildingViewHolder.checkbox_building.setChecked(false);
                itemClick = true;
            }
        }

        //checkbox
        buildingViewHolder.checkbox_building.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (itemClick) {
                        // Checking picks every room still at "0", marking it "1" and adding its
                        // id; rooms in other statuses stay as they are.
                        for (int j = 0; j < strList.get(buildingViewHolder.index).dormRoomList.size(); j++) {
                            if (strList.get(buildingViewHolder.index).dormRoomList.get(j).roomStatus.equals("0")) {
                                strList.get(buildingViewHolder.index).dormRoomList.get(j).roomStatus = "1";
                                resList.add(strList.get(buildingViewHolder.index).dormRoomList.get(j).roomId);
                            }
                        }
                    }
                    // Runs on each change, including changes made from code.
                    mOnClickMyTextView.myTextViewClick(true);
                    itemClick = true;
                } else {
                    if (itemClick) {
                        // Unchecking returns only "1" rooms to "0" and removes their ids by value.
                        for (int j = 0; j < strList.get(buildingViewHolder.index).dormRoomList.size(); j++) {
                            if (strList.get(buildingViewHolder.index).dormRoomList.get(j).roomStatus.equals("1")) {
                                strList.get(buildingViewHolder.index).dormRoomList.get(j).roomStatus = "0";
                                resList.remove(strList.get(buildingViewHolder.index).dormRoomList.get(j).roomId);
                            }
                        }
                    }
                    mOnClickMyTextView.myTextViewClick(false);
                    itemClick = true;
                }
                mGridViewAdapter = new MainGridViewAdapter(context, strList.get(buildingViewHolder.index).dormRoomList);
                buildingViewHolder.item_building_gridview.setAdapter(mGridViewAdapter);
            }
        });

        //gridview 房间点击
        buildingViewHolder.item_building_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                LinearLayout layout_nightlay_class = (LinearLayout) view.findViewById(R.id.layout_nightlay_class);
                // A tap flips only rooms at "1" or "0"; any other status, such as "2", is left
                // unchanged.
                if (strList.get(buildingViewHolder.index).dormRoomList.get(position2).roomStatus.equals("1")) {
                    // The tapped cell is recolored directly, without rebuilding the grid adapter.
                    layout_nightlay_class.setBackgroundResource(R.color.gray14);
                    strList.get(buildingViewHolder.index).dormRoomList.get(position2).roomStatus = "0";
                    resList.remove(strList.get(buildingViewHolder.index).dormRoomList.get(position2).roomId);
                    // The floor is no longer full, so the box is cleared with itemClick false to
                    // keep the other rooms picked.
                    if (buildingViewHolder.checkbox_building.isChecked()) {
                        itemClick = false;
                        buildingViewHolder.checkbox_building.setChecked(false);
                    }
                } else if (strList.get(buildingViewHolder.index).dormRoomList.get(position2).roomStatus.equals("0")) {
                    layout_nightlay_class.setBackgroundResource(R.color.blue19);
                    strList.get(buildingViewHolder.index).dormRoomList.get(position2).roomStatus = "1";
                    resList.add(strList.get(buildingViewHolder.index).dormRoomList.get(position2).roomId);
                    // Picking the last "0" room fills the floor, so the box is checked; the
                    // listener then finds no "0" room and only notifies.
                    if (isCheck(strList.get(buildingViewHolder.index).dormRoomList)) {
                        buildingViewHolder.checkbox_building.setChecked(true);
                    }
                }
            }
        });
        return view;
    }

    /**
     * 判断是否为全选
     *
     * @return 全部选中时返回true
     */
    private boolean isCheck(List<DormRoomInfo> strList2) {
        // An empty list returns true, and statuses other than "0" also count as picked.
        for (int i = 0; i < strList2.size(); i++) {
            if (strList2.get(i).roomStatus.equals("0")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 宿舍楼CheckBox是否选中
     */
    public interface OnClickMyTextView {
        public void myTextViewClick(boolean bool);
    }

    public void setOnClickMyTextView(OnClickMyTextView onClickMyTextView) {
        mOnClickMyTextView = onClickMyTextView;
    }

    private OnClickMyTextView mOnClickMyTextView;
}
