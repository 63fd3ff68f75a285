/*
 * Shows one repair order passed in as a serialized bean and lets the user move it on by one step.
 * onCreate reads the bean, binds the views, fills them through setData and then builds the shared
 * handler that every later network reply goes through. The submit button is shown only for flow
 * codes 3 and 4, and pressing it sends the current flow code with reply code 3. A successful reply
 * broadcasts the "refreshRepairs" event to the list screens and refetches the detail with reply
 * code 2, whose bean replaces the field and is rendered again. Tapping an image opens a viewer at
 * that image.
 */
package com.evmenia.myschool.cslgrepairmanager.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.entity.RepairHistoryBean;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairDetailImgsAdapter;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RepairDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The order being shown. It starts as the intent extra and is replaced by each parsed detail
	 * reply, and both requests read its repairNo and flowCode.
	 */
	private RepairHistoryBean repairHistoryBean;
	private TextView title, repair_no, repair_time, repair_name, repair_phone,
			repair_addr, repair_type, repair_content, gridview_tip;
	private Button repair_sumbit_btn;

	private MyGridView gridview;
	private RepairDetailImgsAdapter mAdapter;
	/**
	 * The image adapter is built over this list, so it is refilled in place rather than replaced.
	 */
	private List<String> smallLists = new ArrayList<>();
	private ImageView repair_phone_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cslgrepair_deail);
		// This registration is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		repairHistoryBean = (RepairHistoryBean) intent
				.getSerializableExtra("repairsBean");
		// Views must be bound before setData writes into them. setData needs no handler, so the
		// handler can be built after it, but it must exist before any request is queued because
		// NetParam is given the handler field.
		initView();
		setData();
		setHandler();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		repair_no = (TextView) findViewById(R.id.repair_no);
		repair_time = (TextView) findViewById(R.id.repair_time);
		gridview_tip = (TextView) findViewById(R.id.gridview_tip);
		
		repair_phone_btn = (ImageView) findViewById(R.id.repair_phone_btn);
		repair_phone_btn.setOnClickListener(this);
		
		repair_name = (TextView) findViewById(R.id.repair_name);
		repair_phone = (TextView) findViewById(R.id.repair_phone);
		repair_addr = (TextView) findViewById(R.id.repair_addr);
		repair_type = (TextView) findViewById(R.id.repair_type);
		repair_content = (TextView) findViewById(R.id.repair_content);
		gridview = (MyGridView) findViewById(R.id.gridview);
		mAdapter = new RepairDetailImgsAdapter(RepairDetailActivity.this,
				smallLists);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);
		repair_sumbit_btn = (Button) findViewById(R.id.repair_sumbit_btn);
	}

	public void back(View v) {
		finish();
	}

	public void setHandler() {
		handler = new BaseHandler(RepairDetailActivity.this) {

			@Override
			public void handleMsg(int code, String result) {
				CommonTool.showLog(code + result);
				// Every reply ends the progress shown by the request, so it is closed before
				// parsing. A reply that is not a JSON object then lands in the catch and leaves
				// the screen unchanged.
				RepairDetailActivity.this.closeProgress();
				JSONObject json;
				try {
					json = new JSONObject(result);
					// Codes 1 and 2 both read the whole reply as a RepairHistoryBean and redraw
					// the screen, while code 3 is the submit reply.
					switch (code) {
					case 1:
						Gson gson = new Gson();
						repairHistoryBean = gson.fromJson(result,
								RepairHistoryBean.class);
						setData();
						break;
					case 2:
						CommonTool.showLog(" code 2 detail " + result);
						Gson gson2 = new Gson();
						repairHistoryBean = gson2.fromJson(result,
								RepairHistoryBean.class);
						setData();
						break;
					case 3:
						// If the isSuccess key is missing, a JSONException is thrown, so neither
						// toast is shown.
						if (json.getInt("isSuccess") == 1) {
							UiTool.showToast(RepairDetailActivity.this, "提交成功");
							// Tells the list screens subscribed to this tag to reload, then
							// refetches this order so the button follows the new flow code.
							EventBus.getDefault().post("", "refreshRepairs");
							getData();
						} else {
							UiTool.showToast(RepairDetailActivity.this, "提交失败");
						}
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

	}

	/**
	 * 设置数据
	 **/
	private void setData() {
		if (repairHistoryBean != null) {
			title.setText(repairHistoryBean.repairTitle);
			repair_no.setText(repairHistoryBean.repairNo);
			String time = StringTool.stringTimeFormat(repairHistoryBean.createTime);
			repair_time.setText(time);

			repair_name.setText(repairHistoryBean.repairSponsorName);
			repair_phone.setText(repairHistoryBean.repairSponsorPhone);
			// Joins building, floor and address text with no separator and skips any part
			// StringTool rejects. For example, "B2", "3F" and "301" give "B23F301".
			String placeStr = "";
			if (StringTool.isNotNull(repairHistoryBean.repairBanName)) {
				placeStr = repairHistoryBean.repairBanName;
			}
			
			if (StringTool.isNotNull(repairHistoryBean.repairBanFloor)) {
				placeStr+=repairHistoryBean.repairBanFloor;
			}
			
			if (StringTool.isNotNull(repairHistoryBean.repairAddressContent)) {
				placeStr+=repairHistoryBean.repairAddressContent;
			}
			
			repair_addr.setText(placeStr);
			repair_type.setText(repairHistoryBean.repairTypeName);
			repair_content.setText(repairHistoryBean.repairRemark);
			updateImages();
			showSubmitLayoutout();
		}
	}

	/**
	 * 判断提交按钮的可见性 可见范围:3,4
	 */
	private void showSubmitLayoutout() {
		// Flow code 3 shows an accept-dispatch button and 4 a confirm-completion button, both with
		// this activity as click listener. Any other code hides the button and removes the
		// listener, so clicks no longer reach submitData.
		int code = repairHistoryBean.flowCode;
		CommonTool.showLog("code == " + code);
		if (code == 3) {
			// 直接确认接受
			repair_sumbit_btn.setText("接受派单");
			repair_sumbit_btn.setOnClickListener(this);
			repair_sumbit_btn.setBackgroundResource(R.drawable.bg_button_cygreen_style);
		} else if (code == 4) {
			// 直接确认完工
			repair_sumbit_btn.setText("确认完工");
			repair_sumbit_btn.setOnClickListener(this);
			repair_sumbit_btn.setBackgroundResource(R.drawable.bg_button_cygreen_style);
		} else {
			repair_sumbit_btn.setVisibility(View.GONE);
			repair_sumbit_btn.setOnClickListener(null);
		}
	}

	/**
	 * 更新报修图片
	 * */
	private void updateImages() {
		if (repairHistoryBean != null && repairHistoryBean.imgUrlList != null
				&& repairHistoryBean.imgUrlList.size() > 0) {
			gridview.setVisibility(View.VISIBLE);
			gridview_tip.setVisibility(View.VISIBLE);
			// Copying into smallLists keeps the adapter, which holds that same list, in sync. With
			// no images the grid and its caption are hidden and the old list is left as it is.
			smallLists.clear();
			smallLists.addAll(repairHistoryBean.imgUrlList);
			mAdapter.notifyDataSetChanged();
		} else {
			gridview.setVisibility(View.GONE);
			gridview_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.repair_sumbit_btn) {
			CommonTool.showLog("repair_sumbit_btn ------------");
			submitData();
		}else if (id == R.id.repair_phone_btn) {
			// ACTION_DIAL only opens the dialer with the sponsor's number filled in. Nothing
			// happens when no number is set.
			if (repairHistoryBean != null && StringTool.isNotNull(repairHistoryBean.repairSponsorPhone)) {
				Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL); 
                intent.setData(Uri.parse("tel:"+repairHistoryBean.repairSponsorPhone));
                startActivity(intent);   
			}
		}
	}

	/**
	 * 提交
	 */
	private void submitData() {

		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("repairsNo", repairHistoryBean.repairNo);// 报修编号
		// The state sent is the flow code the order had when it was shown, and the reply is routed
		// to case 3.
		map.put("stateCode", "" + repairHistoryBean.flowCode);// 当前状态
		NetParam net = new NetParam(this, "/repairapi/updateRepairUserState",
				map, handler, 3);
		netConnect.addNet(net);
	}

	/**
	 * 获取报修详情
	 */
	private void getData() {

		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("repairsNo", repairHistoryBean.repairNo);// 报修编号
		// Reply code 2 makes the handler replace the bean and redraw the screen.
		NetParam net = new NetParam(this, "/repairapi/getRepairsUserDetail",
				map, handler, 2);
		netConnect.addNet(net);
	}

	/**
	 * 提交确认对话框
	 */
	private void showConfirmDialog() {
		// Calls submitData only from the positive button; the negative button just closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle("确认提交吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitData();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(RepairDetailActivity.this,
				ImageShowActivity.class);
		// The viewer gets the full URL list and the tapped position as its start index. The cast
		// needs the list to be an ArrayList at runtime.
		intent.putStringArrayListExtra("image_urls",
				(ArrayList<String>) repairHistoryBean.imgUrlList);// 传递查看的图片列表
		intent.putExtra("image_index", position);// 传递初始位置
		startActivity(intent);

	}
	


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
