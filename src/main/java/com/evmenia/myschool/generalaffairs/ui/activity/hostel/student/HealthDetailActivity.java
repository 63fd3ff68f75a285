/*
 * Shows a dormitory hygiene detail screen: a list of health message entries under an inflated
 * detail header, plus a photo grid whose taps open a full-size image. onCreate builds the views
 * and then calls refresh. refresh empties the shared listBeans list, and getData then appends five
 * fixed HealthMessageBean entries, with the adapter notified after each step. The pull-to-refresh
 * callbacks reuse refresh, and a footer pull first raises pageIndex. initView has to run before
 * refresh, because refresh notifies the adapter that initView creates.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HealthMessageBean;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.HealthMessageAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.MyGridImgAdapter;

import java.util.ArrayList;

public class HealthDetailActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Backing list shared with HealthMessageAdapter; it is changed in place rather than replaced,
	 * so the adapter sees each change once notifyDataSetChanged is called.
	 */
	private ArrayList<HealthMessageBean> listBeans = new ArrayList<HealthMessageBean>();

	private PullToRefreshView pullToRefreshView;
	private int pageIndex = 0;
	private int pageSum = 10;

	private ListView messageList;
	private HealthMessageAdapter adapter;

	private TextView hostelNameText, hostelPeopleText, checkTimeText,
			checkPeopleText, hostelStateText, detailInfoText, rewardText,
			bottomBtn;
	private GridView gridview;
	private MyGridImgAdapter gridadapter;
	/**
	 * Images behind the grid; a tapped cell's position indexes this list directly, so it must stay
	 * in the same order as the grid's items.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalaffairs_health_detail);
		initView();
		refresh();
	}

	private void initData() {

	}

	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("卫生详情");
		View headView = getLayoutInflater().inflate(
				R.layout.layout_generalaffairs_health_detail_head, null);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		messageList = (ListView) findViewById(R.id.msgList);

		adapter = new HealthMessageAdapter(this, listBeans);
		messageList.setAdapter(adapter);
		// Adds the detail header above the message rows; it was inflated with no parent, so the
		// list view is the one that attaches it.
		messageList.addHeaderView(headView);

		hostelNameText = (TextView) findViewById(R.id.hostel_name_text);
		hostelPeopleText = (TextView) findViewById(R.id.hostel_people_text);
		checkTimeText = (TextView) findViewById(R.id.check_time_text);
		checkPeopleText = (TextView) findViewById(R.id.check_people_text);
		hostelStateText = (TextView) findViewById(R.id.health_state_text);
		detailInfoText = (TextView) findViewById(R.id.detail_info_text);
		rewardText = (TextView) findViewById(R.id.reward_text);

		gridview = (GridView) findViewById(R.id.gridview);

		// The state label is painted red once here, whatever data is loaded later.
		hostelStateText.setBackgroundColor(Color.RED);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HealthDetailActivity.this,
						ShowImageActivity.class);
				// Passes the image URI as a string under the "url" extra for ShowImageActivity to
				// load; a position past the end of urls throws IndexOutOfBoundsException.
				intent.putExtra("url", urls.get(position).uri.toString());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page index moves forward only on a footer pull, for example from 0 to 1; a header
		// pull leaves it unchanged.
		pageIndex++;
		refresh();
	}

	public void refresh() {
		// Clearing and notifying before loading keeps old rows from showing alongside new ones;
		// after getData the list holds exactly five entries, whichever callback triggered the
		// refresh.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	private void getData() {
		HealthMessageBean bean = new HealthMessageBean();
		bean.magInfo = "就是了记得啦";
		bean.magStudentName = "掌上2";
		bean.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean);
		HealthMessageBean bean1 = new HealthMessageBean();
		bean1.magInfo = "就是了记得啦";
		bean1.magStudentName = "掌上4e3";
		bean1.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean1);
		HealthMessageBean bean2 = new HealthMessageBean();
		bean2.magInfo = "就是了记得啦sdjlaad;jd;ajd;jas;ldjl;ajd";
		bean2.magStudentName = "掌上";
		bean2.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean2);
		HealthMessageBean bean3 = new HealthMessageBean();
		// This entry leaves magInfo unset, so the adapter gets that field's default value for this
		// row.
		bean3.magStudentName = "掌上1";
		bean3.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean3);
		HealthMessageBean bean4 = new HealthMessageBean();
		bean4.magInfo = "就是了记得啦";
		bean4.magStudentName = "掌上111";
		bean4.magTime = "2015-12-08 18:09:17";
		listBeans.add(bean4);
		// The second notification makes the list draw the newly appended entries.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void leftbuttonclick(View v) {
		// Only the common back button closes the screen; any other view routed here is ignored.
		if (v.getId() == R.id.common_back_btn) {
			this.finish();
		}
	}

}
