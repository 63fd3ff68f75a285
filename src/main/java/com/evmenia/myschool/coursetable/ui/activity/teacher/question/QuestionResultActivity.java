/*
 * Shows a teacher how students answered one classroom question and lets the teacher mark and
 * publish the correct options. onCreate builds the views and sends a request for the question. The
 * shared handler passes each reply to parseData, which fills qaBean, listBean and the answered and
 * unanswered counts. initData then binds the title, pictures, option rows and histogram list from
 * those fields. Publishing sends the checked option titles, and its reply reloads the whole
 * question so the screen redraws in the published state. Refresh re-reads only the counts and the
 * distribution, and rebuilds just the histogram.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AnswerCountBean;
import com.evmenia.myschool.coursetable.entity.QAResultBean;
import com.evmenia.myschool.coursetable.entity.QuestionItemBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.HistogramAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题结果查看
 */

public class QuestionResultActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Recreated, not updated, each time the distribution is bound, both in initData and in the
     * refresh reply.
     */
    private HistogramAdapter adapter;// 问题答案分布情况；

    /**
     * Grid adapter built from urls, so grid positions line up with urls indexes.
     */
    private MyGridImgAdapter gridadapter;

    private ListView listView;// 结果listview

    private TextView topicText;

    private GridView gridView;

    private LinearLayout itemLay;// question选项

    private RadioGroup group;

    private TextView publishBtn, // 公布答案按钮
            answeredNumText, // 已回答总数
            unanswerNumText,// 未回答总数
            refershBtn;// 刷新按钮

    /**
     * Filled by parseData. When there is no data it is replaced by a single placeholder row whose
     * amount is "-1".
     */
    private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();// 分布情况

    /**
     * Points at qaBean.answerList once initData runs; initItemLayout builds one option row per
     * entry.
     */
    private ArrayList<QuestionItemBean> questionList = new ArrayList<QuestionItemBean>(); // 问题列表

    private TextView titleText, // 题干内容
            infoText;

    private LinearLayout resultShowLay; // 图表展示容器

    /**
     * Stays null until the first reply with a "question" object is parsed; while null, initData
     * only sets the two counts.
     */
    private QAResultBean qaBean; // 问题信息

    private boolean isPublished = false;

    private boolean isOneChoice = true; // 是否是单选题

    /**
     * One entry per picture id, holding a full-size uri and a thumbnail uri; rebuilt in initData.
     */
    private ArrayList<MyPic> urls = new ArrayList<MyPic>();// 图片资源列表

    private int totalStudentNum = 50, // 班级总人数
            answeredStudentNum = 0, // 已回答总数
            unansweredStudentNum = 0; // 未回答总数

    /**
     * Read from the launching intent in getData and reused for refresh, publish and the
     * student-list screens.
     */
    private String questionId = "";// 问题ID

    /**
     * Guide bitmap returned by showNewGuide, kept only so finish can recycle it.
     */
    private Bitmap bmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_question_result);
        // Views must exist before getData's reply reaches the handler, because the reply writes
        // into them.
        initView();// 初始化界面
        getData();
        // 显示新手指导
        bmp = UiTool.showNewGuide(QuestionResultActivity.this,
                "TeacherQuestionResultFirst",
                R.drawable.coursetable_teacher_show_question_guide);
    }

    // 初始化界面
    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("查看答题");
        // Header and footer are inflated with no parent so they can be attached to the list and
        // scroll with the histogram rows.
        View headView = LayoutInflater.from(QuestionResultActivity.this)
                .inflate(R.layout.layout_course_question_result_head, null);

        View footView = LayoutInflater.from(QuestionResultActivity.this)
                .inflate(R.layout.layout_course_question_result_foot, null);

        topicText = (TextView) headView.findViewById(R.id.topic_text);// 单选题还是多选题

        // Header and footer are added here, before initData ever sets an adapter on the list.
        listView = (ListView) findViewById(R.id.result_list);
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        // Histogram rows react to no item clicks.
        listView.setOnItemClickListener(null);

        gridView = (GridView) findViewById(R.id.gridview);

        itemLay = (LinearLayout) findViewById(R.id.item_lay);
        group = new RadioGroup(QuestionResultActivity.this);

        publishBtn = (TextView) findViewById(R.id.publish_btn);
        publishBtn.setOnClickListener(this);
        refershBtn = (TextView) findViewById(R.id.refresh_btn);
        refershBtn.setOnClickListener(this);

        resultShowLay = (LinearLayout) headView.findViewById(R.id.result_lay);
        answeredNumText = (TextView) footView
                .findViewById(R.id.aleardy_ansdow_text); // 已回答总数
        unanswerNumText = (TextView) footView.findViewById(R.id.unansdow_text);// 未回答总数

        titleText = (TextView) headView.findViewById(R.id.question_title_text); // 标题
        infoText = (TextView) headView.findViewById(R.id.question_info_text); // 提问内容

        // A thumbnail click opens the full-size uri at the same position in urls, not the
        // thumbnail uri.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(QuestionResultActivity.this,
                        ShowImageActivity.class);
                intent.putExtra("url", urls.get(position).uri.toString());
                QuestionResultActivity.this.startActivity(intent);
            }
        });
    }

    // 初始化数据
    private void initData() {
        // Counts are written even when qaBean is null, so a reply without a question object still
        // updates them.
        answeredNumText.setText("已答" + answeredStudentNum + "人");// 已回答总数
        unanswerNumText.setText("未答" + unansweredStudentNum + "人");// 未回答总数

        if (qaBean != null) {

            if (StringTool.isNotNull(qaBean.questionName)) {
                titleText.setText("提问标题：" + qaBean.questionName);
            }

            if (StringTool.isNotNull(qaBean.questionContent)) {
                infoText.setText("提问内容：" + qaBean.questionContent);
            }

            // Only "1" changes the heading to multi-choice; otherwise the heading keeps whatever
            // the layout defines.
            if ("1".equals(qaBean.answerType)) {
                topicText.setText("多选题结果展示");
            }

            // Once published, the chart is shown, the publish button is hidden, and both count
            // views become buttons that open the student lists.
            if ("1".equals(qaBean.isPublish)) { // 已发布答案
                resultShowLay.setVisibility(View.VISIBLE);
                publishBtn.setVisibility(View.GONE);
                publishBtn.setOnClickListener(null);

                answeredNumText.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.bg_button_normal_style));
                answeredNumText.setOnClickListener(this);
                unanswerNumText.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.bg_button_normal_style));
                unanswerNumText.setOnClickListener(this);

            } else { // 未公布答案，不显示该区域
                // Before publishing, the chart is hidden and the count views show a transparent
                // background and ignore clicks.
                resultShowLay.setVisibility(View.GONE);
                publishBtn.setVisibility(View.VISIBLE);
                answeredNumText.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.transparent));
                answeredNumText.setOnClickListener(null);
                unanswerNumText.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.transparent));
                unanswerNumText.setOnClickListener(null);
            }

            // Option rows are rebuilt from the new bean, so a reload after publishing redraws them
            // in read-only form.
            questionList = qaBean.answerList;
            initItemLayout();

            CommonTool.showLog("listBean.size() --------- " + listBean.size());
            // With no distribution yet, a single row with amount "-1" and a "no student answered"
            // message is handed to the adapter in place of real data.
            if (listBean == null || listBean.size() <= 0) {
                listBean = new ArrayList<AnswerCountBean>();
                AnswerCountBean bean = new AnswerCountBean();
                bean.amount = "-1";
                bean.answer = "未有学生回答问题";
                listBean.add(bean);
            }

            // The adapter receives the answered count, the solution and the question id along with
            // the rows.
            adapter = new HistogramAdapter(QuestionResultActivity.this,
                    listBean, answeredStudentNum, qaBean.solution, questionId);
            listView.setAdapter(adapter);

            // questionPicture is a comma-separated id list; for example "p1,p2" yields two MyPic
            // entries, in that order.
            if (StringTool.isNotNull(qaBean.questionPicture)) {
                String picids[] = qaBean.questionPicture.split(",");
                if (picids != null) {
                    // Cleared first so a second initData after a reload does not append duplicate
                    // pictures.
                    urls.clear();
                    for (int i = 0; i < picids.length; i++) {
                        MyPic mp = new MyPic();

                        // The download URL carries a JSON params object holding the user token and
                        // the picture id.
                        String picUrl = Constant.HTTP_URL
                                + "/classroomqst/downAttach?params={\"token\":\""
                                + GlobalParams.getUserPassword()// 用户密钥
                                + "\",\"pictureId\":\"" + picids[i] + "\"}";

                        CommonTool.showLog("pictureId ------- " + picids[i]);

                        mp.uri = Uri.parse(picUrl);
                        // The thumbnail uses the same endpoint, with "LS" prefixed to the picture
                        // id.
                        mp.thumbnailUri = Uri
                                .parse(Constant.HTTP_URL
                                        + "/classroomqst/downAttach?params={\"token\":\""
                                        + GlobalParams.getUserPassword()// 用户密钥
                                        + "\",\"pictureId\":\"" + "LS"
                                        + picids[i] + "\"}");
                        urls.add(mp);
                    }
                    gridadapter = new MyGridImgAdapter(
                            QuestionResultActivity.this, urls);
                    gridView.setAdapter(gridadapter);
                }

            }
        }

    }

    // 获取问题相关信息
    private void getData() {
        // The same intent is read on every call, so a reload after publishing fetches the same
        // question.
        questionId = this.getIntent().getStringExtra("questionId");

        // The progress dialog opened here is closed in the handler's handleFirst.
        showProgress();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionId", questionId);
        params.put("token", GlobalParams.getUserPassword());
        // Request code 1 routes the reply to the full-load case in the handler.
        NetParam np = new NetParam(QuestionResultActivity.this,
                "/classroomqst/queryQuestionInfo", params, handler,
                1);
        netConnect.addNet(np);

    }

    // 刷新
    private void refershData() {
        // Refresh uses a separate endpoint and request code 3.
        showProgress();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionId", questionId);
        params.put("token", GlobalParams.getUserPassword());
        NetParam np = new NetParam(QuestionResultActivity.this,
                "/classroomqst/refreshAnswerInfo", params, handler,
                3);
        netConnect.addNet(np);
    }

    // 公布答案
    private void publishAnswer() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionId", questionId);
        params.put("token", GlobalParams.getUserPassword());
        String result = "";
        // Concatenates the titles of checked rows in row order; for example, checking "A" and "C"
        // sends solution "AC".
        for (int i = 0; i < itemLay.getChildCount(); i++) {
            View view = itemLay.getChildAt(i);
            CheckBox checkBtn = (CheckBox) view.findViewById(R.id.item_check_btn);
            TextView nameText = (TextView) view.findViewById(R.id.item_name_text);
            if (checkBtn.isChecked()) {
                result += nameText.getText();
            }
        }

        // Nothing checked gives an empty string; a toast is shown and no request is sent.
        if (!StringTool.isNotNull(result)) {
            UiTool.showToast(QuestionResultActivity.this, "请选择正确答案！");
            return;
        }

        params.put("solution", result);

        // Progress is shown only after validation, so the toast path leaves no open dialog.
        showProgress();

        // Request code 2 makes the handler reload the question instead of parsing this reply.
        NetParam np = new NetParam(QuestionResultActivity.this,
                "/classroomqst/publishAnswer", params, handler,
                2);
        netConnect.addNet(np);
    }

    // 初始化答案布局
    private void initItemLayout() {
        // Old rows are removed so rebuilding after a reload does not stack a second set.
        itemLay.removeAllViews();

        for (int i = 0; i < questionList.size(); i++) {
            final QuestionItemBean bean = questionList.get(i);

            final View view = LayoutInflater
                    .from(QuestionResultActivity.this)
                    .inflate(R.layout.layout_course_question_result_item, null);
            TextView nameText = (TextView) view
                    .findViewById(R.id.item_name_text);
            final ImageView answerImg = (ImageView) view
                    .findViewById(R.id.item_answer_text);
            nameText.setText(bean.answerTitle);
            TextView infoText = (TextView) view
                    .findViewById(R.id.item_info_text);
            infoText.setText(bean.answerCotent);

            final CheckBox radioBtn = (CheckBox) view
                    .findViewById(R.id.item_check_btn);
            // The tag "radioBtn" plus the row index is unique per row; the single-choice listener
            // finds the clicked box by comparing these tags.
            radioBtn.setTag("radioBtn" + i);

            // In the published state each row is checked if its title matches the solution, and
            // the checkbox is locked.
            if ("1".equals(qaBean.isPublish)) { // 已经公布答案

                boolean isCorrected = false;
                if (StringTool.isNotNull(qaBean.solution)) {
                    CommonTool.showLog("qaBean.questionType === "
                            + qaBean.questionType + " qaBean.solution == "
                            + qaBean.solution + " text == " + nameText.getText());
                    // Single choice needs an exact match. Multi choice uses a substring test, so
                    // solution "AC" checks rows titled "A" and "C".
                    if ("0".equals(qaBean.answerType)) {// 单选
                        isCorrected = qaBean.solution
                                .equals(nameText.getText() + "");
                    } else {// 多选
                        isCorrected = qaBean.solution.contains(nameText
                                .getText() + "");
                    }
                }
                if (isCorrected) {
                    radioBtn.setChecked(true);
                    // The answer image is made INVISIBLE on both branches, so it keeps its space
                    // without showing.
                    answerImg.setVisibility(View.INVISIBLE);
                } else {
                    radioBtn.setChecked(false);
                    answerImg.setVisibility(View.INVISIBLE);
                }
                // Locked so the teacher cannot change a published answer on this screen.
                radioBtn.setClickable(false);

            } else {// 未公布答案

                // Before publishing, the answer image is removed from the layout entirely.
                answerImg.setVisibility(View.GONE);
                radioBtn.setClickable(true);
                // Tapping anywhere on the row toggles its checkbox.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (radioBtn.isChecked()) {
                            radioBtn.setChecked(false);
                        } else {
                            radioBtn.setChecked(true);
                        }
                    }
                });

                // Only single-choice rows get this listener; multi-choice boxes toggle
                // independently.
                if ("0".equals(qaBean.answerType)) {// 单选
                    radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // When a box becomes checked, every other row is unchecked. Those
                            // unchecks fire this listener with isChecked false, which does
                            // nothing, so there is no recursion.
                            if (isChecked) {

                                for (int i = 0; i < itemLay.getChildCount(); i++) {
                                    View view2 = itemLay.getChildAt(i);
                                    CheckBox checkBtn2 = (CheckBox) view2
                                            .findViewById(R.id.item_check_btn);
                                    CommonTool
                                            .showLog("buttonView.getTag ==== "
                                                    + buttonView.getTag());
                                    if (checkBtn2.getTag().equals(
                                            buttonView.getTag())) {
                                        checkBtn2.setChecked(true);
                                    } else {
                                        checkBtn2.setChecked(false);
                                    }
                                }

                            }
                        }
                    });
                }
            }
            itemLay.addView(view);
        }
    }

    /**
     * The left title view closes the screen and sets RESULT_OK.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            this.finish();
            this.setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        // The count views only reach here after a listener is attached, in initData's published
        // branch or, for the answered count, in the refresh reply.
        if (v.getId() == R.id.publish_btn) {// 公布答案
            publishAnswer();
        } else if (v.getId() == R.id.refresh_btn) {// 刷新
            refershData();
        } else if (v.getId() == R.id.aleardy_ansdow_text) {// 已回答
            // isanswer "1" opens the list of students who answered, and "0" opens the list of
            // those who did not; both pass the question id.
            Intent intent = new Intent(QuestionResultActivity.this,
                    AnswerStudentListActivity.class);
            intent.putExtra("questionId", questionId);
            intent.putExtra("isanswer", "1");
            this.startActivity(intent);
        } else if (v.getId() == R.id.unansdow_text) {// 未回答
            Intent intent = new Intent(QuestionResultActivity.this,
                    AnswerStudentListActivity.class);
            intent.putExtra("isanswer", "0");
            intent.putExtra("questionId", questionId);
            this.startActivity(intent);
        }
    }

    public BaseHandler handler = new BaseHandler(
            QuestionResultActivity.this) {

        @Override
        public void handleFirst() {
            // Closes the progress dialog opened by whichever request produced this reply.
            closeProgress();// 关闭进度框
        }

        @Override
        public void handleMsg(int what, String result) {
            switch (what) {
            case 1: // 获取信息
                // A full load parses into the shared fields, then binds every view from them.
                parseData(result);
                initData();
                break;
            case 2: // 公布答案
                // The publish reply is not parsed; re-requesting the question makes initData
                // redraw in the published state with the stored solution.
                getData();
                break;
            case 3: // 刷新
                // parseData may also replace qaBean here, but only the histogram and counts are
                // rebuilt; title, pictures and option rows stay as they were.
                parseData(result);

                if (listBean == null || listBean.size() <= 0) {
                    listBean = new ArrayList<AnswerCountBean>();
                    AnswerCountBean bean = new AnswerCountBean();
                    bean.amount = "-1";
                    bean.answer = "未有学生回答问题";
                    listBean.add(bean);
                }

                // Reads qaBean.solution, so a full load must already have set qaBean.
                adapter = new HistogramAdapter(QuestionResultActivity.this,
                        listBean, answeredStudentNum, qaBean.solution,
                        questionId);
                listView.setAdapter(adapter);
                answeredNumText.setText("已答" + answeredStudentNum + "人");
                // Attaches the answered-count listener whatever the published state is; the
                // unanswered count is left as initData set it.
                answeredNumText.setOnClickListener(QuestionResultActivity.this);
                unanswerNumText.setText("未答" + unansweredStudentNum + "人");

                break;
            default:
                break;
            }
        }
    };

    /**
     * An empty result leaves all fields unchanged.
     */
    private void parseData(String result) {

        if (StringTool.isNotNull(result)) { // 解析数据

            JSONObject jb;
            try {
                jb = new JSONObject(result);
                // Presence of each key is tested with a substring search on the raw text. A
                // JSONException is caught and printed, and any fields assigned before the throw
                // keep their new values.
                if (result.contains("alreadyAnswerCount")) {
                    JSONObject numJson = jb
                            .getJSONObject("alreadyAnswerCount");
                    String alreadyanswer = numJson.getString("alreadyanswer");
                    String notanswer = numJson.getString("notanswer");
                    // A blank count keeps the previous value rather than resetting it to zero.
                    if (StringTool.isNotNull(alreadyanswer)) {
                        answeredStudentNum = Integer.parseInt(alreadyanswer);
                    }
                    if (StringTool.isNotNull(notanswer)) {
                        unansweredStudentNum = Integer.parseInt(notanswer);
                    }
                }

                if (result.contains("answerCountList")) { // 分布情况
                    JSONArray a = jb.getJSONArray("answerCountList");
                    ArrayList<AnswerCountBean> list = (ArrayList<AnswerCountBean>) JsonTool
                            .paraseObject(
                                    a.toString(),
                                    new TypeToken<ArrayList<AnswerCountBean>>() {
                                    }.getType());

                    // An empty or missing list keeps the previous distribution, so old bars stay
                    // after such a refresh.
                    if (list != null && list.size() > 0) {
                        listBean.clear();
                        listBean.addAll(list);
                    }
                }

                if (result.contains("question")) {// 问题信息
                    JSONObject a = jb.getJSONObject("question");
                    // Replaces the whole question bean with the parsed one.
                    qaBean = (QAResultBean) JsonTool.paraseObject(
                            a.toString(), new TypeToken<QAResultBean>() {
                            }.getType());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Frees the guide bitmap once; the isRecycled check avoids recycling it a second time.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
