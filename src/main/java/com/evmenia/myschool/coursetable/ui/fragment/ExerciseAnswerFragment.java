/*
 * Lets the user view, edit and submit a text answer with attached pictures for one class session,
 * which is described by an ExerciseListBean passed in the fragment arguments. onCreateView reads
 * the bean, builds the views and the picture-source popup, restores a saved draft, then getData
 * asks the server for the existing answer; request code 1 in the handler fills the text and the
 * grid through initData. Pictures taken or picked come back through setData, which adds a bitmap
 * entry to urls and a file to filenames, while deletePic removes entries and records the ids of
 * server pictures. The submit button joins those ids and calls postData, and a successful
 * request-code-2 reply closes the host activity. The index arithmetic in deletePic expects the
 * oldSize server pictures to sit before the local ones in urls.
 */
package com.evmenia.myschool.coursetable.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseAnswer;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DeletePicImp so the grid adapter, which receives this fragment, can call deletePic
 * when a picture is removed.
 */
public class ExerciseAnswerFragment extends Fragment implements View.OnClickListener,MyPostGridAdapter.DeletePicImp{

	private View view;
	
	/**填空答案列表**/
	private ExerciseListBean bean;
	
	/**获取填空答案对象**/
	private ExerciseAnswer answerBean;
	
	
	/**请求码**/
	private static final int IMAGE_CODE = 2;
	
	/**
	 * Set in onAttach and checked before the picture popup is opened.
	 */
	private Activity activity;
	private TextView titleText;//标题
	private GridView gridView;
	private MyPostGridAdapter adapter;
	private TextView submitBtn;//提交按钮
	
	private PopupWindow pop; //选择图片弹窗
	private LinearLayout ll_popup; 
	private View popview;
	private RelativeLayout parent;
	
	/**
	 * Request code matched in setData for a camera photo, beside IMAGE_CODE for a gallery pick.
	 */
	private static final int TAKE_PICTURE = 1; // 拍摄照片
	/**
	 * Name returned by CommonTool.photo, which setData resolves under the external storage /temp/
	 * folder.
	 */
	private String fileName;
	
	private LinearLayout rightView;//右上角标题按钮(返回,确定)
	private Button rightBtn;//右上角按钮
	
	private EditText contextText;//内容
	
	/**
	 * Local files to upload, kept in the same order as the local, bitmap-backed entries of urls;
	 * the add cell refuses new pictures once it holds six.
	 */
	private ArrayList<File> filenames =  new ArrayList<File>();
	
	private File tempFile;//临时的文件、
	
	private boolean isShow = false;
	private View root_view;
	
	
	/**
	 * Grid data: server pictures carry only URIs, and local pictures carry only a bitmap.
	 */
	private ArrayList<MyPic> urls = new ArrayList<>();
	
	private ProgressDialog mProgressDialog;
	
	private TeacherCourseBean course;
	/**要删除的文件名称列表**/
	private ArrayList<String>  delFileNameList= new ArrayList<String>();
	
	private boolean isSubmit = false;
	
	/**签到状态**/
	private String signState;
	/**签到权限**/
	private String subjectRollcall;
	  
	/**服务器已有图片张数**/
	private int oldSize = 0;
	
	/**
	 * Holds the draft under the key "content", written before the picture popup opens and read
	 * back in initView.
	 */
	private SharedPreferences exerciseConfig;
	
	private SharedPreferences.Editor answerEdit;
	
	/**删除图片的字符串**/
	private String delePicStr = "";
	private String contentInfo = "";

	 
	/**
	 * 接收传递过来的数据
	 * @param bean
	 * @return
	 */
	public static final ExerciseAnswerFragment newInstance(ExerciseListBean bean){
	    	// The bean goes in as a Serializable under "bean", the key onCreateView reads it back
	    	// from.
	    	ExerciseAnswerFragment fragment = new ExerciseAnswerFragment();
	    	Bundle bundle = new Bundle();
	    	bundle.putSerializable("bean", bean);
	    	fragment.setArguments(bundle);
	    	// Reads bean.subjectCode, so a null bean fails here.
	    	CommonTool.showLog("bean--------------- "+bean.subjectCode);
	    	return fragment;
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonTool.showLog("onCreateView--------------- ");
 		view = inflater.inflate(R.layout.fragment_course_answer_exercise, container, false);
//  		此方法为fragment获取参数，等同于Activity中的getIntent().getXXX();
 		bean = (ExerciseListBean) getArguments().getSerializable("bean");
 		// Views and the adapter must exist before getData, because its reply writes into
 		// contextText and urls.
 		initView();
		// The existing answer is only queried when a bean was passed.
		if(bean!=null){
			getData();
		}
 		return view;
	}
	
 
	/**
	 * 绑定组件
	 */
	private void initView() {
 		// Private preferences that keep the typed content if the fragment is rebuilt while the
 		// camera or gallery is open.
 		exerciseConfig = getContext().getSharedPreferences("exerciseConfig", getContext().MODE_PRIVATE);
 		answerEdit = exerciseConfig.edit();
  		rightView= (LinearLayout) getActivity().findViewById(R.id.right_view);
		rightBtn= (Button) getActivity().findViewById(R.id.right_btn);
		// Hides the activity's top-right button and removes its listener, so this screen submits
		// only through submitBtn.
		rightView.setOnClickListener(null);
		rightView.setVisibility(View.GONE);
		
		popview = LayoutInflater.from(getActivity()).inflate(R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) popview.findViewById(R.id.ll_popup);
		
		root_view = view.findViewById(R.id.root_view);
		pop = new PopupWindow(getActivity());
		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The background drawable lets the focusable, outside-touchable popup be dismissed by a
		// touch outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popview);
 		gridView = (GridView) view.findViewById(R.id.gridview);
		// A transparent selector stops the grid from drawing a highlight on the touched cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyPostGridAdapter(getActivity(), urls,this);
 		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();   
 		contextText = (EditText) view.findViewById(R.id.postedContentEt);
 		// The draft is restored first, and initData later replaces it with the server's content
 		// when that content is non-empty.
 		String contentInfos = exerciseConfig.getString("content", "");
		if(StringTool.isNotNull(contentInfos)){
			contextText.setText(contentInfos);
 		}
 		
 		submitBtn= (TextView) view.findViewById(R.id.post_btn);
		titleText= (TextView) view.findViewById(R.id.postedTitleEt);
		submitBtn.setOnClickListener(this);
		setListener();
	}
	 
	public void  titlebuttonclick(View v){
		// Only the left_view id is handled, and it finishes the host activity.
		if(v.getId()==R.id.left_view){
			getActivity().finish();
		}
	}
	
	
	/**
	 * 查询答案
	 */
	public void getData() {
		// The dialog returned here is kept so that handleFirst can close it.
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());// token
		
		params.put("subjectCode", bean.subjectCode);// 课程编号

		params.put("studyWeek",bean.studyWeek); // 学周

		params.put("week", bean.weekDay);// 星期

		params.put("node", bean.node); // 节

		// Request code 1 sends the reply to case 1 of the handler.
		NetParam net = new NetParam(getActivity(), "/exercise/queryExerciseAnswer", params, handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(net);
	}
	
	
	/**
	 * 进行异步提交操作，将结果返回到handler里
	 */
	public void postData() {
		UiTool.showProgress(getActivity(), mProgressDialog);
		CommonTool.showLog("delePicStr ---- "+delePicStr);
 		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("token", GlobalParams.getUserPassword());// token
		mapParams.put("subjectCode", bean.subjectCode);// 课程编号
		mapParams.put("studyWeek",bean.studyWeek); // 学周
		mapParams.put("week", bean.weekDay);// 星期
		mapParams.put("node", bean.node); // 节
		// The title below joins name, week, weekday and node with dashes: "Math", 3, 2, 1 gives
		// "Math-3-2-1".
		mapParams.put("subjectName",bean.subjectName);
		/**填空答案时标题为课程名称-学周-星期-节**/
		mapParams.put("publishTitle", bean.subjectName+"-"+bean.studyWeek+"-"+bean.weekDay+"-"+bean.node);// 标题
		contentInfo = contextText.getText()+"";
		mapParams.put("publishContent", contentInfo);// 内容
		
		
 		// removedPicture is sent only when the submit click collected at least one server picture
 		// id.
 		if (StringTool.isNotNull(delePicStr)) {
			mapParams.put("removedPicture", delePicStr);
 		}
		/**图片Id**/
		if(answerBean!=null&&StringTool.isNotNull(answerBean.publishPicture)){
			// The stored comma-separated picture ids are sent back as they came, or an empty
			// string when there is no answer or no pictures.
			mapParams.put("publishPicture", answerBean.publishPicture);
		}else{
			mapParams.put("publishPicture", "");
		}
		// Every file in filenames is uploaded as a multipart field named "picture", and request
		// code 2 routes the reply.
		NetParam params = new NetParam(getActivity(),
				"/exercise/teacherExerciseAnswer", mapParams,this.filenames, handler, 2,"picture");
		NetConnect connect = new NetConnect();
		connect.addNet(params);
	}
	 
 
	
	/** 网络请求操作 */
	public BaseHandler handler = new BaseHandler(activity) {
		@Override
		public void handleMsg(int rescode, String result) {
			// Request codes come from getData (1) and postData (2).
			switch (rescode) {
			case 1:
			{   
				// Parses the JSON reply into an ExerciseAnswer, which initData then copies into
				// the views.
				answerBean = (ExerciseAnswer) JsonTool.paraseObject(result, new TypeToken<ExerciseAnswer>() {}.getType());
				initData();
			}
				break;
			case 2:
				try {
					JSONObject object = new JSONObject(result);
					// Only a true isSuccess closes the screen; a parse failure is printed and the
					// screen stays open.
					if(object.getBoolean("isSuccess")){
						UiTool.showToast(getActivity(), "\u63d0\u4ea4\u89e3\u7b54\u6210\u529f");
						getActivity().finish();
					}else{
						UiTool.showToast(getActivity(), "\u63d0\u4ea4\u89e3\u7b54\u5931\u8d25");
					}
 				} catch (Exception e) {
 					e.printStackTrace();
				}
				break;
 			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Clears the submit flag and closes the progress dialog for every reply.
			isSubmit = false;
			UiTool.closeProgress(mProgressDialog);
		}

	};
	
	
	/**
	 * A publishPicture of "a1,b2" sets oldSize to 2 and adds two entries whose URIs embed each id
	 * in the JSON params of the download URL.
	 */
	private void initData() {
		if(answerBean!=null){
			if(StringTool.isNotNull(answerBean.publishContent)){
				contextText.setText(answerBean.publishContent);
			}
			/**加载已提交的图片**/
			if(StringTool.isNotNull(answerBean.publishPicture)){
				String[] pics = answerBean.publishPicture.split(",");
				if(pics!=null){
					oldSize = pics.length;
					for (int i = 0; i < pics.length; i++) {
						if(StringTool.isNotNull(pics[i])){
							MyPic myPic = new MyPic();
							// The token and picture id are written as a JSON object into the query
							// value; deletePic later cuts the id back out of this string.
							String picUrl = Constant.HTTP_URL+"/exercise/downAttach?params="+"{\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\""+pics[i]+"\"}";
							CommonTool.showLog("picUrl ------- pictureId="+pics[i]);
							myPic.uri = Uri.parse(picUrl);
							// The thumbnail URI asks for the same id with "LS" put in front of it.
							myPic.thumbnailUri = Uri.parse(Constant.HTTP_URL+"/exercise/downAttach?params="+"{\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\""+"LS"+pics[i]+"\"}");
							// bmp stays null on these entries, and deletePic uses that to treat
							// them as server pictures.
							urls.add(myPic);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
 	}
	/**按钮添加点击事件等**/
	 private void setListener() {
		 
		 	popview.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
			popview.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
			popview.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//若是点击的为最后一个则进行添加照片的操作
					if( position == urls.size() ) {
						// The limit counts only new local files, not pictures already on the
						// server.
						if(filenames.size()<6){
							if(activity!=null){
								
								// Non-empty text is committed before the camera or gallery opens,
								// so initView can restore it if the view is rebuilt.
								String contents = contextText.getText()+"";
								if(StringTool.isNotNull(contents)){
									answerEdit.putString("content", contents);
									answerEdit.commit();
								}
								
								ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.activity_translate_in));
								pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
							}
						}else{
							UiTool.showToast(activity, "\u4e00\u6b21\u6700\u591a\u4e0a\u4f206\u5f20\u56fe\u7247");
						}
					} else {
						//查看图片
						if(urls.get(position).uri != null){
 							//点击查看图片
							Intent intent = new Intent(getActivity(), ShowImageActivity.class);
							intent.putExtra("url", urls.get(position).uri.toString());
							startActivity(intent);
						}
					}
				}
			});
			 
		}
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.item_popupwindows_camera) {
				// CommonTool.photo runs only once camera and storage permissions are granted,
				// using request code 101; its returned name is later used by setData.
				PermissonUtils.checkPermission(getActivity(), new String[]{
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 101, new PermissonUtils.permissionInterface() {
					@Override
					public void success() {
						fileName = CommonTool.photo(ExerciseAnswerFragment.this);
					}
				});
				// The popup is dismissed straight away, whatever the permission result.
				pop.dismiss();
				ll_popup.clearAnimation();
			} else if (v.getId() == R.id.item_popupwindows_Photo) {
					CommonTool.showLog("urls.size1 ------------ "+urls.size());
 					//调用系统相册
					Intent intent = new Intent(Intent.ACTION_PICK,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
					CommonTool.showLog("requestCode ----------------- "+IMAGE_CODE);
					// Started on the host activity, so the result reaches the activity's
					// onActivityResult rather than this fragment's.
					getActivity().startActivityForResult(intent, IMAGE_CODE);
					pop.dismiss();
					ll_popup.clearAnimation();
			} else if ( v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
				pop.dismiss();
				ll_popup.clearAnimation();
			} else if (v.getId() == R.id.post_btn) {
				/**拼接删除图片字符串**/
				delePicStr = "";
				// Each id gets a leading comma: ["x", "y"] gives ",x,y", and the substring below
				// trims it to "x,y".
				for (int i = 0; i < delFileNameList.size(); i++) {
					delePicStr += ","+delFileNameList.get(i);
				}
				if(StringTool.isNotNull(delePicStr)){
					delePicStr = delePicStr.substring(1, delePicStr.length());
				}
				CommonTool.showLog("delePicStr ------------ "+delePicStr);
				
				// The text is read here so the submitted content matches what is on screen at the
				// moment of the click.
				contentInfo = contextText.getText()+"";
				
				
				
				if(!StringTool.isNotNull(delePicStr)){ 
					/**删除图片为空**/
					if(!StringTool.isNotNull(contentInfo)){
						/**删除图片和笔记为空 需要判断以前是否有值**/
						if(answerBean!=null&&!StringTool.isNotNull(answerBean.publishContent)){
							answerBean.pictureNum.equals(urls.size()+"");
						}
					}else{
 						/**提交笔记不为空**/
						if(answerBean!=null&&contentInfo.equals(answerBean.publishContent)){
							answerBean.pictureNum.equals(urls.size()+"");
						}
					}
				}
				
				// Submission runs whatever the comparisons above find.
				postData();
 			}
		}
		
		@Override
		public void onDestroy() {
			// Recycles the bitmaps of local pictures, then empties the list the adapter reads.
			super.onDestroy();
 			/**释放掉Bitmap占用的内存**/
			 for (int i = 0; i < urls.size(); i++) {
				MyPic pic = urls.get(i);
				if(pic.bmp!=null&&!pic.bmp.isRecycled()){
					pic.bmp.recycle();
				}
			}
			urls.clear();
		}
		
		
		@Override
		public void deletePic(int position) {
			// Server pictures have a null bmp, and local ones have a bitmap.
			MyPic pic = urls.get(position);
			if(pic.bmp==null){/**服务器返回的图片**/
				/**从图片地址中截取图片Id，加入要删除的列表**/
				String picUrl = pic.uri.toString();
				Map<String ,String> maps = new HashMap<>();
				// For a URI ending in "pictureId":"abc"}, the last ':' sits before the opening
				// quote; skipping two characters gives abc"}, and dropping the last two gives abc.
				String FileName = picUrl.substring(picUrl.lastIndexOf(":")+2);
				String picId = FileName.substring(0, FileName.length()-2);
				maps.put("delFileName", picId);
				// The id is sent as removedPicture at the next submit.
				delFileNameList.add(picId);
				 // One fewer server picture keeps position minus oldSize pointing at the right
				 // local file.
				 oldSize--;
			}else{
				// The local file index is the grid position minus oldSize: with oldSize 2,
				// position 3 removes filenames[1].
				pic.bmp.recycle();
				/**删除文件**/
				filenames.remove(position-oldSize);
			}
			// Removed from urls last, so position still refers to the picture that was tapped.
			urls.remove(position);
			adapter.notifyDataSetChanged();
  		}


    /**
     * Takes the result of the camera or gallery request, adds a preview bitmap to urls and the
     * file to filenames, then refreshes the grid.
     */
    public void   setData(Activity activity,int requestCode,Intent data){
		switch (requestCode) {
		case TAKE_PICTURE:
			// The path rebuilds where CommonTool.photo wrote the photo, from the kept fileName.
			File fs = new File(Environment.getExternalStorageDirectory()+"/temp/"+fileName);
			try {
				String filePath = null;
				//添加拍摄的照片到相册
				Uri selectedImage = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver()
						, fs.getAbsolutePath(), null, null));
				// insertImage adds the photo to the media store and returns a content URI, and the
				// DATA column of that URI gives a file path.
				String[] proj = { MediaStore.Images.Media.DATA };
				//获得用户选择的图片的索引值
				Cursor cursor = activity.managedQuery(selectedImage, proj, null, null, null);
				if(cursor!=null){
					//将光标移至开头
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					//最后根据索引值获取图片路径
					cursor.moveToFirst();
					filePath = cursor.getString(column_index);
				}else{
					// Without a cursor, the path part of the URI is used as the file path.
					filePath = selectedImage.getPath();
				}
				try {
					// The file is scaled down to a preview bitmap before it is shown in the grid.
					Bitmap bmp = CommonTool.revitionImageSize(filePath);
					MyPic pic = new MyPic();
					pic.bmp = bmp;
					urls.add(pic);
					CommonTool.showLog("urls.siz2e ------------ "+urls.size());
				} catch (IOException e) {
					e.printStackTrace();
				}  
			
				// The file at this path is what postData uploads.
				tempFile = new File(filePath);
				filenames.add(tempFile);
				
 			} catch (Exception e) {
 				e.printStackTrace();
			}
			break;
		/**进入相册选择图片*/
		case IMAGE_CODE:
			// A cancelled pick returns no intent, and nothing is added.
			if( data == null)
				break;
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.managedQuery(data.getData(), proj, null, null, null);
			String picPath = null;
			if(cursor!=null){
				// A missing DATA column or an empty cursor leaves picPath null, and nothing is
				// added.
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index >= 0 && cursor.moveToFirst()) {
					picPath = cursor.getString(column_index);
				}
			}else{
				picPath =uri.getPath();
			}
			if (picPath == null)
				break;
			try {
				// A failed load is printed, but the file is still queued below.
				Bitmap bmp = UiTool.loadBitmap(picPath);
				MyPic pic = new MyPic();
				pic.bmp = bmp;
			    urls.add(pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CommonTool.showLog("urls.size ------------ "+urls.size());
			tempFile = new File(picPath);
			filenames.add(tempFile);
			break;

		default:
			break;
		}
		
		
		// The adapter can be null if setData is called before initView has run.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
 		
	}
	

}
