/*
 * Entry screen where a teacher finds a student, either from typed text or from a scanned QR code.
 * Both paths send the same get_is_student request tagged 1. When the reply reports success, the
 * screen opens WelcomeTeacherListActivity with the server's "message" value as the studentId. When
 * it does not, that message is shown as a toast.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves both the submit button and the report image, and onClick tells them apart by
 * view id.
 */
public class WelcomeTeacherActivity extends BaseActivity implements View.OnClickListener{
	private EditText content;
	private Button submit;
	private ImageView report;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_teacher);
		initView();
		setHandler();
	}

	private void initView() {
		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		report = (ImageView) findViewById(R.id.report);
		report.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			checkInput();
		} else {
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 10);
		}
	}
	private void checkInput() {
		// The input is trimmed first, so input that is only whitespace gets the toast and no
		// request is sent.
		String inputStr = content.getText().toString().trim();
		if(TextUtils.isEmpty(inputStr)){
			UiTool.showToast(this, "请输入正确的查询信息！");
		}else{
			// 向服务器请求数据
			Map<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("token", GlobalParams.getUserPassword());
			mapParams.put("studentId", inputStr);	
			NetParam netParam = new NetParam(this, "/welcomebaseapi/get_is_student",
					mapParams, handler, 1);
			// Each lookup creates its own NetConnect rather than using a shared instance.
			NetConnect netConnect = new NetConnect();
			netConnect.addNet(netParam);
		}
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(final int handleType, final String msg) {
				CommonTool.showLog(handleType + msg);
				closeProgress();
				JSONObject jsonObject;
				try {
					// The whole reply is parsed once before the switch, so a body that is not JSON
					// lands in the catch and shows nothing.
					jsonObject = new JSONObject(msg);
					switch (handleType) {
					case 1:
						// 获取学生信息
						JSONObject json = new JSONObject(msg);
						String message = json.optString("message");
						boolean isSucced = json.optBoolean("isSucced");
						// On success "message" holds the student id for the next screen rather
						// than text to display. On failure the same field is shown as the error.
						if(isSucced){
							//跳转列表
							toListPage(message);
						}else{
							UiTool.showToast(WelcomeTeacherActivity.this, message);
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	public void back(View v) {
		finish();
	}
	/**
	 * 跳转到列表页面
	 * @param studentId
	 */
	private void toListPage(String studentId) {
		Intent intent2 = new Intent(this, WelcomeTeacherListActivity.class);
		intent2.putExtra("studentId", studentId);
		startActivity(intent2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent is handled, whatever the request or result code.
		if(data!=null){
			// The scan text must be a JSON object with a "studentId" key. For example,
			// {"studentId":"123"} sends the same lookup as typing 123. A missing key or text that
			// is not JSON shows the invalid-code toast.
			String result = data.getStringExtra("scan_result");
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.has("studentId")){
					String studentId = jsonObject.optString("studentId");
					Map<String, String> mapParams = new HashMap<String, String>();
					mapParams.put("token", GlobalParams.getUserPassword());
					mapParams.put("studentId", studentId);	
					NetParam netParam = new NetParam(this, "/welcomebaseapi/get_is_student",
							mapParams, handler, 1);
					NetConnect netConnect = new NetConnect();
					netConnect.addNet(netParam);
				}else{
					UiTool.showToast(WelcomeTeacherActivity.this, "无效二维码！");
				}
			} catch (JSONException e) {
				UiTool.showToast(WelcomeTeacherActivity.this, "无效二维码！");
				e.printStackTrace();
			}
		}
	}

}
