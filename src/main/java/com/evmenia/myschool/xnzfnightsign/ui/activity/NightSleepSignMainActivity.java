/*
 * Runs a Bluetooth beacon check-in screen for night dormitory sign-in. At start it checks the
 * default adapter: if Bluetooth is on, it shows a spinner, starts a 5-second timer and scans;
 * otherwise it shows a dialog that leads to Bluetooth settings. The first beacon that
 * SimpleNigntSignService reports through OnSignableChanged stops the scan and is posted to the
 * query endpoint (handler tag 1), and the first binding in the reply becomes searchBindBean.
 * Tapping sign rescans inside an 8-second window, and a beacon whose major and minor match that
 * binding is submitted (tag 2). SignalListActivity, opened with request code 101, can supply a
 * binding by hand through onActivityResult and initData.
 */
package com.evmenia.myschool.xnzfnightsign.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.bluetoothsign.service.INightSignDelegate;
import com.evmenia.myschool.bluetoothsign.service.SimpleNigntSignService;
import com.evmenia.myschool.xnzfnightsign.entity.BeaconBean;
import com.evmenia.myschool.xnzfnightsign.entity.BindBeaconBean;
import com.evmenia.myschool.xnzfnightsign.ui.view.NightSignDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the scan delegate, so every beacon the
 * service reports arrives in OnSignableChanged on this instance.
 */
public class NightSleepSignMainActivity extends BaseActivity
        implements View.OnClickListener, INightSignDelegate, ActivityCompat.OnRequestPermissionsResultCallback {

    private TextView ns_time_text;//时间
    private TextView ns_address_text;//地址
    private LinearLayout ns_choose_btn;//选择地址
    private LinearLayout rotateLay;//旋转布局
    private ImageView rotateImg;//旋转图片
    private TextView sign_rotate_text;//旋转提示文字
    private LinearLayout sign_lay;//签到布局
    private ImageView sign_action_rotate_img;//签到旋转图片
    private TextView sign_action_rotate_text;//签到文字
    private TextView my_sign_btn;//签到记录
    private LinearLayout empty_lay;//空布局
    private TextView search_again_btn;//再次查询按钮
    private RelativeLayout sign_state_lay;//签到结果布局
    private ImageView sign_state_img;//签到结果图标
    private TextView sign_state_text;//签到状态
    private TextView sign_state_time_text;//签到时间
    private TextView sign_state_tip_text;//签到提示
    private TextView search_state_again_btn;//再次签到按钮
    private NightSignDialog dialog;//打开蓝牙弹框

    private SimpleNigntSignService service;//蓝牙

    /**
     * Blocks a second sign-in tap while one is running; handleFirst and onActivityResult clear it.
     */
    private boolean isSigning = false;//是否正在签到
    /**
     * Chooses the branch in OnSignableChanged: true sends found beacons to the query endpoint,
     * false compares them against searchBindBean for submission. It starts true and is only ever
     * set to false, so after the first sign-in tap every beacon is treated as a sign-in candidate.
     */
    private boolean isGetSingalData = true;//是否调用查询接口
    /**
     * Lets only one query request start per cycle; it is cleared in OnSignableChanged and set
     * again in handleFirst.
     */
    private boolean canGetting = true;

    /**
     * Created only in the Bluetooth-enabled branch of initView. Both the search spinner and the
     * sign-in spinner use this one instance.
     */
    private RotateAnimation animation;
    private CountDownTimer timer;//查询蓝牙信号延时计时器
    private CountDownTimer signTimer;//签到延时计时器
    private Handler delayHandler = new Handler();//延时跳转

    /**
     * Holds at most one beacon, because OnSignableChanged clears it before adding the latest one;
     * getData sends it as the "beacons" value.
     */
    private ArrayList<BeaconBean> beaconBeen = new ArrayList<>();//实时查询的基站列表
    /**
     * Replaced wholesale by each successful query response; only its first element is used.
     */
    private ArrayList<BindBeaconBean> bindBeaconbean = new ArrayList<>();//返回的基站对象

    /**
     * The binding that a scanned beacon must match, by major and minor strings, before submitData
     * runs. It comes either from the query response or from a manual pick in initData.
     */
    private BindBeaconBean searchBindBean;//实时查询返回的基站

    /**
     * Filled from the Serializable extra returned by SignalListActivity.
     */
    private BindBeaconBean bean;//选择地点返回的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_sleep_sign_main);
        initView();
    }

    private void initView() {

        // The service is built and given this delegate before any StarScan call, so no scan result
        // can arrive without a receiver.
        service = new SimpleNigntSignService(this);
        service.setDelegate(this);

        ((TextView) findViewById(R.id.head_title)).setText("晚寝签到");

        ns_time_text = (TextView) findViewById(R.id.ns_time_text);
        ns_address_text = (TextView) findViewById(R.id.ns_address_text);

        // Shows the current date and weekday from StringTool; initData refreshes it later.
        ns_time_text.setText(StringTool.getCalendarTime() + "  " + StringTool.getWeekTime());
        ns_address_text.setText("查寝楼栋：暂无");


        ns_choose_btn = (LinearLayout) findViewById(R.id.ns_choose_btn);

        rotateLay = (LinearLayout) findViewById(R.id.rotate_lay);
        rotateLay.setVisibility(View.VISIBLE);

        rotateImg = (ImageView) findViewById(R.id.sign_rotate_img);
        sign_rotate_text = (TextView) findViewById(R.id.sign_rotate_text);

        sign_lay = (LinearLayout) findViewById(R.id.sign_lay);
        sign_lay.setOnClickListener(this);

        sign_action_rotate_img = (ImageView) findViewById(R.id.sign_action_rotate_img);
        sign_action_rotate_text = (TextView) findViewById(R.id.sign_action_rotate_text);

        my_sign_btn = (TextView) findViewById(R.id.my_sign_btn);
        my_sign_btn.setOnClickListener(this);

        empty_lay = (LinearLayout) findViewById(R.id.empty_lay);

        search_again_btn = (TextView) findViewById(R.id.search_again_btn);

        sign_state_lay = (RelativeLayout) findViewById(R.id.sign_state_lay);

        sign_state_img = (ImageView) findViewById(R.id.sign_state_img);

        sign_state_text = (TextView) findViewById(R.id.sign_state_text);

        sign_state_time_text = (TextView) findViewById(R.id.sign_state_time_text);

        sign_state_tip_text = (TextView) findViewById(R.id.sign_state_tip_text);

        search_state_again_btn = (TextView) findViewById(R.id.search_state_again_btn);

        // Underlines each link label's full layout text by spanning from 0 to its length. This is
        // done once here, so later clicks keep the underline.
        String f = search_state_again_btn.getText() + "";
        SpannableString content1 = new SpannableString(f);
        content1.setSpan(new UnderlineSpan(), 0, f.length(), 0);
        search_state_again_btn.setText(content1);

        String f2 = search_again_btn.getText() + "";
        SpannableString content2 = new SpannableString(f2);
        content2.setSpan(new UnderlineSpan(), 0, f2.length(), 0);
        search_again_btn.setText(content2);


        // Search window of 5000 ms, ticking every 1000 ms; the ticks only log. If no query
        // response cancels it first, onFinish shows the sign button state anyway. The scan keeps
        // running, and with isGetSingalData still true a later beacon can still trigger the query.
        timer = new CountDownTimer(5 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CommonTool.showLog("onTick ----");
            }

            @Override
            public void onFinish() {
                CommonTool.showLog("onFinish ----");

                rotateLay.setVisibility(View.GONE);
                rotateImg.clearAnimation();

                empty_lay.setVisibility(View.GONE);

                sign_lay.setVisibility(View.VISIBLE);
                sign_lay.setOnClickListener(NightSleepSignMainActivity.this);
                sign_action_rotate_img.clearAnimation();
                sign_action_rotate_img.setVisibility(View.INVISIBLE);
                sign_action_rotate_text.setText("签到");

                sign_state_lay.setVisibility(View.GONE);

            }
        };

        // Sign-in window of 8000 ms. If case 2 of the handler has not cancelled it by then,
        // onFinish stops scanning and falls back to the empty state with the retry link.
        signTimer = new CountDownTimer(8 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CommonTool.showLog("onTick ----");
            }

            @Override
            public void onFinish() {
                CommonTool.showLog("onFinish ----");

                service.StopScan();

                rotateLay.setVisibility(View.GONE);
                rotateImg.clearAnimation();

                empty_lay.setVisibility(View.VISIBLE);
                search_again_btn.setVisibility(View.VISIBLE);
                search_again_btn.setOnClickListener(NightSleepSignMainActivity.this);

                sign_lay.setVisibility(View.GONE);

                sign_state_lay.setVisibility(View.GONE);

            }
        };

        // getDefaultAdapter returns null on a device without Bluetooth, so both "no adapter" and
        // "adapter off" take the dialog branch.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {

            ns_choose_btn.setVisibility(View.GONE);
            ns_choose_btn.setOnClickListener(null);

            // Rotates about the image centre (0.5, 0.5 of its own size), one full turn every 2500
            // ms, restarting from 0 degrees without end.
            animation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            rotateImg.startAnimation(animation);
            sign_rotate_text.setText("正在搜索蓝牙信标");
            timer.start();

            // Switches the service into night-sign mode before scanning starts.
            service.setNightSign(true);
            service.StarScan();
        } else {
            // The place picker stays hidden in both branches until a query response or initData
            // shows it.
            ns_choose_btn.setVisibility(View.GONE);

            dialog = new NightSignDialog(this, R.style.dialog);
            // The confirm listener opens the system Bluetooth settings and finishes this activity;
            // no scan was started in this branch. The cancel listener only closes the dialog.
            dialog.initOpneBluetoothDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
            // The dialog is sized from the display: for example, a 1080×1920 screen gives
            // (int)(1080×0.8)=864 wide and (int)(1920×0.45)=864 high.
            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕0.8
            p.height = (int) (d.getHeight() * 0.45); //高度设置为屏幕0.45
            dialog.getWindow().setAttributes(p);
            dialog.show();

        }

    }

    /**
     * Applies a binding picked in SignalListActivity. It needs a non-null bean with both
     * beaconMajor and beaconMinor present; otherwise it shows the empty state with the retry link.
     */
    public void initData() {
        if (bean != null && StringTool.isNotNull(bean.beaconMajor) && StringTool.isNotNull(bean.beaconMinor)) {
            // A manual pick replaces any binding from the query, so the next sign-in scan matches
            // against this one.
            searchBindBean = bean;
            CommonTool.showLog("searchBindBean -- " + searchBindBean.buildName);
            CommonTool.showLog("searchBindBean2 -- " + searchBindBean.beaconMajor);
            CommonTool.showLog("searchBindBean3 -- " + searchBindBean.beaconMinor);
            CommonTool.showLog("searchBindBean4 -- " + searchBindBean.beaconUuid);
            CommonTool.showLog("searchBindBean5 -- " + searchBindBean.beaconDesc);


            ns_time_text.setText(StringTool.getCalendarTime() + "  " + StringTool.getWeekTime());
            if (StringTool.isNotNull(bean.buildName)) {
                ns_address_text.setText(bean.buildName);
            }

            // Shows the picker again so the user can switch to another place.
            ns_choose_btn.setVisibility(View.VISIBLE);
            ns_choose_btn.setOnClickListener(this);

            rotateLay.setVisibility(View.GONE);
            rotateImg.clearAnimation();

            empty_lay.setVisibility(View.GONE);

            sign_lay.setVisibility(View.VISIBLE);
            sign_lay.setOnClickListener(this);
            sign_action_rotate_img.clearAnimation();
            sign_action_rotate_img.setVisibility(View.INVISIBLE);
            sign_action_rotate_text.setText("签到");

            sign_state_lay.setVisibility(View.GONE);
        } else {
            // Without a usable major and minor nothing can be matched, so only the retry route
            // stays open.
            rotateLay.setVisibility(View.GONE);
            rotateImg.clearAnimation();

            empty_lay.setVisibility(View.VISIBLE);
            search_again_btn.setVisibility(View.VISIBLE);
            search_again_btn.setOnClickListener(this);


            sign_lay.setVisibility(View.GONE);

            sign_state_lay.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // The retry link and the place picker both open the same list with request code 101, and
        // both results are handled in onActivityResult.
        if (v.getId() == R.id.search_again_btn) {
            startActivityForResult(new Intent(this, SignalListActivity.class), 101);
        } else if (v.getId() == R.id.sign_lay) {
            // The guard stops repeated taps from restarting the 8-second timer and the scan while
            // a sign-in is in progress.
            if (!isSigning) {
                rotateImg.clearAnimation();
                rotateLay.setVisibility(View.GONE);
                sign_lay.setVisibility(View.VISIBLE);
                empty_lay.setVisibility(View.GONE);
                sign_action_rotate_img.setVisibility(View.VISIBLE);
                sign_action_rotate_img.startAnimation(animation);
                sign_action_rotate_text.setText("签到中");
                signTimer.start();
                isSigning = true;
                // With this false, OnSignableChanged no longer queries, and only beacons that
                // match searchBindBean lead to submitData.
                isGetSingalData = false;
                service.StarScan();
            }
        } else if (v.getId() == R.id.ns_choose_btn) {//选择地点
            startActivityForResult(new Intent(this, SignalListActivity.class), 101);
        } else if (v.getId() == R.id.my_sign_btn) {//签到记录
            startActivity(new Intent(this, NightSleepSignListActivity.class));
        } else if (v.getId() == R.id.search_state_again_btn) {
            if (!isSigning) {
                signTimer.start();
                isSigning = true;
                isGetSingalData = false;
                service.StarScan();
            }
        }
    }

    /**
     * Called by the service for each scan result. It turns a signable beacon into a BeaconBean and
     * either starts the one-time query or, once sign-in has begun, submits when the beacon matches
     * the bound one.
     */
    @Override
    public void OnSignableChanged(boolean canSign, Integer RSSI, UUID uuid,
                                  Integer major, Integer minor, String mac) {
        CommonTool.showLog("canSign -------------- " + canSign);
        CommonTool.showLog("major -------------- " + major);
        CommonTool.showLog("minor -------------- " + minor);
        CommonTool.showLog("uuid -------------- " + uuid.toString());
        CommonTool.showLog("RSSI -------------- " + RSSI);
        CommonTool.showLog("mac -------------- " + mac);

        // Cleared on every callback, so a result with canSign false leaves the list empty and
        // starts no request.
        beaconBeen.clear();
        if (canSign) {
            BeaconBean bean = new BeaconBean();
            bean.RSSI = RSSI;
            bean.uuid = uuid.toString();
            // Integers become strings so they can be compared with the binding's string fields;
            // for example, major 3 becomes "3" and matches beaconMajor only if that field is
            // exactly "3".
            bean.major = major + "";
            bean.minor = minor + "";
            bean.mac = mac;
            beaconBeen.add(bean);

            // The first qualifying beacon sets canGetting to false and stops the scan before the
            // query, so repeated callbacks cannot send duplicate queries until handleFirst resets
            // the flag.
            if (isGetSingalData && canGetting) {//需要调用查询接口
                canGetting = false;
                service.StopScan();
                getData();
            } else {//提交签到

                // Only major and minor are compared; the UUID, RSSI and MAC of the scanned beacon
                // play no part in the match.
                if (searchBindBean != null && StringTool.isNotNull(bean.major)
                        && StringTool.isNotNull(bean.minor)
                        && StringTool.isNotNull(searchBindBean.beaconMajor)
                        && StringTool.isNotNull(searchBindBean.beaconMinor)) {
                    if (bean.major.equals(searchBindBean.beaconMajor)
                            && bean.minor.equals(searchBindBean.beaconMinor)) {
                        // The scan stops before submitting, so further matching callbacks do not
                        // trigger more submits.
                        service.StopScan();
                        submitData();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers, the scan and the pending navigation, so none of them touches views
        // or starts an activity after the screen is gone.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        service.StopScan();
        timer.cancel();
        signTimer.cancel();
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("requestCode --  " + requestCode + "resultCode ---- " + resultCode);
        // resultCode is not checked. Any result that carries a "data" bundle is taken as a pick,
        // and its "bindBeaconBean" extra may still be null, which initData turns into the empty
        // state.
        if (data != null) {
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                bean = (BindBeaconBean) bundle.getSerializable("bindBeaconBean");
                // Clears the sign-in guard so the freshly shown sign button responds to a tap.
                isSigning = false;
                initData();
            }
        } else {
            // Returning with no data, for example by backing out of the list, shows the empty
            // state with the retry link.
            rotateLay.setVisibility(View.GONE);
            rotateImg.clearAnimation();

            empty_lay.setVisibility(View.VISIBLE);
            search_again_btn.setVisibility(View.VISIBLE);
            search_again_btn.setOnClickListener(this);


            sign_lay.setVisibility(View.GONE);

            sign_state_lay.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据
     */
    public void getData() {

        // The request carries the value from GlobalParams.getUserPassword() under "token", along
        // with the single-entry beacon list built in OnSignableChanged.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("beacons", beaconBeen);

        // Tag 1 routes the response to the query case of handler.handleMsg.
        NetParam param = new NetParam(this, Constant.BASE_URL + "/slsign/app/beacon/query",
                map, handler, 1);

        netConnect.addNet(param);

    }

    /**
     * 提交数据
     */
    public void submitData() {

        // Does nothing without a target binding. Otherwise it sends the binding's build id and
        // name, this device's id and the binding id, with tag 2 routing the reply to the submit
        // case.
        if (searchBindBean != null) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("markPlaceId", searchBindBean.buildId);
            map.put("markPlaceName", searchBindBean.buildName);
            map.put("markDeviceCode", CommonTool.getDeviceId(this));
            map.put("markBeaconId", searchBindBean.id);

            NetParam param = new NetParam(this,
                    Constant.BASE_URL + "/slsign/app/mark/submit",
                    map, handler, 2);
            netConnect.addNet(param);

        }
    }


    /**
     * Receives network responses by the tag given in each NetParam: 1 for the beacon query and 2
     * for the sign-in submit.
     */
    BaseHandler handler = new BaseHandler(this, false) {

        @Override
        public void handleMsg(int tag, String json) {
            switch (tag) {
                case 1:
                    try {
                        // Both "status" and "message" must be present; getString throws otherwise,
                        // and the catch below only prints the trace, leaving the screen as it was.
                        JSONObject jobj = new JSONObject(json);
                        String status = jobj.getString("status");
                        String message = jobj.getString("message");

                        // Cancelling the 5-second timer keeps its onFinish from overwriting the
                        // screen that this response sets.
                        timer.cancel();
                        // Error handling runs only when message is non-empty and status is not
                        // "1". A non-"1" status with an empty message falls through to reading
                        // "data".
                        if (StringTool.isNotNull(message) && !status.equals("1")) {
                            handleError(status, message);

                            rotateLay.setVisibility(View.GONE);
                            rotateImg.clearAnimation();

                            empty_lay.setVisibility(View.VISIBLE);
                            search_again_btn.setVisibility(View.VISIBLE);
                            search_again_btn.setOnClickListener(NightSleepSignMainActivity.this);


                            sign_lay.setVisibility(View.GONE);

                            sign_state_lay.setVisibility(View.GONE);
                        } else {
                            JSONObject jsonObject = jobj.getJSONObject("data");
                            JSONArray jsonArray = jsonObject.getJSONArray("beacons");

                            // Gson, through the TypeToken, turns the "beacons" array into
                            // BindBeaconBean objects; a null result leads to the empty state
                            // below.
                            ArrayList<BindBeaconBean> temp = (ArrayList<BindBeaconBean>) JsonTool.paraseObject(jsonArray.toString(),
                                    new TypeToken<ArrayList<BindBeaconBean>>() {
                                    }.getType());

                            if (temp != null) {
                                bindBeaconbean.clear();
                                bindBeaconbean.addAll(temp);

                                ns_choose_btn.setVisibility(View.VISIBLE);
                                ns_choose_btn.setOnClickListener(NightSleepSignMainActivity.this);

                                rotateLay.setVisibility(View.GONE);
                                rotateImg.clearAnimation();

                                empty_lay.setVisibility(View.GONE);

                                sign_lay.setVisibility(View.VISIBLE);
                                sign_lay.setOnClickListener(NightSleepSignMainActivity.this);
                                sign_action_rotate_img.clearAnimation();
                                sign_action_rotate_img.setVisibility(View.INVISIBLE);
                                sign_action_rotate_text.setText("签到");

                                sign_state_lay.setVisibility(View.GONE);

                                // The first binding in the response becomes the match target for
                                // sign-in, and its building name is shown when present.
                                searchBindBean = bindBeaconbean.get(0);

                                if (searchBindBean != null && StringTool.isNotNull(searchBindBean.buildName)) {
                                    ns_address_text.setText(searchBindBean.buildName);
                                }
                            } else {
                                rotateLay.setVisibility(View.GONE);
                                rotateImg.clearAnimation();

                                empty_lay.setVisibility(View.VISIBLE);
                                search_again_btn.setVisibility(View.VISIBLE);
                                search_again_btn.setOnClickListener(NightSleepSignMainActivity.this);


                                sign_lay.setVisibility(View.GONE);

                                sign_state_lay.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Handles the submit response: success shows the time and opens the record list,
                // and failure offers a retry.
                case 2:

                    try {
                        JSONObject jobj = new JSONObject(json);
                        String status = jobj.getString("status");
                        String message = jobj.getString("message");

                        // Stopping the 8-second timer keeps its fallback empty state from
                        // replacing the result panel.
                        signTimer.cancel();
                        // The server message is shown for both outcomes whenever it is non-empty.
                        if (StringTool.isNotNull(message)) {
                            UiTool.showToast(context, message);
                        }
                        if (status.equals("1")) {

                            rotateLay.setVisibility(View.GONE);
                            rotateImg.clearAnimation();

                            empty_lay.setVisibility(View.GONE);

                            sign_lay.setVisibility(View.GONE);
                            sign_action_rotate_img.clearAnimation();

                            sign_state_lay.setVisibility(View.VISIBLE);
                            sign_state_img.setVisibility(View.VISIBLE);
                            sign_state_img.setImageDrawable(getResources().getDrawable(R.drawable.ns_sign_success_img));
                            sign_state_text.setText("签到成功！");
                            sign_state_time_text.setVisibility(View.VISIBLE);
                            sign_state_tip_text.setVisibility(View.GONE);
                            search_state_again_btn.setVisibility(View.GONE);

                            // markTime is read from data.TbMarkInfo. getJSONObject throws when a
                            // key is missing instead of returning null, so the null check only
                            // matters for a present object.
                            JSONObject jsonObject = jobj.getJSONObject("data")
                                    .getJSONObject("TbMarkInfo");

                            if (jsonObject != null) {
                                // markTime must appear in the object's text and be non-empty; it
                                // is then parsed as a long and formatted with yyyy-MM-dd HH:mm:ss.
                                if (jsonObject.toString().contains("markTime") &&
                                        StringTool.isNotNull(jsonObject.getString("markTime"))) {
                                    sign_state_time_text.setText(StringTool.parseDateToString(
                                            Long.parseLong(jsonObject.getString("markTime")),
                                            "yyyy-MM-dd HH:mm:ss"));
                                }
                            }

                            // After 3000 ms it opens the sign-in record list; onDestroy removes
                            // this callback if the screen closes first.
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(NightSleepSignMainActivity.this, NightSleepSignListActivity.class));
                                }
                            }, 3000);

                        } else {

                            // On failure the picker is hidden and the result panel shows the
                            // failure icon, the tip text and the retry link wired to onClick.
                            ns_choose_btn.setOnClickListener(null);
                            ns_choose_btn.setVisibility(View.GONE);

                            rotateLay.setVisibility(View.GONE);
                            rotateImg.clearAnimation();

                            sign_lay.setVisibility(View.GONE);
                            sign_action_rotate_img.clearAnimation();

                            empty_lay.setVisibility(View.GONE);

                            sign_state_lay.setVisibility(View.VISIBLE);
                            sign_state_img.setVisibility(View.VISIBLE);
                            sign_state_img.setImageDrawable(getResources().getDrawable(R.drawable.ns_sign_failed_img));
                            sign_state_text.setText("签到失败");
                            sign_state_time_text.setVisibility(View.GONE);
                            sign_state_tip_text.setVisibility(View.VISIBLE);
                            search_state_again_btn.setVisibility(View.VISIBLE);
                            search_state_again_btn.setOnClickListener(NightSleepSignMainActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        // Resets both flags so a new sign-in tap or a new query can start; the point at which
        // BaseHandler calls this is decided in BaseHandler itself.
        @Override
        public void handleFirst() {
            isSigning = false;
            canGetting = true;
        }


    };


}
