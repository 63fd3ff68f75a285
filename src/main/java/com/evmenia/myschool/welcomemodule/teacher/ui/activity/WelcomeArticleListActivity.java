/*
 * Shows one student's header details and the list of items that can be handed out to that student,
 * and sends a grant request for a chosen item. Every request carries the studentId from the
 * launching Intent and goes out with the handler built in setHandler. The handler tells the
 * replies apart by the number given to each NetParam: 2 fills the header, 3 refills the item list,
 * and 4 reports a grant result. A successful grant triggers a reload through type 3. The header is
 * fetched once in onCreate, and the item list is fetched on every onResume.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ArticleModel;
import com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean;
import com.evmenia.myschool.welcomemodule.teacher.entity.ProductBean;
import com.evmenia.myschool.welcomemodule.teacher.ui.adapter.WelcomeTeacherArticleListAdapter;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The adapter receives this activity as its provideIf callback, so a grant action on a row arrives
 * in provideAction below.
 */
public class WelcomeArticleListActivity extends BaseActivity implements WelcomeTeacherArticleListAdapter.provideIf {
	private ListView listview;
	private WelcomeTeacherArticleListAdapter mAdapter;
	private ArrayList<ArticleModel> mArticles = new ArrayList<>();
	private ScrollView scrollview;
	private LinearLayout payInfoLay;
	private String studentId;
	private TextView studentSex,unitName,majorName,gradeName,birthday,studentMz,studentZzmm,studentName;
	private SimpleDraweeView studentImg;
	private StudentInfoModel studentModel = new StudentInfoModel();
	/**
	 * The adapter holds this same list object, so replies clear and refill it in place rather than
	 * assigning a new list.
	 */
	private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	private ArrayList<PaymentBean> paymentList = new ArrayList<PaymentBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_article_list);
		// Read once here, then sent as "studentId" by the header, list and grant requests, and
		// passed on to the payment list screen.
		studentId = getIntent().getStringExtra("studentId");
		initView();
		// NetParam is given the handler field's current value when it is built, so the handler has
		// to exist before getStudentInfo builds its request.
		setHandler();
		getStudentInfo();
	}

	private void getStudentInfo() {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("token", GlobalParams.getUserPassword());
		mapParams.put("studentId", studentId);
		// Tagged 2, so the reply is handled by the header branch of the handler.
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/get_student_head_detail_info",
				mapParams, handler, 2);
		netConnect.addNet(netParam);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the screen returns to the foreground, for
		// example after coming back from the payment list, so the items are always reloaded.
		getList();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new WelcomeTeacherArticleListAdapter(this,productList,this);
		listview.setAdapter(mAdapter);
		// Clearing the row click listener leaves grant actions to the adapter's callback alone.
		listview.setOnItemClickListener(null);
		
		studentSex = (TextView) findViewById(R.id.studentSex);
		unitName = (TextView) findViewById(R.id.unitName);
		majorName = (TextView) findViewById(R.id.majorName);
		gradeName = (TextView) findViewById(R.id.gradeName);
		birthday = (TextView) findViewById(R.id.birthday);
		studentMz = (TextView) findViewById(R.id.studentMz);
		studentZzmm = (TextView) findViewById(R.id.studentZzmm);
		studentName = (TextView) findViewById(R.id.studentName);
		studentImg = (SimpleDraweeView) findViewById(R.id.studentImg);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		payInfoLay = (LinearLayout) findViewById(R.id.pay_info_lay);
		
		// Opens the payment list for the same student.
		payInfoLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeArticleListActivity.this,WelcomeAriticlePayListActivity.class);
				intent.putExtra("studentId", studentId);
				startActivity(intent);
			}
		});
	}
	private void getList() {
		// 向服务器请求数据
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("token", GlobalParams.getUserPassword()); 
		mapParams.put("studentId", studentId);	
		// Tagged 3, so the reply is parsed as the item list.
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/get_student_info_by_sfzh",
				mapParams, handler, 3);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(final int handleType, final String msg) {
				CommonTool.showLog(handleType + msg);
				// The progress indicator closes before any branch runs, so it also closes when
				// parsing fails or the type is not matched.
				closeProgress();
				switch (handleType) {
				case 1:
					// 获取物品列表
					ArrayList<ArticleModel> list =  (ArrayList<ArticleModel>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<ArticleModel>>(){}.getType());
					mArticles.clear();
					mArticles.addAll(list);
					mAdapter.notifyDataSetChanged();
					break;
				case 2:
					//获取报到信息
					Gson gson = new Gson();
					studentModel = gson.fromJson(msg, StudentInfoModel.class);
					setHeadData();
					// The scroll to the top is posted with a 100 ms delay instead of running at
					// once, so it runs after the views that were just updated.
					scrollview.postDelayed(new Runnable() {
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_UP);
						}
					}, 100);
					break;
				case 3:
				//获取数据
					try {
						// The reply must be an object with a "productList" array. Only that array
						// is turned back into text for JsonTool, and a missing key or bad JSON
						// ends in the catch with the old list kept.
						String productStr = new JSONObject(msg).getJSONArray("productList").toString();
						ArrayList<ProductBean> p = (ArrayList<ProductBean>) JsonTool.paraseObject(productStr, new TypeToken<ArrayList<ProductBean>>(){}.getType());
						productList.clear();			
						productList.addAll(p);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					//发放物品
					try {
						JSONObject jsonObject = new JSONObject(msg);
						String msgInfo = jsonObject.optString("msg");
						// When "isSuccess" is true the list is fetched again so it shows the new
						// state. Otherwise the server's "msg" text is shown as the toast.
						if(jsonObject.optBoolean("isSuccess")){
							UiTool.showToast(WelcomeArticleListActivity.this, "发放成功！");
							getList();
						}else{
							UiTool.showToast(WelcomeArticleListActivity.this, msgInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				default:
					break;
				}
			}
		};
	}
	private void parseList(String msg){
	}
	/**
	 * Needs a reply whose getStudentInfo() is not null, because every field below is read through
	 * it.
	 */
	private void setHeadData() {
		studentSex.setText(studentModel.getStudentInfo().getStudentSex());
		unitName.setText(studentModel.getStudentInfo().getUnitName());
		majorName.setText(studentModel.getStudentInfo().getMajorName());
		gradeName.setText(studentModel.getStudentInfo().getGradeName());
		birthday.setText(studentModel.getStudentInfo().getBirthday());
		studentMz.setText(studentModel.getStudentInfo().getStudentMz());
		studentZzmm.setText(studentModel.getStudentInfo().getStudentZzmm());
		studentName.setText(studentModel.getStudentInfo().getStudentName());
		// The image string is parsed as a URI and handed to the Fresco view to load.
		studentImg.setImageURI(Uri.parse(studentModel.getStudentInfo().getStudentImg()));
	}
	public void back(View v){
		finish();
	}
	@Override
	public void provideAction(ProductBean productBean) {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("token", GlobalParams.getUserPassword()); 
		mapParams.put("studentId", studentId);
		String id = "";
		String name = "";
		if(productBean!=null){
			id = productBean.dictDataId;
			name = productBean.dictDataName;
		}
		mapParams.put("objectId", id);
		mapParams.put("objectName", name);
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/grant_product",
				mapParams, handler, 4);
		netConnect.addNet(netParam);
	}
	
}
