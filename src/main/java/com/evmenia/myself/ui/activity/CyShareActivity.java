/*
 * Share screen for the app's download link. onCreate binds the views and listeners, installs the
 * response handler, and then requests share data from "/appuserloginapi/share". The reply replaces
 * the default link, text and image URL. A non-empty image URL starts a background download, and
 * the resulting Bitmap comes back through handlertow to the ImageView. Each button passes the
 * current link, text and image, or a bundled QR drawable when no image URL is set, to UmengShare
 * for QQ, WeChat or WeChat Moments, or copies the link to the clipboard.
 */
package com.evmenia.myself.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.share.UmengShare;
import com.evmenia.myself.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享
 */
public class CyShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView shareImg;
	private TextView shareText;
	private TextView qqShareBtn;
	private TextView wechatShareBtn;
	private TextView wefriendShareBtn;
	private TextView urlShareBtn;
	private UmengShare umshare;
	/**
	 * These defaults are used until the server reply arrives; an empty shareImage means the
	 * bundled drawable is shared.
	 */
	private String shareContent="点击下载"+Constant.SHARE_TITLE+"App";
	private String shareUrl=Constant.HTTP_URL+"/appapi/downloadpage";
	private String shareImage="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cy_share);
		initView();
		// Must run before getShareData, because the request captures the handler field when it is
		// built.
		setHandler();
		getShareData();
	}

	private void initView() {
		// An explicit shareContent extra replaces the default text.
		String shareContentFrom = getIntent().getStringExtra("shareContent");
		if(StringTool.isNotNull(shareContentFrom)){
			shareContent=shareContentFrom;
		}
		((TextView)findViewById(R.id.head_title)).setText("分享");

		shareImg=(ImageView) findViewById(R.id.share_img);
		shareText=(TextView) findViewById(R.id.share_text);
		qqShareBtn=(TextView) findViewById(R.id.qq_share_btn);
		wechatShareBtn=(TextView) findViewById(R.id.wechat_share_btn);
		wefriendShareBtn=(TextView) findViewById(R.id.wefriend_share_btn);
		urlShareBtn=(TextView) findViewById(R.id.url_share_btn);
		// A new UmengShare is created on every call, including the call from onResume.
		umshare=new UmengShare(this);

		qqShareBtn.setOnClickListener(this);
		wechatShareBtn.setOnClickListener(this);
		wefriendShareBtn.setOnClickListener(this);
		urlShareBtn.setOnClickListener(this);
	}

	//获取分享内容
	private void getShareData() {
		showProgress();
		Map<String, String> pMap=new HashMap<String, String>();
		// The final 1 is the message code the handler checks to recognise this reply.
		NetParam np=new NetParam(CyShareActivity.this, "/appuserloginapi/share", pMap,handler, 1);
		NetConnect nc=new NetConnect();
		nc.addNet(np);
	}

	public void setHandler(){
		handler=new BaseHandler(this){
			@Override
			public void handleMsg(int what, String respose) {
				super.handleMsg(what, respose);
				if (what ==1){
					CommonTool.showLog("detail ----- " + respose);
					try {
						JSONObject json=new JSONObject(respose);
						if (what==1)
						{
							// getString throws on a missing key, so fields read before it keep
							// their new values and the later ones keep their old values.
							shareUrl=json.getString("Url");
							shareContent=json.getString("word");
							shareImage=json.getString("picture");
							if(StringTool.isNotNull(shareImage)) {
								// The download runs off the main thread, and the result is posted
								// to handlertow so the ImageView is updated on the thread that
								// owns that handler.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message msg = new Message();
										msg.obj = getBitmapFromNet(shareImage);
										msg.what = 0;
										handlertow.sendMessage(msg);
									}
								}).start();
							}
							// The text is shown as soon as the JSON is parsed, before the image
							// arrives.
							shareText.setText(shareContent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Closes the progress indicator opened in getShareData.
				closeProgress();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-running initView rebinds the views and listeners; if the Intent carries shareContent,
		// it overwrites any server text already received, though shareText is left as shown.
		initView();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.qq_share_btn){
			// Only QQ sharing first checks storage permissions (request code 102); the share runs
			// in the success callback.
			PermissonUtils.checkPermission(this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102, new PermissonUtils.permissionInterface() {
				@Override
				public void success() {
					if(StringTool.isNotNull(shareImage)){
						umshare.setShareContentWithoutBoard(shareImage, "分享", SHARE_MEDIA.QQ,shareContent,shareUrl);
					}else {
						umshare.setShareContentWithoutBoard(R.drawable.fenxiang_erweima, "分享", SHARE_MEDIA.QQ,shareContent,shareUrl);
					}

				}
			});

		}else if(v.getId()==R.id.wechat_share_btn){
			if(StringTool.isNotNull(shareImage)){
				umshare.setShareContentWithoutBoard(shareImage, "分享", SHARE_MEDIA.WEIXIN,shareContent,shareUrl);
			}else {
				umshare.setShareContentWithoutBoard(R.drawable.fenxiang_erweima, "分享", SHARE_MEDIA.WEIXIN,shareContent,shareUrl);
			}


		}else if(v.getId()==R.id.wefriend_share_btn){
			if(StringTool.isNotNull(shareImage)){
				umshare.setShareContentWithoutBoard(shareImage, "分享", SHARE_MEDIA.WEIXIN_CIRCLE,shareContent,shareUrl);
			}else {
				umshare.setShareContentWithoutBoard(R.drawable.fenxiang_erweima, "分享", SHARE_MEDIA.WEIXIN_CIRCLE,shareContent,shareUrl);
			}

		}else if(v.getId()==R.id.url_share_btn){
			//获取剪贴板管理器：
			android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// 创建普通字符型ClipData
			ClipData mClipData = ClipData.newPlainText("Label", shareUrl);
			// 将ClipData内容放到系统剪贴板里。
			cm.setPrimaryClip(mClipData);
			UiTool.showToast(this, "复制成功！");
		}
	}

	private Handler handlertow = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// obj is null when the download failed, and setImageBitmap(null) leaves the
					// view without an image.
					Bitmap bm = (Bitmap) msg.obj;
					shareImg.setImageBitmap(bm);//为imageview设置
					break;
				default:
					break;
			}
		}

	};

	/**
	 * 根据url从网络上获取图片
	 */
	private Bitmap getBitmapFromNet(String url) {
		// Returns null on a non-200 status, on any exception, or when the stream cannot be
		// decoded; connect and read time out after 10 s and 5 s, and the connection is always
		// disconnected in finally.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			bitmap = BitmapFactory.decodeStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so Umeng can finish handling the share screens
		// it opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}
}
