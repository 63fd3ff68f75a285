/*
 * Shows one course's sign-in details from a SignInfoBean passed in the launching intent and lets a
 * student sign in by typing a four-digit code into four one-character boxes. initView binds the
 * views and listeners, then initData fills in the course text. When isAvailable is "0", initData
 * also shows the stored code locked and shows the success panel in place of the submit button. The
 * submit button runs SubmitData, which checks each box and compares the joined code with
 * signBean.signNumber before posting it. The shared handler then either shows the success panel or
 * a sized failure dialog.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.evmenia.myschool.comprehensivesign.entity.student.SignInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NumberSignActivity extends BaseActivity implements View.OnClickListener{

	// 课程基本信息
	private TextView courseNameText, teacherNameText, addresText, timeText;
	// 第一个输入框
	private EditText firstInput;
	// 第二个输入框
	private EditText secondInput;
	// 第三个输入框
	private EditText thirdInput;
	// 第四个输入框
	private EditText fourthInput;

	/**
	 * Panel shown in place of the submit button once signed in, either by initData when
	 * isAvailable is "0" or by the handler after a "1" reply.
	 */
	private LinearLayout successLay;
	// 我的签到统计
	private TextView mySignBtn, signSuccessTimeText;
	// 确认提交按钮
	private ImageButton signBtn;
	/**
	 * Read from the "signBean" serializable in the "data" bundle extra; if that bundle is absent
	 * it stays null, initData fills nothing and SubmitData sends nothing.
	 */
	private SignInfoBean signBean;
	
	/**
	 * Built once in initView and reused for every failure message; the handler resizes its window
	 * before each show.
	 */
	private SignDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comsign_number_sign);
		initView();
	}

	@Override
	public void leftbuttonclick(View view) {
		// RESULT_OK is returned on every back press, whether or not a sign-in happened.
		setResult(RESULT_OK);
		finish();
	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		if (null != bundle) {
			signBean = (SignInfoBean) bundle.getSerializable("signBean");
		}
		((TextView) findViewById(R.id.tv_common_title)).setText("数字签到");
		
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
		mySignBtn = (TextView) findViewById(R.id.mysign_btn);

		signBtn = (ImageButton) findViewById(R.id.sign_btn);

		// Only the first three boxes get watchers, because each watcher moves focus to the
		// following box and the fourth has no box after it.
		firstInput.addTextChangedListener(getTextWatcher(1));
		secondInput.addTextChangedListener(getTextWatcher(2));
		thirdInput.addTextChangedListener(getTextWatcher(3));

		signBtn.setOnClickListener(this);
		mySignBtn.setOnClickListener(this);
		// Must run after the lookups above, since it writes into these views.
		initData();
	}

	private void initData() {
		if (null != signBean) {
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
			// A missing code only warns here; the screen stays usable, but SubmitData later
			// refuses to send.
			if (!StringTool.isNotNull(signBean.signNumber)) {
				UiTool.showToast(NumberSignActivity.this, "老师暂时未发起点到");
			}

			// "1" leaves submission open, "0" means already signed, and any other value changes
			// nothing.
			if (StringTool.isNotNull(signBean.isAvailable)) {
				firstInput.setFocusable(true);
				if (signBean.isAvailable.equals("1")) {
					signBtn.setVisibility(View.VISIBLE);
					signBtn.setOnClickListener(this);
				} else if (signBean.isAvailable.equals("0")) {
					// Example: signNumber "3817" puts 3, 8, 1, 7 into the boxes and disables them;
					// a code of any other length leaves the boxes empty, but the signed-in panel
					// below is still shown.
					if (StringTool.isNotNull(signBean.signNumber)
							&& signBean.signNumber.length() == 4) {
						firstInput.setText(signBean.signNumber.substring(0, 1));
						firstInput.setEnabled(false);
						secondInput
								.setText(signBean.signNumber.substring(1, 2));
						secondInput.setEnabled(false);
						thirdInput.setText(signBean.signNumber.substring(2, 3));
						thirdInput.setEnabled(false);
						fourthInput
								.setText(signBean.signNumber.substring(3, 4));
						fourthInput.setEnabled(false);
					}
					signBtn.setVisibility(View.GONE);
					successLay.setVisibility(View.VISIBLE);
					if (StringTool.isNotNull(signBean.signTime)) {
						signSuccessTimeText.setText(signBean.signTime);
					} else {
						signSuccessTimeText.setText("已签到");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_btn) {
			SubmitData();
		} else if (v.getId() == R.id.mysign_btn) {

			Intent intent = new Intent(NumberSignActivity.this,
					MySignActivity.class);
			startActivity(intent);
		}
	}

	public void SubmitData() {
		// Fails if any box is empty or holds more than one character.
		if (!checkSubmit()) {
			UiTool.showToast(NumberSignActivity.this, "请输入四位签到数字");
			return;
		}
		if (null != signBean) {
			// Progress is shown before the local checks, so each early return below has to close
			// it itself.
			showProgress();
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("id", signBean.id);
			// Boxes are joined in order, so "4", "0", "2", "9" gives "4029". This is compared with
			// signNumber by exact string equality, and a mismatch never reaches the server.
			String inputNumber = firstInput.getText().toString()
					+ secondInput.getText().toString()
					+ thirdInput.getText().toString()
					+ fourthInput.getText().toString();
			if (StringTool.isNotNull(signBean.signNumber)) {
				if (inputNumber.equals(signBean.signNumber)) {
					params.put("signNumber", inputNumber);
				} else {
					closeProgress();
					UiTool.showToast(NumberSignActivity.this, "请输入正确的四位签到数字");
					return;
				}
			} else {
				closeProgress();
				UiTool.showToast(NumberSignActivity.this, "老师暂时未发起点到");
				return;
			}

			params.put("devUuid", CommonTool.getDeviceId(this));
			// Flag 1 tags this request so handler.handleMsg routes the reply to case 1.
			NetParam netParam = new NetParam(this,
					"/coursesignapi/numberCourseSign", params, handler,
					1);
			netConnect.addNet(netParam);
		}
	}

	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int flag, String string) {
			switch (flag) {
			// 数字签到接口
			case 1:
				try {
					// The reply must carry "isSuccess" and "message", plus "signTime" on success;
					// getString throws on a missing key, which the catch below swallows, leaving
					// the screen unchanged.
					JSONObject jsonObject = new JSONObject(string);
					String success = jsonObject.getString("isSuccess");
					if (StringTool.isNotNull(success)) {
						UiTool.showToast(NumberSignActivity.this, jsonObject.getString("message"));
						// Mirrors the already-signed layout from initData: the button is hidden
						// and the success panel is shown.
						if (success.equals("1")) {
							signBtn.setVisibility(View.GONE);
							successLay.setVisibility(View.VISIBLE);
							if (StringTool.isNotNull(jsonObject.getString("signTime"))) {
								signSuccessTimeText.setText(StringTool.stringTimeFormat(jsonObject.getString("signTime")));
							}
						} else {
							if(StringTool.isNotNull(jsonObject.getString("message"))){
								dialog.initSignStateDialog(jsonObject.getString("message"), new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												}, "签到失败");
							}else{
								dialog.initSignStateDialog("数字签到失败" ,
										new View.OnClickListener() {
	
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										}, "签到失败");
							}
							
							// Sized after initSignStateDialog and before show, to 80% of the
							// screen width and 50% of its height; a 1080×1920 screen gives
							// 864×960.
							Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
					        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
					        p.height = (int) (d.getHeight()*0.5);
					        dialog.getWindow().setAttributes(p);     //设置生效
							dialog.show();
						}
					}else{
						// An empty isSuccess is treated as a connection failure and gets the same
						// sized dialog.
						dialog.initSignStateDialog("服务器连接失败，请稍后重试" ,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								}, "签到失败");
						Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
				        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
				        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
				        p.height = (int) (d.getHeight()*0.5);
				        dialog.getWindow().setAttributes(p);     //设置生效
						dialog.show();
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
		public void handleFirst() {
			// Closes the progress indicator opened in SubmitData.
			closeProgress();
		}
	};

	// 四个输入框都必须各有一位数字
	private boolean checkSubmit() {
		// All four boxes are checked even after one fails; the result is true only when every box
		// holds exactly one character.
		boolean flag = true;

		if (!(StringTool.isNotNull(firstInput.getText().toString())
				&& firstInput.getText().length() == 1)) {
			flag = false;
		}
		if (!(StringTool.isNotNull(secondInput.getText().toString())
				&& secondInput.getText().length() == 1)) {
			flag = false;
		}
		if (!(StringTool.isNotNull(thirdInput.getText().toString())
				&& thirdInput.getText().length() == 1)) {
			flag = false;
		}
		if (!(StringTool.isNotNull(fourthInput.getText().toString())
				&& fourthInput.getText().length() == 1)) {
			flag = false;
		}
		return flag;
	}

	private TextWatcher getTextWatcher(final int index) {
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 输入一位后跳到下一个输入框
				if (count == 1) {
					// count is the number of characters just inserted, so deleting (count 0) or
					// pasting several characters does not move focus; index picks the box to jump
					// to.
					if (index == 1) {
						secondInput.requestFocus();
					} else if (index == 2) {
						thirdInput.requestFocus();
					} else if (index == 3) {
						fourthInput.requestFocus();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		return watcher;
	}
}
