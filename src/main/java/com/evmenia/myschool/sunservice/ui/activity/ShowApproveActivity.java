/*
 * Shows one service request's details fetched from the server and lets the user query it again
 * with a password. onCreate calls init, which reads the "id" and "receptNum" extras into fields.
 * It then sends a first request with no password and isQuery false. Pressing the query button
 * reads the trimmed password and sends the same request with isQuery true, which also shows a
 * toast reporting the server's password verdict. Every response, from either path, is parsed into
 * an Approve and handed to loadData, which writes its fields into the TextViews.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**阳光服务--查看诉情界面
 */
public class ShowApproveActivity extends BaseActivity implements OnClickListener {
	/**
	 * Password entry box; it is read only when the query button is pressed.
	 */
	private EditText etPassword;
	private TextView tvReceptNum;// 收件号
	private TextView tvType;// 问题类型---1：建议；0：咨询；2：投诉；3：表扬
	private TextView tvAddTime;// 提交时间
	private TextView tvExpectTime;// 等待时间
	private TextView tv_dealTime;// 办复时间
	private TextView tvTimeLimit;// 时限
	private TextView tvDeptName;//提交办理单位的名称(简称)
	private TextView tvDeptFullName;// 提交办理单位的名称(全称)
	private TextView tvTopic;// 诉情主题
	private TextView tvContent;// 诉情内容
	private TextView tvHaveReply;// 是否已回复
	private TextView tvReplyTime;// 回复时间
	private TextView tvReplyContent;// 回复内容
	private TextView tvStatus;// 是否已办结
	/**
	 * receptNum and approveId come from the launching intent in init. password stays null until a
	 * non-empty value is entered, so the first request from onCreate carries no password.
	 */
	private String receptNum, approveId, password;
	private Button btQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sunservices_showapprove);
		((TextView) findViewById(R.id.tv_common_title)).setText("\u67e5\u770b\u8206\u60c5\u53cd\u6620\u5185\u5bb9");
		// init must run before the request below because it assigns approveId and receptNum;
		// otherwise both would be sent as null.
		init();
		// 加载数据
		getApproveDataFromServer(receptNum, approveId, password, false);
	}
	
	/**
	 * 初始化视图
	 */
	private void init() {
		etPassword = (EditText) findViewById(R.id.et_password);

		tvReceptNum = (TextView) findViewById(R.id.tv_receptNum);// 收件号
		tvType = (TextView) findViewById(R.id.tv_type);
		tvAddTime = (TextView) findViewById(R.id.tv_addTime);
		tvExpectTime = (TextView) findViewById(R.id.tv_expectTime);
		tv_dealTime = (TextView) findViewById(R.id.tv_dealTime);
		tvTimeLimit = (TextView) findViewById(R.id.tv_timeLimit);
		tvDeptName = (TextView) findViewById(R.id.tv_deptName);// 提交办理单位
		tvDeptFullName = (TextView) findViewById(R.id.tv_deptFullName);
		tvTopic = (TextView) findViewById(R.id.tv_topic);
		tvContent = (TextView) findViewById(R.id.tv_content);// 诉情内容
		tvHaveReply = (TextView) findViewById(R.id.tv_haveReply);
		tvReplyTime = (TextView) findViewById(R.id.tv_replyTime);
		tvReplyContent = (TextView) findViewById(R.id.tv_replyContent);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		
		btQuery = (Button) findViewById(R.id.btn_approve_query);// 密码查询
		Intent intent = getIntent();
		// These extra keys match the ones SuggestActivity puts when a list row is tapped.
		approveId = intent.getStringExtra("id");
		receptNum = intent.getStringExtra("receptNum");
		btQuery.setOnClickListener(this);
	}

	/**
	 * 从服务器获取阳光服务的诉情反映的内容信息
	 * 
	 * @param receptNum　收件号
	 * @param id　诉情反映的ID
	 * @param password　密码
	 */
	private void getApproveDataFromServer(String receptNum, String id,
			String password, final boolean isQuery) {
		// All four values go into one map that is turned into a single JSON object.
		Map<String, Object> appointmentMap = new HashMap<String, Object>();
		appointmentMap.put("token", GlobalParams.getUserPassword());
		appointmentMap.put("receptNum", receptNum);
		appointmentMap.put("id", id);
		appointmentMap.put("password", password);
		// The JSON text becomes the value of the single params query parameter appended to the
		// endpoint path.
		String params = "?params=" + new JSONObject(appointmentMap).toString();

		NetParam netParam = new NetParam(this, "/appapi/getApproveByIDRecNumPwd"
				+ params, new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
               // The handler receives the response body as msg and parses it into one Approve.
               Approve approve = JsonTool.paraseObject(msg, Approve.class);
               // isQuery is final so the anonymous handler can capture it. The verdict toast
               // appears only for button-triggered queries, never for the initial load.
               if (isQuery) {
					// Only a password field equal to "1" takes the first toast; any other value,
					// including null, takes the second.
					if ("1".equals(approve.password)) {
						UiTool.showToast(ShowApproveActivity.this, "\u5bc6\u7801\u6b63\u786e");
					} else {
						UiTool.showToast(ShowApproveActivity.this, "\u5bc6\u7801\u9519\u8bef");
					}
				}
				// 加载数据
				loadData(approve);
			}
		}, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 加载数据
	 * 
	 * @param approve
	 */
	protected void loadData(Approve approve) {
		tvReceptNum.setText(approve.receptNum);// //收件号

		// Codes "0" to "3" each select a fixed label. Any other value, including null, leaves
		// tvType's previous text in place.
		if ("0".equals(approve.type)) {
			tvType.setText("\u54a8\u8be2");
		} else if ("1".equals(approve.type)) {
			tvType.setText("\u5efa\u8bae");
		} else if ("2".equals(approve.type)) {
			tvType.setText("\u6295\u8bc9");
		} else if ("3".equals(approve.type)) {
			tvType.setText("\u8868\u626c");
		}
		tvAddTime.setText(approve.addTime);
		tvExpectTime.setText(approve.expectTime);
		tv_dealTime.setText(approve.dealTime);
		// timeLimit is shown with a fixed unit suffix appended.
		tvTimeLimit.setText(approve.timeLimit + "\u5929");
		tvDeptName.setText(approve.deptName);
		tvDeptFullName.setText(approve.deptFullName);

		tvTopic.setText(approve.topic);
		tvContent.setText(approve.content);

		// Only "0" selects the first label; every other haveReply value, including null, shows the
		// second.
		if ("0".equals(approve.haveReply)) {
			tvHaveReply.setText("\u672a");
		} else {
			tvHaveReply.setText("\u5df2");
		}
		tvReplyTime.setText(approve.replyTime);
		// Reply content is set only when haveReply is exactly "1". Otherwise tvReplyContent keeps
		// its earlier text. Html.fromHtml turns the reply's HTML markup into styled text.
		if("1".equals(approve.haveReply)){
			tvReplyContent.setText(Html.fromHtml(approve.replyContent));//在TextView中解析html
		}
		tvStatus.setText(approve.status);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_approve_query:
			// The trimmed text must pass StringTool.isNotNull before a request is sent with
			// isQuery true; otherwise a prompt toast is shown and no request is made.
			password = etPassword.getText().toString().trim();
			if (StringTool.isNotNull(password)) {
				getApproveDataFromServer(receptNum, approveId, password, true);
			} else {
				UiTool.showToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801");
			}
			break;

		default:
			break;
		}
	}
}
