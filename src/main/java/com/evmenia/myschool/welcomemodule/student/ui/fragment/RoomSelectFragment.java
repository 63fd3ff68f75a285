/*
 * Lets a student browse dormitory rooms one building and one floor at a time and claim one. Three
 * requests share one handler and are told apart by request code: 1 loads a building with its
 * floors and rooms, 2 reloads the rooms of a chosen floor, and 3 submits the chosen room. The
 * building reply fills model, floors and the shared dormirtorys list that the grid adapter reads,
 * so the floor and change-building actions rely on that reply having arrived. Tapping a grid cell
 * records dormirtoryId, confirm sends it, and success moves on to the completion screen.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, grid taps and the floor picker dialog; the dialog's adapter
 * asks it for row labels and reports the chosen position back.
 */
public class RoomSelectFragment extends WelcomeBaseFragment implements View.OnClickListener,
        SelectDialog.OnSelectListener, AdapterView.OnItemClickListener, SeletDialogAdapter.ISelectDialog {

    private CommonGridView myGridView;
    private TextView buildName;
    private TextView floor;
    private RoomItemAdapter mAdapter;
    private TextView changeBuild;
    private Button confirm;
    /**
     * Building index sent as numberpage. It starts at 1, is replaced by the server's getIsBuilding
     * value after each building load, and is then cycled by the change-building link.
     */
    private int page = 1;
    /**
     * Replaced by the model's list on each building load, so the floor dialog always offers the
     * current building's floors.
     */
    private List<BuildModel.FloorListBean> floors;
    /**
     * Same list instance the adapter holds. It is cleared and refilled in place, never reassigned,
     * so notifyDataSetChanged sees the new rooms.
     */
    private List<BuildModel.DormirtoryListBean> dormirtorys;
    /**
     * Id of the last tapped room. It stays null until a cell is tapped, and submitData refuses to
     * send while it is empty.
     */
    private String dormirtoryId;
    /**
     * Latest building reply. It is null until request 1 succeeds, which the change-building branch
     * checks.
     */
    private BuildModel model;
    
    /**
     * Both lists start empty so the adapter built in initView and the dialog have non-null data
     * before the first reply.
     */
    public RoomSelectFragment() {
        super();
        floors = new ArrayList<>();
        dormirtorys = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before listeners are attached, and the handler must exist before
        // getInitData passes it to the request.
        View view = inflater.inflate(R.layout.fragment_welcomemodule_room_select, container, false);
        initView(view);
        initEvent(view);
        setHandler();
        getInitData();
        return view;
    }


    /**
     * Requests the building at the current page under code 1. The token parameter carries the
     * stored password and studentId carries the user name, as in the other requests here.
     */
    private void getInitData() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("numberpage", page);
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_dormirtory_list_by_studentId",
                map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }


    private void initEvent(View view) {
        floor.setOnClickListener(this);
        changeBuild.setOnClickListener(this);
        myGridView.setOnItemClickListener(this);
        confirm.setOnClickListener(this);
    }


    private void initView(View view) {
        myGridView = (CommonGridView) view.findViewById(R.id.gridview);
        buildName = (TextView) view.findViewById(R.id.buildName);
        floor = (TextView) view.findViewById(R.id.floor);
        mAdapter = new RoomItemAdapter(getActivity(), dormirtorys);
        myGridView.setAdapter(mAdapter);
        changeBuild = (TextView) view.findViewById(R.id.changeBuild);
        // Styles the change-building text as an underlined link.
        changeBuild.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeBuild.setTextColor(Color.parseColor("#ff169aff"));
        confirm = (Button) view.findViewById(R.id.confirm);
    }


    /**
     * Replaces the inherited handler. Each reply closes the progress indicator first, and any
     * parse or view error is caught and only printed.
     */
    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int what, String msg) {
                CommonTool.showLog(what + msg);
                closeProgress();
                Gson gson = new Gson();
                try {
                    switch (what) {
                        case 1:
                            model = gson.fromJson(msg, BuildModel.class);
                            // A missing floor list means no rooms are left, so a toast says so and
                            // both floor picking and confirming are disabled. Otherwise both are
                            // re-enabled, since an earlier building may have disabled them.
                            if (model.getFloorList() == null) {
                                UiTool.showToast(getActivity(), "宿舍已选完，请等待学校再次分配！");
                                floor.setEnabled(false);
                                confirm.setEnabled(false);
                            } else {
                                floor.setEnabled(true);
                                confirm.setEnabled(true);
                                setInitData();
                            }
                            break;
                        case 2:
                            // The floor reply is a bare JSON array of rooms, copied into the
                            // shared list in place.
                            List<BuildModel.DormirtoryListBean> dormirtoryList = (ArrayList<BuildModel.DormirtoryListBean>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<BuildModel.DormirtoryListBean>>() {
                            }.getType());
                            dormirtorys.clear();
                            dormirtorys.addAll(dormirtoryList);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            // The submit reply carries message, which is shown either way, and
                            // isSuccess, which alone decides the move to the completion fragment.
                            JSONObject obj = new JSONObject(msg);
                            String message = obj.optString("message");
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            UiTool.showToast(getActivity(), message);
                            if (isSuccess) {
                                changeContent(new RoomSelectCompleteFragment());
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Example: the server returns isBuilding 2 and three floors. Page becomes 2, the title joins
     * sex and building name, the grid shows the rooms sent with the building, and the label shows
     * the first floor. An empty floor list makes get(0) throw, and the handler's catch swallows it
     * after the grid has already been filled.
     */
    private void setInitData() {
        page = model.getIsBuilding();
        buildName.setText(model.getSex() + model.getBuildName());
        floors = model.getFloorList();
        dormirtorys.clear();
        dormirtorys.addAll(model.getDormirtoryList());
        mAdapter.notifyDataSetChanged();
        floor.setText(floors.get(0).getFloorName());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floor:
                String floor_current = floor.getText().toString();
                int floor_position = 0;
                for (int i = 0; i < floors.size(); i++) {
                    if (floor_current.equals(floors.get(i).getFloorName())) {
                        floor_position = i;
                        break;
                    }
                }

                // The dialog gets this fragment as both listener and label source, so itemselect
                // and setText2View index into floors.
                SelectDialog.build(getActivity())
                        .setAdapter(floors, this, this).show();
                break;
            case R.id.changeBuild:
                // Before the first building reply there is nothing to page through.
                if (model == null) {
                    break;
                }
                // With one building or fewer, only a toast is shown and no request is made.
                if (model.getCountBuilding() <= 1) {
                    UiTool.showToast(getActivity(), "没有更多楼栋");
                } else {
                    // Wraps around: with three buildings, page 3 goes to 1 and page 1 goes to 2.
                    if (page == model.getCountBuilding()) {
                        page = 1;
                    } else {
                        page++;
                    }
                    showProgress();
                    getInitData();
                }
                break;
            case R.id.confirm:
                submitData();
                break;
        }
    }


    /**
     * Sends the chosen room together with the inherited flowId under code 3.
     */
    private void submitData() {
        if (TextUtils.isEmpty(dormirtoryId)) {
            UiTool.showToast(getActivity(), "请选择宿舍！");
            return;
        }
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        map.put("dormirtoryId", dormirtoryId);
        map.put("flowId", flowId);
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/insert_student_dormirtory", map, handler, 3);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }


    /**
     * Updates the label, then fetches that floor's rooms under code 2. It needs model for the
     * building id, which is set by the same load that filled floors.
     */
    @Override
    public void itemselect(int i) {
        floor.setText(floors.get(i).getFloorName());
        getRoomByFloors(floors.get(i).getFloorId());
    }


    private void getRoomByFloors(String floorsId) {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        map.put("buildId", model.getBuildId());
        map.put("floorId", floorsId);
        NetParam netParam = new NetParam(getActivity(), "/welcomedormirtoryapi/get_dormirtory_list_by_floor",
                map, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        // Position indexes dormirtorys directly, which holds as long as the adapter shows that
        // same list.
        dormirtoryId = dormirtorys.get(position).getDormirtoryId();
    }


    /**
     * Supplies the dialog's row text from the same floors list that itemselect reads.
     */
    @Override
    public String setText2View(int position) {
        return floors.get(position).getFloorName();
    }
}
