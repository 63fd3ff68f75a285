/*
 * Collects a new feedback submission from twelve text fields, checks that none is empty, copies
 * them into an Approve and posts it to the server, then shows the returned receipt number.
 * initList puts the fields into list in a fixed order, and writerAll and setApproveValues both
 * depend on that order through the shared approveStr array. The public/secret choice and the
 * category choice come from single-choice dialogs that store the picked index in ifopen and
 * choices. The department list is requested on every onStart and offered by selectDept. Phone,
 * email, password and address-number fields are format-checked with a toast when they lose focus.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.entity.Dept;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 新建业务
 */
public class AddApproveActivity extends BaseActivity {
	/**
	 * Label picked in the public/secret dialog; it is copied into the open field only when 确定 is
	 * pressed.
	 */
	private String selected;
	/**
	 * Label picked in the category dialog; it is shown in the type field only when 确定 is pressed.
	 */
	private String selecteds;
	/**
	 * Index of the picked category as a string, later sent as type; it is reset to "1" each time
	 * the category dialog opens.
	 */
	private String choices;
	/**
	 * Index 1 (公开) is preselected, so ifopen starts at "1" whenever this dialog opens.
	 */
	private String[] items = { "保密", "公开" };
	private String[] types = { "咨询", "建议", "投诉", "表扬" };

	private EditText name = null;
	private EditText open = null;
	private EditText address = null;
	private EditText phone = null;
	private EditText email = null;
	private EditText addressNum = null;
	private EditText orgna = null;
	private EditText hopetime = null;
	private EditText approvetitle = null;
	private EditText approvecontent = null;
	private EditText password = null;
	private boolean ifcancommit;

	private EditText type = null;
	/**
	 * Index of the public/secret choice as a string, sent as isPublic by setApproveValues.
	 */
	private String ifopen;
	String selectedDept;
	private String[] deptNames = null;
	private TextView title = null; // 标题
	/**
	 * Filled by initList; the position of each field here is what the matching approveStr index
	 * means.
	 */
	private List<EditText> list = new ArrayList<EditText>(); // 所有信息的集合
	/**
	 * Trimmed text of the list entry at the same index. After a failed writerAll, only the entries
	 * up to the first empty field are refreshed.
	 */
	private String[] approveStr = new String[12]; // 存放所有填写的项目

	/**
	 * Replaced by each department query response; selectDept builds its choices from it.
	 */
	private ArrayList<Dept> depts = new ArrayList<Dept>(); // 存放获取的单位
	private boolean flagphone = true; // 检测电话标志
	/**
	 * Result of the last writerAll scan; true only when every field was non-empty.
	 */
	private boolean flag = false; // 标志是否填写完整
	/**
	 * Reused across submissions; setApproveValues overwrites its form fields before each send.
	 */
	private Approve approve = new Approve();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sunservices_add_new_approve);
		// Views must be looked up before initList and the focus listener run, since both use these
		// fields.
		initTextView();
		initList();
		AddInitFocusLinstener();

	}

	/***
	 * 添加焦点监听
	 */
	private void AddInitFocusLinstener() {
		EditTextFocusChangeListener focusChangeListener = new EditTextFocusChangeListener();
		phone.setOnFocusChangeListener(focusChangeListener);
		email.setOnFocusChangeListener(focusChangeListener);
		password.setOnFocusChangeListener(focusChangeListener);
		addressNum.setOnFocusChangeListener(focusChangeListener);

	}

	/* 初始化变量 */
	private void initTextView() {
		name = (EditText) findViewById(R.id.et_name);
		open = (EditText) findViewById(R.id.et_open);
		address = (EditText) findViewById(R.id.et_address);
		phone = (EditText) findViewById(R.id.et_tellphone);
		email = (EditText) findViewById(R.id.et_email);
		addressNum = (EditText) findViewById(R.id.et_addressnum);
		orgna = (EditText) findViewById(R.id.et_govment);
		hopetime = (EditText) findViewById(R.id.et_responsetime);
		approvetitle = (EditText) findViewById(R.id.et_approve_title);
		approvecontent = (EditText) findViewById(R.id.et_approve_content);
		password = (EditText) findViewById(R.id.et_password);
		type = (EditText) findViewById(R.id.et_type);
		title = (TextView) this.findViewById(R.id.tv_common_title);
		title.setText("舆情反馈");
	}

	/***
	 * 单位初始化
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the department list is requested again each time the screen
		// comes back.
		initDept();
	}

	/*
	 * 各种点击事件
	 */
	public void Click(final View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int id = v.getId();
		if (id == R.id.et_open) {

			// The default is reset to 公开 each time the dialog opens, so closing it without a tap
			// still leaves ifopen at "1" while the field text stays unchanged.
			selected = items[1];
			ifopen = String.valueOf(1);
			builder.setTitle("请选择");
			builder.setSingleChoiceItems(items, 1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							selected = items[which];
							ifopen = String.valueOf(which);

						}
					});

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							open.setText(selected);
						}
					}).show();

		} else if (id == R.id.et_responsetime) {

			// The date picker opens on today's date.
			long currentTime = System.currentTimeMillis();
			Calendar curcalendar = Calendar.getInstance();
			curcalendar.setTimeInMillis(currentTime);
			DatePickerDialog dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker arg0, int year,

								int monthOfYear, int dayOfMonth) {
							// The deprecated Date constructor counts years from 1900 and months
							// from 0, matching the picker's values; for example, a picked year Y
							// becomes Y - 1900, and month index 0 formats as 01.
							Date date = new Date(year - 1900, monthOfYear,
									dayOfMonth);
							String selectedTime = new SimpleDateFormat(
									"yyyy-MM-dd").format(date);
							hopetime.setText(selectedTime);
						}
					}, curcalendar.get(Calendar.YEAR),
					curcalendar.get(Calendar.MONTH),
					curcalendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();

		} else if (id == R.id.tv_commit) {

			builder.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("是否要提交您填写的信息？")
					.setNegativeButton("取消",

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(AddApproveActivity.this, "取消",

							Toast.LENGTH_SHORT).show();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The form is sent only when every field is filled; the values are
							// copied into approve before the request is built from it.
							if (writerAll()) {
								setApproveValues(approve);
								addApproveTo();
							} else {
								Toast.makeText(AddApproveActivity.this,
										"填写不完整，请补全", Toast.LENGTH_SHORT).show();
							}
						}
					});
			builder.show();
		} else if (id == R.id.tv_clear) {
			clearAllData();
		} else if (id == R.id.et_type) {
			// 建议 at index 1 is preselected, so choices starts at "1".
			selecteds = types[1];
			choices = String.valueOf(1);
			builder.setTitle("请选择");
			builder.setSingleChoiceItems(types, 1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							selecteds = types[which];
							choices = String.valueOf(which);
						}
					});

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							type.setText(selecteds);
						}
					}).show();

		} else if (id == R.id.et_govment) {
			// Nothing opens if the department list has not arrived yet or came back empty.
			selectDept();
		}

	}

	/**
	 * 新建业务提交
	 */
	public void addApproveTo() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		// Fields the form never sets fall back here: addTime to the current time from StringTool,
		// checked and filename to empty strings, and deptFullName to deptName.
		if (approve.addTime == null) {
			param.put("addTime", StringTool.getCalendarTime());
		} else {
			param.put("addTime", approve.addTime);
		}
		param.put("deptName", approve.deptName);
		param.put("topic", approve.topic);
		param.put("content", approve.content);
		param.put("ApproveName", approve.approveName);
		param.put("email", approve.email);
		param.put("phone", approve.phone);
		param.put("zip", approve.zip);
		param.put("address", approve.address);
		param.put("password", approve.password);
		if (approve.checked == null) {
			param.put("checked", "");
		} else {
			param.put("checked", approve.checked);
		}
		param.put("expectTime", approve.expectTime);
		param.put("type", approve.type);
		param.put("isPublic", approve.isPublic);
		if (approve.filename == null) {
			param.put("filename", "");
		} else {
			param.put("filename", approve.filename);
		}
		if (approve.deptFullName == null) {
			param.put("deptFullName", approve.deptName);
		} else {
			param.put("deptFullName", approve.deptFullName);
		}
		NetParam netParam = new NetParam(this, "/appapi/addApprove", param,
				new BaseHandler(this) {
					@Override
					public void handleMsg(int what, String msg) {
						super.handleMsg(what, msg);
						JSONObject jsonObj;
						try {
							// A response without a receptNum key throws inside getString and is
							// only printed, so no toast or dialog appears. A present but empty
							// number shows the failure toast.
							jsonObj = new JSONObject(msg);
							String receptNum = jsonObj.getString("receptNum");
							if (StringTool.isNotNull(receptNum)) {
								// mydiag shows the receipt number and closes this screen when
								// confirmed.
								mydiag(receptNum);
							} else {
								Toast.makeText(AddApproveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1);
		netConnect.addNet(netParam);
	}

	/***
	 * 判断是否全部填写
	 * 
	 * @return
	 */
	public boolean writerAll() {
		// The scan stops at the first field whose trimmed text is empty and leaves flag false. For
		// example, if email (index 4) is blank, indices 0 to 4 are written and the method returns
		// false.
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i).getEditableText().toString().trim();
			approveStr[i] = text;
			// 密码不写入日志
			System.out.println("填写的：" + (list.get(i) == password ? "******" : text));
			if (text == null || "".equals(text)) {
				flag = false;
				break;
			} else {
				flag = true;
			}
		}
		System.out.println("是否完整" + flag);
		return flag;
	}

	/***
	 * 设置approve所有传过去的的值
	 * 
	 * @param approve
	 */
	public void setApproveValues(Approve approve) {
		// Indices follow the initList order. Index 7 (open) and index 11 (type) are skipped
		// because the index strings ifopen and choices are sent in place of their display text.
		approve.address = approveStr[0];
		approve.zip = approveStr[1];
		approve.content = approveStr[2];
		approve.topic = approveStr[3];
		approve.email = approveStr[4];
		approve.expectTime = approveStr[5];
		approve.approveName = approveStr[6];
		approve.isPublic = ifopen;
		approve.deptName = approveStr[8];
		approve.phone = approveStr[9];
		approve.password = approveStr[10];
		approve.type = choices;
	}

	/***
	 * 将所有填写的edtext加入进去
	 */
	public void initList() {
		// This order defines each field's index in approveStr; changing it means changing
		// setApproveValues to match.
		list.add(address);
		list.add(addressNum);
		list.add(approvecontent);
		list.add(approvetitle);
		list.add(email);
		list.add(hopetime);
		list.add(name);
		list.add(open);
		list.add(orgna);
		list.add(phone);
		list.add(password);
		list.add(type);
	}

	/**
	 * Shows the receipt number. Only 确定 finishes the activity; 取消 leaves the filled form open.
	 */
	public void mydiag(String num) {
		final String temp = "此业务编号是：" + num + "请保存，以便于查询！";
		AlertDialog.Builder builders = new AlertDialog.Builder(this);
		builders.setTitle("注意").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(temp)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(AddApproveActivity.this, "取消",
								Toast.LENGTH_SHORT).show();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builders.show();
	}

	/***
	 * 初始化单位信息
	 */
	public void initDept() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("token", GlobalParams.getUserPassword());
		// The token is serialized as JSON and appended to the path as the params query value.
		JSONObject obj = new JSONObject(parameter);
		String jsonParam = "?params=" + obj.toString();
		NetParam param = new NetParam(this, "/appapi/querySunlighteduDept"
				+ jsonParam, new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				// Replaces the whole list with the Dept array parsed from the response body.
				depts = (ArrayList<Dept>) JsonTool.paraseObject(msg,
						new TypeToken<ArrayList<Dept>>() {
						}.getType());

			}
		}, 1);
		netConnect.addNet(param);
	}

	/***
	 * 选择单位
	 */
	public void selectDept() {
		// Rebuilds the name array from the current depts on each call. Index 0 is preselected, so
		// pressing 确定 without a tap picks the first department.
		if (depts != null && depts.size() > 0) {
			deptNames = new String[depts.size()];
			CommonTool.showLog("--------------" + depts.size());
			for (int i = 0; i < depts.size(); i++) {
				deptNames[i] = depts.get(i).deptName;
				CommonTool.showLog("-------ddddd-------" + deptNames[i]);
			}
			selectedDept = deptNames[0];
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			builder.setSingleChoiceItems(deptNames, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectedDept = deptNames[which];
						}
					});

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							orgna.setText(selectedDept);

						}
					}).show();
		}
	}

	/***
	 * 清除所有填写的数据
	 */
	public void clearAllData() {
		// Blanks every field in list; ifopen, choices and the approve object keep their values.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setText("");
		}

	}

	/**
	 * Validation here only shows a toast; writerAll still accepts a badly formatted value as long
	 * as it is non-empty.
	 */
	public void checkTellPhone(EditText eText) {
		String string = eText.getText().toString().trim();
		if (!StringTool.isPhone(string)) {
			Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
		}
	}

	public void checkEmail(EditText eText) {
		String emailText = eText.getText().toString().trim();
		if (!StringTool.ifEmail(emailText)) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}
	}

	public void checkPassword(EditText eText) {
		String pass = eText.getText().toString().trim();
		if (!StringTool.isSixNumber(pass)) {
			Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs a check only when a field loses focus. The address-number field goes through
	 * checkPassword, so it gets the same StringTool.isSixNumber test as the password.
	 */
	class EditTextFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			System.out.println("editext焦点：" + hasFocus);
			int id = v.getId();
			if (id == R.id.et_password) {
				if (!hasFocus) {
					checkPassword(password);
				}
			} else if (id == R.id.et_email) {
				if (!hasFocus) {
					checkEmail(email);
				}

			} else if (id == R.id.et_tellphone) {
				if (!hasFocus) {
					checkTellPhone(phone);
				}

			} else if (id == R.id.et_addressnum) {
				if (!hasFocus) {
					checkPassword(addressNum);
				}

			}
		}

	}
}
