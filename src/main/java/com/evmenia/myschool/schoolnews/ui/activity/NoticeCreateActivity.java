/*
 * Lets the user write a notice with a title, content and attached images, then uploads it. The
 * grid shows the files list through CreateNoticeAdapter. A tap reported at position files.size()
 * opens a bottom sheet for taking a photo, picking from the gallery or cancelling, and their
 * results come back through onActivityResult into files. Submitting checks that title and content
 * are non-empty and posts them with the files. A reply whose isSuccess is true broadcasts a
 * "refreshNotice" event and closes the page.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.config.UriConfig;
import com.evmenia.myschool.schoolnews.ui.adapter.CreateNoticeAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NoticeCreateActivity extends BaseActivity implements View.OnClickListener, CreateNoticeAdapter.IDelImg {
	/**
	 * Set by setHandler and passed into the upload request, which reports back through it.
	 */
	public BaseHandler handler;

	/**
	 * Request codes matched in onActivityResult to tell a camera result from a gallery pick.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * File the next camera shot is expected at, set when the camera permission check succeeds; a
	 * gallery pick also overwrites it.
	 */
	private File tempFile;
	private TextView info;
	private EditText title, content;
	private Button submit;

	private CreateNoticeAdapter mAdapter;
	/**
	 * Images to upload, shared with CreateNoticeAdapter, so every change here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<File> files = new ArrayList<File>();
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnews_create_notify);

		initView();
		initDialog();

		setHandler();
		initData();
	}

	private void initData() {
		// Header line made of the user's display name, a space and today's date as yyyy-MM-dd.
		String info_text = GlobalParams.getUserZhName() + " " + getDateString();
		info.setText(info_text);
	}

	private String getDateString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date());
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("通知发布");
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
		info = (TextView) findViewById(R.id.info);

		mGridView = (GridView) findViewById(R.id.gridview);
		mAdapter = new CreateNoticeAdapter(this, files, this);
		mGridView.setAdapter(mAdapter);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	private Dialog mDialog;
	private Button btn_open_camera, btn_choose_img, btn_cancel;

	private void initDialog() {

		mDialog = new Dialog(NoticeCreateActivity.this, R.style.AlertDialogStyle);

		View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_schoolnews_img_sel, null);
		btn_open_camera = (Button) inflate.findViewById(R.id.btn_open_camera);
		btn_choose_img = (Button) inflate.findViewById(R.id.btn_choose_img);
		btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
		btn_open_camera.setOnClickListener(this);
		btn_choose_img.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		mDialog.setContentView(inflate);
	}

	/**
	 * The dialog is shown and then its window is pinned to the bottom at full width with no decor
	 * padding, so it appears as a bottom sheet.
	 */
	private void showDialog() {
		mDialog.show();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(params);
	}

	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void titlebuttonclick(View v) {
		finish();
	}

	private boolean hasSdcard() {
		// True only when external storage is mounted for reading and writing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A gallery result adds a file only when both the returned intent and the resolved path
		// are non-null; an item whose path can't be resolved is dropped.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();

				String path = getAbsolutePath(this, uri);
				if (path != null) {
					tempFile = new File(path);
					files.add(tempFile);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// For the camera, any result other than a cancel adds tempFile, the path chosen when
			// the camera was opened.
			if (resultCode == RESULT_CANCELED) {
			} else {
				files.add(tempFile);
			}
		}
		// Refreshes the grid after every result, even when nothing was added.
		mAdapter.notifyDataSetChanged();

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open_camera:

			// Asks for camera and storage access with request code 101. On success
			// CommonTool.photo returns a file name, and tempFile is pointed at temp/<name> under
			// external storage; a null name leaves tempFile as it was.
			PermissonUtils.checkPermission(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101, new PermissonUtils.permissionInterface() {
				@Override
				public void success() {

					String photo = CommonTool.photo(NoticeCreateActivity.this);

					CommonTool.showLog("fileName ----------- " + photo);
					if (StringTool.isNotNull(photo)) {
						tempFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + photo);
					}
				}
			});


			// The dialog is dismissed at once, without waiting for the permission result.
			mDialog.dismiss();
			break;
		case R.id.btn_choose_img:
			gallery();
			mDialog.dismiss();
			break;
		case R.id.btn_cancel:
			mDialog.dismiss();
			break;
		case R.id.submit:
			postData();
			break;
		}
	}

	private void postData() {
		String title_string = title.getText().toString().trim();
		String content_string = content.getText().toString().trim();

		// Returns before showing progress when either field is empty, so no request is sent.
		if (!validateInput(title_string, content_string)) {
			return;
		}
		showProgress();

		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("token", GlobalParams.getUserPassword());
		properties.put("noticeTilte", title_string);
		properties.put("noticeContent", content_string);

		// files goes along with the text fields, so the images are uploaded in the same request;
		// flag 1 sends the reply to getData in handleMsg.
		NetParam netParam = new NetParam(this, UriConfig.INSERT_SCHOOL_NOTICE, properties, files, handler, 1);

		netConnect.addNet(netParam);

	}

	private boolean validateInput(String title_string, String content_string) {
		// The title is checked first, so when both fields are empty only the title toast shows.
		if (TextUtils.isEmpty(title_string)) {
			UiTool.showToast(this, "请输入标题");
			return false;
		}
		if (TextUtils.isEmpty(content_string)) {
			UiTool.showToast(this, "请输入内容");
			return false;
		}

		return true;
	}

	@Override
	public void imageDelete(int position) {
		// position comes from the adapter and indexes files directly.
		files.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void itemclick(int position) {
		// Only position files.size(), one past the last image, opens the picker; taps on existing
		// images do nothing here.
		if (position == files.size()) {
			showDialog();
		}
	}

	/**
	 * 获取文件路径
	 */
	public String getAbsolutePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		// A URI with no scheme or a file scheme already holds the path. A content URI is resolved
		// by querying its DATA column, and any other scheme yields null.
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[]{ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				// Only the first row is read. An empty cursor or a missing DATA column leaves the
				// result null, and the cursor is closed either way.
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			public void handleMsg(int flag, String jsonString) {

				CommonTool.showLog(flag + jsonString);
				closeProgress();
				switch (flag) {
					case 1:
						getData(jsonString);
						break;
					default:
						break;
				}
			}

		};
	}

	private void getData(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// getBoolean throws when isSuccess is missing or can't be read as a boolean; that ends
			// in the catch, with no toast.
			boolean isSuccess = object.getBoolean("isSuccess");
			if (isSuccess) {
				// Posts under the refreshNotice tag so subscribers registered for it can react
				// before this page closes.
				EventBus.getDefault().post("", "refreshNotice");
				UiTool.showToast(this, "发布成功");
				finish();
			} else {
				UiTool.showToast(this, "发布失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
