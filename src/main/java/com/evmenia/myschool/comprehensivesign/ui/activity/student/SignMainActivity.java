/*
 * Runs a student's course check-in screen. It fetches the current course's sign info and shows the
 * course details. If check-in is open and Bluetooth is on, it scans for the beacons the server
 * listed. When the scan service reports a signable beacon, it posts a Bluetooth sign request with
 * the matching beacon id and the device id. Replies come back through one BaseHandler keyed by
 * request code (1 = initial fetch, 2 = sign, 4 = refetch after number sign-in), which toggles the
 * spinner, search, success and no-Bluetooth layouts. A 30-second timer falls back to the
 * no-Bluetooth layout unless a signable beacon was reported first.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.student;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.bluetooth.ISignDelegate;
import com.evmenia.common.bluetooth.ISignService;
import com.evmenia.common.bluetooth.SimpleSignService;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.BleInfoBean;
import com.evmenia.myschool.comprehensivesign.entity.student.SignInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ISignDelegate so the SimpleSignService built in initView can call OnSignableChanged
 * and onSearchStop back on this activity.
 */
public class SignMainActivity extends BaseActivity implements View.OnClickListener, ISignDelegate, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Created and given this activity as delegate in initView, fed beacon pairs in startScan, and
     * stopped in onDestroy.
     */
    private ISignService service;

    private TextView rightBtn;
    private TextView courseNameText;
    private TextView teacherNameText;
    private TextView addresText;
    private TextView timeText;

    private LinearLayout noBleLay;
    private TextView noBleText;

    private LinearLayout searchLay;

    private ImageView rotateImg;
    private LinearLayout rotateLay;
    /**
     * Thirty-second countdown started by startScan; its onFinish hides the spinner, search and
     * success layouts and shows the no-Bluetooth layout unless isSignedChange is already true.
     */
    private CountDownTimer timer;

    private LinearLayout signSuccessLay;
    private TextView signSuccessTime;

    private LinearLayout numberSignLay;

    /**
     * Stays null until the reply to request 1 or 4 is parsed; signAction, the scan permission
     * callbacks and the number sign click all read it.
     */
    private SignInfoBean signBean;

    /**
     * Set true only when a code 2 reply carries isSuccess "1"; OnSignableChanged checks it so
     * later beacon reports send no further sign request.
     */
    private boolean isSignedSuccess = false;
    private SignDialog dialog;
    /**
     * Set true the first time a signable beacon is reported, and never cleared here, so from then
     * on the timer's onFinish leaves the layouts alone.
     */
    private boolean isSignedChange = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comsign_sign_main);
        TextView titleTv = (TextView) this.findViewById(R.id.tv_common_title);
        titleTv.setText("签到");

        noBleLay = (LinearLayout) findViewById(R.id.no_bluetooth_lay);
        noBleText = (TextView) findViewById(R.id.no_bluetooth_text);
        SpannableStringBuilder style = new SpannableStringBuilder(noBleText.getText().toString());
        // Colors the characters at indices 1 to 6 of the layout's text (the end index 7 is
        // exclusive); the text must be at least 7 characters long or setSpan throws.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comsign_text_blue_color)), 1, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字
        noBleText.setText(style);
        noBleText.setOnClickListener(this);

        // initView must run before getData, because the reply handling touches views and the
        // service that initView sets up; setHandler must run before getData so the request is
        // given a live handler.
        initView();
        setHandler();
        getData();
    }

    private void initView(){
        // Starts hidden; only the failure paths (timer end, request error, Bluetooth off, failed
        // sign with no beacon list) make it visible.
        noBleLay.setVisibility(View.GONE);

        // The delegate must be set before any scan starts, or the service's callbacks would have
        // no receiver.
        service = new SimpleSignService(this);
        service.setDelegate(this);

        rightBtn = (TextView) findViewById(R.id.saveTv);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("我的签到");
        rightBtn.setOnClickListener(this);

        courseNameText = (TextView) findViewById(R.id.sign_course_name_text);
        teacherNameText = (TextView) findViewById(R.id.sign_teacher_text);
        addresText = (TextView) findViewById(R.id.sign_address_text);
        timeText = (TextView) findViewById(R.id.sign_time_text);

        numberSignLay = (LinearLayout) findViewById(R.id.number_sign_lay);
        numberSignLay.setOnClickListener(this);

        searchLay = (LinearLayout) findViewById(R.id.search_lay);

        signSuccessLay = (LinearLayout) findViewById(R.id.sign_success_lay);

        signSuccessTime = (TextView) findViewById(R.id.sign_success_time);

        rotateLay = (LinearLayout) findViewById(R.id.rotate_lay);
        rotateLay.setVisibility(View.VISIBLE);
        rotateImg = (ImageView) findViewById(R.id.sign_rotate_img);

        // Total 30000 ms with a tick every 1000 ms, so about 30 ticks, which only log; all
        // behaviour is in onFinish.
        timer = new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CommonTool.showLog("onTick ----");
            }

            @Override
            public void onFinish() {
                CommonTool.showLog("onFinish ----");
                if(!isSignedChange) {
                    rotateLay.setVisibility(View.GONE);
                    searchLay.setVisibility(View.GONE);
                    signSuccessLay.setVisibility(View.GONE);
                    noBleLay.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * 学生进入首页获取课程签到信息
     */
    public void getData(){
        // Sent with request code 1, so the reply goes to handleMsg case 1, which parses signBean
        // and calls initData.
        showProgress("正在获取数据...");
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        NetParam net = new NetParam(SignMainActivity.this,
                "/coursesignapi/getStudentCourseSignInfo", param, handler, 1);
        netConnect.addNet(net);
    }

    /**
     * Same endpoint and token as getData but request code 4, so the reply goes to initNumData,
     * which treats isAvailable "0" as already signed instead of leaving the screen.
     */
    public void getNumberData(){
        showProgress("正在获取数据...");
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        NetParam net = new NetParam(SignMainActivity.this,
                "/coursesignapi/getStudentCourseSignInfo", param, handler, 4);
        netConnect.addNet(net);
    }

    /**
     * 蓝牙签到签到
     * @param major
     * @param minor
     */
    public void signAction(int major, int minor){
        // Sent with request code 2; the reply is handled in case 2 of the handler.
        showProgress();
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        // With signBean still null, only the token is sent, with no course id, bleId or device id.
        if(signBean != null) {
            param.put("id", signBean.id);
            String bleId = "";
            // The loop does not stop on a match, so when several entries match, the last one's
            // bleId is sent. For example, reported major 10001 and minor 3 match an entry with
            // bleMajor "10001" and bleMinor "3,4", because split gives "3".
            for (BleInfoBean bleBean : signBean.bleinfoList) {
                CommonTool.showLog("bleBean.bleMajor == " + bleBean.bleMajor);
                CommonTool.showLog("bleBean.bleMinor == " + bleBean.bleMinor);
                CommonTool.showLog("major == " + major);
                CommonTool.showLog("minor == " + minor);
                // A beacon entry matches when its major and its first minor (the pair startScan
                // registered) equal the reported values, compared as decimal strings. If none
                // match, bleId stays empty.
                if ((StringTool.isNotNull(bleBean.bleMajor) && bleBean.bleMajor.equals(major + "")) &&
                        (StringTool.isNotNull(bleBean.bleMinor) && bleBean.bleMinor.split(",")[0].equals(minor + ""))) {
                    CommonTool.showLog("bleBean.bleId == " + bleBean.bleId);
                    bleId = bleBean.bleId;
                }
            }
            param.put("bleId", bleId);
            // The device id goes along with bleId; OnSignableChanged asks for READ_PHONE_STATE
            // before calling this method.
            param.put("devUuid", CommonTool.getDeviceId(SignMainActivity.this));
        }
        NetParam net = new NetParam(SignMainActivity.this,
                "/coursesignapi/bleCourseSign", param, handler, 2);
        netConnect.addNet(net);
    }

    public void setHandler() {
        // Stored in the inherited handler field that getData, getNumberData and signAction pass to
        // NetParam; each reply is routed by the integer request code given there.
        handler =  new BaseHandler(SignMainActivity.this, false) {
            @Override
            public void handleMsg(int req, String result) {
                switch (req){
                    case 1:
                        // Parses the reply into signBean, replacing any earlier value, and then
                        // decides the screen state in initData.
                        signBean = JsonTool.paraseObject(result,
                                SignInfoBean.class);
                        initData();
                        break;
                    case 2:
                        try {
                            JSONObject job = new JSONObject(result);
                            // isSuccess "1" means the sign succeeded. A missing key makes
                            // getString throw JSONException, which the catch below only prints,
                            // leaving the layouts unchanged.
                            String isSuccess = job.getString("isSuccess");
                            if (StringTool.isNotNull(isSuccess) && isSuccess.equals("1")){
                                isSignedSuccess = true;
                                UiTool.showToast(SignMainActivity.this, job.getString("message"));
                                rotateLay.setVisibility(View.GONE);
                                searchLay.setVisibility(View.GONE);
                                signSuccessLay.setVisibility(View.VISIBLE);
                                signSuccessTime.setVisibility(View.VISIBLE);
                                // If signTime is absent, getString throws after the success layout
                                // is already shown, and the catch skips hiding numberSignLay.
                                if (StringTool.isNotNull(job.getString("signTime"))){//签到时间
                                    signSuccessTime.setText(StringTool.stringTimeFormat(job.getString("signTime")));
                                }
                                numberSignLay.setVisibility(View.GONE);
                            }else {
                                // On a failed sign with a beacon list, the server message is shown
                                // and the search layout returns; without a list, the no-Bluetooth
                                // layout is shown instead.
                                if (signBean != null && signBean.bleinfoList != null){
                                    UiTool.showToast(SignMainActivity.this, job.getString("message"));
                                    rotateLay.setVisibility(View.GONE);
                                    searchLay.setVisibility(View.VISIBLE);
                                }else {
                                    rotateLay.setVisibility(View.GONE);
                                    searchLay.setVisibility(View.GONE);
                                    signSuccessLay.setVisibility(View.GONE);
                                    noBleLay.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        // Parses a fresh bean and opens NumberSignActivity with it in a bundle
                        // under "signBean", passed as the "data" extra, the same layout onClick
                        // uses.
                        SignInfoBean bean = JsonTool.paraseObject(result,
                                SignInfoBean.class);
                        Intent dsignIntent = new Intent(SignMainActivity.this, NumberSignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("signBean", bean);
                        dsignIntent.putExtra("data", bundle);
                        startActivity(dsignIntent);
                        break;
                    case 4:
                        signBean = JsonTool.paraseObject(result, SignInfoBean.class);
                        initNumData();
                        break;
                }
            }

            @Override
            public void handNullMsg(int req) {
                super.handNullMsg(req);
                UiTool.showToast(SignMainActivity.this, "当前时间暂无课程签到数据。");
                Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void handleError() {
                super.handleError();
                rotateLay.setVisibility(View.GONE);
                searchLay.setVisibility(View.GONE);
                signSuccessLay.setVisibility(View.GONE);
                noBleLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
        };
    }

    /**
     * Text fields are set only for non-empty values, so a missing field keeps its layout default.
     * isAvailable "1" leads to a scan or a Bluetooth prompt, "0" or an empty value leads to
     * MySignActivity, and any other value leaves the screen as is.
     */
    private void initData() {
        if(signBean != null){
            if (StringTool.isNotNull(signBean.subjectName)) {
                courseNameText.setText(signBean.subjectName);
            }
            if (StringTool.isNotNull(signBean.teacherName)) {
                teacherNameText.setText(signBean.teacherName);
            }
            if (StringTool.isNotNull(signBean.classRoom)) {
                addresText.setText(signBean.classRoom);
            }
            if (StringTool.isNotNull(signBean.teachingTimeDepicts)) {
                timeText.setText(signBean.teachingTimeDepicts);
            }

            //char isAvailable   是否可签到(1可以是，0否)
            if (StringTool.isNotNull(signBean.isAvailable)) {
                CommonTool.showLog("isAvailable ---- " + signBean.isAvailable);
                if (signBean.isAvailable.equals("1")){//1 可签到  0 不可签到
                    //动画效果
                    BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                    // A null adapter (no Bluetooth hardware) is treated the same as Bluetooth
                    // being switched off.
                    if (ba != null && ba.isEnabled()) {
                        // One full turn around the image centre every 5000 ms, restarting forever;
                        // nothing here cancels it, and hiding rotateLay only hides it.
                        RotateAnimation rotateAnimation=new RotateAnimation(0,360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(5000);
                        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                        rotateImg.startAnimation(rotateAnimation);
                        if (signBean != null) {
                            // startScan, and with it the 30-second timer, runs only from the
                            // success callback, so neither starts before the location permissions
                            // are granted.
                            PermissonUtils.checkPermission(SignMainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101, new PermissonUtils.permissionInterface() {
                                        @Override
                                        public void success() {
                                            startScan( signBean.bleinfoList);
                                        }
                                    });
                        } else {
                            rotateLay.setVisibility(View.GONE);
                            searchLay.setVisibility(View.GONE);
                            signSuccessLay.setVisibility(View.GONE);
                            noBleLay.setVisibility(View.VISIBLE);
                        }
                    }else{
                        rotateLay.setVisibility(View.GONE);
                        searchLay.setVisibility(View.GONE);
                        signSuccessLay.setVisibility(View.GONE);
                        noBleLay.setVisibility(View.VISIBLE);
                        // Kept in a field so the button listeners and onDestroy can dismiss it.
                        dialog = new SignDialog(SignMainActivity.this, R.style.dialog);
                        dialog.initOpneBluetoothDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Sends the user to Bluetooth settings and closes this
                                        // screen; opening it again runs onCreate and getData
                                        // afresh.
                                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                        finish();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        Display display = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams params = dialog.getWindow()
                                .getAttributes();
                        // Sized from the default display: 80% of the width and 50% of the height;
                        // on a 1080×1920 display that is 864×960.
                        params.width = (int) (display.getWidth() * 0.8);
                        params.height = (int) (display.getHeight() * 0.5);
                        dialog.getWindow().setAttributes(params);
                        dialog.show();
                    }
                }else if(signBean.isAvailable.equals("0")){//0 不可签到，1可以签到
                    // "0" here means no check-in is open, so the user is taken to the history
                    // screen and this one closes.
                    startActivity(new Intent(SignMainActivity.this, MySignActivity.class));
                    finish();
                }
            }else{
                startActivity(new Intent(SignMainActivity.this, MySignActivity.class));
                finish();
            }
        }
    }

    /**
     * Runs after returning from NumberSignActivity via onActivityResult and getNumberData. It
     * matches initData except for isAvailable "0", which is read as already signed and shows the
     * success layout.
     */
    private void initNumData() {
        if(signBean != null){
            if (StringTool.isNotNull(signBean.subjectName)) {
                courseNameText.setText(signBean.subjectName);
            }
            if (StringTool.isNotNull(signBean.teacherName)) {
                teacherNameText.setText(signBean.teacherName);
            }
            if (StringTool.isNotNull(signBean.classRoom)) {
                addresText.setText(signBean.classRoom);
            }
            if (StringTool.isNotNull(signBean.teachingTimeDepicts)) {
                timeText.setText(signBean.teachingTimeDepicts);
            }
            if (StringTool.isNotNull(signBean.isAvailable)) {
                CommonTool.showLog("isAvailable ---- " + signBean.isAvailable);
                if (signBean.isAvailable.equals("1")){//1 可签到  0 不可签到
                    BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                    if (ba != null && ba.isEnabled()) {
                        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(5000);
                        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                        rotateImg.startAnimation(rotateAnimation);
                        if (signBean != null) {
                            PermissonUtils.checkPermission(SignMainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101, new PermissonUtils.permissionInterface() {
                                        @Override
                                        public void success() {
                                            startScan( signBean.bleinfoList);
                                        }
                                    });
                        } else {
                            rotateLay.setVisibility(View.GONE);
                            searchLay.setVisibility(View.GONE);
                            signSuccessLay.setVisibility(View.GONE);
                            noBleLay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rotateLay.setVisibility(View.GONE);
                        searchLay.setVisibility(View.GONE);
                        signSuccessLay.setVisibility(View.GONE);
                        noBleLay.setVisibility(View.VISIBLE);
                        dialog = new SignDialog(SignMainActivity.this, R.style.dialog);
                        dialog.initOpneBluetoothDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Display display = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams params = dialog.getWindow()
                                .getAttributes();
                        params.width = (int) (display.getWidth() * 0.8);
                        params.height = (int) (display.getHeight() * 0.5);
                        dialog.getWindow().setAttributes(params);
                        dialog.show();
                    }
                }else if(signBean.isAvailable.equals("0")){//0 不可签到，1可以签到
                    // Shows the success layout with the bean's own signTime and hides the number
                    // sign entry.
                    rotateLay.setVisibility(View.GONE);
                    searchLay.setVisibility(View.GONE);
                    noBleLay.setVisibility(View.GONE);
                    signSuccessLay.setVisibility(View.VISIBLE);
                    signSuccessTime.setVisibility(View.VISIBLE);
                    if(StringTool.isNotNull(signBean.signTime)){//签到时间
                        signSuccessTime.setText(StringTool.stringTimeFormat(signBean.signTime));
                    }
                    numberSignLay.setVisibility(View.GONE);
                }
            }else{
                startActivity(new Intent(SignMainActivity.this, MySignActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar's right button opens the history screen without closing this one.
        if (v.getId() == R.id.saveTv){//我的签到
            Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.number_sign_lay){//数字签到
            Intent intent = new Intent(SignMainActivity.this, NumberSignActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("signBean", signBean);
            intent.putExtra("data", bundle);
            // Passes the current signBean, which may still be null, under "signBean" in the "data"
            // bundle; any return from that screen triggers onActivityResult, which refetches.
            startActivityForResult(intent, 101);
        }else if(v.getId() == R.id.no_bluetooth_text){//打开蓝牙
            // Tapping the colored no-Bluetooth text opens Bluetooth settings and closes this
            // screen.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The timer starts before any beacon is registered, so the 30 seconds cover the whole scan.
     * For each entry, setUUID is called with its UUID before its major/minor pair is added, and
     * the scan starts only after the loop.
     */
    public void startScan(ArrayList<BleInfoBean> list){
        timer.start();
        for (int i = 0; i < list.size(); i++){
            BleInfoBean bean = list.get(i);
            CommonTool.showLog("startScan bleUuid-------------- " + bean.bleUuid);
            CommonTool.showLog("bleMinor -------------- " + bean.bleMinor);
            CommonTool.showLog("major -------------- " + bean.bleMajor);
            service.setUUID(bean.bleUuid);
            // A major that is not a number (for example "abc") prints the exception and falls back
            // to 0.
            Integer major = 0;
            try {
                major = Integer.parseInt(bean.bleMajor);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            Integer minor = 0;
            // Only the first comma-separated minor is registered: "5,6,7" gives 5, the same
            // element signAction compares against. A null bleMinor would throw here.
            String[] minorStrs = bean.bleMinor.split(",");
            try {
                minor = Integer.parseInt(minorStrs[0]);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            service.AddParam(major,minor);
        }
        // Called once, after every entry's UUID and pair has been passed to the service.
        service.StarScan();
    }

    @Override
    public void OnSignableChanged(boolean canSign, final Integer major, final Integer minor, final String uuid) {
        CommonTool.showLog("canSign -------------- " + canSign);
        CommonTool.showLog("isSignedSuccess -------------- " + isSignedSuccess);
        if(canSign && !isSignedSuccess) {
            isSignedChange = true;
            PermissonUtils.checkPermission(SignMainActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 101, new PermissonUtils.permissionInterface() {
                        @Override
                        public void success() {
                            signAction(major, minor);
                        }
                    });
        }
   }

    @Override
    public void onSearchStop() {
        // the 30 s timer shows the no-bluetooth layout when nothing was found
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        service.StopScan();
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("requestCode --  " + requestCode + "resultCode ---- " + resultCode);
        getNumberData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message = "requestCode == "+requestCode;
        for (String s:permissions){
            message += "   permissions == " + s;
        }
        for (int s:grantResults){
            message += "  state == " + s;
        }
        UiTool.showToast(this, message);
    }
}
