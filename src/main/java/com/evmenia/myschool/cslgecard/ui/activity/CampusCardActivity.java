/*
 * Shows the campus-card account screen. On start it requests the user's card accounts and fills a
 * spinner with one label per account. Each selection then requests that account's holder details
 * and writes them into the text views. Every request goes through netConnect with the shared
 * handler, tagged 1 for accounts, 2 for user info and 3 for reporting a card lost, and handleMsg
 * dispatches on that tag. The selected account is kept in item for the loss report, while the
 * displayed card number is copied to card_string and handed to the consumption and top-up screens.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Window;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.CardUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园卡
 */
public class CampusCardActivity extends BaseActivity implements View.OnClickListener {

	private TextView name;// 姓名
	private TextView card;// 卡号
	private TextView state;// 状态
	private TextView type;// 类别
	private TextView time;// 密码注册时间
	private TextView money;// 余额
	private TextView nameType;

	/**
	 * Last parsed user-info response; it is replaced on each selection and its fields are read
	 * only in handleMsg case 2.
	 */
	private CardUserInfo cardUserInfo;
	private LinearLayout ll_chaxun;
	private LinearLayout ll_chongzhi;
	private Button tv_remark;
	private EditText book_search_edit;
	private LinearLayout guashiTipLay;
	private LinearLayout guashiLay;

	private Spinner spinner;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Account number of the current spinner selection, taken from listCard; doLoss sends it as the
	 * account, so it is null until the spinner reports a selection.
	 */
	private String item;
	/**
	 * list holds the spinner labels and listCard the account numbers at the same index; both are
	 * rebuilt together from the accounts response so a spinner position maps straight to an
	 * account.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> listCard = new ArrayList<String>();
	/**
	 * Card number copied from the card view after each user-info response; before the first one it
	 * is null, and the query screens then receive a null "card" extra.
	 */
	private String card_string;

	private String edit;
	
	//用于学校的多个校园卡
	private String cardNoArray[] = {"一","二","三","四","五","六","七","八","九","十","十一","十二"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgecard_activity_campuscard_card);
		init();

	}

	/**
	 * 初始化// 绑定界面中的布局
	 */
	private void init() {
	    ((TextView) findViewById(R.id.tv_common_title)).setText("一卡通");
		ll_chaxun = (LinearLayout) findViewById(R.id.ll_chaxun);
		ll_chongzhi = (LinearLayout) findViewById(R.id.ll_chongzhi);
		ll_chaxun.setOnClickListener(this);
		ll_chongzhi.setOnClickListener(this);

		spinner = (Spinner) findViewById(R.id.spinner);
		name = (TextView) findViewById(R.id.name_text);
		card = (TextView) findViewById(R.id.card_number);
		state = (TextView) findViewById(R.id.state_text);
		type = (TextView) findViewById(R.id.type_text);
		time = (TextView) findViewById(R.id.time_text);
		money = (TextView) findViewById(R.id.money_text);
		nameType = (TextView) findViewById(R.id.account_type_text);

		guashiTipLay = (LinearLayout) findViewById(R.id.guashi_tip_lay);
		guashiLay = (LinearLayout) findViewById(R.id.guashi_lay);
		// Tapping the tip row toggles the loss-report panel; any state other than VISIBLE,
		// including INVISIBLE, switches it to VISIBLE.
		guashiTipLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (guashiLay.getVisibility() != View.VISIBLE) {
					guashiLay.setVisibility(View.VISIBLE);
				}
				else {
					guashiLay.setVisibility(View.GONE);
				}
			}
		});
		book_search_edit = (EditText) findViewById(R.id.book_search_edit);
		tv_remark = (Button) findViewById(R.id.tv_remark);
		// Read before the user can type anything; the tv_remark click reads the field again before
		// submitting.
		edit = book_search_edit.getText().toString().trim();
		tv_remark.setOnClickListener(this);
		
		String userType = GlobalParams.getUserType();
		// A missing user type or type "1" gets the student-number label; any other value gets the
		// staff-number label.
		if (StringTool.isNotNull(userType) && !"1".equals(userType)) {
			nameType.setText("教工号:");
		}
		else {
			nameType.setText("学工号:");
		}	

		// The handler must exist before getAccounts, since NetParam is given the handler field's
		// value at the moment it is built.
		setHandler();
		getAccounts();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chaxun:
			// Both query screens receive card_string under the "card" extra, so they show records
			// for the card last loaded here.
			Intent dingchai = new Intent(this, ConsumeQueryActivity.class);
			dingchai.putExtra("card", card_string);
			this.startActivity(dingchai);
			break;

		case R.id.ll_chongzhi:
			Intent intent = new Intent(this, TopRecordActivity.class);
			intent.putExtra("card", card_string);
			this.startActivity(intent);
			break;

		case R.id.tv_remark:
			// click之前先检查guashiLay是否在显示中
			if (guashiLay.getVisibility() == View.VISIBLE) {

				// The password is only submitted while the loss panel is visible; a tap with the
				// panel hidden does nothing.
				edit = book_search_edit.getText().toString().trim();
				// The literal text "null" is rejected like an empty field, matching the
				// server-field checks in handleMsg.
				if ("null".equals(edit) || TextUtils.isEmpty(edit)) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				}
				else {
					doLoss(edit);
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 获取账户列表
	 */
	public void getAccounts() {
		// Request code 1 routes the JSON array of account numbers to handleMsg case 1.
		showProgress("正在获取数据...");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(CampusCardActivity.this, "/csustyktapi/getAccounts", paramMap, handler, 1);
		netConnect.addNet(netParam);

	}

	/**
	 * 获取用户信息
	 */
	public void getCardUserInfo(String account) {
		// Request code 2; the reply is parsed into CardUserInfo in handleMsg case 2 and overwrites
		// every detail view.
		showProgress("正在获取数据...");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("account", account);
		NetParam netParam = new NetParam(CampusCardActivity.this, "/csustyktapi/getCardUserInfo", paramMap, handler, 2);
		netConnect.addNet(netParam);

	}

	
	/**
	 * 挂失
	 */
	public void doLoss(String password) {
		// Request code 3 reports the selected card lost using item and the typed password; replies
		// tagged 3 are toasted in handOthers and in handleMsg case 3.
		showProgress("正在获取数据...");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", GlobalParams.getUserPassword());
		paramMap.put("account", item);
		paramMap.put("passwd", password);
		NetParam netParam = new NetParam(CampusCardActivity.this, "/csustyktapi/doLoss", paramMap, handler, 3);
		netConnect.addNet(netParam);

	}

	/**
	 * 处理返回数据
	 */
	public void setHandler() {
		handler = new BaseHandler(CampusCardActivity.this) {

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(int what, Object obj) {
				super.handOthers(what, obj);
				// For code 3 the whole reply JSON is shown; if it has no result key, json.get
				// throws and the toast is skipped.
				if (what==3) {
				    try {
	                    JSONObject json = new JSONObject(obj.toString());
	                    json.get("result");
	                    Toast.makeText(CampusCardActivity.this, json.toString(), Toast.LENGTH_SHORT).show();
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
				}
			};
			
			@Override
			public void handleMsg(int what, String obj) {

				switch (what) {
				case 1:
					try {
					    
						// Both lists are cleared first so a repeated accounts response replaces
						// the spinner entries instead of adding to them.
						list.clear();
						listCard.clear();
						JSONArray jsonArray = new JSONArray(obj);
						for(int i=0; i<jsonArray.length(); i++) {
						    // Label i pairs with account i: two accounts give labels 卡一 and 卡二
						    // beside listCard entries 0 and 1.
						    list.add("卡" + cardNoArray[i]);
						    listCard.add(jsonArray.getString(i));
						}
						
						arr_adapter = new ArrayAdapter<String>(CampusCardActivity.this, android.R.layout.simple_spinner_item, list);
						// 设置样式
						arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// 加载适配器
						spinner.setAdapter(arr_adapter);

						// Selecting a label looks up the account at the same position and requests
						// its details; the spinner also reports its initial selection once laid
						// out, which loads the first account.
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,

							int paramInt, long paramLong) {
							    item = listCard.get(paramInt);
							    getCardUserInfo(item);

							}

							@Override
							public void onNothingSelected(AdapterView<?> paramAdapterView) {

							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				case 2:
					// Each field below shows an empty string when the server value is missing or
					// is the text "null".
					cardUserInfo = JsonTool.paraseObject(obj, CardUserInfo.class);
					// 验证个人信息
					// 姓名
					if ("null".equals(cardUserInfo.uname) || TextUtils.isEmpty(cardUserInfo.uname)) {
						name.setText("");
					}
					else {
						name.setText(cardUserInfo.uname);
					}
					// 卡号
					if ("null".equals(cardUserInfo.account) || TextUtils.isEmpty(cardUserInfo.account)) {
						card.setText("");
					}
					else {
						card.setText(cardUserInfo.account);
					}
					// 状态 正常 挂失 注销 冻结
					if ("null".equals(cardUserInfo.flag) || TextUtils.isEmpty(cardUserInfo.flag)) {
						state.setText("");
					}
					else {
						state.setText(cardUserInfo.flag);
					}
					// 类别 教师 与学生
					if ("null".equals(cardUserInfo.idclass) || TextUtils.isEmpty(cardUserInfo.idclass)) {
						type.setText("");
					}
					else {
						type.setText(cardUserInfo.idclass);
					}
					// 密码注册时间
					if ("null".equals(cardUserInfo.idsno) || TextUtils.isEmpty(cardUserInfo.idsno)) {
						time.setText("");
					}
					else {
						time.setText(cardUserInfo.idsno);
					}
					// 卡余额
					if ("null".equals(cardUserInfo.balance) || TextUtils.isEmpty(cardUserInfo.balance)) {
						money.setText("");
					}
					else {
						// Only the balance is decorated, with a ￥ prefix; the other fields are
						// shown as received.
						money.setText("￥" + cardUserInfo.balance);
					}
					
					// 供消费与充值记录查询使用的卡号
					card_string = card.getText().toString().trim();
					
					break;
				case 3:
					// After a loss reply the password hint is reset and the reply text is shown;
					// case 3 then continues into default, which does nothing.
					book_search_edit.setHint(" 输入密码");
					Toast.makeText(CampusCardActivity.this, obj, Toast.LENGTH_SHORT).show();
				default:
					break;
				}
			}
		};
	}

}
