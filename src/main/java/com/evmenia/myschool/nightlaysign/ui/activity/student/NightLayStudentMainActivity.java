/*
 * Runs a student's night dormitory sign-in screen: it fetches the current sign-in from the server,
 * looks for the registered beacons over Bluetooth and the registered access points over Wi-Fi, and
 * submits a sign-in request once a device matches. Control runs from onCreate through getData to
 * the handler's flag 1 branch, where initData splits the returned devices by deviceType and starts
 * bleFunction and wifiFunction. A Bluetooth match arrives through OnSignableChanged and a Wi-Fi
 * match is found by BSSID; both end in signAction, whose reply is handled as flag 2. The handler,
 * the scan service, the 30-second timer and isSignedSuccess are shared by these paths, which swap
 * the layout groups between searching, no-device, success and no-data states.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.student;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.AESUtil;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.bluetooth.ISignDelegate;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.WifiUtils;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.bluetoothsign.service.ITDNightSignService;
import com.evmenia.myschool.bluetoothsign.service.SimpleTDNightSignService;
import com.evmenia.myschool.bluetoothsign.service.SimpleUncodeNightSignService;
import com.evmenia.myschool.comprehensivesign.entity.student.BleInfoBean;
import com.evmenia.myschool.comprehensivesign.entity.student.SignInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.NumberSignActivity;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.SignStudentDetailResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生签到
 */
public class NightLayStudentMainActivity extends BaseActivity implements View.OnClickListener, ISignDelegate, ActivityCompat.OnRequestPermissionsResultCallback {
    private LinearLayout layout_nightlaystudent_rotatelay;//顶部旋转图片整体布局，学生签到成功后隐藏
    private ImageView imageview_nightlaystudent_rotateimg;//旋转图标
    private LinearLayout layout_nightlaystudent_nobluetooth;//顶部未匹配到蓝牙时的布局，此时显示
    private TextView text_nightlaystudent_nobluetooth;//重新搜索蓝牙
    private LinearLayout layout_nightlaystudent_search;//顶部正在搜索蓝牙布局，签到成功时隐藏
    private LinearLayout layout_nightlaystudent_successlay;//顶部签到成功布局
    private TextView text_nightlaystudent_successtime;//顶部签到成功后的时间
    private LinearLayout layout_nightlaystudent_studentsinginfo;//签到详情
    private TextView text_studentsingmain_date;//签到日期
    private TextView text_studentsingmain_workday;//星期
    private TextView text_studentsingmain_departments;//签到部门
    private TextView text_studentsingmain_sonnumber;//人数
    private TextView text_studentsingmain_starttime;//开始时间
    private TextView text_studentsingmain_endtime;//结束时间
    private TextView text_studentsingmain_level;//等级
    private LinearLayout layout_studentsingmain_signlist;
    private LinearLayout layout_nightlaystudent_nodate;//没有签到数据时显示
    private ImageView imageview_studentsingmain_state;//状态

    /**
     * Set only when the server answers a sign request with isSuccess "1"; once true, later
     * Bluetooth matches are ignored and the timer's finish no longer stops the scan or shows the
     * no-device layout.
     */
    private boolean isSignedSuccess = false;
    private boolean isSignedChange = false;
    /**
     * Set when initData starts the Wi-Fi path; the timer's finish swaps to the no-device layout
     * only while this is true and sign-in has not succeeded.
     */
    private boolean isWifiStart = false;

    /**
     * Sign-in detail parsed from the flag 1 response; it stays null until that response arrives,
     * and signAction sends nothing while it is null.
     */
    private SignStudentDetailResult signBean;

    private SignDialog dialog;

    private CountDownTimer timer;

    /**
     * Chosen in initDate from encryptionLevel, so every call on it must come after initDate;
     * handleFirst and onDestroy rely on this.
     */
    private ITDNightSignService service;
    String encryptionKey = "";
    String encryptionLevel = "";
    /**
     * Collects request URLs, responses and matched devices for the debug file written when the
     * timer finishes.
     */
    StringBuilder logInfo = new StringBuilder();

    public static int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1021;
    /**
     * Filled from wifiUtils scan results, either straight away in registerPermission or later in
     * onRequestPermissionsResult.
     */
    private List<ScanResult> wifiListBean = new ArrayList<ScanResult>();
    private WifiUtils wifiUtils;
    /**
     * Filled in initData from signBean.bleinfoList: deviceType 0 goes to bleList, 1 to wifiList,
     * and any other type is left out of both.
     */
    private List<BleInfoBean> bleList = new ArrayList<>();
    private List<BleInfoBean> wifiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightlaystudent_main);
        wifiUtils = new WifiUtils(getApplicationContext());
        // Both extras come from the launching intent; a missing extra gives null, which initDate
        // treats as the unencrypted case.
        this.encryptionLevel = getIntent().getStringExtra("encryptionLevel");
        this.encryptionKey = getIntent().getStringExtra("encryptionKey");
        CommonTool.showLog("encryptionLevel == " + encryptionLevel);
        logInfo.append("encryptionLevel == " + encryptionLevel + "\n");
        // With no stored password the login activity is loaded by class name and this screen
        // closes; the return skips all setup, so timer, service and dialog stay null, which is why
        // onDestroy checks each one.
        if (TextUtils.isEmpty(GlobalParams.getUserPassword())) {
            //密码为空，跳回登录
            Class clazz = null;
            try {
                clazz = Class.forName("com.xn.evmenia.ui.activity.login.LoginActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, clazz));
            finish();
            return;
        }
        // customDialog must exist before any response arrives, because the flag 2 failure branch
        // shows it.
        customDialog = new CustomDialog(this);
        initView();
        setListener();
        // initDate creates the service before setHandler installs handleFirst, which calls
        // service.setCanSign, and setHandler must run before getData, which passes the handler
        // into the request.
        initDate();
        setHandler();
        getData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("晚寝签到");

        layout_nightlaystudent_nobluetooth = (LinearLayout) findViewById(R.id.layout_nightlaystudent_nobluetooth);
        text_nightlaystudent_nobluetooth = (TextView) findViewById(R.id.text_nightlaystudent_nobluetooth);

        text_studentsingmain_date = (TextView) findViewById(R.id.text_studentsingmain_date);
        text_studentsingmain_workday = (TextView) findViewById(R.id.text_studentsingmain_workday);
        text_studentsingmain_departments = (TextView) findViewById(R.id.text_studentsingmain_departments);
        text_studentsingmain_sonnumber = (TextView) findViewById(R.id.text_studentsingmain_sonnumber);
        text_studentsingmain_starttime = (TextView) findViewById(R.id.text_studentsingmain_starttime);
        text_studentsingmain_endtime = (TextView) findViewById(R.id.text_studentsingmain_endtime);
        text_studentsingmain_level = (TextView) findViewById(R.id.text_studentsingmain_level);
        layout_studentsingmain_signlist = (LinearLayout) findViewById(R.id.layout_studentsingmain_signlist);
        layout_nightlaystudent_studentsinginfo = (LinearLayout) findViewById(R.id.layout_nightlaystudent_studentsinginfo);

        layout_nightlaystudent_search = (LinearLayout) findViewById(R.id.layout_nightlaystudent_search);
        layout_nightlaystudent_successlay = (LinearLayout) findViewById(R.id.layout_nightlaystudent_successlay);
        text_nightlaystudent_successtime = (TextView) findViewById(R.id.text_nightlaystudent_successtime);

        layout_nightlaystudent_rotatelay = (LinearLayout) findViewById(R.id.layout_nightlaystudent_rotatelay);
        layout_nightlaystudent_nodate = (LinearLayout) findViewById(R.id.layout_nightlaystudent_nodate);
        imageview_nightlaystudent_rotateimg = (ImageView) findViewById(R.id.imageview_nightlaystudent_rotateimg);
        imageview_studentsingmain_state = (ImageView) findViewById(R.id.imageview_studentsingmain_state);
        // Starts in the no-data state; the flag 1 response shows the rotating search area and
        // sign-in details and hides the no-data layout.
        layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
        layout_nightlaystudent_studentsinginfo.setVisibility(View.GONE);
        layout_nightlaystudent_nodate.setVisibility(View.VISIBLE);
    }

    public void setListener() {
        text_nightlaystudent_nobluetooth.setOnClickListener(this);
        // Tapping the sign-in list area opens the history list without closing this screen.
        layout_studentsingmain_signlist.setOnClickListener(this);
    }


    public void initDate() {
        // Colours the first four characters of the retry text blue; setSpan throws if the layout
        // text is shorter than four characters.
        SpannableStringBuilder style = new SpannableStringBuilder(text_nightlaystudent_nobluetooth.getText().toString());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nightlaysign_text_blue_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_nightlaystudent_nobluetooth.setText(style);
        layout_nightlaystudent_nobluetooth.setVisibility(View.GONE);

        // Levels "1" and "2" use the encrypting service with the key decrypted from hex by a fixed
        // key; any other level, empty or null, uses the plain service.
        if (StringTool.isNotNull(encryptionLevel) && (encryptionLevel.equals("2") || encryptionLevel.equals("1"))) {
            encryptionKey = AESUtil.decryptHex(encryptionKey, "AES_KEY_16_BYTES");
            service = new SimpleTDNightSignService(this, encryptionKey, encryptionLevel, logInfo);
        }else {
            service = new SimpleUncodeNightSignService(this, logInfo);//不加密
        }

        // Match results from either service implementation come back to this activity through
        // OnSignableChanged.
        service.setDelegate(this);

        // Thirty seconds with one-second ticks; the ticks only log, and all the work happens in
        // onFinish.
        timer = new CountDownTimer(30 * 1000, 1000) { // 参数依次为总时长,和计时的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                CommonTool.showLog("onTick ----");
            }

            @Override
            public void onFinish() {
                CommonTool.showLog("onFinish ----");
                // When the debug preference is on, the collected log is saved to a file once the
                // listed permissions are granted.
                if (SharedPreferencesConfig.getBoolConfig(NightLayStudentMainActivity.this, "isBluetoothDebugOpen")) {
                    PermissonUtils.checkPermission(NightLayStudentMainActivity.this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissonUtils.permissionInterface() {
                        @Override
                        public void success() {
                            CommonTool.saveToFile(logInfo.toString());
                        }
                    });
                }
                // Without a sign-in the Bluetooth scan stops at the end of each round, but the
                // retry layout appears only if the Wi-Fi path was started, because isWifiStart
                // gates it.
                if (!isSignedSuccess) {
                    service.StopScan();
                    if (isWifiStart) {
                        layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                        layout_nightlaystudent_search.setVisibility(View.GONE);
                        layout_nightlaystudent_successlay.setVisibility(View.GONE);
                        layout_nightlaystudent_nobluetooth.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    public void getData() {
        // The progress dialog opened here is closed in handleFirst.
        showProgress("正在获取数据...");
        Map<String, String> paramsMap = new HashMap<>();
        // The stored password is sent as the token; the 1 passed to NetParam is the flag that
        // routes the reply to case 1 of handleMsg.
        paramsMap.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, UriConfig.SIGN_STUDENT_DETAIL, paramsMap, handler, 1, 5);
        netConnect.addNet(netParam);
        logInfo.append("url ----- " + UriConfig.SIGN_STUDENT_DETAIL + "?params=" + JsonTool.toJSON(paramsMap) + "\n");
    }

    /**
     * Sends the sign-in for the matched device; the 2 passed to NetParam routes the reply to case
     * 2 of handleMsg.
     */
    public void signAction(String bleId) {
        Map<String, String> paramsMap = new HashMap<>();
        if (signBean != null) {
            paramsMap.put("signId", signBean.signId);//签到ID
            paramsMap.put("token", GlobalParams.getUserPassword());
            paramsMap.put("bleId", bleId);//设备ID
            // The device id and a model, operator and OS release string identify the phone, for
            // example "MODEL operator 8.1.0".
            paramsMap.put("devUuid", CommonTool.getDeviceId(this));
            paramsMap.put("osName", Build.MODEL + " " + StringTool.getOperators(this) + " " + Build.VERSION.RELEASE);
            NetParam netParam = new NetParam(this, UriConfig.SIGN_STUDENT_EDIT, paramsMap, handler, 2, 5);
            netConnect.addNet(netParam);
            logInfo.append("url ----- " + UriConfig.SIGN_STUDENT_EDIT + "?params=" + JsonTool.toJSON(paramsMap) + "\n");
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this, false) {

            // Enables signing on the scan service and closes the progress dialog opened by
            // getData.
            @Override
            public void handleFirst() {
                service.setCanSign(true);
                closeProgress();
            }

            @Override
            public void handleMsg(int flag, String result) {
                logInfo.append("response code = " + flag + "  result  ----- " + result + "\n");
                switch (flag) {
                    // Flag 1 carries the sign-in detail under "data"; it shows the search and
                    // detail layouts before parsing, and initData then starts device matching.
                    case 1:
                        try {
                            layout_nightlaystudent_rotatelay.setVisibility(View.VISIBLE);
                            layout_nightlaystudent_studentsinginfo.setVisibility(View.VISIBLE);
                            layout_nightlaystudent_nodate.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jObject = jsonObject.optJSONObject("data");
                            signBean = gson.fromJson(jObject.toString(), new TypeToken<SignStudentDetailResult>() {
                            }.getType());
                            initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Flag 2 is the reply to signAction; "data.isSuccess" equal to "1" means the
                    // sign-in was accepted.
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jObject = jsonObject.optJSONObject("data");
                            String isSuccess = jObject.getString("isSuccess");
                            if(StringTool.isNotNull(isSuccess) && isSuccess.equals("1")){
                                //签到成功
                                isSignedSuccess = true;
                                // onFinish is called directly instead of waiting for the
                                // countdown; with isSignedSuccess already true it only saves the
                                // debug log when that preference is on.
                                timer.onFinish();
                                UiTool.showToast(NightLayStudentMainActivity.this, jObject.getString("message"));
                                layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                                layout_nightlaystudent_search.setVisibility(View.GONE);
                                layout_nightlaystudent_studentsinginfo.setVisibility(View.GONE);
                                layout_nightlaystudent_successlay.setVisibility(View.VISIBLE);
                                text_nightlaystudent_successtime.setVisibility(View.VISIBLE);
                                // The success time is formatted through
                                // StringTool.stringTimeFormat and shown only when "signTime" is
                                // not empty.
                                if(StringTool.isNotNull(jObject.getString("signTime"))){
                                    text_nightlaystudent_successtime.setText(StringTool.stringTimeFormat(jObject.getString("signTime")));
                                }
                            }else{

                                //签到失败

                                if (signBean != null && signBean.bleinfoList != null){
                                    layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                                    layout_nightlaystudent_search.setVisibility(View.VISIBLE);
                                }else{
                                    layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                                    layout_nightlaystudent_search.setVisibility(View.GONE);
                                    layout_nightlaystudent_successlay.setVisibility(View.GONE);
                                    layout_nightlaystudent_nobluetooth.setVisibility(View.VISIBLE);
                                }
                                customDialog.initMessageDialog(jObject.getString("message"), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        Intent intent = new Intent(NightLayStudentMainActivity.this, NightLayStudentListActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        Intent intent = new Intent(NightLayStudentMainActivity.this, NightLayStudentListActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                customDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Flag 3 parses the whole result as a SignInfoBean and opens
                    // NumberSignActivity with it in a bundle under the "data" extra.
                    case 3:
                        SignInfoBean signInfoBean = JsonTool.paraseObject(result, SignInfoBean.class);
                        Intent intent = new Intent(NightLayStudentMainActivity.this, NumberSignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("signBean", signInfoBean);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void handNullMsg(int flag) {
                // An empty response means there is no night sign-in now, so the user is sent to
                // the night sign history and this screen closes.
                super.handNullMsg(flag);
                // A null response is logged with the literal text "null" so the debug file shows
                // which request came back empty.
                logInfo.append("response code = " + flag + "  result  ----- " + "null \n");
                UiTool.showToast(NightLayStudentMainActivity.this, "当前时间暂无晚寝签到数据");
                Intent intent = new Intent(NightLayStudentMainActivity.this, NightLayStudentListActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void handleError() {
                // A failed request leaves only the retry layout visible, whose click calls getData
                // again.
                super.handleError();
                layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                layout_nightlaystudent_search.setVisibility(View.GONE);
                layout_nightlaystudent_successlay.setVisibility(View.GONE);
                layout_nightlaystudent_nobluetooth.setVisibility(View.VISIBLE);
            }
        };
    }

    private void initData() {
        // The Bluetooth and Wi-Fi settings prompts reuse this dialog, so it is created before
        // bleFunction or wifiFunction can run.
        dialog = new SignDialog(this, R.style.dialog);
        if (signBean != null) {
            if (StringTool.isNotNull(signBean.sponsorTime)) {
                text_studentsingmain_date.setText(signBean.sponsorTime);
            }
            if (StringTool.isNotNull(signBean.weekDay)) {
                // weekDay and sponsorType are mapped to display text through ParamInfo, and
                // sponsorStatus to a background image resource; empty fields leave the layout's
                // defaults.
                text_studentsingmain_workday.setText(ParamInfo.getWeekDay(signBean.weekDay));
            }
            if (StringTool.isNotNull(signBean.unitName)) {
                text_studentsingmain_departments.setText(signBean.unitName);
            }

            if (StringTool.isNotNull(signBean.totalNumber)) {
                text_studentsingmain_sonnumber.setText(signBean.totalNumber + "人");
            }
            if (StringTool.isNotNull(signBean.startTime)) {
                text_studentsingmain_starttime.setText(signBean.startTime);
            }
            if (StringTool.isNotNull(signBean.endTime)) {
                text_studentsingmain_endtime.setText(signBean.endTime);
            }

            if (StringTool.isNotNull(signBean.sponsorType)) {
                text_studentsingmain_level.setText(ParamInfo.getLevel(signBean.sponsorType));
            }

            if (StringTool.isNotNull(signBean.sponsorStatus)) {
                imageview_studentsingmain_state.setBackgroundResource(ParamInfo.getSponsorStatus(signBean.sponsorStatus));
            }

            // Device matching starts only when isAvailable is "1" and sponsorStatus is "1";
            // isAvailable "0" or empty goes to the history list, and any other value leaves this
            // screen idle.
            if (StringTool.isNotNull(signBean.isAvailable)) {//是否可签到   0不可以  1可以
                CommonTool.showLog("isAvailable ---- " + signBean.isAvailable);
                if (signBean.isAvailable.equals("1")) {
                    if (signBean.sponsorStatus.equals("1")) {
                        // Devices are sorted by deviceType: for example a list with types 0, 1 and
                        // 0 gives two Bluetooth entries and one Wi-Fi entry.
                        for (BleInfoBean bean : signBean.bleinfoList) {
                            if(bean.deviceType == 1){
                                wifiList.add(bean);
                            }else if(bean.deviceType == 0){
                                bleList.add(bean);
                            }
                        }
                        // Bluetooth starts first; the Wi-Fi path runs afterwards only if sign-in
                        // has not already succeeded by then.
                        if(bleList.size()>0){
                            bleFunction();
                        }
                        if(!isSignedSuccess && wifiList.size()>0){
                            isWifiStart = true;
                            wifiFunction();
                        }
                    }
                } else if (signBean.isAvailable.equals("0")) {//不可签到,去签到列表
                    Intent intent = new Intent(NightLayStudentMainActivity.this, NightLayStudentListActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(NightLayStudentMainActivity.this, NightLayStudentListActivity.class);
                startActivity(intent);
                finish();
            }
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_studentsingmain_signlist) {
            Intent intent = new Intent(this, NightLayStudentListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.text_nightlaystudent_nobluetooth) {
            // Retry reloads the sign-in detail from the server and shows the rotating search area
            // in place of the retry layout.
            getData();
            layout_nightlaystudent_rotatelay.setVisibility(View.VISIBLE);
            layout_nightlaystudent_nobluetooth.setVisibility(View.GONE);
        }
    }

    /**
     * 开始扫描设备
     *
     * @param result 后台返回的设备列表
     */
    public void startScan(List<BleInfoBean> result) {
        // The 30-second round begins before the devices are registered, so the countdown covers
        // the whole scan.
        timer.start();
        for (int i = 0; i < result.size(); i++) {
            BleInfoBean bean = result.get(i);
            CommonTool.showLog("startScan bleUuid-------------- " + bean.bleUuid);
            CommonTool.showLog("bleMinor -------------- " + bean.bleMinor);
            CommonTool.showLog("major -------------- " + bean.bleMajor);
            logInfo.append("后台返回的设备 bleUuid  ==  " + bean.bleUuid + " bleMinor  ==  " + bean.bleMinor + bean.bleUuid + " bleMajor  ==  " + bean.bleMajor + "\n");

            // setUUID is called once for each device in turn, followed by AddParam for that same
            // device.
            service.setUUID(bean.bleUuid);//设置要监听的uuid

            // A major that does not parse stays 0, and the device is still registered.
            Integer major = 0;
            try {
                major = Integer.parseInt(bean.bleMajor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Integer minor = 0;
            // Only the first of the comma-separated minors is used: for example "5,6" gives 5, and
            // an unparsable first value leaves 0.
            String[] strArray = bean.bleMinor.split(",");
            try {
                minor = Integer.parseInt(strArray[0]);//目前只取第一个minor
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            service.AddParam(major, minor, bean.bleId);
        }
        // Scanning starts once every device has been registered; matches come back through
        // OnSignableChanged.
        service.StarScan();
    }

    @Override
    public void onSearchStop() {
        // the round's countdown shows the no-bluetooth layout when nothing was found
    }

    @Override
    public void OnSignableChanged(final boolean canSign, final Integer major, final Integer minor, final String mac) {
        CommonTool.showLog("canSign -------------- " + canSign);
        CommonTool.showLog("isSignedSuccess -------------- " + isSignedSuccess);
        // Only the first match that reports canSign before a successful sign-in goes on to
        // signAction; the READ_PHONE_STATE permission must be granted first.
        if (canSign && !isSignedSuccess) {
            isSignedChange = true;
            PermissonUtils.checkPermission(NightLayStudentMainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101, new PermissonUtils.permissionInterface() {
                @Override
                public void success() {
                    CommonTool.showLog("major ==isAvailable " + String.valueOf(major));
                    CommonTool.showLog("minor == " + String.valueOf(minor));
                    CommonTool.showLog("mac == " + mac);
                    String bleId = "";
                    bleId = bleId + String.valueOf(major);
                    bleId = bleId + String.valueOf(minor);
                    // bleId is the MAC without colons followed by major and minor: for example
                    // "AA:BB:CC:DD:EE:FF", major 10 and minor 3 give "AABBCCDDEEFF103"; a missing
                    // MAC leaves just "103".
                    bleId = (StringTool.isNotNull(mac) ? mac.replace(":", "") : "") + bleId;

                    CommonTool.showLog("bleId == " + bleId);
                    logInfo.append("后台与搜索匹配的设备 mac  ==  "+mac+" major  ==  " + String.valueOf(major) + " minor  ==  " + String.valueOf(minor) + "  bleId == " + bleId + "\n");
                    signAction(bleId);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of these can still be null if onCreate returned early to the login screen.
        if (timer != null) {
            timer.cancel();
        }
        if (service != null) {
            service.StopScan();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Builds one toast text listing the request code, each permission and each grant state in
        // order.
        String permission = "requestCode == " + requestCode;
        int len = permissions.length;
        for (int i = 0; i < len; i++) {
            permission += "   permissions == " + permissions[i];
        }
        len = grantResults.length;
        for (int i = 0; i < len; i++) {
            permission += "  state == " + grantResults[i];
        }
        UiTool.showToast(this, permission);
        // Only the coarse-location request refreshes the Wi-Fi scan results; other request codes
        // just show the toast.
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            wifiListBean.clear();
            wifiListBean.addAll(wifiUtils.getScanWifiResult());
        }
    }

    @TargetApi(23)
    private void registerPermission() {
        // Below API 23, or when location is already granted, the scan results are read straight
        // away; otherwise they arrive later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23
                && this
                .checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            wifiListBean.clear();
            wifiListBean.addAll(wifiUtils.getScanWifiResult());
        }
    }

    private void bleFunction() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//获得蓝牙适配器
        // A missing or disabled Bluetooth adapter brings up the prompt to open settings instead of
        // scanning.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            //旋转动画
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            imageview_nightlaystudent_rotateimg.startAnimation(rotateAnimation);
            if (signBean != null) {
                // Scanning waits for both location permissions and receives only the BLE devices.
                PermissonUtils.checkPermission(NightLayStudentMainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101, new PermissonUtils.permissionInterface() {
                    @Override
                    public void success() {
                        startScan(bleList);
                    }
                });
            } else {
                layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                layout_nightlaystudent_search.setVisibility(View.GONE);
                layout_nightlaystudent_successlay.setVisibility(View.GONE);
                layout_nightlaystudent_nobluetooth.setVisibility(View.VISIBLE);
            }
        } else {
            // Confirming opens the Bluetooth settings and closes this screen; cancelling only
            // closes the dialog.
            dialog.NightLayinitOpneBluetoothDialog("检测到蓝牙未打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //按屏幕比例设置弹框大小
            Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog is sized from the display: for example 1080 by 1920 pixels gives 864 wide
            // and 960 high.
            lp.width = (int) (display.getWidth() * 0.8);
            lp.height = (int) (display.getHeight() * 0.5);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    private void wifiFunction() {
        // Wifi已打开
        if (wifiUtils.isWifiOpened(getApplicationContext())) {
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(5000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            imageview_nightlaystudent_rotateimg.startAnimation(rotateAnimation);
            if (signBean != null) {
                // registerPermission fills wifiListBean before the loop below only when location
                // permission is already granted; otherwise the list is filled later, in
                // onRequestPermissionsResult.
                registerPermission();
                String bssid = "";
                if(wifiListBean!=null && wifiListBean.size()>0){
                    // Every scan result is compared with every device flagged isWifi 1, ignoring
                    // case; when several match, the last device checked wins.
                    for (ScanResult result : wifiListBean) {
                        for (BleInfoBean bean : signBean.bleinfoList) {
                            if(StringTool.isNotNull(result.BSSID) && StringTool.isNotNull(bean.bleId) && bean.isWifi == 1 && result.BSSID.equalsIgnoreCase(bean.bleId)){
                                bssid = bean.bleId;
                            }
                        }
                    }
                }
                // A matching access point is submitted at once through signAction; no match shows
                // the retry layout straight away without waiting for the timer.
                if(StringTool.isNotNull(bssid)){
                    signAction(bssid);
                }else{
                    layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                    layout_nightlaystudent_search.setVisibility(View.GONE);
                    layout_nightlaystudent_successlay.setVisibility(View.GONE);
                    layout_nightlaystudent_nobluetooth.setVisibility(View.VISIBLE);
                }
            } else {
                layout_nightlaystudent_rotatelay.setVisibility(View.GONE);
                layout_nightlaystudent_search.setVisibility(View.GONE);
                layout_nightlaystudent_successlay.setVisibility(View.GONE);
                layout_nightlaystudent_nobluetooth.setVisibility(View.VISIBLE);
            }
        } else {
            // Confirming opens the Wi-Fi settings and closes this screen; cancelling only closes
            // the dialog.
            dialog.NightLayinitOpneBluetoothDialog("检测到wifi未打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //按屏幕比例设置弹框大小
            Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8);
            lp.height = (int) (display.getHeight() * 0.5);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }
}
