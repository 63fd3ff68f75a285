/*
 * Lists a teacher's exercises page by page and opens a detail screen for the tapped one. The
 * filters (study week, subject code, week day, node) come from the "course" intent extra, or, when
 * no course is passed, from a search dialog whose choices are read back from the "searchConfig"
 * preferences. refresh() resets to page 1 and the footer pull moves to the next page, and both
 * call getData. The shared handler appends parsed rows for request code 1, builds the dialog's
 * subject list for code 2, and picks up maxWeek/maxNode for the dialog in handOthers.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.exercises;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.exercise.ExerciseAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private ExerciseAdapter adapter;
    private ArrayList<ExerciseListBean> listBeans = new ArrayList<>();
    /**
     * One-based page number sent as "page". The handler clears the list only when this is 1; for
     * any other page it appends.
     */
    private int pageIndex = 1;
    /**
     * Rows per page, sent as "rows".
     */
    private int pageSum = 10;
    private TeacherCourseBean courseBean;
    /**
     * Current filters. An empty value leaves that filter out of the request entirely.
     */
    private String studyWeek = "", subjectCode = "", weekDay = "", node = "";
    private ImageView rightBtn;
    /**
     * Code/name maps built from the response to request code 2. The field stays null until that
     * response arrives and is passed as is to the search dialog.
     */
    private ArrayList<HashMap<String, String>> subjectArray;
    private CourseDialog dialog;
    private String type = "";
    private ArrayList<SubjectBean> subjectListBean = new ArrayList<>();
    /**
     * Upper bounds handed to the search dialog. They stay 0 until handOthers finds "maxWeek" or
     * "maxNode" in a response.
     */
    private int maxWeek = 0, maxNode = 0;
    private boolean isPublish = false;
    private SharedPreferences searchConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_question_list);
        initView();
        // The subject list is fetched only in search mode, which is the same case in which
        // initView shows the search button.
        if (courseBean == null) {
            getSearchData();
        }
        refresh();
    }

    private void initView() {
        courseBean = (TeacherCourseBean) getIntent().getSerializableExtra("course");
        // Only non-empty fields of the passed course replace the "" defaults, so a missing field
        // means that filter is not sent.
        if (courseBean != null) {
            if (StringTool.isNotNull(courseBean.studyWeek)) {
                studyWeek = courseBean.studyWeek;
            }
            if (StringTool.isNotNull(courseBean.subjectCode)) {
                subjectCode = courseBean.subjectCode;
            }
            if (StringTool.isNotNull(courseBean.weekDay)) {
                weekDay = courseBean.weekDay;
            }
            if (StringTool.isNotNull(courseBean.node)) {
                node = courseBean.node;
            }
        }
        searchConfig = getSharedPreferences("searchConfig", MODE_PRIVATE);
        dialog = new CourseDialog(this, R.style.dialog);
        ((TextView) findViewById(R.id.tv_common_title)).setText("习题列表");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.questionList);
        adapter = new ExerciseAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);

        LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
        // The search button is shown and wired only when no course was passed, so rightBtn stays
        // null otherwise.
        if (courseBean == null) {
            rightView.setVisibility(View.VISIBLE);
            rightBtn = (ImageView) findViewById(R.id.right_img);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
        }
    }

    // ---------------------------------------------------------------------------------网络请求

    private void getData(String sWeek, String code, String node) {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        if (StringTool.isNotNull(sWeek)) {
            params.put("studyWeek", sWeek);
        }
        if (StringTool.isNotNull(code)) {
            params.put("subjectCode", code);
        }
        if (StringTool.isNotNull(weekDay)) {
            params.put("weekDay", weekDay);
        }
        if (StringTool.isNotNull(node)) {
            params.put("node", node);
        }
        NetParam p = new NetParam(this, "/exercise/queryExerciseInfoForTeacher", params, handler, 1);
        netConnect.addNet(p);
    }

    private void getSearchData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // Request code 2 routes the reply to the subject-list branch of the handler.
        NetParam p = new NetParam(this, "/exercise/queryTeacherCourseInfo", params, handler, 2);
        netConnect.addNet(p);
    }

    // ---------------------------------------------------------------------------------事件

    // 点击事件
    public void titlebuttonclick(View view) {
        int id = view.getId();
        if (id == R.id.left_view) {
            finish();
        }
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long id) {
            Intent it = new Intent(ExerciseListActivity.this,
                    ExerciseDetailActivity.class);
            // position indexes listBeans directly, since that is the list the adapter displays.
            it.putExtra("exerciseListBean", (Serializable) listBeans.get(position));
            startActivity(it);
        }
    };

    // 上拉刷新
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: after page 1 with 10 rows, a footer pull requests page 2, and rows 11–20 are
        // appended because the handler clears only on page 1.
        pageIndex++;
        getData(studyWeek, subjectCode, node);
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    // 刷新方法
    public void refresh() {
        // The list is emptied and shown empty before the request, and pageIndex is reset so the
        // reply is handled as a first page.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData(studyWeek, subjectCode, node);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.right_img) {
            // The confirm callback reloads all four filters from searchConfig and refreshes. The
            // cancel callback only dismisses the dialog.
            dialog.initExerciseSceachDialog(this, subjectArray, maxWeek, maxNode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A key that is missing reads as "", which drops that filter from the next
                    // request.
                    studyWeek = searchConfig.getString("studyWeek", "");
                    subjectCode = searchConfig.getString("subjectCode", "");
                    weekDay = searchConfig.getString("weekDay", "");
                    node = searchConfig.getString("node", "");
                    refresh();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog spans the full display width and 70% of its height. Example: on a
            // 1920-pixel-high display the height is (int)(1920 × 0.7) = 1344.
            params.width = display.getWidth();
            params.height = (int) (display.getHeight() * 0.7);
            dialog.getWindow().setAttributes(params);
            dialog.show();
        }
    }

    // ---------------------------------------------------------------------------------网络处理类

    public BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleMsg(int what, String result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject object = new JSONObject(result);
                        CommonTool.showLog("detail -------- " + result);
                        // Also cleared here, so a page-1 reply replaces the list rather than
                        // appending to it.
                        if (pageIndex == 1) {
                            listBeans.clear();
                        }
                        JSONArray array = object.getJSONArray("resultList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            if (obj != null) {
                                // This is a substring test on the entry's whole JSON text. Entries
                                // whose text lacks "teachingTimetable" are skipped.
                                if (obj.toString().contains("teachingTimetable")) {
                                    ExerciseListBean listBean = (ExerciseListBean) JsonTool.paraseObject(obj.getJSONObject("teachingTimetable").toString(),
                                            new TypeToken<ExerciseListBean>() {
                                            }.getType());
                                    // The submission count defaults to 0 and is overwritten only
                                    // when the entry's text contains "num".
                                    listBean.commitNum = 0;
                                    if (obj != null) {
                                        if (obj.toString().contains("num")) {
                                            listBean.commitNum = obj.getInt("num");
                                        }
                                    }
                                    listBeans.add(listBean);
                                }
                                // The adapter is notified after each entry, so if a later entry
                                // throws, the rows parsed before it still show.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // This reply is a bare JSON array of objects, each read for "code" and
                        // "name". A missing key throws and leaves subjectArray partly filled.
                        JSONArray array = new JSONArray(result);
                        subjectArray = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("code", ((JSONObject) array.get(i)).getString("code"));
                            map.put("name", ((JSONObject) array.get(i)).getString("name"));
                            subjectArray.add(map);
                        }
                        CommonTool.showLog("subjectArray -------- " + subjectArray.size());
                        // Re-attaches the search click listener once the subject list is in place.
                        // In search mode rightBtn was set in initView.
                        rightBtn.setOnClickListener(ExerciseListActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Both pull indicators and the progress view are ended whichever request finished, so
            // one method serves both refresh directions.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }

        @Override
        public void handOthers(int what, Object result) {
            super.handOthers(what, result);
            try {
                CommonTool.showLog("detail -------- " + (String) result);
                JSONObject object = new JSONObject((String) result);
                // Each bound is set only when its key appears in the text and holds a non-empty
                // value. A non-numeric value throws NumberFormatException, which is caught. That
                // keeps the previous bounds and, if it happens on maxWeek, skips maxNode too.
                if (((String) result).contains("maxWeek")) {
                    String max = object.getString("maxWeek");
                    if (StringTool.isNotNull(max)) {
                        maxWeek = Integer.parseInt(max);
                    }
                }
                if (((String) result).contains("maxNode")) {
                    String max = object.getString("maxNode");
                    if (StringTool.isNotNull(max)) {
                        maxNode = Integer.parseInt(max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
