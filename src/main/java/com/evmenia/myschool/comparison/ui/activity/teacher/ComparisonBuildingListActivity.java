/*
 * Lets a teacher pick dormitory rooms for one evaluation, identified by pbId, and submit them.
 * onCreate reads pbId, builds the response handler, then requests the building list. The reply
 * fills list with buildings, floors and rooms, and the roomId of every room whose roomStatus is
 * "1" goes into resList. One radio button is made per building; picking one points dormFloorList
 * at that building's floors and rebuilds the select-all checkbox and the room adapter. The
 * checkbox edits roomStatus and resList in place, the adapter is handed the same resList and
 * checkbox, and the confirm button posts resList as a comma list, returning result 1 to the caller
 * on success.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.ui.adapter.teacher.ComparisonBuildingAdapter;
import com.evmenia.myschool.nightlaysign.entity.DormBuildInfo;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宿舍评比：选择宿舍
 */
public class ComparisonBuildingListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header action that opens the confirm dialog for clearing every selected room.
     */
    TextView text_head_delect;

    /**
     * Holds one RadioButton per building, rebuilt by initBuilding.
     */
    RadioGroup listview_building;
    /**
     * Shows the floors and rooms of the current building through the adapter that initClass
     * creates on each call.
     */
    ListView listview_studentList;
    /**
     * Holds only the select-all row; it is emptied and refilled whenever the building changes or
     * the selections are cleared.
     */
    LinearLayout layout_buildingall;

    /**
     * Shown in place of layout_buildinglist when the server returns no buildings.
     */
    LinearLayout layout_buildinglist_nolistlayout;
    LinearLayout layout_buildinglist;

    Button btn_buildinglist_ok;

    /**
     * Select-all box of the current building; createImgView replaces it each time, so the adapter
     * and dialog always reach the newest instance.
     */
    CheckBox checkbox_building;

    /**
     * Every building from the server; room states are edited in place here, so a building keeps
     * its selections when the user switches away and back.
     */
    List<DormBuildInfo> list = new ArrayList<>();
    List<DormBuildInfo> buildInfoList = new ArrayList<>();
    /**
     * The floor list of the selected building, the same object held in list, so changing its rooms
     * also changes list.
     */
    List<DormFloorInfo> dormFloorList = new ArrayList<>();
    /**
     * Room ids selected across all buildings; seeded from rooms with roomStatus "1" and sent as
     * roomIds.
     */
    List<String> resList = new ArrayList<>();
    ComparisonBuildingAdapter comparisonBuildingAdapter;

    /**
     * When isBuildingCheck is false, unticking the select-all box leaves the room states alone; it
     * is set back to true right after such an untick.
     */
    boolean isBuildingCheck = true, isRefactor = true;
    /**
     * Evaluation id from the intent, sent with both requests and replaced by the id the building
     * request returns.
     */
    String pbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparisonbuildinglist);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        titleTv.setText("选择宿舍");
        initView();
        initDate();
        setListener();
        // The handler must exist before getSelectBuilds, because NetParam is given the handler
        // field when the request is built.
        setHandler();
        getSelectBuilds();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        text_head_delect = findViewById(R.id.text_head_delect);

        listview_building = findViewById(R.id.listview_building);
        listview_studentList = findViewById(R.id.listview_studentList);
        btn_buildinglist_ok = findViewById(R.id.btn_buildinglist_ok);
        layout_buildingall = findViewById(R.id.layout_buildingall);

        layout_buildinglist_nolistlayout = findViewById(R.id.layout_buildinglist_nolistlayout);
        layout_buildinglist = findViewById(R.id.layout_buildinglist);

        text_head_delect.setVisibility(View.VISIBLE);
    }

    private void initDate() {
        pbId = getIntent().getStringExtra("pbId");
    }

    /**
     * 监听事件
     */
    private void setListener() {
        btn_buildinglist_ok.setOnClickListener(this);
        text_head_delect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buildinglist_ok) {
            // Posts only when at least one room id is selected.
            if (resList.size() > 0) {
                submitRoomAdd();
            } else {
                UiTool.showToast(ComparisonBuildingListActivity.this, "暂未选择宿舍");
            }
        } else if (v.getId() == R.id.text_head_delect) {
            // customDialog is not declared in this class, so it is an inherited field shared with
            // the submit reply.
            customDialog = new CustomDialog(ComparisonBuildingListActivity.this);
            customDialog.initConfirmDialog("确认清空所选宿舍记录吗？", "确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ComparisonBuildingListActivity.this.delectDate();
                            // delectDate has already swapped in a new checkbox, so this unticks
                            // that new one.
                            checkbox_building.setChecked(false);
                            customDialog.dismiss();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
            customDialog.show();
        }
    }

    /**
     * 获取所有宿舍楼栋信息
     */
    public void getSelectBuilds() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("pbId", pbId);
        // Request code 1 routes the reply to case 1 of handleMsg.
        NetParam param = new NetParam(this, UriConfig.SELECT_BUILDS, map, handler, 1, 5);
        netConnect.addNet(param);
    }

    /**
     * 提交所选宿舍
     */
    public void submitRoomAdd() {
        showProgress("正在提交...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("pbId", pbId);
        String resId = "";
        // Joins ids without a trailing comma: ["12","15","20"] gives "12,15,20".
        for (int i = 0; i < resList.size(); i++) {
            if (!resId.equals("")) {
                resId += "," + resList.get(i);
            } else {
                resId = resList.get(i);
            }
        }
        map.put("roomIds", resId);
        // Request code 2 routes the reply to case 2 of handleMsg.
        NetParam param = new NetParam(this, UriConfig.ROOM_SELECT, map, handler, 2, 5);
        netConnect.addNet(param);
    }

    /**
     * Handler
     */
    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Runs for both requests, closing whichever progress dialog was shown.
                closeProgress();
            }

            @Override
            public void handleMsg(int what, String msg) {
                switch (what) {
                    case 1://获取所有宿舍楼栋信息

                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // The submit request later sends this server value, not the intent
                            // value.
                            pbId = jsonObject.optString("pbId");
                            JSONArray array = jsonObject.getJSONArray("dormBuildList");
                            List<DormBuildInfo> lists = gson.fromJson(array.toString(), new TypeToken<ArrayList<DormBuildInfo>>() {
                            }.getType());
                            // Buildings are appended to list, not swapped in.
                            list.addAll(lists);
                            // Walks building, floor, room and collects each room already marked
                            // "1", so earlier selections are pre-ticked and sent again.
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < list.get(i).dormFloorList.size(); j++) {
                                        for (int k = 0; k < list.get(i).dormFloorList.get(j).dormRoomList.size(); k++) {
                                            if (list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus.equals("1")) {
                                                resList.add(list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomId);
                                            }
                                        }
                                    }
                                }
                                // initBuilding reads list.get(0), so it is reached only when the
                                // list is non-empty.
                                initBuilding(list);
                                layout_buildinglist_nolistlayout.setVisibility(View.GONE);
                                layout_buildinglist.setVisibility(View.VISIBLE);
                            } else {
                                layout_buildinglist_nolistlayout.setVisibility(View.VISIBLE);
                                layout_buildinglist.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    case 2://提交所选宿舍
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            String report = jsonObject.optString("message");
                            String status = jsonObject.optString("isSuccess");
                            // On "1" the state dialog is shown and the activity finishes at once
                            // with result 1 so the caller can reload; any other status shows the
                            // server message as a toast.
                            if (status.equals("1")) {
                                customDialog = new CustomDialog(ComparisonBuildingListActivity.this);
                                customDialog.initStateDialog(report, 1);
                                customDialog.show();
                                //刷新回调
                                Intent intent = new Intent();
                                setResult(1, intent);
                                finish();
                            } else {
                                UiTool.showToast(ComparisonBuildingListActivity.this, report);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }

            @Override
            public void handNullMsg(int what) {
                super.handNullMsg(what);
            }

            @Override
            public void handleError() {
                super.handleError();
            }

        };
    }

    /**
     * 宿舍全选Item
     */
    private View createImgView() {
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View convertView = View.inflate(this,
                R.layout.item_comparisonbuilding, null);
        // Overwrites the field, so later code and the adapter made by initClass use this instance.
        checkbox_building = (CheckBox) convertView
                .findViewById(R.id.checkbox_building);
        // Ticked before the listener is attached, so restoring the state does not change any room.
        if (isBuildingCheck(dormFloorList)) {
            checkbox_building.setChecked(true);
        }
        checkbox_building
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Ticking marks each room still "0" in the current building as "1" and
                        // adds its id; rooms already "1" are skipped, so no id is added twice.
                        if (isChecked) {
                            for (int i = 0; i < dormFloorList.size(); i++) {
                                for (int j = 0; j < dormFloorList.get(i).dormRoomList
                                        .size(); j++) {
                                    if (dormFloorList.get(i).dormRoomList.get(j).roomStatus
                                            .equals("0")) {
                                        dormFloorList.get(i).dormRoomList
                                                .get(j).roomStatus = "1";
                                        resList.add(dormFloorList.get(i).dormRoomList
                                                .get(j).roomId);
                                    }
                                }
                            }
                            isBuildingCheck = true;
                        } else {
                            // myTextViewClick sets isBuildingCheck to false before unticking when
                            // a single room is unticked, so the box drops without clearing the
                            // other rooms.
                            if (isBuildingCheck) {
                                for (int i = 0; i < dormFloorList.size(); i++) {
                                    for (int j = 0; j < dormFloorList.get(i).dormRoomList
                                            .size(); j++) {
                                        if (dormFloorList.get(i).dormRoomList
                                                .get(j).roomStatus.equals("1")) {
                                            dormFloorList.get(i).dormRoomList
                                                    .get(j).roomStatus = "0";
                                            resList.remove(dormFloorList
                                                    .get(i).dormRoomList
                                                    .get(j).roomId);
                                        }
                                    }
                                }
                            }
                            // Reset so the next untick by the user clears the whole building
                            // again.
                            isBuildingCheck = true;
                        }
                        // A new adapter is built so the list shows the changed room states.
                        initClass(dormFloorList);

                    }
                });
        convertView.setLayoutParams(itemLp);

        return convertView;
    }

    /**
     * 初始化楼栋单选按钮
     */
    private void initBuilding(List<DormBuildInfo> list) {
        // Removes old buttons so repeated calls do not stack them.
        listview_building.removeAllViews();
        int i = 0;
        for (final DormBuildInfo btnContent : list) {
            RadioButton btn = new RadioButton(ComparisonBuildingListActivity.this);
            // Each button's id is its index in list, starting at 0.
            setRaidBtnAttribute(btn, btnContent, i);
            if (i == 0) {
                btn.setChecked(true);
            }
            listview_building.addView(btn);
            // The cast holds because RadioGroup stores its children with LinearLayout-based layout
            // params; margins are 10 px left and right.
            LinearLayout.LayoutParams radioButtonLayoutParams = (LinearLayout.LayoutParams) btn
                    .getLayoutParams();
            radioButtonLayoutParams.setMargins(10, 0, 10, 0);
            btn.setLayoutParams(radioButtonLayoutParams);
            i++;
        }
        dormFloorList = list.get(0).dormFloorList;
        layout_buildingall.removeAllViews();
        layout_buildingall.addView(createImgView());
        initClass(list.get(0).dormFloorList);
    }

    /**
     * 设置RadioButton的属性
     */
    private void setRaidBtnAttribute(final RadioButton btn,
                                     final DormBuildInfo btnContent, int i) {
        if (btn == null) {
            return;
        }
        btn.setBackgroundResource(R.drawable.radio_group_selector);
        btn.setTextColor(getResources().getColorStateList(
                R.drawable.color_radiobutton));

        Drawable drawable = getResources().getDrawable(
                R.drawable.background_radiobutton);
        // A transparent button drawable hides the radio circle, leaving only the background and
        // text.
        btn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn.setBackground(drawable);
        btn.setPadding(10, 0, 10, 20);
        btn.setId(i);
        btn.setText(btnContent.buildName);
        btn.setGravity(Gravity.CENTER);
        // A click listener, not a checked-change one, so tapping the already selected building
        // reloads it as well.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dormFloorList = btnContent.dormFloorList;
                layout_buildingall.removeAllViews();
                layout_buildingall.addView(createImgView());
                initClass(btnContent.dormFloorList);
            }
        });
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 绑定宿舍的ListView
     */
    private void initClass(final List<DormFloorInfo> list) {
        // Each call makes a new adapter with the shared resList and the current checkbox.
        comparisonBuildingAdapter = new ComparisonBuildingAdapter(this, list,
                resList, checkbox_building);
        listview_studentList.setAdapter(comparisonBuildingAdapter);
        comparisonBuildingAdapter.notifyDataSetChanged();
        comparisonBuildingAdapter
                .setOnClickMyTextView(new ComparisonBuildingAdapter.OnClickMyTextView() {

                    @Override
                    public void myTextViewClick(boolean check) {
                        if (check) {
                            if (isBuildingCheck(list)) {
                                isBuildingCheck = check;
                                checkbox_building.setChecked(check);
                            }
                        } else {
                            isBuildingCheck = check;
                            checkbox_building.setChecked(check);
                            isBuildingCheck = true;
                        }

                    }

                });
    }

    /**
     * 判断当前宿舍楼是否全被选中
     *
     * @return 全部被选中返回true(全选),反之返回false
     */
    private boolean isBuildingCheck(List<DormFloorInfo> list) {
        // Returns false at the first room marked "0"; any other status counts as selected, and a
        // building with no floors or rooms gives true.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).dormRoomList.size(); j++) {
                if (list.get(i).dormRoomList.get(j).roomStatus.equals("0")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 清空所有已选中宿舍
     */
    private void delectDate() {
        // Clears rooms in every building, not only the current one.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).dormFloorList.size(); j++) {
                for (int k = 0; k < list.get(i).dormFloorList.get(j).dormRoomList.size(); k++) {
                    if (list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus.equals("1")) {
                        list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus = "0";
                    }
                }
            }
        }
        resList.clear();
        // Rebuilds the select-all row and room list for the building still shown.
        layout_buildingall.removeAllViews();
        layout_buildingall.addView(createImgView());
        initClass(dormFloorList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause for the analytics to pair
        // them.
        MobclickAgent.onPageStart("ComparisonBuildingListActivity"); //统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ComparisonBuildingListActivity");
        MobclickAgent.onPause(this);
    }
}
