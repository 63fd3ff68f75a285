/*
 * Shows a form where a student files a new leave request or, when an existing request arrives in
 * the "data" intent extra, edits it. onCreate builds the response handler first, then init wires
 * the views and queues the network loads, then photos builds the picture-source popup. Each
 * request passes a numeric code (1 to 5) that the handler's switch uses to tell the replies apart.
 * Shared state ties the steps together: imgList feeds both the grid and the upload, mLeaveBean
 * chooses between submit and update, and leaveEntity maps the shown type name back to the value
 * sent to the server.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BitmapUtil;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter.DeletePicImp;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.CommonPopControl.OnDismiss;
import com.evmenia.common.view.DateTimePickDialogUtil;
import com.evmenia.common.view.DateTimePickDialogUtil.OnClickMyTextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.ApplyTypeListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.LeaveEntity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddVacationActivity extends BaseActivity implements
		OnClickListener, DeletePicImp, OnDismiss {

	private EditText start_date;
	private EditText end_date;
	private LinearLayout release;
	private LinearLayout addLayout;
	// 相机拍照返回码
	private static final int TAKE_PICTURE = 1;
	private TextView typeTv;
	private CommonPopControl control;
	private CommonGridView gridview;
	private MyPostGridAdapter adapter;
	/**
	 * Pictures picked on the device carry a path and a bitmap. Pictures from a loaded request
	 * carry a uri and a netId. getFiles relies on this split to choose between uploading a file
	 * and keeping a server image id.
	 */
	private ArrayList<MyPic> imgList;
	private TextView nameTv;
	private TextView text_leave_approver;
	
	private ToggleButton mTogBtn;

	/**
	 * Set only in the camera permission success callback, and read in onActivityResult to find the
	 * photo under the external storage temp folder.
	 */
	private String fileName;

	/**
	 * Stays null until reply 1 is parsed; until then getLeaveType returns an empty string and
	 * commitLeave stops at the type check.
	 */
	private LeaveEntity leaveEntity;
	//请假条目对象
	private CommonLeaveListBean mLeaveBean;
	
	/**
	 * Rebuilt by getFiles on every commit and passed to NetParam as the files to upload.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();

	/*----------------照片START----------------------*/
	public final int IMAGE_CODE = 2; // 这里的IMAGE_CODE是自己任意定义的

	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	/*----------------照片END----------------------*/
	// 请假类型选择
	private String[] mCountries = new String[] {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_activity_student_add_vacation);
		// The handler must exist before init runs, because init's load methods pass it to NetParam
		// to receive their replies.
		initHandler();
		init();
		// Creates pop and ll_popup, which the grid's click listener uses later to animate and show
		// the picker.
		photos();
	}

	@SuppressLint("ClickableViewAccessibility")
	public void init() {
		imgList = new ArrayList<MyPic>();
		adapter = new MyPostGridAdapter(this, imgList, this);
		nameTv = (TextView) findViewById(R.id.leave_name);
		text_leave_approver = (TextView) findViewById(R.id.text_leave_approver);
		nameTv.setText(GlobalParams.getUserZhName());
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("申请假期");

		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		// 为ToggleButton添加切换监听
		mTogBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only shows a toast. commitLeave reads the checked state later and sends it as
				// isLeave "1" or "0".
				if (isChecked) {
					UiTool.showToast(AddVacationActivity.this, "离校");
				} else {
					UiTool.showToast(AddVacationActivity.this, "在校");
				}

			}
		});

		start_date = (EditText) findViewById(R.id.start_date);
		end_date = (EditText) findViewById(R.id.end_date);

		start_date.setOnClickListener(AddVacationActivity.this);
		end_date.setOnClickListener(AddVacationActivity.this);

		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		typeTv = (TextView) findViewById(R.id.typeTv);
		addLayout.setOnClickListener(this);

		control = new CommonPopControl(this, this);
		
		typeTv.setText("请选择请假原因");

		// A view keeps only one click listener, so this one replaces the activity set just above
		// and taps on addLayout open the type dropdown.
		addLayout.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// The dropdown is half as wide as the row; for example, a 600 px row gives a 300
				// px popup.
				int popWidth = addLayout.getWidth() / 2;
				control.bindCornerLayout(mCountries,
						new CommonPopControl.OnItemClickLis() {

							@Override
							public void onItemClick(int position) {
								// Only the display name is kept here; getLeaveType maps it back to
								// the server value at commit time.
								typeTv.setText(mCountries[position]);
								control.dismiss();
							}
						}, popWidth);
				control.showAsDropDown(addLayout);

			}
		});

		gridview = (CommonGridView) findViewById(R.id.noScrollgridview);

		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//最多添加6张图片
				if (imgList.size() == 6) {
					Toast.makeText(AddVacationActivity.this, "图片数6张已满",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only a tap on the cell just after the last picture opens the picker; with
					// two pictures that is position 2. Taps on existing pictures do nothing here.
					if (position == imgList.size()) {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								AddVacationActivity.this,
								R.anim.activity_translate_in));
						pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					}
				}
			}
		});

		release = (LinearLayout) findViewById(R.id.release);
		release.setOnClickListener(this);
		
		// Present only when an existing request is being edited; its detail load then runs
		// alongside the type load below.
		mLeaveBean=(CommonLeaveListBean) getIntent().getSerializableExtra("data");
		if(mLeaveBean!=null)
		{
			loadLeaveDetails();
		}
		loadLeaveType();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_date:
			DateTimePickDialogUtil dateTimePicKDialogTow = new DateTimePickDialogUtil(
					AddVacationActivity.this, "");
			dateTimePicKDialogTow
					.setOnClickMyTextView(new OnClickMyTextView() {

						@Override
						public void myTextViewClick() {
							// The approver lookup needs a start date, so it is skipped when none
							// was picked. The end date picker below calls it without that check,
							// so an empty start date can be sent.
							if (!TextUtils.isEmpty(start_date.getText()
									.toString()))
								getApproveUserList();

						}
					});
			dateTimePicKDialogTow.dateTimePicKDialogTow(start_date);

			break;
		case R.id.end_date:
			DateTimePickDialogUtil dateTimePicKDialogTwo = new DateTimePickDialogUtil(
					AddVacationActivity.this, "");
			dateTimePicKDialogTwo.setOnClickMyTextView(new OnClickMyTextView() {

				@Override
				public void myTextViewClick() {
					getApproveUserList();

				}
			});
			dateTimePicKDialogTwo.dateTimePicKDialogTow(end_date);
			break;

		case R.id.release:
			// The form is validated first; on any missing or invalid field, commitLeave returns
			// before any request is made.
			commitLeave();
			break;
		case R.id.add:
			control.showAsDropDown(addLayout);
			break;
		}
	}

	public void photos() {
		// Inflated without a parent because the view becomes the PopupWindow's content.
		View parView = getLayoutInflater().inflate(R.layout.picture_popupwindow, null);
		ll_popup = (LinearLayout) parView.findViewById(R.id.ll_popup);
		pop = new PopupWindow(this);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background is set together with setOutsideTouchable so that taps outside the popup
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(parView);

		RelativeLayout parent = (RelativeLayout) parView
				.findViewById(R.id.parent);
		Button bt1 = (Button) parView
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) parView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) parView
				.findViewById(R.id.item_popupwindows_cancel);
		// A tap on the dimmed area around the buttons dismisses the popup, the same as Cancel.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// 权限控制方法
				PermissonUtils.checkPermission(AddVacationActivity.this,
						new String[] { Manifest.permission.CAMERA,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
						101, new PermissonUtils.permissionInterface() {

							@Override
							public void success() {
								// fileName is set only after permission is granted, and the popup
								// closes at once either way.
								fileName = CommonTool
										.photo(AddVacationActivity.this);
							}
						});

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The chosen image comes back to onActivityResult under IMAGE_CODE.
				startActivityForResult(intent, IMAGE_CODE);

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	@Override
	public void deletePic(int postion) {
		// Removing an entry also removes it from the next commit: a local picture is no longer
		// uploaded, and a server picture's id drops out of keepImgId.
		imgList.remove(postion);
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// One MyPic is shared by both branches and is added to imgList only once a bitmap has been
		// decoded.
		MyPic item = new MyPic();

		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/temp/" + fileName);
				String path = "";
				try {
					ContentResolver cr = this.getContentResolver();
					// insertImage copies the photo into the media store and returns a content URI
					// string. The DATA column query then turns that URI back into a file path.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
							cr, f.getAbsolutePath(), null, null));
					String[] proj = { MediaStore.Images.Media.DATA };
					// managedQuery ties the cursor to the activity's lifecycle, so it is not
					// closed here.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {

						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					} else {
						path = uri.getPath();
					}

					item.path = path;

					try {

						Bitmap bmp = BitmapUtil.revitionImageSize(path);

						// If decoding yields null, nothing is added and no message is shown.
						if (bmp != null) {

							item.bmp = bmp;
							imgList.add(item);
							adapter.notifyDataSetChanged();

						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					// Any failure, for example insertImage returning null so that the URI cannot
					// be parsed, is only logged, and no picture is added.
					e.printStackTrace();
				}

			}
			break;
		case IMAGE_CODE:
            if (resultCode == RESULT_OK) {
			      if (data != null) {
			        Uri originalUri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor=managedQuery(data.getData(),proj, null, null, null);
		            String imagePath = "";
					// The column_index check guards against getColumnIndex returning -1. If the
					// path cannot be resolved, imagePath stays empty.
					if(cursor != null){
						//获取到索引值
						int column_index=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						/*将游标移到开头*/
						if(column_index >= 0 && cursor.moveToFirst()){
							//获取图片的绝对路径
							imagePath=cursor.getString(column_index);
						}
					}else{
						imagePath = originalUri.getPath();
					}
		          
			        item.path = imagePath;
			        try {
						Bitmap bmp = UiTool.loadBitmap(imagePath);
						if (bmp != null) {
							item.bmp = bmp;
							imgList.add(item);
							adapter.notifyDataSetChanged();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

		    }
			break;
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Required by OnDismiss and left empty; nothing happens when the popup closes.
	 */
	@Override
	public void onDismiss() {

	}

	/**定义handler
	 * 
	 */
	private void initHandler()
	{
		handler = new BaseHandler(this)
		{
			public void handleFirst() {
				super.handleFirst();
				// Hides the progress indicator that each request method shows before queueing its
				// call.
				closeProgress();
			};
			public void handleMsg(int whatProcess, String resultString) {
				super.handleMsg(whatProcess, resultString);
				switch (whatProcess) {
				// Reply 1 holds the leave types. Each name is put before the string built so far:
				// for types A, B and C the string becomes "A,", then "B,A,", then "C,B,A,".
				// Cutting the trailing comma and splitting gives the dropdown order C, B, A. A
				// name containing a comma would split into two entries.
				case 1: {
					leaveEntity = (LeaveEntity) JsonTool.paraseObject(
							resultString, new TypeToken<LeaveEntity>() {

							}.getType());
					String petTypes = "";
					for (ApplyTypeListBean t : leaveEntity.getApplyTypeList()) {
						petTypes = t.getDictDataName() + "," + petTypes;
						// In edit mode, the type whose value matches the request's applyType is
						// shown as the current choice.
						if(mLeaveBean!=null)
						{
							if(mLeaveBean.getApplyType().equals(t.getDictDataValue()))
							{
								typeTv.setText(t.getDictDataName());
							}
						}
					}
					if (!TextUtils.isEmpty(petTypes)) {
						petTypes = petTypes.substring(0, petTypes.length() - 1);
						mCountries = petTypes.split(",");
					}

				}
					break;
				// Reply 2 answers an update. On status "1" the caller gets RESULT_OK and the
				// screen closes; the server message is shown whether or not it succeeded.
				case 2: {
					CommonBean bean = JsonTool.paraseObject(
							resultString, CommonBean.class);
					if (bean.status.equals("1")) {
						setResult(RESULT_OK);
						finish();
					}

					UiTool.showToast(AddVacationActivity.this, bean.message);
				}
					break;
				// Reply 3 answers a new submission. On success it opens PersonalLeaveActivity
				// instead of returning a result.
				case 3: {
					CommonBean bean = JsonTool.paraseObject(
							resultString, CommonBean.class);

					if (bean.status.equals("1")) {

						Intent intent = new Intent(AddVacationActivity.this,
								PersonalLeaveActivity.class);
						startActivity(intent);
						finish();

					}

					UiTool.showToast(AddVacationActivity.this, bean.message);
				}
					break;
				// Reply 4 holds the request detail. Its tbApplyLeave object replaces mLeaveBean,
				// and each image URL becomes a MyPic.
				case 4: {
					try {
						CommonTool.showLog("detail --- "+resultString);
						JSONObject obj = new JSONObject(resultString);
						CommonTool.showLog("obj --- "+obj.toString());	
						JSONArray imgs = obj.getJSONArray("imageList");
						obj.getJSONArray("bigImageList");
						JSONObject info = obj.getJSONObject("tbApplyLeave");
						CommonLeaveListBean bean = (CommonLeaveListBean) JsonTool.paraseObject(
								info.toString(), new TypeToken<CommonLeaveListBean>(){}.getType());
						mLeaveBean=bean;
						if(imgs!=null)
						{	
							for(int i = 0;i<imgs.length();i++)
							{
								MyPic pic = new MyPic();
								pic.uri = Uri.parse(imgs.get(i)+"");
								String imgStr=mLeaveBean.getImageId();
								CommonTool.showLog("imgStr ------------ "+imgStr);
						        // netId is the id from the comma list in imageId that appears
						        // inside the URL. For ids "1,12" and a URL ending "12.jpg", both
						        // ids match and the loop keeps the last one, "12". Pictures
						        // without a match are not added.
						        if(StringTool.isNotNull(imgStr)){
									String[] mm = imgStr.split(",");
									for(String m : mm){
										if (imgs.get(i).toString().contains(m)){
											pic.netId = m;
										}
									}	
									// img netId赋值给MyPic;
									if (pic.netId != null) imgList.add(pic);
						        }
							}
						}
						
						adapter.notifyDataSetChanged();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Runs even after a parse failure, filling the form from whatever mLeaveBean
					// holds at that point.
					showEditUi();
				}
					break;
				case 5:
				{
					try {
						CommonTool.showLog("detail --- "+resultString);
						org.json.JSONObject obj = new JSONObject(resultString);
						String users=obj.getString("approveUser");
						// Reply 5 holds the approver names for the chosen dates.
						text_leave_approver.setText(users);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only the approver field is updated, so dates and other edits are kept.
				}
					break;
				}
			};
		};
	}
	/** 加载请假类型列表
	 */
	private void loadLeaveType()
	{
		// Uses code 1, so the reply fills leaveEntity and mCountries.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam param = new NetParam(this,
				"/leaveapi/loadApplyTypeList",
				params, handler, 1);
		netConnect.addNet(param);
	}
	/**获取请假条目的详情
	 */
	private void loadLeaveDetails()
	{
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("applyId", mLeaveBean.getApplyId());
		// isSelf is sent as an empty string, and the reply arrives under code 4.
		params.put("isSelf", "");
		NetParam param = new NetParam(this,
				"/leaveapi/loadApplyLeaveDetail",
				params, handler, 4);
		netConnect.addNet(param);	
	}
	
	private void getApproveUserList(){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Both dates are sent as currently shown, so an empty end date goes out as an empty value.
		// The reply arrives under code 5.
		params.put("applyStartTime", start_date.getText().toString());
		params.put("applyEndTime", end_date.getText().toString());
		NetParam param = new NetParam(this,
				"/leaveapi/getApproveUserList",
				params, handler, 5);
		netConnect.addNet(param);
		
	}
	/**检查所有的填写信息并提交请假数据
	 */
	private void commitLeave()
	{
		// Fields are checked in the order shown on screen. The first empty one gets a toast and
		// stops the commit, so later fields are never read.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		EditText telNum = (EditText) AddVacationActivity.this
				.findViewById(R.id.leave_tel);
		if (!TextUtils.isEmpty(telNum.getText().toString())) {
			params.put("applyPhone", telNum.getText().toString());
		} else {
			UiTool.showToast(this, "请填写电话");
			return;
		}
		EditText contacts_name = (EditText) AddVacationActivity.this
				.findViewById(R.id.leave_contacts_name);
		if (!TextUtils.isEmpty(contacts_name.getText().toString())) {
			params.put("contactName", contacts_name.getText().toString()
					.trim());
		} else {
			UiTool.showToast(this, "请填写紧急联系人");
			return;
		}
		EditText contacts_tel = (EditText) AddVacationActivity.this
				.findViewById(R.id.leave_contacts_tel);
		if (!TextUtils.isEmpty(contacts_tel.getText().toString())) {
			params.put("contactPhone", contacts_tel.getText().toString()
					.trim());
		} else {
			UiTool.showToast(this, "请填写紧急联系人电话");
			return;
		}
		if (!TextUtils.isEmpty(start_date.getText().toString())) {
			params.put("applyStartTime", start_date.getText().toString());
		} else {
			UiTool.showToast(this, "请选择请假开始时间");
			return;
		}

		if (!TextUtils.isEmpty(end_date.getText().toString())) {
			params.put("applyEndTime", end_date.getText().toString());
		} else {
			UiTool.showToast(this, "请选择请假结束时间");
			return;
		}
		// The toast for this check reports a minimum length of one hour for the leave.
		if(!DateTimePickDialogUtil.dateCompare(start_date.getText().toString(), end_date.getText().toString(), 10))
		{
			UiTool.showToast(AddVacationActivity.this, "请假时间不能低于1个小时");
			return;
		}
		// Empty when the types are not loaded yet or typeTv still shows the prompt text, since no
		// type name matches it.
		if (!TextUtils.isEmpty(getLeaveType())) {
			params.put("applyType", getLeaveType());
		} else {
			UiTool.showToast(this, "请选择请假类型");
			return;
		}
		if (mTogBtn.isChecked())
			params.put("isLeave", "1");
		else
			params.put("isLeave", "0");

		EditText applyReason = (EditText) AddVacationActivity.this
				.findViewById(R.id.leave_apply_reason);
		if (TextUtils.isEmpty(applyReason.getText().toString())) {
			UiTool.showToast(this, "请填写请假原因");
			return;
		}
		// length counts UTF-16 characters, so each Chinese character counts as one toward the 150
		// limit.
		if(applyReason.getText().toString().length()>150){
			UiTool.showToast(this, "请假原因描述不能超过150个字");
			return;
		}else{
			params.put("applyReason", applyReason.getText()
					.toString());
		}
		
		// token 不写入日志
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("token");
		Log.d("entity", logParams.toString());
		// The progress indicator is shown only once every check has passed; the handler hides it
		// again when the reply comes back.
		showProgress();

		// Must run before NetParam is built, because it fills filenames and may add keepImgId to
		// params.
		getFiles(params);
		NetParam param=null;
		// A new request uses code 3. An edit adds applyId and uses code 2, so the two results are
		// handled differently.
		if(mLeaveBean==null){
			param = new NetParam(this,
				"/leaveapi/submitApplyLeave",
				params, filenames, handler, 3);
		}else{
			params.put("applyId", mLeaveBean.getApplyId());
			param = new NetParam(this,
					"/leaveapi/updateApplyLeave",
					params, filenames, handler, 2);
		}
		netConnect.addNet(param);
	}
	/**
	 * Looks up the shown name among the loaded types and returns the first matching value, or an
	 * empty string if none matches.
	 */
	private String getLeaveType() {
		String typeStr = typeTv.getText().toString().trim();
		if (leaveEntity != null) {
			for (ApplyTypeListBean t : leaveEntity.getApplyTypeList()) {
				if (typeStr.equals(t.getDictDataName())) {
					return t.getDictDataValue();
					
				}
			}
		}

		return "";

	}
	//获得图片文件
	private void getFiles(Map<String,String> params) {
		// Cleared first so that a second commit after a failed one does not upload the same files
		// twice.
		filenames.clear();
		String keepImg = "";
        for(MyPic pic : imgList){
			if(!TextUtils.isEmpty(pic.path)){
				File f=new File(pic.path);
				filenames.add(f);	
			}
			if(!TextUtils.isEmpty(pic.netId)){
				// Each id gets a leading comma: ids 7 and 12 build ",7,12", and substring(1) sends
				// "7,12".
				keepImg = keepImg+","+pic.netId;
			}
		}
		CommonTool.showLog("keepImgId --- "+keepImg );
		if(!TextUtils.isEmpty(keepImg))
			params.put("keepImgId", keepImg.substring(1));// 封装图片id
	}

	/**显示请假内容
	 */
	private void showEditUi()
	{
		// 新建请假时没有可显示的内容
		if (mLeaveBean == null) {
			return;
		}
		// Fills the text fields and the toggle from mLeaveBean. The leave type is set separately,
		// when reply 1 arrives.
		EditText phone = (EditText) findViewById(R.id.leave_tel);
		phone.setText(mLeaveBean.getApplyPhone());
		EditText contactName = (EditText) findViewById(R.id.leave_contacts_name);
		contactName.setText(mLeaveBean.getContactName());
		EditText contactPhone = (EditText) findViewById(R.id.leave_contacts_tel);
		contactPhone.setText(mLeaveBean.getContactPhone());

		start_date.setText(mLeaveBean.getApplyStartTime());
		end_date.setText(mLeaveBean.getApplyEndTime());

		// Only the value "1" turns the toggle on; any other value leaves it off.
		mTogBtn.setChecked(mLeaveBean.getIsLeave().equals("1"));

		EditText applyReason = (EditText) findViewById(R.id.leave_apply_reason);
		applyReason.setText(mLeaveBean.getApplyReason());
	}
}
