/*
 * Lists publicity entries and opens a detail screen for the tapped one. init builds three Items
 * with only text_title set and shows them through PublicityAdapter. A tap stores the row in the
 * field im and passes it as the "im" extra to PublicityDetailsActivity, which reads only
 * text_title.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖/学金>> 公示
 */
public class PublicityActivity extends BaseActivity {

	private ListView lv;

	private List<Item> list;

	private PublicityAdapter publicityAdapter;

	private Item im;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_vote);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("公示");
		lv = (ListView) findViewById(R.id.lv);
		list = new ArrayList<Item>();
		Item im = new Item();
		im.text_title = "WWWWW测试标题公事结果大叔大叔大叔的黑色的受到火山灰色调";
		list.add(im);
		
		Item im1=new  Item();
		im1.text_title = "QQQQ测试标题QQQQ测试标题";
		list.add(im1);
		
		Item im2=new  Item();
		im2.text_title = "标题标题标题标题";
		list.add(im2);
		
		publicityAdapter = new PublicityAdapter(this, list);
		lv.setAdapter(publicityAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// Qualified so the field is assigned. A bare im here would refer to the local
				// declared in init, which an inner class cannot assign.
				PublicityActivity.this.im=(Item)parent.getAdapter().getItem(position);
				Intent intent=new Intent(PublicityActivity.this,PublicityDetailsActivity.class);
				intent.putExtra("im", PublicityActivity.this.im);
				startActivity(intent);
			}
		});
	}
}
