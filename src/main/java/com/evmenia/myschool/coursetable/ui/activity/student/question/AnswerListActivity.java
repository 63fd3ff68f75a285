/*
 * Lists a student's classroom questions page by page, filtered by the optional week, subject,
 * weekday and node taken from the Intent. refresh clears the list, resets to page 1 and requests
 * it, while a footer pull asks for the next page; replies are appended to listBeans, which the
 * adapter shares. Tapping a row opens either the question-answering screen or the my-answer
 * screen, depending on the row's isanswer and isPublish flags. The adapter calls back
 * querySolution to fetch a solution and open PostExplainActivity. Returning from any screen
 * started here reloads from page 1.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.question;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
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
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.StudentQuestionAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学生问答列表
 */
public class AnswerListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, QuestionAdapter.solutionAction {
    private ListView listView;
    private StudentQuestionAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
    /**
     * pageIndex counts from 1; pageSum is the page size, sent as "length".
     */
    private int pageIndex = 1, pageSum = 10;
    private ImageView rightBtn;
    private CourseDialog dialog;
    private String weekDay, studyWeek, subjectCode, node;
    private SharedPreferences searchConfig;
    private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
    private String[] typeBean;
    private int maxWeek = 0;
    private int maxNode = 0;
    private boolean isPublish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_answer_list);

        Intent intent = getIntent();
        weekDay = intent.getStringExtra("weekDay");
        studyWeek = intent.getStringExtra("studyWeek");
        subjectCode = intent.getStringExtra("subjectCode");
        node = intent.getStringExtra("node");
        initView();
        refresh();
    }

    private void initView() {
        searchConfig = getSharedPreferences("searchConfig", MODE_PRIVATE);
        dialog = new CourseDialog(this, R.style.dialog);
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("问答列表");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.studentpullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.studentquestionList);
        // The adapter holds the same listBeans instance, so mutating it and calling
        // notifyDataSetChanged updates the rows. Passing this registers querySolution as its
        // solution callback.
        adapter = new StudentQuestionAdapter(AnswerListActivity.this, listBeans, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        // Clearing and notifying before the request removes stale rows at once instead of waiting
        // for the reply.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        // Shows the header spinner; handleFirst later completes it.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page, for example from page 1 to page 2 with length 10. The reply is
        // appended, not replacing earlier pages.
        pageIndex = pageIndex + 1;
        getData();
    }

    /**
     * listview item点击事件
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The position is used directly as the index into listBeans; this list adds no header
            // views that would shift positions.
            QAResultBean bean = listBeans.get(position);
            // The my-answer screen class is resolved by the key "uikey_myanswer" instead of being
            // referenced directly.
            Class<?> uikey_myanswer = UiTool.getUiClass(AnswerListActivity.this, "uikey_myanswer");
            // Routing rules: isanswer "0" with isPublish "1" opens my answer, isanswer "0" with
            // any other isPublish opens QusertionActivity, and any other isanswer opens my answer.
            // Every launch uses request code 0.
            if ("0".equals(bean.isanswer)) {// 老师已公布跳转我的答案页面进行解答
                if ("1".equals(bean.isPublish)) {
                    Intent flag = new Intent(AnswerListActivity.this, uikey_myanswer);
                    flag.putExtra("questionId", bean.questionId);
                    startActivityForResult(flag, 0);
                    return;
                } else {
                    Intent intent = new Intent(AnswerListActivity.this,
                            QusertionActivity.class);
                    intent.putExtra("questionId", bean.questionId);
                    startActivityForResult(intent, 0);
                    return;
                }
            } else {// 已解答后再查看问答详情 相当于我的问进来的页面

                Intent flag = new Intent(AnswerListActivity.this, uikey_myanswer);
                flag.putExtra("questionId", bean.questionId);
                startActivityForResult(flag, 0);
            }
        }

    };

    /**
     * 网络请求
     */
    private void getData() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        // page and length are sent as integers, while type is the string "1".
        map.put("page", pageIndex);
        map.put("length", pageSum);
        map.put("type", "1");
        // Each filter is sent only when StringTool.isNotNull accepts it, so absent Intent extras
        // leave the query unfiltered on that field.
        if (StringTool.isNotNull(studyWeek)) {
            map.put("studyWeek", studyWeek);
        }
        if (StringTool.isNotNull(subjectCode)) {
            map.put("subjectCode", subjectCode);
        }
        if (StringTool.isNotNull(weekDay)) {
            map.put("weekDay", weekDay);
        }
        if (StringTool.isNotNull(node)) {
            map.put("node", node);
        }
        NetParam netParam = new NetParam(AnswerListActivity.this,
                "/classroomqst/getQuestionListByInfoPagination", map, handler, 1);
        netConnect.addNet(netParam);
    }

    public BaseHandler handler = new BaseHandler(AnswerListActivity.this) {
        @Override
        public void handleMsg(int what, String result) {
            switch (what) {
                case 1:
                    // A page-1 reply replaces the list instead of adding to it, so a pull-down
                    // refresh does not duplicate rows.
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    ArrayList<QAResultBean> listitem = (ArrayList<QAResultBean>) JsonTool
                            .paraseObject(result,
                                    new TypeToken<ArrayList<QAResultBean>>() {
                                    }.getType());
                    listBeans.addAll(listitem);
                    CommonTool.showLog("listBeans ------- "+listBeans.size());
                    adapter.notifyDataSetChanged();
                    break;
                case 2:

                    break;
                case 3:	//查看问题答案跳转解析界面
                    // Reply to querySolution, request code 3.
                    ExplainBean explainBean = (ExplainBean) JsonTool
                            .paraseObject(result,
                                    new TypeToken<ExplainBean>() {
                                    }.getType());
                    // The explanation screen opens only when a solution id came back; otherwise a
                    // toast says the answer cannot proceed.
                    if (explainBean != null && StringTool.isNotNull(explainBean.solutionId)) {
                        Intent intent = new Intent(context, PostExplainActivity.class);
                        intent.putExtra("explainBean", explainBean);
                        startActivity(intent);
                    } else {
                        UiTool.showToast(AnswerListActivity.this, "解答不能进行");
                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        public void handleFirst() {
            closeProgress();
            // Both header and footer states are completed, whichever pull started the request.
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

    public void titlebuttonclick(View view) {
        int i = view.getId();
        if (i == R.id.left_view) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    @Override
    public void querySolution(String questionId) {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("questionId", questionId);
        NetParam netParam = new NetParam(AnswerListActivity.this,
                "/classroomqst/querySolutionByQuestionIdAndCard", map, handler,
                3);
        netConnect.addNet(netParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("requestCode ---------------- " + requestCode);
        CommonTool.showLog("resultCode ---------------- " + resultCode);
        // Reloads from page 1 after every return, whatever the request or result code, so flags
        // changed on the opened screen show up.
        refresh();
    }
}
