/*
 * Shows one Item passed in as the serializable "im" extra and sends taps on to three follow-up
 * screens. init() reads the item, binds the views, and copies the title, time, content and the
 * text_yes and text_no labels into text views. The details view opens RegistrationListActivity.
 * The img view opens LaunchVoteActivity with the displayed title. The number row opens
 * DetailsActivity with the two labels.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

/**
 * 奖/学金>>  活动详情
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView title,name,time,content,yidu,weidu,details;

	private ImageView img;
	
	private LinearLayout number;
	
	private Item im;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_event_details);
		init();
	}

	
	public void init(){
		
		// Must be read before the setText calls below. ManagementActivity supplies this extra; if
		// it is missing, im is null and the first setText throws.
		im=(Item) this.getIntent().getSerializableExtra("im");
		
		
		((TextView)findViewById(R.id.tv_common_title)).setText("活动详情");
		title=(TextView)findViewById(R.id.title);
		name=(TextView)findViewById(R.id.name);
		time=(TextView)findViewById(R.id.time);
		content=(TextView)findViewById(R.id.content);
		yidu=(TextView)findViewById(R.id.yidu);
		weidu=(TextView)findViewById(R.id.weidu);	
		details=(TextView)findViewById(R.id.details);	
		
		img=(ImageView)findViewById(R.id.img);
		number=(LinearLayout)findViewById(R.id.number);
		details.setOnClickListener(this);
		img.setOnClickListener(this);
		number.setOnClickListener(this);
		
		
		title.setText(im.text_title);
		time.setText(im.text_time);
		content.setText(im.text_context);
		yidu.setText(im.text_yes);
		weidu.setText(im.text_no);
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details:
			startActivity(new Intent(this, RegistrationListActivity.class));
			break;
		case R.id.img:
			Intent intent1=new Intent(this, LaunchVoteActivity.class);
			// The displayed title, trimmed, becomes LaunchVoteActivity's screen title.
			intent1.putExtra("title", title.getText().toString().trim());
			startActivity(intent1);
			break;
		case R.id.number:
			Intent intent=new Intent(this, DetailsActivity.class);
			
			// These labels become the two tab button texts in DetailsActivity.
			intent.putExtra("yidu",im.text_yes);
			intent.putExtra("weidu",im.text_no);
			startActivity(intent);
			break;
		}
	}
}
