/*
 * Shows a student's list of campus activities. init sets the title to 活动, builds six rows as maps
 * with the keys img, content, address, time, number and type, and passes the list to
 * HuodongStudentListAdapter on the ListView; the layout used is huodong_activity_teacher_list.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.student;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.huodong.student.HuodongStudentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuodongStudentActivity extends BaseActivity {
	private HuodongStudentListAdapter huodongListAdapter;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_activity_teacher_list);
		init();
	}
	
	public void init(){
		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("活动");
		lv=(ListView) findViewById(R.id.lv);
		// Rows are untyped maps, so values are stored as Object: img holds an int drawable id,
		// while content, address, time, number and type are strings.
		List<Map<String,Object>> lists=new ArrayList<Map<String,Object>>();
		Map<String,Object> map1=new HashMap<String,Object>();
		map1.put("img", R.drawable.user_icon_man );
		map1.put("content", "XXXXX分享大会" );
		map1.put("address", "示例会场" );
		map1.put("time", "2016-7-22 11:11" );
		map1.put("number", "10" );
		// type is stored as the string "1" or "0", not as a number.
		map1.put("type", "1" );
		lists.add(map1);
		Map<String,Object> map2=new HashMap<String,Object>();
		map2.put("img", R.drawable.user_icon_women );
		map2.put("content", "如何成为百万富翁" );
		map2.put("address", "示例会场" );
		map2.put("time", "2016-7-23 11:11" );
		map2.put("number", "90" );
		map2.put("type", "0" );
		// map3 is created before map2 is added, but each add still follows the previous one, so
		// the list order is map1 through map6.
		Map<String,Object> map3=new HashMap<String,Object>();
		lists.add(map2);
		map3.put("img", R.drawable.user_icon_women );
		map3.put("content", "如何侵虐小日本" );
		map3.put("address", "示例会场" );
		map3.put("time", "2016-7-24 11:11" );
		map3.put("number", "50" );
		map3.put("type", "0" );
		lists.add(map3);
		Map<String,Object> map4=new HashMap<String,Object>();
		map4.put("img", R.drawable.user_icon_man );
		map4.put("content", "销售渠道分享会" );
		map4.put("address", "示例会场" );
		map4.put("time", "2016-7-25 11:11" );
		map4.put("number", "60" );
		map4.put("type", "1" );
		lists.add(map4);
		Map<String,Object> map5=new HashMap<String,Object>();
		map5.put("img", R.drawable.user_icon_women );
		map5.put("content", "校园选美大赛" );
		map5.put("address", "示例会场" );
		map5.put("time", "2016-7-25 11:11" );
		map5.put("number", "80" );
		map5.put("type", "0" );
		lists.add(map5);
		Map<String,Object> map6=new HashMap<String,Object>();
		map6.put("img", R.drawable.user_icon_man );
		map6.put("content", "谁的身材最完美" );
		map6.put("address", "示例会场" );
		map6.put("time", "2016-7-25 11:11" );
		map6.put("number", "70" );
		map6.put("type", "1" );
		lists.add(map6);
		// The adapter receives this activity and the list of six maps; the list is built once
		// here.
		huodongListAdapter=new HuodongStudentListAdapter(this, lists);
		lv.setAdapter(huodongListAdapter);
	}
}
