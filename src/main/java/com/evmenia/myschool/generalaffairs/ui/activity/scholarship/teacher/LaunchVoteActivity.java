/*
 * Has the user pick students on another screen and lists the names that come back. Tapping img
 * starts ClasssActivity for a result with request code 1. onActivityResult accepts only that code
 * with RESULT_OK and non-null data. It then reads the "temp" and "temp1" lists and calls
 * setPersons, which rebuilds cllist and names from temp and binds names to the ListView. The
 * screen title is the caller's "title" extra.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖/学金>> 发起投票  
 */
public class LaunchVoteActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img;
	private ListView lv;

	private String title;
	
	//获取返回值数据
	private ArrayList<StudentBean> temp;
	private ArrayList<StudentBean> temp1;
	

	private List  cllist;
	

	private List<String> names;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_launch_vote);
		init();
	}

	public void init() {
		
		// EventDetailsActivity sends this extra, but ManagementActivity's menu starts this screen
		// without it, so on that path the title is null.
		title=this.getIntent().getStringExtra("title");
		
		((TextView) findViewById(R.id.tv_common_title)).setText(title);
		lv = (ListView) findViewById(R.id.lv);
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			Intent intent = new Intent(this, ClasssActivity.class);
			// Request code 1 has to match the check in onActivityResult, or the result is ignored.
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	//返回值
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			temp=(ArrayList<StudentBean>) data.getSerializableExtra("temp");
			temp1=(ArrayList<StudentBean>) data.getSerializableExtra("temp1");	
			setPersons();
			// cllist and names are non-null here only because setPersons has just assigned them.
			// The log must stay after that call.
			CommonTool.showLog("返回值:班级..." + cllist.toString()+"学生..."+names.toString());
		}
	}

	
	
	//选中的学生
	public void setPersons(){
		// Fresh lists on every result, so picking again replaces the earlier selection instead of
		// adding to it.
		cllist=new ArrayList<String>();
		names=new ArrayList<String>();
		String persons1="";
		String persons2="";
		for(int i=0;i<temp.size();i++){
			persons1=persons1+temp.get(i).CzhName+" ";
			persons2=persons2+temp.get(i).zhName+" ";
			// Null names are skipped, so names can be shorter than temp. For example, three
			// students with one null zhName give a list of two rows.
			if(temp.get(i).CzhName!=null){
				cllist.add(temp.get(i).CzhName);
			}
			if(temp.get(i).zhName!=null){
				names.add(temp.get(i).zhName);
			}
			
		}
		CommonTool.showLog("学生......"+names.toString()+"...班级......."+cllist.toString());
		// 选中的学生列在投票页上
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
	
}
