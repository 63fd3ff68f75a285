/*
 * Shows a teacher's paged, filterable list of classroom questions, fetched from the server and
 * displayed through a pull-to-refresh list. At creation it requests the filter options (subjects,
 * question types, week and lesson limits) and the first page of questions; both responses come
 * back through one shared handler, told apart by request codes 1 to 3. Pulling down reloads from
 * page 1, pulling up adds the next page, and the search dialog stores its choices in the
 * searchConfig preferences before a reload. Tapping a row opens the question's results, and the
 * adapter can ask for a solution, which opens the explain screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.entity.SubjectBean;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter.solutionAction;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener, solutionAction {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private QuestionAdapter adapter;
    /**
     * The list handed to QuestionAdapter; each change to it is followed by notifyDataSetChanged so
     * the rows stay in step with the data.
     */
    private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
    /**
     * One-based page number sent as "page"; pageSum is sent as "length", so page 3 asks for rows
     * 21 to 30.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Filter values sent with the list request only when non-empty; type holds the server value
     * for the question type, not the label the dialog shows.
     */
    String studyWeek = "", subjectCode = "", weekDay = "", node = "", type = "";
    private CourseDialog dialog;
    private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
    /**
     * Labels for the type picker: a placeholder at index 0, then one label per server entry in
     * response order.
     */
    private ArrayList<String> typeBean = new ArrayList<String>();
    private int maxWeek = 0;
    private int maxNode = 0;
    /**
     * A value of -1 means no publish filter, and getData then leaves out the isPublish parameter.
     */
    private int isPublish = -1;
    private SharedPreferences searchConfig;
    private SharedPreferences.Editor searchEdit;
    private ImageView rightBtn;
    /**
     * Maps each type label shown in the dialog to the value the server expects as questionType.
     */
    private Map<String, String> questionTypeMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_question_list);
        // initView must run first, because both requests below use the handler's views, the
        // adapter and the pull-to-refresh view.
        initView();
        getSearchData();
        refresh();

    }

    private void initView() {
        // The search dialog's choices are read back from these private preferences after it is
        // confirmed.
        searchConfig = getSharedPreferences("searchConfig", Activity.MODE_PRIVATE);
        searchEdit = searchConfig.edit();
        dialog = new CourseDialog(QuestionListActivity.this,R.style.dialog);
        TextView title=(TextView) findViewById(R.id.tv_common_title);
        title.setText("问答列表");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        this.pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.questionList);
        adapter = new QuestionAdapter(this, listBeans,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        LinearLayout right_view=(LinearLayout) findViewById(R.id.right_view);
        right_view.setVisibility(View.VISIBLE);
        rightBtn = (ImageView) findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    public String questionId = "";

    @SuppressWarnings("rawtypes")
    private void getData() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("page", pageIndex);
        map.put("length", pageSum);
        map.put("type", "2");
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
        if (isPublish >= 0) {
            map.put("isPublish", isPublish + "");
        }
        if (StringTool.isNotNull(type)) {
            map.put("questionType", type);
        }
        NetParam param = new NetParam(QuestionListActivity.this, "/classroomqst/getQuestionListByInfoPagination", map, handler, 1);
        netConnect.addNet(param);
    }

    @SuppressWarnings("rawtypes")
    private void getSearchData() {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("type", type);
        NetParam param = new NetParam(QuestionListActivity.this, "/classroomqst/getFilterCondition", map, handler, 2);
         netConnect.addNet(param);
    }

    public void titlebuttonclick(View view) {
        switch (view.getId()) {
            case R.id.left_view:
                // 返回处理;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is raised before the request, and the handler appends the result, so
        // each pull up adds one more page of up to pageSum rows.
        pageIndex++;
        getData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();

    }

    public void refresh() {
        // Clearing and notifying before the request empties the screen at once, so old rows don't
        // stay visible while the first page loads.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    OnItemClickListener listener = new OnItemClickListener() {

        @SuppressWarnings("rawtypes")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(QuestionListActivity.this, QuestionResultActivity.class);
            // position indexes straight into listBeans, which holds the adapter's rows in the same
            // order.
            intent.putExtra("questionId", listBeans.get(position).questionId);
            startActivityForResult(intent,0);

        }
    };

    @SuppressWarnings("rawtypes")
    public BaseHandler handler = new BaseHandler(QuestionListActivity.this) {

        @Override
        public void handleFirst() {
            // Dismisses the progress indicator and stops both the header and footer animations,
            // whichever one started the request, so the next pull can begin.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }

        @SuppressWarnings({ "unchecked" })
        @Override
        public void handleMsg(int what, String msg) {
            switch (what) {
                case 1:
                    // A first-page response replaces the list, while later pages are appended.
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    ArrayList<QAResultBean> list = (ArrayList<QAResultBean>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<QAResultBean>>() {
                    }.getType());

                    listBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(msg);

                        // Each optional block runs only if its key appears in the raw text; the
                        // placeholder is re-added after clearing so that the labels stay one place
                        // behind their server entries.
                        if (msg.contains("questionTypeList")) {
                            JSONArray questionTypeList = jsonObject.getJSONArray("questionTypeList");
                            typeBean.clear();

                            typeBean.add("请选择类型");

                            for (int i = 0; i < questionTypeList.length(); i++) {
                                typeBean.add(((JSONObject)questionTypeList.get(i)).getString("type"));
                                // Stores the label-to-value pair that the dialog's confirm handler
                                // uses to turn the chosen label back into a questionType value.
                                questionTypeMap.put(((JSONObject) questionTypeList.get(i)).getString("type"), ((JSONObject) questionTypeList.get(i)).getString("value"));
                            }
                        }

                        if (msg.contains("subjectList")) {

                            JSONArray subjectListJsonArray = jsonObject.getJSONArray("subjectList");
                            ArrayList<SubjectBean> subjectList = (ArrayList<SubjectBean>) JsonTool.paraseObject(subjectListJsonArray.toString(),
                                    new TypeToken<ArrayList<SubjectBean>>() {
                                    }.getType());
                            subjectListBean.clear();
                            subjectListBean.addAll(subjectList);
                        }

                        // getString throws JSONException when maxWeek or maxNode is missing; the
                        // catch below then skips the rest of this block, so the limits keep their
                        // earlier values.
                        String max_week = jsonObject.getString("maxWeek");
                        if (StringTool.isNotNull(max_week)) {
                            maxWeek = Integer.parseInt(max_week);
                        }
                        String max_node = jsonObject.getString("maxNode");
                        if (StringTool.isNotNull(max_node)) {
                            maxNode = Integer.parseInt(max_node);
                        }
                        // Sets the activity as the filter button's listener again once the filter
                        // data has been parsed.
                        rightBtn.setOnClickListener(QuestionListActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    ExplainBean explainBean = (ExplainBean) JsonTool.paraseObject(msg, new TypeToken<ExplainBean>() {
                    }.getType());
                    // The explain screen opens only when the response parses and carries a
                    // solutionId; otherwise a toast says the answer can't be given.
                    if (explainBean != null&& StringTool.isNotNull(explainBean.solutionId)) {
                        Intent intent = new Intent(context,
                                PostExplainActivity.class);
                        intent.putExtra("explainBean", explainBean);
                        startActivityForResult(intent,0);
                    } else
                        UiTool.showToast(QuestionListActivity.this, "解答不能进行");
                default:
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img:
                CommonTool.showLog("subjectListBean ----- " + subjectListBean.size() + " maxWeek == " + maxWeek + " maxNode == " + maxNode);
                // The dialog gets the subjects, the week and lesson limits and the type labels
                // from the code-2 response; if that response has not arrived yet, it gets empty
                // lists and zero limits.
                dialog.initQuestionSceachDialog(QuestionListActivity.this, subjectListBean, maxWeek, maxNode, typeBean, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Reads back the choices the dialog left in searchConfig, with empty
                        // strings and -1 meaning that no filter was chosen.
                        studyWeek = searchConfig.getString("studyWeek", "");
                        subjectCode = searchConfig.getString("subjectCode", "");
                        weekDay = searchConfig.getString("weekDay", "");
                        node = searchConfig.getString("node", "");
                        type = searchConfig.getString("type", "");
                        // Turns the chosen label into its server value; a label not in the map,
                        // such as the placeholder, gives null.
                        type = questionTypeMap.get(type);
                        isPublish = searchConfig.getInt("isPublish", -1);
                        // Reloads from page 1 so that the new filters replace the current rows
                        // instead of adding to them.
                        refresh();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                // Makes the dialog as wide as the display and 80% as tall, so a 1080x1920 screen
                // gives a 1080x1536 dialog.
                p.width =  d.getWidth(); // 宽度设置
                p.height = (int) (d.getHeight() * 0.8); // 高度设置
                dialog.getWindow().setAttributes(p); // 设置生效
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
    	super.finish();
    	// Clears the saved search choices when the screen closes, so the next opening starts
    	// without filters.
    	searchEdit.clear();
    	searchEdit.commit();
    }

    @Override
    public void querySolution(String id) {
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("questionId", id);
        NetParam param = new NetParam(this, "/classroomqst/querySolutionByQuestionIdAndCard", map, handler, 3);
        netConnect.addNet(param);
    }
}
