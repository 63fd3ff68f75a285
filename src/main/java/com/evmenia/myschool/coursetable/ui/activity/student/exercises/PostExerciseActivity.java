/*
 * Lets a student view, write and submit an after-class exercise answer, with pictures, for one
 * course session. Intent extras fill a CourseBean, and checkPost asks the server for any saved
 * answer. The handler's code-3 reply stores exerciseBean and the timing fields, then calls
 * initData, which pre-fills the form, loads saved pictures as server URLs and may lock editing.
 * The grid shows urls: saved pictures first, counted by oldSize, then locally picked ones whose
 * files sit in filenames in the same order. postData sends the form, the new files and the ids
 * removed through deletePic, and a successful reply returns RESULT_OK and finishes.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.exercises;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生课后练习
 *
 */
public class PostExerciseActivity extends BaseActivity implements View.OnClickListener, MyPostGridAdapter.DeletePicImp {
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: camera capture and
	 * gallery pick.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	private GridView gridView;
	private Button rightBtn;
	private LinearLayout rightView;
	String node;
	String subjectName;
	String exerciseTitle;
	String address;
	String studyWeek;
	String teacherName;
	String subjectCode;
	String week;
	private TextView sumbitBtn;

	/**
	 * Local image files picked in this session, uploaded by postData; entry i matches urls entry
	 * oldSize + i.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();

	/**
	 * Everything the grid shows: saved server pictures (uri set, bmp null) followed by local
	 * pictures (bmp set).
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private MyPostGridAdapter adapter;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private View view;
	private RelativeLayout parent;
    private EditText nameText;
	private EditText infoText;
	private String fileName;
	private File tempFile;

	private String showTime;
	private TextView tipText;

	private CourseBean course;
    /**
     * Ids of saved server pictures the student removed, sent as removedPicture.
     */
    private ArrayList<String> delFileNameList = new ArrayList<String>();
    private ExerciseBean exerciseBean;
	private View root_view;
	private String endTime;
	private String isRush;
	/**
	 * Number of saved server pictures still at the front of urls; deletePic uses it to map a grid
	 * position to an index in filenames.
	 */
	private int oldSize = 0;
	/**
	 * Cleared when the deadline has passed or the answer is under review; it then blocks adding
	 * pictures, editing and submitting.
	 */
	private boolean isSumbit = true;
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_post_exercise);
		node = getIntent().getStringExtra("node");
		subjectName = getIntent().getStringExtra("subjectName");
		exerciseTitle = getIntent().getStringExtra("exerciseTitle");
		address = getIntent().getStringExtra("address");
		studyWeek = getIntent().getStringExtra("studyWeek");
		teacherName = getIntent().getStringExtra("teacherName");
		subjectCode = getIntent().getStringExtra("subjectCode");
		week = getIntent().getStringExtra("week");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		
		
		
		// Only non-empty extras are copied, so absent ones keep the CourseBean defaults that
		// checkPost and postData send.
		course = new CourseBean();
		if (StringTool.isNotNull(subjectCode)) {
			course.subjectCode = subjectCode;
		}
		if (StringTool.isNotNull(node)) {
			course.node = node;
		}
		if (StringTool.isNotNull(subjectName)) {
			course.subjectName = subjectName;
		}
		if (StringTool.isNotNull(address)) {
			course.address = address;
		}
		if (StringTool.isNotNull(studyWeek)) {
			course.studyWeek = studyWeek;
		}
		if (StringTool.isNotNull(teacherName)) {
			course.teacherName = teacherName;
		}
		if (StringTool.isNotNull(week)) {
			course.weekDay = week;
		}

		// The request is queued before initView runs, but its reply handler calls initData, which
		// uses nameText, infoText, tipText, sumbitBtn and adapter, all created in initView.
		checkPost();
		initView();
	}
	private void initView() {
		root_view = findViewById(R.id.root_view);
		view = LayoutInflater.from(this).inflate(
				R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup); // 弹出框

		pop = new PopupWindow(this);
		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A non-null background lets setOutsideTouchable close the popup on an outside tap.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		tipText = (TextView) findViewById(R.id.tip_text);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new MyPostGridAdapter(this, urls, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		setListener();
		((TextView) findViewById(R.id.tv_common_title)).setText("课后习题");

		nameText = (EditText) findViewById(R.id.postedTitleEt);

		// Without a title extra, one is built from the course fields, e.g. subjectName Math,
		// studyWeek 3, weekDay 2, node 4 gives Math第3周星期2第4节课.
		if (StringTool.isNotNull(exerciseTitle)) {
			nameText.setText(exerciseTitle);
		} else {
			if (StringTool.isNotNull(course.subjectName)) {
				exerciseTitle = course.subjectName;
			}
			if (StringTool.isNotNull(course.studyWeek)) {
				exerciseTitle = exerciseTitle + "第" + course.studyWeek + "周";
			}
			if (StringTool.isNotNull(course.weekDay)) {
				exerciseTitle = exerciseTitle + "星期" + course.weekDay;
			}
			if (StringTool.isNotNull(course.node)) {
				exerciseTitle = exerciseTitle + "第" + course.node + "节课";
			}
			nameText.setText(exerciseTitle);
		}

		infoText = (EditText) findViewById(R.id.postedContentEt);
		sumbitBtn = (TextView) findViewById(R.id.post_btn);
		sumbitBtn.setOnClickListener(this);
	}

	private void initData() {

		// When isRush is 1 and time1 is exactly 00:00:00, submission is closed: the button turns
		// gray and isSumbit goes false.
		if (StringTool.isNotNull(isRush)
				&& "1".equals(isRush) && StringTool.isNotNull(endTime) && endTime.equals("00:00:00")) {
			isSumbit = false;
			sumbitBtn
					.setBackgroundColor(getResources().getColor(R.color.post_exercise_gray_color));
		}
		
		if(exerciseBean != null){
			
			// A saved answer that has content or pictures switches the screen to edit mode, which
			// changes the title and hides the deadline tip.
			if(StringTool.isNotNull(exerciseBean.exerciseContent) || StringTool.isNotNull(exerciseBean.exercisePicture)){
				isEdit = true;
			}
			
			if(StringTool.isNotNull(exerciseBean.exerciseTitle)){
				nameText.setText(exerciseBean.exerciseTitle);
			}
			if(StringTool.isNotNull(exerciseBean.exerciseContent)){
				infoText.setText(exerciseBean.exerciseContent);
			}
			// An answer under review (isReviewing 1) is locked just like one past its deadline.
			if(StringTool.isNotNull(exerciseBean.isReviewing) && "1".equals(exerciseBean.isReviewing)){
				tipText.setVisibility(View.GONE);
				isSumbit = false;
				sumbitBtn
				.setBackgroundColor(getResources().getColor(R.color.post_exercise_gray_color));
			}
			
			if(StringTool.isNotNull(exerciseBean.exercisePicture)){
				// exercisePicture is a comma-separated list of picture ids; each becomes a
				// download URL, with the token and id as JSON in the params query.
				String[] picList = exerciseBean.exercisePicture.split(",");
				if(picList != null){
					urls.clear();
					// Counts all the split entries, empty ones included.
					oldSize = picList.length;
					for (int i = 0; i < picList.length; i++) {
						if(StringTool.isNotNull(picList[i])){
							MyPic myPic = new MyPic();
							String picUrl = Constant.HTTP_URL
									+ "/exercise/downAttach?params={\"token\":"
									+ "\"" + GlobalParams.getUserPassword() + "\""
									+ ","
									+ "\"pictureId\":"
									+ "\""
									+ picList[i]
									+ "\"}";
							CommonTool.showLog("picUrl ------- pictureId " + picList[i]);
							myPic.uri = Uri.parse(picUrl);
							// The thumbnail uses the same endpoint with a fixed prefix before the
							// id.
							myPic.thumbnailUri =Uri
							.parse(Constant.HTTP_URL
									+ "/exercise/downAttach?params={\"token\":"
									+ "\"" + GlobalParams.getUserPassword() + "\""
									+ ","
									+ "\"pictureId\":"
									+ "\"LS"
									+ picList[i]
									+ "\"}");
							urls.add(myPic);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			// The tip is hidden by default and shown again only for a new answer that has a
			// remaining-time text.
			tipText.setVisibility(View.GONE);
			if(isEdit){
				((TextView) findViewById(R.id.tv_common_title)).setText("编辑习题");
			}else {
				if(StringTool.isNotNull(showTime)){
					tipText.setVisibility(View.VISIBLE);
					// The server's zero-remaining text means the window is over; otherwise the
					// remaining time is shown.
					if(showTime.equals("0天0小时0分")){
						tipText.setText("课后习题提交时间已经结束");
					}else {
						tipText.setText("课后习题将在"+showTime+"后结束");
					}
					
				}
			}
			if(!isSumbit){
				nameText.setEnabled(false);
				infoText.setEnabled(false);
			}
		}
		
	}

	
	
	/**
	 * Request codes: 1 is the save reply from postData, 2 a delete reply, and 3 the saved-answer
	 * query from checkPost.
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleFirst() {
			// Closes the progress indicator opened by checkPost or postData.
			closeProgress();
		}

		@Override
		public void handleMsg(int what, String msg) {
			switch (what) {
			case 1:
				try {

					JSONObject result = new JSONObject(msg);
					// Success finishes with RESULT_OK so the caller can refresh; failure leaves
					// the form open for another try.
					if (result.getBoolean("isSuccess")) {

							UiTool.showToast(PostExerciseActivity.this,
									"提交解答成功");
							setResult(RESULT_OK);
							PostExerciseActivity.this.finish();
					
					} else {
						UiTool.showToast(PostExerciseActivity.this, "提交解答失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {

					JSONObject result = new JSONObject(msg);
					if (result.getBoolean("isSuccess")) {
							UiTool.showToast(PostExerciseActivity.this,
									"删除解答成功");
							setResult(RESULT_OK);
							PostExerciseActivity.this.finish();
					} else {
						UiTool.showToast(PostExerciseActivity.this, "删除解答失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3:
				try {

					CommonTool.showLog("detail -- " + msg);

					JSONObject jsonObj = new JSONObject(msg);
					// The raw text is searched for each key before it is read, so a missing
					// exerciseInfo, time0 or time1 leaves the field unchanged.
					if (msg.contains("exerciseInfo")) {

						Object studentParsedResult = jsonObj.get("exerciseInfo");
						if (studentParsedResult != null) {
							exerciseBean = (ExerciseBean) JsonTool.paraseObject(
									studentParsedResult.toString(),
									new TypeToken<ExerciseBean>() {
									}.getType());

						}
					}
					if (msg.contains("time0")) {

						showTime = jsonObj.getString("time0");
					}
					
					if (msg.contains("time1")) {

						endTime = jsonObj.getString("time1");
					}
					
					// isRush is read with no check, so if it is missing getString throws, the
					// catch takes over and initData is never called.
					isRush = jsonObj.getString("isRush");

					initData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			}
		}
	};
	private void checkPost() {
		showProgress();

		Map<String, String> map = new HashMap<String, String>();
		// The value from GlobalParams.getUserPassword() is sent as the token parameter.
		map.put("token", GlobalParams.getUserPassword());
		map.put("subjectCode", course.subjectCode);
		map.put("node", course.node);
		map.put("week", course.weekDay);

	 map.put("studyWeek", course.studyWeek);

		NetParam param = new NetParam(this,
				"/exercise/queryExerciseAnswerByStudent", map, handler, 3);
		netConnect.addNet(param);
	}

	private void postData() {

		showProgress();
		

		String delePicStr = "";

		// Builds a leading-comma list, e.g. ids a and b give ,a,b, which the next step cuts to
		// a,b.
		for (int i = 0; i < delFileNameList.size(); i++) {
			delePicStr = delePicStr+","+delFileNameList.get(i);
		}
		
		if(StringTool.isNotNull(delePicStr)){
			delePicStr = delePicStr.substring(1, delePicStr.length());
		}
		

		CommonTool.showLog("delePicStr ---- " + delePicStr);

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("subjectCode", course.subjectCode);
		map.put("subjectName", course.subjectName);
		map.put("node", course.node);
		map.put("week", course.weekDay);
		map.put("studyWeek", course.studyWeek);
		map.put("exerciseTitle", nameText.getText() + "");
		map.put("exerciseContent", infoText.getText() + "");
		map.put("teacherName", course.teacherName);
		map.put("address", course.address);
		map.put("removedPicture", delePicStr);

		// The original picture list goes back along with removedPicture, so the server can tell
		// kept pictures from removed ones.
		if(exerciseBean != null){
			if(StringTool.isNotNull(exerciseBean.exercisePicture)){
				map.put("exercisePicture",exerciseBean.exercisePicture);
			}
		}
		// New files go up as multipart field picture; the reply arrives as code 1.
		NetParam param = new NetParam(this, "/exercise/saveAfterExercise", map, filenames,
				handler, 1, "picture");
		netConnect.addNet(param);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case TAKE_PICTURE:

			if (resultCode == android.app.Activity.RESULT_OK) {
				// Reads back the photo file named by CommonTool.photo in onClick, under a temp
				// folder in external storage.
				File idFile = new File(Environment.getExternalStorageDirectory()
						+ "/temp/" + fileName);
				try {
					// Inserting the image into MediaStore returns a content URI string, whose DATA
					// column gives the file path used for the preview and upload.
					String path = MediaStore.Images.Media.insertImage(
							getContentResolver(), idFile.getAbsolutePath(),
							null, null);
					Uri uri = Uri.parse(path);
					Cursor cursor = managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					String imgPath = null;
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imgPath = cursor.getString(column_index);
					} else {
						imgPath = uri.getPath();
					}

					Bitmap bitmap;
					try {
						bitmap = CommonTool
								.revitionImageSize(imgPath);
						MyPic myPic = new MyPic();
						myPic.bmp = bitmap;
						urls.add(myPic);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The file is added even if the preview bitmap could not be loaded.
					tempFile = new File(imgPath);

					filenames.add(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;

		case IMAGE_CODE:
			if (resultCode == android.app.Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(data.getData(), proj, null,
							null, null);
					String imgPath = null;
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// A missing DATA column or empty cursor leaves imgPath null, and the pick
						// is then dropped by the break below.
						if (column_index >= 0 && cursor.moveToFirst()) {
							imgPath = cursor.getString(column_index);
						}
					} else {
						imgPath = uri.getPath();
					}
					if (imgPath == null) break;
					Bitmap bm = null;
					try {
						bm = UiTool.loadBitmap(imgPath);
						MyPic myPic = new MyPic();
						myPic.bmp = bm;
						urls.add(myPic);
					} catch (Exception e) {
						e.printStackTrace();
					}

					tempFile = new File(imgPath);
					filenames.add(tempFile);
				}
			}
			break;

		}

	}

	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so this refresh shows pictures added there.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private void setListener() {
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_cancel)
				.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int index,
					long id) {
				// The position one past the last picture opens the camera or gallery popup, and
				// only while submission is open.
				if (index == urls.size()) {
					// The limit of six counts only new local files in filenames, not saved server
					// pictures.
					if (filenames.size() < 6) {
						if(isSumbit){
							UiTool.hideKeyboard(PostExerciseActivity.this);
							Animation animation = AnimationUtils.loadAnimation(
									PostExerciseActivity.this,
									R.anim.activity_translate_in);
							ll_popup.startAnimation(animation);
							pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
						}
					} else {
						UiTool.showToast(PostExerciseActivity.this, "一次最多上传6张图片");
					}
				} else {
					// Only saved server pictures, which have a uri, open in the full-size viewer;
					// local pictures do nothing when tapped.
					if (urls.get(index).uri != null) {
						Intent intent = new Intent(PostExerciseActivity.this,
								ShowImageActivity.class);
						intent.putExtra("url", urls.get(index).uri.toString());
						startActivity(intent);
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_popupwindows_camera) {
			// Camera use needs these runtime permissions, asked with request code 101; on success
			// the returned file name is kept for onActivityResult.
			PermissonUtils.checkPermission(this, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissonUtils.permissionInterface() {
				@Override
				public void success() {
					fileName = CommonTool.photo(PostExerciseActivity.this);
				}
			});
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.item_popupwindows_Photo) {

			Intent getImage = new Intent(Intent.ACTION_PICK, null);
			getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(getImage, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.parent
				|| v.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.right_view) {
			deleteData();
		}else if(v.getId() == R.id.post_btn){
			// With submission open but an empty subjectCode, the tap does nothing.
			if(isSumbit){
				if (course != null && StringTool.isNotNull(course.subjectCode)) {
					postData();
				}
			}else {
				UiTool.showToast(PostExerciseActivity.this,"提交答案已经超时");
			}
			
		}

	}

	private void deleteData() {
	}

	public void titlebuttonclick(View v) {
		int id = v.getId();
		if (id == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void finish() {
		// After finishing, every preview bitmap is recycled and the grid emptied to free their
		// memory.
		super.finish();

		for (int i = 0; i < urls.size(); i++) {
			MyPic myPic = urls.get(i);

			if (myPic.bmp != null && !myPic.bmp.isRecycled()) {
				myPic.bmp.recycle();
			}

		}
		urls.clear();
		adapter.notifyDataSetChanged();

	}

	@Override
	public void deletePic(int position) {
		// A null bmp marks a saved server picture: its id is taken from its URL and queued for
		// removal; otherwise the local file is dropped too.
		MyPic myPic = urls.get(position);

		if (myPic.bmp == null) {
			
			String delPicUrl = myPic.uri.toString();
			
			
			Map<String, String> map = new HashMap<String, String>();
			// picture id sits between the last ":\"" and the closing "\"}"
			String temp = delPicUrl.substring(delPicUrl.lastIndexOf(":")+2);
			
			// Drops the closing quote and brace, e.g. "a1"} leaves a1.
			String delFileName = temp.substring(0, temp.length()-2);
			

			map.put("delFileName",delFileName);
			delFileNameList.add(delFileName);
			// One fewer saved picture sits before the local ones, which keeps the position -
			// oldSize mapping right for later deletions.
			oldSize--;
			

		} else {
			myPic.bmp.recycle();
			// Local pictures follow the saved ones, e.g. with 3 saved and position 4, filenames
			// index 1 is removed.
			filenames.remove(position - oldSize);
		}

		urls.remove(position);

		adapter.notifyDataSetChanged();
	}

}
