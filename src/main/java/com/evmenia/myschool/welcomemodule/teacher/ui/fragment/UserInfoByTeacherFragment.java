/*
 * Lets a teacher view and upload certificate photos for one student, one tappable image per
 * required picture type. On create it builds views, installs the reply handler and asks for the
 * type list (request code 1). That reply fills listBean, builds one row per type and asks for the
 * student's existing pictures (code 4), which are matched to rows by idcard_code. Tapping a row
 * stores its bean in picBean and opens a camera/gallery sheet, and the chosen file is uploaded
 * (code 2) with the reply updating that row. Submit sends every picture id (code 3) and closes the
 * activity on success.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ResultPicBean;
import com.evmenia.myschool.welcomemodule.student.entity.StudentPicBean;
import com.evmenia.myschool.welcomemodule.student.entity.UserInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人证件图片上传
 */
public class UserInfoByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult, checked in onActivityResult; gallery() starts with
     * PHOTO_REQUEST_GALLERY.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * Camera target file, set in the permission success callback and read when the camera result
     * arrives.
     */
    private File tempFile;
    private UserInfoModel model;
    private LinearLayout picList;
    private Button submit;
    /**
     * Pictures already uploaded for the student, from the code 4 reply.
     */
    private ArrayList<ResultPicBean> resultListBean;
    private int positionInt = -1;
    /**
     * One entry per picture type, in the same order as the rows in picList; case 4 and
     * upLoadResult find a row with getChildAt(i), so the indices must stay aligned.
     */
    private ArrayList<StudentPicBean> listBean = new ArrayList<StudentPicBean>();
    /**
     * Bean of the last tapped image: both the target of the next upload and the row that
     * upLoadResult refreshes.
     */
    private StudentPicBean picBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_welcomemodule_user_info_by_teacher, container, false);
        setText("个人证件上传");
        initView(root);
        initEvent();
        // The handler must exist before getInitData runs, because NetParam receives the handler
        // field's value at construction.
        setHandler();
        getInitData();
        return root;
    }

    /**
     * Asks for the required picture types; the reply is handled in case 1.
     */
    private void getInitData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", studentId);

        NetParam np = new NetParam(getActivity(), "/welcomeintegratedapi/query_student_pic_type", map, handler, 1);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    /**
     * Asks for the pictures already uploaded; case 4 needs listBean filled and the rows built by
     * setData.
     */
    private void getPicData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", studentId);

        NetParam np = new NetParam(getActivity(), "/welcomeintegratedapi/get_oneself_detail_info_new", map, handler,
                4);
        NetConnect nc = new NetConnect();
        nc.addNet(np);
    }

    private void initEvent() {
    }

    private void initView(View root) {
        TextView text = (TextView) root.findViewById(R.id.user_info_tip);
        TextView infoView = (TextView) root.findViewById(R.id.info_tip);
        // The tip text is shown only when the app runs under one specific package name; otherwise
        // both tip views are hidden.
        if (StringTool.isNotNull(getActivity().getPackageName())
                && "com.rallelio.evmenia".equals(getActivity().getPackageName())) {
            infoView.setVisibility(View.VISIBLE);
            text.setText(
                    "1，如您是本科应届毕业生，请上传本科毕业证照片、本科学位证照片。\n2，如您是硕士应届毕业生，请上传硕士毕业证照片、硕士学位证照片。\n3，拍照时请确保照片清晰（姓名、证书编号、个人照片等信息清晰可见）。上传成功后，报到时只需携带证书原件，不需携带复印件。");
        } else {
            infoView.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }

        picList = (LinearLayout) root.findViewById(R.id.pic_list);
        submit = (Button) root.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // The chooser dialog is built once here and reused by every showDialog call.
        initDialog();
    }

    public void setHandler() {
        // msg is the request code given to NetParam: 1 is types, 4 is existing pictures, 2 is a
        // single upload, 3 is submit. Progress is closed first for every reply. A parse failure is
        // caught and printed, so a malformed reply leaves the screen unchanged.
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int msg, String json) {
                closeProgress();
                CommonTool.showLog(msg + json);
                Gson gson = new Gson();
                try {
                    JSONObject obj = new JSONObject(json);
                    switch (msg) {
                        case 1: {
                            CommonTool.showLog("obj.getJStoString() --- " + obj.getJSONArray("list").toString());
                            ArrayList<StudentPicBean> list = (ArrayList<StudentPicBean>) JsonTool
                                    .paraseObject(obj.getJSONArray("list").toString(),
                                            new TypeToken<ArrayList<StudentPicBean>>() {
                                            }.getType());
                            // Clearing first makes a repeated reply replace the list instead of
                            // appending to it.
                            listBean.clear();
                            listBean.addAll(list);
                            CommonTool.showLog("picList --- " + listBean.size());
                            getPicData();
                            // Rows are rebuilt from the new list; case 4 later addresses them by
                            // the same index as listBean.
                            setData();
                            break;
                        }
                        case 4: {
                            resultListBean = (ArrayList<ResultPicBean>) JsonTool
                                    .paraseObject(obj.getJSONArray("list").toString(),
                                            new TypeToken<ArrayList<ResultPicBean>>() {
                                            }.getType());
                            // Each type row takes url and picId from any uploaded entry with the
                            // same non-empty idcard_code, and the last match wins. Example:
                            // listBean [A, B] with only B in the result updates child 1 only; A
                            // keeps its background.
                            for (int i = 0; i < listBean.size(); i++) {
                                StudentPicBean bean = listBean.get(i);
                                for (ResultPicBean rBean : resultListBean) {
                                    if (StringTool.isNotNull(bean.idcard_code)
                                            && StringTool.isNotNull(rBean.idcard_code)
                                            && rBean.idcard_code.equals(bean.idcard_code)) {
                                        bean.idcard_url = rBean.idcard_url;
                                        bean.picId = rBean.idcard_picid;
                                        LinearLayout layout = (LinearLayout) picList.getChildAt(i);
                                        SimpleDraweeView image = (SimpleDraweeView) layout.findViewById(R.id.pic_bg);
                                        image.setImageURI(Uri.parse(bean.idcard_url));
                                    }
                                }
                            }
                            break;
                        }
                        // Reply to one upload; the row is found through picBean, not through
                        // picType.
                        case 2: {
                            String res = obj.optString("picType");
                            String url = obj.optString("picUrl");
                            String picId = obj.optString("picId");
                            upLoadResult(res, url, picId);
                            break;
                        }
                        // The server message is always shown; the activity closes only when
                        // isSuccess is true.
                        case 3: {
                            String message = obj.optString("message");
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            UiTool.showToast(getActivity(), message);
                            if (isSuccess) {
                                finish();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request only hides progress and shows no message.
            @Override
            public void handleError() {
                closeProgress();
            }
        };
    }

    /**
     * picBean is the same object as its listBean element, captured in setData, so setting url and
     * picId here also updates listBean, which submitInfo later reads. Each row whose bean id
     * equals picBean.id gets the new image. Nothing happens when no image has been tapped.
     */
    private void upLoadResult(String res, String url, String picId) {
        if (picBean != null) {
            picBean.idcard_url = url;
            picBean.picId = picId;
            for (int i = 0; i < listBean.size(); i++) {
                if ((picBean.id).equals(listBean.get(i).id)) {
                    LinearLayout layout = (LinearLayout) picList.getChildAt(i);
                    TextView textView = (TextView) layout.findViewById(R.id.pic_tip);
                    SimpleDraweeView image = (SimpleDraweeView) layout.findViewById(R.id.pic_bg);
                    image.setImageURI(Uri.parse(url));
                }
            }
        }
    }

    /**
     * Rebuilds every row from listBean. With an empty list nothing is removed, so earlier rows
     * stay. Each image shows the uploaded url, or else the background, or else the layout's
     * default.
     */
    private void setData() {
        if (picList != null && listBean.size() > 0) {
            picList.removeAllViews();
            for (int i = 0; i < listBean.size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(R.layout.layout_welcomemodule_student_pic_item, null);
                TextView textView = (TextView) layout.findViewById(R.id.pic_tip);
                SimpleDraweeView image = (SimpleDraweeView) layout.findViewById(R.id.pic_bg);
                // The final local lets each click listener capture its own bean.
                final StudentPicBean bean = listBean.get(i);
                if (StringTool.isNotNull(bean.idcard_name)) {
                    textView.setText(bean.idcard_name);
                }
                if (StringTool.isNotNull(bean.idcard_url)) {
                    image.setImageURI(Uri.parse(bean.idcard_url));
                } else if (StringTool.isNotNull(bean.idcard_background)) {
                    image.setImageURI(Uri.parse(bean.idcard_background));
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picBean = bean;
                        showDialog();
                    }
                });
                picList.addView(layout);
            }
        }
    }

    /**
     * Bottom sheet with camera, gallery and cancel buttons, shared by all rows.
     */
    private Dialog mDialog;
    private Button btn_open_camera, btn_choose_img, btn_cancel;
    private int mClickId;

    private void initDialog() {
        mDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.dialog_schoolnews_img_sel, null);
        btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
        btn_choose_img = (Button) view.findViewById(R.id.btn_choose_img);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_open_camera.setOnClickListener(this);
        btn_choose_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mDialog.setContentView(view);
    }

    /**
     * The window is resized after show(): bottom gravity, full width and no decor padding make it
     * appear as a bottom sheet.
     */
    private void showDialog() {
        mDialog.show();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Handles the three dialog buttons and submit; image taps are handled by the per-row listeners
     * from setData.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open_camera) {
            // The camera starts only in the permission success callback, which also sets tempFile
            // under external storage /temp/ when CommonTool.photo returns a non-empty name.
            PermissonUtils.checkPermission(getActivity(), new String[] { Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101,
                    new PermissonUtils.permissionInterface() {

                        @Override
                        public void success() {
                            String path = CommonTool.photo(UserInfoByTeacherFragment.this);
                            CommonTool.showLog("fileName ----------- " + path);
                            if (StringTool.isNotNull(path)) {
                                tempFile = new File(
                                        Environment.getExternalStorageDirectory() + "/temp/" + path);
                            }
                        }
                    });

            // The dialog closes right away, whatever the permission outcome.
            mDialog.dismiss();
        } else if (id == R.id.btn_choose_img) {
            gallery();
            mDialog.dismiss();
        } else if (id == R.id.btn_cancel) {
            mDialog.dismiss();
        } else if (id == R.id.submit) {
            submitInfo();
        }
    }

    /**
     * Only beans with a non-empty is_need are sent. b records any required type and s records any
     * uploaded picture. The first required bean without a picId stops everything with a toast.
     * Example: two types with is_need "0" and no pictures means b and s are false, so the screen
     * closes without a request.
     */
    private void submitInfo() {
        ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        boolean b = false;
        boolean s = false;
        for (StudentPicBean bean : listBean) {
            if (StringTool.isNotNull(bean.is_need)) {
                if (bean.is_need.equals("1")) {
                    b = true;
                }
                if (StringTool.isNotNull(bean.picId)) {
                    s = true;
                }
                // A bean whose map building throws is left out of the list, and the loop
                // continues.
                try {
                    if (bean.is_need.equals("1") && TextUtils.isEmpty(bean.picId)) {
                        UiTool.showToast(getActivity(), "请按要求完成相关证件上传");
                        return;
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("idcard_code", bean.idcard_code);
                    map.put("idcard_name", bean.idcard_name);
                    // The idcard_url key carries the picture id, not the image URL.
                    map.put("idcard_url", bean.picId);
                    map.put("show_sort", bean.show_sort);
                    mapList.add(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (b || s) {
            showProgress();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", studentId);
            map.put("flowId", flowId);
            map.put("list", mapList);
            NetParam np = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_detail_info_new", map,
                    handler, 3);
            NetConnect nc = new NetConnect();
            nc.addNet(np);
        } else {
            finish();
        }
    }

    public void gallery() {
        // The picked image comes back in onActivityResult with PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 判断内存卡是是否存在
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as present, so a read-only mount returns false.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a Uri into a file path. A missing or file scheme gives the Uri path directly. A
     * content Uri is queried for the DATA column of its first row. Any other scheme, an empty
     * cursor or a missing column gives null.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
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
            Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null,
                    null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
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
        // The gallery branch does not check resultCode; no data or an unresolved path means
        // nothing is uploaded.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                String path = getAbsolutePath(getActivity(), uri);
                if (path != null) {
                    File file = new File(path);
                    file = UiTool.revitionImageFileSize(file);
                    uploadImage(file);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // Any result except cancel uploads the camera file after UiTool.revitionImageFileSize.
            if (resultCode != Activity.RESULT_CANCELED) {
                uploadImage(UiTool.revitionImageFileSize(tempFile));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one file with pictype set to picBean.id, or "" if that id is empty; the reply comes
     * as code 2. Without a tapped bean, progress is shown and at once closed, and nothing is sent.
     */
    private void uploadImage(File file) {
        ArrayList<File> list = new ArrayList<File>();
        list.add(file);
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", studentId);
        if (picBean != null) {
            map.put("pictype", picBean != null && StringTool.isNotNull(picBean.id) ? picBean.id : "");
            NetParam np = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_info_pic", map, list,
                    handler, 2);
            NetConnect nc = new NetConnect();
            nc.addNet(np);
        } else {
            closeProgress();
        }
    }

}
