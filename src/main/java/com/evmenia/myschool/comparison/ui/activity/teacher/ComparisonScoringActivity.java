/*
 * Lets a teacher score one dormitory room within a comparison round: it loads the rating scale,
 * the two label sets and any earlier check of the room, then submits the chosen score, labels,
 * remark and photos. onCreate builds the views, wires the listeners and the response handler, then
 * requests the round data. The handler's what code 2 fills the lists and calls initDate, and code
 * 3 handles the submit reply. Pictures live in urls, with server pictures (uri set, bmp null)
 * first and local ones (bmp set) after, while filenames holds only the local files and imgIds only
 * the server ids, so these lists must change together.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

import android.Manifest;
import android.app.ActionBar;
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
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.coursetable.ui.adapter.MyPostGridAdapter;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.LineBreakLayout;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.IdInfo;
import com.evmenia.myschool.comparison.entity.WgInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**老师-评比-宿舍评分
 * @category {@link BaseActivity}
 */
public class ComparisonScoringActivity extends BaseActivity implements OnClickListener,MyPostGridAdapter.DeletePicImp {
	private int maxTextSize = 18;
    private int minTextSize = 15;
	private View view,root_view;//PopuWindow选择图片的看图
	private PopupWindow pop;
	private Button btn_submit;
	private LinearLayout ll_popup;
	/**
	 * TAKE_PICTURE is the request code the camera branch of onActivityResult handles; IMAGE_CODE
	 * is passed to startActivityForResult for the gallery pick.
	 */
	private static final int TAKE_PICTURE = 1,IMAGE_CODE = 2;
	/**
	 * Name returned by CommonTool.photo; onActivityResult looks for this name under the external
	 * storage temp folder.
	 */
	private String fileName;
    private GridView gridView;
    private RatingBar ratingbar;
	
	/**
	 * pbId, roomId and roomNameStr come from the launching Intent; wgIdListStr and wsIdListStr are
	 * comma-joined ids built on submit; pbCheck and remark hold values of the earlier check;
	 * pfIdStr is the id of the scale entry matching the current rating.
	 */
	private String pbId,roomId,roomNameStr,wgIdListStr,wsIdListStr,pbCheck,pfIdStr,remark,roomName;
	private LineBreakLayout dialog_lineBreakLayout_ws,dialog_lineBreakLayout_wg;
	private TextView dialog_comparison_pbtext;
	private TextView dialog_comparison_title;
	private TextView btn_dialog_cancel;
	private EditText text_comparison_note;
	/**
	 * Server image ids of the earlier check, turned into urls entries by initDate.
	 */
	private List<String> roomImg = new ArrayList<String>();
	/**
	 * wgList and wsList are the two label sets and pbList the rating scale; the what 2 response
	 * replaces each with a freshly parsed list.
	 */
	List<WgInfo> wgList  = new ArrayList<WgInfo>();
	List<WgInfo> pbList  = new ArrayList<WgInfo>();
	List<WgInfo> wsList  = new ArrayList<WgInfo>();
	/**
	 * Label texts shown in the two LineBreakLayouts, in the same order as wgList and wsList.
	 */
	List<String> wgListStr  = new ArrayList<String>();
	List<String> wsListStr  = new ArrayList<String>();
	/**
	 * Ids marked in the earlier check and their label texts, which initDate shows as already
	 * selected.
	 */
	List<IdInfo> wgCheckListId  = new ArrayList<IdInfo>();
	List<IdInfo> wsCheckListId  = new ArrayList<IdInfo>();
	List<String> wgCheckListStr  = new ArrayList<String>();
	List<String> wsCheckListStr  = new ArrayList<String>();
	/**
	 * Server ids of the pictures still kept; deletePic removes entries and submit sends the rest
	 * as JSON.
	 */
	List<String> imgIds = new ArrayList<String>();	

	private MyPostGridAdapter adapter;
	private File tempFile;
	/**
	 * Local files picked or captured, in the same order as the bitmap entries at the end of urls.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private ArrayList<String> delFileNameList = new ArrayList<String>();
	/**
	 * Number of server pictures at the head of urls; deletePic subtracts it to turn a urls
	 * position into a filenames index.
	 */
	private int oldSize = 0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_comparison_scoring);
		TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("宿舍评分");
		initView();
		setListener();
		setHandler();
		getPingbiWithins();
	}

	private void initView() {
		// The Intent must carry these extras: pbId and roomId go into every request, and submit is
		// refused while pbId is empty.
		pbId = getIntent().getStringExtra("pbId");
		roomId = getIntent().getStringExtra("roomId");
		roomNameStr = getIntent().getStringExtra("roomNameStr");
		ratingbar = (RatingBar)findViewById(R.id.ratingbar);
		dialog_comparison_pbtext = (TextView) findViewById(R.id.dialog_comparison_pbtext);
		dialog_comparison_title = (TextView) findViewById(R.id.dialog_comparison_title);
		dialog_lineBreakLayout_ws = (LineBreakLayout)findViewById(R.id.dialog_lineBreakLayout_ws);
		dialog_lineBreakLayout_wg = (LineBreakLayout)findViewById(R.id.dialog_lineBreakLayout_wg);
		text_comparison_note = (EditText) findViewById(R.id.text_comparison_note);
		root_view = findViewById(R.id.ly_myinfo_changeaddress);
		// Popup menu with camera, gallery and cancel entries; setListener gives them their click
		// listeners.
		view = (View) LayoutInflater.from(ComparisonScoringActivity.this).inflate(R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop = new PopupWindow(ComparisonScoringActivity.this);
		pop.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
		pop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that setOutsideTouchable can dismiss the popup on
		// touches outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		gridView = (CommonGridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter shares the urls list, so changes to urls show after notifyDataSetChanged;
		// the cell at position urls.size() is the add cell.
		adapter = new MyPostGridAdapter(this, urls, this) ;
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// onCreate calls setListener after initView, and setListener installs another item
		// listener on this same grid, so that one handles the clicks.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == urls.size()) {
					if(filenames.size()<=6){
						UiTool.hideKeyboard(ComparisonScoringActivity.this);
						 ll_popup.startAnimation(AnimationUtils.loadAnimation(ComparisonScoringActivity.this,R.anim.activity_translate_in));
						 pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
					}else{
						UiTool.showToast(ComparisonScoringActivity.this, "一次最多上传6张图片");
					}
				} else {
					if(urls.get(arg2).uri!=null){
						Intent intent = new Intent(ComparisonScoringActivity.this,ShowImageActivity.class);
						intent.putExtra("url", (urls.get(arg2).uri).toString());
						startActivity(intent);
					}
				}
			}
		});			
	}
	
	/**
	 * Runs only from the what 2 response, after the lists are filled: it restores the earlier
	 * selections, remark and score, sets up the rating bar and rebuilds urls from roomImg.
	 */
	private void initDate(){
		if(StringTool.isNotNull(remark)){
			text_comparison_note.setText(remark);
		}
		if(StringTool.isNotNull(roomNameStr)){
			dialog_comparison_title.setText(roomNameStr);
		}
		// The last argument is the list of texts to show as selected, taken from the earlier
		// check.
		dialog_lineBreakLayout_ws.setLables(wsListStr, false, true, true, wsCheckListStr);
		dialog_lineBreakLayout_wg.setLables(wgListStr, false, true, true, wgCheckListStr);
		// The submit button gets its listener only here, so submitting works only once the round
		// data has loaded.
		btn_submit = (Button) findViewById(com.evmenia.common.R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// One star per scale entry in whole steps; e.g. five entries give five stars, and a rating
		// of 3 selects the entry whose sort parses to 3.0.
		ratingbar.setNumStars(pbList.size());
		ratingbar.setStepSize(1);
		ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser) {
				for(int i=0;i<pbList.size();i++){
					// sort is a string compared as a float with the rating; the last matching
					// entry wins, and if none matches pfIdStr keeps its previous value.
					if(rating == Float.parseFloat(pbList.get(i).sort)){
						dialog_comparison_pbtext.setText(pbList.get(i).detail);
						pfIdStr = pbList.get(i).id;
					}
				}
			}
		});
		// pbCheck is parsed as an int for the stars, so it must be a whole number such as "4"; the
		// loop then sets the detail text and pfIdStr the same way the listener does.
		if(StringTool.isNotNull(pbCheck)){
			ratingbar.setRating(Integer.parseInt(pbCheck));
			for(int i=0;i<pbList.size();i++){
				if(Float.parseFloat(pbCheck) == Float.parseFloat(pbList.get(i).sort)){
					dialog_comparison_pbtext.setText(pbList.get(i).detail);
					pfIdStr = pbList.get(i).id;
				}
			}
		}
		// urls and imgIds are rebuilt from scratch; each non-empty roomImg id gives a picture with
		// no bitmap. E.g. ids ["12","","15"] give two pictures and oldSize 2.
		urls.clear();
		imgIds.clear();
		if(roomImg.size()>0){
			oldSize = 0;
			for (int i = 0; i < roomImg.size(); i++) {
				if(StringTool.isNotNull(roomImg.get(i))){
					MyPic pic = new MyPic();
					// The id follows "?imgId=", which deletePic relies on to recover it.
					String picUrl = UriConfig.GET_PICTURE+"?imgId="+roomImg.get(i);
					CommonTool.showLog("picUrl ------- "+picUrl);
					pic.uri = Uri.parse(picUrl);
					pic.thumbnailUri = Uri.parse(picUrl);
					urls.add(pic);
					imgIds.add(roomImg.get(i));
					oldSize++;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Routes the three popup entries to onClick.
	 */
	private void setListener() {
	    	  view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		      view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		      view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CommonTool.showLog("arg2 -- "+arg2);
				CommonTool.showLog("urls.size() -- "+urls.size());
				// Position urls.size() is the add cell after the last picture; it opens the popup
				// unless the limit check fails, while any other cell opens the image viewer if it
				// has a uri.
				if (arg2 == urls.size()) {
					if(adapter.getCount()<=6){
						UiTool.hideKeyboard(ComparisonScoringActivity.this);
						 ll_popup.startAnimation(AnimationUtils.loadAnimation(ComparisonScoringActivity.this,R.anim.activity_translate_in));
						 pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
					}else{
						UiTool.showToast(ComparisonScoringActivity.this, "最多上传6张图片！");
					}
				} else {
					if(urls.get(arg2).uri!=null){
						Intent intent = new Intent(ComparisonScoringActivity.this,ShowImageActivity.class);
						intent.putExtra("url", (urls.get(arg2).uri).toString());
						startActivity(intent);
					}
				}
			}
		});
	}
    
	@Override
	public void onClick(View v) {
		// Compared by reference because btn_submit is only assigned in initDate; the other
		// branches compare view ids.
		if(v==btn_submit){
			// The toast asks for a score, but the check is on pbId from the Intent.
			if(StringTool.isNotNull(pbId)){
				List<String> selectedLablesWs = dialog_lineBreakLayout_ws.getSelectedLables();
				List<String> selectedLablesWg = dialog_lineBreakLayout_wg.getSelectedLables();
				wgIdListStr = "";
				wsIdListStr = "";
				CommonTool.showLog("selectedLablesWs --- "+selectedLablesWs.size());
				CommonTool.showLog("selectedLablesWs --- "+selectedLablesWg.size());
				// Maps each selected label text back to its id by matching detail and joins the
				// ids with commas: e.g. selected "A" and "B" with ids 7 and 9 give "7,9". A text
				// shared by several entries adds each of their ids.
				for(int j=0;j<selectedLablesWg.size();j++){
					for(int i=0;i<wgList.size();i++){
						if(selectedLablesWg.get(j).equals(wgList.get(i).detail)){
							if(StringTool.isNotNull(wgIdListStr)){
								wgIdListStr += ","+wgList.get(i).id;
							}else{
								wgIdListStr = wgList.get(i).id;
							}
						}
					}
				}
				for(int j=0;j<selectedLablesWs.size();j++){
					for(int i=0;i<wsList.size();i++){
						if(selectedLablesWs.get(j).equals(wsList.get(i).detail)){
							if(StringTool.isNotNull(wsIdListStr)){
								CommonTool.showLog("wsIdListStr mot null --- "+wsIdListStr);
								wsIdListStr += ","+wsList.get(i).id;
							}else{
								wsIdListStr = wsList.get(i).id;
							}
						}
					}
				}
				CommonTool.showLog("wsIdListStr --- "+wsIdListStr);
				getRoomCheck();
			}else{
				UiTool.showToast(ComparisonScoringActivity.this, "请为该宿舍进行评分");
			}
		}else if(v.getId()==R.id.item_popupwindows_camera){
			 // Capture starts only once the permissions are granted, in success, which stores the
			 // returned file name for onActivityResult; the popup closes right away either way.
			 PermissonUtils.checkPermission(ComparisonScoringActivity.this,
	                    new String[]{Manifest.permission.CAMERA,
	                            Manifest.permission.READ_EXTERNAL_STORAGE,
	                            Manifest.permission.WRITE_EXTERNAL_STORAGE
	                    },
	                    101, new PermissonUtils.permissionInterface() {
	                        @Override
	                        public void success() {
	                    		fileName = CommonTool.photo(ComparisonScoringActivity.this);
	                        }
	                    });
			pop.dismiss();
			ll_popup.clearAnimation();
		}else if(v.getId()==R.id.item_popupwindows_Photo){
			// ACTION_PICK on the external images content URI lets the user choose one gallery
			// image, returned under IMAGE_CODE.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		}else if(v.getId()==R.id.parent||v.getId()==R.id.item_popupwindows_cancel){
			pop.dismiss();
			ll_popup.clearAnimation();
		}
	}
	
	/**
	 * 宿舍检查
	 */
	public void getRoomCheck(){
		// Sends the score with what code 3; the files in filenames are uploaded under the field
		// name "picture". wgId is always sent, even when empty, while the other optional fields
		// are sent only when non-empty.
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());	
		params.put("pbId", pbId);
		params.put("roomId", roomId);
		params.put("wgId", wgIdListStr);	
		// Duplicate ws ids are dropped through a HashSet before sending as wxId; the order follows
		// the set's iteration rather than the selection, e.g. "5,3,5" becomes two ids.
		if(StringTool.isNotNull(wsIdListStr)){
			String [] wsArr = wsIdListStr.split(",");
			List<String> wsList = new ArrayList<String>();//定义一个临时集合将string数组中的元素添加进去
			for(int i=0;i<wsArr.length;i++){
				wsList.add(wsArr[i]);
			}
			HashSet<String> set=new HashSet<String>(wsList);
			Iterator<String> iterator=set.iterator();
			wsIdListStr="";        
			while(iterator.hasNext()) 
			{
			  String ss = iterator.next();
			  	if(StringTool.isNotNull(wsIdListStr)){
			  		wsIdListStr += ","+ss;
			  	}else{
			  		wsIdListStr = ss;
			  	}
			}
			 params.put("wxId", wsIdListStr);	
		}
		if(StringTool.isNotNull(pfIdStr)){
			params.put("pfId", pfIdStr);	
		}
		// remark is overwritten with the field text; concatenating "" turns the Editable into a
		// String.
		remark = text_comparison_note.getText()+"";
		if(StringTool.isNotNull(remark)){
			params.put("remark", remark);	
		}	
		if(imgIds.size()>0){
			// Server pictures removed in deletePic are already gone from imgIds, so only the kept
			// ids are sent.
			params.put("imgIds", JsonTool.toJSON(imgIds));
		}
		NetParam netParam = new NetParam(ComparisonScoringActivity.this,
				UriConfig.ROOM_CHECK, params, handler, 3, 5, filenames,"picture");
		netConnect.addNet(netParam);	
	}
	
	/**
	 * 扣分标签和评分标准
	 */
	public void getPingbiWithins(){
		// Loads the labels, scale and earlier check for this room; the reply arrives as what code
		// 2.
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());	
		params.put("pbId", pbId);
		params.put("roomId", roomId);
		NetParam netParam = new NetParam(ComparisonScoringActivity.this,
				UriConfig.PINGBI_WITHINS, params, handler, 2, 5);
		netConnect.addNet(netParam);	
	}
	
	public void setHandler(){
		handler = new BaseHandler(ComparisonScoringActivity.this){

			@Override
			public void handleFirst() {
				// Closes the progress dialog opened by either request.
				closeProgress();
			}

			@Override
			public void handleMsg(int what, String result) {
				switch (what) {
				case 2:
					try {
						// Keys wg, pb, ws and result are required; a missing one throws, the catch
						// only logs it, and initDate is skipped, leaving the screen unfilled.
						JSONObject object = new JSONObject(result);
						JSONArray wgList = object.getJSONArray("wg");
						JSONArray pbList = object.getJSONArray("pb");
						JSONArray wsList = object.getJSONArray("ws");
						ComparisonScoringActivity.this.wgList.clear();
						ComparisonScoringActivity.this.pbList.clear();
						ComparisonScoringActivity.this.wsList.clear();
						ComparisonScoringActivity.this.wgListStr.clear();
						ComparisonScoringActivity.this.wsListStr.clear();
						// The clear calls above empty the old list objects, then these lines point
						// the fields at the newly parsed lists.
						ComparisonScoringActivity.this.wgList = gson.fromJson(wgList.toString(), new TypeToken<ArrayList<WgInfo>>() {}.getType());
						ComparisonScoringActivity.this.pbList = gson.fromJson(pbList.toString(), new TypeToken<ArrayList<WgInfo>>() {}.getType());
						ComparisonScoringActivity.this.wsList = gson.fromJson(wsList.toString(), new TypeToken<ArrayList<WgInfo>>() {}.getType());
						for(int i=0;i<ComparisonScoringActivity.this.wgList.size();i++){
							ComparisonScoringActivity.this.wgListStr.add(ComparisonScoringActivity.this.wgList.get(i).detail);
						}
						for(int i=0;i<ComparisonScoringActivity.this.wsList.size();i++){
							ComparisonScoringActivity.this.wsListStr.add(ComparisonScoringActivity.this.wsList.get(i).detail);
						}
						// result is itself JSON text holding the earlier check: wgresmap and
						// wsresmap are required, while roomImg, pb and remarks are read only when
						// found.
						String netResult = object.getString("result");
						JSONObject obj = new JSONObject(netResult);
						JSONArray wgliArr = obj.getJSONArray("wgresmap");
						// These contains tests search the raw text of result, not its keys, so a
						// match inside another key or value also counts.
						if(netResult.contains("roomImg")){
							JSONArray pictureArr = obj.getJSONArray("roomImg");
							roomImg = gson.fromJson(pictureArr.toString(), new TypeToken<ArrayList<String>>() {}.getType());
						}
						JSONArray wsliArr = obj.getJSONArray("wsresmap");
						if(netResult.contains("pb")){
							pbCheck = obj.getString("pb");
						}
						if(netResult.contains("remarks")){
							remark = obj.getString("remarks");
						}
						ComparisonScoringActivity.this.wgCheckListId.clear();
						ComparisonScoringActivity.this.wsCheckListId.clear();
						ComparisonScoringActivity.this.wgCheckListStr.clear();
						ComparisonScoringActivity.this.wsCheckListStr.clear();
						wgCheckListId = gson.fromJson(wgliArr.toString(), new TypeToken<ArrayList<IdInfo>>() {}.getType());
						wsCheckListId = gson.fromJson(wsliArr.toString(), new TypeToken<ArrayList<IdInfo>>() {}.getType());
						// The earlier ids are turned into label texts by matching against the
						// freshly parsed lists, because the LineBreakLayouts select by text.
						for(int i=0;i<wgCheckListId.size();i++){
							for(int j=0;j<ComparisonScoringActivity.this.wgList.size();j++){
								if(wgCheckListId.get(i).id.equals(ComparisonScoringActivity.this.wgList.get(j).id)){
									wgCheckListStr.add(ComparisonScoringActivity.this.wgList.get(j).detail);
								}
							}
						}
						for(int i=0;i<wsCheckListId.size();i++){
							for(int j=0;j<ComparisonScoringActivity.this.wsList.size();j++){
								if(wsCheckListId.get(i).id.equals(ComparisonScoringActivity.this.wsList.get(j).id)){
									wsCheckListStr.add(ComparisonScoringActivity.this.wsList.get(j).detail);
								}
							}
						}
						initDate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Submit reply: isSuccess 1 returns RESULT_OK to the caller and closes the screen;
				// the message is shown whenever the reply parses.
				case 3:
					try {
						JSONObject jsonObject = new JSONObject(result);
						String message = jsonObject.optString("message");
                        int isSuccess = jsonObject.optInt("isSuccess");
                        if(isSuccess==1){
                        	ComparisonScoringActivity.this.setResult(RESULT_OK);
                        	ComparisonScoringActivity.this.finish();
                        }
                        UiTool.showToast(ComparisonScoringActivity.this, message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void handNullMsg(int arg1) {
				super.handNullMsg(arg1);
			}

			@Override
			public void handleError() {
				super.handleError();
			}
		};
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Both branches append the picture to urls as a bitmap and its file to filenames; the grid
		// is refreshed in onResume, which runs after onActivityResult.
		switch (requestCode) {
		case TAKE_PICTURE:// 拍照
			if (resultCode == RESULT_OK) {
				// The captured file is inserted into MediaStore, then the DATA column of the new
				// entry gives its path; when the query returns no cursor, the uri path is used
				// instead.
				File temp = new File(Environment.getExternalStorageDirectory()+ "/temp/" + fileName);
				//相机返回的数据
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(ComparisonScoringActivity.this.getContentResolver(), temp.getAbsolutePath(), null, null));
					Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},
							null, null, null);
					String picPath = null;
					if(cursor != null) {
						int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						picPath = cursor.getString(index);
					}else {
						picPath = uri.getPath();
					}
					try {
						Bitmap selectBitmap = CommonTool.revitionImageSize(picPath);
						MyPic myPic = new MyPic();
						myPic.bmp = selectBitmap;
						urls.add(myPic);
					} catch (IOException e) {
						e.printStackTrace();
					}
					tempFile = new File(picPath);
					filenames.add(tempFile);	
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
			break;
		case IMAGE_CODE:// 图库选择回调
			if (resultCode == RESULT_OK && null != data) {
					Uri uri = data.getData();
					String picPath = null;
					String[] pojo = {MediaStore.Images.Media.DATA};
					// When the cursor lacks the column or is empty, picPath stays null and nothing
					// is added.
					Cursor cursor = managedQuery(data.getData(), pojo, null, null,null);
					if(cursor != null) {
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (index >= 0 && cursor.moveToFirst()) {
							picPath = cursor.getString(index);
						}
					}else {
						picPath = uri.getPath();
					}
					if (picPath != null) {
						try {
							Bitmap selectBitmap = UiTool.loadBitmap(picPath);
							MyPic myPic = new MyPic();
							myPic.bmp = selectBitmap;
							urls.add(myPic);
						} catch (Exception e) {
							e.printStackTrace();
						}
						tempFile = new File(picPath);
						filenames.add(tempFile);	
					}
			}
			break;
		}		
	}
	
	@Override
	public void finish() {
		// super.finish comes first; then every bitmap not yet recycled is recycled and urls
		// emptied, skipping server pictures, which have no bitmap.
		super.finish();
        for (int i=0;i<urls.size();i++){
            MyPic pic = urls.get(i);
             if (pic.bmp != null && !pic.bmp.isRecycled()){
                 pic.bmp.recycle();
             }
        }
		urls.clear();
	}
	@Override
	public void deletePic(int position) {
		// A picture without a bitmap is a server one: its id is the text after "?imgId=", e.g.
		// "...?imgId=15" gives "15", and every equal entry leaves imgIds.
		MyPic myPic = urls.get(position);
		if(myPic.bmp==null){
			String picPath = myPic.uri.toString();
			String delFileIds = picPath.substring(picPath.indexOf("?imgId=")+7,picPath.length());//删除的图片id
            CommonTool.showLog("imgIds -- "+imgIds.size());
			Iterator<String> iterator=imgIds.iterator();
			while(iterator.hasNext()) 
			{
			  String ss = iterator.next();
			  if(StringTool.isNotNull(ss)&&StringTool.isNotNull(delFileIds)){
					if(ss.equals(delFileIds)){
						iterator.remove();
					}
				}
			}
			CommonTool.showLog("imgIds1 -- "+imgIds.size());
			Map<String,String> map = new HashMap<String, String>();
			// delFileName is the uri text after the last colon and the character following it,
			// minus the last two characters; it is kept in delFileNameList.
			String path = picPath.substring(picPath.lastIndexOf(":")+2);	
			String delFileName = path.substring(0, path.length()-2);
			map.put("delFileName", delFileName);
			delFileNameList.add(delFileName);
			// One fewer server picture at the head of urls, keeping the position shift for later
			// local deletions correct.
			oldSize--;
		}else{
			// A local picture: with two server pictures, position 3 removes filenames index 1,
			// since local files follow the server pictures in urls.
			myPic.bmp.recycle();
			filenames.remove(position-oldSize);
		}
		urls.remove(position);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the grid so pictures added in onActivityResult appear, then reports the page
		// start to Umeng analytics.
		adapter.notifyDataSetChanged();
		//友盟
		MobclickAgent.onPageStart("ComparisonBuildingListActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Ends the Umeng page timing opened in onResume under the same page name.
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("ComparisonBuildingListActivity");
		MobclickAgent.onPause(this);
	}
}
