/*
 * Lets the user publish a new found-or-lost item post or edit an existing one, depending on the
 * "type" extra, and sends the form as a multipart request. onCreate reads the intent, then builds
 * the views and the photo-source popup, wires one shared click listener, and fills the form from
 * the current user and the passed post. A picture picked from the camera or gallery arrives in
 * onActivityResult and is kept in tempFile. On submit, validateDateInfo gates addArticle or
 * editArticle, which post through netConnect with result code 1 or 2. The handler then opens
 * MyLostActivity and finishes this screen.
 */
package com.evmenia.myschool.lost.ui.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.entity.MyLost;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：添加/修改失物
 **/
public class AddLostActivity extends BaseActivity {
    /**
     * Item kind sent as the "btype" parameter: "0" for a found item, "1" for a lost one. initData
     * and the two kind taps keep it in step with isLost and the time/place labels.
     */
    private String btype = "0";
    /**
     * These values are taken once, when the activity is constructed, and only seed the pickers.
     * They are never updated, so reopening a picker starts at the creation time rather than at the
     * last choice.
     */
    private Calendar calendar = Calendar.getInstance();
    private int year = calendar.get(Calendar.YEAR);
    private int monthOfYear = calendar.get(Calendar.MONTH);
    private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    private int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private int minute = calendar.get(Calendar.MINUTE);
    /**
     * Picture to upload. It stays null until a photo is resolved, and both submit methods attach
     * it only when it is non-null, so an edit without a new photo sends no file.
     */
    private File tempFile;
    private TextView addDatePayTypeATv;//拾
    private TextView addDatePayTypeMeTv;//失
    private Button addDateDateBtn;
    private Button addDateTimeBtn;
    private Button addDateRecordBtn;
    private Button addDateBtn;

    private EditText uphone;
    private EditText uname;
    private EditText pname;
    private EditText pdescribe;
    private EditText address;
    private EditText bz;

    private int type = 0;  //0  发布 1修改
    /**
     * May be null. editArticle reads its pid, so edit mode (type 1) needs a post in the intent.
     */
    private MyLost myArticle;
    private ImageView addDatePicImg;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private RelativeLayout parent;
    /**
     * Set by CommonTool.photo once the camera permissions succeed. onActivityResult's case 1 uses
     * it to find the shot under the external storage "/temp/" folder.
     */
    private String fileName;
    private View root_view;
    private View view;

    /**
     * When true, the handler adds the extra stype=1 to the intent that opens MyLostActivity.
     */
    private boolean isLost = false;
    private TextView pickuptimeId;//物品时间名字
    private TextView pickupaddressId;//地址名字
    /**
     * Holds the same button as addDateDateBtn, and ptime the same as addDateTimeBtn, since each
     * pair is found by the same id.
     */
    private Button pdate;//失物时间
    private Button ptime;//失物时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.activity_lost_add);

        // The extras are read before the views are built. initData must run after setUpView and
        // setListener, because it writes into the views they set up.
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        myArticle = (MyLost) intent.getSerializableExtra("myArticle");

        TextView commonTitleTv = (TextView) findViewById(R.id.tv_common_title);
        commonTitleTv.setText("失物招领");
        setUpView();
        setListener();
        initData(myArticle);
    }


    private void setUpView() {
        // The popup layout is inflated without a parent. Its camera, album and cancel buttons are
        // wired in setListener.
        view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        //创建PopupWindow实例
        pop = new PopupWindow(this);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background is set so that, being focusable and outside-touchable, the popup is
        // dismissed by a tap outside it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        root_view = findViewById(R.id.root_view);

        uphone = (EditText) findViewById(R.id.add_uphone_et);
        uname = (EditText) findViewById(R.id.add_uname_et);
        pname = (EditText) findViewById(R.id.add_pname_et);
        pdescribe = (EditText) findViewById(R.id.add_pdescribe_et);
        address = (EditText) findViewById(R.id.add_address_et);
        bz = (EditText) findViewById(R.id.add_bz_et);
        //时间精确到天和小时的
        pdate = (Button) findViewById(R.id.add_date_date_btn);
        ptime = (Button) findViewById(R.id.add_date_time_btn);
        pickuptimeId = (TextView) findViewById(R.id.time_name);
        pickupaddressId = (TextView) findViewById(R.id.address_name);
        //拾（失）照片
        addDateRecordBtn = (Button) findViewById(R.id.adddate_record_btn);
        addDatePicImg = (ImageView) findViewById(R.id.adddate_pic_img);
        //拾（失）时间
        addDateDateBtn = (Button) findViewById(R.id.add_date_date_btn);
        addDateTimeBtn = (Button) findViewById(R.id.add_date_time_btn);
        // 拾物/失物类型
        addDatePayTypeATv = (TextView) findViewById(R.id.add_date_paytypeA_tv);
        addDatePayTypeMeTv = (TextView) findViewById(R.id.add_date_paytypeMe_tv);
        //发布，更新
        addDateBtn = (Button) findViewById(R.id.add_date_btn);

        // Handles the replies to the requests queued by addArticle and editArticle.
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Re-enables the submit button that the submit tap disabled.
                closeProgress();
                addDateBtn.setClickable(true);
                // In edit mode, restores the label that was replaced by "更新中" during the request.
                if (type == 1) {
                    addDateBtn.setText("更新");
                }
            }

            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);

                // These codes match the last NetParam argument: 1 comes from addArticle, 2 from
                // editArticle.
                if (what == 1 || what == 2) {
                    Intent intent = new Intent();
                    if(isLost){
                        intent.putExtra("stype", 1);
                    }
                    intent.setClass(AddLostActivity.this, MyLostActivity.class);
                    startActivity(intent);
                    if (type == 0) {
                        UiTool.showToast(AddLostActivity.this, "发布成功");
                    } else {
                        UiTool.showToast(AddLostActivity.this, "更新成功");
                    }
                    finish();
                }
            }
        };
    }

    /**
     * 用已有帖子或当前用户信息填充表单
     */
    private void initData(MyLost myArticle) {
        // The logged-in user's profile wins over the post's stored contact. Editing while logged
        // in therefore fills in the current user's name and phone. Both fields stay editable
        // either way.
        if (GlobalParams.personBean != null) {
            //拾（失）物联系人
            uname.setText(GlobalParams.personBean.zhName);
            uname.setEnabled(true);
            //拾（失）物手机号
            uphone.setText(GlobalParams.personBean.phone);
            uphone.setEnabled(true);
        } else if (myArticle != null) {
            //拾（失）物联系人
            uname.setText(myArticle.uname);
            uname.setEnabled(true);
            //拾（失）物手机号
            uphone.setText(myArticle.uphone);
            uphone.setEnabled(true);
        }

        // Everything below applies only when a post was passed in.
        if (myArticle == null) {
            return;
        }

        //更新设置照片
        if (type == 1 && StringTool.isNotNull(myArticle.price)) {
            //如果此贴带有照片，则......
            ImageLoader.getInstance().displayImage(Constant.HTTP_URL + myArticle.price, addDatePicImg);
        }

        //拾/失物选择
        if ("0".equals(myArticle.btype)) {
            btype = "0";
            pickuptimeId.setText("拾物时间");
            pickupaddressId.setText("拾物地点");
            // The checkbox backgrounds are switched only in edit mode, with checkbox2 marking the
            // chosen side as the tap handlers do. Otherwise the layout defaults remain.
            if (type == 1) {
                addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox2);
                addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox1);
            }
        } else {
            isLost = true;
            btype = "1";
            pickuptimeId.setText("失物时间");
            pickupaddressId.setText("失物地点");
            if (type == 1) {
                addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox2);
                addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox1);
            }
        }
        // This label is set whenever a post is given, even when type is 0.
        addDateBtn.setText("更新");
        pname.setText(myArticle.pname);
        pdescribe.setText(myArticle.pdescribe);
        address.setText(myArticle.address);
        bz.setText(myArticle.bz);
        //时间
        if (myArticle.pdata != null) {
            try {
                // This overwrites the post's pdata. A value shaped like "yyyy-MM-ddTHH:mm:ss"
                // becomes "yyyy-MM-dd HH:mm:ss". The date part goes to pdate, and cutting at the
                // last colon leaves "HH:mm" for ptime.
                myArticle.pdata = myArticle.pdata.replace("T", " ");
                String[] arr = myArticle.pdata.split(" ");
                pdate.setText(arr[0]);
                arr[1] = arr[1].substring(0, arr[1].lastIndexOf(":"));
                ptime.setText(arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 事件监听类
     */
    public void setListener() {
        // One listener serves both the activity's views and the popup's buttons, dispatching on
        // the view id.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_popupwindows_camera) {//相机
                    // Asks for camera and storage permissions under request 101. Only on success
                    // is the camera started and fileName recorded. The popup closes at once,
                    // whatever the permission outcome.
                    PermissonUtils.checkPermission(AddLostActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 101, new PermissonUtils.permissionInterface() {
                        @Override
                        public void success() {
                            //执行相关操作
                            fileName = CommonTool.photo(AddLostActivity.this);
                        }
                    });
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.item_popupwindows_Photo) {//相册
                    // Opens the gallery with request code 2, which onActivityResult handles as the
                    // album case.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 2);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {//取消
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.adddate_record_btn || v.getId() == R.id.adddate_pic_img) {
                    //拍照上传
                    UiTool.hideKeyboard(AddLostActivity.this);
                    CommonTool.showLog("弹框");
                    // The slide-in animation is started before the popup is shown at the bottom of
                    // root_view. Each dismiss path clears it.
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(
                            AddLostActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
                } else if (v.getId() == R.id.add_date_date_btn) {
                    //日历
                    createDateDialog();

                } else if (v.getId() == R.id.add_date_time_btn) {
                    //时间 时钟
                    createTimeDialog();

                } else if (v.getId() == R.id.add_date_paytypeA_tv) {
                    //拾物
                    isLost = false;
                    addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox2);
                    addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox1);
                    btype = "0";
                    pickuptimeId.setText("拾物时间");
                    pickupaddressId.setText("拾物地点");

                } else if (v.getId() == R.id.add_date_paytypeMe_tv) {
                    //失物
                    isLost = true;
                    addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox2);
                    addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox1);
                    pickuptimeId.setText("失物时间");
                    pickupaddressId.setText("失物地点");
                    btype = "1";

                } else if (v.getId() == R.id.add_date_btn) {
                    //  提交
                    if (validateDateInfo()) {
                        // The button is disabled so repeated taps cannot queue duplicate requests.
                        // handleFirst enables it again. A failed validation leaves it enabled.
                        addDateBtn.setClickable(false);
                        if (type == 0) {
                            addArticle();
                        } else {
                            addDateBtn.setText("更新中，请稍后......");
                            editArticle();
                        }
                    }
                }
            }
        };

        addDateBtn.setOnClickListener(ocl);
        addDatePayTypeMeTv.setOnClickListener(ocl);
        addDatePayTypeATv.setOnClickListener(ocl);
        addDateTimeBtn.setOnClickListener(ocl);
        addDateDateBtn.setOnClickListener(ocl);
        addDatePicImg.setOnClickListener(ocl);
        addDateRecordBtn.setOnClickListener(ocl);
        parent.setOnClickListener(ocl);

        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(ocl);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(ocl);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(ocl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Stays null when no path can be resolved.
        String picPath = null;
        switch (requestCode) {
            case 1:  //相机
                if (resultCode == RESULT_OK) {
                    // This local variable shadows the field, which is assigned only after the path
                    // is resolved.
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                    try {
                        // The shot is copied into the media store. The returned content URI is
                        // queried for its file path. Any failure here, such as a missing file, is
                        // caught below and leaves the tempFile field unchanged.
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                tempFile.getAbsolutePath(), null, null);
                        Uri originalUri2 = Uri.parse(url);
                        Cursor cursor2 = managedQuery(originalUri2,
                                new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);

                        // If the query gives no cursor, the URI's own path is used instead.
                        if (cursor2 != null) {
                            int index = cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor2.moveToFirst();
                            picPath = cursor2.getString(index);
                        } else {
                            picPath = originalUri2.getPath();
                        }
                        try {
                            // A failure here only skips the preview. The tempFile field is still
                            // set below, and the button and hint stay visible.
                            Bitmap bitmap = CommonTool.revitionImageSize(picPath);
                            addDatePicImg.setImageBitmap(bitmap);
                            addDateRecordBtn.setVisibility(View.GONE);
                            findViewById(R.id.adddate_record_tv).setVisibility(View.GONE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Only one picture is kept; each new pick replaces the earlier one.
                        this.tempFile = new File(picPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 2://相册
                if (resultCode == RESULT_OK && imageReturnIntent != null) {
                    Uri originalUri = imageReturnIntent.getData();     //获得图片的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(imageReturnIntent.getData(), proj, null, null, null);

                    if (cursor != null) {
                        // getColumnIndex returns -1 when the column is missing. In that case, or
                        // with an empty cursor, picPath stays null and nothing below changes.
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (index >= 0 && cursor.moveToFirst()) {
                            picPath = cursor.getString(index);
                        }
                    } else {
                        picPath = originalUri.getPath();
                    }

                    // The preview and the upload file are set only when a path was found.
                    if (picPath != null) {
                        try {
                            Bitmap bitmap = UiTool.loadBitmap(picPath);
                            addDatePicImg.setImageBitmap(bitmap);
                            addDateRecordBtn.setVisibility(View.GONE);
                            findViewById(R.id.adddate_record_tv).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        this.tempFile = new File(picPath);
                    }
                }
                break;
        }
    }

    /**
     * 日历
     */
    private void createDateDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. Nothing is zero-padded, so month
                // index 0 and day 5 show as "-1-5". This text goes straight into pdata.
                addDateDateBtn.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, monthOfYear, dayOfMonth).show();
    }

    /**
     * 时间 时钟
     */
    private void createTimeDialog() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // There is no zero padding: hour 9 and minute 5 give "9:5", which is sent as is.
                addDateTimeBtn.setText(hourOfDay + ":" + minute);
            }
        }, hourOfDay, minute, true).show();
    }

    /**
     * 验证参数
     */
    private boolean validateDateInfo() {
        // The fields are checked in form order, stopping at the first empty one with a toast. The
        // remark field bz is optional. Views are looked up again by id, and these are the same
        // views as the fields.
        String pnameStr = ((EditText) findViewById(R.id.add_pname_et)).getText().toString();
        if (!StringTool.isNotNull(pnameStr)) {
            UiTool.showToast(AddLostActivity.this, "物品名称不能为空！");
            return false;
        }

        String adddatedescribestr = ((EditText) findViewById(R.id.add_pdescribe_et)).getText().toString();
        if (!StringTool.isNotNull(adddatedescribestr)) {
            UiTool.showToast(AddLostActivity.this, "物品简介不能为空！");
            return false;
        }
        String addDateDateStr = ((Button) findViewById(R.id.add_date_date_btn)).getText().toString();
        String addDateStartTimeStr = ((Button) findViewById(R.id.add_date_time_btn)).getText().toString();

        // Both the date button text and the time button text must be non-empty.
        if (!StringTool.isNotNull(addDateDateStr) || !StringTool.isNotNull(addDateStartTimeStr)) {
            UiTool.showToast(AddLostActivity.this, "拾（失）物时间，不能为空！");
            return false;
        }

        String addressStr = ((EditText) findViewById(R.id.add_address_et)).getText().toString();

        if (!StringTool.isNotNull(addressStr)) {
            UiTool.showToast(AddLostActivity.this, "拾（失）物地点，不能为空！");
            return false;
        }

        String uphoneStr = uphone.getText().toString();

        if (!StringTool.isNotNull(uphoneStr)) {
            UiTool.showToast(AddLostActivity.this, "拾（失）物手机号码，不能为空！");
            return false;
        }

        if (!StringTool.isNotNull(uname.getText().toString())) {
            UiTool.showToast(AddLostActivity.this, "拾（失）物联系人，不能为空！");
            return false;
        }

        return true;
    }

    /**
     * 添加帖子
     */
    @SuppressWarnings("unchecked")
    private void addArticle() {
        // A raw map of string values. The unchecked warning is suppressed above.
        Map params = new HashMap<String, String>();

        params.put("pname", pname.getText().toString());//物品名称
        params.put("pdescribe", pdescribe.getText().toString());//物品描述
        params.put("address", address.getText().toString());//地点
        params.put("uname", uname.getText().toString());//联系人姓名
        params.put("uphone", uphone.getText().toString());//手机
        params.put("bz", bz.getText().toString());//备注

        // The "token" parameter is filled from GlobalParams.getUserPassword().
        params.put("token", GlobalParams.getUserPassword());
        params.put("btype", btype);//拾物或失物
        params.put("did", "1");//目前默认是1
        String addDateStartDateStr = ((Button) findViewById(R.id.add_date_date_btn)).getText().toString();
        String addDateStartTimeStr = ((Button) findViewById(R.id.add_date_time_btn)).getText().toString();
        // Date and time are joined by one space. With the texts from the pickers, this gives a
        // value like "<date> 9:5".
        params.put("pdata", addDateStartDateStr + " " + addDateStartTimeStr);//时间

        ArrayList<File> files = new ArrayList<File>();
        if (tempFile != null) {
            files.add(tempFile);
        }
        showProgress();
        // The file list may be empty. Result code 1 lets the handler pick the publish toast.
        NetParam param = new NetParam(AddLostActivity.this, "/articleappapi/addPostBar", params, files, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * 修改帖子
     */
    @SuppressWarnings("unchecked")
    private void editArticle() {
        Map params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // Requires myArticle to be non-null, or this line throws.
        params.put("pid", myArticle.pid);
        params.put("btype", btype);//拾物或失物
        params.put("pname", pname.getText().toString());
        params.put("pdescribe", pdescribe.getText().toString());
        params.put("address", address.getText().toString());
        params.put("uname", uname.getText().toString());
        params.put("uphone", uphone.getText().toString());
        params.put("bz", bz.getText().toString());
        params.put("did", "1");//目前默认是1
        // pdate and ptime are the same buttons that addArticle reads by id, so both paths send the
        // same date-time text.
        params.put("pdata", pdate.getText().toString() + " " + ptime.getText().toString());//时间
        ArrayList<File> files = new ArrayList<File>();
        if (tempFile != null) {
            files.add(tempFile);
        }
        showProgress();
        // Result code 2 sends the reply to the handler's update branch.
        NetParam param = new NetParam(AddLostActivity.this, "/articleappapi/upPostBar", params, files, handler, 2);
        netConnect.addNet(param);
    }


}
