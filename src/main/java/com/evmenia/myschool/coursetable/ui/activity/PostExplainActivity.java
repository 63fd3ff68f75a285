/*
 * Lets a user edit or delete a solution to a classroom question, which arrives as an ExplainBean
 * under the intent extra explainBean. initView fills in the name, the text and a picture grid from
 * the bean, and turns each comma-separated picture id into server URLs. The grid's extra cell
 * opens a popup to take a photo or pick one from the gallery, and onActivityResult appends the
 * result to urls as a bitmap and to filenames as a file. urls thus keeps oldSize server pictures
 * first and new local ones after them, an order deletePic depends on. postData sends the text, the
 * new files and the removed ids, deleteData removes the whole solution, and handler reports both
 * results.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostExplainActivity extends BaseActivity implements View.OnClickListener, MyPostGridAdapter.DeletePicImp {
	private LinearLayout rightView;
	private ExplainBean explainBean;
	private EditText infoText;
	private TextView nameText;
	private TextView deleteBtn;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private View view;
	private GridView gridView;
	private RelativeLayout parent;
	private View root_view;
	private MyPostGridAdapter adapter;
	private Button rightBtn;
	/**
	 * Count of server pictures at the head of urls; deletePic subtracts it from a grid position to
	 * reach the matching entry in filenames, and lowers it when a server picture is removed.
	 */
	private int oldSize = 0;
	/**
	 * Local image files that postData uploads.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	/**
	 * Ids of server pictures the user removed, sent as removedPicture by postData.
	 */
	private ArrayList<String> delFileNameList = new ArrayList<String>();
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	private String fileName;
	private File tempFile;
	/**
	 * Routes the network results: what 1 is the submit from postData and what 2 the removal from
	 * deleteData. Each one finishes the activity only when the JSON has isSuccess true, and only a
	 * removal sets RESULT_OK; a body that fails to parse is only printed.
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int msgWhat, String result) {
			try {
				if (msgWhat == 1) {
					JSONObject object = new JSONObject(result);
					if (object.getBoolean("isSuccess")) {
						UiTool.showToast(PostExplainActivity.this, "提交解答成功");
						finish();
					} else {
						UiTool.showToast(PostExplainActivity.this, "提交解答失败");
					}
				} else if (msgWhat == 2) {
					JSONObject object = new JSONObject(result);
					if (object.getBoolean("isSuccess")) {
						UiTool.showToast(PostExplainActivity.this, "删除解答成功");
						setResult(RESULT_OK);
						finish();
					} else {
						UiTool.showToast(PostExplainActivity.this, "删除解答失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Closes the progress dialog opened by postData or deleteData.
		@Override
		public void handleFirst() {
			closeProgress();
		}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_course_post_explain);
		initView();
	}
	private void initView() {
		explainBean = (ExplainBean) getIntent().getSerializableExtra("explainBean");
		root_view = (View)findViewById(R.id.root_view);
		//获取布局对象
		view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
		//获取选择照片部分布局
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		//实例化PopupWindow
		pop = new PopupWindow(this);
		//设置pop布局
		pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		//设置pop内容
		pop.setContentView(view);
		gridView = (GridView)findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyPostGridAdapter(this,urls,this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setListener();
		((TextView) findViewById(R.id.tv_common_title)).setText("随堂问答");
		// The delete button in the title bar appears only when the passed solution already has
		// text or pictures, and a tap on right_view calls deleteData.
		if(explainBean!=null&&(StringTool.isNotNull(explainBean.solutionContent)||StringTool.isNotNull(explainBean.solutionPicture))){
			rightView = (LinearLayout) findViewById(R.id.right_view);
			rightView.setVisibility(View.VISIBLE);
			rightBtn = (Button) findViewById(R.id.right_btn);
			ImageView rightImg = (ImageView) findViewById(R.id.right_img);
			rightImg.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("删除");
			rightView.setOnClickListener(this);
		}
		nameText = (TextView)findViewById(R.id.postedTitleEt);
		if(explainBean!=null&&StringTool.isNotNull(explainBean.solutionName)) nameText.setText(explainBean.solutionName);
		infoText = (EditText)findViewById(R.id.postedContentEt);
		if(explainBean!=null&&StringTool.isNotNull(explainBean.solutionContent)) infoText.setText(explainBean.solutionContent);
		deleteBtn = (TextView)findViewById(R.id.post_btn);
		deleteBtn.setOnClickListener(this);
		if(explainBean!=null&&StringTool.isNotNull(explainBean.solutionPicture)) {
			// Example: 12,,15 splits into three ids and the empty one is skipped, so urls gets two
			// pictures and oldSize ends as 2.
			String[] pictureIds = explainBean.solutionPicture.split(",");
			// oldSize is set again after the loop to count only the non-empty entries it adds.
			oldSize = pictureIds.length;
			if(pictureIds!=null) {
				urls.clear();
				for(int i = 0;i<pictureIds.length;i++) {
					if(StringTool.isNotNull(pictureIds[i])) {
						MyPic pic = new MyPic();
						// The full-size URL embeds a JSON params object holding the token and the
						// picture id, and deletePic later cuts the id back out of this exact
						// string.
						String picUrl = Constant.HTTP_URL
								+ "/classroomqst/downSolutionAttach?params={\"token\":\""
								+ GlobalParams.getUserPassword()
								+ "\",\"pictureId\":\""+pictureIds[i]+"\"}";
						CommonTool.showLog("pictureId ------- " + pictureIds[i]);
						pic.uri = Uri.parse(picUrl);
						// The thumbnail URL is the same request with the id prefixed by LS.
						String smallPicUrl = Constant.HTTP_URL
								+ "/classroomqst/downSolutionAttach?params={\"token\":\""
								+ GlobalParams.getUserPassword()
								+ "\",\"pictureId\":\"LS"+pictureIds[i]+"\"}";
						pic.thumbnailUri = Uri.parse(smallPicUrl);
						urls.add(pic);
					}
				}
				oldSize = urls.size();
				adapter.notifyDataSetChanged();
			}
		}
	}
	private void postData() {
		showProgress();
		// Builds a comma-separated list by putting a comma before each id and then dropping the
		// first character: for a and b this gives ,a,b and then a,b, while an empty list stays
		// empty.
		String delePicStr = "";
		for(int i = 0;i<delFileNameList.size();i++) {
			delePicStr+=","+delFileNameList.get(i);
		}
		if(StringTool.isNotNull(delePicStr)) {
			delePicStr = delePicStr.substring(1,delePicStr.length());
		}
		CommonTool.showLog("delePicStr ---- "+delePicStr);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("solutionName", explainBean.solutionName);
		params.put("solutionContent", infoText.getText()+"");
		params.put("solutionId", explainBean.solutionId);
		// The original picture list is sent unchanged, and removals travel separately in
		// removedPicture.
		params.put("solutionPicture", explainBean.solutionPicture);
		params.put("removedPicture", delePicStr);
		// The new local files in filenames go with the request along with the name picture, and
		// the reply reaches handler as what 1.
		NetParam netParam = new NetParam(this, "/classroomqst/submitSolution", params, filenames, handler, 1, "picture");
		netConnect.addNet(netParam);
	}
	/**
	 * Asks the server to remove the whole solution; the reply reaches handler as what 2, which on
	 * success closes with RESULT_OK.
	 */
	private void deleteData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("solutionId", explainBean.solutionId);
		NetParam netParam = new NetParam(this, "/classroomqst/removeSolution", params, handler, 2);
		netConnect.addNet(netParam);
	}
	/**
	 * 给控件添加监听事件
	 */
	private void setListener() {
		//给拍照按钮添加点击事件  
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		//给从相册中选择按钮添加点击事件  
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		//给取消按钮添加点击事件  
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to urls.size() is one past the last picture and is treated as
				// the add cell, which slides the photo popup in from the bottom. Other cells open
				// the full-size server image, while local pictures have no uri and do nothing.
				if(position == urls.size()){
					UiTool.hideKeyboard(PostExplainActivity.this);
					//1、加载动画资源
					Animation animation = AnimationUtils.loadAnimation(PostExplainActivity.this, R.anim.activity_translate_in);
					//2、使用View开启动画
					ll_popup.startAnimation(animation);
					//设置PopupWindow的位置  
					pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
				} else {
					if(urls.get(position).uri!=null) {
						Intent intent = new Intent(PostExplainActivity.this,ShowImageActivity.class);
						intent.putExtra("url", urls.get(position).uri.toString());
						startActivity(intent);
					}
				}
			}
		});
	}
	//点击事件
	@SuppressLint("SdCardPath")
	public void onClick(View v) {
		if (v.getId() == R.id.item_popupwindows_camera) {
			// The camera starts only after the permission check succeeds, with 101 as the request
			// code, and the popup is dismissed either way.
			PermissonUtils.checkPermission(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissonUtils.permissionInterface() {
				@Override
				public void success() {
					// Keeps the returned file name so onActivityResult can find the captured
					// photo.
					fileName = CommonTool.photo(PostExplainActivity.this);
				}
			});
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.item_popupwindows_Photo) {
			//从相册中选择  
			Intent getImage = new Intent(Intent.ACTION_PICK,null);
			getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(getImage, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		}else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if(v.getId() == R.id.right_view){
			deleteData();
		} else if(v.getId() == R.id.post_btn) {
			postData();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		String fileurl = null;
		if (requestCode == TAKE_PICTURE) {// 拍照返回
			if (resultCode == RESULT_OK) {
				// The photo is located through the fileName saved when the camera was started.
				File temp = new File(Environment.getExternalStorageDirectory() + "/temp/"+ fileName);
				String path = null;
				try{
					// Inserting the photo into MediaStore yields a content URI whose DATA column
					// is then queried for a file path; without a cursor the URI's own path is
					// used.
					fileurl = MediaStore.Images.Media.insertImage(
								getContentResolver(), temp.getAbsolutePath(),
								null, null);
					Uri uri = Uri.parse(fileurl);
					Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					}else
						path = uri.getPath();
					try {
						Bitmap bitmap = CommonTool.revitionImageSize(path);
						MyPic pic = new MyPic();
						pic.bmp = bitmap;
						urls.add(pic);
					} catch (IOException e) {
						e.printStackTrace();
					}
					tempFile = new File(path);
					// Each new photo is added to filenames so that postData uploads it.
					filenames.add(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if(requestCode == IMAGE_CODE) {
			if (resultCode == RESULT_OK && data!=null) {
				// 获得图片的uri
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询图片路径
				Cursor cursor = managedQuery(data.getData(), proj, null, null,null);
				String path = null;
				if (cursor != null) {
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// If the DATA column is missing or the cursor is empty, path stays null and
					// the pick is dropped by the return below.
					if (column_index >= 0 && cursor.moveToFirst()) {
						// 最后根据索引值获取图片路径
						path = cursor.getString(column_index);
					}
				} else 
					path = originalUri.getPath();
				if (path == null) return;
				try {
					Bitmap bitmap = UiTool.loadBitmap(path);
					MyPic pic = new MyPic();
					pic.bmp = bitmap;
					urls.add(pic);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tempFile = new File(path);
				filenames.add(tempFile);
			}
		}
	}
	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so refreshing here shows pictures that were just
		// added.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	@Override
	public void finish() {
		super.finish();
		// Bitmaps of local pictures are recycled on leaving, then urls is cleared and the adapter
		// is told, so the grid does not draw recycled bitmaps.
		for(int i = 0;i<urls.size();i++) {
			MyPic pic = urls.get(i);
			if(pic.bmp!=null && !pic.bmp.isRecycled()) pic.bmp.recycle();
		}
		urls.clear();
		adapter.notifyDataSetChanged();
	}
	public void titlebuttonclick(View view){
		if(view.getId() == R.id.left_view){//返回
			finish();
		}
	}
	@Override
	public void deletePic(int position) {
		// A picture with no bitmap came from the server, and its id is cut from the full-size URL
		// built in initView. Example: the URL ends with "pictureId":"42"}. The text after the last
		// colon, skipping the colon and the quote, is 42"}, and dropping the last two characters
		// leaves 42.
		MyPic pic = urls.get(position);
		if(pic.bmp==null) {
			String path = pic.uri.toString();
			Map<String, String> params = new HashMap<String, String>();
			path = path.substring(path.lastIndexOf(":")+2);
			String delFileName = path.substring(0,path.length()-2);
			params.put("delFileName", delFileName);
			delFileNameList.add(delFileName);
			// oldSize drops so that later local positions still map onto filenames.
			oldSize--;
		} else {
			pic.bmp.recycle();
			// A local picture sits at oldSize plus its index in filenames: with oldSize 2, grid
			// position 3 removes filenames entry 1.
			filenames.remove(position-oldSize);
		}
		urls.remove(position);
		adapter.notifyDataSetChanged();
	}
}
