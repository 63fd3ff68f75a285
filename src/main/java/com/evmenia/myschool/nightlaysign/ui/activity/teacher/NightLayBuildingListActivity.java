/*
 * Lets the user pick dorm rooms for a sponsor. It loads buildings, floors and rooms for the
 * sponsorId passed in the Intent, shows one radio button per building and a room list for the
 * chosen building, and posts the chosen room ids back. Selection is kept in two places that must
 * stay in step: each room's roomStatus ("1" chosen, "0" not) and resList, the list of chosen ids,
 * which the adapter also receives. A per-building select-all checkbox is rebuilt whenever the
 * building changes. Network replies come back through one handler keyed by request id: 1 for the
 * room list, 2 for the submit.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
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
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.DormBuildInfo;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayBuildingAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NightLayBuildingListActivity extends BaseActivity implements View.OnClickListener {
    TextView text_head_delect;
    Button btn_buildinglist_ok;
    CheckBox checkbox_building;
    //楼栋
    RadioGroup listview_building;
    //楼层及房间列表
    ListView listview_studentList;

    NightLayBuildingAdapter nightLayBuildingAdapter;
    /**
     * Every building from the room-list reply. The reply is appended here, so the list grows if it
     * is fetched again.
     */
    List<DormBuildInfo> list = new ArrayList<>();
    List<DormBuildInfo> buildInfoList = new ArrayList<>();

    //全选楼栋的容器
    LinearLayout layout_buildingall;
    LinearLayout layout_buildinglist_nolistlayout;
    LinearLayout layout_buildinglist;
    /**
     * Floors of the building whose radio button was last tapped, or the first building after
     * loading. It is the same list object held inside list, so status changes made through it show
     * up in both.
     */
    List<DormFloorInfo> dormFloorList = new ArrayList<>();

    /**
     * Read from the launching Intent, sent with both requests, and replaced by the value in the
     * room-list reply.
     */
    String sponsorId;
    //选中的房间id
    List<String> resList = new ArrayList<>();
    //标记是否全选
    boolean isBuildingCheck = true;
    boolean isRefactor = true;

    /**
     * Order matters: views are bound before listeners are set, and the handler must exist before
     * getRoomList hands it to NetParam.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buildinglist);
        TextView text_title = (TextView) findViewById(R.id.head_title);
        text_title.setText("选择宿舍");
        initView();
        initDate();
        setListener();
        setHandler();
        getRoomList();
    }

    private void initView() {
        text_head_delect= (TextView) findViewById(R.id.text_head_delect);
        listview_building = (RadioGroup) findViewById(R.id.listview_building);
        listview_studentList = (ListView) findViewById(R.id.listview_studentList);
        btn_buildinglist_ok = (Button) findViewById(R.id.btn_buildinglist_ok);
        layout_buildingall = (LinearLayout) findViewById(R.id.layout_buildingall);
        layout_buildinglist_nolistlayout = (LinearLayout) findViewById(R.id.layout_buildinglist_nolistlayout);
        layout_buildinglist = (LinearLayout) findViewById(R.id.layout_buildinglist);
        text_head_delect.setVisibility(View.VISIBLE);
    }

    private void initDate() {
        sponsorId = getIntent().getStringExtra("sponsorId");
    }

    private void setListener() {
        btn_buildinglist_ok.setOnClickListener(this);
        text_head_delect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The confirm button submits only when at least one room id is selected. The clear action
        // first asks for confirmation in a dialog.
        switch (v.getId()){
            case R.id.btn_buildinglist_ok:
                if (resList.size()>0){
                    submitRoomAdd();
                }else{
                    UiTool.showToast(NightLayBuildingListActivity.this,"暂未选择宿舍");
                }
                break;
            case R.id.text_head_delect:
                customDialog = new CustomDialog(NightLayBuildingListActivity.this);
                customDialog.initConfirmDialog("确认清空所选宿舍记录吗？", "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // delectDate rebuilds the select-all row, so checkbox_building
                                // already points at the new checkbox when it is unchecked here.
                                delectDate();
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
                break;
        }
    }

    /**
     * 获取宿舍详情
     *
     * */
    public void getRoomList() {
        // Request id 1 sends the reply to the room-list branch of handleMsg.
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("sponsorId", sponsorId);
        NetParam netParam = new NetParam(NightLayBuildingListActivity.this,
                UriConfig.ROOM_LIST, map, handler, 1, 5);
        netConnect.addNet(netParam);
    }

    /**
     * 提交添加的宿舍
     *
     * */
    public void submitRoomAdd() {
        showProgress("正在提交...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("sponsorId", sponsorId);
        // Builds a comma-separated id string with no leading comma; for example, resList
        // ["12","15","20"] gives "12,15,20".
        String  roomIds="";
        for (int i=0;i<resList.size();i++){
            if (!roomIds.equals("")){
               roomIds=roomIds+","+resList.get(i);
            }else{
                roomIds=resList.get(i);
            }
        }
        map.put("roomIds", roomIds);
        // Request id 2 sends the reply to the submit branch of handleMsg.
        NetParam netParam = new NetParam(NightLayBuildingListActivity.this,
                UriConfig.ROOM_ADD, map, handler, 2, 5);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                closeProgress();
            }

            public void handleMsg(int reqId, String result) {
                switch (reqId) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The sponsorId from the reply replaces the one from the Intent and is
                            // what submitRoomAdd sends later.
                            sponsorId = jsonObject.optString("sponsorId");
                            JSONArray buildListJson = jsonObject.getJSONArray("dormBuildList");
                            List<DormBuildInfo> list1 = gson.fromJson(buildListJson.toString(), new TypeToken<ArrayList<DormBuildInfo>>() {
                            }.getType());
                            list.addAll(list1);
                            // Rooms the server already marks "1" start out selected, so their ids
                            // are put into resList before any view is built.
                            if (list.size() > 0) {
                                for (int i=0;i<list.size();i++){
                                    for (int j=0;j<list.get(i).dormFloorList.size();j++){
                                        for (int k=0;k<list.get(i).dormFloorList.get(j).dormRoomList.size();k++){
                                            if (list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus.equals("1")){
                                                resList.add(list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomId);
                                            }
                                        }
                                    }
                                }
                                // initBuilding reads element 0, which is why it runs only when at
                                // least one building came back; otherwise the empty-state layout
                                // is shown.
                                initBuilding(list);
                                layout_buildinglist_nolistlayout.setVisibility(View.GONE);
                                layout_buildinglist.setVisibility(View.VISIBLE);
                            }else{
                                layout_buildinglist_nolistlayout.setVisibility(View.VISIBLE);
                                layout_buildinglist.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // Any JSON or parsing exception is printed and the views are left as
                            // they were.
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            String isSuccess = jsonObject.optString("isSuccess");
                            // On isSuccess "1", a state dialog with the server message is shown
                            // and the activity finishes; any other value only shows the message as
                            // a toast.
                            if (isSuccess.equals("1")) {
                                customDialog = new CustomDialog(NightLayBuildingListActivity.this);
                                customDialog.initStateDialog(message, 1);
                                customDialog.show();
                                Intent intent = new Intent();
                                // Result code 1 with an empty Intent tells the caller the rooms
                                // were saved.
                                setResult(1, intent);
                                finish();
                            } else {
                                UiTool.showToast(NightLayBuildingListActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void handNullMsg(int requestId) {
                super.handNullMsg(requestId);
            }

            @Override
            public void handleError() {
                super.handleError();
            }
        };
    }

    /**
     * 创建楼栋全选视图
     *
     * */
    private View createImgView() {
        // Inflates a fresh select-all row for the current dormFloorList. Callers remove the
        // previous row first, so only one checkbox_building sits in the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(this, R.layout.item_comparisonbuilding, null);
        checkbox_building = (CheckBox) view.findViewById(R.id.checkbox_building);
        // The box is ticked before its listener is attached, so this initial state triggers no
        // select-all. A building with no rooms counts as fully selected and starts ticked.
        if (isBuildingCheck(dormFloorList)){
            checkbox_building.setChecked(true);
        }
        checkbox_building.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking marks each unchosen room of the current building "1" and adds its id.
                // Rooms already "1" are skipped, so resList gets no duplicate ids.
                if (isChecked){
                    for (int i=0;i<dormFloorList.size();i++){
                        for (int j=0;j<dormFloorList.get(i).dormRoomList.size();j++){
                            if (dormFloorList.get(i).dormRoomList.get(j).roomStatus.equals("0")){
                                dormFloorList.get(i).dormRoomList.get(j).roomStatus="1";
                                resList.add(dormFloorList.get(i).dormRoomList.get(j).roomId);
                            }
                        }
                    }
                    isBuildingCheck=true;
                }else{
                    // Unticking clears the building only while isBuildingCheck is true. The
                    // adapter callback in initClass sets it false before unticking, so that path
                    // leaves the other rooms selected.
                    if (isBuildingCheck){
                        for (int i=0;i<dormFloorList.size();i++){
                            for (int j=0;j<dormFloorList.get(i).dormRoomList.size();j++){
                                if (dormFloorList.get(i).dormRoomList.get(j).roomStatus.equals("1")){
                                    dormFloorList.get(i).dormRoomList.get(j).roomStatus="0";
                                    resList.remove(dormFloorList.get(i).dormRoomList.get(j).roomId);
                                }
                            }
                        }
                    }
                    // The flag goes back to true either way, so the next untick made directly on
                    // the box clears the building again.
                    isBuildingCheck=true;
                }
                // The adapter is rebuilt so the room rows show the changed statuses.
                initClass(dormFloorList);
            }
        });
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 初始化楼栋按钮
     *
     * */
    private void initBuilding(List<DormBuildInfo> buildInfoList) {
        // Each building gets a RadioButton whose id is its index. The first one is checked, and
        // its floors fill the select-all row and the room list.
        listview_building.removeAllViews();
        int i = 0;
        for (final DormBuildInfo btn : buildInfoList) {
            final RadioButton rdbtn = new RadioButton(this);
            setRaidBtnAttribute(rdbtn, btn, i);
            if (i == 0) {
                rdbtn.setChecked(true);
            }
            // 将自定制的RadioButton 加入 RadioGroup
            listview_building.addView(rdbtn);

            // Margins are set after addView, through the layout params the button carries once it
            // is in the group.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rdbtn.getLayoutParams();
            params.setMargins(10, 0, 10, 0);
            rdbtn.setLayoutParams(params);
            i++;
        }
        dormFloorList=buildInfoList.get(0).dormFloorList;
        layout_buildingall.removeAllViews();
        layout_buildingall.addView(createImgView());
        initClass(buildInfoList.get(0).dormFloorList);
    }

    /**
     * Styles a building button and wires it so that a tap switches dormFloorList to that building,
     * rebuilds the select-all row and reloads the room list. A null button is ignored.
     */
    private void setRaidBtnAttribute(RadioButton rdbtn, final DormBuildInfo btnContent, int idx) {
        if (rdbtn == null) {
            return;
        }
        rdbtn.setBackgroundResource(R.drawable.radio_group_selector);
        rdbtn.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));

        Drawable btnDraw = getResources().getDrawable(R.drawable.background_radiobutton);
        // A transparent button drawable hides the radio circle, so only the background drawable
        // marks the selected building.
        rdbtn.setButtonDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rdbtn.setBackground(btnDraw);
        rdbtn.setPadding(10, 0, 10, 20);
        // Ids run 0..n-1 in the order of the building list.
        rdbtn.setId(idx);
        rdbtn.setText(btnContent.buildName);
        rdbtn.setGravity(Gravity.CENTER);

        rdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dormFloorList = btnContent.dormFloorList;
                layout_buildingall.removeAllViews();
                layout_buildingall.addView(createImgView());
                initClass(btnContent.dormFloorList);
            }
        });

        rdbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 得到宿舍详情列表
     *
     * */
    private void initClass(final List<DormFloorInfo> list){
        // A new adapter is made on each call and given the shared resList and the current
        // checkbox, so room taps work on the same selection as the select-all box.
        nightLayBuildingAdapter = new NightLayBuildingAdapter(NightLayBuildingListActivity.this, list, resList,checkbox_building);
        listview_studentList.setAdapter(nightLayBuildingAdapter);
        nightLayBuildingAdapter.notifyDataSetChanged();
        nightLayBuildingAdapter.setOnClickMyTextView(new NightLayBuildingAdapter.OnClickMyTextView() {
            @Override
            public void myTextViewClick(boolean isButton) {
                // When the adapter reports true, the box is ticked only once no room on these
                // floors is still "0". When it reports false, the flag is dropped before unticking
                // so the checkbox listener keeps the other rooms.
                if (isButton){
                    if (isBuildingCheck(list)){
                        isBuildingCheck=isButton;
                        checkbox_building.setChecked(isButton);
                    }
                }else{
                    isBuildingCheck=isButton;
                    checkbox_building.setChecked(isButton);
                }
            }
        });
    }

    /**
     * 判断宿舍是否全选
     *
     * */
    private boolean isBuildingCheck(List<DormFloorInfo> list){
        // Returns false at the first room with status "0". If every room is "1", or there are no
        // floors or rooms, it returns true.
        for (int i=0;i<list.size();i++){
            for (int j=0;j<list.get(i).dormRoomList.size();j++){
                if (list.get(i).dormRoomList.get(j).roomStatus.equals("0")){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 清空数据
     *
     * */
    private void delectDate(){
        // Resets rooms in every building, not just the shown one, then empties resList and
        // rebuilds the checkbox and list for the current building.
        for (int i=0;i<list.size();i++){
            for (int j=0;j<list.get(i).dormFloorList.size();j++){
                for (int k=0;k<list.get(i).dormFloorList.get(j).dormRoomList.size();k++){
                    if (list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus.equals("1")){
                        list.get(i).dormFloorList.get(j).dormRoomList.get(k).roomStatus="0";
                    }
                }
            }
        }
        resList.clear();
        layout_buildingall.removeAllViews();
        layout_buildingall.addView(createImgView());
        initClass(dormFloorList);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("NightLayBuildingListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("NightLayBuildingListActivity");
        MobclickAgent.onPause(this);
    }


}
