/*
 * Shows the discount description, with a fixed span of the text greyed out. Its submit button
 * opens the reservation screen and closes this one.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class InformationCardDisCountActivity extends BaseActivity implements View.OnClickListener{
	private Button submit;//提交按钮
	private TextView name;//姓名
	private TextView discountInfo1;//注释
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_card_dis_count);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		((TextView)findViewById(R.id.tv_common_title)).setText("信息卡优惠介绍");
		name = (TextView)findViewById(R.id.name);
		discountInfo1 = (TextView)findViewById(R.id.discount_info1);
		SpannableString span = new SpannableString("此校园信息卡套餐额度内免费体验三个月（体验期至2017年 9月30日）"
				+ "如修改套餐则免费体验失效，凭此卡办理校园网宽带享受折扣优惠。所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。");
		// Offsets 107 to 117 index into the concatenated text above, so the grey range shifts if
		// any earlier wording changes.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), 107,117,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discountInfo1.setText(span);
		submit = (Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Starts a fresh reservation screen, which requests the card info again, then finishes
			// this one so back does not return here.
			startActivity(new Intent(this, InfomationCardReservationActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
}
