/*
 * Lets a student write feedback on an Item passed under "im" and attach up to six photos from the
 * camera or gallery, using the same picture flow as the apply screen. init wires the grid and
 * buttons, photos builds the source popup, onActivityResult appends a bitmap and its file to two
 * index-aligned lists, and onResume redraws the grid. The release button, the back button and the
 * back key each open PublicityDetailsStudentActivity with the Item and finish this screen. Only
 * release first sets the Item's type to "0".
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter.DeletePicImp;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.io.File;
import java.util.ArrayList;

public class FeedbackStudentActivity extends BaseActivity implements DeletePicImp,
	OnClickListener{
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private String fileName;
	/**
	 * Camera request code checked in onActivityResult; it has to equal the code the capture is
	 * started with.
	 */
	private static final int TAKE_PICTURE = 1;
	private CommonGridView gridview;
	private MyPostGridAdapter adapter;
	/**
	 * Pictures shown in the grid; the adapter is built over this list.
	 */
	private ArrayList<MyPic> bitmaps = new ArrayList<MyPic>();
	/**
	 * Files matching bitmaps index for index; they are appended and removed together.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	public final int IMAGE_CODE = 2;
	/**
	 * File of the most recently resolved image, paired with its bitmap when that bitmap is
	 * appended.
	 */
	private File tempFile;
	private Item im;
	private TextView title;
	private LinearLayout back,release;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_feedback);
		init();
		photos();
	}
	public void init(){
		// The caller must pass an Item under "im"; its text_title fills the title view, and the
		// Item is sent on when leaving.
		im = (Item) getIntent().getSerializableExtra("im");
		((TextView)findViewById(R.id.tv_common_title)).setText("意见反馈");
		title = (TextView) findViewById(R.id.title);
		title.setText(im.text_title);
		gridview = (CommonGridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyPostGridAdapter(this,bitmaps,this);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				// Six pictures is the cap. Below it, only the cell right after the last picture
				// opens the popup: with three pictures, position 3 opens it.
				if (bitmaps.size() == 6) {
					Toast.makeText(FeedbackStudentActivity.this, "图片数6张已满", Toast.LENGTH_SHORT)
						.show();
				} else if (position == bitmaps.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							FeedbackStudentActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
		release = (LinearLayout) findViewById(R.id.release);
		release.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.common_back_btn);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release:
			Intent intent = new Intent(FeedbackStudentActivity.this, PublicityDetailsStudentActivity.class);
			// Set before putExtra so the publicity screen receives type "0"; the back paths pass
			// the Item as it arrived.
			im.type = "0";
			intent.putExtra("im", im);
			startActivity(intent);
			// Closing this screen keeps going back from the publicity screen from returning here.
			finish();
			break;
		case R.id.common_back_btn://返回
			intent = new Intent();
			intent.setClass(this, PublicityDetailsStudentActivity.class);
			intent.putExtra("im", im);
			startActivity(intent);
			// Called right after startActivity so the animations apply to this transition.
			overridePendingTransition(R.anim.common_slide_left_in, R.anim.common_slide_right_out);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back button's path, but calls finish before starting the
		// publicity screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent();
			intent.setClass(this, PublicityDetailsStudentActivity.class);
			intent.putExtra("im", im);
			startActivity(intent);
			overridePendingTransition(R.anim.common_slide_left_in, R.anim.common_slide_right_out);
		}
		return false;
	}
	/**
	 * Builds the picture-source popup once. The grid click handler shows it, and each of its
	 * buttons closes it and clears the slide-in animation.
	 */
	public void photos() {
		View ll = getLayoutInflater().inflate(R.layout.picture_popupwindow, null);
		ll_popup = (LinearLayout) ll.findViewById(R.id.ll_popup);
		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// the content close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(ll);
		RelativeLayout parent = (RelativeLayout) ll.findViewById(R.id.parent);
		Button takePhotoBtn = (Button) ll
				.findViewById(R.id.item_popupwindows_camera);
		Button pickPhotoBtn = (Button) ll
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) ll
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		takePhotoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera opens only in success, after all three permissions are granted, and
				// the popup closes right away either way. fileName holds what CommonTool.photo
				// returns so onActivityResult can locate the shot.
				PermissonUtils.checkPermission(FeedbackStudentActivity.this, new String[]{
						Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 101, new PermissonUtils.permissionInterface() {
					@Override
					public void success() {
						fileName = CommonTool.photo(FeedbackStudentActivity.this);
					}
				});
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		pickPhotoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Asks the gallery for any image; the result arrives in onActivityResult under
				// IMAGE_CODE.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, IMAGE_CODE);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	@Override
	public void deletePic(int index) {
		// The same index comes out of both lists, keeping each picture paired with its file.
		bitmaps.remove(index);
		filenames.remove(index);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pictures appended in onActivityResult are not announced there; onResume runs after it on
		// return, so the grid redraws here.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					// The shot is read from /temp/ in external storage under the name saved by the
					// camera button.
					File file = new File(Environment.getExternalStorageDirectory()
							+ "/temp/" + fileName);
					try {
						// insertImage copies the file into the media store and returns a content
						// URI string. Its DATA column then gives the stored path, with the raw URI
						// path as the fallback when no cursor comes back.
						String url = MediaStore.Images.Media.insertImage(getContentResolver(),
								file.getAbsolutePath(), null, null);
						Uri uri = Uri.parse(url);
						String[] proj = {MediaStore.Images.Media.DATA};
						//好像是android多媒体数据库的封装接口，具体的看Android文档
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						String pathPhoto = null;
						if (cursor != null) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							//将光标移至开头 ，这个很重要，不小心很容易引起越界
							cursor.moveToFirst();
							//最后根据索引值获取图片路径
							pathPhoto = cursor.getString(column_index);
						} else {
							pathPhoto = uri.getPath();
						}
						tempFile = new File(pathPhoto);
						bitmap = BitmapUtil.revitionImageSize(pathPhoto);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case IMAGE_CODE:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						String pathPhoto = null;
						String[] proj = {MediaStore.Images.Media.DATA};
						//好像是android多媒体数据库的封装接口，具体的看Android文档
						Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
						if (cursor != null) {
							// A missing DATA column (-1) or an empty cursor leaves pathPhoto null
							// instead of throwing.
							int column_index = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							//将光标移至开头 ，这个很重要，不小心很容易引起越界
							if (column_index >= 0 && cursor.moveToFirst()) {
								//最后根据索引值获取图片路径
								pathPhoto = cursor.getString(column_index);
							}
						} else {
							pathPhoto = uri.getPath();
						}
						// A null or empty path skips decoding. bitmap stays null, nothing is
						// appended, and tempFile keeps its earlier value.
						if (pathPhoto != null && pathPhoto.length() > 0) {
							tempFile = new File(pathPhoto);
							try {
								bitmap = UiTool.loadBitmap(pathPhoto);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
		}
		// Only a decoded bitmap is appended, so the two lists always grow together.
		if (bitmap != null) {
			MyPic takePhoto = new MyPic();
			takePhoto.bmp = bitmap;
			bitmaps.add(takePhoto);
			filenames.add(tempFile);
		}
	}
	@Override
	public void finish() {
		// Empties the picture list as the screen closes.
		super.finish();
		bitmaps.clear();
	}

}
