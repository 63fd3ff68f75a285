/*
 * Lets a teacher pick a dormitory room for a student, building by building and floor by floor. The
 * first request (code 1) returns a BuildModel with the current building, its floors and a room
 * list. Choosing a floor in the dialog requests that floor's rooms (code 2), tapping a room
 * records its id, and confirm submits it (code 3). A successful submit passes a new
 * RoomSelectCompleteByTeacherFragment to changeContent. The page field is the building index
 * shared by the initial request and the change-building link.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.CommonSelectDialog.SelectDialog;
import com.evmenia.common.view.CommonSelectDialog.SeletDialogAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.BuildModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.RoomItemAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简介 宿舍分配
 */
public class RoomSelectByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener, SelectDialog.OnSelectListener, AdapterView.OnItemClickListener, SeletDialogAdapter.ISelectDialog {

    private TextView buildName;
    private TextView floor;
    private TextView changeBuild;
    private Button confirm;
    /**
     * Id of the last tapped room. It stays empty until a room in the grid is tapped, and
     * submitData refuses to send while it is empty.
     */
    private String dormirtoryId;

    /**
     * Latest code-1 reply. It is null until the first one is parsed, which is why the
     * change-building branch checks it before reading building counts.
     */
    private BuildModel model;

    private CommonGridView myGridView;

    /**
     * One-based building index, sent as numberpage. It is overwritten from each code-1 reply and
     * stepped by the change-building link.
     */
    private int page = 1;
    /**
     * Floors of the current building, replaced by reference in setInitData. The floor dialog, its
     * label callback and its selection callback all index into this list by position.
     */
    private List<BuildModel.FloorListBean> floors = new ArrayList<>();
    /**
     * Rooms shown in the grid. The adapter holds this instance, so every update clears and refills
     * it rather than assigning a new list.
     */
    private List<BuildModel.DormirtoryListBean> dormirtorys = new ArrayList<>();

    private RoomItemAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcomemodule_room_select_by_teacher, container, false);
        setText("宿舍分配");
        initView(rootView);
        initEvent(rootView);
        // setHandler runs before getInitData because the request built there takes the handler
        // field as it is at that moment.
        setHandler();
        //初始化
        getInitData();
        return rootView;
    }

    private void getInitData() {
        showProgress();
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("numberpage", page);
        param.put("studentId", studentId);
        NetParam net = new NetParam(getActivity(), "/welcomedormirtoryapi/get_dormirtory_list_by_studentId", param,
                handler, 1);
        new NetConnect().addNet(net);
    }

    private void initEvent(View rootView) {
        floor.setOnClickListener(this);
        changeBuild.setOnClickListener(this);
        myGridView.setOnItemClickListener(this);
        confirm.setOnClickListener(this);
    }

    private void initView(View v) {
        myGridView = (CommonGridView) v.findViewById(R.id.gridview);

        buildName = (TextView) v.findViewById(R.id.buildName);

        floor = (TextView) v.findViewById(R.id.floor);

        mAdapter = new RoomItemAdapter(getActivity(), dormirtorys);
        myGridView.setAdapter(mAdapter);

        changeBuild = (TextView) v.findViewById(R.id.changeBuild);
        changeBuild.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeBuild.setTextColor(Color.parseColor("#ff169aff"));

        confirm = (Button) v.findViewById(R.id.confirm);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int arg0, String arg1) {

                CommonTool.showLog(arg0 + arg1);
                closeProgress();
                Gson gson = new Gson();
                switch (arg0) {
                    case 1://第一次获取
                        try {
                            model = gson.fromJson(arg1, BuildModel.class);
                            // A missing floor list means no rooms are left. The floor picker and
                            // confirm are disabled, and the break leaves the switch without
                            // touching the grid. A later reply that has floors enables both again.
                            if (model.getFloorList() == null) {
                                UiTool.showToast(getActivity(), "宿舍已选完，请等待学校再次分配！");
                                floor.setEnabled(false);
                                confirm.setEnabled(false);
                                break;
                            }
                            floor.setEnabled(true);
                            confirm.setEnabled(true);
                            setInitData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2://获取楼层对应的宿舍
                        try {
                            // This reply is a bare JSON array of rooms, unlike the code-1 object.
                            // It replaces the grid's rooms with those of the chosen floor.
                            Type type = new TypeToken<ArrayList<BuildModel.DormirtoryListBean>>() {
                            }.getType();
                            List<BuildModel.DormirtoryListBean> sls = (ArrayList<BuildModel.DormirtoryListBean>) JsonTool.paraseObject(arg1, type);
                            dormirtorys.clear();
                            dormirtorys.addAll(sls);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        String message = "";
                        boolean success = false;
                        try {
                            JSONObject json1 = new JSONObject(arg1);
                            message = json1.optString("message");
                            // Success is read here from a boolean isSuccess field, not from a
                            // status number as on the other screens.
                            success = json1.optBoolean("isSuccess");
                            UiTool.showToast(getActivity(), message);
                            if (success) {
                                //用这个方法替换新页面
                                changeContent(new RoomSelectCompleteByTeacherFragment());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        };
    }


    /**
     * 设置初始数据
     */
    private void setInitData() {

        // Adopting the index reported in the reply keeps the change-building step in line with the
        // building actually shown.
        page = model.getIsBuilding();
        buildName.setText(model.getSex() + model.getBuildName());
        floors = model.getFloorList();
        dormirtorys.clear();
        dormirtorys.addAll(model.getDormirtoryList());
        mAdapter.notifyDataSetChanged();
        floor.setText(floors.get(0).getFloorName());

    }


    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.floor) {
            String floorName = floor.getText().toString();
            for (int i = 0; i < floors.size(); i++) {
                if (floorName.equals(floors.get(i).getFloorName())) {
                    break;
                }
            }
            // The fragment is both the selection listener (itemselect) and the label source
            // (setText2View), so the dialog reads names from floors by position.
            SelectDialog.build(getActivity()).setAdapter(floors, this, this).show();

        } else if (id == R.id.changeBuild) {
            if (model == null) {
                return;
            }
            if (model.getCountBuilding() <= 1) {
                UiTool.showToast(getActivity(), "没有更多楼栋");
            } else {
                // Wraps around: with a getCountBuilding of 3, page goes 1, 2, 3 and then back to
                // 1, and each step reloads through getInitData.
                if (page == model.getCountBuilding()) {
                    page = 1;
                } else {
                    page++;
                }
                showProgress();
                getInitData();
            }

        } else if (id == R.id.confirm) {
            submitData();
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // TextUtils.isEmpty covers both null, before any tap, and an empty string.
        if (TextUtils.isEmpty(dormirtoryId)) {
            UiTool.showToast(getActivity(), "请选择宿舍！");
            return;
        }
        showProgress();
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        param.put("dormirtoryId", dormirtoryId);
        param.put("flowId", flowId);
        NetParam net = new NetParam(getActivity(), "/welcomedormirtoryapi/insert_student_dormirtory", param,
                handler, 3);
        new NetConnect().addNet(net);

    }

    @Override
    public void itemselect(int position) {
        floor.setText(floors.get(position).getFloorName());
        // The label is set at once, while the rooms follow when the code-2 reply arrives.
        getRoomByFloors(floors.get(position).getFloorId());
    }


    private void getRoomByFloors(String floorId) {
        showProgress();
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("studentId", studentId);
        // buildId comes from the last code-1 reply, so the floor is looked up in the building
        // currently shown.
        param.put("buildId", model.getBuildId());
        param.put("floorId", floorId);
        NetParam net = new NetParam(getActivity(), "/welcomedormirtoryapi/get_dormirtory_list_by_floor", param,
                handler, 2);
        new NetConnect().addNet(net);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell is marked selected. The id read from dormirtorys at the same position is
        // what submitData sends.
        view.setSelected(true);
        this.dormirtoryId = dormirtorys.get(position).getDormirtoryId();
    }

    @Override
    public String setText2View(int position) {
        // Label source for the floor dialog, where the row position maps straight to a floor name.
        return floors.get(position).getFloorName();
    }

}
