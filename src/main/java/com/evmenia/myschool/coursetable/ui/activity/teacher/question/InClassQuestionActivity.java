/*
 * Lets a teacher compose an in-class question for the course passed in the launching intent and
 * submit it to the "/classroomqst/startQuestion" endpoint. The teacher writes a title and
 * description, picks one to ten answer options, chooses single or multiple choice, and can attach
 * photos. Tapping the grid cell after the last picture opens a bottom popup offering camera or
 * gallery. onActivityResult then appends a preview bitmap to urls, which MyPostGridAdapter
 * displays, and the source File to filenames, which is uploaded. The isSubmit flag blocks repeat
 * submissions until a handler callback clears it; a successful reply that carries a questionId
 * opens QuestionResultActivity and closes this screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发起课堂提问
 */
public class InClassQuestionActivity extends BaseActivity implements View.OnClickListener, MyPostGridAdapter.DeletePicImp{
	
	private RadioGroup topGroup;
	private LinearLayout rightView;
	private Button rightBtn;
	private RadioGroup chioceGroup;
	private RadioButton quickBtn;
	private RadioButton selfDefineBtn;
	private RadioButton oneChioceBtn;
	private RadioButton mulChioceBtn;
	private EditText questionTitleText;
	private EditText questionInfo;
	private Spinner itemNumSpinner;
	private String[] itemNameArray = {"A","B","C","D","E","F","G","H","I","J"};
	private LinearLayout itemLay;
	private GridView gridView;
	
	private File tempFile;
    private String fileName;
    private PopupWindow pop;
	private View view;
	private LinearLayout ll_popup;
    private RelativeLayout parent;
    private View root_view;
	
    //拍照
    private final static int TAKE_PICTURE = 1;
    //手机图片
    private final static int IMAGE_CODE = 2;
    /**
     * Source files of the attached photos, sent as the "picture" files of the submit request;
     * deletePic removes entries by grid position.
     */
    private ArrayList<File> filenames = new ArrayList<File>();
    private ArrayList<MyPic> urls = new ArrayList<MyPic>();
    // 待删文件名列表
  	private ArrayList<HashMap<String, String>> delFileNameList = new ArrayList<HashMap<String, String>>();
    private MyPostGridAdapter adapter;
    
    private TeacherCourseBean teacherCourseBean;
    private int type;
    /**
     * Set when a request is sent and cleared in both handler callbacks, so taps on Submit while a
     * request is pending are ignored.
     */
    private boolean isSubmit = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_in_class_question);
		initView();
	}
	
	private void initView(){
		setHandler();
		TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("随堂问答");
		// Can be null; sendQuestion then returns without sending anything.
		teacherCourseBean = (TeacherCourseBean) getIntent().getSerializableExtra("course");
		topGroup = (RadioGroup) findViewById(R.id.question_top_group);
		rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.right_btn);
		ImageView rightImgView = (ImageView) findViewById(R.id.right_img);
		rightImgView.setVisibility(View.GONE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("提交");
		rightView.setOnClickListener(this);
		
		chioceGroup = (RadioGroup) findViewById(R.id.topic_radio_group);
		quickBtn = (RadioButton) findViewById(R.id.quick_question_btn);
		selfDefineBtn = (RadioButton) findViewById(R.id.self_define_question_btn);
		quickBtn.setOnCheckedChangeListener(changeListener);
		// The listener is attached before checking, so the quick button gets its checked colour at
		// startup.
		quickBtn.setChecked(true);
		selfDefineBtn.setOnCheckedChangeListener(changeListener);
		
		oneChioceBtn = (RadioButton) findViewById(R.id.one_choice_btn);
		mulChioceBtn = (RadioButton) findViewById(R.id.mul_choice_btn);
		oneChioceBtn.setOnCheckedChangeListener(changeListener);
		mulChioceBtn.setOnCheckedChangeListener(changeListener);
		
		questionTitleText = (EditText) findViewById(R.id.question_title);
		questionInfo = (EditText) findViewById(R.id.question_info);
		itemNumSpinner = (Spinner) findViewById(R.id.choice_num_spinner);
		itemLay = (LinearLayout) findViewById(R.id.item_lay);
		
		//设置选项数
		String[] itemNumArray = new String[10];
		// Fills the counts "1" through "10"; the array index is one less than the count.
		for (int i = 1; i <= itemNumArray.length; i++) {
			itemNumArray[i-1] = ""+i;
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemNumArray);
		itemNumSpinner.setAdapter(spinnerAdapter);
		// Preselects position 3, which is "4", so the selection callback builds four option rows,
		// A to D.
		itemNumSpinner.setSelection(3);
		//选项列表
		itemNumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
				// Rows are rebuilt from scratch on every change, so option text already typed is
				// discarded.
				itemLay.removeAllViews();
				// position is zero-based, so position 3 creates rows for itemNameArray[0..3],
				// labelled A to D.
				for (int i = 0; i < position+1; i++) {
					View itemView = LayoutInflater.from(InClassQuestionActivity.this).inflate(R.layout.layout_course_question_choice_item, null);
					TextView itemNameText = (TextView) itemView.findViewById(R.id.item_name_text);
					itemNameText.setText(itemNameArray[i]);
					itemLay.addView(itemView);
				}
				
			}
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		quickBtn.setOnClickListener(this);
		//poptwindow
		root_view = findViewById(R.id.root_view);
		// The popup view is inflated once here and reused every time the add cell is tapped.
		view = LayoutInflater.from(this).inflate(
				R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop = new PopupWindow(this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		//gridview
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter shares the urls list, so adding to or removing from urls followed by
		// notifyDataSetChanged updates the grid.
		adapter = new MyPostGridAdapter(InClassQuestionActivity.this, urls,this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		setListener();
	}
	
	private void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int what, String result) {
				// Released first, so a reply that fails to parse still lets the teacher submit
				// again.
				isSubmit = false;
				// 1 is the request code passed to NetParam in sendQuestion.
				if (what == 1) {
					try {
						JSONObject json = new JSONObject(result);
						// The reply must carry isSuccess and message; the message is shown whether
						// or not the request succeeded. A parse error is only printed.
						boolean isSuccess = json.getBoolean("isSuccess");
						UiTool.showToast(InClassQuestionActivity.this,json.getString("message"));
						if(isSuccess){
							String questionId = json.getString("questionId");
							// A success without a usable questionId keeps this screen open after
							// the toast.
							if(StringTool.isNotNull(questionId)){
								Intent intent = new Intent(InClassQuestionActivity.this,QuestionResultActivity.class);
								intent.putExtra("questionId", questionId);
								startActivity(intent);
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handleFirst() {
				// Hides the progress shown by sendQuestion and releases the submit guard.
				closeProgress();
				isSubmit = false;
			}
		};
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void setListener() {

		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				this);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long id) {
				// Only the cell at urls.size(), the one after the last picture, opens the popup;
				// taps on picture cells do nothing here.
				if (position == urls.size()) {
					UiTool.hideKeyboard(InClassQuestionActivity.this);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							InClassQuestionActivity.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_popupwindows_camera) {
			// The camera starts only in the success callback once permissions are granted; the
			// name returned by CommonTool.photo is stored for onActivityResult to find the
			// captured file. The popup is dismissed whatever the permission outcome.
			PermissonUtils.checkPermission(InClassQuestionActivity.this,
					new String[] { Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE },
					101, new PermissonUtils.permissionInterface() {

						@Override
						public void success() {
							fileName = CommonTool.photo(InClassQuestionActivity.this);
						}
					});

			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.item_popupwindows_Photo){
			// 从相册取
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		}else if(v.getId()==R.id.parent||v.getId()==R.id.item_popupwindows_cancel){
			pop.dismiss();
			ll_popup.clearAnimation();
		}else if(v.getId() == R.id.right_view){
			sendQuestion();
		}
	}
	
	/**
	 * Only recolours the toggles; the choice itself is read straight from the buttons when the
	 * question is submitted.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener =  new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if(button.getId() == R.id.quick_question_btn){
				if(isChecked){
					quickBtn.setTextColor(getResources().getColor(R.color.blue_background));
				}else{
					quickBtn.setTextColor(getResources().getColor(R.color.black));
				}
			}else if(button.getId() == R.id.self_define_question_btn){
				if(isChecked){
					selfDefineBtn.setTextColor(getResources().getColor(R.color.blue_background));
				}else{
					selfDefineBtn.setTextColor(getResources().getColor(R.color.black));
				}
			}else if(button.getId() == R.id.one_choice_btn){
				if(isChecked){
					oneChioceBtn.setTextColor(getResources().getColor(R.color.white));
				}else{
					oneChioceBtn.setTextColor(getResources().getColor(R.color.question_text_color));
				}
			}else if(button.getId() == R.id.mul_choice_btn){
				if(isChecked){
					mulChioceBtn.setTextColor(getResources().getColor(R.color.white));
				}else{
					mulChioceBtn.setTextColor(getResources().getColor(R.color.question_text_color));
				}
			}
		}
	};
	
	public void sendQuestion(){
		if(isSubmit){
			return;
		}
		if(teacherCourseBean == null){
			return;
		}
		// Set before the request is queued and cleared only by the handler, which makes this
		// method single-flight.
		isSubmit = true;
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("studyWeek", teacherCourseBean.studyWeek);
		map.put("token", GlobalParams.getUserPassword());
		map.put("subjectName", teacherCourseBean.subjectName);
		map.put("studyWeek", teacherCourseBean.studyWeek);
		map.put("week", teacherCourseBean.studyWeek);
		map.put("subjectCode", teacherCourseBean.subjectCode);
		map.put("teacherName", teacherCourseBean.teacherName);
		map.put("weekDay", teacherCourseBean.weekDay);
		map.put("node", teacherCourseBean.node);
		// Appending "" turns the Editable into a String; empty input is sent as "".
		String str = questionTitleText.getText()+"";
		map.put("questionName", StringTool.isNotNull(str)?str:"");
		 str = questionInfo.getText()+"";
		 map.put("questionContent", StringTool.isNotNull(str)?str:"");
		 // questionType is always "0". answerNum is the spinner position plus one, so position 3
		 // sends "4". answerType is "1" when multiple choice is checked and "0" otherwise.
		 map.put("questionType", "0");
		 map.put("answerNum", itemNumSpinner.getSelectedItemPosition()+1+"");
		 map.put("answerType", mulChioceBtn.isChecked()?"1":"0");
		 ArrayList<Map<String, String>> itemMapList = new ArrayList<Map<String,String>>();
		 // Each option is sent as a one-entry map from its letter to its text, such as {"A":
		 // text}. Because rows are rebuilt on each spinner change, the list length matches
		 // answerNum.
		 for (int i = 0; i < itemLay.getChildCount(); i++) {
			View child = itemLay.getChildAt(i);
			TextView itemName = (TextView) child.findViewById(R.id.item_name_text);
			EditText itemInfo = (EditText) child.findViewById(R.id.item_info_text);
			Map<String, String> itemMap = new HashMap<String, String>();
			itemMap.put(itemName.getText()+"", itemInfo.getText()+"");
			itemMapList.add(itemMap);
		}
		map.put("answerList",itemMapList);
		// Request code 1 routes the reply to the what == 1 branch of handleMsg, and filenames are
		// uploaded under the field name "picture".
		NetParam netParam = new NetParam(InClassQuestionActivity.this,"/classroomqst/startQuestion",map,filenames,handler,1,"picture");
		netConnect.addNet(netParam);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// The camera wrote its photo to the temp folder on external storage under
				// fileName. insertImage copies it into MediaStore, and the returned uri is queried
				// for its DATA column to obtain a file path.
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/temp/" + fileName);
				String path = "";
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
							InClassQuestionActivity.this.getContentResolver(),
							file.getAbsolutePath(), null, null));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null,
							null, null);

					if (actualimagecursor != null) {
						int actual_image_column_index = actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						path = actualimagecursor
								.getString(actual_image_column_index);
					} else {
						// When the query returns no cursor, the uri's own path is used instead.
						path = uri.getPath();
					}

					Bitmap bmp = null;
					try {
						// The bitmap serves only as the grid preview; the upload uses the file at
						// path.
						bmp = CommonTool.revitionImageSize(path);
						MyPic myPic = new MyPic();
						myPic.bmp = bmp;
						urls.add(myPic);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The file recorded for upload is the MediaStore copy, not the temp file.
					tempFile = new File(path);
					filenames.add(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case IMAGE_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri u = data.getData();

					String path = "";
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(data.getData(),
							proj, null, null, null);

					if (actualimagecursor != null) {
						int actual_image_column_index = actualimagecursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// getColumnIndex returns -1 when the column is missing; path then stays ""
						// and the check below skips this picture.
						if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
							path = actualimagecursor
									.getString(actual_image_column_index);
						}
					} else {
						path = u.getPath();
					}
					// With no resolvable path, this leaves the switch without adding anything.
					if (!StringTool.isNotNull(path)) break;
					Bitmap bmp;
					try {
						bmp = UiTool.loadBitmap(path);
						MyPic myPic = new MyPic();
						myPic.bmp = bmp;
						urls.add(myPic);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tempFile = new File(path);
					filenames.add(tempFile);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so this refresh shows pictures that were just
		// added.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Frees every preview bitmap and empties the grid; this runs on success and when the back view
	 * is tapped.
	 */
	public void finish() {
		super.finish();
		for (int i = 0; i < urls.size(); i++) {
			MyPic myPic = urls.get(i);
			if (myPic.bmp != null && !myPic.bmp.isRecycled()) {
				myPic.bmp.recycle();
			}
		}
		urls.clear();
		adapter.notifyDataSetChanged();
	};

	@Override
	public void deletePic(int position) {
		// A picture with no bitmap is treated as already stored, and only its file name is queued
		// for deletion; for example, a uri ending in "/a/b.jpg" queues "b.jpg". A picture with a
		// bitmap has the bitmap recycled and the file at the same position dropped from the upload
		// list.
		MyPic myPic = urls.get(position);
		if (myPic.bmp == null) {
			String uri = myPic.uri.toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("delFileName",
					uri.substring(uri.lastIndexOf("/") + 1));
			delFileNameList.add(map);
		} else {
			myPic.bmp.recycle();
			filenames.remove(position);
		}
		urls.remove(position);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Only the left title view closes the screen; any other id is ignored.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
}
