/*
 * Shows the student's attendance records grouped by course and lets them sign in with their
 * current location. On create it starts Baidu location updates and requests the course list (what
 * 1). Parsing that list sets the current and maximum week, and when the current week is above zero
 * it requests that week's sign records (what 2), which refill listBean and rebuild the adapter.
 * The adapter calls signAction through its signIf callback, which posts the latest fix and the
 * collected samples (what 3). The search dialog's confirm handler reads the week and course from
 * the "signConfig" preferences, and onStop wipes those preferences.
 */
package com.evmenia.myschool.myatendance.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.myatendance.config.UriConfig;
import com.evmenia.myschool.myatendance.entity.CourseBean;
import com.evmenia.myschool.myatendance.entity.SignBean;
import com.evmenia.myschool.myatendance.ui.adapter.ThreeChildAdapter;
import com.evmenia.myschool.myatendance.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyAttendanceListActivity extends BaseActivity implements ThreeChildAdapter.signIf, View.OnClickListener {
    /**
     * Handed to each adapter built in initData; case 2 clears and refills it in place.
     */
    private ArrayList<SignBean> listBean=new ArrayList<SignBean>();//用于存放第一级list的内容

    private ListView listView;
    private int pageIndex = 1;
    private int pageSum = 10;
    private ThreeChildAdapter adapter;

    //记录上次被点击的group的个数
    private int count_expand = 0;
    //记录被点击的group位置
    private int indicatorGroupId = -1;
    //记录第二次仅定位后添加个数
    private int indicatorGroupHeight;
    //表示是否被添加
    private boolean isAdded = false;

    private MyDialog dialog;

    private ImageView searchBtn;

    /**
     * Replaced on every course-list response and passed unchanged to the search dialog.
     */
    private ArrayList<CourseBean> courseList;
    /**
     * Both stay 0 when the response fields are empty, and a currentWeek of 0 skips the first
     * records query.
     */
    private int currentWeek, maxWeek;
    String subjectStr = "";
    /**
     * Remembered by signAction so a successful sign can reload the same course and week.
     */
    private String studyWeek;
    private String subjectCode;
    private String month;
    /**
     * The "signConfig" file holds courseParams and weekParams for the search; onStop clears every
     * key in it.
     */
    private SharedPreferences signConfig;
    private SharedPreferences.Editor signEditor;
    /**
     * Location samples gathered by onLocationChanged, sent with each sign request and cleared on
     * every sign response.
     */
    private ArrayList<HashMap<String, String>> lotAndlatList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attendance_list);
        // Location starts first so fixes and samples can gather before the user signs.
        getBaiduLoaction();
        getSearchInfo();
        initView();
    }

    public void initView() {
        // When the intent carries a course code, it is saved as courseParams, which the search
        // confirm handler reads.
        subjectStr = getIntent().getStringExtra("subjectCode");
        signConfig = getSharedPreferences("signConfig", MODE_PRIVATE);
        signEditor = signConfig.edit();
        //保存当前课程值
        if (StringTool.isNotNull(subjectStr)) {
            signEditor.putString("courseParams", subjectStr);
            signEditor.commit();
        }

        ((TextView) this.findViewById(R.id.tv_common_title)).setText("我的考勤");
        searchBtn = (ImageView) findViewById(R.id.iv_add_channel);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));

        searchBtn.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.attendanceList);
        listView.setDividerHeight(0);

        // Built once and reused; each search click sets it up again through initSignDialog.
        dialog = new MyDialog(this, R.style.dialog);
    }

    /**
     * Builds a new adapter over listBean on every records response and passes this activity as the
     * signIf callback.
     */
    private void initData() {

        adapter = new ThreeChildAdapter(this,listBean,MyAttendanceListActivity.this);
        listView.setAdapter(adapter);

        // Rows get no item click listener; signing goes through the adapter's callback.
        listView.setOnItemClickListener(null);
    }

    /**
     * Only the back button id finishes the activity; every other view is ignored.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.common_back_btn) {
            this.finish();
        }
    }


    /**
     * Sends the token as a JSON object in the "params" query argument; the reply comes back to the
     * handler as what 1.
     */
    public void getSearchInfo() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        //        用户信息
        map.put("token", GlobalParams.getUserPassword());

        String params = "?" + "params=" + new JSONObject(map).toString();
        NetParam netParam = new NetParam(this, UriConfig.QUERY_SUBJECT_INFO + params, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * Requests page 1 with length 1000, so all matching records come in one page. The month
     * argument is never used and "month" is always sent empty. An empty subjectCode is what the
     * first query sends. The reply comes back as what 2.
     */
    public void getData(String subjectCode, String month, String currentWeek) {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
//        用户信息
        map.put("token", GlobalParams.getUserPassword());
//        查询页码 起始页为1
        map.put("page", "1");
        //分页长度
        map.put("length", "1000");
//      课程编号
        map.put("subjectCode", subjectCode);
        //月份
        map.put("month", "");
        //第几周
        map.put("studyWeek", currentWeek);

        String params = "?" + "params=" + new JSONObject(map).toString();
        NetParam netParam = new NetParam(this, UriConfig.QUERY_SIGN_INFO + params, handler, 2);
        netConnect.addNet(netParam);
    }

    public void parseSearchInfo(String resultJson) {
        // Reset before the null check, so an empty response leaves an empty course list.
        courseList = new ArrayList<CourseBean>();
        if (StringTool.isNotNull(resultJson)) {
            try {
                JSONObject result = new JSONObject(resultJson);
                // getString throws when a key is missing; the catch below then leaves the weeks
                // and the list as they were.
                String currentWeekStr = result.getString("currentWeek");
                String maxWeekStr = result.getString("maxWeek");
                if (StringTool.isNotNull(currentWeekStr)) {
                    currentWeek = Integer.parseInt(currentWeekStr);
                }
                if (StringTool.isNotNull(maxWeekStr)) {
                    maxWeek = Integer.parseInt(maxWeekStr);
                }

                ArrayList<CourseBean> list = (ArrayList<CourseBean>) JsonTool.paraseObject(result
                        .getJSONArray("subjectList").toString(), new TypeToken<ArrayList<CourseBean>>() {
                }.getType());
                courseList.addAll(list);
                //初始条件为查选当前周课
                if(currentWeek>0){
                    // For example, a currentWeek of "5" gives getData("", "", "5"), which queries
                    // week 5 with an empty course code.
                    getData("", "",""+currentWeek);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //点了签到按钮的操作
    @Override
    public void signAction(String subjectCode,String studyWeek,String signId){

        // Stored before the request because the response handler reloads with these values.
        this.subjectCode=subjectCode;
        this.studyWeek=studyWeek;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("signId", signId);
        // The last fix received; both stay 0.0 until the first location callback.
        map.put("latitude", latitude + "");
        map.put("longitude", longitude + "");
        map.put("lotAndlatList", lotAndlatList);
        // Unlike the two queries, the map goes to NetParam as-is instead of being packed into the
        // URL; the reply comes back as what 3.
        NetParam netParam = new NetParam(this, UriConfig.START_SIGN, map, handler, 3);
        netConnect.addNet(netParam);
    }

    /**
     * Sends each reply by the what code set in its NetParam: 1 course list, 2 sign records, 3 sign
     * result.
     */
    public BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleFirst() {
            closeProgress();
        }

        @Override
        public void handleMsg(int what, String resultJson) {
            switch (what) {
                case 1:
                    parseSearchInfo(resultJson);
                    break;
                case 2:
                    // Cleared before parsing, so a reply that fails to parse shows an empty list;
                    // initData runs on both paths and the adapter is always rebuilt.
                    listBean.clear();
                    try {
                        JSONObject result = new JSONObject(resultJson);
                        ArrayList<SignBean> list = (ArrayList<SignBean>) JsonTool.paraseObject(result.getJSONArray("resultList")
                                .toString(), new TypeToken<ArrayList<SignBean>>() {}.getType());
                        listBean.addAll(list);

                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        initData();
                    }

                    break;
                case 3://签到
                    CommonTool.showLog("listBean -------------- "+listBean.size());
                    try {
                        // Cleared on every outcome so the next sign sends only fresh samples.
                        lotAndlatList.clear();
                        JSONObject result = new JSONObject(resultJson);
                        if (result.getBoolean("isSuccess")) {
                            UiTool.showToast(MyAttendanceListActivity.this, "签到成功");
                            // Reloads the list with the course and week saved in signAction.
                            getData(subjectCode, month, studyWeek);
                            if(mLocationClient != null && mLocationClient.isStarted()) {
                                mLocationClient.stop();
                            }

                        } else {
                            String message=result.getString("message");
                            UiTool.showToast(MyAttendanceListActivity.this, message);
                            // On a refused sign, location restarts to gather new samples for a
                            // retry; onCreate has already created the client.
                            if(!mLocationClient.isStarted()) {
                                mLocationClient.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private LocationClient mLocationClient;
    private double longitude, latitude;
    /**
     * Creates and configures the client only once, then starts it if it is stopped. bd09ll
     * coordinates with a 5000 ms scan span give about one fix every five seconds.
     */
    public void getBaiduLoaction() {
        if (mLocationClient == null){
            mLocationClient = new LocationClient(this); // 声明LocationClient类
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    onLocationChanged(location);
                }
            });
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setOpenGps(true);
            option.setAddrType("detail");// 返回的定位结果包含地址信息
            option.setCoorType("bd09ll");// 设置坐标类型
            option.setScanSpan(5000);// 设置发起定位请求的间隔时间
            option.setPriority(LocationClientOption.GpsFirst);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            option.disableCache(false);
            mLocationClient.setLocOption(option);

        }
        if(!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Each fix overwrites latitude and longitude. A sample is added while the list holds 7 or
     * fewer, so it grows to 8. For example, sizes 0 through 7 each add one, and the ninth callback
     * sees 8 and stops the client.
     */
    public void onLocationChanged(BDLocation location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            CommonTool.showLog("latitude ------" + latitude + " longitude ------- " + longitude);
            if (lotAndlatList.size() <= 7) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("longitude", longitude + "");
                map.put("latitude", latitude + "");
                lotAndlatList.add(map);
            } else {
                if(mLocationClient != null && mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Wipes courseParams and weekParams, so a course code passed by the intent is lost once
        // the activity stops.
        if(signEditor!=null){
            signEditor.clear();
            signEditor.commit();
        }
        if(mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add_channel) {
            // The first listener confirms: it reads the week and course from the preferences,
            // queries, and closes. The second listener only closes.
            dialog.initSignDialog(this, courseList, currentWeek, maxWeek, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    studyWeek = signConfig.getString("weekParams", "");
                    subjectCode = signConfig.getString("courseParams", "");
                    getData(subjectCode, "", studyWeek);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Display display = getWindowManager()
                    .getDefaultDisplay();
            // Full display width and half its height, for example 1920 px tall gives 960.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth(); // 设置宽度
            lp.height = (int) (display.getHeight()*0.5);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }
}
