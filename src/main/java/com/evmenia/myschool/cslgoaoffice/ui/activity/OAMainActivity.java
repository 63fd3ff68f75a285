/*
 * Entry point to the OA module: onCreate never sets a layout and only forwards elsewhere. With a
 * stored token it opens the OA mobile home page in WebViewActivity, with the token as a query
 * parameter. Without one it looks up a login screen class by key and opens that. The tile menu
 * wired in initView and onClick leads to the notice, document, meeting, download, to-do and
 * to-read screens. onDestroy deletes the WebView cache databases and directories, using the
 * recursive deleteFile for directories.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;

import java.io.File;

public class OAMainActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout notifyLay,documentLay,meetLay,downloadLay,todoLay,toreadLay;
	 //缓存文件夹
	private String APP_CACAHE_DIRNAME = "/webcache";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The token is the value of GlobalParams.getUserPassword(); when StringTool.isNotNull
		// rejects it, the login branch runs.
		if(StringTool.isNotNull(GlobalParams.getUserPassword())){
			try {
				Intent intent=new Intent(OAMainActivity.this,WebViewActivity.class);
				String url="http://oa.campus.example/mobile3/index.html?token="+GlobalParams.getUserPassword();
				intent.putExtra("url", url);
				  startActivity(intent);
				  // Finishing after starting the next screen keeps this activity out of the back
				  // stack.
				  finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Class uikey_pwd_login=UiTool.getUiClass(this, "uikey_pwd_login");
			// When no class is found for that key, the method returns without finishing, so this
			// activity stays open with no content view set.
			if(uikey_pwd_login==null){
				return;
			}
			Intent intent=new Intent(OAMainActivity.this,uikey_pwd_login);
			startActivity(intent);
			finish();
		}
	}

	public void initView() {
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("OA首页");
		notifyLay=(RelativeLayout)findViewById(R.id.notify_lay);
		notifyLay.setOnClickListener(this);
		documentLay=(RelativeLayout)findViewById(R.id.document_lay);
		documentLay.setOnClickListener(this);
		meetLay=(RelativeLayout)findViewById(R.id.meet_lay);
		meetLay.setOnClickListener(this);
		downloadLay=(RelativeLayout)findViewById(R.id.download_lay);
		downloadLay.setOnClickListener(this);
		todoLay=(RelativeLayout)findViewById(R.id.todo_lay);
		todoLay.setOnClickListener(this);
		toreadLay=(RelativeLayout)findViewById(R.id.toread_lay);
		toreadLay.setOnClickListener(this);
	}
	
    @Override
    public void leftbuttonclick(View view){
    	int id=view.getId();
        if(id==R.id.common_back_btn){
          finish();
        }
    }

	@Override
	public void onClick(View v) {
		// Tile ids are compared in turn and each maps to one screen; any other id does nothing.
		if(R.id.notify_lay==v.getId()){
			Intent intent=new Intent(OAMainActivity.this,NotificationActivity.class);
			startActivity(intent);
		}else if(R.id.document_lay==v.getId()){
			Intent intent=new Intent(OAMainActivity.this,DocumentActivity.class);
			startActivity(intent);
		}else if(R.id.meet_lay==v.getId()){
			Intent intent=new Intent(OAMainActivity.this,MeetingActivity.class);
			startActivity(intent);
		}else if(R.id.download_lay==v.getId()){
			Intent intent=new Intent(OAMainActivity.this,DownloadActivity.class);
			startActivity(intent);
		}else if(R.id.todo_lay==v.getId()){
			Intent intent=new Intent(OAMainActivity.this,ToDoActivity.class);
			startActivity(intent);
		}else if(R.id.toread_lay==v.getId()){
			Intent intent=new Intent(OAMainActivity.this,ToReadActivity.class);
			startActivity(intent);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs whenever this activity is destroyed, which includes the destruction that follows
		// the finish() calls in onCreate.
		clearWebViewCache();
	}
	
	/**
	 * 清理WebView缓存
	 */
	public void clearWebViewCache(){
		//清理Webview缓存数据库
		try {
			// deleteDatabase returns false for a database that does not exist, so no existence
			// check is needed; the catch handles other failures.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
		CommonTool.showLog("appCacheDir path="+appCacheDir.getAbsolutePath());
		
		// This second directory lives under getCacheDir(), not getFilesDir().
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCache");
		CommonTool.showLog("webviewCacheDir path="+webviewCacheDir.getAbsolutePath());
		
		//删除webview 缓存目录
		if(webviewCacheDir.exists()){
			deleteFile(webviewCacheDir);
		}
		//删除webview 缓存 缓存目录
		if(appCacheDir.exists()){
			deleteFile(appCacheDir);
		}
	}
	
	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {

		CommonTool.showLog("delete file path=" + file.getAbsolutePath());

		// This overload takes a File and is separate from Context.deleteFile(String), which
		// removes a private file by name.
		if (file.exists() == false) {
			CommonTool.showLog("delete file no exists " + file.getAbsolutePath());
			return;
		} else {
			if (file.isFile()) {
				file.delete();
				return;
			}
			if (file.isDirectory()) {
				// Children are deleted first because File.delete only removes an empty directory.
				// Nested folders recurse the same way before their own final delete.
				File[] childFile = file.listFiles();
				for (int i = 0; i < childFile.length; i++) {
					deleteFile(childFile[i]);
				}
			}
			// Removes the directory itself once its children are gone.
			file.delete();
		}
	}

}
