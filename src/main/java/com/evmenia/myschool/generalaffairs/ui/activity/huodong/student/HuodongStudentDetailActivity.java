/*
 * Shows an activity's detail to a student and sets up the sign-up area from the "type" intent
 * extra: "1" shows 已报名 in grey with a tappable image, while any other value or none shows 报名 in
 * white with a tappable sign-up area. Both taps only show a toast.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.student;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.myschool.R;

public class HuodongStudentDetailActivity extends BaseActivity {
	private MyPostGridAdapter mGridViewAdapter;
	private ImageView img;
	private LinearLayout layout_baoming;
	private TextView layout_text;
	private String state;//积分
	private String type;//1=已被点:0=未被点
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_activity_teacher_detail);
		init();
	}
	
	public void init(){
		// The deductPoint extra is read into state and only logged; it is null when the caller
		// sends no such extra.
		state = getIntent().getStringExtra("deductPoint");
		type = getIntent().getStringExtra("type");
		img = (ImageView) findViewById(R.id.img);
		CommonTool.showLog("deductPoint..."+ state+ "type..." + type);
		layout_baoming = (LinearLayout) findViewById(R.id.layout_baoming);
		layout_text = (TextView) findViewById(R.id.layout_text);
		
		img.setClickable(true);//点赞
		layout_baoming.setClickable(true);//报名

		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("活动详情");
		
			layout_baoming.setVisibility(View.VISIBLE);
			// The constant is compared first, so a null type takes the else branch instead of
			// throwing.
			if ("1".equals(type) ) {//type 1=已被点:0=未被点
				layout_text.setTextColor(Color.rgb(218, 221, 226));
				layout_text.setText("已报名");
				img.setClickable(true);
				layout_baoming.setClickable(true);

				img.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						UiTool.showToast(getApplicationContext(), "点击图片");
					}
				});
			}else{
				layout_text.setText("报名");
				img.setClickable(false);
				layout_baoming.setClickable(false);

				layout_text.setTextColor(Color.rgb(255, 255, 255));
				// setOnClickListener makes the view clickable again, so the setClickable(false)
				// above is undone for layout_baoming; the image stays unclickable in this branch.
				layout_baoming.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UiTool.showToast(getApplicationContext(), "点击报名了");
					}
				});				
			}
	}
}
