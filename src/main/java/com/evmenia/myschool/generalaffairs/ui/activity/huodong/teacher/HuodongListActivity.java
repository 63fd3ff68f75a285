/*
 * Shows a teacher's list of activities in a ListView and opens the create-activity screen from a
 * title-bar button. onCreate inflates the layout and then calls init, which looks up the views,
 * shows and wires the add button, and builds six hard-coded rows. Each row is a map handed to
 * HuodongListAdapter. The only click handled is the add button, which starts AddHuodongActivity.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.huodong.teacher.HuodongListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师角色 活动列表
 */
public class HuodongListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Title-bar button; init makes it visible, sets its icon and routes its clicks to onClick.
	 */
	private ImageView iv_add_channel;// 新建活动
	private ListView lv;
	private HuodongListAdapter huodongListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.huodong_activity_teacher_list);
		init();
	}

	/**
	 * Must run after setContentView, since findViewById only finds views in the inflated layout;
	 * called earlier, the casts would get null and the setter calls would throw.
	 */
	public void init(){
		((TextView)findViewById(R.id.tv_common_title)).setText("活动");
		iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		lv = (ListView) findViewById(R.id.lv);
		//新建
		iv_add_channel.setVisibility(View.VISIBLE);
		iv_add_channel.setBackgroundResource(R.drawable.icon_xinjian);
		iv_add_channel.setOnClickListener(this);
		
		// Every row uses the same five keys: "img" holds a drawable resource id, and the others
		// hold strings, including the count under "number".
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.user_icon_man);
		map.put("content", "XXXXX分享大会");
		map.put("address", "示例路1号");
		map.put("time", "2016-7-22 11:11");
		map.put("number", "10");
		list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("img", R.drawable.user_icon_women);
		map1.put("content", "如何成为百万富翁");
		map1.put("address", "示例路1号");
		map1.put("time", "2016-7-23 11:11");
		map1.put("number", "90");
		list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("img", R.drawable.user_icon_women);
		map2.put("content", "如何侵虐小日本");
		map2.put("address", "示例路1号");
		map2.put("time", "2016-7-24 11:11");
		map2.put("number", "50");
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("img", R.drawable.user_icon_man);
		map3.put("content", "销售渠道分享会");
		map3.put("address", "示例路1号");
		map3.put("time", "2016-7-25 11:11");
		map3.put("number", "60");
		list.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("img", R.drawable.user_icon_women);
		map4.put("content", "校园选美大赛");
		map4.put("address", "示例路1号");
		map4.put("time", "2016-7-25 11:11");
		map4.put("number", "80");
		list.add(map4);
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("img", R.drawable.user_icon_man);
		map5.put("content", "谁的身材最完美");
		map5.put("address", "示例路1号");
		map5.put("time", "2016-7-25 11:11");
		map5.put("number", "70");
		list.add(map5);
		
		// The list is local and built only once, so the rows change only when onCreate runs again.
		huodongListAdapter = new HuodongListAdapter(this, list);
		lv.setAdapter(huodongListAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_channel:
			// This list is not reloaded on return, because init runs only from onCreate.
			startActivity(new Intent(HuodongListActivity.this,AddHuodongActivity.class));
			break;

		// Other ids are ignored; only the add button has this listener.
		default:
			break;
		}
	}

}
