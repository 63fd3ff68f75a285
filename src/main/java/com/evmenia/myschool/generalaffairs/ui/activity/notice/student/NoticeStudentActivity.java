/*
 * Sets the title and fills the notice `ListView` with nine fixed entries, each a map with the same
 * five string keys, handed to `NoticeListAdapter`. Everything happens once in `init`, which
 * `onCreate` calls after the layout is set.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.notice.student;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher.NoticeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeStudentActivity extends BaseActivity {
	private ListView lv;
	private NoticeListAdapter noticeListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity_teacher_list);
		// `init` has to follow `setContentView`, because `findViewById` searches the inflated
		// layout and finds nothing before it exists.
		init();
	}

	public void init() {
		((TextView)findViewById(R.id.tv_common_title)).setText("通知");
		lv = (ListView) findViewById(R.id.lv);

		// Each map becomes one row of the list given to the adapter. All nine rows use the keys
		// `text_title`, `text_time`, `text_context`, `text_yes` and `text_no`.
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text_title", "XXXXX分享大会");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的..");
		
		// The read and unread counts are part of the display strings, not separate numbers, so
		// changing a count means editing the text.
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		
		lists.add(map);

		// A new `HashMap` is created rather than the old one being cleared, because `lists` still
		// holds the previous map. Reusing it would overwrite the row already added.
		map = new HashMap<String, Object>();
		map.put("text_title", "关于选美大赛的比拼");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "关于选美大赛的比拼");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "XXXXXXXXXXXXXXXXXXXXXXXXX");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "不知道题目所在.我来测试");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "天空飘来五个字");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "那都不是事");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "就算是事也不怕");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		map.put("text_yes", "已读(9)");
		map.put("text_no", "未读(12)");
		lists.add(map);
		
		map = new HashMap<String, Object>();
		map.put("text_title", "躲起来就好了");
		map.put("text_time", "2016-7-22 11:11");
		map.put("text_context", "南海是菲律宾的.菲律宾是中国的.中国是我的.我是我自己的");
		// Only this last row differs in its read count (99 rather than 9), which gives one longer
		// label in the list.
		map.put("text_yes", "已读(99)");
		map.put("text_no", "未读(12)");
		lists.add(map);

		// Created only after all nine maps are added, so the adapter gets the complete list in one
		// step.
		noticeListAdapter = new NoticeListAdapter(this, lists);
		lv.setAdapter(noticeListAdapter);
	}

}
