/*
 * Shows the details of one points record passed in by the caller: eight string extras are read
 * from the launching Intent and copied, unchanged, into eight TextViews of the details layout. All
 * of this happens once in init, which onCreate calls right after setContentView, because the view
 * lookups need the inflated layout.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class IntegralDetailsActivity extends BaseActivity{

	private ImageView post;

	private TextView title;
	 /**
	  * 存入或支出用户
	  * */
	private String realname;
	/**
	 *  变更积分
	 */
	private String bankmoney;
	
	/**
	 * 学校部门
	 */
	private String departmentname;
	
	/**
	 * 班级或寝室
	 */
	private String classname;
	
	/**
	 * 专业或者辅导员
	 */
	private String majorname;
	
	/**
	 * 分类
	 */
	private String catetype;
	/**
	 * 添加时间
	 */
	private String addtime;
	
	/**
	 * 证书编号
	 */
	private String applycode;
	
	private TextView tv_realname;
	 //变更积分
	private TextView tv_bankmoney;
	private TextView tv_departmentname;
	private TextView tv_classname;
	private TextView tv_majorname;
	private TextView tv_catetype;
	private TextView tv_addtime;
	private TextView tv_applycode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init runs, or the findViewById calls in init find no views
		// and the first setText fails.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moralbank_activity_details);
		init();
	}
	
	public void init(){
		title = (TextView)findViewById(R.id.tv_common_title);
		post = (ImageView)findViewById(R.id.iv_add_channel);
		title.setText("积分详情");
		
	

	 // Each value is read from the Intent under a fixed key, so the sender must use these exact
	 // keys; a key the sender leaves out comes back as null here.
	 realname = getIntent().getStringExtra("realname");
	 bankmoney = getIntent().getStringExtra("bankmoney");
	 departmentname = getIntent().getStringExtra("departmentname");
	 classname = getIntent().getStringExtra("classname");
	 majorname = getIntent().getStringExtra("majorname");
	 catetype = getIntent().getStringExtra("catetype");
	 addtime = getIntent().getStringExtra("addtime");
	 applycode = getIntent().getStringExtra("applycode");
	
	 tv_realname = (TextView)findViewById(R.id.realname);
	 tv_bankmoney = (TextView)findViewById(R.id.bankmoney);
	 tv_departmentname = (TextView)findViewById(R.id.departmentname);
	 tv_classname = (TextView)findViewById(R.id.classname);
	 tv_majorname = (TextView)findViewById(R.id.majorname);
	 tv_catetype = (TextView)findViewById(R.id.catetype);
	 tv_addtime = (TextView)findViewById(R.id.addtime);
	 tv_applycode = (TextView)findViewById(R.id.applycode);
	
	 // Views are filled only after both the extras and the view references are set, and no
	 // formatting is applied, so amounts and times appear exactly as the sender wrote them.
	 tv_realname.setText(realname);
	 tv_bankmoney.setText(bankmoney);
	 tv_departmentname.setText(departmentname);
	 tv_classname.setText(classname);
	 tv_majorname.setText(majorname);
	 tv_catetype.setText(catetype);
	 tv_addtime.setText(addtime);
	 tv_applycode.setText(applycode);

}
}
