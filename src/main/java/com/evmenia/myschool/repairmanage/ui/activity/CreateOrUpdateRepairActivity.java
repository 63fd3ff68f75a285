/*
 * Shows a form for creating a new repair request or editing an existing one, then sends it
 * together with the chosen photos. onCreate reads the mode and ids from the intent, builds views,
 * adapters, the photo picker dialog and the response handler, and only then starts network
 * requests. Every response comes back to one handler keyed by an action number: 1 fills repair
 * types, 2 fills buildings, 5 is the submit result, and 6 is the existing record in edit mode. In
 * edit mode the record is loaded first, and the type and building lists are requested only after
 * it is parsed, so their spinners can preselect its values. The files list is shared with the grid
 * adapter and holds both local photos and images already on the server.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.AreaModel;
import com.evmenia.myschool.repairmanage.entity.FileModel;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.entity.RepairRoom;
import com.evmenia.myschool.repairmanage.entity.RepairsType;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairCreateAdapter;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairRoomAdapter;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 新增或修改报修
 */

public class CreateOrUpdateRepairActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, RepairCreateAdapter.IRepairDelImg {

	/**
	 * 选择拍照
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;

	/**
	 * 选择相册
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;

	private GridView mGridView;
	/**
	 * Receives this activity as its IRepairDelImg callback, so grid deletes and clicks arrive in
	 * imageDelete and itemclick.
	 */
	private RepairCreateAdapter mAdapter;
	/**
	 * 保存上传的拍摄的图片
	 */
	private ArrayList<FileModel> files = new ArrayList<FileModel>();

	/**
	 * Bottom sheet with camera, gallery and cancel buttons; built once in initDialog and reshown
	 * by showDialog.
	 */
	private Dialog mDialog;
	private Button btn_open_camera;
	private Button btn_choose_img;
	private Button btn_cancel;
	/**
	 * 图片文件
	 */
	private File tempFile;

	private RepairTypeAdapter mTypeAdapter;
	/**
	 * Backing list of mTypeAdapter, so an index here is also a spinner position, which setNetType
	 * relies on.
	 */
	private List<RepairsType> mTypes = new ArrayList<RepairsType>();
	private Spinner type;
	private TextView name;

	/**
	 * Both ids are overwritten from intent extras in onCreate and are null when the extra is
	 * absent; they are sent unchanged with the detail request and the submit.
	 */
	private String repairsNo = "";
	private String repairsId = "";

	private EditText title;

	private EditText phone;

	private EditText addr;

	private EditText description;

	private Button submit;

	private RepairRoomAdapter mBuildAdapter; // 楼栋
	private RepairRoomAdapter mFloorAdapter; // 楼层
	private RepairRoomAdapter mRoomAdapter; // 房间号

	/**
	 * Backing list of mBuildAdapter; each entry is built from one area in the action 2 response.
	 */
	private List<RepairRoom> mBuilds = new ArrayList<RepairRoom>();
	/**
	 * Each refill puts the shared initData entry first and the server's places after it.
	 */
	private List<RepairRoom> mFloors = new ArrayList<RepairRoom>();
	private List<RepairRoom> mRooms = new ArrayList<RepairRoom>();
	/**
	 * One blank RepairRoom created in initData(); the same instance sits at position 0 of the
	 * floor and room lists.
	 */
	private RepairRoom initData;
	/**
	 * Chooses which requests initData sends and which success toast is shown.
	 */
	private boolean isUpdate;
	/**
	 * Stays null when creating; setNetType and setNetBuild test it, so in that mode they leave the
	 * spinners alone.
	 */
	private RepairModel mRepairModel;
	private Spinner addr_dong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairmanage_create_or_update_repair);
		// Without the extra the screen runs in create mode.
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		repairsId = getIntent().getStringExtra("repairsId");
		repairsNo = getIntent().getStringExtra("repairsNo");

		// The full-screen guide is shown only when creating, and only in the "com.xnzf.evmenia"
		// package.
		if (!isUpdate) {
			if (StringTool.isNotNull(getPackageName())
					&& "com.xnzf.evmenia".equals(getPackageName())) {
				CustomDialog dialog = new CustomDialog(
						CreateOrUpdateRepairActivity.this);
				dialog.bindLayout(R.drawable.xnzf_repair_guide, null);
				UiTool.setDialog(CreateOrUpdateRepairActivity.this, dialog,
						Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT,
						1.0, 1.0);
			}
		}
		// Order matters: initView must find the spinners before initAdapter binds them, and
		// setHandler must assign handler before initData builds NetParams that carry it.
		initView();
		initAdapter();
		initDialog();
		setHandler();
		initData();
	}

	/**
	 * The adapters wrap the lists that the responses later fill in place, so notifyDataSetChanged
	 * is enough to show new data.
	 */
	private void initAdapter() {
		mTypeAdapter = new RepairTypeAdapter(this, mTypes);
		mBuildAdapter = new RepairRoomAdapter(this, mBuilds);
		type.setAdapter(mTypeAdapter);
		addr_dong.setAdapter(mBuildAdapter);
		type.setOnItemSelectedListener(this);
		addr_dong.setOnItemSelectedListener(this);
	}

	private void initData() {
		initData = new RepairRoom();
		name.setText(GlobalParams.getUserZhName());
		// Edit mode first loads the record; the lists are requested from the action 6 branch once
		// it is parsed.
		if (isUpdate) {
			getDetail();
		} else {
			getBuild();
			getType();
		}

	}

	/**
	 * 获取报修详情
	 */
	private void getDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword()); // 校验码
		map.put("repairsNo", repairsNo);
		map.put("repairsId", repairsId);
		// The answer is handled as action 6.
		NetParam param = new NetParam(this, "/repairapi/get_repairs_update_detail", map, handler, 6);
		netConnect.addNet(param);
	}

	/**
	 * 获取报修类型
	 */
	private void getType() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword()); // 校验码
		// The answer is handled as action 1.
		NetParam param = new NetParam(this, "/repairapi/get_repairs_class_list", map, handler, 1);
		netConnect.addNet(param);
	}

	private void getBuild() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword()); // 校验码
		// The answer is handled as action 2.
		NetParam param = new NetParam(this, "/repairapi/sel_area", map, handler, 2);
		netConnect.addNet(param);
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.gridview);
		mAdapter = new RepairCreateAdapter(this, files,
				CreateOrUpdateRepairActivity.this);
		mGridView.setAdapter(mAdapter);
		addr_dong = (Spinner) findViewById(R.id.addr_dong);
		type = (Spinner) findViewById(R.id.type);
		name = (TextView) findViewById(R.id.name);
		title = (EditText) findViewById(R.id.title);
		phone = (EditText) findViewById(R.id.phone);
		addr = (EditText) findViewById(R.id.addr);
		description = (EditText) findViewById(R.id.description);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	public void setHandler() {
        // Replaces the inherited handler field that every NetParam in this class is given.
        handler = new BaseHandler(CreateOrUpdateRepairActivity.this) {
            @Override
            public void handleMsg(int action, String message) {
                // Holds the isSuccess value of a submit response.
                int i = 0;
                CommonTool.showLog(action + message);
                // Runs for every response, including ones whose request did not call showProgress.
                closeProgress();
                try {
                    // A malformed message or a missing key throws JSONException, caught below, so
                    // nothing is updated and no message is shown.
                    JSONObject object = new JSONObject(message);
                    switch (action) {
                        case 1:
                            List<RepairsType> mTypeList = (List<RepairsType>) JsonTool
                                    .paraseObject(
                                            object.getJSONArray("classList")
                                                    .toString(),
                                            new TypeToken<ArrayList<RepairsType>>() {
                                            }.getType());
                            // Types are appended to the list, not swapped in; setNetType runs
                            // after the notify so the positions it selects already exist.
                            mTypes.addAll(mTypeList);
                            mTypeAdapter.notifyDataSetChanged();
                            setNetType();
                            break;
                        case 2:

                            Log.e("JsonDetail", message);
                            // sel_area answers listMap [{areaId, areaName}]; each area is one
                            // entry of the building spinner.
                            List<AreaModel.ListMapBean> mAreaList = JsonTool.paraseObject(
                                    object.getJSONArray("listMap").toString(),
                                    new TypeToken<ArrayList<AreaModel.ListMapBean>>() {
                                    }.getType());
                            // For example, listMap [{areaId "7", areaName "A"}] yields one
                            // RepairRoom with repairsPlaceId "7" and repairsPlace "A".
                            for (AreaModel.ListMapBean area : mAreaList) {
                                RepairRoom build = new RepairRoom();
                                build.repairsPlaceId = area.areaId;
                                build.repairsPlace = area.areaName;
                                mBuilds.add(build);
                            }
                            mBuildAdapter.notifyDataSetChanged();
                            setNetBuild();
                            break;
                        case 3:
                            List<RepairRoom> mFloorList = (List<RepairRoom>) JsonTool
                                    .paraseObject(
                                            object.getJSONArray("placeList")
                                                    .toString(),
                                            new TypeToken<ArrayList<RepairRoom>>() {
                                            }.getType());
                            // With three places returned, mFloors ends with four entries:
                            // initData, then the three.
                            mFloors.clear();
                            mFloors.add(initData);
                            mFloors.addAll(mFloorList);
                            mFloorAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            List<RepairRoom> mRoomList = (List<RepairRoom>) JsonTool
                                    .paraseObject(
                                            object.getJSONArray("placeList")
                                                    .toString(),
                                            new TypeToken<ArrayList<RepairRoom>>() {
                                            }.getType());
                            mRooms.clear();
                            mRooms.add(initData);
                            mRooms.addAll(mRoomList);
                            mRoomAdapter.notifyDataSetChanged();
                            break;
                        case 5:
                            // A response without isSuccess leaves the screen open with no toast.
                            if (message.contains("isSuccess")) {
                                i = object.getInt("isSuccess");
                                if (i == 1) {
                                    String tip = isUpdate ? "修改成功" : "提交成功";
                                    UiTool.showToast(
                                            CreateOrUpdateRepairActivity.this,
                                            tip);
                                    // Posts an empty payload under the refreshRepairs tag so
                                    // subscribers to that tag can reload before this screen
                                    // closes.
                                    EventBus.getDefault()
                                            .post("", "refreshRepairs");
                                    finish();
                                } else {
                                    // getString throws if message is missing; that is caught below
                                    // and nothing is shown.
                                    UiTool.showToast(
                                            CreateOrUpdateRepairActivity.this,
                                            object.getString("message"));
                                }
                            }
                            break;
                        case 6:
                            // The whole message, not a sub-object, maps onto RepairModel; it is
                            // stored before the list requests so their responses can preselect
                            // against it.
                            Gson gson = new Gson();
                            mRepairModel = gson.fromJson(message,
                                    RepairModel.class);
                            getBuild();
                            getType();
                            // Fills the text fields and images at once, without waiting for the
                            // two list responses.
                            setData();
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

	private void initDialog() {
		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_schoolnews_img_sel, null);
		btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
		btn_choose_img = (Button) view.findViewById(R.id.btn_choose_img);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_open_camera.setOnClickListener(this);
		btn_choose_img.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mDialog.setContentView(view);
	}

	private void showDialog() {
		mDialog.show();
		// The layout attributes are applied after show() on the dialog's own window.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getDecorView()
				.setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(lp);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void imageDelete(int position) {
		// Removing a server image here also drops its id from imglist on the next submit.
		files.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void itemclick(int position) {
		// Position files.size(), one past the last image, opens the photo picker; taps on images
		// do nothing.
		if (position == files.size()) {
			showDialog();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_open_camera) {
			// Request code 101 with camera and storage permissions; the callback only runs once
			// they are granted.
			PermissonUtils
					.checkPermission(
							this,
							new String[] { Manifest.permission.CAMERA,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE },
							101, new PermissonUtils.permissionInterface() {

								@Override
								public void success() {
									// CommonTool.photo returns a file name; tempFile is set to
									// that name under the temp folder of external storage and is
									// later read in onActivityResult.
									String fileName = CommonTool
											.photo(CreateOrUpdateRepairActivity.this);
									CommonTool.showLog("fileName ----------- "	+ fileName);
									if (StringTool.isNotNull(fileName)) {
										tempFile = new File(Environment
												.getExternalStorageDirectory()
												+ "/temp/" + fileName);
									}

								}
							});
			// Runs right after the permission check is started, without waiting for its callback.
			mDialog.dismiss();
		} else if (viewId == R.id.btn_choose_img) {
			gallery();
			mDialog.dismiss();
		} else if (viewId == R.id.btn_cancel) {
			mDialog.dismiss();
		} else if (viewId == R.id.submit) {
			postData();
		}
	}

	private void postData() {
		String titleText = title.getText().toString().trim();
		// The trimmed title is what gets sent as repairsName.
		String name = titleText;
		String phoneText = phone.getText().toString().trim();
		String addrText = addr.getText().toString().trim();
		String descText = description.getText().toString().trim();
		RepairsType mRepairType;

		// validateData shows a toast for the first rule that fails and nothing is sent.
		if (!validateData(titleText, phoneText, addrText, descText)) {
			return;
		}

		// Both spinners must have a selected item; without one, nothing is sent.
		RepairRoom curBuild = (RepairRoom) addr_dong
				.getSelectedItem();
		mRepairType = (RepairsType) type.getSelectedItem();
		if (curBuild == null || mRepairType == null) {
			return;
		}
		// A raw Map is used because imglist holds a list of ids, not a String.
		Map subData = new HashMap();
		subData.put("token", GlobalParams.getUserPassword()); // 校验码
		subData.put("repairsId", repairsId); // 报修ID
		subData.put("repairsNo", repairsNo);
		subData.put("repairsName", name); // 报修名称
		subData.put("repairsPhone", phoneText); // 报修人电话
		subData.put("repairsDescribe", descText); // 故障描述
		subData.put("repairsAddress", addrText); // 具体地址
		subData.put("repairsAreaId", curBuild.repairsPlaceId); // 报修楼栋ID
		subData.put("repairsTypeId", mRepairType.repairsClassId); // 报修类型ID
		subData.put("imglist", getNetImageList()); // 已上传图片的ID
		showProgress();
		// Local photos go as files from getFiles(); the reply is handled as action 5.
		NetParam param = new NetParam(this, "/repairapi/insert_or_update_repairs", subData, getFiles(), handler, 5);
		netConnect.addNet(param);
	}

	/**
	 * 校验表单
	 */
	private boolean validateData(String title, String phoneText,
			String addrText, String descText) {
		// Checks stop at the first failure; for example, an 11-character title gets the
		// 10-character toast. Lengths count UTF-16 chars, so each Chinese character counts as one.
		if (TextUtils.isEmpty(title)) {
			UiTool.showToast(this, "请输入报修名称");
			return false;
		}
		if (title.length() > 10) {
			UiTool.showToast(this, "报修名称最多10个字");
			return false;
		}
		if (TextUtils.isEmpty(phoneText)) {
			UiTool.showToast(this, "请输入报修人电话");
			return false;
		}

		if (!StringTool.isPhone(phoneText)) {
			UiTool.showToast(this, "手机号码格式不正确");
			return false;
		}

		// The length check runs before the empty check; an empty address passes it and then fails
		// at the next check.
		if (addrText.length() > 15) {
			UiTool.showToast(this, "具体地址最多15个字");
			return false;
		}

		if (TextUtils.isEmpty(addrText)) {
			UiTool.showToast(this, "具体地址不能为空");
			return false;
		}

		if (TextUtils.isEmpty(descText)) {
			UiTool.showToast(this, "请输入故障描述");
			return false;
		}

		if (descText.length() > 200) {
			UiTool.showToast(this, "故障描述最多200个字");
			return false;
		}

		return true;
	}

	/**
	 * 启动相册
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The result comes back in onActivityResult under PHOTO_REQUEST_GALLERY.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 传入 uri 返回系统获取照片的路径
	 */
	public String getAbsolutePath(final Context context, final Uri uri) {
		// A null scheme and a file scheme both return the uri path as is; a content uri returns
		// the DATA column of the first row; any other scheme, an empty cursor or a missing column
		// gives null.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The gallery branch does not look at resultCode; it only adds a photo when an intent with
		// a resolvable path comes back.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (intent != null) {
				// 从相册返回的图片
				Uri uri = intent.getData();
				String path = getAbsolutePath(this, uri);
				if (path != null) {
					files.add(new FileModel(path, false, null));
				}

			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// A result code of 0 means the camera was cancelled. Any other code adds the file at
			// tempFile, when it is set.
			if (resultCode != RESULT_CANCELED && tempFile != null) {
				// 从相机返回的数据
				files.add(new FileModel(tempFile.getPath(), false, null));
			}
		}
		// Refreshes the grid for every request code, even when nothing was added.
		mAdapter.notifyDataSetChanged();

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Every branch is empty; the chosen building and type are read only at submit time through
		// getSelectedItem in postData.
		int spinnerId = parent.getId();
		if (spinnerId == R.id.addr_dong) {
		} else if (spinnerId == R.id.addr_floor) {
		} else if (spinnerId == R.id.addr_room) {
		} else if (spinnerId == R.id.type) {
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 获取待上传的本地图片文件
	 */
	public ArrayList<File> getFiles() {
		ArrayList<File> imgs = new ArrayList<File>();
		// Local photos keep a file path in mUri, turned here into the File objects that are
		// uploaded.
		for (FileModel file : files) {
			if (!file.isFromNet) {
				imgs.add(new File(file.mUri));
			}
		}
		return imgs;
	}

	public ArrayList<String> getNetImageList() {
		ArrayList<String> imgs = new ArrayList<String>();
		for (FileModel file : files) {
			// Server images are sent by id only, so they are not uploaded again.
			if (file.isFromNet) {
				imgs.add(file.id);
			}
		}
		return imgs;
	}

	public void back(View view) {
		// Closes the screen without sending anything.
		finish();
	}

	private void setData() {
		title.setText(mRepairModel.repairsName);
		phone.setText(mRepairModel.repairsPhone);
		description.setText(mRepairModel.repairsDescribe);
		addr.setText(mRepairModel.repairsAddress);
		setImage();
	}

	private void setImage() {
		FileModel model;
		// Pairs imgIdList and imgUrlList by index; imgUrlList needs at least as many entries as
		// imgIdList, or get(i) throws.
		for (int i = 0; i < mRepairModel.imgIdList.size(); i++) {
			model = new FileModel(mRepairModel.imgUrlList.get(i), true,
					mRepairModel.imgIdList.get(i));
			files.add(model);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void setNetType() {
		if (mRepairModel != null
				&& StringTool.isNotNull(mRepairModel.repairsClassId)) {
			// The first type whose repairsClassId equals the record's is selected; for example, a
			// match at index 2 calls setSelection(2). With no match the spinner stays where it
			// was.
			for (int i = 0; i < mTypes.size(); i++) {
				if (mTypes.get(i).repairsClassId
						.equals(mRepairModel.repairsClassId)) {
					type.setSelection(i);
					break;
				}
			}
		}

	}

	private void setNetBuild() {
		if (mRepairModel != null
				&& StringTool.isNotNull(mRepairModel.repairsBulidId)) {
			// The record's repairsBulidId is compared with each building's repairsPlaceId, which
			// came from areaId in the action 2 response.
			for (int i = 0; i < mBuilds.size(); i++) {
				if (mBuilds.get(i).repairsPlaceId
						.equals(mRepairModel.repairsBulidId)) {
					addr_dong.setSelection(i);
					break;
				}
			}
		}

	}

}
