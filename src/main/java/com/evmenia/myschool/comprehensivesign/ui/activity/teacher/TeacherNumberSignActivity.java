/*
 * Lets a teacher start a four-digit number roll call for a course and submit it to the server. On
 * create it reads a TeacherNumberInfoBean from the intent's "data" bundle and asks the server to
 * generate a number for its id. With no bean, it asks the server for the current course instead.
 * Every response goes to one handler, which tells the requests apart by code: 1 for submit, 2 for
 * the current course, 3 for the generated number. Codes 2 and 3 fill signBean and call initData to
 * show the details and digits, and code 1 shows the success time or a failure dialog.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.teacher.TeacherNumberInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.activity.student.MySignActivity;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @info 老师随机数发起签到页面
 */
public class TeacherNumberSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in initView and reused for every failure message from the submit response.
     */
    private SignDialog dialog; //弹窗

    private TextView courseNameText;//课程名称

    private TextView teacherNameText;//老师姓名

    private TextView addresText;//地址

    private TextView timeText;//上课时间

    /**
     * Comes either from the intent or from the code-2 response; while it is null, SubmitData sends
     * nothing and the code-3 response is dropped.
     */
    private TeacherNumberInfoBean signBean;//签到基本信息

    /**
     * Each box holds one character of the number; SubmitData joins the four boxes in order to form
     * the submitted value.
     */
    private EditText firstInput;//第一位密码
    private EditText secondInput;//第二位密码
    private EditText thirdInput;//第三位密码
    private EditText fourthInput;//第四位密码

    private TextView signSuccessTimeText;//签到成功时间
    private TextView rightBtn;

    private ImageButton signBtn;//签到按钮

    private String signId = "";//签到id

    private LinearLayout successLay;//签到成功布局

    /**
     * Set to false when a bean arrives through the intent, meaning the current-course request is
     * skipped.
     */
    private boolean isCurrentCOurse = true;//是否获取当前课程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        this.setContentView(R.layout.activity_comsign_teacher_number_sign);
        initView();
    }

    /**
     * @info 初始化控件与变量
     */
    private void initView() {

        Intent intent = getIntent();
        Bundle bundleEntity = null;

        bundleEntity = intent.getBundleExtra("data");

        if (bundleEntity != null) {
            //取实体数据
            signBean = (TeacherNumberInfoBean) bundleEntity
                    .getSerializable("signBean");
        }

        // A passed-in bean only needs its number generated (code 3). Without one, the whole course
        // record is fetched (code 2), and initData runs only after a response arrives.
        if (signBean != null) {
            isCurrentCOurse = false;
            getRandomData(signBean.id);
        } else {
            getData();
        }

        TextView signTexttText = (TextView) findViewById(R.id.tv_common_title);
        signTexttText.setText("数字点到");

        // The dialog style comes from resources; size and position are set later, each time a
        // failure is shown.
        dialog = new SignDialog(this, R.style.dialog);

        courseNameText = (TextView) findViewById(R.id.sign_course_name_text);
        teacherNameText = (TextView) findViewById(R.id.sign_teacher_text);
        addresText = (TextView) findViewById(R.id.sign_address_text);
        timeText = (TextView) findViewById(R.id.sign_time_text);

        firstInput = (EditText) findViewById(R.id.first_input);
        secondInput = (EditText) findViewById(R.id.second_input);
        thirdInput = (EditText) findViewById(R.id.third_input);
        fourthInput = (EditText) findViewById(R.id.forth_input);

        successLay = (LinearLayout) findViewById(R.id.sign_success_lay);
        signSuccessTimeText = (TextView) findViewById(R.id.sign_success_time);

        signBtn = (ImageButton) findViewById(R.id.sign_btn);
        // The listener is set again in initData when the sign is available; setting it twice is
        // harmless because it is the same listener.
        signBtn.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each text view is overwritten only when its field passes StringTool.isNotNull; otherwise
        // the layout's own text stays.
        if (signBean != null) {
            if (StringTool.isNotNull(signBean.subjectName)) {
                courseNameText.setText(signBean.subjectName);
            }
            if (StringTool.isNotNull(signBean.teacherName)) {
                teacherNameText.setText(signBean.teacherName);
            }
            if (StringTool.isNotNull(signBean.classRoom)) {
                addresText.setText(signBean.classRoom);
            }
            if (StringTool.isNotNull(signBean.teachingTimeDepicts)) {
                timeText.setText(signBean.teachingTimeDepicts);
            }
            //初始化密码
            if (StringTool.isNotNull(signBean.randomNumber) && signBean.randomNumber.length() == 4) {
                firstInput.setText(signBean.randomNumber.substring(0, 1));
                secondInput.setText(signBean.randomNumber.substring(1, 2));
                thirdInput.setText(signBean.randomNumber.substring(2, 3));
                fourthInput.setText(signBean.randomNumber.substring(3, 4));
                firstInput.setEnabled(false);
                secondInput.setEnabled(false);
                thirdInput.setEnabled(false);
                fourthInput.setEnabled(false);
            }

            //判断是否显示签到按钮
            if (StringTool.isNotNull(signBean.isAvailable)) {
                // Values other than "1" or "0" leave the button and the success layout as they
                // already were.
                if (signBean.isAvailable.equals("1")) {
                    //如果是1 显示签到
                    signBtn.setVisibility(View.VISIBLE);
                    signBtn.setOnClickListener(this);
                } else if (signBean.isAvailable.equals("0")) {
                    //如果是0说明已签到
                    signBtn.setVisibility(View.GONE);
                    successLay.setVisibility(View.VISIBLE);
                    if (StringTool.isNotNull(signBean.sponsorTime)) {
                        // The raw sponsorTime is shown here, while the submit response passes its
                        // own time through StringTool.stringTimeFormat first.
                        signSuccessTimeText.setText(signBean.sponsorTime);
                    }
                }
            }
        }
    }

    /**
     * @info 获取当前课程信息
     */
    public void getData() {
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        // The user password stored in GlobalParams is sent as the token; every request in this
        // class does the same.
        params.put("token", GlobalParams.getUserPassword());

        NetParam netParam = new NetParam(TeacherNumberSignActivity.this,
                "/coursesignapi/getCurrentCourse", params, handler, 2);

        netConnect.addNet(netParam);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_btn) {
            //签到
            SubmitData();
        } else if (view.getId() == R.id.mysign_btn) {
            // The course name is added only when a bean is loaded, so MySignActivity may get no
            // subjectName extra.
            Intent intent = new Intent(TeacherNumberSignActivity.this, MySignActivity.class);
            if (signBean != null) {
                intent.putExtra("subjectName", signBean.subjectName);
            }
            startActivity(intent);
        } else if (view.getId() == R.id.saveTv) {
            //查看所有签到按钮  直接跳转页面
            startActivity(new Intent(this, TeacherMySignActivity.class));
        }
    }

    /**
     * @info 签到
     */
    public void SubmitData() {

        // With no bean loaded, a tap does nothing at all, not even the progress spinner.
        if (signBean != null) {
            showProgress();
            // 签到需要上传的参数实体
            Map<String, String> params = new HashMap<String, String>();
            //用户token
            params.put("token", GlobalParams.getUserPassword());

            params.put("id", signBean.id);

            //四位数密码
            params.put("randomNumber", firstInput.getText().toString() + secondInput.getText().toString() + thirdInput.getText().toString() + fourthInput.getText().toString());

            NetParam netParam = new NetParam(TeacherNumberSignActivity.this, "/coursesignapi/sponsorCourseSignByNumber", params, handler, 1);

            netConnect.addNet(netParam);
        }
    }

    /**
     * 获取随机数密码
     */
    public void getRandomData(String signID) {
        showProgress();

        //获取随机数需要上传的参数
        Map<String, String> params = new HashMap<String, String>();
        //用户token
        params.put("token", GlobalParams.getUserPassword());

        params.put("id", signID);

        // Code 3 sends the response to the case that stores randomNumber in the existing bean.
        NetParam netParam = new NetParam(TeacherNumberSignActivity.this,
                "/coursesignapi/generatorRandomNumber", params, handler, 3);

        netConnect.addNet(netParam);
    }

    /**
     * 请求网络回调
     */
    BaseHandler handler = new BaseHandler(TeacherNumberSignActivity.this, false) {
        @Override
        public void handleMsg(int what, String msg) {
            // The cases match the request codes set in SubmitData (1), getData (2) and
            // getRandomData (3).
            switch (what) {
                case 1://--- 表示签到网络请求结束-------------------------
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // getString throws when a key is missing, and the catch below then hides
                        // the error without any message on screen.
                        String isSuccessStr = jsonObject.getString("isSuccess");
                        CommonTool.showLog("isSuccess ---- " + isSuccessStr);
                        //返回值为 1 表示成功
                        if (StringTool.isNotNull(isSuccessStr) && isSuccessStr.equals("1")) {
                            UiTool.showToast(TeacherNumberSignActivity.this, jsonObject
                                    .getString("message"));
                            //成功之后签到按钮隐藏，显示签到成功
                            signBtn.setVisibility(View.GONE);
                            successLay.setVisibility(View.VISIBLE);
                            // If sponsorTime is missing, the toast has already shown and the
                            // button is already hidden when the exception is thrown, so only the
                            // time text stays blank.
                            if (StringTool.isNotNull(jsonObject
                                    .getString("sponsorTime"))) {
                                signSuccessTimeText.setText(StringTool
                                        .stringTimeFormat(jsonObject
                                                .getString("sponsorTime")));
                            }
                        } else {
                            //提示用户失败原因

                            if (StringTool.isNotNull(jsonObject.getString("message"))) {
                                dialog.initSignStateDialog(jsonObject
                                        .getString("message"), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, "签到失败");
                            } else {
                                dialog.initSignStateDialog("服务器连接失败，请稍后重试", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, "签到失败");
                            }

                            //指定弹窗位置与大小
                            Display display = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams lp = dialog.getWindow()
                                    .getAttributes();
                            lp.gravity = Gravity.CENTER; //居中
                            // The dialog takes 80% of the display width and 50% of its height, so
                            // a 1080 by 1920 display gives 864 by 960 pixels.
                            lp.width = (int) (display.getWidth() * 0.8); // 宽度
                            lp.height = (int) (display.getHeight() * 0.5); // 高度

                            dialog.getWindow().setAttributes(lp);
                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //---表示获取当前课程--------------------------------------------------
                case 2:
                    CommonTool.showLog("detail------ " + msg);
                    // A null result is treated as having no course right now: the user goes to the
                    // full sign list and this screen closes. No number is generated on this path,
                    // so the digits appear only if this response already holds a four-character
                    // randomNumber.
                    signBean = JsonTool.paraseObject(
                            msg, TeacherNumberInfoBean.class);
                    if (signBean != null) {
                        //非空的时候数据显示
                        initData();
                    } else {
                        //空的时候提示当前没课，返回查看所有签到页面
                        UiTool.showToast(TeacherNumberSignActivity.this, "当前时间暂无课程点到数据");
                        Intent intent = new Intent(TeacherNumberSignActivity.this,
                                TeacherMySignActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                //---表示生成随机数密码------------------------------------------------
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(msg);

                        String random = jsonObject.getString("randomNumber");
                        // The number is stored only when a bean already exists; otherwise the
                        // response is ignored and the boxes stay empty.
                        if (StringTool.isNotNull(random) && signBean != null) {
                            //有随机数存入课程实体
                            signBean.randomNumber = random;
                            //初始化数据
                            initData();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handNullMsg(int what) {
            super.handNullMsg(what);
            //空的时候提示当前没课，返回查看所有签到页面
            UiTool.showToast(TeacherNumberSignActivity.this, "当前时间暂无课程点到数据");
            Intent intent = new Intent(TeacherNumberSignActivity.this,
                    TeacherMySignActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void handleFirst() {
            // Closes the spinner that each request method opened with showProgress.
            closeProgress();

        }

    };

    /**
     * 标题栏 左部按钮
     */
    @Override
    public void leftbuttonclick(View view) {
        super.leftbuttonclick(view);
        // The result is set after the base class has handled the tap, so the calling screen
        // receives RESULT_OK.
        setResult(RESULT_OK);
    }

}
