/*
 * Shows the students of one teaching class at a given week, node and weekday, sorted by the pinyin
 * of their names, with a side bar for jumping to a letter. onCreate must call initView, setHandler
 * and getData in that order. The handler uses the parser and comparator that initView creates, and
 * getData hands the handler's current value to NetParam when it builds the request. Each reply
 * replaces studentData, tags every student with a sort letter and rebuilds the adapter.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.StudentBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.StudentAdapter;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.coursetable.utils.PinyinStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudentListActivity extends BaseActivity {

    private StudentAdapter adapter;
    private ListView studentList;
    private LinearLayout rightView;
    private TextView nameDialog;
    private SideBar sideBar;
    private CharacterParser characterParser;
    private int currentPosition = -1;
    public PinyinStudentBeanComparator pinyinComparator;

    /**
     * Slot coordinates read as int extras and sent as text, together with subjectCode, to select
     * the class session.
     */
    private int week;
    private int node;
    private int weekDay;
    private String subjectCode;

    private ArrayList<StudentBean> studentData = new ArrayList<StudentBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_student_list);

        week = getIntent().getIntExtra("week", 0);
        node = getIntent().getIntExtra("node", 0);
        weekDay = getIntent().getIntExtra("weekDay", 0);
        subjectCode = getIntent().getStringExtra("subjectCode");


        initView();
        setHandler();
        getData();
    }

    public void setHandler() {
        // Assigns the handler field rather than declaring a new one, so it must be set before
        // getData builds its request.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int requestCode, String result) {

                switch (requestCode) {
                    case 1:
                        ArrayList<StudentBean> bean = (ArrayList<StudentBean>) JsonTool.paraseObject(result,
                                new TypeToken<ArrayList<StudentBean>>() {
                                }.getType());
                        // Clearing first means a repeated reply replaces the list instead of
                        // adding to it.
                        studentData.clear();
                        for (StudentBean bean1 : bean) {
                            // The sort letter is the first pinyin character in upper case: a name
                            // whose pinyin starts with zhang gets Z, while any first character
                            // outside A to Z gives #.
                            String pinyin = characterParser.getSelling(bean1.USER_ZHNAME);
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                bean1.sortLetters = sortString.toUpperCase();
                            } else {
                                bean1.sortLetters = "#";
                            }
                            studentData.add(bean1);
                        }

                        initData();
                        break;

                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
        };
    }

    private void initData() {


        // Sorting happens before a fresh adapter is built over studentData, so rows appear in
        // comparator order.
        Collections.sort(studentData, pinyinComparator);
        adapter = new StudentAdapter(this, studentData);
        studentList.setAdapter(adapter);

        // The listener is set again on every load, replacing the previous one.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 leaves the list where it is; any other position is scrolled to.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    studentList.setSelection(position);
                }
            }
        });

    }

    /**
     * Sends token, subjectCode and slot as a JSON params query; request code 1 matches the
     * handler's only case.
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());  // 用户登录token
        params.put("subjectCode", subjectCode);   // 教学班编码
        params.put("week", String.valueOf(week));
        params.put("node", String.valueOf(node));
        params.put("weekDay", String.valueOf(weekDay));

        JSONObject js = new JSONObject(params);
        String requestParams = "?params=" + js.toString();
        NetParam netCallBack = new NetParam(this, "/apptabletimeapi/getTimeTableStudents" + requestParams, handler, 1);
        netConnect.addNet(netCallBack);
    }

    private void initView() {
        studentList = (ListView) findViewById(R.id.student_list);
        rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.GONE);
        TextView centreText = (TextView) findViewById(R.id.tv_common_title);
        centreText.setText("学生列表");


        sideBar = (SideBar) findViewById(R.id.sidrbar);
        nameDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(nameDialog);

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinStudentBeanComparator();


    }

    public void titlebuttonclick(View view) {
        switch (view.getId()) {
            case R.id.left_view:// 左面按钮
                StudentListActivity.this.finish();
                break;
        }
    }

}
