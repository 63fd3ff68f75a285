/*
 * Lists the questions for one teacher course, 10 per page with pull-to-refresh, and lets the
 * teacher open a question's results or start an explanation. The course filter (study week,
 * subject code, week day, node) is read once from the "course" intent extra, and missing values
 * are sent as empty strings. List replies (code 1) fill listBeans, and solution replies (code 3)
 * open PostExplainActivity; both go through the single handler. The adapter starts code-3 requests
 * by calling querySolution.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.adapter.question.CourseQuestionAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 问题列表显示列表
 */
public class CourseQuestionListActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        QuestionAdapter.solutionAction {

    private PullToRefreshView pullToRefreshView;

    private ListView listView;

    private CourseQuestionAdapter adapter;

    /**
     * Shared with the adapter and indexed by click position.
     */
    private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();

    /**
     * 1-based page number sent with each list request; refresh resets it and footer pulls raise
     * it.
     */
    private int pageIndex = 1;

    /**
     * Sent as length, the page size.
     */
    private int pageSum = 10;

    /**
     * The "searchConfig" preferences file, wiped whenever the activity finishes.
     */
    private SharedPreferences searchConfig;

    private SharedPreferences.Editor searchEdit;

    private CourseDialog dialog;

    private String[] typeBean;

    /**
     * Course filter values. They stay empty when the extra or its field is missing or is rejected
     * by StringTool.isNotNull.
     */
    private String studyWeek = "", subjectCode = "", weekDay = "", node = "";

    private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();

    private TeacherCourseBean courseBean;

    private boolean isPublish = false;

    private int rightNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_question_list);
        initView();
        refresh();
    }

    private void initView() {
        courseBean = (TeacherCourseBean) getIntent().getSerializableExtra(
                "course");
        // courseBean may be null, in which case all four filters stay empty.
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
        searchConfig = getSharedPreferences("searchConfig",
                Context.MODE_PRIVATE);
        searchEdit = searchConfig.edit();
        dialog = new CourseDialog(this, R.style.dialog);

        TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText("问答列表");

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.questionList);
        // The activity, passed as the third argument, implements QuestionAdapter.solutionAction,
        // whose querySolution starts the code-3 request.
        adapter = new CourseQuestionAdapter(this, listBeans, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);

        LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
    }

    /**
     * Queues the list request (code 1) with the token, page and page size, type fixed at "2", and
     * the four course filters. For example, after a refresh and two footer pulls it asks for page
     * 3 with length 10.
     */
    private void getData() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("page", pageIndex);
        map.put("length", pageSum);
        map.put("type", "2");
        map.put("studyWeek", studyWeek);
        map.put("subjectCode", subjectCode);
        map.put("weekDay", weekDay);
        map.put("node", node);
        NetParam netParam = new NetParam(this,
                "/classroomqst/getQuestionListByInfoPagination", map, handler,
                1);
        netConnect.addNet(netParam);
    }

    public BaseHandler handler = new BaseHandler(this) {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMsg(int msgType, String obj) {
            switch (msgType) {
                case 1:
                    // A first-page reply replaces the list, and a footer load appends the
                    // requested page to it.
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    ArrayList<QAResultBean> tempList = (ArrayList<QAResultBean>) JsonTool
                            .paraseObject(obj, new TypeToken<ArrayList<QAResultBean>>() {
                            }.getType());
                    // The parsed rows are added after the existing ones, and notifyDataSetChanged
                    // then redraws the list.
                    listBeans.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    ExplainBean explainBean = (ExplainBean) JsonTool
                            .paraseObject(obj,
                                    new TypeToken<ExplainBean>() {
                                    }.getType());
                    // A solution is opened only when the reply parses and carries a solutionId.
                    // Otherwise a toast says the explanation cannot proceed.
                    if (explainBean != null
                            && StringTool.isNotNull(explainBean.solutionId)) {
                        Intent intent = new Intent(context,
                                PostExplainActivity.class);
                        intent.putExtra("explainBean", explainBean);
                        startActivity(intent);
                    } else {
                        UiTool.showToast(CourseQuestionListActivity.this, "解答不能进行");
                    }
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Ends the progress view and both refresh animations, whichever gesture began the
            // request.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Opens the result screen keyed by the questionId of the clicked row.
            Intent intent = new Intent(CourseQuestionListActivity.this,
                    QuestionResultActivity.class);
            intent.putExtra("questionId", listBeans.get(position).questionId);
            startActivity(intent);
        }
    };

    public void titlebuttonclick(View v) {
        int i = v.getId();
        if (i == R.id.left_view) {
            finish();

        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before requesting it, so the reply, arriving with pageIndex above
        // 1, is appended rather than replacing the list.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        // Clears the rows immediately and rewinds to page 1. The page-1 reply clears the list
        // again before adding.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    public void finish() {
        super.finish();
        // Every entry in searchConfig is removed after super.finish, and commit writes the change
        // synchronously.
        searchEdit.clear();
        searchEdit.commit();
    }

    @Override
    public void querySolution(String qId) {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("questionId", qId);
        NetParam netParam = new NetParam(this,
                "/classroomqst/querySolutionByQuestionIdAndCard", map, handler,
                3);
        netConnect.addNet(netParam);
    }
}
