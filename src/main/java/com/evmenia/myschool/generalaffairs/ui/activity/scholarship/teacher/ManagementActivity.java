/*
 * Scholarship management list screen. initView builds four Items in code, shows them through
 * ManagementAdapter, and binds a popup menu to texts. setListener then attaches the row and click
 * handlers, so it must run after initView has assigned lv, iv_add_channel, publishTv and control.
 * A tapped row is sent as the "im" extra to AuditListActivity when its text_number is "0", and to
 * EventDetailsActivity otherwise. The add icon drops the popup below itself, and publishTv opens
 * AddSelectActivity.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.ManagementAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖/学金>>管理
 */
public class ManagementActivity extends BaseActivity implements CommonPopControl.OnDismiss {

	private TextView tv_common_title;

	private ImageView iv_add_channel;

	private ListView lv;

	private PullToRefreshView pulllistview;

	private ManagementAdapter managementAdapter;

	/** 下拉弹出框 **/
	private CommonPopControl control;
	/**
	 * Menu order matters. Position 0 opens LaunchVoteActivity and every other position opens
	 * PublicityActivity.
	 */
	private final String[] texts = { "投票", "公示" };
	private TextView publishTv;
	
	private List<Item> list;
	
	private Item im;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_management);
		initView();
		setListener();

	}

	@Override
	public void onDismiss() {

	}

	public void initView() {
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("奖学金管理");
		iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		iv_add_channel.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.lv);
		publishTv = (TextView) findViewById(R.id.publishTv);

		// This activity is passed as the OnDismiss listener; its onDismiss does nothing.
		control = new CommonPopControl(this, this);
		control.bindCornerLayout(texts, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				// position is an index into texts, so reordering that array changes which screen
				// each menu entry opens.
				if (position == 0) {
					Intent intent = new Intent(ManagementActivity.this,
							LaunchVoteActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ManagementActivity.this,
							PublicityActivity.class);
					startActivity(intent);
				}

				// Dismissed after starting the screen so the popup is closed when the user comes
				// back.
				control.dismiss();
			}
		});

		// im1 and im3 have text_number "0" and go to AuditListActivity when tapped; im and im2 go
		// to EventDetailsActivity. Only those two items set choose.
		list=new ArrayList<Item>();
		Item im=new Item();
		im.text_title="WWWWW测试标题";
		im.text_number="55人报名";
		im.text_time="2016-07-20 11:05";
		im.text_context="南海是菲律宾的.菲律宾是中国的..";
		im.text_yes="已读"+"(9)";
		im.text_no="未读"+"(12)";
		list.add(im);
		
		Item im1=new Item();
		im1.text_title="QQQQ测试标题";
		im1.text_number="0";
		im1.text_time="2016-07-20 11:05";
		im1.text_context="南海是菲律宾的.菲律宾是中国的..";
		im1.text_yes="已读"+"(5)";
		im1.text_no="未读"+"(13)";
		im1.choose="0";
		list.add(im1);
		
		Item im2=new Item();
		im2.text_title="XX测试标题";
		im2.text_number="22人报名";
		im2.text_time="2016-07-20 11:05";
		im2.text_context="南海是菲律宾的.菲律宾是中国的..";
		im2.text_yes="已读"+"(10)";
		im2.text_no="未读"+"(22)";
		list.add(im2);
		
		Item im3=new Item();
		im3.text_title="关于测试标题";
		im3.text_number="0";
		im3.text_time="2016-07-20 11:05";
		im3.text_context="南海是菲律宾的.菲律宾是中国的..";
		im3.text_yes="已读"+"(9)";
		im3.text_no="未读"+"(3)";
		im3.choose="1";
		list.add(im3);
		
		
		managementAdapter = new ManagementAdapter(this, list);
		lv.setAdapter(managementAdapter);
	}

	public void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// The tapped row is also kept in the field im. The cast holds because every row is
				// an Item.
				im=(Item)parent.getAdapter().getItem(position);
				
				// text_number serves as both display text and routing key; only the exact string
				// "0" selects the audit screen.
				String type=im.text_number;
				CommonTool.showLog("type"+type);

				// Putting the literal first means a null text_number does not throw and goes to
				// the details branch.
				if("0".equals(type)){
					Intent intent =new Intent(ManagementActivity.this,AuditListActivity.class);
					intent.putExtra("im",im);
					startActivity(intent);
				}else{
					Intent intent =new Intent(ManagementActivity.this,EventDetailsActivity.class);
					intent.putExtra("im",im);
					startActivity(intent);
				}
			}
		});

		// One listener is shared by both views and picks its action by view id; any other id does
		// nothing.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iv_add_channel) {
					control.showAsDropDown(iv_add_channel);
				} else if (v.getId() == R.id.publishTv) {
					Intent intent = new Intent(ManagementActivity.this,
							AddSelectActivity.class);
					startActivity(intent);
				}
			}
		};

		iv_add_channel.setOnClickListener(clickListener);
		publishTv.setOnClickListener(clickListener);

	}

}
