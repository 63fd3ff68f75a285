/*
 * Shows the student's exercises page by page and lets the student filter them. onCreate builds the
 * views, then queues two requests: the subject list for the filter dialog (what code 2) and the
 * first page of exercises (what code 1). Both replies come back through one BaseHandler. That
 * handler either fills listBeans, the list shared with ExerciseAdapter, or builds subjectArray for
 * the filter dialog. Pulling down restarts at page 1 and pulling up asks for the next page;
 * confirming the filter dialog or returning from the detail screen with RESULT_OK also restarts at
 * page 1.
 */
package com.evmenia.myschool.myexercise.ui.activity;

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
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.myexercise.ui.adapter.ExerciseAdapter;
import com.evmenia.myschool.myquestion.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件说明：习题列表页面
 * 功能/目的：习题列表页面
 */
public class ExerciseListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;//上拉下拉刷新控件
    private ListView listView;

    /**
     * This is the same list object handed to ExerciseAdapter, so it is only changed in place
     * (clear, addAll); assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ExerciseBean> listBeans = new ArrayList<ExerciseBean>();

    private ExerciseAdapter adapter;
    /**
     * pageIndex is a 1-based page number sent as "page"; pageSum is sent as "rows", the page size.
     */
    private int pageIndex = 1, pageSum = 10;
    /**
     * Filter values stay empty until the filter dialog is confirmed; getData only adds a filter to
     * the request when its value is non-empty.
     */
    String studyWeek = "";
    String subjectCode = "";
    String weekDay = "";
    String node = "";
    String type = "";
    String isSubmit = "";     //提交状态
    private MyDialog dialog;
    private SharedPreferences searchConfig;  //搜索框字段
    /**
     * Each map holds a subject's "code" and "name", built from the reply with what code 2; it
     * stays null until that reply is parsed.
     */
    private ArrayList<HashMap<String, String>> subjectArray;  // 自定义筛选用数据

    private ImageView rightBtn;

    private String[] typeBean;
    private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();

    /**
     * Passed to the filter dialog; they stay 0 unless handOthers finds non-empty values in a
     * reply.
     */
    private int maxWeek = 0;
    private int maxNode = 0;
    private boolean isPublish = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        initView();
        // Both calls only queue requests through netConnect; their results are handled later in
        // handler by what code.
        getSearchData();
        refresh();
    }

    private void initView() {
        // The filter dialog's confirm listener in onClick reads the filter keys back from this
        // preferences file.
        searchConfig = getSharedPreferences("searchConfig", MODE_PRIVATE);
        dialog = new MyDialog(ExerciseListActivity.this, R.style.dialog);
        ((TextView) findViewById(R.id.tv_common_title)).setText("习题列表");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.exercise_list);
        adapter = new ExerciseAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        ((LinearLayout) findViewById(R.id.right_view)).setVisibility(View.VISIBLE);
        rightBtn = (ImageView) findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        // The same listener is set again in handler case 2 once the subject data has arrived.
        rightBtn.setOnClickListener(this);
    }

    /**
     * Sends the token, page and rows plus any non-empty filters; for example, after two pull-ups
     * pageIndex is 3, so this asks for page 3 of 10 rows. handleMsg case 1 then appends to the
     * list, or replaces it when pageIndex is 1.
     */
    private void getData() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex);
        params.put("rows", pageSum);

        if (StringTool.isNotNull(studyWeek)) {
            params.put("studyWeek", studyWeek);
        }
        if (StringTool.isNotNull(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        if (StringTool.isNotNull(node)) {
            params.put("node", node);
        }
        if (StringTool.isNotNull(isSubmit)) {
            params.put("isSubmit", isSubmit);
        }
        // The final argument 1 is the what code that handleMsg switches on for this reply.
        NetParam param = new NetParam(this, "/exercise/queryExerciseInfoForStudent", params, handler, 1);
        netConnect.addNet(param);
    }

    private void getSearchData() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        // Reply code 2 makes handleMsg build subjectArray from the returned subjects.
        NetParam param = new NetParam(this, "/exercise/queryStudentCourseInfo",
                params, handler, 2);
        netConnect.addNet(param);
    }

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageIndex is advanced before the request so that the reply is appended, not treated as
        // the first page.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * Clearing and notifying at once removes the old rows before the reply arrives; resetting
     * pageIndex to 1 makes the handler replace rather than append.
     */
    public void refresh() {
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    ListView.OnItemClickListener listener = new ListView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(ExerciseListActivity.this, ExerciseDetailActivity.class);
            // Only the tapped row's exerciseId is passed on; the detail screen is started for a
            // result so that onActivityResult can reload the list.
            intent.putExtra("exerciseId", listBeans.get(position).exerciseId);
            startActivityForResult(intent, 0);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img:
                // 编辑筛选内容
                dialog.initExerciseSceachDialog(this, subjectArray, maxWeek, maxNode, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // On confirm, the four filters are reloaded from searchConfig, with
                        // missing keys becoming empty and so not sent; the key "submit" fills
                        // isSubmit. The list then restarts at page 1.
                        dialog.dismiss();
                        // 刷新搜索数据
                        studyWeek = searchConfig.getString("studyWeek", "");
                        subjectCode = searchConfig.getString("subjectCode",
                                "");
                        node = searchConfig.getString("node", "");
                        isSubmit = searchConfig.getString("submit", "");
                        refresh();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Sizes the dialog to the full display width and 70% of its height; for example, a
                // 1080x1920 display gives 1080x1344.
                Display dis = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = dis.getWidth();
                params.height = (int) (dis.getHeight() * 0.7);
                dialog.getWindow().setAttributes(params);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK reloads the list; any other result code leaves it as it is.
        switch (resultCode) {
            case RESULT_OK:
                refresh();
                break;
        }
    }

    public BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int what, String content) {
            switch (what) {
                case 1:
                    // 只有第一页替换列表，后续页追加
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    // The reply is parsed as a JSON array of ExerciseBean using a Gson TypeToken
                    // for the generic list type.
                    ArrayList<ExerciseBean> list = (ArrayList<ExerciseBean>) JsonTool.paraseObject(content, new TypeToken<ArrayList<ExerciseBean>>() {
                    }.getType());
                    listBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    try {
                        CommonTool.showLog("detail -------- " + content);
                        // Expects an array of objects with subjectCode and subjectName. If an
                        // element is malformed, the loop stops and subjectArray keeps the entries
                        // parsed so far; the error is printed.
                        JSONArray array = new JSONArray(content);
                        subjectArray = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("code", ((JSONObject) array.get(i)).getString("subjectCode"));
                            map.put("name", ((JSONObject) array.get(i))
                                    .getString("subjectName"));
                            subjectArray.add(map);
                        }
                        rightBtn.setOnClickListener(ExerciseListActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Ends the progress indicator and both the header and footer refresh states, since the
            // handler does not record which gesture started the request.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }

        @Override
        public void handOthers(int what, Object result) {
            // Reads maxWeek and maxNode only when the raw text contains the key and the value is
            // non-empty. A non-numeric value throws and is printed; because maxWeek is parsed
            // first, a bad maxNode still leaves the new maxWeek in place.
            super.handOthers(what, result);
            try {
                CommonTool.showLog("detail -------- " + (String) result);
                JSONObject jo = new JSONObject((String) result);
                if (((String) result).contains("maxWeek")) {
                    String StrMaxWeek = jo.getString("maxWeek");
                    if (StringTool.isNotNull(StrMaxWeek)) {
                        maxWeek = Integer.parseInt(StrMaxWeek);
                    }
                }
                if (((String) result).contains("maxNode")) {
                    String strMaxNode = jo.getString("maxNode");
                    if (StringTool.isNotNull(strMaxNode)) {
                        maxNode = Integer.parseInt(strMaxNode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
