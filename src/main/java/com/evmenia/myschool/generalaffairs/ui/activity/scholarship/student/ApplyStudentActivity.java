/*
 * Lets a student choose a category from a dropdown and attach up to six photos, taken with the
 * camera or picked from the gallery, which are shown in a grid. onCreate calls init first. init
 * reads the Item extra "im", binds the grid to an adapter built over bitmaps, and defers building
 * the dropdown until the "add" row has a width. onCreate then calls photos, which builds the
 * bottom popup whose buttons start the camera or the gallery. onActivityResult turns the returned
 * image into a path and a bitmap and appends to bitmaps and filenames together; deletePic removes
 * from both at one index, and onResume redraws the grid.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter.DeletePicImp;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.CommonPopControl.OnDismiss;
import com.evmenia.common.view.CommonPopControl.OnItemClickLis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.io.File;
import java.util.ArrayList;

public class ApplyStudentActivity extends BaseActivity implements DeletePicImp,OnDismiss, OnClickListener{

	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private String fileName;
	/**
	 * Camera request code checked in onActivityResult; it has to equal the code the capture is
	 * started with.
	 */
	private static final int TAKE_PICTURE = 1;
	private GridView gridview;
	private MyPostGridAdapter adapter;
	/**
	 * Pictures shown in the grid, handed to the adapter when it is built; each change is followed
	 * by notifyDataSetChanged, either right away or in onResume.
	 */
	private ArrayList<MyPic> bitmaps = new ArrayList<MyPic>();
	/**
	 * Source file of each picture, index-aligned with bitmaps: both are appended together in
	 * onActivityResult and removed together in deletePic.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	/**
	 * Gallery request code, passed to startActivityForResult and matched in onActivityResult.
	 */
	public final int IMAGE_CODE = 2;
	/**
	 * File of the image most recently resolved in onActivityResult, appended to filenames next to
	 * its bitmap.
	 */
	private File tempFile;
	private LinearLayout add;
	private TextView typeTv;
	private CommonPopControl typeControl;
	/**
	 * Dropdown entries; the one at index 0 is shown until the user picks another.
	 */
	private String[] types = new String[]{"贫困生","国家励志奖学金","国家组学金"};
	private Item im;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_apply);
		init();
		photos();
	}
	public void init(){
		// The caller must pass an Item under "im"; its text_title becomes the screen title.
		im = (Item) getIntent().getSerializableExtra("im");
		((TextView)findViewById(R.id.tv_common_title)).setText(im.text_title);
		
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyPostGridAdapter(this,bitmaps,this);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// At six pictures no tap opens the picker. Below that, only the cell just past the
				// last picture opens it: with two pictures, position 2 shows the popup and
				// positions 0 and 1 do nothing.
				if (bitmaps.size() == 6) {
					Toast.makeText(ApplyStudentActivity.this, "图片数6张已满", Toast.LENGTH_SHORT)
							.show();
				} else if (position == bitmaps.size()) {
					// Every popup button clears the slide-in animation started here when it closes
					// the popup.
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							ApplyStudentActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
		typeTv = (TextView) findViewById(R.id.typeTv);
		add = (LinearLayout) findViewById(R.id.add);
		typeControl = new CommonPopControl(this, this);
		typeTv.setText(types[0]);
		add.setOnClickListener(this);
		// The row's width is 0 until layout has run, so the dropdown is bound on the first layout
		// pass rather than here.
		add.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Removed on the first call so the dropdown is bound once, even though layout
				// passes repeat.
				add.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Half the row width: 300 px gives 150, which is used as a pixel width.
				int w = add.getWidth()/2;
				typeControl.bindCornerLayout(types,new OnItemClickLis() {
					
					@Override
					public void onItemClick(int position) {
						// Shows the chosen entry in the row and closes the dropdown.
						typeTv.setText(types[position]);
						typeControl.dismiss();
					}
				},w);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// Opens the category dropdown anchored below the row.
			typeControl.showAsDropDown(add);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds the picture-source popup once; the grid click handler only shows it.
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
		// Tapping the popup's outer area closes it, the same as cancel.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		takePhotoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera opens only in success, once the three permissions are granted, and
				// the popup closes right away either way. fileName keeps what CommonTool.photo
				// returns so onActivityResult can find the shot.
				PermissonUtils.checkPermission(ApplyStudentActivity.this, new String[]{
						Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 101, new PermissonUtils.permissionInterface() {
					@Override
					public void success() {
						fileName = CommonTool.photo(ApplyStudentActivity.this);
					}
				});
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		pickPhotoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Asks the gallery for any image; the chosen item comes back in onActivityResult
				// under IMAGE_CODE.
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
		// Removes the same index from both lists so each remaining picture keeps its own file.
		bitmaps.remove(index);
		filenames.remove(index);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Required by OnDismiss, which this activity is passed as to CommonPopControl; it does
	 * nothing.
	 */
	@Override
	public void onDismiss() {
	}
	@Override
	public void onResume() {
		super.onResume();
		// onActivityResult appends pictures without notifying the adapter; Android calls onResume
		// after it when the camera or gallery returns, so the grid redraws here.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					// The shot is looked up under /temp/ in external storage by the name saved
					// from the camera button.
					File file = new File(Environment.getExternalStorageDirectory()
							+ "/temp/" + fileName);
					try {
						// insertImage copies the file into the media store and returns its content
						// URI as a string. Querying that URI's DATA column gives the stored file's
						// path, and the raw URI path is the fallback when the query returns no
						// cursor.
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
							// Unlike the camera branch, a missing DATA column (-1) or an empty
							// cursor leaves pathPhoto null instead of throwing.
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
						// A null path makes the File constructor throw; the catch absorbs it and
						// leaves bitmap null.
						try {
							tempFile = new File(pathPhoto);
							bitmap = UiTool.loadBitmap(pathPhoto);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
		}
		// Only a decoded bitmap is kept, so bitmaps and filenames always grow by one together.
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
