/*
 * Shows a student's view of one timetable slot: a course header, a pull-to-refresh list of
 * courseware attachments, likes, comment and student counts, attendance sign-in and course
 * deletion. onCreate reads the grid position, week and CourseBean from the Intent and fills the
 * header. refresh() then sends three requests, and their replies reach the shared handler by
 * request number: 7 for sign state, 8 for detail and attachments, 9 for counts and like state.
 * Sign-in is a chain: the sign button starts Baidu location and sends request 11, which leads to
 * request 10; the pointNum from reply 10 makes later location fixes go out as request 12. Tapping
 * an attachment downloads it into evmeNia on external storage, with progress reported to
 * progresshandler and isDownload allowing one download at a time.
 */
package com.evmenia.myschool.coursetable.ui.activity.student;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.CommentActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.StudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.exercises.PostExerciseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.TeacherCoursewareAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.evmenia.common.view.ActionItem;
import com.evmenia.common.view.TitlePopup;
import com.evmenia.myschool.coursetable.utils.NetReceiver;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生课程详情
 */
public class CourseDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, NetReceiver.NetEventHandle {
    /**
     * Shows the download prompt. The GPS prompt replaces it with a new instance, and reply 10
     * dismisses whichever instance the field then holds.
     */
    private CourseDialog dialog;

    /**
     * The inflated header view sits at list position 0, so list positions are one higher than
     * indexes into listBeans.
     */
    private ListView coursewareListView;
    private PullToRefreshView pullToRefreshView;
    private View headView;

    private TextView teacherNameText;
    private TextView coursePointText;
    private TextView courseNameText;
    private TextView addressText;
    private TextView nodeText;
    private TextView studentNumText;
    private TextView assessNumText;
    private TextView assessBtn;
    /**
     * iv_question is looked up only in initData, and only when course.subjectCode is non-empty.
     */
    private TextView showBtn;private ImageView iv_question;
    /**
     * Created only when subjectCode is non-empty. Its action positions 0 and 1 open the answer
     * list and the exercise screen.
     */
    private TitlePopup titlePopup;
    private TextView likesText;
    private TextView likeBtn;
    private TextView deleteBtn;

    private ImageView signBtn;


    /**
     * Parsed from the "currentWeek" string extra. It is sent as studyWeek in requests 7 and 8 and
     * as week in request 9.
     */
    private int currentWeek = 0;
    /**
     * node and weekDay come from the grid position in initData. They stay 0 when the position
     * extra is 0 or missing.
     */
    private int node;
    private int weekDay;
    private TeacherCourseInfoBean teacherBean;
    /**
     * Set from the "validate" field of replies 3 and 9. While false, including before any reply
     * arrives, the like button shows a toast instead of sending request 5.
     */
    private boolean iszan; // 是否可以点赞
    /**
     * Overwritten by reply 7. When false, tapping the sign button only shows showMsg.
     */
    private boolean isStartSign = true; // 是否开始签到
    /**
     * Taken from reply 7. It decides whether the attendance button is visible.
     */
    private boolean isShow = false; // 是否显示考勤信息
    /**
     * Set true by downloadFile and set back to false by progress messages 2 and 3. While true,
     * tapping another attachment shows a toast instead of the download prompt.
     */
    private boolean isDownload = false; //是否已经有一个文件在下载
    /**
     * The adapter's backing list. refresh clears it and reply 8 refills it.
     */
    private ArrayList<AttachmentBean> listBeans = new ArrayList<AttachmentBean>();
    private CourseBean course;
    /**
     * Filled by reply 7 and again by a successful reply 10. Requests 10 and 12 send it.
     */
    private String signId = "";
    private String showMsg = "";
    /**
     * refresh resets pageIndex to 1 and onFooterRefresh increments it. getData does not put it
     * into any request.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Every location fix is appended here as longitude and latitude strings. Reply 10 clears the
     * list, so counting toward pointNum starts again from the sign request.
     */
    private ArrayList<HashMap<String, String>> lotAndlatList = new ArrayList<HashMap<String, String>>();
    /**
     * Once lotAndlatList reaches pointNum entries, copies of the latest fix are added here. The
     * list is sent only when its size equals pointNum.
     */
    private ArrayList<HashMap<String, String>> lotAndlatList1 = new ArrayList<HashMap<String, String>>();
    private boolean isSign = false;

    /**
     * The number of fixes to send, set by a successful reply 10 and cleared by a successful reply
     * 12. While it is empty, fixes are only collected.
     */
    private String pointNum = "";
    /**
     * Back handling finishes the activity while this is empty; otherwise it starts
     * CourseTableActivity.
     */
    private String from = "";

    /**
     * getCurrentNetType sets it to "null", "wifi", "2g", "3g" or "4g". signAction1 maps it to the
     * networkInfo field.
     */
    private String netType = "";


    /**
     * The order here matters. initView must bind the header views before initData writes to them,
     * and initData must create the adapter before refresh calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Registers for network events. onPause removes this entry, and only onCreate adds it.
        NetReceiver.ehList.add(this);
        initView();
        initData();
        refresh();

        // Shows a guide image for the "StudentCourseQuestionFirst" key. The returned bitmap is
        // kept in bmp, which finish checks.
        bmp = UiTool.showNewGuide(this, "StudentCourseQuestionFirst", R.drawable.coursetable_student_course_detail_guide, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * The header must be added with addHeaderView before initData calls setAdapter, because older
     * Android versions reject a header added after the adapter.
     */
    private void initView() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        coursewareListView = (ListView) findViewById(R.id.courseware_list);

        headView = getLayoutInflater().inflate(R.layout.layout_course_courseware_detail_head, null);
        coursewareListView.addHeaderView(headView);
        dialog = new CourseDialog(this, R.style.dialog);
        coursewareListView.setOnItemClickListener(this);
        teacherNameText = (TextView) headView.findViewById(R.id.detail_teacher_name);
        coursePointText = (TextView) headView.findViewById(R.id.course_point_text);
        courseNameText = (TextView) headView.findViewById(R.id.detail_course_name);
        addressText = (TextView) headView.findViewById(R.id.detail_address_name);
        nodeText = (TextView) headView.findViewById(R.id.detail_node_name);
        studentNumText = (TextView) headView.findViewById(R.id.detail_students_name);


        assessNumText = (TextView) headView.findViewById(R.id.detail_assess_text);
        assessBtn = (TextView) headView.findViewById(R.id.detail_assess_btn);
        assessBtn.setOnClickListener(listener);

        signBtn = (ImageView) headView.findViewById(R.id.sign_btn);
        // The sign button stays hidden until reply 7 parses completely.
        signBtn.setVisibility(View.GONE);
        signBtn.setOnClickListener(listener);
        showBtn = (TextView) headView.findViewById(R.id.show_btn);
        // The attendance button becomes visible only if reply 7 reports show as true.
        showBtn.setVisibility(View.GONE);
        showBtn.setOnClickListener(listener);
        likesText = (TextView) headView.findViewById(R.id.detail_like_text);

        likeBtn = (TextView) headView.findViewById(R.id.detail_like_btn);
        likeBtn.setOnClickListener(listener);

        // The delete button is in the activity layout rather than the list header, so it is looked
        // up on the activity.
        deleteBtn = (TextView) findViewById(R.id.delete_course_btn);
        findViewById(R.id.detail_students_lay).setOnClickListener(listener);

        ((TextView) findViewById(R.id.tv_common_title)).setText("课程详情");
    }

    /**
     * Insertion order fixes the positions (0, then 1) that the popup's item listener checks.
     */
    private void initlist() {
        titlePopup.addAction(new ActionItem(this, "课堂答题", R.drawable.toright_blue_icon));
        titlePopup.addAction(new ActionItem(this, "课后习题", R.drawable.toright_blue_icon));
    }

    /**
     * Runs in onCreate and again after every reply 8. Each run re-reads the Intent, rewrites the
     * header texts and resets the delete button and click listeners; when subjectCode is set it
     * also builds a new TitlePopup.
     */
    private void initData() {
        int position = getIntent().getIntExtra("position", 0);
        // Integer.valueOf throws NumberFormatException when the extra is missing or not numeric,
        // so the caller must pass the week as a digit string.
        currentWeek = Integer.valueOf(getIntent().getStringExtra("currentWeek"));
        course = (CourseBean) getIntent().getSerializableExtra("course");

        // The position indexes an 8-column grid. For example, 19 gives node 19 / 8 + 1 = 3 and
        // weekDay 19 % 8 = 3. Position 0 leaves node and weekDay unchanged.
        if (position > 0) {
            node = (position / 8) + 1;
            weekDay = position % 8;
        }

        courseNameText.setText(course.subjectName);
        teacherNameText.setText(getResources().getString(R.string.teacher) + course.teacherName);
        addressText.setText(getResources().getString(R.string.course_address) + course.address);
        nodeText.setText(getResources().getString(R.string.node) + course.node);

        //如果是课程表的话，才有删除的功能
        CommonTool.showLog("course.subjectSource --- " + course.subjectSource);
        // Only a subjectSource of "1" shows the delete button; any other value, or an empty one,
        // hides it and removes its listener.
        if (StringTool.isNotNull(course.subjectSource) && course.subjectSource.equals("1")) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(listener);
        } else {
            deleteBtn.setVisibility(View.GONE);
            deleteBtn.setOnClickListener(null);
        }

        // Without a subjectCode, the assess and like buttons lose their listeners and taps do
        // nothing.
        if (!StringTool.isNotNull(course.subjectCode)) {
            assessBtn.setOnClickListener(null);
            likeBtn.setOnClickListener(null);
        }


        // The adapter is created once over listBeans with mode 1. When reply 8 triggers a later
        // call, only a redraw is needed to show the refilled list.
        if (adapter == null) {
            adapter = new TeacherCoursewareAdapter(CourseDetailActivity.this, listBeans, 1);
            coursewareListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The question icon in the title bar and its popup appear only for courses that have a
        // subjectCode.
        if (StringTool.isNotNull(course.subjectCode)) {
            iv_question = (ImageView) findViewById(R.id.right_img);
            iv_question.setVisibility(View.VISIBLE);
            iv_question.setClickable(true);
            iv_question.setImageResource(R.drawable.add_icon);
            iv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // titlePopup is assigned a few lines below, before any click can arrive.
                    titlePopup.show(view);
                }
            });
            titlePopup = new TitlePopup(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    // Position 0 opens the answer list keyed by week, subject, weekday and node.
                    // Position 1 opens the exercise screen and passes course.weekDay under the key
                    // "week".
                    if (position == 0) {
                        Intent intent = new Intent(CourseDetailActivity.this, AnswerListActivity.class);
                        intent.putExtra("studyWeek", course.studyWeek);
                        intent.putExtra("subjectCode", course.subjectCode);
                        intent.putExtra("weekDay", course.weekDay);
                        intent.putExtra("node", course.node);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(CourseDetailActivity.this, PostExerciseActivity.class);
                        intent.putExtra("node", course.node);
                        intent.putExtra("subjectName", course.subjectName);
                        intent.putExtra("address", course.address);
                        intent.putExtra("studyWeek", course.studyWeek);
                        intent.putExtra("subjectCode", course.subjectCode);
                        intent.putExtra("teacherName", course.teacherName);
                        intent.putExtra("week", course.weekDay);
                        startActivity(intent);
                    }
                }
            });
            initlist();
        }
    }

    /**
     * Holds the guide bitmap returned in onCreate.
     */
    private Bitmap bmp = null;

    /**
     * 置顶按钮监听
     *
     * @param v
     */
    public void titlebuttonclick(View v) {
        // The title-bar back view behaves like the back key in onKeyDown.
        if (v.getId() == R.id.left_view) {
            if (from.equals("")) {
                finish();
            } else {
                Intent intent = new Intent(this, CourseTableActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Created once in initData. refresh, onItemClick and reply 8 rely on it being non-null.
     */
    private TeacherCoursewareAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 belongs to the comment screen opened by the assess button. A RESULT_OK
        // from it reloads all three requests so the comment count updates.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // 重新刷新
            getData();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < 4; i++) {
        }
    }


    /**
     * Sends requests 7, 8 and 9 through netConnect. Each reply reaches handler.handleMsg with its
     * number, and the progress shown here is closed in handleFirst.
     */
    public void getData() {

        showProgress();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("subjectCode", course.subjectCode);
        map.put("studyWeek", String.valueOf(currentWeek));
        map.put("node", String.valueOf(node));
        map.put("weekDay", String.valueOf(weekDay));
        JSONObject obj = new JSONObject(map);
        // The JSON text is appended to the path as the params query value.
        String params = "?params=" + obj.toString();
        NetParam np = new NetParam(this, "/rollcallapi/isStartSign" + params, handler, 7);
        netConnect.addNet(np);


        // The same map is reused. These puts write the same values again, so request 8 carries the
        // same parameters as request 7.
        map.put("token", GlobalParams.getUserPassword());
        map.put("subjectCode", course.subjectCode);
        map.put("studyWeek", String.valueOf(currentWeek));
        map.put("node", String.valueOf(node));
        map.put("weekDay", String.valueOf(weekDay));
        JSONObject obj1 = new JSONObject(map);
        String params1 = "?params=" + obj1.toString();
        NetParam np1 = new NetParam(this, "/coursewareapi/queryCourseDetailInfoByParams" + params1, handler, 8);
        netConnect.addNet(np1);


        map.put("token", GlobalParams.getUserPassword());
        map.put("subjectCode", course.subjectCode);
        // "week" is added on top of the keys already in the map, so request 9 carries both
        // studyWeek and week with the same number.
        map.put("week", String.valueOf(currentWeek));
        map.put("node", String.valueOf(node));
        map.put("weekDay", String.valueOf(weekDay));
        JSONObject obj2 = new JSONObject(map);
        String params2 = "?params=" + obj2.toString();
        NetParam np2 = new NetParam(this, "/apptabletimeapi/showInfo" + params2, handler, 9);
        netConnect.addNet(np2);
    }

    /**
     * Sends request 5 with only the token and subjectCode. Reply 5 updates the like count and the
     * button image.
     */
    public void zan() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("subjectCode", course.subjectCode);

        JSONObject obj = new JSONObject(map);
        String params = "?params=" + obj.toString();
        NetParam np = new NetParam(this, "/apptabletimeapi/prize" + params, handler, 5);
        netConnect.addNet(np);
    }

    /**
     * Unlike getData, this passes the map to NetParam directly as request 11. Reply 11 either
     * marks the slot as signed or calls signAction.
     */
    public void isStartSign() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("subjectCode", course.subjectCode);
        map.put("studyWeek", String.valueOf(currentWeek));
        map.put("node", String.valueOf(node));
        map.put("weekDay", String.valueOf(weekDay));
        NetParam np = new NetParam(this, "/rollcallapi/isStartSign", map, handler, 11);
        netConnect.addNet(np);
    }


    /**
     * 课程签到
     */
    public void signAction() {
        // Sends request 10 with the current coordinates. The location client has only just been
        // started, so if no fix has arrived yet both values are sent as 0.0.
        getCurrentNetType(getApplicationContext());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("signId", signId);
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        NetParam np = new NetParam(this, "/rollcallapi/startSign", map, handler, 10);
        netConnect.addNet(np);
    }


    /**
     * Changes the shared course bean in place, setting opType "0" and the current week, then sends
     * the whole bean as timeTables in request 6. On success, reply 6 sets RESULT_OK and finishes.
     */
    public void deleteCource() {
        showProgress();

        course.opType = "0";
        course.studyWeek = "" + currentWeek;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("timeTables", course);
        NetParam np = new NetParam(this, "/apptabletimeapi/operTimeTable", map, handler, 6);
        netConnect.addNet(np);
    }


    //百度定位客户端及签到的经纬度
    private LocationClient mLocationClient;
    /**
     * latitude and longitude are written by onLocationChanged in the bd09ll coordinate system.
     * Requests 10 and 12 read them.
     */
    private double latitude;
    private double longitude;

    /**
     * Does nothing when GPS is off. The client and its listener are created once and reused, and
     * start is skipped while the client is already running.
     */
    public void getBaiduLoaction() {
        boolean isOpenGps = CommonTool.isOPenGPS(this);
        CommonTool.showLog("isOpenGps -------------- " + isOpenGps);
        if (isOpenGps) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(this);
                mLocationClient.registerLocationListener(new BDLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        onLocationChanged(location);
                    }

                });

                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                option.setOpenGps(true);//使用gps
                // With a 1000 ms scan span, fixes keep arriving about once a second until onStop,
                // or onLocationChanged after pointNum is reached, stops the client.
                option.setScanSpan(1000);//每1000ms发起一次定位请求
                option.setCoorType("bd09ll");//设置返回的定位结果坐标系
                option.setPriority(1);//gps优先
                option.setIsNeedAddress(true);
                option.setNeedDeviceDirect(true);
                option.disableCache(false);
                mLocationClient.setLocOption(option);
            }
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    /**
     * Records each fix. Once pointNum is known, every fix sends the growing list through
     * signAction1 until the list reaches pointNum entries. For example, with pointNum "3", fixes 1
     * and 2 send lists of 1 and 2 entries, and fix 3 fills lotAndlatList1, sends it and stops the
     * client.
     */
    public void onLocationChanged(BDLocation amapLocation) {
        if (amapLocation != null) {
            CommonTool.showLog("latitude1 ------" + amapLocation.getLatitude() + " longitude ------- " + amapLocation.getLongitude());
            longitude = amapLocation.getLongitude();
            latitude = amapLocation.getLatitude();

            CommonTool.showLog("pointNum ------" + pointNum);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("longitude", "" + longitude);
            map.put("latitude", "" + latitude);
            lotAndlatList.add(map);
            // An empty pointNum means no successful reply 10 yet, or a finished reply 12; fixes
            // are then only stored.
            if (!pointNum.equals("")) {

                if (lotAndlatList != null) {
                    // Integer.valueOf throws NumberFormatException if the server sent a
                    // non-numeric pointNum.
                    if (lotAndlatList.size() < Integer.valueOf(pointNum)) {
                        signAction1(lotAndlatList);
                    } else {
                        // Every i with i >= size - pointNum appends one more copy of the latest
                        // fix, not an entry taken from lotAndlatList. Example: pointNum 3 and size
                        // 3 give size - pointNum = 0, so i = 0, 1 and 2 add three copies. Size 4
                        // adds two copies (i = 1 and 2).
                        for (int i = 0; i < Integer.valueOf(pointNum); i++) {
                            if (i >= lotAndlatList.size() - Integer.valueOf(pointNum)) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("longitude", "" + longitude);
                                map1.put("latitude", "" + latitude);
                                lotAndlatList1.add(map1);
                            }
                        }
                        // The list is sent only when its size matches exactly, so it must equal
                        // pointNum after this pass for request 12 to go out.
                        if (lotAndlatList1.size() == Integer.valueOf(pointNum)) {
                            signAction1(lotAndlatList1);
                        }
                        // Stopping here ends the repeating fixes once enough points are reached.
                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }
                }
            }

            CommonTool.showLog("lotAndlatList ------" + lotAndlatList.toString());
            CommonTool.showLog("lotAndlatList1 ------" + lotAndlatList1.toString());
        }
    }




    /*
	 * 签到完成再次传递坐标列表及设备信息到后台
	 */
    public void signAction1(ArrayList<HashMap<String, String>> lotAndlatList) {
        // Sends request 12 with the given coordinate list, the device model, the OS release and a
        // network label. getCurrentNetType runs first so netType is current.
        getCurrentNetType(getApplicationContext());

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("signId", signId);
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        map.put("lotAndlatList", lotAndlatList);
        map.put("phoneModel", android.os.Build.MODEL);
        map.put("systemVersion", android.os.Build.VERSION.RELEASE);
        // When netType is "null" or an unlisted value, the networkInfo key is left out.
        if (!netType.equals("null")) {
            if (netType.equals("wifi")) {
                map.put("networkInfo", "wifi");
            } else if (netType.equals("2g")) {
                map.put("networkInfo", "2G网络");
            } else if (netType.equals("3g")) {
                map.put("networkInfo", "3G网络");
            } else if (netType.equals("4g")) {
                map.put("networkInfo", "4G网格");
            }
        }

        NetParam np = new NetParam(this, "/rollcallapi/startSignSecond", map, handler, 12);
        netConnect.addNet(np);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client may not exist if sign-in was never tried, hence the null check.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops network event callbacks while the activity is not in the foreground.
        NetReceiver.ehList.remove(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        CommonTool.showLog("position ----------" + position);

        // Position 0 is the list header, which has no attachment.
        if (position < 1) {
            return;
        }
        // Subtracting one turns the list position into an index into the adapter's attachments.
        final AttachmentBean bean = adapter.getItem(position - 1);
        // A file already present under evmeNia on external storage is not downloaded again.
        boolean isExit = CommonTool.fileIsExists(Environment.getExternalStorageDirectory() + "/evmeNia/" + bean.courseAttachName);
        if (!isExit) {

            if (!isDownload) {
                dialog.initMessageDialog("是否下载课件？", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // The progress views belong to the tapped row and are stored in fields so
                        // that progresshandler updates that row.
                        progressRelay = (RelativeLayout) view.findViewById(R.id.down_progress_lay);
                        if (progressRelay != null) {
                            progressRelay.setVisibility(View.VISIBLE);
                            progressBar = (ProgressBar) view.findViewById(R.id.down_progress_bar);
                            progressText = (TextView) view.findViewById(R.id.progress_num_text);

                            // A bean with no name or type does nothing after the prompt, and the
                            // row's progress layout stays visible.
                            if (bean != null && bean.courseAttachName != null && bean.courseAttachType != null) {
                                if (isInDownloadDir(bean.courseAttachName)) {
                                    // The leading slash joins the name to the "/evmeNia"
                                    // directory passed to CommonTool.downloadFile.
                                    String fileName = "/" + bean.courseAttachName;
                                    downloadFile(fileName, progressBar, progressText, bean.courseAttachId);
                                } else {
                                    // A name that does not resolve inside evmeNia is not
                                    // downloaded, and the progress layout is hidden again.
                                    progressRelay.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // The dialog is as wide as the display and 0.7 times as tall as that width; for
                // example, 1080 pixels wide gives 756 pixels high.
                lp.width = display.getWidth(); //设置宽度
                lp.height = (int) (display.getWidth() * 0.7); //设置高度
                dialog.getWindow().setAttributes(lp);
                dialog.show();
            } else {
                UiTool.showToast(CourseDetailActivity.this, "正在下载请稍候！");
            }
        } else {
            UiTool.showToast(CourseDetailActivity.this, "该文件已经存在,文件保存路径为手机存储空间根路径下的bajSchool文件夹下");
        }

    }

    private RelativeLayout progressRelay;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * getCanonicalFile can throw IOException, and that case returns false so no download starts.
     */
    private boolean isInDownloadDir(String name) {
        try {
            File base = new File(Environment.getExternalStorageDirectory(), "evmeNia").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Paths are compared after canonicalisation, so a name with ".." or one that resolves
            // outside evmeNia returns false. Appending the separator keeps a sibling such as
            // "evmeNia2" from passing the prefix test, and also rejects evmeNia itself.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sets isDownload before the transfer starts, so a second tap is refused until message 2 or 3
     * clears it. The token and courseAttachId are sent as JSON in the params query of a GET to
     * Constant.HTTP_URL plus the download path.
     */
    public void downloadFile(String fileName, ProgressBar progressBar, TextView progressText, String courseAttachId) {
        isDownload = true;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("courseAttachId", courseAttachId);
        JSONObject obj = new JSONObject(map);
        String path = Constant.HTTP_URL + "/coursewareapi/downLoadAttach";
        String params = "?params=" + obj.toString();
        //params拼在get请求参数的最后面
        String urlpath = path + params;
        CommonTool.downloadFile(urlpath, "/evmeNia", fileName, progresshandler);
    }

    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * looper and can touch views. what 0 sets the bar maximum, 1 updates progress, 2 reports
     * completion and 3 reports failure.
     */
    public Handler progresshandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A message handled while the handling thread is interrupted is dropped.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Bundle data0 = msg.getData();
                    if (data0 != null) {
                        // The total length becomes the bar maximum, so later progress values are
                        // raw byte counts.
                        int Length = data0.getInt("FileLength");
                        progressBar.setMax(Length);
                    }
                    break;
                case 1:
                    Bundle data = msg.getData();
                    if (data != null) {
                        int FileLength = data.getInt("FileLength");
                        int DownedFileLength = data.getInt("DownedFileLength");

                        progressBar.setProgress(DownedFileLength);

                        // The percentage is computed in long. Example: 512000 of 2048000 bytes
                        // gives 25. A FileLength of 0 throws ArithmeticException.
                        int i = (int) (DownedFileLength * 100L / FileLength);
                        progressText.setText(i + "%");
                    }

                    break;
                case 2:
                    // Completion clears the flag so another attachment can be downloaded.
                    isDownload = false;
                    UiTool.showToast(getApplicationContext(), "下载完成,文件保存路径为手机存储空间根路径下的bajSchool文件夹");
                    if (progressRelay != null) {
                        progressRelay.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // Failure clears the flag too, so the user can tap again to retry.
                    isDownload = false;
                    UiTool.showToast(getApplicationContext(), "下载失败，请检查网络！");
                    if (progressRelay != null) {
                        progressRelay.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        if (bmp != null && bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * 功能按钮监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        // Dispatches on view id for the buttons registered in initView and initData.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.detail_students_lay) {
                Intent intent = new Intent(CourseDetailActivity.this, StudentListActivity.class);
                // currentWeek, node and weekDay are passed as int extras, while this activity
                // received the week as a string.
                intent.putExtra("week", currentWeek);
                intent.putExtra("node", node);
                intent.putExtra("weekDay", weekDay);
                intent.putExtra("subjectCode", course.subjectCode);
                startActivity(intent);
            } else if (v.getId() == R.id.delete_course_btn) {
                deleteCource();
            } else if (v.getId() == R.id.detail_like_btn) {
                if (!iszan) {
                    UiTool.showToast(CourseDetailActivity.this, "您已经点过赞了");
                } else {
                    zan();
                }
            } else if (v.getId() == R.id.detail_assess_btn) {
                Intent intent = new Intent(CourseDetailActivity.this, CommentActivity.class);
                intent.putExtra("subjectCode", course.subjectCode);
                // Started for a result with request code 0, which onActivityResult matches in
                // order to reload.
                startActivityForResult(intent, 0);
            } else if (v.getId() == R.id.sign_btn) {
                //签到
                if (isStartSign) {
                    // With GPS on, location starts and request 11 goes out at the same time; the
                    // reply chain then reaches request 10 with whatever fix has arrived by then.
                    boolean isOPenGPS = CommonTool.isOPenGPS(CourseDetailActivity.this);
                    if (isOPenGPS) {
                        getBaiduLoaction();
                        isStartSign();
                    } else {
                        // The field now points at this new dialog, so later download prompts and
                        // reply 10 use it.
                        dialog = new CourseDialog(CourseDetailActivity.this, R.style.dialog);
                        dialog.initMessageDialog("检测到GPS未开启，为了确保签到成功是否开启定位？", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                CommonTool.openGps(CourseDetailActivity.this);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        WindowManager windowManager = getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = display.getWidth(); //设置宽度
                        // Unlike the download prompt, this dialog's height is 0.4 times the
                        // display height.
                        lp.height = (int) (display.getHeight() * 0.4); //设置高度
                        dialog.getWindow().setAttributes(lp);
                        dialog.show();
                    }
                } else {
                    UiTool.showToast(CourseDetailActivity.this, showMsg);
                }
            } else if (v.getId() == R.id.show_btn) {
                // The attendance screen class is looked up by the key "uikey_Attendance". A null
                // result ignores the tap; otherwise this activity finishes after starting it.
                Class<?> attendClass = UiTool.getUiClass(CourseDetailActivity.this, "uikey_Attendance");
                if (attendClass == null) {
                    return;
                }
                Intent intent = new Intent(CourseDetailActivity.this, attendClass);
                intent.putExtra("subjectCode", course.subjectCode);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments the page and re-sends the same three requests.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * Clears the list and redraws it before the header spinner starts. handleFirst ends the
     * spinner when a reply arrives.
     */
    public void refresh() {
        pageIndex = 1;
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    /**
     * 课程详情数据
     */
    public BaseHandler handler = new BaseHandler(CourseDetailActivity.this, false) {

        @Override
        public void handleMsg(int num, String value) {

            JSONObject obj = null;
            switch (num) {
                case 1:
                    try {
                        obj = new JSONObject(value);
                        studentNumText.setText("已有" + obj.getString("studentNum") + "位同学参加");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        obj = new JSONObject(value);
                        likesText.setText(obj.getString("prizeNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        obj = new JSONObject(value);
                        // A validate of false means the user already liked the course, so the
                        // pressed image is shown.
                        iszan = obj.getBoolean("validate");//是否可以点赞
                        if (!iszan) {
                            likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_press);
                        } else {
                            likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_unpress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        obj = new JSONObject(value);
                        assessNumText.setText(obj.getString("discussNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        obj = new JSONObject(value);
                        boolean isSuccess = obj.getBoolean("isSuccess");
                        // The like count is refreshed even when isSuccess is false.
                        likesText.setText(obj.getString("prizeNum"));
                        if (isSuccess) {
                            UiTool.showToast(CourseDetailActivity.this, "点赞成功");
                            likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_press);
                        } else {
                            UiTool.showToast(CourseDetailActivity.this, "点赞失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        obj = new JSONObject(value);
                        boolean isSuccess = obj.getBoolean("isSuccess");

                        if (isSuccess) {
                            UiTool.showToast(CourseDetailActivity.this, "删除成功");
                            // RESULT_OK tells the caller that the timetable changed.
                            setResult(RESULT_OK, null);
                            finish();
                        } else {
                            UiTool.showToast(CourseDetailActivity.this, "删除失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 7://是否开始签到
                    try {
                        obj = new JSONObject(value);
                        // A missing key throws before the sign button is made visible, which
                        // leaves it hidden.
                        isStartSign = obj.getBoolean("isStartSign");
                        signId = obj.getString("signId");
                        isShow = obj.getBoolean("show");
                        showMsg = obj.getString("message");
                        signBtn.setVisibility(View.VISIBLE);
                        showBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 8://课程详情数据
                    // The attachment list is replaced only when coursePoint is non-empty;
                    // otherwise the placeholder text is shown and the list is left as it was.
                    teacherBean = (TeacherCourseInfoBean) JsonTool.paraseObject(value, new TypeToken<TeacherCourseInfoBean>() {
                    }.getType());

                    if (teacherBean != null && StringTool.isNotNull(teacherBean.coursePoint)) {

                        listBeans.clear();
                        listBeans.addAll(teacherBean.attachList);
                        coursePointText.setText(teacherBean.coursePoint);
                    } else {
                        coursePointText.setText("暂无数据");
                    }

                    // initData runs again so the adapter redraws with the refilled listBeans.
                    initData();
                    break;

                case 9:
                    try {
                        obj = new JSONObject(value);
                        likesText.setText(obj.getString("prizeNum"));

                        studentNumText.setText("已有" + obj.getString("studentNum") + "位同学参加");
                        iszan = obj.getBoolean("validate");//是否可以点赞
                        if (!iszan) {
                            likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_press);
                        } else {
                            likeBtn.setBackgroundResource(R.drawable.coursetable_ico_sq_zan_unpress);
                        }
                        assessNumText.setText(obj.getString("discussNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                /**
                 * 签到结果
                 */
                case 10:
                    try {
                        // Clearing the fixes here makes the pointNum count start from the sign
                        // attempt.
                        lotAndlatList.clear();//清空列表信息
                        obj = new JSONObject(value);
                        boolean success = obj.getBoolean("isSuccess");
                        if (success) {
                            UiTool.showToast(CourseDetailActivity.this, "签到成功");
                            // A non-empty pointNum turns later location fixes into request 12
                            // calls.
                            pointNum = obj.getString("pointNum");
                            signId = obj.getString("signId");
                            signBtn.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_yiqiandao));
                        } else {
                            showMsg = obj.getString("message");
                            UiTool.showToast(CourseDetailActivity.this, showMsg);
                            signBtn.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_qiandaoshibai));


                            // mLocationClient exists because request 10 is reached only through
                            // the GPS-on branch that called getBaiduLoaction.
                            if (!mLocationClient.isStarted()) {
                                mLocationClient.start();
                            }
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 11:
                    try {
                        obj = new JSONObject(value);
                        boolean isstartSign1 = obj.getBoolean("isStartSign");
                        String msg1 = obj.getString("message");
                        // isStartSign false here means the slot is already signed; otherwise the
                        // first sign request goes out.
                        if (!isstartSign1) {
                            signBtn.setImageDrawable(getResources().getDrawable(R.drawable.coursetable_icon_yiqiandao));
                            UiTool.showToast(CourseDetailActivity.this, msg1);
                        } else {
                            signAction();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 12:
                    try {
                        obj = new JSONObject(value);
                        boolean success = obj.getBoolean("isSuccess");
                        if (success) {
                            pointNum = "";//签到结束后需要清空pointNum
                            String msg = obj.getString("message");
                            // A blank message falls back to a fixed toast text.
                            if (!StringTool.isNotNull(msg)) {
                                UiTool.showToast(CourseDetailActivity.this, "发起点到失败");
                            } else {
                                UiTool.showToast(CourseDetailActivity.this, msg);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            closeProgress();
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }

    };

    /**
     * Every network state falls through to default, so no action is taken.
     */
    @Override
    public void netState(NetReceiver.NetState state) {
        switch (state) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so a held key does not repeat navigation. The
        // event is consumed in both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (from.equals("")) {
                finish();
            } else {
                Intent intent = new Intent(this, CourseTableActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 获取当前网络类型
    public String getCurrentNetType(Context context) {

        // Reads the active network. Its result is stored in netType, and callers rely on that
        // field rather than the return value.
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conMan.getActiveNetworkInfo();

        // No active network gives the text "null", which signAction1 checks to leave out
        // networkInfo.
        if (info == null) {
            netType = "null";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else {
            // A mobile subtype outside the LTE, 2G and 3G sets, or a network that is neither wifi
            // nor mobile, leaves netType at its previous value.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                // 4G
                if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4g";
                } else
                    //2G
                    if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                            || subType == TelephonyManager.NETWORK_TYPE_EDGE
                            || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                        netType = "2g";
                    } else
                        //3G
                        if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                                || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                                || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                            netType = "3g";
                        }
            }
        }
        // Returns the same value that was stored in netType.
        return netType;
    }
}
