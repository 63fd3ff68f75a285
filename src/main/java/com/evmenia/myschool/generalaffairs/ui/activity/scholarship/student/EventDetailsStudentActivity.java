/*
 * Shows the details of the Item passed under "im" and, when its type is "2", turns the image into
 * a button that opens ApplyStudentActivity with the same Item.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

public class EventDetailsStudentActivity extends BaseActivity implements OnClickListener{
	private Item im;
	private TextView title,name,time,content,yidu,weidu,number;
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_event_details);
		init();
	}
	
	public void init(){
		im = (Item) getIntent().getSerializableExtra("im");
		((TextView)findViewById(R.id.tv_common_title)).setText("活动详情");
		
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		yidu = (TextView) findViewById(R.id.yidu);
		weidu = (TextView) findViewById(R.id.weidu);
		number = (TextView) findViewById(R.id.number);
		
		// Type "1" shows one icon and disables the button, and type "2" shows another and enables
		// it. Any other type keeps the layout's background and the clickability set by
		// setOnClickListener.
		if("1".equals(im.type)){
			img.setBackgroundResource(R.drawable.generalaffairs_icon_ybm);
			// This call has to come after setOnClickListener, which makes the view clickable
			// again.
			img.setClickable(false);
		}else if("2".equals(im.type)){
			img.setBackgroundResource(R.drawable.generalaffairs_icon_bm);
			img.setClickable(true);
		}
		
		title.setText(im.text_title);
		time.setText(im.text_time);
		content.setText(im.text_context);
		yidu.setText(im.text_yes);
		weidu.setText(im.text_no);
		number.setText(im.number);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			UiTool.showToast(this, "点击");
			// ApplyStudentActivity reads the Item back under the same "im" key to set its title.
			Intent intent = new Intent(EventDetailsStudentActivity.this, ApplyStudentActivity.class);
			intent.putExtra("im", im);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
