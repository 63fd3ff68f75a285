/*
 * Shows a roll-call summary for one course: course details plus a count for each attendance
 * status, and opens the list for any status. initView uses the Intent's title and signId to choose
 * the heading and to decide whether the number-sign entry and the "我的点到" button appear. getData
 * requests getLastCourseSignInfo with signId. The handler fills in the counts, or, on an empty
 * "{}" or a null reply, shows a toast, opens TeacherMySignActivity and finishes. Each count row
 * and the number-sign entry start a child with request code 101, and returning from any of them
 * reloads the summary.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evmenia.myschool.comprehensivesign.entity.teacher.TeacherSignInfoBean;

import java.util.HashMap;
import java.util.Map;

public class NamedMainActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView courseNameText;
	private TextView teacherNameText;
	private TextView addresText;
	private TextView timeText;
	private TextView holidayNumText;
	private TextView unsignNumText;
	private TextView signedNumText;
	private TextView lateNumText;
	private TextView loseNumText;
	private RelativeLayout unsignLay;
	private RelativeLayout signedLay;
	private RelativeLayout lateLay;
	private RelativeLayout loseLay;
	private RelativeLayout totalLay;
	private TextView rightBtn;
    private String signId = ""; // 启动Intent传入的签到id
	/**
	 * Null until the reply is parsed; its id is the signId handed to each status list.
	 */
	private TeacherSignInfoBean signBean;
	private LinearLayout numberSignLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comsign_named_main);
		initView();
		getData();


	}

	private void initView() {
        String title = getIntent().getStringExtra("title");
		signId = getIntent().getStringExtra("signId");

		numberSignLay = (LinearLayout)findViewById(R.id.teacher_number_sign_lay);
        // A title together with a signId means a specific past record, so the number-sign entry is
        // hidden. A title without a signId, or no title at all, shows both the entry and the
        // "我的点到" button.
        if(StringTool.isNotNull(title)){
            TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
            titleTv.setText(title);
            if(StringTool.isNotNull(signId)){
                numberSignLay.setVisibility(View.GONE);
            }else{
                // rightBtn is only bound in these branches, so it stays null when the number-sign
                // entry is hidden.
                rightBtn = (TextView)findViewById(R.id.saveTv);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("我的点到");
                rightBtn.setOnClickListener(this);
                CommonTool.showLog("s+ignId       -- " + title);
                numberSignLay.setVisibility(View.VISIBLE);
                numberSignLay.setOnClickListener(this);
            }

        }else {
            TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
            titleTv.setText("点到");
            rightBtn = (TextView)findViewById(R.id.saveTv);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("我的点到");
            rightBtn.setOnClickListener(this);
            numberSignLay.setVisibility(View.VISIBLE);
            numberSignLay.setOnClickListener(this);
        }

        courseNameText = (TextView)findViewById(R.id.sign_course_name_text);
		teacherNameText = (TextView)findViewById(R.id.sign_teacher_text);
		addresText = (TextView)findViewById(R.id.sign_address_text);
		timeText = (TextView)findViewById(R.id.sign_time_text);
        holidayNumText = (TextView)findViewById(R.id.holiday_num_text);
        signedNumText = (TextView)findViewById(R.id.signed_num_text);
        unsignNumText = (TextView)findViewById(R.id.unsign_num_text);
        lateNumText = (TextView)findViewById(R.id.late_num_text);
        loseNumText = (TextView)findViewById(R.id.lose_num_text);

        unsignLay = (RelativeLayout)findViewById(R.id.unsign_lay);
		signedLay = (RelativeLayout)findViewById(R.id.signed_lay);
        lateLay = (RelativeLayout)findViewById(R.id.late_lay);
        // The field names do not match the view ids here (loseLay is holiday_lay, totalLay is
        // lose_lay); onClick dispatches on ids, so go by the id when changing behaviour.
        loseLay = (RelativeLayout)findViewById(R.id.holiday_lay);
        totalLay = (RelativeLayout)findViewById(R.id.lose_lay);
		unsignLay.setOnClickListener(this);
		signedLay.setOnClickListener(this);
		lateLay.setOnClickListener(this);
		loseLay.setOnClickListener(this);
		totalLay.setOnClickListener(this);
	}

	private void initData() {
		if(signBean != null) {
            if(StringTool.isNotNull(signBean.subjectName)) {
                courseNameText.setText(signBean.subjectName);
            }
            if(StringTool.isNotNull(signBean.teacherName)) {
                teacherNameText.setText(signBean.teacherName);
            }
            if(StringTool.isNotNull(signBean.classRoom)) {
                addresText.setText(signBean.classRoom);
            }
            if(StringTool.isNotNull(signBean.teachingTimeDepicts)) {
                timeText.setText(signBean.teachingTimeDepicts);
            }
            // Each count is overwritten only when it is non-empty, so an empty field leaves the
            // previous or layout value showing.
            if(StringTool.isNotNull(signBean.lateSignNumber)) {
                lateNumText.setText(signBean.lateSignNumber);
            }
            if(StringTool.isNotNull(signBean.leaveNumber)) {
                holidayNumText.setText(signBean.leaveNumber);
            }
            if(StringTool.isNotNull(signBean.normalSignNumber)) {
                signedNumText.setText(signBean.normalSignNumber);
            }
            if(StringTool.isNotNull(signBean.unsignedNumber)) {
                unsignNumText.setText(signBean.unsignedNumber);
            }
            if(StringTool.isNotNull(signBean.cuttingNumber)) {
                loseNumText.setText(signBean.cuttingNumber);
            }
		}
	}

    @Override
    public void onClick(View v) {
        // The type extra per row uses the same codes as the sign status in ModifySignInfoActivity:
        // unsigned 0, signed 1, late 2, leave 3, absent 4.
        if (v.getId() == R.id.unsign_lay) {
            Intent intent = new Intent(this, TeacherSignNumActivity.class);
            // Before the summary loads, the list opens with no signId extra.
            if(signBean != null)
                intent.putExtra("signId",signBean.id);
            intent.putExtra("type",0);
            startActivityForResult(intent, 101);
        } else if(v.getId() == R.id.saveTv) {
            startActivity(new Intent(this,TeacherMySignActivity.class));
        } else if(v.getId() == R.id.teacher_number_sign_lay) {
            CommonTool.showLog("1---------------------- ");
            // Uses request code 101 as well, so finishing a number sign also refreshes the counts.
            startActivityForResult(new Intent(this, TeacherNumberSignActivity.class), 101);
        } else if(v.getId() == R.id.signed_lay) {
            Intent intent = new Intent(this, TeacherSignNumActivity.class);
            if(signBean != null)
                intent.putExtra("signId",signBean.id);
            intent.putExtra("type",1);
            startActivityForResult(intent, 101);
        }  else if(v.getId() == R.id.late_lay) {
            Intent intent = new Intent(this, TeacherSignNumActivity.class);
            if(signBean != null)
                intent.putExtra("signId",signBean.id);
            intent.putExtra("type",2);
            startActivityForResult(intent, 101);
        }  else if(v.getId() == R.id.lose_lay) {
            Intent intent = new Intent(this, TeacherSignNumActivity.class);
            if(signBean != null)
                intent.putExtra("signId",signBean.id);
            intent.putExtra("type",4);
            startActivityForResult(intent, 101);
        }  else if(v.getId() == R.id.holiday_lay) {
            Intent intent = new Intent(this, TeacherSignNumActivity.class);
            if(signBean != null)
                intent.putExtra("signId",signBean.id);
            intent.putExtra("type",3);
            startActivityForResult(intent, 101);
        }
    }

	BaseHandler handler = new BaseHandler(this,false) {
		@Override
		public void handleMsg(int what, String result) {
			if (what == 1) {
				try {
                    CommonTool.showLog("detail --- " + result);
					// An empty JSON object means there is no current roll call; the user is sent
					// to the history screen and this one closes.
					if(StringTool.isNotNull(result) && result.equals("{}")){
                        UiTool.showToast(NamedMainActivity.this,"当前时间暂无课程点到数据");
                        Intent intent = new Intent(NamedMainActivity.this,TeacherMySignActivity.class);
                        startActivity(intent);
                        finish();
					}else {
                        // A parse that yields null leaves the screen as it is.
                        signBean = JsonTool.paraseObject(result,TeacherSignInfoBean.class);
                        if (signBean != null) {
                            initData();
                        }
                    }


				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

        @Override
        public void handNullMsg(int returnCode) {
            super.handNullMsg(returnCode);
            CommonTool.showLog("returnCode --- " + returnCode);
            UiTool.showToast(NamedMainActivity.this,"当前时间暂无课程点到数据");
            Intent intent = new Intent(NamedMainActivity.this,TeacherMySignActivity.class);
            startActivity(intent);
            finish();

        }



        @Override
		public void handleFirst() {
			closeProgress();
		}
	};

	public void getData() {
        showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// signId is null when the Intent did not carry one; the request is still sent with that
		// value.
		params.put("id", signId);
		NetParam param = new NetParam(this,
				"/coursesignapi/getLastCourseSignInfo", params, handler, 1);
		netConnect.addNet(param);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("requestCode ---- " + requestCode);
        CommonTool.showLog("resultCode ---- " + resultCode);
		// Reloads whenever a 101 child returns, whatever the resultCode, so the counts refresh
		// even after a cancel.
		if(requestCode == 101){
			getData();
		}

	}
}
