/*
 * Shows one tappable image row per document type the server requires for the student, uploads a
 * camera or gallery photo for a tapped row, and submits the resulting set. onCreateView builds the
 * views, creates the shared handler, then requests the type list (response 1). Handling 1 fills
 * listBean, builds the rows and requests the student's existing pictures (response 4), which are
 * matched back onto the rows by idcard_code. A tapped row is stored in picBean. The photo that
 * comes back in onActivityResult is uploaded (response 2) and shown on that row. Submit checks
 * required types and posts the list (response 3), moving on when the server reports success.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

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
import android.provider.MediaStore;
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

public class UserInfoFragment extends WelcomeBaseFragment implements View.OnClickListener {
    private UserInfoModel model;
    private LinearLayout picList;
    /**
     * Picker dialog for camera, gallery or cancel; built once in initDialog and reused for every
     * row tap.
     */
    private Dialog mDialog;
    private Button btn_open_camera;
    private Button btn_choose_img;
    private Button btn_cancel;
    private Button submit;
    private int mClickId;
    /**
     * Entry whose row was tapped last; uploadImage and upLoadResult both target it, and it stays
     * null until a row is tapped.
     */
    private StudentPicBean picBean;
    /**
     * Pictures the server already holds for the student, as parsed from response 4.
     */
    private ArrayList<ResultPicBean> resultListBean;
    private int positionInt = -1;
    /**
     * Document types from response 1; entry i corresponds to child view i of picList, which
     * response 4 and upLoadResult rely on when they look a row up by index.
     */
    private ArrayList<StudentPicBean> listBean = new ArrayList<StudentPicBean>();

    /**
     * setHandler must run before getInitData because each NetParam is built with the current
     * handler field, and initView must run first because the response handlers write into picList
     * and mDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.evmenia.myschool.R.layout.fragment_welcomemodule_user_info, container, false);

        initView(rootView);
        initEvent();
        setHandler();

        getInitData();

        return rootView;
    }

    /**
     * Asks for the list of document types; the reply reaches the handler with which = 1.
     */
    private void getInitData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());

        NetParam param = new NetParam(getActivity(), "/welcomeintegratedapi/query_student_pic_type", map, handler, 1);
        NetConnect conn = new NetConnect();
        conn.addNet(param);
    }

    /**
     * Asks for the pictures already uploaded; called only after response 1 has built the rows, so
     * response 4 can find a row for each type.
     */
    private void getPicData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());

        NetParam param = new NetParam(getActivity(), "/welcomeintegratedapi/get_oneself_detail_info_new", map, handler, 4);
        NetConnect conn = new NetConnect();
        conn.addNet(param);
    }

    private void initView(View rootView) {
        picList = rootView.findViewById(com.evmenia.myschool.R.id.pic_list);
        submit = rootView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        TextView user_info_tip = rootView.findViewById(R.id.user_info_tip);
        TextView info_tip = rootView.findViewById(R.id.info_tip);

        // The upload instructions appear only when the app's package name equals the hard-coded
        // one; otherwise both tip views are hidden.
        if(StringTool.isNotNull(getActivity().getPackageName()) && "com.rallelio.evmenia".equals(getActivity().getPackageName())){
            info_tip.setVisibility(View.VISIBLE);
            user_info_tip.setText("上传操作说明：硕士（博士）新生中的应届毕业生，须登陆学信网https://www.chsi.com.cn/，申请本科（硕士）《教育部学历证书电子注册备案表》，下载《学历证书电子注册备案表》pdf版本，打开pdf将完整版内容截屏保存成图片（或打印成纸质件后拍照，要求照片上的文字清晰），最后在此界面上传。\n" +
                    "注：现场报到时，应届毕业生中未取得毕业证书者不能办理住宿和报到手续。\n");

        } else {
            info_tip.setVisibility(View.GONE);
            user_info_tip.setVisibility(View.GONE);
        }

        initDialog();
    }

    /**
     * One handler serves all four requests, told apart by the which code given to each NetParam.
     * Progress is closed on every reply, and any parse failure (bad JSON, missing "list") is
     * caught and printed, leaving the screen as it was.
     */
    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int which, String result) {
                closeProgress();

                CommonTool.showLog(which + result);
                Gson gson              =  new Gson();
                JSONObject obj = null;

                try {
                    obj = new JSONObject(result);

                    switch (which ) {
                        /**
                         * 获取证件类型列表的回调
                         */
                        case 1:
                            CommonTool.showLog("obj.getJStoString() --- " + obj.getJSONArray("list").toString());

                            ArrayList<StudentPicBean> typeList = (ArrayList<StudentPicBean>) JsonTool.paraseObject(obj.getJSONArray("list").toString(), new TypeToken<ArrayList<StudentPicBean>>(){}.getType());
                            // The list is replaced rather than appended so that a repeated reply
                            // does not duplicate rows.
                            listBean.clear();
                            listBean.addAll(typeList);

                            CommonTool.showLog("picList --- " + listBean.size());

                            // Rows are built before the existing pictures are requested, so that
                            // response 4 can find row views to update.
                            setData();
                            getPicData();
                            break;
                        case 2:
                            //上传资料成功的回调
                            String picType = obj.optString("picType");
                            String picUrl = obj.optString("picUrl");
                            String picId = obj.optString("picId");
                            upLoadResult(picType, picUrl, picId);


                            break;
                        case 3:
                            //提交资料的回调
                            String message = obj.optString("message");
                            // optBoolean yields false when the key is missing, so a reply without
                            // it shows the message but stays on this page.
                            boolean isSuccess = obj.optBoolean("isSuccess");

                            UiTool.showToast(getActivity(), message);

                            if(isSuccess) {
                                toNextPage();
                            }
                            break;
                        case 4:
                            //获取个人照片信息的回调
                            resultListBean = (ArrayList<ResultPicBean>) JsonTool.paraseObject(obj.getJSONArray("list").toString(), new TypeToken<ArrayList<ResultPicBean>>(){}.getType());

                            // Every type is compared with every returned picture. A match needs
                            // both idcard_code values to be non-empty and equal. The match copies
                            // the URL and stores idcard_picid as picId, which submitInfo later
                            // treats as "uploaded".
                            for(int i = 0; i < listBean.size(); i++) {
                                StudentPicBean bean = listBean.get(i);

                                for (ResultPicBean ex : resultListBean) {
                                    if(StringTool.isNotNull(bean.idcard_code) && StringTool.isNotNull(ex.idcard_code) && ex.idcard_code.equals(bean.idcard_code)) {
                                        bean.idcard_url = ex.idcard_url;
                                        bean.picId = ex.idcard_picid;

                                        // Child i is the row setData inflated for listBean entry
                                        // i.
                                        LinearLayout childView = (LinearLayout) picList.getChildAt(i);

                                        SimpleDraweeView idcard_url = (SimpleDraweeView) childView.findViewById(R.id.pic_bg);
                                        idcard_url.setImageURI(Uri.parse(bean.idcard_url));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError() {
                closeProgress();
            }
        };
    }

    /**
     * picBean is the same object held in listBean, because setData captured each entry by
     * reference, so setting picId here is what submitInfo sees. The row is then found by comparing
     * ids. If no row has been tapped (picBean null), the reply is ignored.
     */
    private void upLoadResult(String picType, String picUrl, String picId) {
        if(picBean != null) {
            picBean.idcard_url = picUrl;
            picBean.picId = picId;

            for(int i = 0; i < listBean.size(); i++) {
                if(picBean.id.equals(listBean.get(i).id)) {
                    LinearLayout childView = (LinearLayout) picList.getChildAt(i);

                    TextView pic_tip = (TextView) childView.findViewById(R.id.pic_tip);
                    SimpleDraweeView idcard_url = (SimpleDraweeView) childView.findViewById(R.id.pic_bg);
                    idcard_url.setImageURI(Uri.parse(picUrl));
                }
            }
        }
    }

    /**
     * Rebuilds every row from listBean. An empty list leaves any existing rows in place. An
     * uploaded URL takes priority over the type's background placeholder.
     */
    private void setData() {
        if(picList != null && listBean.size() > 0) {
            picList.removeAllViews();

            for(int i = 0; i < listBean.size(); i++) {
                LinearLayout childView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(com.evmenia.myschool.R.layout.layout_welcomemodule_student_pic_item, null);
                TextView pic_tip = (TextView) childView.findViewById(R.id.pic_tip);
                SimpleDraweeView idcard_url = (SimpleDraweeView) childView.findViewById(R.id.pic_bg);

                final StudentPicBean bean = listBean.get(i);

                if(StringTool.isNotNull(bean.idcard_name)) {
                    pic_tip.setText(bean.idcard_name);
                }

                if(StringTool.isNotNull(bean.idcard_url)) {
                    idcard_url.setImageURI(Uri.parse(bean.idcard_url));
                } else if(StringTool.isNotNull(bean.idcard_background)) {
                    idcard_url.setImageURI(Uri.parse(bean.idcard_background));
                }

                idcard_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own entry, so the later upload goes to the
                        // row that was tapped.
                        picBean = bean;
                        showDialog();
                    }
                });

                picList.addView(childView);
            }
        }
    }

    private void initDialog() {
        mDialog = new Dialog(getActivity(), com.evmenia.myschool.R.style.AlertDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_schoolnews_img_sel, null);
        btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
        btn_choose_img  = (Button) view.findViewById(R.id.btn_choose_img);
        btn_cancel      = (Button) view.findViewById(R.id.btn_cancel);

        btn_open_camera.setOnClickListener(this);
        btn_choose_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        mDialog.setContentView(view);
    }

    /**
     * The window is placed at the screen bottom at full width and wrap height, with decor padding
     * removed so the content reaches the edges.
     */
    private void showDialog() {

        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Destination of the camera capture: the external storage root plus "/temp/" plus the name
     * CommonTool.photo returns. It is set only when permission succeeds and a name comes back, and
     * it is read in onActivityResult request 1.
     */
    private File tempFile;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_camera:
                String[] str = new String[3];
                str[0] = Manifest.permission.CAMERA;
                str[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                str[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // Permission check uses request code 101. The dialog is dismissed straight after
                // the check is started, whether or not permission is granted.
                PermissonUtils.checkPermission(getActivity(), str, 101, new PermissonUtils.permissionInterface() {
                    @Override
                    public void success() {
                        String fileName = CommonTool.photo(UserInfoFragment.this);

                        CommonTool.showLog("fileName ----------- " + fileName);
                        if(StringTool.isNotNull(fileName)) {
                            tempFile = new File(Environment.getExternalStorageDirectory() +"/temp/" + fileName);
                        }
                    }
                });

                mDialog.dismiss();
                break;
            case R.id.btn_choose_img:
                gallery();
                mDialog.dismiss();
                break;
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
            case R.id.submit:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Only entries with is_need set are checked and sent. An entry with is_need "1" and no picId
     * aborts the submit with its remarks or a generic toast. isNeed is overwritten per entry, so
     * after the loop it reflects the last entry visited, while isLoad becomes true if any entry
     * has a picId. Example: first entry "1" with picId, last entry "0" without one: isNeed false,
     * isLoad true, so the request is sent.
     */
    private void submitInfo() {
        ArrayList q = new ArrayList();
        boolean isNeed = false;
        boolean isLoad = false;

        for (StudentPicBean ex : listBean) {
            /**
             * 1是必传
             */
            if(StringTool.isNotNull(ex.is_need)) {
                isNeed = ex.is_need.equals("1") ? true : false;

                if(StringTool.isNotNull(ex.picId)) {
                    isLoad = true;
                }
                try {

                    if (isNeed && TextUtils.isEmpty(ex.picId)) {
                        if (StringTool.isNotNull(ex.remarks)) {
                            UiTool.showToast(getActivity(), ex.remarks);
                        } else {
                            UiTool.showToast(getActivity(), "请按要求完成相关证件上传");
                        }
                        return;
                    }

                    Map map = new HashMap();
                    map.put("idcard_code", ex.idcard_code);
                    map.put("idcard_name", ex.idcard_name);
                    // The key "idcard_url" carries the picture id, not the URL.
                    map.put("idcard_url", ex.picId);
                    map.put("show_sort", ex.show_sort);


                    q.add(map);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                isNeed = false;
            }
        }

        //如果提交的时候没有要传的文件，则直接跳转
        if(!isNeed && !isLoad) {
            toNextPage();
            return;
        }

        showProgress();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        map.put("flowId", flowId);

        map.put("list", q);

        // The reply arrives as which = 3, where the server message is toasted and success moves to
        // the next page.
        NetParam param = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_detail_info_new", map, handler, 3);
        NetConnect conn = new NetConnect();
        conn.addNet(param);
    }


    private void initEvent() {

    }

    /**
     * Opens the system picker for any image type with request code 2, which onActivityResult
     * handles as the gallery case.
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        CommonTool.showLog("request123  CommonTool.IMAGE_CODE --- " + 2);
        startActivityForResult(intent, 2);
    }

    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves a picked Uri to a file path. A missing or file scheme returns the Uri's path. A
     * content scheme reads the MediaStore DATA column of the first row. Any other scheme, an empty
     * cursor or a missing column gives null. The cursor is closed after reading.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA }, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonTool.showLog("userinfo  requestCode ----- " + requestCode + " resultCode --- " + resultCode);

        switch (requestCode) {
            case 2:
                /**
                 * 当选择的图片不为空的话，在获取到图片的途径
                 */
                if (data != null) {
                    Uri uri = data.getData();

                    String fromLocalPath = getAbsolutePath(getActivity(), uri);

                    // the picked uri may not resolve to a local file path
                    if (fromLocalPath != null) {
                        File file = new File(fromLocalPath);
                        File outFile = UiTool.revitionImageFileSize(file);

                        uploadImage(outFile);
                    }
                }
                break;
            case 1 :   //拍照
                if (resultCode != Activity.RESULT_CANCELED) {
                    if(tempFile != null) {
                        File outFile = UiTool.revitionImageFileSize(tempFile);
                        uploadImage(outFile);
                    }
                }
            // Request 1 falls through into default, which only breaks.
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the single file with pictype set to picBean.id, or "" when that id is empty, and the
     * reply arrives as which = 2. Progress is shown first, so the branch with no tapped row closes
     * it again without sending anything.
     */
    private void uploadImage(File outFile) {
        ArrayList<File> q = new ArrayList<>();
        q.add(outFile);

        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());

        if(picBean != null) {
            String keyId = "";
            if(picBean != null && StringTool.isNotNull(picBean.id)) {
                keyId = picBean.id;
            }
            map.put("pictype", keyId);
            
            NetParam param = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_info_pic", map, q, handler, 2);
            NetConnect conn = new NetConnect();
            conn.addNet(param);
        } else {
            closeProgress();
        }

    }
}
