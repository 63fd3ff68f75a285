/*
 * Shows one student's details and dormitory attendance totals, looked up by the studentSfzh intent
 * extra, and lets the user dial the student's own or family phone. onCreate creates the dialog and
 * the handler, reads the extra and sends a single request with id 1. The handler maps the whole
 * response onto a StudentInfo and fills the text views. The phone text views and icons open a
 * confirmation dialog that reads the number back from the text view at click time, so a number is
 * only available once the response has been shown.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.StudentInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 晚寝查寝-管理员--签到--学生详情
 *
 */

public class NightLayStudentInfoActivity extends BaseActivity implements View.OnClickListener{
    private SimpleDraweeView imgview_nightlay_haedico;//头像
    private TextView text_studentinfo_name;//姓名
    private TextView text_studentinfo_leven;//所属单位
    private TextView text_studentinfo_grade;//入学年份
    private TextView text_studentinfo_professional;//专业
    private TextView text_studentinfo_class;//班级
    private TextView text_studentinfo_myphone;//本人电话
    /**
     * Dial icon for the student's own number, shown only when the response carries one.
     */
    private ImageView imgview_studentinfo_myphone;
    private TextView text_studentinfo_homephone;//家庭电话
    /**
     * Dial icon for the family number, shown only when the response carries one.
     */
    private ImageView imgview_studentinfo_homephone;
    private TextView text_studentinfo_attendancesum;//出勤总数
    private TextView text_studentinfo_latesum;//夜不归宿总数
    private TextView text_studentinfo_asksum;//请假总数
    private TextView text_studentinfo_absenteeismsum;//旷寝总数

    /**
     * 学生身份证号
     */
    String studentSfzh;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_nightlay_studentinfo);
        ((TextView) findViewById(R.id.head_title)).setText("学生详情");
        // Created before setListener so the click handlers always have a dialog to fill; this one
        // instance serves both phone numbers.
        customDialog = new CustomDialog(this);

        initView();
        // setHandler runs before getStudentInfo because the request is built with the handler
        // field.
        setHandler();
        initDate();
        setListener();
        getStudentInfo();
    }

    public void initView(){
        imgview_nightlay_haedico = (SimpleDraweeView) findViewById(R.id.imgview_nightlay_haedico);
        text_studentinfo_name = (TextView) findViewById(R.id.text_studentinfo_name);
        text_studentinfo_leven = (TextView) findViewById(R.id.text_studentinfo_leven);
        text_studentinfo_grade = (TextView) findViewById(R.id.text_studentinfo_grade);
        text_studentinfo_professional = (TextView) findViewById(R.id.text_studentinfo_professional);
        text_studentinfo_class = (TextView) findViewById(R.id.text_studentinfo_class);
        text_studentinfo_myphone = (TextView) findViewById(R.id.text_studentinfo_myphone);
        text_studentinfo_homephone = (TextView) findViewById(R.id.text_studentinfo_homephone);
        text_studentinfo_attendancesum = (TextView) findViewById(R.id.text_studentinfo_attendancesum);
        text_studentinfo_latesum = (TextView) findViewById(R.id.text_studentinfo_latesum);
        text_studentinfo_asksum = (TextView) findViewById(R.id.text_studentinfo_asksum);
        text_studentinfo_absenteeismsum = (TextView) findViewById(R.id.text_studentinfo_absenteeismsum);
        imgview_studentinfo_myphone = (ImageView) findViewById(R.id.imgview_studentinfo_myphone);
        imgview_studentinfo_homephone = (ImageView) findViewById(R.id.imgview_studentinfo_homephone);
    }

    public void initDate(){
        // Sent unchanged as the studentSfzh request parameter; nothing here checks it for null or
        // empty.
        studentSfzh = getIntent().getStringExtra("studentSfzh");

    }

    public void getStudentInfo(){
        // Closed again in the handler's handleFirst.
        showProgress("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentSfzh", studentSfzh);
        // Id 1 selects the only branch in handleMsg; replies with other ids fall through the
        // switch with no effect.
        NetParam netParam1 = new NetParam(NightLayStudentInfoActivity.this, UriConfig.STUDENT_INFO, params, handler, 1, 5);
        netConnect.addNet(netParam1);
    }

    public void setListener(){
        // The text and the icon of each number share this listener, so tapping either one opens
        // the same dialog.
        text_studentinfo_myphone.setOnClickListener(this);
        text_studentinfo_homephone.setOnClickListener(this);
        imgview_studentinfo_myphone.setOnClickListener(this);
        imgview_studentinfo_homephone.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_studentinfo_myphone || view.getId() == R.id.imgview_studentinfo_myphone){//本人电话
            // The dialog shows the number taken from the text view; its first listener dials, and
            // its second only closes the dialog.
            customDialog.callPhoneDialog("个人电话", text_studentinfo_myphone.getText().toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call by
                    // itself, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text_studentinfo_myphone.getText().toString()));
                    startActivity(intent);
                    customDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }else if (view.getId() == R.id.text_studentinfo_homephone || view.getId() == R.id.imgview_studentinfo_homephone){//家庭电话
            // Same flow as the personal number, but using the family number text.
            customDialog.callPhoneDialog("家长电话", text_studentinfo_homephone.getText().toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text_studentinfo_homephone.getText().toString()));
                    startActivity(intent);
                    customDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }

    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Dismisses the progress opened by getStudentInfo.
                closeProgress();
            }

            @Override
            public void handleMsg(int id, String json) {

                switch (id) {
                    case 1: // 获取学生信息
                        try {
                            JSONObject jsonobject = new JSONObject(json);

                            // The reply is first parsed as a JSONObject, so malformed JSON throws
                            // into the catch; it is then written back to a string and mapped as a
                            // whole onto StudentInfo.
                            StudentInfo studentInfo = gson.fromJson(jsonobject.toString(), new TypeToken<StudentInfo>() {}.getType());
                            // A null photo URL is not parsed, so the fields set below are still
                            // filled in.
                            if (studentInfo.studentPhotoUrl != null) {
                                imgview_nightlay_haedico.setImageURI(Uri.parse(studentInfo.studentPhotoUrl));
                            }
                            text_studentinfo_name.setText(studentInfo.studentName);
                            text_studentinfo_leven.setText(studentInfo.unitName);
                            text_studentinfo_grade.setText(studentInfo.rxnf);
                            text_studentinfo_professional.setText(studentInfo.majorName);
                            text_studentinfo_class.setText(studentInfo.gradeName);
                            text_studentinfo_myphone.setText(studentInfo.studentPhone);
                            // The icon is shown only when StringTool.isNotNull accepts the number;
                            // the text view stays clickable either way and then dials whatever
                            // text it holds.
                            if (StringTool.isNotNull(studentInfo.studentPhone)){
                                imgview_studentinfo_myphone.setVisibility(View.VISIBLE);
                            }else {
                                imgview_studentinfo_myphone.setVisibility(View.GONE);
                            }
                            text_studentinfo_homephone.setText(studentInfo.famliyPhone);
                            if (StringTool.isNotNull(studentInfo.famliyPhone)){
                                imgview_studentinfo_homephone.setVisibility(View.VISIBLE);
                            }else {
                                imgview_studentinfo_homephone.setVisibility(View.GONE);
                            }
                            // The four totals go straight into their text views as the response
                            // gives them.
                            text_studentinfo_attendancesum.setText(studentInfo.normalNumber);
                            text_studentinfo_latesum.setText(studentInfo.lateNumber);
                            text_studentinfo_asksum.setText(studentInfo.leaveNumber);
                            text_studentinfo_absenteeismsum.setText(studentInfo.absenceNumber);

                        } catch (Exception e) {
                            // Any parse or mapping failure is only printed, and the views keep
                            // what they showed before.
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // Empty replies and errors are left to BaseHandler's default handling.
            @Override
            public void handNullMsg(int id) {

                super.handNullMsg(id);
            }

            @Override
            public void handleError() {
                super.handleError();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onResume and onPause, so each analytics page start is
        // paired with an end.
        MobclickAgent.onPageStart("NightLayStudentInfoActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NightLayStudentInfoActivity");
        MobclickAgent.onPause(this);
    }
}
