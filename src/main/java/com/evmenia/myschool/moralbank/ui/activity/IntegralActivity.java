/*
 * Lets the user apply for moral points for a group of participants. onCreate wires the views and
 * then getData requests the applicant's data. The tag 1 reply fills pointBean, adds the applicant
 * as the first participant, and fills the name, class and phone fields and two linked spinners: a
 * category spinner and a subcategory spinner whose points go into pointText. Participants are kept
 * in engagedData, drawn by initData as removable name chips in rows of three, and new ones are
 * added through AddEngagedActivity via onActivityResult. submitData checks the form and posts it
 * with tag 2; isClicking blocks repeat taps until the handler answers, and a successful reply
 * closes the screen.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.evmenia.myschool.moralbank.entity.CategoryBean;
import com.evmenia.myschool.moralbank.entity.CategoryDetailBean;
import com.evmenia.myschool.moralbank.entity.EngagedPerson;
import com.evmenia.myschool.moralbank.entity.PointBean;
import com.evmenia.myschool.moralbank.ui.adapter.CategoryAdapter;
import com.evmenia.myschool.moralbank.ui.adapter.CategoryDetailAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IntegralActivity extends BaseActivity implements View.OnClickListener 
{
	/**
	 * Participants to submit, identified by studentSfzh, which is used for duplicate checks, chip
	 * removal and the comma-joined cards value.
	 */
	private ArrayList<EngagedPerson> engagedData = new ArrayList<EngagedPerson>();
	private ArrayList<CategoryBean> categoryData = new ArrayList<CategoryBean>();
	/**
	 * Backs spinner2. Index 0 is always a prompt entry, so real subcategories start at position 1.
	 */
	private ArrayList<CategoryDetailBean> detailData = new ArrayList<CategoryDetailBean>();
	
	private TextView nameText;
	private TextView classText;
	private TextView phoneText;
	private TextView typeText;
	private EditText infoText;
	private TextView pointText;
	private TextView title;
	private LinearLayout addLay;
	private LinearLayout integralBtn;
	private ImageView img;
	/**
	 * Comma-joined studentSfzh values of the current participants, rebuilt on each tap of img and
	 * passed to AddEngagedActivity.
	 */
	private String addtext="";
	private Spinner spinner1,spinner2;
	private CategoryAdapter adapter;
	private CategoryDetailAdapter adapter1;
	/**
	 * Parsed queryApply reply. It stays null until the tag 1 response parses, and initMyInfo,
	 * initData and getDetailFromCategory read it.
	 */
	private PointBean pointBean;
	/**
	 * Last participant returned by AddEngagedActivity.
	 */
	EngagedPerson result;
	int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moralbank_activity_integral);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// init must run before getData, so the views and listeners exist when the reply handler
		// fills them.
		init();
		getData();
	}
	
	public void init()
	{
		title=(TextView) findViewById(R.id.tv_common_title);
		addLay = (LinearLayout) findViewById(R.id.add_egaged_lay);
		integralBtn = (LinearLayout) findViewById(R.id.layou_bt);
		integralBtn.setOnClickListener(this);
		addLay.removeAllViews();
		title.setText("申请积分");
		img=(ImageView) findViewById(R.id.img);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		img.setOnClickListener(this);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Picking a category rebuilds the subcategory list as the prompt entry followed by
				// the details whose cateId matches. It then resets spinner2 to the prompt, so a
				// subcategory from the old category cannot stay selected.
				CategoryBean bean = (CategoryBean) adapter.getItem(position);
				if(bean != null)
				{
					detailData.clear();
					CategoryDetailBean detailBean = new CategoryDetailBean();
					detailBean.cateContent = "请选择小类";
					detailData.add(detailBean);
					
					detailData.addAll(getDetailFromCategory(bean.cateId));
					adapter1.notifyDataSetChanged();
					spinner2.setSelection(0);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				CategoryDetailBean bean = (CategoryDetailBean) adapter1.getItem(position);
				// The chosen subcategory's cateMoney becomes the points shown. The prompt entry,
				// or a detail with no money, clears pointText, and submitData later rejects an
				// empty value.
				if(bean != null && StringTool.isNotNull(bean.cateMoney))
				{
					pointText.setText(bean.cateMoney);
				}
				else
				{
					pointText.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		nameText = (TextView) findViewById(R.id.integral_name_text);
		typeText = (TextView) findViewById(R.id.integral_type_text);
		classText = (TextView) findViewById(R.id.integral_class_text);
		phoneText = (TextView) findViewById(R.id.integral_phone_text);
		pointText = (TextView) findViewById(R.id.integral_points_text);
		infoText = (EditText) findViewById(R.id.integral_info_text);
	}
	
	/**
	 * Adds the applicant from pointBean as a participant. It is called once per tag 1 reply,
	 * before initData, so the applicant's chip comes first.
	 */
	public void initMyInfo()
	{
		if(pointBean != null)
		{
			EngagedPerson e = new EngagedPerson(); 
			e.studentSfzh = pointBean.card;
			e.studentName = pointBean.applyName;
			e.gradeName = pointBean.applyGradName;
			engagedData.add(e);
		}
	}
	
	public void initData()
	{
		addLay.removeAllViews();
		// shown counts only participants that are actually drawn, so skipped entries with empty
		// names leave no gaps. Example: four named people give shown 0, which creates row 0; shown
		// 1 and 2, which join row 0; and shown 3, which creates row 1, since 3/3 = 1.
		int shown = 0;
		for(int i=0;i<engagedData.size();i++)
		{	
			if(StringTool.isNotNull(engagedData.get(i).studentName))
			{
				final View view = View.inflate(this, R.layout.layout_add_engaged_name_item, null);
				final TextView text = (TextView) view.findViewById(R.id.add_engeged_name_text);
				final TextView id = (TextView) view.findViewById(R.id.add_engeged_id);
				// The invisible id view holds studentSfzh, so the click handler can tell which
				// participant this chip belongs to.
				id.setAlpha(0);
				id.setWidth(10);
				id.setHeight(10);
				text.setText(engagedData.get(i).studentName);
				id.setText(engagedData.get(i).studentSfzh + "");
				// Tapping a chip removes the entries with this studentSfzh and then redraws the
				// whole grid by calling initData again.
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						for(int j = 0;j < engagedData.size();j++)
						{
							String s = id.getText() + "";
							if(StringTool.isNotNull(s) && ((engagedData.get(j).studentSfzh + "").equals(s)))
							{
								engagedData.remove(j);
							}
						}
						addLay.removeAllViews();
						addLay.invalidate();
						
						initData();
					}
				});
				if((shown % 3) == 0)
				{
					LinearLayout layout = new LinearLayout(this); 
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(view);
					addLay.addView(layout);
				}
				else
				{
					// Row shown/3 already exists, because it was created when shown was the last
					// multiple of three.
					LinearLayout layout = (LinearLayout) addLay.getChildAt(shown / 3);
					layout.addView(view);
					addLay.invalidate();
				}
				shown++;
			}
		}
		
		// This block runs on every initData call, including after adding or removing participants,
		// so both spinners get new adapters that start again at their prompt entries.
		if(pointBean != null)
		{
			if(StringTool.isNotNull(pointBean.applyGradName))
			{
				classText.setText(pointBean.applyGradName);
			}
			if(StringTool.isNotNull(pointBean.applyName))
			{
				nameText.setText(pointBean.applyName);
			}
			if(StringTool.isNotNull(pointBean.applyPhone))
			{
				phoneText.setText(pointBean.applyPhone);
			}
			
			categoryData.clear();
			CategoryBean bean = new CategoryBean();
			bean.cateName = "请选择类型";
			categoryData.add(bean);
			
			if(pointBean.listCate != null && pointBean.listCate.size() > 0)
			{
				categoryData.addAll(pointBean.listCate);
			}
			adapter = new CategoryAdapter(this, categoryData);
			spinner1.setAdapter(adapter);
			
			detailData.clear();
			CategoryDetailBean bean1 = new CategoryDetailBean();
			bean1.cateContent = "请选择小类";
			detailData.add(bean1);
			
			adapter1 = new CategoryDetailAdapter(this, detailData);
			spinner2.setAdapter(adapter1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 matches the startActivityForResult call in onClick.
		if (requestCode == 1 && resultCode == RESULT_OK) 
		{	
			if (data != null) 
			{
				result = (EngagedPerson) data.getSerializableExtra("person");
			}
			// A returned person whose studentSfzh is already listed is not added again, but the
			// grid is still redrawn.
			boolean isContinue = false;
			for(int i = 0;i < engagedData.size(); i++)
			{
				if(engagedData.get(i).studentSfzh.equals(result.studentSfzh))
				{
					isContinue = true;
				}
			}
			if(!isContinue)
			{
				engagedData.add(result);
			}
			CommonTool.showLog("engagedData === " + engagedData.size());
			initData();
		} 
	}
	
	/**
	 * Sends the token from GlobalParams.getUserPassword as JSON in the params query argument. Tag
	 * 1 sends the reply to handleMsg.
	 */
	public void getData()
	{
		Map<String,String> parameMap = new HashMap<String,String>();
		parameMap.put("token", GlobalParams.getUserPassword());
		JSONObject jsonObject = new JSONObject(parameMap); 
		String parame = "?params=" + jsonObject.toString();
		String api = "/moralbankapi/queryApply" + parame;
		
		NetParam param = new NetParam(this, api, handler, 1);
		netConnect.addNet(param); 
	}
	
	private boolean isClicking = false;//是否点击过提交审核按钮
	/**
	 * isClicking is set first and cleared on each failed check, so the button works again after a
	 * warning. Only a form that passes every check is posted, with tag 2.
	 */
	public void submitData()
	{
		isClicking = true;
		
		Map<String,String> parameMap = new HashMap<String,String>();
		parameMap.put("token", GlobalParams.getUserPassword());
		if(engagedData != null && engagedData.size() > 0)
		{
			// Joins the studentSfzh values with commas; for example, participants A, B and C give
			// "A,B,C".
			String cards = "";
			for (int i = 0; i < engagedData.size(); i++)
			{
				if(i == 0)
				{
					cards = engagedData.get(i).studentSfzh;
				}
				else
				{
					cards += ("," + engagedData.get(i).studentSfzh);
				}
			}
			
			parameMap.put("cards", cards);
			int index = spinner2.getSelectedItemPosition();
			// Position 0 is the prompt, so index > 0 means a real subcategory was chosen.
			if(index > 0)
			{
				CategoryDetailBean bean = (CategoryDetailBean) adapter1.getItem(index);
				if(bean != null)
				{
					parameMap.put("cateDeatail", bean.cateDetailId);
				}
				
				String content = "" + infoText.getText();
				if(StringTool.isNotNull(content))
				{
					parameMap.put("applyContent", content);
					
					// pointText holds the chosen subcategory's cateMoney; an empty value means
					// that detail carries no points.
					String money = "" + pointText.getText();
					if(StringTool.isNotNull(money))
					{
						parameMap.put("applyMoney", money);
						
						NetParam param = new NetParam(this, "/moralbankapi/submitApply", parameMap, handler, 2);
						netConnect.addNet(param); 
					}
					else
					{
						isClicking = false;
						UiTool.showToast(this, "请选择有道德积分的小类！");
					}
				}
				else
				{
					isClicking = false;
					UiTool.showToast(this, "请填写事件详情！");
				}
			}
			else
			{
				isClicking = false;
				UiTool.showToast(this, "请选择小类！");
			}
		}
		else
		{
			isClicking = false;
			UiTool.showToast(this, "请添加参与人！");
		}
	}
	
	/**
	 * Returns the entries of pointBean.listCateDetail whose cateId equals the given id, in their
	 * original order. The list is empty when cateId is empty, or when pointBean or its detail list
	 * is missing.
	 */
	private ArrayList<CategoryDetailBean> getDetailFromCategory(String cateId)
	{
		CommonTool.showLog("cateId === " + cateId + " pointBean.listCateDetail ----- " + pointBean.listCateDetail);
		ArrayList<CategoryDetailBean> data = new ArrayList<CategoryDetailBean>();
		if(StringTool.isNotNull(cateId) && pointBean != null)
		{
			if(pointBean.listCateDetail != null)
			{
				for(CategoryDetailBean detail : pointBean.listCateDetail)
				{
					if(cateId.equals(detail.cateId))
					{
						data.add(detail);
					}
				}
			}
		}
		return data;
	}
	
	/**
	 * Handles replies by tag: 1 for the queryApply data and 2 for the submitApply result.
	 * handleFirst clears isClicking, so the submit button can be used again once a reply is
	 * handled.
	 */
	public BaseHandler handler = new BaseHandler(this)
	{
		@Override
		public void handleFirst()
		{
			isClicking = false;
			closeProgress();
		}
		
		@Override
		public void handleMsg(int tag, String msg)
		{
			if(tag == 1)
			{
				try
				{
					// A parse failure is only printed; pointBean then stays null and the form is
					// left unfilled.
					pointBean = (PointBean) JsonTool.paraseObject(msg, new TypeToken<PointBean>(){}.getType());
					initMyInfo();
					initData();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(tag == 2)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(msg); 
					// The server's message is shown whether or not the request succeeded; only
					// isSuccess true closes the screen.
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					String no = jsonObject.getString("message");
					UiTool.showToast(IntegralActivity.this, "" + no);
					if(isSuccess)
					{
						finish();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.layou_bt)
		{
			// isClicking stops a second submission while one is still pending.
			if(!isClicking)
			{
				submitData();
			}
			else
			{
				UiTool.showToast(this, "正在提交！");
			}
		}
		else if (v.getId() == R.id.img) 
		{
			Intent intent=new Intent(IntegralActivity.this, AddEngagedActivity.class);		
			// addtext is rebuilt from empty each time, so it lists exactly the current
			// participants, comma-joined, under the "addEngeged" extra.
			addtext = "";
			for(int i=0;i<engagedData.size();i++)
			{
				if(addtext.length() == 0)
					addtext += engagedData.get(i).studentSfzh;
				else
					addtext += ("," + engagedData.get(i).studentSfzh);
			}
			intent.putExtra("addEngeged", addtext);
			startActivityForResult(intent, 1);
		}
	}
}
