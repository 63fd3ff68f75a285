/*
 * Shows a teacher the detail of one dormitory sign-in session: header statistics come from the
 * TeacherRecordsInfo passed in the intent, and the body drills down from buildings to floors to
 * rooms and students. Three requests share one handler and are told apart by request code: 1 loads
 * buildings, 2 loads the rooms of the chosen building and floor, and 3 changes one student's sign
 * status. The building, floor and sponsor ids, and the position of the last tapped student, are
 * fields that the click callbacks write and the request builders and reply handler read.
 * setHandler must run before the first request, because each NetParam takes the handler field at
 * the moment it is built.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.DormBuildInfo;
import com.evmenia.myschool.nightlaysign.entity.DormFloorInfo;
import com.evmenia.myschool.nightlaysign.entity.DormRoomInfo;
import com.evmenia.myschool.nightlaysign.entity.TeacherRecordsInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayClassAdapter;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.SignFloorAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宿楼逐一签到 - 签到管理界面
 */
public class NightLaySignDetailActivity extends BaseActivity implements View.OnClickListener {
    RadioGroup listview_building;   // 楼栋列表
    ListView listview_hierarchy;    // 楼层列表
    ListView listview_studentList;     // 寝室列表
    List<DormBuildInfo> list = new ArrayList<>();           //楼栋列表
    List<DormRoomInfo> dormRoomList = new ArrayList<>();    //寝室列表
    Button btn_buildingsign_update; // 编辑
    Button btn_buildingsign_complete;// 完成
    RelativeLayout myback;//返回
    private String buildId;                 // 宿楼ID
    private String floorId;                 // 楼层ID
    /**
     * Sign-status filter read from the intent; requests 1 and 2 send it as signStatus. The
     * signStatus field below is a different value, the one a teacher picks while editing.
     */
    private String state;
    LinearLayout layout_nightlay_search;//宿楼签到搜索
    SignFloorAdapter signFloorAdapter;//楼层列表适配器
    NightLayClassAdapter nightLayClassAdapter;//寝室列表适配器
    private String sponsorId;               //签到Id
    public ImageView imageview_snightlaylist_state;//状态
    public TextView item_singlist_date, item_singlist_time,
            item_singlist_departments, item_singlist_level, item_singlist_qiandaolv,
            item_singlist_mianqian, item_singlist_queqing, item_singlist_workday,
            item_singlist_number, item_singlist_buildingno, item_singlist_attendancesum,
            item_singlist_asksum, item_singlist_latesum;
    private TeacherRecordsInfo teacherRecordsInfo;                   // 签到列表获取的盛放的数据
    public RelativeLayout layout_item_attendancesum,                 // 全勤
            layout_item_asksum,
            layout_item_latesum;
    private int clickRoomNum = 0;                   // 点击寝室的position
    private int clickStudentNum = 0;                // 点击学生的position
    private String signStatus;                      // 修改后的签到状态
    private LinearLayout layoutnightlayclass;                       // 点击是 textView 的上级 linearLayout
    private String studentCode;                 // 签到编辑 学生身份证号
    private String sponsorStatus;               //签到类型
    private String hasChecked;                  //供我签到的
    /**
     * Edit-mode flag, handed to the room adapter each time initClass builds it.
     */
    private boolean onClick = false;            //是否处于编辑状态
    LinearLayout layout_item_singlist, layout_snightlaylist_warning, layout_snightlaylist_warning1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nignt_sign_detail);
        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText("签到详情");
        initView();
        setListener();
        // Must run after initView, because it writes into the header views and hides the edit
        // button.
        initDate();
        // The handler has to exist before getSponsorBuildDetails builds its NetParam.
        setHandler();
        // Starts the chain: its reply builds the buildings, which selects the first floor, which
        // fetches that floor's rooms.
        getSponsorBuildDetails();
    }

    // 初始化控件
    private void initView() {
        myback = (RelativeLayout) findViewById(R.id.myback);
        layout_item_singlist = (LinearLayout) findViewById(R.id.layout_item_singlist);
        layout_nightlay_search = (LinearLayout) findViewById(R.id.layout_nightlay_search);
        layout_snightlaylist_warning = (LinearLayout) findViewById(R.id.layout_snightlaylist_warning);
        layout_snightlaylist_warning1 = (LinearLayout) findViewById(R.id.layout_snightlaylist_warning1);
        layout_item_singlist.setOnClickListener(this);

        // Both warning panels start hidden; the layout_item_singlist click toggles them.
        layout_snightlaylist_warning.setVisibility(View.GONE);
        layout_snightlaylist_warning1.setVisibility(View.GONE);

        listview_building = (RadioGroup) findViewById(R.id.listview_building);
        listview_hierarchy = (ListView) findViewById(R.id.listview_hierarchy);
        listview_studentList = (ListView) findViewById(R.id.listview_studentList);
        btn_buildingsign_update = (Button) findViewById(R.id.btn_buildingsign_update);
        btn_buildingsign_complete = (Button) findViewById(R.id.btn_buildingsign_complete);


        // 上边
        item_singlist_time = (TextView) findViewById(R.id.item_singlist_time);
        item_singlist_date = (TextView) findViewById(R.id.item_singlist_date);
        item_singlist_workday = (TextView) findViewById(R.id.item_singlist_workday);
        item_singlist_number = (TextView) findViewById(R.id.item_singlist_number);
        item_singlist_buildingno = (TextView) findViewById(R.id.item_singlist_buildingno);
        item_singlist_departments = (TextView) findViewById(R.id.item_singlist_departments);
        item_singlist_level = (TextView) findViewById(R.id.item_singlist_level);
        item_singlist_attendancesum = (TextView) findViewById(R.id.item_singlist_attendancesum);
        item_singlist_asksum = (TextView) findViewById(R.id.item_singlist_asksum);
        item_singlist_latesum = (TextView) findViewById(R.id.item_singlist_latesum);
        item_singlist_queqing = (TextView) findViewById(R.id.item_singlist_queqing);
        item_singlist_mianqian = (TextView) findViewById(R.id.item_singlist_mianqian);
        item_singlist_qiandaolv = (TextView) findViewById(R.id.item_singlist_qiandaolv);
        imageview_snightlaylist_state = (ImageView) findViewById(R.id.imageview_snightlaylist_state);

        layout_item_attendancesum = (RelativeLayout) findViewById(R.id.layout_item_attendancesum);  //全勤
        layout_item_asksum = (RelativeLayout) findViewById(R.id.layout_item_asksum);    // 请假
        layout_item_latesum = (RelativeLayout) findViewById(R.id.layout_item_latesum);    // 迟到

    }

    // 初始化监听
    private void setListener() {
        layout_nightlay_search.setVisibility(View.VISIBLE);
        layout_nightlay_search.setOnClickListener(this);
        btn_buildingsign_update.setOnClickListener(this);
        btn_buildingsign_complete.setOnClickListener(this);
        myback.setOnClickListener(this);
    }

    // 初始化数据
    private void initDate() {
        // 接收到 签到Id
        sponsorId = getIntent().getStringExtra("sponsorId");
        teacherRecordsInfo = (TeacherRecordsInfo) getIntent().getSerializableExtra("bean");
        state = getIntent().getStringExtra("state");
        // A stored value of "0" hides the edit button, so the session can only be viewed.
        hasChecked = SharedPreferencesConfig.getStringConfig(this,"hasChecked");
        sponsorStatus = getIntent().getStringExtra("sponsorStatus");

        //供我签到的
        if (hasChecked.equals("0")) {
            btn_buildingsign_update.setVisibility(View.GONE);
        }

        if (teacherRecordsInfo != null) {
            item_singlist_time.setText(teacherRecordsInfo.sponsorTime);
            item_singlist_date.setText(teacherRecordsInfo.startTime);
            item_singlist_workday.setText(ParamInfo.getWeekDay(teacherRecordsInfo.weekDay));
            item_singlist_number.setText(teacherRecordsInfo.totalNumber + "人");
            // Shows the start~end time range, unless the first room entry replaces it below.
            item_singlist_buildingno.setText("签到时间 " + teacherRecordsInfo.startTime + "~" + teacherRecordsInfo.endTime);
            item_singlist_departments.setText(teacherRecordsInfo.unitName);
            item_singlist_level.setText(ParamInfo.getLevel(teacherRecordsInfo.sponsorType));
            // Sets only the underline flag, so any other paint flags are cleared.
            item_singlist_level.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            item_singlist_attendancesum.setText(teacherRecordsInfo.totalNumber);
            item_singlist_asksum.setText(teacherRecordsInfo.normalNumber);
            item_singlist_latesum.setText(teacherRecordsInfo.lateNumber);
            item_singlist_qiandaolv.setText(teacherRecordsInfo.percentage);
            item_singlist_mianqian.setText(teacherRecordsInfo.relieveNumber);
            item_singlist_queqing.setText(teacherRecordsInfo.unsignedNumber);
            imageview_snightlaylist_state.setBackgroundResource(ParamInfo.getSponsorStatus(teacherRecordsInfo.sponsorStatus));
            item_singlist_date.setVisibility(View.VISIBLE);

            // When roomList has entries, the first entry's rooms text replaces the time range
            // written above.
            if (teacherRecordsInfo.roomList!=null&&teacherRecordsInfo.roomList.size()>0)
                item_singlist_buildingno.setText(teacherRecordsInfo.roomList.get(0).rooms);
        }


    }


    /**
     * 查询待签到的楼栋列表
     */
    public void getSponsorBuildDetails() {
        showProgress("正在获取数据...");
        // The token comes from GlobalParams.getUserPassword(); sponsorId and the state filter are
        // added only when StringTool.isNotNull accepts them.
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        if (StringTool.isNotNull(sponsorId)) {
            map.put("sponsorId", sponsorId);
        }
        if (StringTool.isNotNull(state)) {
            map.put("signStatus", state);
        }
        // Request code 1 sends the reply to the building case of handleMsg.
        NetParam param = new NetParam(this, UriConfig.TEACHER_SPONSOR_BUILDING, map, handler, 1, 5);
        netConnect.addNet(param);
    }

    /**
     * 获取签到情况列表(按楼层)
     */
    public void getSponsorRoomDetails() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        if (StringTool.isNotNull(sponsorId)) {
            map.put("sponsorId", sponsorId);
        }
        // buildId and floorId come from the last building and floor selected, so the rooms
        // returned always match the current selection.
        if (StringTool.isNotNull(buildId)) {
            map.put("buildId", buildId);
        }
        if (StringTool.isNotNull(floorId)) {
            map.put("floorId", floorId);
        }
        if (StringTool.isNotNull(state)) {
            map.put("signStatus", state);
        }

        // Request code 2 sends the reply to the room case, which replaces dormRoomList.
        NetParam param = new NetParam(this, UriConfig.TEACHER_SPONSOR_STUDENT_STATUS, map, handler, 2, 5);
        netConnect.addNet(param);
    }

    /**
     * 签到编辑
     */
    public void getSignEdit() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        if (StringTool.isNotNull(sponsorId)) {
            map.put("sponsorId", sponsorId);
        }
        // The student's studentSfzh value and the new status are set by the room adapter callback
        // just before this runs.
        if (StringTool.isNotNull(studentCode)) {
            map.put("studentSfzh", studentCode);
        }
        if (StringTool.isNotNull(signStatus)) {
            map.put("signStatus", signStatus);
        }

        // Request code 3: on success the reply handler updates the student at clickRoomNum and
        // clickStudentNum.
        NetParam param = new NetParam(this, UriConfig.SIGN_EDIT, map, handler, 3, 5);
        netConnect.addNet(param);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_nightlay_search){  //搜索
            Intent intent=new Intent(this,NightLaySignSearchActivity.class);
            intent.putExtra("sponsorId", sponsorId);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_buildingsign_update) {  //编辑
            // Rebuilds the room list with the flag set so the adapter gets edit mode, then swaps
            // the edit button for the complete button.
            onClick = true;
            initClass(dormRoomList);
            btn_buildingsign_update.setVisibility(View.GONE);
            btn_buildingsign_complete.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_buildingsign_complete) {       //完成
            // Clears the flag and fetches the rooms again; the reply goes through initClass, which
            // rebuilds the adapter with the flag off.
            onClick = false;
            getSponsorRoomDetails();
            btn_buildingsign_update.setVisibility(View.VISIBLE);
            btn_buildingsign_complete.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.myback) {     //返回
            // Result code 3 tells the calling activity this screen was closed with the back
            // control.
            setResult(3, new Intent());
            finish();
        }
        else if (v.getId() == R.id.layout_item_singlist) {   //查看详情按钮
            // The first panel's visibility decides the toggle, and both panels always flip
            // together.
            if (layout_snightlaylist_warning.getVisibility() == View.GONE) {
                layout_snightlaylist_warning.setVisibility(View.VISIBLE);
                layout_snightlaylist_warning1.setVisibility(View.VISIBLE);
            } else {
                layout_snightlaylist_warning.setVisibility(View.GONE);
                layout_snightlaylist_warning1.setVisibility(View.GONE);
            }
        }
    }

    // handler处理
    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Closes the progress dialog that each request method opens.
                NightLaySignDetailActivity.this.closeProgress();
            }

            @Override
            public void handleMsg(int what, String result) {
                switch (what) {
                    case 1:     // 楼栋列表
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray jsonArray = object.getJSONArray("dormBuildList");
                            // Gson turns the JSON array into a typed list. The anonymous TypeToken
                            // subclass keeps the generic element type at runtime.
                            List<DormBuildInfo> list1 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DormBuildInfo>>() {
                            }.getType());
                            // Adds to the existing list rather than replacing it.
                            list.addAll(list1);
                            // With no buildings, the server's message is shown as a toast and no
                            // buttons are built.
                            if (list.size() > 0) {
                                initBuilding(list);
                            } else {
                                String message = object.getString("message");
                                UiTool.showToast(NightLaySignDetailActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:     // 寝室签到列表
                        try {
                            // Clearing first makes the list show only the floor just requested;
                            // the callback in initClass holds this same list object.
                            dormRoomList.clear();
                            JSONObject object = new JSONObject(result);
                            JSONArray jsonArray = object.getJSONArray("dormRoomList");
                            List<DormRoomInfo> list1 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DormRoomInfo>>() {
                            }.getType());
                            dormRoomList.addAll(list1);
                            if (dormRoomList.size() > 0) {
                                initClass(dormRoomList);
                            } else {
                                // An empty room list shows the server message and keeps the old
                                // adapter, which still points at the now-empty list.
                                String message = object.getString("message");
                                UiTool.showToast(NightLaySignDetailActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:     // 修改学生签到状态
                        try {
                            JSONObject object = new JSONObject(result);
                            String isSuccess = object.getString("isSuccess");
                            String message = object.getString("message");
                            // Only isSuccess "1" changes the local model and the tapped layout's
                            // colour; the server message is shown either way.
                            if (isSuccess.equals("1")) {
                                // Uses the positions saved by the adapter callback. The data is
                                // updated in place so later rebuilds show the new status without
                                // another fetch.
                                dormRoomList.get(clickRoomNum).studentList.get(clickStudentNum).signStatus = signStatus;
                                layoutnightlayclass.setBackgroundResource(ParamInfo.getColorStatus(signStatus));
                            }
                            UiTool.showToast(NightLaySignDetailActivity.this, message);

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

    // 楼栋列表
    private void initBuilding(List<DormBuildInfo> list) {
        // k is the button index. It becomes the RadioButton id, and index 0 is checked by default.
        int k = 0;
        for (DormBuildInfo btnContent : list) {
            RadioButton button = new RadioButton(this);
            setRaidBtnAttribute(button, btnContent, k);
            if (k == 0) button.setChecked(true);
            listview_building.addView(button);
            // The cast holds because setRaidBtnAttribute gave the button LinearLayout params, and
            // RadioGroup params extend LinearLayout's. The margins are set after addView so they
            // apply to the params the group keeps.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMargins(10, 0, 10, 0);
            button.setLayoutParams(params);
            k++;
        }
        // Selects the first building's data, matching the button that was pre-checked; list.get(0)
        // needs at least one building.
        buildId = list.get(0).buildId;
        initHierarchy(list.get(0).dormFloorList);
    }

    // 楼层列表
    private void initHierarchy(final List<DormFloorInfo> list) {
        // Clears every floor's highlight before marking one, so only one floor shows as selected.
        // For example, floors A and B become true,false at first and false,true after tapping B.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isCheck = false;
        }
        list.get(0).isCheck = true;
        signFloorAdapter = new SignFloorAdapter(this, list);
        listview_hierarchy.setAdapter(signFloorAdapter);
        signFloorAdapter.notifyDataSetChanged();
        listview_hierarchy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = false;
                }
                list.get(position).isCheck = true;
                signFloorAdapter.notifyDataSetChanged();
                // Stores the tapped floor's id, then fetches its rooms; buildId stays as the
                // building that owns this list.
                floorId = list.get(position).floorId;
                getSponsorRoomDetails();
            }
        });

        // Selects the first floor right away, so changing building always loads rooms without a
        // floor tap; list.get(0) needs at least one floor.
        floorId = list.get(0).floorId;
        getSponsorRoomDetails();
    }

    // 寝室列表
    private void initClass(final List<DormRoomInfo> list) {
        // A new adapter is built on every call, so the current onClick value decides its mode.
        nightLayClassAdapter = new NightLayClassAdapter(this, list, onClick);
        listview_studentList.setAdapter(nightLayClassAdapter);
        nightLayClassAdapter.notifyDataSetChanged();
        nightLayClassAdapter.setOnClickMyTextView(new NightLayClassAdapter.OnClickMyTextView() {
            @Override
            public void myTextViewClick(int RoomPosition, int StudentPosition, LinearLayout layout, String string) {
                // Keeps the tapped layout and positions so the reply to request 3 can recolour and
                // update exactly this student.
                layoutnightlayclass = layout;
                clickRoomNum = RoomPosition;
                clickStudentNum = StudentPosition;
                // ParamInfo.getColorStatusStr turns the chosen label into the status value sent to
                // the server.
                signStatus = ParamInfo.getColorStatusStr(string);
                // Reads the student's studentSfzh value from the list captured here, which is
                // dormRoomList in both callers.
                studentCode = list.get(RoomPosition).studentList.get(StudentPosition).studentSfzh;
                getSignEdit();
            }
        });
    }

    // 动态生成按钮
    private void setRaidBtnAttribute(final RadioButton btn, final DormBuildInfo btnContent, int k) {
        if (btn == null) return;
        btn.setBackgroundResource(R.drawable.radio_group_selector);
        ColorStateList csl = getResources().getColorStateList(R.drawable.color_radiobutton);
        btn.setTextColor(csl);
        Drawable img = getResources().getDrawable(R.drawable.background_radiobutton);
        // A transparent drawable replaces the radio circle, so only the background and text colour
        // show the checked state.
        btn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This background replaces the selector set a few lines above.
        btn.setBackground(img);
        btn.setPadding(10, 0, 10, 20);
        // The id is the list index, not a value from the building data.
        btn.setId(k);
        btn.setText(btnContent.buildName);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching building resets buildId, and initHierarchy then selects that
                // building's first floor and fetches its rooms.
                buildId = btnContent.buildId;
                initHierarchy(btnContent.dormFloorList);
            }
        });
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name reported here is paired with the same name in onPause so the visit is
        // timed.
        MobclickAgent.onPageStart("NightLayBuildingSignActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NightLayBuildingSignActivity");
        MobclickAgent.onPause(this);
    }


}
