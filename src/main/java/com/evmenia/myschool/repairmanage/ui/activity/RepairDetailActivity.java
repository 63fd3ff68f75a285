/*
 * Shows one repair request fetched from the user or admin detail endpoint, chosen by the isStudent
 * extra, and lets the viewer edit, cancel, rate it or call the numbers shown. Every network reply
 * reaches one BaseHandler keyed by code: 1 fills the screen through setData, 2 is the cancel
 * result and 3 the evaluation result. A successful 2 or 3 posts "refreshRepairs" and finishes.
 * setData drives setStateImg for the five progress images and showSubmitLayoutout for the rating,
 * feedback and maintenance sections, both keyed on repairsStatusId. onCreate builds the views,
 * then the handler, then requests, because the request carries the handler and replies write to
 * the views.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.utils.CallPhoneUtils;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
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
import org.simple.eventbus.Subscriber;

public class RepairDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RatingBar.OnRatingBarChangeListener {

	private ImageButton menuBtn;
	private TextView title;
	private TextView repair_no;
	private TextView repair_time;
	private TextView repair_name;
	private TextView repair_phone;
	private TextView repair_addr;
	private TextView repair_type;
	private TextView repair_content;
	private TextView repair_speed_text;
	private TextView repair_service_text;
	private MyGridView gridview;
	private EditText repairsDescribe_edit;
	private TextView repairsDescribe_text;
	/**
	 * initImages fills this with step1 to step5 in that order, so setStateImg's indexes 0 to 4 map
	 * to those views.
	 */
	private List<ImageView> steps = new ArrayList<ImageView>();
	private LinearLayout submit_layout;
	private RatingBar repair_service;
	private RatingBar repair_speed;
	private Button submit;
	private String repairsNo;
	private String repairsId;
	private boolean isStudent;
	private LinearLayout steplayout;
	private LinearLayout feedbacklayout;
	/**
	 * Thumbnail URLs shared with mAdapter; updateImages refills it in place so the adapter keeps
	 * the same list.
	 */
	private List<String> smallLists = new ArrayList<String>();
	/**
	 * Null until the code-1 reply is parsed; setData, the rating section and image taps all read
	 * it.
	 */
	private RepairModel mRepairModel;
	private RepairDetailImgsAdapter mAdapter;
	private TextView feedback;
	// 报修人电话
	private ImageView mIvCallRepair;
	// 维护维修电话
	private LinearLayout mLlMaintenance;
	// 维护人姓名
	private TextView mTvMainTenanceName;
	// 维护人电话
	private TextView mTvMaintenancePhone;
	private ImageView mIvCallMaintenance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairmanage_repair_detail);
		EventBus.getDefault().register(this);
		// Chooses the detail endpoint and, together with status 1, whether the edit/cancel menu
		// appears.
		isStudent = getIntent().getBooleanExtra("isStudent", false);// 是否是学生
		repairsNo = getIntent().getStringExtra("repairsNo");
		repairsId = getIntent().getStringExtra("repairsId");
		initView();
		setHandler();
		getData();
	}

	/**
	 * The reply arrives with code 1, which parses it into mRepairModel and calls setData.
	 */
	private void getData() {
		showProgress();
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", GlobalParams.getUserPassword());
		data.put("repairsNo", repairsNo);
		data.put("repairsId", repairsId);
		NetParam netParam = new NetParam(this, isStudent ? "/repairapi/get_repairs_detail_user"
				: "/repairapi/get_repairs_detail_admin", data, handler, 1);
		netConnect.addNet(netParam);
	}

	private void initView() {
		// Runs first so steps is filled before any reply can reach setStateImg.
		initImages();
		menuBtn = (ImageButton) findViewById(R.id.btn_menu);
		title = (TextView) findViewById(R.id.title);
		repair_no = (TextView) findViewById(R.id.repair_no);
		repair_time = (TextView) findViewById(R.id.repair_time);
		repair_name = (TextView) findViewById(R.id.repair_name);
		repair_phone = (TextView) findViewById(R.id.repair_phone);
		repair_addr = (TextView) findViewById(R.id.repair_addr);
		repair_type = (TextView) findViewById(R.id.repair_type);
		repair_content = (TextView) findViewById(R.id.repair_content);

		repair_speed_text = (TextView) findViewById(R.id.repair_speed_text);
		repair_service_text = (TextView) findViewById(R.id.repair_service_text);
		feedback = (TextView) findViewById(R.id.feedback);
		gridview = (MyGridView) findViewById(R.id.gridview);
		mAdapter = new RepairDetailImgsAdapter(this, smallLists);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);
		submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
		steplayout = (LinearLayout) findViewById(R.id.steplayout);
		feedbacklayout = (LinearLayout) findViewById(R.id.feedbacklayout);
		repairsDescribe_edit = (EditText) findViewById(R.id.repairsDescribe_edit);
		repairsDescribe_text = (TextView) findViewById(R.id.repairsDescribe_text);
		repair_service = (RatingBar) findViewById(R.id.repair_service);
		repair_speed = (RatingBar) findViewById(R.id.repair_speed);
		repair_service.setOnRatingBarChangeListener(this);
		repair_speed.setOnRatingBarChangeListener(this);

		mIvCallRepair = (ImageView) findViewById(R.id.iv_call_repair);
		mIvCallRepair.setOnClickListener(this);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		mLlMaintenance = (LinearLayout) findViewById(R.id.ll_maintenance);
		mTvMainTenanceName = (TextView) findViewById(R.id.tv_maintenance_name);
		mTvMaintenancePhone = (TextView) findViewById(R.id.tv_maintenance_phone);
		mIvCallMaintenance = (ImageView) findViewById(R.id.iv_call_maintenance);
		mIvCallMaintenance.setOnClickListener(this);

		mIvCallRepair = (ImageView) findViewById(R.id.iv_call_repair);
		mIvCallRepair.setOnClickListener(this);
	}

	private void initImages() {
		ImageView step1 = (ImageView) findViewById(R.id.step1);
		ImageView step2 = (ImageView) findViewById(R.id.step2);
		ImageView step3 = (ImageView) findViewById(R.id.step3);
		ImageView step4 = (ImageView) findViewById(R.id.step4);
		ImageView step5 = (ImageView) findViewById(R.id.step5);
		steps.add(step1);
		steps.add(step2);
		steps.add(step3);
		steps.add(step4);
		steps.add(step5);
	}

	public void back(View v) {
		finish();
	}

	public void setHandler() {
		handler = new BaseHandler(RepairDetailActivity.this) {
			public void handleMsg(int what, String arg1) {
				CommonTool.showLog(what + arg1);
				closeProgress();
				try {
					// Every reply is parsed as a JSON object first, so a body that is not JSON
					// reaches the catch and no case runs. For code 1, Gson maps the same top-level
					// fields straight onto RepairModel.
					JSONObject json = new JSONObject(arg1);
					switch (what) {
					case 1:
						Gson gson = new Gson();
						RepairDetailActivity.this.mRepairModel = gson.fromJson(arg1, RepairModel.class);
						setData();
						break;
					case 2:
						// Only isSuccess equal to 1 counts as success; any other value shows the
						// failure toast and keeps the screen open.
						if (json.getInt("isSuccess") == 1) {
							UiTool.showToast(RepairDetailActivity.this, "撤销成功");
							// The empty-string payload only carries the "refreshRepairs" tag. A
							// registered list screen reloads from page 1, and this activity's own
							// subscriber also closes it.
							EventBus.getDefault().post("", "refreshRepairs");
							finish();
						} else {
							UiTool.showToast(RepairDetailActivity.this, "撤销失败");
						}
						break;
					case 3:
						if (json.getInt("isSuccess") == 1) {
							UiTool.showToast(RepairDetailActivity.this, "评论成功");
							EventBus.getDefault().post("", "refreshRepairs");
							finish();
						} else {
							UiTool.showToast(RepairDetailActivity.this, "评论失败");
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};
	}

	private void setData() {
		title.setText(mRepairModel.repairsName);
		setStateImg(mRepairModel.repairsStatusId);
		repair_no.setText(mRepairModel.repairsNo);
		// repairsTime arrives as a numeric string, is parsed to a long and formatted as
		// "yyyy-MM-dd HH:mm".
		String date = CommonTool.parseDateToString(Long.parseLong(mRepairModel.repairsTime), "yyyy-MM-dd HH:mm");
		repair_time.setText(date);
		repair_name.setText(mRepairModel.repairsUser);
		repair_phone.setText(mRepairModel.repairsPhone);
		repair_addr.setText(mRepairModel.repairsPlace);
		repair_type.setText(mRepairModel.repairsClass);
		repair_content.setText(mRepairModel.repairsDescribe);
		// 更新图片
		updateImages();
		// 显示评价布局
		showSubmitLayoutout();
	}

	/**
	 * Status 3 or 7 shows submit_layout. Status 8 shows the feedback with repairsMendCauses and
	 * never makes the maintenance row visible. For 6, a non-student returns before the maintenance
	 * row is shown, while a student loses the read-only comment text. For 7, the edit box and
	 * submit button are hidden, both bars become indicators, and the stored scores fill bars and
	 * labels: serveEvaluate "4" gives rating 4 and "很满意". Every other status ends by showing the
	 * maintenance row.
	 */
	private void showSubmitLayoutout() {
		steplayout.setVisibility(View.VISIBLE);
		// 未评价、已评价
		if (mRepairModel.repairsStatusId == 3 || mRepairModel.repairsStatusId == 7) {
			submit_layout.setVisibility(View.VISIBLE);
		}
		// 已撤回
		if (mRepairModel.repairsStatusId == 8) {
			setFeedBackLayout();
		} else {
			steplayout.setVisibility(View.VISIBLE);
			// 已完成
			if (mRepairModel.repairsStatusId == 6) {
				// 未评价
				if (isStudent) {// 该报修单是我创建的
					repairsDescribe_text.setVisibility(View.GONE);
				} else {
					return;
				}
			}
			// 已评价
			if (mRepairModel.repairsStatusId == 7) {
				repairsDescribe_edit.setVisibility(View.GONE);
				submit.setVisibility(View.GONE);
				repair_service.setIsIndicator(true);
				repair_speed.setIsIndicator(true);
				repairsDescribe_text.setText(mRepairModel.evaluate);
				repair_service.setRating(Float.parseFloat(mRepairModel.serveEvaluate));
				repair_speed.setRating(Float.parseFloat(mRepairModel.speedEvaluate));
				repair_service_text.setText(mateScope(Integer.parseInt(mRepairModel.serveEvaluate)));
				repair_speed_text.setText(mateScope(Integer.parseInt(mRepairModel.speedEvaluate)));
			}
			// 显示维护人员电话
			mLlMaintenance.setVisibility(View.VISIBLE);
		}
	}

	private void setFeedBackLayout() {
		feedback.setText(mRepairModel.repairsMendCauses);
		feedbacklayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears then refills the shared list so the grid shows exactly the current thumbnails.
	 */
	private void updateImages() {
		smallLists.clear();
		smallLists.addAll(mRepairModel.smallImgList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps status to the index of the current step: 2 gives 1, 3 to 5 give 2, 6 gives 3, 7 gives
	 * 4, anything else 0. The current step gets repair_circle_blue_l and every earlier step
	 * repair_circle_blue. Example: status 6 marks steps[3] current and steps 0 to 2 done. Status 1
	 * marks only steps[0], and status 0 draws nothing.
	 */
	private void setStateImg(int status) {
		int highlight = 1;
		// The menu button only becomes visible and clickable for a student's request in status 1.
		if (isStudent && status == 1) {
			menuBtn.setOnClickListener(this);
			menuBtn.setVisibility(View.VISIBLE);
		}
		switch (status) {
		case 2:
			highlight = 1;
			break;
		case 3:
			highlight = 2;
			break;
		case 4:
			highlight = 2;
			break;
		case 5:
			highlight = 2;
			break;
		case 6:
			highlight = 3;
			break;
		case 7:
			highlight = 4;
			break;
		default:
			highlight = 0;
			break;
		}

		if (status != 0) {
			steps.get(highlight).setBackgroundResource(R.drawable.repair_circle_blue_l);
		}
		for (int i = 0; i < highlight; i++) {
			steps.get(i).setBackgroundResource(R.drawable.repair_circle_blue);
		}
	}

	/**
	 * Builds a fresh popup on each call, whose update and cancel entries route back to onClick by
	 * view id.
	 */
	private void showPopwindow(View view) {
		// 加载popupWindow的布局文件
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.pop_repairmanage_detail_menu, null);
		TextView update = (TextView) contentView.findViewById(R.id.update);
		TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
		update.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Sized to its content and shown just below the view passed in, which is the menu button.
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		// 以下拉的方式显示，并且可以设置显示的位置
		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.btn_menu) {
			showPopwindow(v);
		} else if (id == R.id.update) {
			// Opens the edit form for this request with isUpdate true and both ids.
			intent = new Intent(this, CreateOrUpdateRepairActivity.class);
			intent.putExtra("repairsNo", repairsNo);
			intent.putExtra("repairsId", repairsId);
			intent.putExtra("isUpdate", true);
			startActivity(intent);
		} else if (id == R.id.cancel) {
			showConfirmDialog();
		} else if (id == R.id.submit) {
			submitData();
		} else if (id == R.id.iv_call_repair) {
			//报修人拨打电话
			String getCallPhoneNum = repair_phone.getText().toString().trim();
			// The number is read from the displayed text, so it is empty until the details have
			// loaded.
			CallPhoneUtils.getInstance().callPhone(RepairDetailActivity.this, getCallPhoneNum);
		} else if (id == R.id.iv_call_maintenance) {
			//维护人拨打电话
			String getmainTenanceCallPhoneNum = mTvMaintenancePhone.getText().toString().trim();
			CallPhoneUtils.getInstance().callPhone(RepairDetailActivity.this, getmainTenanceCallPhoneNum);
		}
	}

	private void submitData() {
		// Ratings are truncated to whole numbers before sending. The checks run in order, and the
		// first failure toasts and stops: service score, speed score, empty comment, then a
		// comment longer than 200 characters.
		int serve = (int) repair_service.getRating();
		int speed = (int) repair_speed.getRating();
		String comment = repairsDescribe_edit.getText().toString().trim();
		if (serve == 0) {
			UiTool.showToast(this, "请对服务态度评分");
			return;
		}
		if (speed == 0) {
			UiTool.showToast(this, "请对报修速度评分");
			return;
		}
		if (TextUtils.isEmpty(comment)) {
			UiTool.showToast(this, "请输入评论内容");
			return;
		}
		if (comment.length() > 200) {
			UiTool.showToast(this, "评论内容最多200个字");
			return;
		}
		showProgress();
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", GlobalParams.getUserPassword());
		data.put("repairsNo", repairsNo);
		data.put("repairsId", repairsId);
		data.put("serveEvaluate", String.valueOf(serve));
		data.put("speedEvaluate", String.valueOf(speed));
		data.put("evaluate", comment);
		NetParam netParam = new NetParam(RepairDetailActivity.this, "/repairapi/insert_repairs_evaluate", data,
				handler, 3);
		// Code 3 routes the reply to the evaluation branch of the handler.
		netConnect.addNet(netParam);
	}

	/**
	 * Only the positive button sends the cancel request; the negative button's empty listener just
	 * lets the dialog close.
	 */
	private void showConfirmDialog() {
		new AlertDialog.Builder(this).setTitle("确认撤销吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelRepair();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	};

	private void cancelRepair() {
		showProgress();
		Map<String, String> data = new HashMap<String, String>();
		data.put("token", GlobalParams.getUserPassword());
		data.put("repairsNo", repairsNo);
		data.put("repairsId", repairsId);
		// Code 2 routes the reply to the cancel branch, which on success posts "refreshRepairs"
		// and finishes.
		NetParam netParam = new NetParam(RepairDetailActivity.this, "/repairapi/canle_repairs_no", data, handler, 2);
		netConnect.addNet(netParam);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		// The grid position is passed as the start index into bigImgList, relying on the full-size
		// list following the thumbnail order.
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) mRepairModel.bigImgList);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Any "refreshRepairs" post closes this screen, including the one it sends itself after a
	 * cancel or evaluation.
	 */
	@Subscriber(tag = "refreshRepairs")
	public void onRecieve(String item) {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus stops delivering to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Both bars share this listener, and the view id picks which label to update. The float rating
	 * is truncated before lookup, so 3.5 becomes 3 and the label "满意".
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
		int id = ratingBar.getId();
		String mateScope = mateScope((int) arg1);
		if (id == R.id.repair_service) {
			repair_service_text.setText(mateScope);
		} else
			if (id == R.id.repair_speed) {
			repair_speed_text.setText(mateScope);
		}
	}

	/**
	 * Maps scores 1 to 5 to labels; any other value, such as 0 from an empty bar, yields an empty
	 * string.
	 */
	private String mateScope(int num) {
		String result = "";
		switch (num) {
		case 1:
			result = "差";
			break;
		case 2:
			result = "一般";
			break;
		case 3:
			result = "满意";
			break;
		case 4:
			result = "很满意";
			break;
		case 5:
			result = "非常满意";
			break;
		default:
			break;
		}
		return result;
	}

}
