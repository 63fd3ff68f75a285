/*
 * Lets a student extend an existing leave application. The leave record arrives as the "data"
 * intent extra, and a detail request (handler code 3) fills the form with the original end time,
 * any earlier extension and the images already on the server. The user can add up to six images
 * from the camera or the gallery, or delete images, in a grid whose adapter shares imgList.
 * Submitting (handler code 1) sends the new end time, the reason, the newly picked files and the
 * ids of the server images still kept. initHandler must run before init, because init may start
 * the detail request on the shared handler.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BitmapUtil;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.DateTimePickDialogUtil;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the end-date field and the submit button, and as the grid
 * adapter's delete callback.
 */
public class ExtendLeaveActivity extends BaseActivity implements View.OnClickListener, MyPostGridAdapter.DeletePicImp {
    private EditText start_date;
    private EditText end_date;
    private EditText reason;

    /**
     * Parsed detail response; stays null until the code-3 reply arrives.
     */
    private TbApplyLeaveEntity tbBean;
    /**
     * Starts as the record passed in the intent. initData replaces it with the server copy, whose
     * applyId and applyExtId commit then sends.
     */
    private CommonLeaveListBean leaveBean;

    /**
     * Name of the camera photo, set by CommonTool.photo once permission is granted.
     * onActivityResult reads it back from external storage under /temp/.
     */
    private String fileName;
    private CommonGridView gridview;
    private LinearLayout ll_popup;
    private MyPostGridAdapter adapter;

    private LinearLayout release;

    /**
     * Holds both kinds of image: gallery or camera picks carry a local path, and server images
     * carry a netId. getFiles treats each kind differently.
     */
    private ArrayList<MyPic> imgList;
    /**
     * Rebuilt by getFiles on every submit, so files from an earlier failed attempt are not sent
     * twice.
     */
    private ArrayList<File> filenames = new ArrayList<File>();


    public final int IMAGE_CODE = 2;
    private static final int TAKE_PICTURE = 1; // 拍照
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * Computed once when the activity is created. It is only the initial start date, until the
     * detail reply replaces it with the original end time.
     */
    private String currentTimeText = formatter.format(curDate);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_student_extend_leave);
        leaveBean = (CommonLeaveListBean) getIntent().getSerializableExtra("data");
        initHandler();
        init();
        photos();

    }

    /**
     * 初始化
     *
     */
    @SuppressWarnings("deprecation")
    public void init() {
        imgList = new ArrayList<MyPic>();

        ((TextView) findViewById(R.id.tv_common_title)).setText("续假");

        start_date = (EditText) findViewById(R.id.start_date);
        end_date = (EditText) findViewById(R.id.end_date);
        // The start date only shows the extension's start for the user; commit compares it against
        // the end date but never sends it.
        start_date.setText(currentTimeText);
        end_date.setOnClickListener(this);

        reason = (EditText) findViewById(R.id.exit_leave_reason);
        gridview = (CommonGridView) findViewById(R.id.noScrollgridview);
        adapter = new MyPostGridAdapter(this, imgList, this);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once six images are present, any tap only shows the toast. Below six, taps on
                // existing images do nothing and only the trailing add cell opens the popup.
                if (imgList.size() == 6) {
                    Toast.makeText(ExtendLeaveActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
                } else if (position == imgList.size()) { // 点击图片位置为+ 0 对应0张图片
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(
                            ExtendLeaveActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        release = (LinearLayout) findViewById(R.id.release);
        release.setOnClickListener(this);
        // Without a passed record there is nothing to load, and the form keeps its defaults.
        if (leaveBean != null) {
            loadXJImg();
        }
    }

    private void initData() {
        if (tbBean != null) {
            // Takes the server's copy of the record so that a resubmission uses the extension id
            // returned by the detail call.
            leaveBean = tbBean.getTbApplyLeave();
            if (leaveBean != null) {
                start_date.setText(leaveBean.getApplyEndTime());
                // If no extension end exists yet, the end-date field keeps whatever it already
                // shows.
                if (!TextUtils.isEmpty(leaveBean.getApplyExtEndDate())) end_date.setText(leaveBean.getApplyExtEndDate());
                reason.setText(leaveBean.getApplyExtReason());
            }
            // Clears the list so that a repeated detail reply does not duplicate images.
            imgList.clear();
            if (tbBean.getImageList() != null) {

                for (int i = 0; i < tbBean.getImageList().size(); i++) {
                    MyPic pic = new MyPic();
                    pic.uri = Uri.parse(tbBean.getImageList().get(i).toString());
                    CommonTool.showLog("NetUri ------------ " + tbBean.getImageList().get(i).toString());

                    String imgStr = tbBean.getTbApplyLeave().getImageId();

                    CommonTool.showLog("imgStr ------------ " + imgStr);
                    // A server image is kept only if its URL contains one of the comma-separated
                    // ids. For example, with ids "a1,b2" and a URL ending in "b2.jpg", netId
                    // becomes "b2". The last matching id wins, and when the id string is null or
                    // empty no server image is listed.
                    if (StringTool.isNotNull(imgStr)) {
                        String[] imgIds = imgStr.split(",");
                        for (String imgId : imgIds) {

                            if (tbBean.getImageList().get(i).toString().contains(imgId)) {
                                pic.netId = imgId;
                            }
                        }
                        if (pic.netId != null) imgList.add(pic);
                    }

                }
            }
            CommonTool.showLog("extend imgList ------------ " + imgList.size() + " --------- "
                    + (imgList.isEmpty() ? null : imgList.get(0).uri));
            // Rebinds the grid with a fresh adapter over the same list object, so later
            // notifyDataSetChanged calls still reflect imgList.
            adapter = new MyPostGridAdapter(this, imgList, this);
            gridview.setAdapter(adapter);
        }
    }

    private PopupWindow pop = null;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.end_date) {
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ExtendLeaveActivity.this, "");
            dateTimePicKDialog.dateTimePicKDialog(end_date);
        } else if (id == R.id.release) {
            commit();
        }
    }

    /**
     * 上传照片
     */
    public void photos() {
        // Builds the bottom picker popup once. init's grid listener shows it, and every button and
        // the outer area dismiss it and clear the slide-in animation.
        View view = getLayoutInflater().inflate(R.layout.picture_popupwindow, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop = new PopupWindow(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera starts only after camera and storage permissions succeed, with
                // request code 101. The popup is dismissed straight away, whatever the permission
                // outcome.
                PermissonUtils.checkPermission(ExtendLeaveActivity.this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 101, new PermissonUtils.permissionInterface() {
                    @Override
                    public void success() {
                        fileName = CommonTool.photo(ExtendLeaveActivity.this);
                    }
                });

                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The gallery result comes back to onActivityResult under IMAGE_CODE.
                startActivityForResult(intent, IMAGE_CODE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    public void deletePic(int position) {
        // Removing a server image here drops its netId from the keepImgId list sent on the next
        // submit.
        imgList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A single MyPic is filled by either branch. It is added to the grid only if a bitmap was
        // loaded, so a cancelled pick, an unresolved path or a swallowed exception adds nothing.
        MyPic pic = new MyPic();
        Bitmap bmp = null;
        switch (requestCode) {
            case IMAGE_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    String path1 = null;
                    Uri mImageCaptureUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Resolves the picked image's file path through the DATA column. If the column
                    // is missing or the cursor is empty, path1 stays null and loading fails.
                    Cursor cursor = managedQuery(data.getData(), filePathColumn,
                            null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            path1 = cursor.getString(column_index);
                        }
                    } else {
                        // With no cursor at all, the URI's own path is used as the file path.
                        path1 = mImageCaptureUri.getPath();
                    }
                    pic.path = path1;
                    try {
                        bmp = UiTool.loadBitmap(path1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    String path = null;
                    // Expects the camera to have written its photo to the external-storage /temp/
                    // folder under fileName.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                    try {
                        // Registers the photo in MediaStore and then queries the inserted entry
                        // back to get a real file path to upload.
                        String imgUri = MediaStore.Images.Media.insertImage(getContentResolver(), temp.getAbsolutePath(), null, null);
                        Uri source = Uri.parse(imgUri);

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(source, filePathColumn,
                                null, null, null);

                        if (cursor != null) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                        } else {
                            path = source.getPath();
                        }

                        pic.path = path;
                        // 进行处理
                        try {

                            // Camera photos are shrunk through BitmapUtil, while gallery picks use
                            // UiTool.loadBitmap.
                            bmp = BitmapUtil.revitionImageSize(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        if (bmp != null) {
            pic.bmp = bmp;
            imgList.add(pic);
            adapter.notifyDataSetChanged();
        }
    }

    private void initHandler() {

        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // On any reply, the progress dialog opened by commit or loadXJImg is closed here.
                super.handleFirst();
                ExtendLeaveActivity.this.closeProgress();
            }

            @Override
            public void handleMsg(int what, String string) {
                super.handleMsg(what, string);

                switch (what) {
                    case 1:
                        CommonBean bean = JsonTool.paraseObject(string, CommonBean.class);
                        // The screen closes with RESULT_OK only when status is "1". The server
                        // message is shown as a toast in every case.
                        if (bean.status.equals("1")) {
                            ExtendLeaveActivity.this.setResult(RESULT_OK);
                            ExtendLeaveActivity.this.finish();
                        }
                        UiTool.showToast(ExtendLeaveActivity.this, bean.message);

                        break;
                    case 3:
                        // The detail reply for loadXJImg is parsed and then applied to the form by
                        // initData.
                        tbBean = (TbApplyLeaveEntity) JsonTool.paraseObject(string, new TypeToken<TbApplyLeaveEntity>() {}.getType());
                        initData();
                        break;
                }
            }
        };
    }

    /**
     * 提交申请
     */

    private void commit() {
        // The progress dialog opens first, so each validation failure below must close it before
        // returning.
        showProgress();
        Map<String, String> fieldValues = new HashMap<String, String>();
        fieldValues.put("token", GlobalParams.getUserPassword());
        fieldValues.put("applyId", leaveBean.getApplyId());

        long start_time = StringTool.getLongFromStringTime(start_date.getText().toString());
        long end_time = StringTool.getLongFromStringTime(end_date.getText().toString());

        // Equal start and end times pass; only an end earlier than the start is rejected.
        if (start_time > end_time) {
            UiTool.showToast(this, "续假结束时间不能小于开始时间");
            closeProgress();
            return;
        }

        fieldValues.put("applyExtEndTime", end_date.getText().toString());
        String reason_str = reason.getText().toString().trim();

        // Only a reason that is blank after trimming is rejected; the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(reason_str)) {
            UiTool.showToast(this, "续假原因不能为空");
            closeProgress();
            return;
        }
        fieldValues.put("applyExtReason", reason.getText().toString());

        String methodName = "/leaveapi/applyExtraLeave";
        // An existing extension id switches the request from creating an extension to updating it,
        // and the id is sent along.
        if (!TextUtils.isEmpty(leaveBean.getApplyExtId())) {
            methodName = "/leaveapi/updateApplyLeave";

            fieldValues.put("applyExtId", leaveBean.getApplyExtId());
        }

        // Must run before NetParam is built, since it fills both the upload file list and the
        // keepImgId field.
        getFiles(fieldValues);

        // The reply is routed to handleMsg with code 1.
        NetParam netParam = new NetParam(this, methodName, fieldValues, filenames, handler, 1);
        netConnect.addNet(netParam);
    }

    private void getFiles(Map<String, String> fieldValues) {

        // Local picks become upload files, and server images contribute only their ids.
        filenames.clear();
        String imgId = "";
        for (MyPic img : imgList) {
            if (!TextUtils.isEmpty(img.path)) {
                File file = new File(img.path);
                filenames.add(file);
            }
            if (!TextUtils.isEmpty(img.netId)) {
                // Each id is prefixed with a comma, and the leading one is cut afterwards. For
                // example, netIds "a" and "b" build ",a,b", which is sent as "a,b".
                imgId += ("," + img.netId);
            }
        }
        // When no server image remains, keepImgId is left out of the request entirely.
        if (!TextUtils.isEmpty(imgId))
            fieldValues.put("keepImgId", imgId.substring(1));
    }

    /**
     * Requests the leave detail together with its extension images (imgType "2"). The reply
     * arrives at handleMsg under code 3.
     */
    private void loadXJImg(){
        showProgress();
        Map<String, String> fieldValues = new HashMap<String, String>();
        fieldValues.put("token", GlobalParams.getUserPassword());
        fieldValues.put("applyId", leaveBean.getApplyId());
        fieldValues.put("isSelf", "");
        fieldValues.put("imgType", "2");

        NetParam netParam = new NetParam(this, "/leaveapi/loadApplyLeaveDetail", fieldValues, handler, 3);
        netConnect.addNet(netParam);
    }
}
