/*
 * Teacher's view of an activity's detail, sharing its layout with the student detail screen: the
 * sign-up area is set to GONE, and tapping the image shows a toast. The "type" extra is read only
 * to be logged.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher;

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

public class HuodongDetailActivity extends BaseActivity {
	private MyPostGridAdapter mGridViewAdapter;
	private ImageView img;	private LinearLayout layout_baoming;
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
		type = getIntent().getStringExtra("type");
		img = (ImageView) findViewById(R.id.img);
		CommonTool.showLog("type..." + type);
		layout_baoming = (LinearLayout) findViewById(R.id.layout_baoming);
		layout_text = (TextView) findViewById(R.id.layout_text);
		
		img.setClickable(true);//点赞

		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("活动详情");
		
		// GONE rather than INVISIBLE removes the sign-up bar from layout measurement, so the
		// teacher sees no sign-up control and it takes no space.
		layout_baoming.setVisibility(View.GONE);
		img.setClickable(true);
		img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				UiTool.showToast(getApplicationContext(), "点击图片");
			}
		});
	}
}
