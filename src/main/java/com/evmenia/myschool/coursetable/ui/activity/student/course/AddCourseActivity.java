/*
 * Lets the user add a course to the timetable, either by typing a new course (type 0) or by
 * choosing weeks for a course passed in the intent (type 1). Week and period choices are made in
 * CourseDialog windows. On dismiss and on confirm, the activity reads the results back from the
 * "courseAppendConfig" and "courseNodeConfig" preference files, which are cleared on entry and
 * again after a successful save. Confirming builds a CourseBean and posts it through addClass. The
 * shared handler then reports success, returns RESULT_OK and closes the screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCourseActivity extends BaseActivity {
    /**
     * 0 marks a new course typed by the user, and 1 marks a course passed in whose fields are
     * locked. Any other value confirms through rightBtnEvent1 and does not open the period dialog,
     * but leaves the fields editable.
     */
    private int type = 0;
    private Button chooseWeekBTn, chooseNodeBtn;
    private TextView weekText, nodeText;
    private EditText courseText, teacherText, addressText;
    /**
     * course_config supplies totalWeek, appendConfig holds the chosen weeks under "weekContent",
     * and nodeConfig holds "weekday", "snode" and "enode" from the period dialog.
     */
    private SharedPreferences courseConfig, appendConfig, nodeConfig;
    private Editor courseEditor, appendEdit, nodeEdit;
    private CourseDialog dialog;
    /**
     * Taken from the "data" bundle of the intent and null when none is passed; the type 1 confirm
     * path copies its fields, so it must be set there.
     */
    private CourseBean course;
    private LinearLayout weekLay, nodeLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_add_course);
        courseConfig = getSharedPreferences("course_config", MODE_PRIVATE);
        appendConfig = getSharedPreferences("courseAppendConfig", MODE_PRIVATE);
        nodeConfig = getSharedPreferences("courseNodeConfig", MODE_PRIVATE);
        appendEdit = appendConfig.edit();
        nodeEdit = nodeConfig.edit();
        // Selections left from an earlier visit are dropped so they match the empty labels.
        appendEdit.clear().commit();
        nodeEdit.clear().commit();
        // initData has to run before initView, because initView reads type and course to decide
        // what to lock and prefill.
        initData();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("添加课程");
        LinearLayout rightText = (LinearLayout) findViewById(R.id.right_view);
        Button rightBtn = (Button) findViewById(R.id.right_btn);
        chooseWeekBTn = (Button) findViewById(R.id.choose_week_btn);
        rightBtn.setText("确定");
        rightBtn.setTextColor(Color.WHITE);
        courseText = (EditText) findViewById(R.id.add_course_text);
        teacherText = (EditText) findViewById(R.id.add_teacher_text);
        chooseNodeBtn = (Button) findViewById(R.id.choose_node_btn);
        addressText = (EditText) findViewById(R.id.add_address_text);
        nodeText = (TextView) findViewById(R.id.node_text);
        weekText = (TextView) findViewById(R.id.week_text);
        weekLay = (LinearLayout) findViewById(R.id.week_lay);
        nodeLay = (LinearLayout) findViewById(R.id.node_lay);
        // For an existing course only the weeks stay selectable, so the text inputs and the period
        // button are switched off.
        if (type == 1) {
            courseText.setEnabled(false);
            teacherText.setEnabled(false);
            addressText.setEnabled(false);
            chooseNodeBtn.setVisibility(View.INVISIBLE);
            chooseNodeBtn.setOnClickListener(null);
        }
        // Prefills the labels and inputs from the passed course; the week label stays empty until
        // weeks are chosen.
        if (course != null) {
            nodeText.setText(course.node);
            courseText.setText(course.subjectName);
            teacherText.setText(course.teacherName);
            addressText.setText(course.address);
        }
    }

    private void initData() {
        // Without a "type" extra the screen behaves as the new-course form.
        type = getIntent().getIntExtra("type", 0);
        Bundle bd = getIntent().getBundleExtra("data");
        if (bd != null) {
            course = (CourseBean) bd.getSerializable("course");
        }
    }

    /**
     * Routes title and row clicks by view id; the confirm button picks the path by type.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        } else if (v.getId() == R.id.right_view) {
            if (type == 0) {
                rightBtnEvent0();
            } else {
                rightBtnEvent1();
            }
        } else if (v.getId() == R.id.week_lay) {
            weekLayEvent();
        } else if (v.getId() == R.id.node_lay) {
            // The period dialog is offered only to new courses; an existing course keeps its own
            // node.
            if (type == 0) {
                nodeLayEvent();
            }
        }
    }

    private void weekLayEvent() {

        // A missing or zero totalWeek means no week list can be built, so a toast is shown instead
        // of the dialog.
        int totalWeek = courseConfig.getInt("totalWeek", 0);
        if (totalWeek > 0) {
            CourseDialog courseDialog = new CourseDialog(this, R.style.dialog);
            ArrayList<WeekBean> weekList = new ArrayList<WeekBean>();
            // An existing course with weekDetail offers only its own comma-separated weeks;
            // otherwise every week from 1 to totalWeek is listed.
            if (course != null && StringTool.isNotNull(course.weekDetail)) {
                CommonTool.showLog(" course.weekDetail ------------ " + course.weekDetail);
                String[] weekstr = course.weekDetail.split(",");
                for (int i = 0; i < weekstr.length; i++) {
                    WeekBean bean = new WeekBean();
                    String weekc = weekstr[i];
                    // Drops one leading zero, so "05" becomes "5", while "0" stays "0" and "005"
                    // becomes "05". WeekId is left unset in this branch.
                    if (weekc.startsWith("0") && weekc.length() > 1) {
                        weekc = weekc.substring(1, weekc.length());
                    }
                    bean.weekName = weekc;
                    bean.weekType = 0;
                    weekList.add(bean);
                }
            } else {
                // For example, a totalWeek of 3 yields weeks "1", "2" and "3" with ids 1 to 3.
                for (int i = 1; i <= totalWeek; i++) {
                    WeekBean bean = new WeekBean();
                    bean.WeekId = i;
                    bean.weekName = i + "";
                    bean.weekType = 0;
                    weekList.add(bean);
                }
            }
            courseDialog.initWeekChooseView(this, weekList);
            // The dialog spans the full display width and 70% of its height.
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = courseDialog.getWindow().getAttributes();
            lp.width = display.getWidth(); //设置宽度
            lp.height = (int) (display.getHeight() * 0.7); //设置高度
            courseDialog.getWindow().setAttributes(lp);
            // On close, turns the stored weekContent into the week label, so the label follows
            // whatever the dialog saved.
            courseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    String weekday = "";
                    String weekStr = appendConfig.getString("weekContent", "");
                    if (StringTool.isNotNull(weekStr)) {
                        // keeps its previous value for segments of other lengths
                        String weekC = weekStr;
                        // For each segment split on "-", a 3-character segment contributes its
                        // middle character and a 4-character segment its middle two characters.
                        String[] strArray = weekStr.split("-");
                        for (int i = 0; i < strArray.length; i++) {
                            CommonTool.showLog("strArray --- ----- " + strArray[i]);
                            if (StringTool.isNotNull(strArray[i])) {
                                if (strArray[i].length() == 3) {
                                    weekC = strArray[i].substring(1, 2);
                                } else if (strArray[i].length() == 4) {
                                    weekC = strArray[i].substring(1, 3);
                                }

                                CommonTool.showLog("weekdays --- ----- "
                                        + weekC);
                                if (StringTool.isNotNull(weekC)) {
                                    // The first segment is added without a separator, later ones
                                    // with "、", and any value already present is skipped. Segments
                                    // giving 5, 12 and 5 produce "5、12" and the label "第5、12周".
                                    if (i == 0 || i == strArray.length) {
                                        if (!("、" + weekday + "、").contains("、" + weekC + "、")) {
                                            weekday += weekC;
                                        }
                                    } else {
                                        if (!("、" + weekday + "、").contains("、" + weekC + "、")) {
                                            weekday += "、" + weekC;
                                        }
                                    }
                                    CommonTool.showLog("weekStr --- ----- "
                                            + weekday);
                                }
                            }

                        }
                        weekText.setText("第" + weekday + "周");
                    } else {
                        // With no weeks saved, the label is cleared.
                        weekText.setText("");
                    }
                }
            });
            courseDialog.show();
        } else {
            UiTool.showToast(this, "当前无周次可选!");
        }
    }

    /**
     * Confirms weeks for an existing course. It rebuilds the week list from weekContent with "-"
     * as the separator and reuses the course's subject, day, node, teacher and address.
     */
    private void rightBtnEvent1() {
        String weekday = "";
        String weekStr = appendConfig.getString("weekContent", "");
        if (StringTool.isNotNull(weekStr)) {
            CommonTool.showLog("weekday ------- ***1 " + weekStr);
            // keeps its previous value for segments of other lengths
            String weekC = weekStr;
            String[] strArray = weekStr.split("-");
            for (int i = 0; i < strArray.length; i++) {
                if (StringTool.isNotNull(strArray[i])) {
                    if (strArray[i].length() == 3) {
                        weekC = strArray[i].substring(1, 2);
                    } else if (strArray[i].length() == 4) {
                        weekC = strArray[i].substring(1, 3);
                    }
                    if (StringTool.isNotNull(weekC)) {
                        // Same joining as in the week dialog but with "-", so segments giving 5,
                        // 12 and 5 produce studyWeek "5-12".
                        if (i == 0 || i == strArray.length) {
                            if (!("-" + weekday + "-").contains("-" + weekC + "-")) {
                                weekday += weekC;
                            }
                        } else {
                            if (!("-" + weekday + "-").contains("-" + weekC + "-")) {
                                weekday += "-" + weekC;
                            }
                        }
                    }
                }
            }
            // course is dereferenced here without a check, so this path needs a course from the
            // intent.
            CourseBean bean = new CourseBean();
            bean.subjectName = course.subjectName;
            bean.subjectCode = course.subjectCode;
            bean.weekDay = course.weekDay;// 上课日
            bean.studyWeek = weekday;
            bean.node = course.node;
            bean.teacherName = course.teacherName;
            bean.address = course.address;
            addClass(bean);
        } else {
            UiTool.showToast(this, "请选择周次！");
        }

    }

    /**
     * Validates in order: course name, then weeks, then period. The first missing item shows its
     * toast and stops the save.
     */
    public void rightBtnEvent0() {
        String courseName = courseText.getText() + "";
        if (StringTool.isNotNull(courseName)) {
            String weekday = "";
            String weekStr = appendConfig.getString("weekContent", "");
            if (StringTool.isNotNull(weekStr)) {
                CommonTool.showLog("weekday ------- ***1 " + weekStr);
                // keeps its previous value for segments of other lengths
                String weekC = weekStr;
                String[] strArray = weekStr.split("-");

                for (int i = 0; i < strArray.length; i++) {
                    if (StringTool.isNotNull(strArray[i])) {
                        if (strArray[i].length() == 3) {
                            weekC = strArray[i].substring(1, 2);
                        } else if (strArray[i].length() == 4) {
                            weekC = strArray[i].substring(1, 3);
                        }
                        if (StringTool.isNotNull(weekC)) {
                            if (i == 0 || i == strArray.length) {
                                if (!("-" + weekday + "-").contains("-" + weekC + "-")) {
                                    weekday += weekC;
                                }
                            } else {
                                if (!("-" + weekday + "-").contains("-" + weekC + "-")) {
                                    weekday += "-" + weekC;
                                }
                            }
                            CommonTool.showLog("weekStr ------- ***2 " + weekday);
                        }
                    }
                }
                // All three period values must be present; otherwise a toast asks for a period and
                // nothing is sent.
                String weekday1 = nodeConfig.getString("weekday", "");
                String snode = nodeConfig.getString("snode", "");
                String enode = nodeConfig.getString("enode", "");
                if (StringTool.isNotNull(weekday1) && StringTool.isNotNull(snode) && StringTool.isNotNull(enode)) {
                    // The numbers sit between the prefix and "节" of the labels built in nodeLayEvent:
                    // "第3节" gives "3", and "到第12节" gives "12".
                    String startNumStr = snode.substring(1, snode.indexOf("节"));
                    String endNumStr = enode.substring(2, enode.indexOf("节"));
                    String node = "";
                    if (StringTool.isNotNull(startNumStr) && StringTool.isNotNull(endNumStr)) {
                        int startNum = Integer.parseInt(startNumStr);
                        int endNum = Integer.parseInt(endNumStr);
                        // The range is normalised so that start is not greater than end. For
                        // example, "第5节" with "到第2节" gives the node "2-5".
                        if (endNum < startNum) {
                            int temp = endNum;
                            endNum = startNum;
                            startNum = temp;
                        }
                        node = startNum + "-" + endNum;
                    }
                    CourseBean bean = new CourseBean();
                    bean.subjectName = courseName;
                    // The day label saved by the period dialog, such as "周三", is converted by
                    // CourseConfig into the value sent to the server.
                    bean.weekDay = CourseConfig.getWeekUploadValue(weekday1);// 上课日
                    bean.studyWeek = weekday;
                    bean.node = node;
                    // Teacher and address may be empty; only the name, weeks and period are
                    // checked.
                    bean.teacherName = teacherText.getText() + "";
                    bean.address = addressText.getText() + "";
                    addClass(bean);
                } else {
                    UiTool.showToast(this, "请选择课时！");
                }
            } else {
                UiTool.showToast(this, "请选择周次！");
            }

        } else {
            UiTool.showToast(this, "请输入课程名！");
        }

    }

    /**
     * Opens the period dialog with 7 day labels and 12 start and 12 end labels. The two parsers
     * here and in rightBtnEvent0 rely on the "第N节" and "到第N节" label formats.
     */
    private void nodeLayEvent() {
        dialog = new CourseDialog(this, R.style.dialog);
        ArrayList<String> weekDayList = new ArrayList<String>();
        weekDayList.add("周一");
        weekDayList.add("周二");
        weekDayList.add("周三");
        weekDayList.add("周四");
        weekDayList.add("周五");
        weekDayList.add("周六");
        weekDayList.add("周日");
        ArrayList<String> startNumList = new ArrayList<String>();
        startNumList.add("第1节");
        startNumList.add("第2节");
        startNumList.add("第3节");
        startNumList.add("第4节");
        startNumList.add("第5节");
        startNumList.add("第6节");
        startNumList.add("第7节");
        startNumList.add("第8节");
        startNumList.add("第9节");
        startNumList.add("第10节");
        startNumList.add("第11节");
        startNumList.add("第12节");
        ArrayList<String> endNumList = new ArrayList<String>();
        endNumList.add("到第1节");
        endNumList.add("到第2节");
        endNumList.add("到第3节");
        endNumList.add("到第4节");
        endNumList.add("到第5节");
        endNumList.add("到第6节");
        endNumList.add("到第7节");
        endNumList.add("到第8节");
        endNumList.add("到第9节");
        endNumList.add("到第10节");
        endNumList.add("到第11节");
        endNumList.add("到第12节");
        Display display = getWindowManager().getDefaultDisplay();
        // The dialog receives the display width for its own layout, and its window is then set to
        // full width and 60% of the height.
        dialog.initNodeDialog(display.getWidth(), this, weekDayList, startNumList, endNumList);
        Display display1 = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display1.getWidth(); //设置宽度
        lp.height = (int) (display1.getHeight() * 0.6); //设置高度
        dialog.getWindow().setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                String weekday = nodeConfig.getString("weekday", "");
                String snode = nodeConfig.getString("snode", "");
                String enode = nodeConfig.getString("enode", "");
                // A missing day yields an empty prefix rather than a null one.
                if (!StringTool.isNotNull(weekday)) {
                    weekday = "";
                }
                if (StringTool.isNotNull(snode) && StringTool.isNotNull(enode)) {
                    String startNumStr = snode.substring(1, snode.indexOf("节"));
                    String endNumStr = enode.substring(2, enode.indexOf("节"));
                    if (StringTool.isNotNull(startNumStr) && StringTool.isNotNull(endNumStr)) {
                        int startNum = Integer.parseInt(startNumStr);
                        int endNum = Integer.parseInt(endNumStr);
                        if (endNum < startNum) {
                            int temp = endNum;
                            endNum = startNum;
                            startNum = temp;
                        }
                        // For example, "周三" with "第3节" and "到第5节" shows "周三  3-5". If either end
                        // is missing, only the day is shown.
                        weekday = weekday + "  " + startNum + "-" + endNum;
                    }
                }
                nodeText.setText(weekday);
            }
        });
        dialog.show();
    }

    /**
     * Receives the reply to the request made in addClass; code 1 is the request code passed there.
     */
    public BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int code, String response) {
            if (code == 1) {
                UiTool.showToast(AddCourseActivity.this, "添加成功");
                // Both selection stores are emptied so the next visit starts with no leftover
                // weeks or period.
                appendEdit.clear();
                appendEdit.commit();
                nodeEdit.clear();
                nodeEdit.commit();
                // RESULT_OK with no data tells the calling screen that a course was added.
                AddCourseActivity.this.setResult(RESULT_OK, null);
                AddCourseActivity.this.finish();
            }
        }

        @Override
        public void handleFirst() {
            // Hides the progress indicator that addClass shows before sending.
            closeProgress();
        }
    };

    /**
     * Shared final step of both confirm paths. It marks the bean with fixed opType and
     * subjectSource values and queues a request whose reply goes to handler with code 1.
     */
    public void addClass(CourseBean bean) {
        // An empty node can reach here on the type 1 path, where course.node is copied; such a
        // course is refused with a toast and nothing is sent.
        if (!StringTool.isNotNull(bean.node)) {
            UiTool.showToast(AddCourseActivity.this, "节次不明，暂时不可加入");
            return;
        }
        showProgress();
        bean.opType = "1";
        bean.subjectSource = "1";
        Map<String, Object> params = new HashMap<String, Object>();
        // The token sent with the request is the value returned by GlobalParams.getUserPassword().
        params.put("token", GlobalParams.getUserPassword());
        params.put("timeTables", bean);
        NetParam np = new NetParam(this, "/apptabletimeapi/operTimeTable", params,
                handler, 1);
        netConnect.addNet(np);
    }
}
