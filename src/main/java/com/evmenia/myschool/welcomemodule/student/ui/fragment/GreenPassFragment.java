/*
 * Collects a green-channel application: a type chosen from a server list, an amount, and one photo
 * per grid slot taken from the camera or the gallery. View creation installs the handler, starts
 * the type-list request (flag 1) with a progress indicator, and then binds the views. The type
 * field stays disabled until that list arrives. Tapping a grid slot records its position and opens
 * a bottom sheet. The camera or gallery result then replaces the file at that position and
 * rebuilds the grid. Submit validates the form and uploads the fields together with the files
 * (flag 2). A successful response switches to ResultForGreenFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.CommonSelectDialog.SelectDialog;
import com.evmenia.common.view.CommonSelectDialog.SeletDialogAdapter;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.GreenImageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GreenPassFragment extends WelcomeBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,SelectDialog.OnSelectListener,SeletDialogAdapter.ISelectDialog{

    private EditText type;

    private EditText money;

    private CommonGridView myGridView;

    private Button submit;

    private Button ignore;

    private Button btn_open_camera;

    private Button btn_choose_img;

    private Button btn_cancel;

    private Dialog mDialog;

    /**
     * Set when the camera action returns a file name, and read by the request-code-1 branch of
     * onActivityResult.
     */
    private File tempFile;

    /**
     * Position of the grid slot the user tapped last. onActivityResult writes the chosen photo
     * into this slot.
     */
    private int index;

    private GreenImageAdapter mAdapter;

    /**
     * Holds one entry per grid slot, and a null entry means the slot has no photo yet. This class
     * adds only the initial null and afterwards replaces entries with set.
     */
    private ArrayList<File> files = new ArrayList<>();

    /**
     * Filled by the flag 1 response. New entries are appended to the list, not swapped in for it.
     */
    private List<ApplyModel> applyModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_green_pass,container,false);

        // The handler must exist before initData sends its request, because the request takes the
        // handler field's current value.
        setHandler();
        initData();
        initView(view);

        return view;
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int flag, String json) {
                closeProgress();

                CommonTool.showLog(flag + json);

                Gson gson = new Gson();

                switch (flag) {
                    case 1:
                        try {
                            // If parsing fails, the exception is caught, the list stays empty and
                            // the type field stays disabled.
                            ArrayList<ApplyModel> models = (ArrayList<ApplyModel>) JsonTool.paraseObject(json, new TypeToken<ArrayList<ApplyModel>>(){}.getType());
                            applyModels.addAll(models);

                            type.setEnabled(true);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject object = new JSONObject(json);
                            String resinfo = object.optString("message");
                            // The message is shown in every case, but the screen changes only when
                            // the flag is true.
                            boolean isSucced= object.optBoolean("isSuccess");

                            UiTool.showToast(getActivity(),resinfo);
                            if (isSucced){
                                ResultForGreenFragment resultForGreenFragment = new ResultForGreenFragment();
                                changeContent(resultForGreenFragment);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleError() {
                closeProgress();
            }

        };
    }

    private void initData(){
        // Starts the grid with a single empty slot, so one photo is required before submit passes
        // checkData.
        files.add(null);
        //加载申请类型列表
        showProgress();
        Map<String,String> map = new HashMap<>();
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_green_gallery_type_list", map, handler, 1);
        new NetConnect().addNet(netParam);
    }

    private void initView(View view) {
        type = (EditText)view.findViewById(R.id.type);
        money = (EditText)view.findViewById(R.id.money);

        type.setEnabled(false);

        myGridView = (CommonGridView)view.findViewById(R.id.listview);

        myGridView.setOnItemClickListener(this);

        mAdapter = new GreenImageAdapter(getActivity(),files);

        myGridView.setAdapter(mAdapter);

        submit = (Button)view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        ignore = (Button)view.findViewById(R.id.ignore);
        ignore.setOnClickListener(this);

        type.setOnClickListener(this);

        initDialog();
    }

    private void initDialog(){
        mDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        View dialog_layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_schoolnews_img_sel, null);
        btn_open_camera = (Button)dialog_layout.findViewById(R.id.btn_open_camera);
        btn_choose_img = (Button)dialog_layout.findViewById(R.id.btn_choose_img);
        btn_cancel = (Button)dialog_layout.findViewById(R.id.btn_cancel);
        btn_open_camera.setOnClickListener(this);
        btn_choose_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mDialog.setContentView(dialog_layout);
    }

    /**
     * show is called before the window attributes are changed. The sheet is then anchored to the
     * bottom, spans the full width and takes the height of its content.
     */
    private void showDialog(){
        mDialog.show();
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Removes the decor padding so that the sheet reaches the screen edges.
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mWindow.setAttributes(wl);
    }

    public void  gallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 sends the picked image to the gallery branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_open_camera){// 拍照
            PermissonUtils.checkPermission(getActivity(), new String[]{android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101,
                    new PermissonUtils.permissionInterface() {
                @Override
                public void success() {
                    // The returned name becomes tempFile under the external storage "/temp/"
                    // folder. A null or blank name leaves tempFile unchanged.
                    String s = CommonTool.photo(GreenPassFragment.this);

                    CommonTool.showLog("fileName ----------- " + s);
                    if (StringTool.isNotNull(s)){
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + s);
                    }
                }
            });

            // The sheet closes straight away, whether or not the permission callback has run yet.
            mDialog.dismiss();
        }else if (id == R.id.btn_choose_img){// 浏览本地
            gallery();
            mDialog.dismiss();
        }else if (id == R.id.btn_cancel){// 取消
            mDialog.dismiss();
        }else if (id == R.id.submit){
            //判断内容合法性
            if (checkData()){
                postData();
            }
        }else if (id == R.id.ignore){
            toNextPage();
        }else if (id == R.id.type){
            int p = 0;
            if (model != null){
                for (int i = 0; i < applyModels.size(); i++){
                    if (model.applyId == applyModels.get(i).applyId){
                        p = i;
                        break;
                    }
                }
            }
            // This fragment supplies both each row's label (setText2View) and the selection
            // callback (itemselect).
            SelectDialog.build(getActivity()).setAdapter(applyModels,this,this).show();
        }
    }

    /**
     * Checks run in this order: a type is chosen, every slot has a photo, the amount is not blank.
     * The first failure shows a toast and returns false. For example, files = [null] with a type
     * chosen fails at the photo check.
     */
    private boolean checkData() {
        if (model == null){
            UiTool.showToast(getActivity(),"请选择申请类型！");
            return false;
        }

        for (File f : files){
            if (f == null){
                UiTool.showToast(getActivity(),"请上传材料照片！");
                return false;
            }
        }

        if (TextUtils.isEmpty(money.getText().toString().trim())){
            UiTool.showToast(getActivity(),"请输入申请金额！");
            return false;
        }


        return true;
    }

    /**
     * One selectable application type from the type-list response. applyType is the label shown,
     * and applyId is what gets posted.
     */
    class ApplyModel{
        public String applyType;
        public String applyId;
        public String applyMoney;
    }

    /**
     * Stays null until itemselect runs. postData reads model.applyId, so it is reached only after
     * checkData has confirmed a selection.
     */
    private ApplyModel model;

    @Override
    public String setText2View(int position) {
        return applyModels.get(position).applyType;
    }

    @Override
    public void itemselect(int position) {
        type.setText(applyModels.get(position).applyType);


        model = applyModels.get(position);
    }

    private void postData(){
        showProgress();

        // applyImgIds is sent as an empty list, and the images travel separately through the files
        // argument of NetParam.
        Map<String,Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());// 用户token
        map.put("applyId", model.applyId);// 申请id
        map.put("flowId", flowId);//流程实例ID
        map.put("applyContent", "");// 申请备注
        map.put("applyMoney", money.getText().toString().trim());// 申请金额
        map.put("applyImgIds", new ArrayList<>());

        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/insert_green_gallery_info", map, files,handler,2);
        new NetConnect().addNet(netParam);
    }

    /**
     * Returns true only when the external storage state is MEDIA_MOUNTED.
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A file URI or one without a scheme gives its path directly. A content URI is looked up
     * through the MediaStore DATA column. Any other scheme, an empty cursor or a missing column
     * gives null. The cursor is closed whenever the query returned one.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonTool.showLog("onActivityResult files ----------- " + files.size());


        switch (requestCode) {
            case 1:{ //拍照完成回调
                CommonTool.showLog("files ----------- " + files.size());
                // Any result other than RESULT_CANCELED stores a resized copy of tempFile in the
                // tapped slot.
                if (resultCode != Activity.RESULT_CANCELED) {
                    files.set(index, UiTool.revitionImageFileSize(tempFile));
                }

                CommonTool.showLog("files ----------- " + files.size());

                // A new adapter is built so the grid redraws from the list. This also happens when
                // the camera was cancelled.
                mAdapter = new GreenImageAdapter(getActivity(), files);
                myGridView.setAdapter(mAdapter);

                super.onActivityResult(requestCode, resultCode, data);

            }break;

            case 2:{//相册中选取照片
                // If there is no returned intent or the path cannot be resolved, the slot keeps
                // its previous file.
                if (data != null) {
                    Uri fileUri = data.getData();
                    CommonTool.showLog("files ----------- " + files.size());

                    String path = getAbsolutePath(getActivity(), fileUri);
                    if (path != null) {
                        File temp = new File(path);
                        files.set(index, UiTool.revitionImageFileSize(temp));
                    }
                }

                CommonTool.showLog("files ----------- " + files.size());

                mAdapter = new GreenImageAdapter(getActivity(), files);
                myGridView.setAdapter(mAdapter);

                super.onActivityResult(requestCode, resultCode, data);
            }break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Remembers which slot to fill before the picker sheet opens.
        index = i;
        showDialog();
    }
}
