/*
 * Lists the courses available for one timetable slot and lets the student add one of them. The
 * slot index from the intent is split into a lesson node and a weekday, and then one request is
 * sent. When type is 0 it asks for the student's own courses; otherwise it asks for the courses of
 * the given specialCode. Both replies reach the shared handler and are appended to courseData,
 * which the adapter shows. Adding goes through addClass, called by the adapter, and success marks
 * the result RESULT_OK for the caller.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.CourseAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseListActivity extends BaseActivity implements CourseAdapter.AddClassIf {
    private ArrayList<CourseBean> courseData = new ArrayList<CourseBean>();
    private int type = 0;// 0个人课程 1其他课程

    private ListView courseList;
    private TextView titleText;
    private LinearLayout rightView;
    private Button addCourseBtn;
    private CourseAdapter adapter;

    /**
     * Slot index in the caller's grid, read from the intent; a value of 0 leaves node and weekDay
     * at 0.
     */
    private int position = 0;
    private String week;
    private TextView otherText;
    /**
     * Lesson node and weekday decoded from position in onCreate and sent with each query.
     */
    private int node;
    private int weekDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        CommonTool.showLog("position=" + position);
        week = getIntent().getStringExtra("week");

        String specialCode = getIntent().getStringExtra("specialCode");

        // The grid is treated as eight columns wide: node is the row counted from 1 and weekDay
        // the column. For position 19, node = 19 / 8 + 1 = 3 and weekDay = 19 % 8 = 3; for
        // position 16, node is 3 and weekDay is 0.
        if (position > 0) {
            node = position / 8 + 1;
            weekDay = position % 8;
        }
        CommonTool.showLog("type --- " + type + " position -- " + position + " special ---- " + specialCode);
        // initData, reached from the response, fills courseList, which initView assigns below.
        if (type == 0) {
            getMySpecialData(week, node, weekDay);
        } else {
            getOtherSpecialData(week, node, weekDay, specialCode);
        }


        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Appends rather than replaces, so courseData keeps every response it has received. The
     * adapter is built once around courseData itself, so later calls only need to notify it of the
     * change.
     */
    private void initData(ArrayList<CourseBean> courses) {
        courseData.addAll(courses);
        if (adapter == null) {
            adapter = new CourseAdapter(this, courseData, this);
            courseList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void initView() {
        courseList = (ListView) findViewById(R.id.course_list);

        otherText = (TextView) findViewById(R.id.search_other_course_btn);
        otherText.setOnClickListener(listener);

        rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("专业课程列表");


        addCourseBtn = (Button) findViewById(R.id.add_course_btn);
        addCourseBtn.setOnClickListener(listener);

    }

    public void titlebuttonclick(View view) {
        switch (view.getId()) {
            case R.id.left_view:// 左面按钮
                CourseListActivity.this.finish();
                break;
        }
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The manual-add screen is started for a result so that onActivityResult can pass its
            // success on; request code 0 is not checked there.
            if (view.getId() == R.id.add_course_btn) {
                Intent intent = new Intent(CourseListActivity.this, AddCourseActivity.class);
                startActivityForResult(intent, 0);
            } else if (view.getId() == R.id.search_other_course_btn) {
                Intent intent = new Intent(CourseListActivity.this, OtherCourseActivity.class);
                // The course list reopened from there answers the timetable in this screen's place.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                // Passing the raw slot index and week lets the course list reopened from the next
                // screen decode the same slot.
                intent.putExtra("position", position);
                intent.putExtra("week", week);
                startActivity(intent);
                CourseListActivity.this.finish();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A course typed in by hand answers the timetable as one added from this list does.
        if (resultCode == RESULT_OK) {
            CourseListActivity.this.setResult(RESULT_OK, null);
        }
    }

    /**
     * Routes replies by the request code given to each NetParam: 1 from getMySpecialData, 2 from
     * getOtherSpecialData, 3 from addClass.
     */
    public BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleFirst() {
            // Closes the progress dialog that each request method opens.
            closeProgress();
        }

        @Override
        public void handleMsg(int requestCode, String result) {
            switch (requestCode) {
                case 1:
                    ArrayList<CourseBean> bean = (ArrayList<CourseBean>) JsonTool.paraseObject(result,
                            new TypeToken<ArrayList<CourseBean>>() {
                            }.getType());

                    initData(bean);
                    break;
                case 2:
                    ArrayList<CourseBean> otherBean = (ArrayList<CourseBean>) JsonTool.paraseObject(result,
                            new TypeToken<ArrayList<CourseBean>>() {
                            }.getType());

                    initData(otherBean);
                    break;
                // The result is set without finishing, so the list stays open and the caller
                // receives RESULT_OK only once this screen closes.
                case 3:
                    UiTool.showToast(CourseListActivity.this, "添加成功");
                    CourseListActivity.this.setResult(RESULT_OK, null);
                    break;
            }
        }
    };


    /**
     * Builds the query from the token and the decoded slot, serialises it as JSON and appends it
     * as the params query value; request code 1 sends the parsed list to initData. String.valueOf
     * turns a null week into the text null.
     */
    public void getMySpecialData(String week, int node, int weekDay) {
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());  // 用户登录token
        params.put("week", String.valueOf(week));
        params.put("node", String.valueOf(node));
        params.put("weekDay", String.valueOf(weekDay));

        JSONObject js = new JSONObject(params);
        String requestParams = "?params=" + js.toString();
        NetParam netCallBack = new NetParam(CourseListActivity.this, "/apptabletimeapi/queryPersonalTimeTableBySpecial" + requestParams, handler, 1);
        netConnect.addNet(netCallBack);

    }

    /**
     * Same query shape as getMySpecialData plus specialCode, sent to the special-wide timetable
     * endpoint under request code 2. Here week is put in as given, without String.valueOf.
     */
    public void getOtherSpecialData(String week, int node, int weekDay, String specialCode) {
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());  // 用户登录token
        params.put("week", week);
        params.put("node", String.valueOf(node));
        params.put("weekDay", String.valueOf(weekDay));
        params.put("specialCode", specialCode);

        JSONObject js = new JSONObject(params);
        String requestParams = "?params=" + js.toString();
        NetParam netCallBack = new NetParam(CourseListActivity.this, "/apptabletimeapi/queryTimeTableBySpecial" + requestParams, handler, 2);
        netConnect.addNet(netCallBack);

    }


    /**
     * Called by the adapter with the tapped row's index, which must lie within courseData. The
     * chosen bean itself is changed in place: opType and subjectSource are set to 1 and studyWeek
     * to the current week. It is then sent as timeTables with the token, and the reply arrives as
     * request code 3.
     */
    @Override
    public void addClass(int position) {
        showProgress();

        courseData.get(position).opType = "1";
        courseData.get(position).subjectSource = "1";
        courseData.get(position).studyWeek = week;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());  // 用户登录token
        params.put("timeTables", courseData.get(position));
        NetParam netCallBack = new NetParam(this, "/apptabletimeapi/operTimeTable", params, handler, 3);
        netConnect.addNet(netCallBack);


    }
}
