/*
 * Form for a teacher to add an activity, with three date-time fields and a grid of up to six
 * pictures. init fills each date field with the creation time and wires the grid, and photos
 * builds the bottom popup offering camera, gallery or cancel; a tap on the grid slot past the last
 * picture opens that popup. onActivityResult loads the chosen picture as a Bitmap, appends it to
 * bitmaps and appends its File to filenames, two lists kept aligned by index; deletePic removes
 * the same index from both, and onResume redraws the grid.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BitmapUtil;
import com.evmenia.common.CommonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.common.view.DateTimePickDialogUtil;
import com.evmenia.myschool.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddHuodongActivity extends BaseActivity implements View.OnClickListener,MyPostGridAdapter.DeletePicImp{
	/**
	 * Request code 1 marks a camera result in onActivityResult and must stay distinct from
	 * IMAGE_CODE (2).
	 */
	private static final int TAKE_PICTURE = 0x000001;// 返回的照相信息
	private MyPostGridAdapter adapter;
	private GridView gridView;
	private EditText add_start_data;
	private EditText add_end_data;
	private EditText add_sign_data;
	/**
	 * Set by CommonTool.photo when the permission check succeeds, then read in onActivityResult to
	 * locate the captured file under the temp directory.
	 */
	private String fileName;
	private File tempFile;

    /**
     * These initializers run in declaration order when the activity is built, so currentDateText
     * and initEndDateTime hold its creation time; moving initEndDateTime above currentDateText
     * would leave it null.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm"); 	//时间初始化
    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	String currentDateText = formatter.format(curDate);//格式化为需要时间
    private String initEndDateTime = currentDateText; 
	private LinearLayout ll_popup;// 弹窗整体
	private PopupWindow pop = null;// 底部弹窗
	
	/**
	 * bitmaps and filenames are parallel: entry i of one belongs to entry i of the other, so every
	 * add or remove must touch both.
	 */
	private ArrayList<MyPic> bitmaps = new ArrayList<MyPic>();// 选择的图片缩略图 bitmap
	private ArrayList<File> filenames = new ArrayList<File>();// 选择的图片缩略图 更换为 file
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_activity_teacher_add);
		init();
		photos();
	}
	
	public void init(){
		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("新增活动");
		add_start_data = (EditText) findViewById(R.id.add_start_data);
		add_end_data = (EditText) findViewById(R.id.add_end_data);
		add_sign_data = (EditText) findViewById(R.id.add_sign_data);
		
		add_start_data.setText(currentDateText);
		add_end_data.setText(currentDateText);
		add_sign_data.setText(currentDateText);
		
		add_start_data.setOnClickListener(this);
		add_end_data.setOnClickListener(this);
		add_sign_data.setOnClickListener(this);

		//初始化图片展示的GRidView
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter holds the bitmaps list itself, so pictures appended in onActivityResult show
		// once notifyDataSetChanged runs; this activity is also its delete callback.
		adapter = new MyPostGridAdapter(this, bitmaps, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With 6 pictures any tap only shows the full toast; otherwise only position ==
				// bitmaps.size() opens the popup, e.g. with 2 pictures a tap on position 2, while
				// taps on existing pictures do nothing.
				if (bitmaps.size() == 6) {
					Toast.makeText(AddHuodongActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
				} else if (position == bitmaps.size()) {
					Log.e("ddddddd", position + "");
					// ll_popup and pop are built in photos, which onCreate calls right after init,
					// so both exist before any tap.
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							AddHuodongActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_start_data) {//年/月/日
			// The first tap swaps this field's listener for one that opens the picker and fires it
			// at once through callOnClick; later taps reach the new listener directly and skip
			// this method.
			add_start_data.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
							AddHuodongActivity.this, initEndDateTime);
					dateTimePickDialog.dateTimePicKDialog(add_start_data);
				}
			});
			add_start_data.callOnClick();
		}else if (id == R.id.add_end_data) {//年/月/日
			add_end_data.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
							AddHuodongActivity.this, initEndDateTime);
					dateTimePickDialog.dateTimePicKDialog(add_end_data);
				}
			});
			add_end_data.callOnClick();
		}else if (id == R.id.add_sign_data) {//年/月/日
			add_sign_data.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
							AddHuodongActivity.this, initEndDateTime);
					dateTimePickDialog.dateTimePicKDialog(add_sign_data);
				}
			});
			add_sign_data.callOnClick();
		}
	}

	public final int IMAGE_CODE = 2; // 相册选图的requestCode

	public void photos() {
		View popupView = getLayoutInflater().inflate(
				R.layout.picture_popupwindow, null);
		ll_popup = (LinearLayout) popupView.findViewById(R.id.ll_popup); // 弹窗位置
		pop = new PopupWindow(AddHuodongActivity.this);
		pop.setWidth(LayoutParams.MATCH_PARENT);// 弹窗大小
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);// 弹窗可获取焦点
		pop.setOutsideTouchable(true); // 点击区域外 消失操作
		pop.setContentView(popupView);// 设置显示的视图
		RelativeLayout parent = (RelativeLayout) popupView
				.findViewById(R.id.parent);// 确定 底部覆盖整个父组件
		Button bt1 = (Button) popupView
				.findViewById(R.id.item_popupwindows_camera);// 弹窗按钮 拍照
		Button bt2 = (Button) popupView
				.findViewById(R.id.item_popupwindows_Photo);// 弹窗按钮 相册
		Button bt3 = (Button) popupView
				.findViewById(R.id.item_popupwindows_cancel);// 弹窗按钮 取消
		// The full-size parent acts as a backdrop: tapping it dismisses the popup and clears the
		// slide-in animation started on the grid tap.
		parent.setOnClickListener(new View.OnClickListener() {/** 点击弹窗覆盖区域 */
			public void onClick(View v) {
				pop.dismiss();// 点击 弹窗区域 ，弹窗消息
				ll_popup.clearAnimation();
			}
		});
		/** 拍照功能 */
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//需要存储相机权限
				PermissonUtils.checkPermission(AddHuodongActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x65, new PermissonUtils.permissionInterface() {
					@Override
					public void success() {
						//调取外部拍照
						fileName = CommonTool.photo(AddHuodongActivity.this);
					}
				});
				pop.dismiss();// 弹窗消失
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {/** 选择相册 */
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, null);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(i, IMAGE_CODE);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {/** 取消选择相片 */
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	@Override
	public void deletePic(int position) {
		//删除展示的图片
		bitmaps.remove(position);
		filenames.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
		// onActivityResult runs before onResume, so this refresh is what shows a picture just
		// added there.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// One MyPic per result; it is added only if a bitmap was loaded, and only the gallery
		// branch sets its path.
		MyPic my_pic = new MyPic();
		if (requestCode == TAKE_PICTURE) {//获取拍照
			Bitmap bitmap = null;
			if (resultCode == RESULT_OK) {
				File capturefile = new File(Environment.getExternalStorageDirectory()+"/temp/" + fileName);
				String path = "";
				try {
					// The captured file is inserted into the media store, then its DATA column is
					// queried for a path, with the URI path as fallback when the cursor is null;
					// any exception leaves bitmap null.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
							capturefile.getAbsolutePath(), null, null));
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					} else {
						path = uri.getPath();
					}
					tempFile = new File(path);
					try {
						bitmap = BitmapUtil.revitionImageSize(path);
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Both lists grow together only when a bitmap loaded, so a cancelled or failed capture
			// adds nothing.
			if (bitmap != null) {
				my_pic.bmp = bitmap;
				bitmaps.add(my_pic);
				filenames.add(tempFile);
			}
		}else if (requestCode == IMAGE_CODE) {//获取相册
			Bitmap bitmap = null;
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri originalUri = data.getData();
					String uriStr = originalUri.getPath();
					String[] imgs = { MediaStore.Images.Media.DATA };// 将图片URI转换成存储路径
					Cursor cursor = this.managedQuery(data.getData(), imgs, null, null, null);
					String img_path = null;
					if (cursor != null) {
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// If the DATA column is missing or the cursor is empty, img_path stays
						// null; new File(null) then throws inside the try below, so bitmap stays
						// null and nothing is added.
						if (index >= 0 && cursor.moveToFirst()) {
							img_path = cursor.getString(index);
						}
					} else {
						img_path = uriStr;
					}
					my_pic.path = img_path;
					try {
						tempFile = new File(img_path);
						bitmap = UiTool.loadBitmap(img_path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (bitmap != null) {
				my_pic.bmp = bitmap;
				bitmaps.add(my_pic);
				filenames.add(tempFile);
			}
		}
	}
	
	@Override
	public void finish(){
		super.finish();
		//自定义 退出 清空 图片
		bitmaps.clear();
	}
}
