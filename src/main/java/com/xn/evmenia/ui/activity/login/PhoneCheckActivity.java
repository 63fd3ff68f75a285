/*
 * Runs one screen for two flows, picked by the launching intent's action: password recovery
 * ("GETPASSWORD") and phone binding ("BINDINGPHONE"). Each button builds a NetParam with an
 * endpoint, form fields, the shared handler and a number, and queues it on NetConnect. handleMsg
 * branches on those same numbers. Recovery goes verifyPhone (3), then a 60-second countdown, then
 * verifyCaptcha (4), which saves userId and opens SetPwdActivity. Binding goes noTokenGetCaptcha
 * (1), then the countdown, then noTokenBindingPhone (2), which saves the token and profile and
 * opens MainActivity. The fields timeLeft and isclick are shared by the click and response paths
 * and limit how often a code can be requested.
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.google.gson.reflect.TypeToken;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码/绑定手机号
 */
public class PhoneCheckActivity extends BaseActivity implements View.OnClickListener {
	// 返回
	RelativeLayout myback;
	// 标题栏
	TextView head_title;
	// 客服电话
	TextView service_tel_text;
	// 获取验证码
	TextView btn_getcode;
	// 手机号码
	EditText edit_phone;
	// 验证码
	EditText edit_code;
	// 下一步
	Button btn_next;
	//绑定手机
	Button btn_mobilephone;
	// 获取验证码时间显示
	private Chronometer chr_infosure_time;
	int isMustBind = 0;

	// 当前的操作，找回密码 or 绑定手机号码
	String type;

	// 验证码输入满6位时切换下一步按钮背景
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() == 6) {
				btn_next.setBackgroundResource(R.drawable.btn_blue_bg);
			} else {
				btn_next.setBackgroundResource(R.drawable.btn_gray_bg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpwd);

		isMustBind = getIntent().getIntExtra("mustBindPhone", 0);

		// Order matters: setHandler and setListener use the views found in initView, and the
		// handler must exist before initDate, because getService passes it to its NetParam.
		initView();
		setHandler();
		setListener();
		initDate();
	}

	public void initView() {
		myback = (RelativeLayout) findViewById(R.id.myback);
		head_title = (TextView) findViewById(R.id.head_title);
		service_tel_text = (TextView) findViewById(R.id.service_tel_text);
		btn_getcode = (TextView) findViewById(R.id.btn_getcode);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_mobilephone = (Button)findViewById(R.id.btn_mobilephone);
		chr_infosure_time = (Chronometer) findViewById(R.id.chr_infosure_time);
	}

	public void setListener() {
		myback.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);

		// Enables the next and bind buttons only when the code is exactly 6 characters. For
		// example, "12345" turns both gray and removes their click listener, so taps do nothing;
		// "123456" turns them blue and sends clicks to onClick.
		edit_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String str_pwd = edit_code.getText().toString();
				if (StringTool.isNotNull(str_pwd) && str_pwd.length() ==6) {
					btn_next.setBackground(getResources().getDrawable(
							R.drawable.bg_button_blue_style));
					btn_next.setOnClickListener(PhoneCheckActivity.this);
					btn_mobilephone.setBackground(getResources().getDrawable(
							R.drawable.bg_button_blue_style));
					btn_mobilephone.setOnClickListener(PhoneCheckActivity.this);
				} else {
					btn_next.setBackground(getResources().getDrawable(
							R.drawable.bg_button_gray_style));
					btn_next.setOnClickListener(null);
					btn_mobilephone.setBackground(getResources().getDrawable(
							R.drawable.bg_button_gray_style));
					btn_mobilephone.setOnClickListener(null);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// Set here without any check, so the bind button responds before a code is typed; each
		// later edit of the code field replaces or clears this listener.
		btn_mobilephone.setOnClickListener(this);
	}

	public void initDate() {
		setHeadTitle();
		getService();

	}

	/**
	 * 设置标题，绑定手机号 or 找回密码
	 */
	public void setHeadTitle() {
		// 获取上次传递的操作指令
		type = this.getIntent().getAction();
		// type holds the intent action. Any other action keeps the layout's default title and
		// button visibility.
		if ("GETPASSWORD".equals(type)) {
			head_title.setText("找回密码");
			btn_next.setVisibility(View.VISIBLE);
			btn_mobilephone.setVisibility(View.GONE);
		} else if ("BINDINGPHONE"
				.equals(type)) {
			head_title.setText("绑定手机号");
			btn_mobilephone.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myback:
			finish();
			break;

		case R.id.btn_getcode:
			if (type
					.equals("BINDINGPHONE")){
                // timeLeft starts at 0, the long default, so the first tap goes through. isclick
                // stays true from the send until handleFirst clears it, which blocks a second
                // request while the first is pending.
                if (!isclick && timeLeft <= 0){
                    isclick = true;
                    noTokenGetCaptcha();
                }else {
                    UiTool.showToast(PhoneCheckActivity.this, "短信已发送，请稍候！");
                }

            }
			else if (type
					.equals("GETPASSWORD")){
                // Recovery checks only the countdown, not isclick; a tap while the countdown runs
                // just shows a toast.
                if (timeLeft <= 0){
                    // 如果手机已经绑定账号，才能进行下一步操作
                    verifyPhone();
                }else {
                    UiTool.showToast(PhoneCheckActivity.this, "短信已发送，请稍候！");
                }
            }

			break;
		case R.id.btn_mobilephone:
			//没有token绑定手机，"bindingPhone"只有token才能绑定手机
			noTokenBindingPhone();
			break;
		case R.id.btn_next:
			verifyCaptcha();
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	private void getCaptcha() {
		// Sends the stored login token with the typed phone, under response code 1, the same code
		// the countdown handler uses.
		Map params = new HashMap();

		params.put("token",
				SharedPreferencesConfig.getStringConfig(this, "token"));
		params.put("phone", edit_phone.getText().toString());

		NetParam np = new NetParam(this, "/appuserloginapi/getCaptcha", params,
				handler, 1);
		new NetConnect().addNet(np);

	}

	/**
	 * 绑定手机
	 */
	public void bindingPhone() {
		// Sends the stored token with the typed code, under response code 2, so the response takes
		// the login-save path.
		Map params = new HashMap();

		params.put("token",
				SharedPreferencesConfig.getStringConfig(this, "token"));
		params.put("captcha", edit_code.getText().toString());

		NetParam np = new NetParam(this, "/appuserloginapi/bindingPhone",
				params, handler,
				2);
		new NetConnect().addNet(np);

	}
	private boolean isclick =false;
	/**
	 * 未登录时的获取验证码
	 */
	public void noTokenGetCaptcha() {
		// Uses the saved userId in place of a token. Response code 1 starts the countdown when the
		// server reports success.
		Map params = new HashMap();

		params.put("userId",
				SharedPreferencesConfig.getStringConfig(this, "userId"));
		params.put("phone", edit_phone.getText().toString());

		NetParam np = new NetParam(this, "/appuserloginapi/noTokenVerifyPhone",
				params, handler,
				1);
		new NetConnect().addNet(np);

	}

	/**
	 * 未登录时的绑定手机
	 */
	public void noTokenBindingPhone() {
		// Sends only userId and the typed code, not the phone; the phone is tied to the request
		// made in noTokenGetCaptcha.
		Map params = new HashMap();

		params.put("userId",
				SharedPreferencesConfig.getStringConfig(this, "userId"));
		params.put("captcha", edit_code.getText().toString());

		NetParam np = new NetParam(this, "/appuserloginapi/noTokenBindingPhone",
				params, handler,
				2);
		new NetConnect().addNet(np);

	}
	/**
	 * 判断手机是否已经绑定账号
	 */
	public void verifyPhone() {
		Map params = new HashMap();

		params.put("phone", edit_phone.getText().toString());
		// Response code 3 starts the countdown on success, so the server's reply stands as the
		// message that a code was sent.
		NetParam np = new NetParam(this, "/appuserloginapi/verifyPhone", params, handler,
				3);
		new NetConnect().addNet(np);
	}

	/**
	 * 校验验证码
	 */
	public void verifyCaptcha() {
		Map params = new HashMap();
		params.put("phone", edit_phone.getText().toString());
		params.put("captcha", edit_code.getText().toString());
		// Response code 4 saves the returned userId and moves on to setting a new password.
		NetParam np = new NetParam(this, "/appuserloginapi/verifyCaptcha", params, handler,
				4);
		new NetConnect().addNet(np);
	}


	/**
	 * 获取客服热线信息
	 */
	public void getService(){
		HashMap params = new HashMap();
		// Sends an empty parameter map; response code 5 fills service_tel_text.
		NetParam np = new NetParam(this, "/appuserloginapi/getService", params, handler,
				5);
		new NetConnect().addNet(np);
	}
	
	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				// Clears isclick whenever BaseHandler calls handleFirst, so the binding flow can
				// request a code again.
				super.handleFirst();
				isclick = false;
			}


			@Override
			public void handleMsg(int action, String json) {
				super.handleMsg(action, json);

				// These cases match the numbers passed to each NetParam: 1
				// noTokenGetCaptcha/getCaptcha, 2 binding, 3 verifyPhone, 4 verifyCaptcha, 5
				// getService.
				switch (action) {
				case 2:
					try {
						JSONObject obj = new JSONObject(json);
						int success = obj.optInt("isSuccess");
						String msg = obj.optString("message");
						if (success == 1) {
							// getString throws if "token" is missing; the catch below then skips
							// saving the profile and opening MainActivity.
							String token = obj.getString("token");
							if (StringTool.isNotNull(token)) {
								SharedPreferencesConfig.saveStringConfig(
										context, "token", token);
							}
							JSONObject userinfoObj = obj.optJSONObject("userinfo");
							UserInfo info = (UserInfo) PhoneCheckActivity.this.gson.fromJson(
									userinfoObj.toString(),
									new TypeToken<UserInfo>() {}.getType());
							if (info != null) {
								// local_username is written only when it is still empty, so the
								// first saved card number stays; username and history_username are
								// overwritten every time.
								if (!StringTool.isNotNull(SharedPreferencesConfig
										.getStringConfig(PhoneCheckActivity.this, "local_username"))) {
									SharedPreferencesConfig.saveStringConfig(context, "local_username", info.card);
								}
								SharedPreferencesConfig.saveStringConfig(context, "username", info.card);
								SharedPreferencesConfig.saveStringConfig(context, "history_username", info.card);
								SharedPreferencesConfig.saveStringConfig(context, "zhName", info.userZhname);
								SharedPreferencesConfig.saveStringConfig(context, "phone", info.phone);
								SharedPreferencesConfig.saveStringConfig(context, "userType", info.userType);
								SharedPreferencesConfig.saveStringConfig(context, "id", info.id);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", info.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", info.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", info.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", info.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(context, "headerUrl", info.headerUrl);
								SharedPreferencesConfig.saveStringConfig(context, "gradeName", info.gradeName);
							}
							UiTool.showToast(PhoneCheckActivity.this, msg);
							// finish() after starting MainActivity removes this screen from the
							// back stack.
							startActivity(new Intent(PhoneCheckActivity.this,
									MainActivity.class));
							finish();
						} else {
							UiTool.showToast(PhoneCheckActivity.this, msg);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 1:
					try {
						JSONObject obj = new JSONObject(json);
						int success = obj.optInt("isSuccess");
						String msg = obj.optString("message");
                        CommonTool.showLog("msg: "+msg+success);
						if (success == 1) {
							// Sets the 60-second count before start(), so the first tick already
							// sees timeLeft at 60.
							initTimer(60);
							chr_infosure_time.start();
							UiTool.showToast(PhoneCheckActivity.this, msg);

						} else {
							UiTool.showToast(PhoneCheckActivity.this, msg);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;


				case 3:
					try {
						JSONObject obj = new JSONObject(json);
						int success = obj.optInt("isSuccess");
						String msg = obj.optString("message");
						if (success == 1) {
							// Same handling as case 1: a successful phone check starts the
							// countdown.
							initTimer(60);
							chr_infosure_time.start();
							UiTool.showToast(PhoneCheckActivity.this, msg);

						} else {
							UiTool.showToast(PhoneCheckActivity.this, msg);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 4:
					try {
						JSONObject obj = new JSONObject(json);
						int success = obj.optInt("isSuccess");
						String msg = obj.optString("message");
						if (success == 1) {
							// The userId saved here is the value noTokenGetCaptcha and
							// noTokenBindingPhone read back from SharedPreferences.
							String userIdString = obj.optString("userId");// 用户id

							SharedPreferencesConfig.saveStringConfig(context,
									"userId", userIdString);

							UiTool.showToast(PhoneCheckActivity.this, msg);
							startActivity(new Intent(PhoneCheckActivity.this,
									SetPwdActivity.class).setAction("设置新密码"));
							finish();
						} else {
							UiTool.showToast(PhoneCheckActivity.this, msg);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						JSONObject obj = new JSONObject(json);
						int success = obj.optInt("isSuccess");
						String msg = obj.optString("message");
						if (success == 1) {
							String phone = obj.optString("phone");//电话
							// Shows the returned number after a fixed prefix; on failure only a
							// toast appears and the text is left unchanged.
							service_tel_text.setText("请联系客服："+phone);
						} else {
							UiTool.showToast(PhoneCheckActivity.this, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			}

		};

	}

	// 显示验证码获取倒计时默认60s
		private long timeLeft;

		/**
		 * Resets timeLeft and installs a tick listener that counts down once per Chronometer tick,
		 * about once a second.
		 */
		private void initTimer(long finishTime) {
			timeLeft = finishTime;
			chr_infosure_time
					.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
						@Override
						public void onChronometerTick(Chronometer chronometer) {
							// Example from 60: each tick subtracts one and shows "59s…" down to
							// "0s后重新获取". The next tick stops the chronometer and restores the
							// button text and color. timeLeft is then 0, so onClick allows a new
							// request.
							if (timeLeft <= 0) {
								chr_infosure_time.stop();
								btn_getcode.setText("重新获取验证码");
								btn_getcode.setTextColor(getResources().getColor(
										R.color.maintextcolor));
							} else {
								timeLeft--;
								chr_infosure_time.setText(String.valueOf(timeLeft));
								btn_getcode.setText(String.valueOf(timeLeft)
										+ "s后重新获取");
								btn_getcode.setTextColor(getResources().getColor(
										R.color.gray11));
							}
						}
					});

		}

}
