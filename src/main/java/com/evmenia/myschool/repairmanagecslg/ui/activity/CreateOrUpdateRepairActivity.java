/*
 * Screen for filing a new repair request or editing an existing one, chosen by the "isUpdate"
 * intent extra. A type spinner and three cascading place spinners (building, floor, room) are
 * filled from server calls. The shared handler routes each reply by a request code: 1 types, 2
 * buildings, 3 floors, 4 rooms, 5 submit result, 6 existing-record detail. Choosing a building or
 * floor empties the lists below it and fetches new ones. Images come from the camera or gallery
 * into one list that mixes server images and local files, and it is split into two groups at
 * submit.
 */
package com.evmenia.myschool.repairmanagecslg.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.FileModel;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.entity.RepairRoom;
import com.evmenia.myschool.repairmanage.entity.RepairsType;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairCreateAdapter;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairRoomAdapter;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Acts as the listener for all four spinners, for clicks on the submit button and the picker
 * dialog buttons, and for delete and click callbacks from the image grid adapter.
 */
public class CreateOrUpdateRepairActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, RepairCreateAdapter.IRepairDelImg{
    private Button btn_cancel;
    private Button btn_choose_img;
    private Button btn_open_camera;
    private GridView mGridView;
    private RepairCreateAdapter mAdapter;
    /**
     * Holds the images shown in the grid. Server images have isFromNet true and carry an id. Local
     * picks have isFromNet false and carry a file path in mUri.
     */
    private ArrayList<FileModel> files = new ArrayList<>();
    private Dialog mDialog;
    private Spinner addr_dong;
    private Spinner addr_floor;
    private Spinner addr_room;
    private Spinner type;
    private EditText title;
    private EditText phone;
    private EditText addr;
    private EditText description;
    private TextView name;
    private Button submit;
    private File tempFile;
    private List<RepairsType> mTypes = new ArrayList<>();
    private List<RepairRoom> mBuilds = new ArrayList<>();
    private List<RepairRoom> mFloors = new ArrayList<>();
    private List<RepairRoom> mRooms = new ArrayList<>();
    private RepairTypeAdapter mTypeAdapter;
    private RepairRoomAdapter mBuildAdapter;
    private RepairRoomAdapter mFloorAdapter;
    private RepairRoomAdapter mRoomAdapter;

    /**
     * Placeholder place with id "0". It is always the first entry of the building, floor and room
     * lists. Selecting it stops the cascade, and at submit it means a specific address must be
     * typed.
     */
    private RepairRoom initData;

    //更新维修
    private boolean isUpdate;
    /**
     * Sent unchanged with every submit. In create mode both values come from absent extras.
     */
    private String repairsNo = "";
    private String repairsId = "";

    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * Detail of the record being edited; null in create mode. The setNet* methods read it to
     * preselect spinner items as each list arrives.
     */
    private RepairModel mRepairModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_create_or_update_repair_cslg);

        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        repairsId = getIntent().getStringExtra("repairsId");
        repairsNo = getIntent().getStringExtra("repairsNo");

        // The guide dialog appears only when creating, and only under one specific application
        // package name.
        if (!isUpdate && StringTool.isNotNull(getPackageName()) && "com.xnzf.evmenia".equals(getPackageName())){
            CustomDialog dialog= new CustomDialog(this);
            dialog.bindLayout(R.drawable.xnzf_repair_guide,null);
            UiTool.setDialog(this, dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, 1, 1);
        }

        // The order matters. Views must exist before adapters attach to them, and the handler must
        // be set before initData issues requests that reply to it.
        initView();
        initAdapter();
        initDialog();
        setHandler();
        initData();
    }

    /**
     * Each adapter wraps the live list field, so later changes to those lists only need
     * notifyDataSetChanged.
     */
    private void initAdapter(){
        mTypeAdapter = new RepairTypeAdapter(this, mTypes);
        type.setAdapter(mTypeAdapter);
        mBuildAdapter = new RepairRoomAdapter(this, mBuilds);
        addr_dong.setAdapter(mBuildAdapter);
        mFloorAdapter = new RepairRoomAdapter(this, mFloors);
        addr_floor.setAdapter(mFloorAdapter);
        mRoomAdapter = new RepairRoomAdapter(this, mRooms);
        addr_room.setAdapter(mRoomAdapter);

        type.setOnItemSelectedListener(this);
        addr_dong.setOnItemSelectedListener(this);
        addr_floor.setOnItemSelectedListener(this);
        addr_room.setOnItemSelectedListener(this);
    }

    private void initData(){
        // Built here rather than at declaration, so it exists before getBuild or any reset adds it
        // to a list.
        initData = new RepairRoom();
        initData.repairsPlaceId = "0";
        initData.repairsPlace = "公共区域";

        name.setText(GlobalParams.getUserZhName());
        // In update mode the type and building requests wait until the detail reply (code 6)
        // arrives. This lets setNetType and setNetBuild find mRepairModel already set.
        if (isUpdate){
            getDetail();
        }else {
            getType();
            getBuild();
        }
    }

    private void getDetail(){
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId", repairsId);
        NetParam net = new NetParam(this, "/repairapi/get_repairs_update_detail", params, handler, 6);
        netConnect.addNet(net);

    }

    private void getType(){
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam net = new NetParam(this, "/repairapi/get_repairs_class_list", params, handler, 1);
        netConnect.addNet(net);
    }


    /**
     * Puts the placeholder first, then appends the server buildings in reply code 2. An empty
     * repairsPlaceId asks the server for the top level of places.
     */
    private void getBuild(){

        mBuilds.add(initData);
        mBuildAdapter.notifyDataSetChanged();

        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsPlaceId", "");
        NetParam net = new NetParam(this, "/repairapi/get_repairs_place_info", params, handler, 2);
        netConnect.addNet(net);
    }

    /**
     * Always clears the floor and room lists back to the placeholder. For id "0" no request is
     * made, so choosing the placeholder building leaves both lower spinners holding only that
     * entry.
     */
    private void getFloor(String id){
        resetFloor();
        if (id.equals("0")){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsPlaceId", id);
        NetParam net = new NetParam(this, "/repairapi/get_repairs_place_info", params, handler, 3);
        netConnect.addNet(net);
    }

    /**
     * Same pattern as getFloor, one level down, with reply code 4.
     */
    private void getRoom(String id){
        resetRoom();

        if (id.equals("0")){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsPlaceId", id);
        NetParam net = new NetParam(this, "/repairapi/get_repairs_place_info", params, handler, 4);
        netConnect.addNet(net);
    }

    private void initView(){
        mGridView=(GridView)findViewById(R.id.gridview);
        mAdapter = new RepairCreateAdapter(this, files, this);
        mGridView.setAdapter(mAdapter);

        addr_dong = findViewById(R.id.addr_dong);
        addr_floor = findViewById(R.id.addr_floor);
        addr_room = findViewById(R.id.addr_room);
        type = findViewById(R.id.type);
        title = findViewById(R.id.title);
        phone = findViewById(R.id.phone);
        addr = findViewById(R.id.addr);
        description = findViewById(R.id.description);
        name = findViewById(R.id.name);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    public void setHandler(){
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String value) {
                // Every reply closes the progress indicator first, including replies to requests
                // that never showed it. A JSON parse error is only printed, so that list stays as
                // it was.
                CommonTool.showLog(what+value);
                closeProgress();
                try {
                    JSONObject jsonObj = new JSONObject(value);
                    switch (what){
                        case 1 :
                            // Type entries are appended, never cleared, because this request is
                            // issued once per screen.
                            List<RepairsType> t = (List<RepairsType>) JsonTool.paraseObject(jsonObj.getJSONArray("classList").toString(), new TypeToken<ArrayList<RepairsType>>(){}.getType());
                            mTypes.addAll(t);
                            mTypeAdapter.notifyDataSetChanged();
                            setNetType();
                            break;
                        case 2 :
                            List<RepairRoom> b = (List<RepairRoom>) JsonTool.paraseObject(jsonObj.getJSONArray("placeList").toString(), new TypeToken<ArrayList<RepairRoom>>(){}.getType());
                            mBuilds.addAll(b);
                            mBuildAdapter.notifyDataSetChanged();
                            setNetBuild();
                            break;
                        case 3 :
                            List<RepairRoom> f = (List<RepairRoom>) JsonTool.paraseObject(jsonObj.getJSONArray("placeList").toString(), new TypeToken<ArrayList<RepairRoom>>(){}.getType());
                            // Clear and re-add the placeholder, because resetFloor already added
                            // one and the reply must not duplicate it.
                            mFloors.clear();
                            mFloors.add(initData);
                            mFloors.addAll(f);
                            mFloorAdapter.notifyDataSetChanged();
                            setNetFloor();
                            break;
                        case 4 :
                            List<RepairRoom> r = (List<RepairRoom>) JsonTool.paraseObject(jsonObj.getJSONArray("placeList").toString(), new TypeToken<ArrayList<RepairRoom>>(){}.getType());
                            mRooms.clear();
                            mRooms.add(initData);
                            mRooms.addAll(r);
                            mRoomAdapter.notifyDataSetChanged();
                            setNetRoom();
                            break;
                        case 5 :
                            // Acts only when the reply text contains "isSuccess". On value 1 it
                            // posts an empty "refreshRepairs" event, so subscribers can reload,
                            // and closes the screen. Otherwise it shows the server message.
                            if(value.contains("isSuccess")){
                                if(1==jsonObj.getInt("isSuccess")){
                                    UiTool.showToast(CreateOrUpdateRepairActivity.this, isUpdate ? "修改成功" : "提交成功");
                                    EventBus.getDefault().post("", "refreshRepairs");
                                    finish();
                                }else{
                                    UiTool.showToast(CreateOrUpdateRepairActivity.this, jsonObj.getString("message"));
                                }
                            }
                            break;
                        case 6:
                            // The whole reply is mapped onto RepairModel. The type and place lists
                            // are requested only now, and the text fields and existing images are
                            // filled at once.
                            Gson gson = new Gson();
                            mRepairModel = gson.fromJson(value, RepairModel.class);
                            getBuild();
                            getType();
                            setData();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The picker dialog is built once and reused. Its three buttons route to onClick alongside the
     * submit button.
     */
    private void initDialog(){
        mDialog = new Dialog(this,R.style.AlertDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_schoolnews_img_sel, null);

        btn_open_camera = (Button) v.findViewById(R.id.btn_open_camera);
        btn_choose_img = (Button) v.findViewById(R.id.btn_choose_img);
        btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

        btn_open_camera.setOnClickListener(this);
        btn_choose_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        mDialog.setContentView(v);
    }

    private void showDialog(){
        mDialog.show();
        // Attributes are applied after show. They pin the dialog to the bottom at full width, and
        // zero decor padding lets it reach the screen edges.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width   = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height  = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(params);
    }

    @Override
    public void imageDelete(int position) {
        // The position comes from the grid adapter and indexes files directly. Removing a server
        // image here leaves its id out of imglist at the next submit.
        files.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemclick(int position) {
        // the slot after the last image opens the picker
        if(position==files.size()){
            showDialog();

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open_camera) {

            // Camera, read-storage and write-storage permissions are checked under request code
            // 101. Only on success does CommonTool.photo start capture and return a file name.
            // tempFile is then that name under the "temp" folder of external storage, which
            // onActivityResult later adds.
            PermissonUtils.checkPermission(this,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissonUtils.permissionInterface() {
                @Override
                public void success() {

                    String fileName = CommonTool.photo(CreateOrUpdateRepairActivity.this);
                    CommonTool.showLog("fileName ----------- " + fileName);
                    if (StringTool.isNotNull(fileName)){
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                    }
                }
            });


            // The dialog is dismissed at once, whatever the permission outcome.
            mDialog.dismiss();
        } else if (id == R.id.btn_choose_img) {
            gallery();
            mDialog.dismiss();
        } else if (id == R.id.btn_cancel) {
            mDialog.dismiss();
        } else if (id == R.id.submit) {
            postData();
        }
    }

    private void postData(){
        String ti = title.getText().toString().trim();
        String ph = phone.getText().toString().trim();
        String ad = addr.getText().toString().trim();
        String de = description.getText().toString().trim();
        // The room spinner holds at least the placeholder once initData has run, so a null here
        // means its adapter has not yet shown any entry.
        RepairRoom repairRoom = (RepairRoom) addr_room.getSelectedItem();
        // Until the place and type lists have loaded nothing is selected, and nothing is sent.
        if (repairRoom == null || type.getSelectedItem() == null){
            return;
        }
        if (!validateData(ti, ph, ad, de, repairRoom)){
            return;
        }

        RepairRoom building = (RepairRoom) addr_dong.getSelectedItem();
        RepairRoom floor = (RepairRoom) addr_floor.getSelectedItem();
        RepairsType repairType = (RepairsType) type.getSelectedItem();

        // A raw Map is used because "imglist" holds a list of server image ids, while every other
        // value is a string. Local files travel separately through getFiles.
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsId", repairsId);
        params.put("repairsNo", repairsNo);
        params.put("repairsName", ti);
        params.put("repairsPhone", ph);
        // The building and floor are read from their spinners without a null check. This relies on
        // the placeholder always sitting in those lists too.
        params.put("repairsBulidId", building.repairsPlaceId);
        params.put("repairsBuild", building.repairsPlace);
        params.put("repairsFloor", floor.repairsPlace);
        params.put("repairsPlaceId", repairRoom.repairsPlaceId);
        params.put("repairsPlace", repairRoom.repairsPlace);
        params.put("repairsAddress", ad);
        params.put("repairsClassId", repairType.repairsClassId);
        params.put("repairsClass", repairType.repairsClass);
        params.put("repairsDescribe", de);
        params.put("imglist",getNetImageList());

        showProgress();
        NetParam net = new NetParam(this, "/repairapi/insert_or_update_repairs", params, getFiles(), handler, 5);
        netConnect.addNet(net);
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast. For example, an
     * 11-character title is rejected at the length check before the phone is examined. The address
     * may stay empty unless the room is the placeholder "0", but a non-empty address over 15
     * characters fails.
     */
    private boolean validateData(String ti, String ph, String ad, String de, RepairRoom repairRoom){
        boolean checkResult = false;
        if (TextUtils.isEmpty(ti)){
            UiTool.showToast(CreateOrUpdateRepairActivity.this, "请输入报修名称");
        }else {
            if (ti.length() > 10){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "报修名称最多10个字");
            }else if (TextUtils.isEmpty(ph)){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "请输入报修人电话");
            }else if (!StringTool.isPhone(ph)){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "手机号码格式不正确");
            }else if (repairRoom.repairsPlaceId.equals("0") && TextUtils.isEmpty(ad)){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "公共区域必须填写具体地址");
            }else if (ad.length() > 15){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "具体地址最多15个字");
            }else if (TextUtils.isEmpty(de)){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "请输入故障描述");
            }else if (de.length() > 200){
                UiTool.showToast(CreateOrUpdateRepairActivity.this, "故障描述最多200个字");
            }else {
                checkResult = true;
            }
        }
        return checkResult;
    }

    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image MIME type is accepted, and the result returns to onActivityResult under
        // PHOTO_REQUEST_GALLERY.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    // 判断手机是否有SD卡。
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据Uri获取绝对路径
     * @param context 上下文，用于做ContentProvider查询时使用
     * @param uri 图片路径Uri
     * @return 返回转换得到的绝对路径
     */
    public String getAbsolutePath(Context context, Uri uri) {
        // A null or unset scheme, or the file scheme, returns the URI path directly. The content
        // scheme asks the content resolver for the media DATA column. Any other scheme, an empty
        // cursor or a missing column returns null.
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null,null,null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // A gallery pick whose path cannot be resolved is silently dropped.
            if (data != null) {
                Uri uri = data.getData();
                String path = getAbsolutePath(this, uri);
                if (path != null) {
                    files.add(new FileModel(path,false,null));
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // resultCode 0 means the camera was cancelled
            if(resultCode != RESULT_CANCELED && tempFile != null){
                files.add(new FileModel(tempFile.getPath(),false,null));
            }
        }

        // Runs for every result, so the grid refreshes even when nothing was added.
        mAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
        if (viewId == R.id.addr_dong) {
            RepairRoom dong = mBuilds.get(position);
            getFloor(dong.repairsPlaceId);
        } else if (viewId == R.id.addr_floor) {
            RepairRoom floor = mFloors.get(position);
            getRoom(floor.repairsPlaceId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}


    /**
     * Only local picks become upload files. Server images are sent by id through getNetImageList
     * instead.
     */
    public ArrayList<File> getFiles(){
        ArrayList<File> list = new ArrayList<>();
        for (FileModel f : files){
           if (!f.isFromNet){
               list.add(new File(f.mUri));
           }
        }
        return list;
    }

    public ArrayList<String> getNetImageList(){
        ArrayList<String> list = new ArrayList<>();
        for (FileModel f : files){
            if (f.isFromNet){
                list.add(f.id);
            }
        }
        return list;
    }

    /**
     * Clearing the floor also clears the room, since rooms belong to a floor.
     */
    private void resetFloor(){
        mFloors.clear();
        mFloors.add(initData);
        mFloorAdapter.notifyDataSetChanged();
        resetRoom();
    }

    private void resetRoom(){
        mRooms.clear();
        mRooms.add(initData);
        mRoomAdapter.notifyDataSetChanged();
    }

    public void back(View view){
        finish();
    }


    private void setData(){
        title.setText(mRepairModel.repairsName);
        phone.setText(mRepairModel.repairsPhone);
        description.setText(mRepairModel.repairsDescribe);
        addr.setText(mRepairModel.repairsAddress);

        setImage();
    }

    private void setImage(){
        // URLs and ids are paired by index, and the loop length comes from imgIdList.
        for (int i = 0; i < mRepairModel.imgIdList.size(); i++){
            FileModel file  = new FileModel(mRepairModel.imgUrlList.get(i), true, mRepairModel.imgIdList.get(i));
            files.add(file);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the first type whose id matches the record. With no match, or in create mode, the
     * adapter's default selection stays.
     */
    private void setNetType(){
        if (mRepairModel != null && StringTool.isNotNull(mRepairModel.repairsClassId) ){
            for (int i = 0; i < mTypes.size(); i++){
                if (mTypes.get(i).repairsClassId.equals(mRepairModel.repairsClassId)){
                    type.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Selecting the matching building fires onItemSelected. This starts the floor request, whose
     * reply then calls setNetFloor.
     */
    private void setNetBuild(){
        if (mRepairModel != null && StringTool.isNotNull(mRepairModel.repairsBulidId) ){
            for (int i = 0; i < mBuilds.size(); i++){
                if (mBuilds.get(i).repairsPlaceId.equals(mRepairModel.repairsBulidId)){
                    addr_dong.setSelection(i);
                    break;
                }
            }
        }
    }

    private void setNetFloor(){
        // Floors are matched by display name, since the record stores the floor name rather than
        // an id. The field is nulled after the first pass, so later floor reloads caused by the
        // user changing building do not reselect the old floor.
        if (mRepairModel != null && StringTool.isNotNull(mRepairModel.repairsFloor) && mRepairModel.repairsFloor != null){
            for (int i = 0; i < mFloors.size(); i++){
                if (mFloors.get(i).repairsPlace.equals(mRepairModel.repairsFloor)){
                    addr_floor.setSelection(i);
                    break;
                }
            }
            mRepairModel.repairsFloor = null;
        }
    }


    private void setNetRoom(){
        if (mRepairModel != null && StringTool.isNotNull(mRepairModel.repairsPlaceId) ){
            for (int i = 0; i < mRooms.size(); i++){
                if (mRooms.get(i).repairsPlaceId.equals(mRepairModel.repairsPlaceId)){
                    addr_room.setSelection(i);
                    break;
                }
            }
            // Nulled after the first room list, for the same reason as the floor. Note that
            // postData does not read it back.
            mRepairModel.repairsPlaceId = null;
        }
    }
}
