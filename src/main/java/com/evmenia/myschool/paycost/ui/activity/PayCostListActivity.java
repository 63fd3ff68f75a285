/*
 * Shows a grid of four recharge options and a query row that opens the recharge history screen.
 * The grid is built from the parallel titles and images arrays. Tapping the first cell opens phone
 * recharge, and the other three only show a not-yet-available toast. All wiring happens in init,
 * which onCreate calls after setting the layout so that findViewById can find the views.
 */
package com.evmenia.myschool.paycost.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.paycost.ui.adapter.PayCostListAdapter;

public class PayCostListActivity extends BaseActivity {
	private GridView gv;
	private int pageIndex = 1;
	private int pageSum = 10;
	private LinearLayout query;
	/**
	 * Kept index-aligned with images: grid position i shows titles[i] with images[i], and
	 * onItemClick switches on the same positions.
	 */
	private String[] titles = new String[] {"话费充值", "电费充值", "上网缴费",
			"一卡通充值" };
	private int[] images = new int[] { R.drawable.phone_ico_hh,
			R.drawable.phone_ico_df, R.drawable.phone_ico_sw,
			R.drawable.phone_ico_ykt };
	private TextView tv_common_title;
	private ImageButton ib_bnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paycost_activity_list);
	
		init();
	}

	public void init() {
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("充值列表");
		ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);
		gv = (GridView) findViewById(R.id.gv);
		query = (LinearLayout) findViewById(R.id.query);
		// The query row opens PayDetailsActivity, the recharge order list.
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PayCostListActivity.this,
						PayDetailsActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 充值功能列表数据绑定
		 */
		PayCostListAdapter adapter = new PayCostListAdapter(titles, images,
				PayCostListActivity.this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 3 follow the titles order; any other position matches no case and
				// does nothing.
				switch (position) {
				case 0:
					Intent intent = new Intent(PayCostListActivity.this,
							PayCostTopActivity.class);
					startActivity(intent);
					break;
				case 1:
					UiTool.showToast(PayCostListActivity.this,
							"功能未上线，敬请期待");
					break;
				case 2:
					UiTool.showToast(PayCostListActivity.this,
							"功能未上线，敬请期待");
					break;
				case 3:
					UiTool.showToast(PayCostListActivity.this,
							"功能未上线，敬请期待");
					break;
				}
			}
		});
	}

}
