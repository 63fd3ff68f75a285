/*
 * Lets a teacher create a dormitory evaluation with a title and a stop date. The scope text comes
 * from the launching intent and is only displayed, while the date field starts at today and can be
 * changed through a DateDialog. Tapping submit runs checkParam, then posts the title and date. The
 * handler reads the reply, and on success the activity returns result 1 and closes.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.DateDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.UnitInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ComparisonCreateActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout layout_create_date;

    Button btn_submit;

    /**
     * The title is typed by the user; the date field's text is sent unchanged as stopTime.
     */
    TextView text_create_title, text_create_scope, text_create_date;

    List<UnitInfo> unitList = new ArrayList<>();
    /**
     * Scope passed in by the caller; checkParam requires it to be filled.
     */
    String range = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison_create);
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        titleTv.setText("新建宿舍评比");

        initView();
        setListener();
        initDate();
        // The handler has to exist before addSign runs, which happens only after a click, so
        // building it last in onCreate is enough.
        setHandler();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        layout_create_date = (LinearLayout) findViewById(R.id.layout_create_date);

        text_create_title = findViewById(R.id.text_create_title);
        text_create_scope = findViewById(R.id.text_create_scope);
        text_create_date = findViewById(R.id.text_create_date);

        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * 监听事件
     */
    private void setListener() {
        layout_create_date.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }


    public void initDate() {
        range = getIntent().getStringExtra("range");
        text_create_scope.setText(range);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so an index of 2 becomes month 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Parts are not zero-padded, so month 3 and day 7 end the text with "-3-7".
        text_create_date.setText(year + "-" + month + "-" + day);
    }

    /**
     * 添加评比
     */
    public void addSign() {
        // Shown until handleFirst closes it when the reply arrives.
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("title", text_create_title.getText().toString());
        map.put("stopTime", text_create_date.getText().toString());
        // Request code 1 routes the reply to case 1 of handleMsg.
        NetParam params = new NetParam(this, UriConfig.PINGBI_CREATE, map,
                handler, 1, 5);
        netConnect.addNet(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Posts only when every required field is filled.
            if (checkParam()) {
                addSign();
            }
        } else if (v.getId() == R.id.layout_create_date) {
            // The dialog opens at the date currently shown, and the picked text is written back
            // into the field that addSign sends.
            DateDialog dateDialog = new DateDialog(ComparisonCreateActivity.this, text_create_date.getText().toString());
            dateDialog.showAtLocation(text_create_date, Gravity.BOTTOM, 0, 0);
            dateDialog.setBirthdayListener(new DateDialog.OnBirthListener() {
                @Override
                public void onClick(String text) {
                    text_create_date.setText(text);
                }

            });
        }
    }

    /**
     * Handler
     */
    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Runs for the reply before handleMsg, closing the progress started by addSign.
                closeProgress();
            }

            @Override
            public void handleMsg(int what, String msg) {
                switch (what) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // getString throws when message or isSuccess is missing; the catch
                            // prints it and leaves the screen open with no toast.
                            String message = jsonObject.getString("message");
                            String status = jsonObject.getString("isSuccess");
                            // "1" shows the message, returns result 1 with no data and closes; "0"
                            // shows it with style -1 and stays; any other status shows nothing.
                            if (status.equals("1")) {
                                UiTool.ToastShow(ComparisonCreateActivity.this, null, message, 1);
                                ComparisonCreateActivity.this.setResult(1, null);
                                finish();
                            } else if (status.equals("0")) {
                                UiTool.ToastShow(ComparisonCreateActivity.this, null, message, -1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handNullMsg(int what) {
                super.handNullMsg(what);
            }

            @Override
            public void handleError() {

                super.handleError();
            }
        };
    }

    /**
     * 判断开始、结束时间
     */
    private boolean compareTime(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));
        String[] current = currentTime.split(":");
        // 开始、结束时间不为空时判断结束时间不能小于开始时间
        if (StringTool.isNotNull(startTime) && StringTool.isNotNull(endTime)) {
            String[] startT = startTime.split(":");
            String[] endT = endTime.split(":");
            // 开始时间不能早于当前时间
            if (Integer.parseInt(current[0]) > Integer.parseInt(startT[0])) {
                UiTool.showToast(ComparisonCreateActivity.this, "开始时间不能早于当前时间");
                return false;
            } else if (Integer.parseInt(current[0]) == Integer.parseInt(startT[0]) && Integer.parseInt(current[1]) > Integer.parseInt(startT[1])) {
                UiTool.showToast(ComparisonCreateActivity.this, "开始时间不能早于当前时间");
                return false;
            }
            // 结束时间不能小于开始时间
            if (Integer.parseInt(endT[0]) < Integer.parseInt(startT[0])) {
                UiTool.showToast(ComparisonCreateActivity.this, "结束时间不能早于签到时间");
                return false;
            } else if (Integer.parseInt(endT[0]) == Integer.parseInt(startT[0]) && Integer.parseInt(endT[1]) <= Integer.parseInt(startT[1])) {
                UiTool.showToast(ComparisonCreateActivity.this, "结束时间不能早于签到时间");
                return false;
            }

        }
        return true;
    }

    /**
     * 校验参数
     *
     * @return 标题、范围、截止日期均已填写返回true，反之为false
     */
    private boolean checkParam() {
        // Checks run in this order, and only the first empty field gets a toast.
        if (!StringTool.isNotNull(text_create_title.getText().toString())) {
            UiTool.showToast(ComparisonCreateActivity.this, "请输入评比标题！");
            return false;
        } else if (!StringTool.isNotNull(range)) {
            UiTool.showToast(ComparisonCreateActivity.this, "请选择评比范围！");
            return false;
        } else if (!StringTool.isNotNull(text_create_date.getText().toString())) {
            UiTool.showToast(ComparisonCreateActivity.this, "请选择评比截止日期！");
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause for the analytics to pair
        // them.
        MobclickAgent.onPageStart("ComparisonCreateActivity"); //统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ComparisonCreateActivity");
        MobclickAgent.onPause(this);
    }
}
