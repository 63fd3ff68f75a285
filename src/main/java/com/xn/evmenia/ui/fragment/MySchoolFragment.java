/*
 * Builds a school home screen inside a fragment. The screen has a banner carousel, an embedded web
 * page, a grid of up to ten function cells and a column of message cards. On creation it first
 * draws the cached home-data string from shared preferences. It then asks the server for fresh
 * data, and every response comes back to one BaseHandler under a request code from 1 to 6. Each
 * parser saves its raw text back to preferences and redraws its own section. The menu and banner
 * parsers start the next request only when called with true. Clicks on cells, banners and cards
 * turn an entry's androidParam JSON into an intent through getForwardIntent.
 */
package com.xn.evmenia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommoalityMenuInfo;
import com.evmenia.common.entity.ShowMessageInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.ImageCycleView;
import com.evmenia.common.view.ImageCycleView.ImageCycleViewListener;
import com.evmenia.common.x5webutils.X5WebView;
import com.evmenia.myself.ui.activity.WaterProjectPhoneBindActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.analytics.MobclickAgent;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.login.PhoneVerificationActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.school.MessageCollectActivity;
import com.xn.evmenia.ui.adapter.ImgTextGridViewAdapter;
import com.xn.evmenia.ui.adapter.MainGridViewAdapter;
import com.xn.evmenia.ui.view.MyGridView;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *类说明：学校服务
 */
@SuppressLint("ValidFragment")
public class MySchoolFragment extends BaseFragment implements OnClickListener {
	/**
	 * Created in setHandler; every request built here passes this reference together with its
	 * request code, so it must exist before the first request.
	 */
	public BaseHandler handler;
	private MainGridViewAdapter mGridViewAdapter;
	private  ImgTextGridViewAdapter imgTextGridViewAdapter;
	/**
	 * Replaced on each menu parse; the grid shows a filtered copy of it, not this list itself.
	 */
	private List<CommoalityMenuInfo> commoalityMenuInfoList = new ArrayList<CommoalityMenuInfo>();
	/**
	 * Holds the carousel entries after every entry of type H5 has been moved out into
	 * commoalityMenuInfo.
	 */
	private List<CommoalityMenuInfo> bannerAndH5MenuList = new ArrayList<CommoalityMenuInfo>();
	
	//定义存储消息的list
	private List<ShowMessageInfo> signList = new ArrayList<ShowMessageInfo>();
	private List<ShowMessageInfo> yktList = new ArrayList<ShowMessageInfo>();
	private List<ShowMessageInfo> sunList = new ArrayList<ShowMessageInfo>();
	private List<ShowMessageInfo> assnList = new ArrayList<ShowMessageInfo>();
	private List<ShowMessageInfo> bNoticeList = new ArrayList<ShowMessageInfo>();
	private List<ShowMessageInfo> dormList = new ArrayList<ShowMessageInfo>();
	private List<ShowMessageInfo> dormSignList = new ArrayList<ShowMessageInfo>();
	/**
	 * Concatenation of the seven category lists above, rebuilt on every message parse; the ignore
	 * flows remove entries from it and redraw the cards from it.
	 */
	private List<ShowMessageInfo> messageList = new ArrayList<ShowMessageInfo>();

	//存放用来显示的消息
	ShowMessageInfo messageInfo;
	// 轮播图
	private ImageCycleView mAdView ;

	private GridView mGridView;
	private ProgressDialog mProgressDialog;
	View rootView;
	/**
	 * myschool_onclick opens the H5 entry's androidParam link; layout_myschool_message holds one
	 * card view per entry of messageList.
	 */
	private LinearLayout myschool_onclick,layout_myschool_message;

	private RelativeLayout relayout_webview,mRlSchoolTitle;
	/**
	 * Shows the page at the H5 entry's iconUrl, inside relayout_webview, which is hidden when
	 * there is no H5 entry.
	 */
	private X5WebView webview_myschool_advertising;
	private TextView mTvSchoolName;
	private ImageView mIvMessage;
	
	MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView= inflater.inflate(R.layout.fragment_myschool_main, null);
		// Images that are missing, loading or failed get fixed drawables, and loaded images are
		// cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showStubImage(R.drawable.icon_stub)
	            .showImageForEmptyUri(R.drawable.icon_empty)
	            .showImageOnFail(R.drawable.icon_error)
	            .cacheInMemory(true)
	            .cacheOnDisc(true)
	            .build();
 
	    // LIFO ordering loads the most recently requested image first, worker threads run below
	    // normal priority, and disk cache files are named by the MD5 hash of their URL.
	    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
	            .defaultDisplayImageOptions(options)
	            .threadPriority(Thread.NORM_PRIORITY - 2)
	            .denyCacheImageMultipleSizesInMemory()
	            .discCacheFileNameGenerator(new Md5FileNameGenerator())
	            .tasksProcessingOrder(QueueProcessingType.LIFO)
	            .build();
 
	    // The global loader is set up here because the carousel listener's displayImage goes
	    // through ImageLoader.getInstance().
	    ImageLoader.getInstance().init(configuration);
		// Views must be found before setListener attaches clicks, and setHandler must run before
		// initDate, because NetParam captures the handler field when the request is built.
		initView(rootView);
		setListener();
		setHandler();
		// 初始化数据
		initDate();
		return rootView;
	}
	
	
	/**
	 * Request code 6, sent from onResume; the reply only switches the message icon between its two
	 * states.
	 */
	private void getMessageCount() {
		Map<String, String> params = new HashMap<>();
		params.put("token",SharedPreferencesConfig.getStringConfig(mActivity,"token"));
		NetParam param = new NetParam(mActivity, "/coursesignapi/countInform", params, handler, 6);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}

	/**
	 * @Description: 初始化控件
	 */
	public void initView(View v) {
		mAdView = (ImageCycleView) v.findViewById(R.id.ad_view);
		mGridView = (GridView) v.findViewById(R.id.main_myschool_gridview);
		myschool_onclick = (LinearLayout) v.findViewById(R.id.myschool_onclick);
		//message
		relayout_webview=(RelativeLayout) v.findViewById(R.id.relayout_webview);
		webview_myschool_advertising=(X5WebView) v.findViewById(R.id.webview_myschool_advertising);
		layout_myschool_message=(LinearLayout) v.findViewById(R.id.layout_myschool_message);
		mRlSchoolTitle = (RelativeLayout) v.findViewById(R.id.rl_school_title);
		mTvSchoolName = (TextView) v.findViewById(R.id.tv_school_name);
		mIvMessage = (ImageView) v.findViewById(R.id.iv_message);
		// For one specific package name the title bar is made visible and given a fixed school
		// name; any other package leaves the layout default.
		switch (getActivity().getPackageName()) {
			case "com.dalraria.evmenia":
				mRlSchoolTitle.setVisibility(View.VISIBLE);
				mTvSchoolName.setText("示范校园");
				break;
		}

	}

	/**
	 * @Description: 初始化数据
	 */
	public void initDate() {
		// On first launch nothing is cached, so the parse below fails inside its own try block and
		// the sections stay empty until the network reply arrives.
		String str = SharedPreferencesConfig.getStringConfig(mActivity, "queryAppHomeData");
		queryAppHomeDataResult(str);
		// Request code 1; its reply overwrites the cache and redraws the same sections again.
		queryAppHomeData();
	}

	public void setListener() {
		mIvMessage.setOnClickListener(this);
		myschool_onclick.setOnClickListener(this);
	}

	// 添加监听器
	@Override
	public void onClick(View v) {
		// Does nothing until a banner parse has stored an H5 entry whose androidParam is
		// non-empty; without a saved token the user is sent to login instead.
		if(v.getId()==R.id.myschool_onclick){
			if(commoalityMenuInfo!=null&&StringTool.isNotNull(commoalityMenuInfo.androidParam)){
				if(StringTool.isNotNull(SharedPreferencesConfig.getStringConfig(getActivity(), "token"))){
					Intent intent=new Intent(getActivity(),X5WebViewActivity.class);
					intent.putExtra("title", commoalityMenuInfo.menuName);
					intent.putExtra("url", commoalityMenuInfo.androidParam);
					startActivity(intent);
				}else {
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
			}
		} else if(v.getId()==R.id.iv_message){
			startActivity(new Intent(getActivity(),MessageCollectActivity.class));
		}

	}


	/**
	 * Wide viewport together with overview mode lets the page zoom out to fit the view width, and
	 * JavaScript is switched on before the URL loads.
	 */
	private void initWebView(String url) {
		WebSettings webSettings = webview_myschool_advertising.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webview_myschool_advertising.loadUrl(url);
	}

	/**
	 * 创建消息布局的方法（不带图片）
	 */
	private View createView(final ShowMessageInfo showMessageInfo) {
		// Builds a card for a message without images; a fresh ViewHolder is filled for each card,
		// and nothing is reused between calls.
		View converview;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT );
		converview=View.inflate(getActivity(),R.layout.item_main_textmessage,null);
		ViewHolder viewHolder=new ViewHolder();

		viewHolder.layout_item_btn=(RelativeLayout) converview.findViewById(R.id.layout_item_btn);
		viewHolder.imgview_message_haedico=(SimpleDraweeView) converview.findViewById(R.id.imgview_message_haedico);
		viewHolder.imgview_message_ignore=(ImageView) converview.findViewById(R.id.imgview_message_ignore);
		viewHolder.text_message_title=(TextView) converview.findViewById(R.id.text_message_title);
		viewHolder.text_message_datetime=(TextView)converview.findViewById(R.id.text_message_datetime);
		viewHolder.text_message_context=(TextView) converview.findViewById(R.id.text_message_context);
		viewHolder.text_message_lasttext=(TextView) converview.findViewById(R.id.text_message_lasttext);

		// iconUrl goes straight into Uri.parse, so each message is expected to carry one.
		viewHolder.imgview_message_haedico.setImageURI(Uri.parse(showMessageInfo.iconUrl));

		viewHolder.text_message_title.setText(showMessageInfo.modelName);
		// operateTime 形如 yyyy-MM-ddTHH:mm:ss，显示为 MM-dd  HH:mm
		String displayTime = "";
		if (StringTool.isNotNull(showMessageInfo.operateTime)) {
			// Turns yyyy-MM-ddTHH:mm:ss into "MM-dd  HH:mm". A value with no T gives empty text. A
			// time part with fewer than three colon-separated fields keeps only "MM-dd  ", because
			// the clock part is added only when three fields are present.
			String[] split = showMessageInfo.operateTime.split("T");
			if (split != null && split.length >= 2) {
				String[] dayArray = split[0].split("-");
				CommonTool.showLog("dayArray.length == " + dayArray.length);
				if (dayArray != null && dayArray.length >= 3) {
					displayTime = dayArray[1] + "-" + dayArray[2] + "  ";
				}
				CommonTool.showLog("timeStr == " + displayTime);
				if (split[1] != null) {
					String[] timeSubArray = split[1].split(":");
					CommonTool.showLog("timeSubArray.length == " + timeSubArray.length);
					if (timeSubArray != null && timeSubArray.length >= 3) {
						displayTime += timeSubArray[0] + ":" + timeSubArray[1];
					}
				}
				CommonTool.showLog("timeStr == " + displayTime);
			}
		}


		viewHolder.text_message_datetime.setText(displayTime);
		viewHolder.text_message_context.setText(showMessageInfo.messageBody);

		//设置回调函数
		viewHolder.layout_item_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A message without androidParam only shows the "not open yet" toast.
				if( !StringTool.isNotNull(showMessageInfo.androidParam)) {
					UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
					return;
				}
				Intent intent=getForwardIntent(showMessageInfo.androidParam);
				if(intent!=null){
					// The same androidParam is also read as a flat map so that extra keys can be
					// passed on to the target screen.
					HashMap<String, String> hashMap = (HashMap<String, String>) JsonTool.paraseObject(showMessageInfo.androidParam, HashMap.class);
					intent.putExtra("title", showMessageInfo.modelName);
					// When both id and url are present, the default title set just above is
					// replaced by "通知详情", and url and noticeId are added to the intent.
					if (hashMap != null && hashMap.containsKey("id") && hashMap.containsKey("url")) {
						// 校园通知：标题改为通知详情，并传入通知id
						intent.putExtra("title", "通知详情");
						intent.putExtra("url",hashMap.get("url").toString());
						intent.putExtra("noticeId",hashMap.get("id").toString());
					}
					startActivity(intent);
				}else{
					UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
				}
			}
		});

		viewHolder.imgview_message_ignore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirmation goes through the shared customDialog; only its confirm button
				// removes the message.
				customDialog.initMianIgnoreDialog(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This card type removes the message and redraws at once, before the
						// ignore request (code 5) has answered; the redraw picks the layout per
						// entry, with or without images.
						messageList.remove(showMessageInfo);
						ignoreMessage(showMessageInfo);
						layout_myschool_message.removeAllViewsInLayout();
						for(int j=0;j<messageList.size();j++){
							if(messageList.get(j).imageUrlList!=null&&messageList.get(j).imageUrlList.length>0){
								layout_myschool_message.addView(createImgView(messageList.get(j)));
							}else{
								layout_myschool_message.addView(createView(messageList.get(j)));
							}
						}
						customDialog.dismiss();
					}
				});
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.setCancelable(true);
				customDialog.show();
			}
		});

		converview.setLayoutParams(layoutParams);
		return converview;
	}


	/**
	 * 创建消息布局的方法（将通知的图片显示）
	 */
	private View createImgView(final ShowMessageInfo showMessageInfo) {
		// Same card as createView, but with a grid of images, and operateTime is shown as
		// received, without reformatting.
		View converview;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT );
		converview= View.inflate(getActivity(),R.layout.item_main_textimgmessage,null);
		ViewHolder viewHolder=new ViewHolder();

		viewHolder.layout_item_btn=(RelativeLayout) converview.findViewById(R.id.layout_item_btn);
		viewHolder.imgview_message_haedico=(SimpleDraweeView) converview.findViewById(R.id.imgview_message_haedico);
		viewHolder.imgview_message_ignore=(ImageView) converview.findViewById(R.id.imgview_message_ignore);
		viewHolder.text_message_title=(TextView) converview.findViewById(R.id.text_message_title);
		viewHolder.text_message_datetime=(TextView)converview.findViewById(R.id.text_message_datetime);
		viewHolder.text_message_context=(TextView) converview.findViewById(R.id.text_message_context);
		viewHolder.item_textimg_gridview=(MyGridView) converview.findViewById(R.id.item_textimg_gridview);
		viewHolder.text_message_lasttext=(TextView) converview.findViewById(R.id.text_message_lasttext);

		viewHolder.imgview_message_haedico.setImageURI(Uri.parse(showMessageInfo.iconUrl));
		viewHolder.text_message_title.setText(showMessageInfo.modelName);
		viewHolder.text_message_datetime.setText(showMessageInfo.operateTime);
		viewHolder.text_message_context.setText(showMessageInfo.messageBody);

		// Callers pass only messages whose imageUrlList is non-null and non-empty, so this
		// wrapping always has at least one URL.
		List<String> stringList= Arrays.asList(showMessageInfo.imageUrlList);
		// Mode 2 is GridView.STRETCH_COLUMN_WIDTH, so the columns widen to fill the row.
		viewHolder.item_textimg_gridview.setStretchMode(2); //设置拉伸模式
		imgTextGridViewAdapter=new ImgTextGridViewAdapter(getActivity(),stringList);
		viewHolder.item_textimg_gridview.setAdapter(imgTextGridViewAdapter);



		//设置回调函数
		viewHolder.layout_item_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringTool.isNotNull(showMessageInfo.androidParam)) {
					UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
					return;
				}
				Intent intent=getForwardIntent(showMessageInfo.androidParam);
				Log.e("school",showMessageInfo.androidParam);
				if(intent!=null){
					HashMap<String, String> hashMap = (HashMap<String, String>) JsonTool.paraseObject(showMessageInfo.androidParam, HashMap.class);
					// The url key is copied into the intent only when the target activity named in
					// androidParam is the plain WebViewActivity.
					if(hashMap.get("activity").toString().equals("com.evmenia.common.ui.WebViewActivity")){
						intent.putExtra("url", hashMap.get("url").toString());
					}
					intent.putExtra("title", showMessageInfo.modelName);
					startActivity(intent);
				}else{
					UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
				}
			}
		});

		viewHolder.imgview_message_ignore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.initMianIgnoreDialog(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Unlike createView, the card stays in the list for now; the code 5
						// handler removes messageInfo and redraws only when the server reports
						// success.
						messageInfo=showMessageInfo;
						ignoreMessage(showMessageInfo);
						customDialog.dismiss();

					}
				});
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.setCancelable(true);
				customDialog.show();
			}
		});

		converview.setLayoutParams(layoutParams);
		return converview;
	}


	/**
	 * Handles carousel clicks and image loading. Clicks follow the same androidParam to intent
	 * path as the grid, and each one also sends an analytics event keyed by the menu name.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		@SuppressLint("NewApi")
		@Override
		public void onImageClick(CommoalityMenuInfo topBanner, int postion, View imageView) {
			if (StringTool.isNotNull(topBanner.androidParam)) {
				Intent intent = getForwardIntent(topBanner.androidParam);
				if (intent != null) {
					HashMap<String, String> hashMap = (HashMap<String, String>) JsonTool.paraseObject(topBanner.androidParam, HashMap.class);
					if (hashMap.get("activity").toString().equals("com.evmenia.common.ui.WebViewActivity")) {
						intent.putExtra("url", hashMap.get("url").toString());
					}
					intent.putExtra("title", topBanner.menuName);
					Map<String, String> map = new HashMap<String, String>();
					map.put(topBanner.menuName, topBanner.menuName);
					// The event map uses the banner's menuName as both key and value, so the
					// analytics backend can count clicks per banner.
					MobclickAgent.onEvent(getActivity(), "myschool_banner_click_event", map);
					CommonTool.showLog("myschool_banner_click_event ---- ");
					startActivity(intent);
				} else {
					UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
				}
			} else {
				UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// A null target view is skipped rather than handed to the loader.
			if (imageView == null) {
				return;
			}
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}
	};

	// 调用服务器接口
	public void queryAppHomeData() {

		// Only this request opens a progress dialog; handleFirst closes it when any reply arrives.
		mProgressDialog = UiTool.showProgress(mActivity, mProgressDialog);
		Map<String, String> params = new HashMap<>();
		params.put("token",
				SharedPreferencesConfig.getStringConfig(mActivity, "token"));
		// appversion is sent as an empty string by every request that includes it.
		params.put("appversion","");
		NetParam param = new NetParam(mActivity, "/commonalityapi/queryAppHomeData", params,
				handler, 1);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}

	// 功能列表
	public void queryCommoalityMenu() {
		Map<String, String> params = new HashMap<>();
		params.put("token",
				SharedPreferencesConfig.getStringConfig(mActivity, "token"));
		params.put("appversion","");
		NetParam param = new NetParam(mActivity, "/commonalityapi/queryCommoalityMenu", params,
				handler, 2);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}

	// 轮播图、H5页面 接口
	public void queryBannerAndH5Menu() {
		// Request code 3; unlike the other calls, it sends no token.
		Map<String, String> params = new HashMap<>();
		params.put("appversion","");
		NetParam param = new NetParam(mActivity, "/commonalityapi/queryBannerAndH5Menu", params,
				handler, 3);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}
	
	// 消息中心
	public void showMessageList() {
		Map<String, String> params = new HashMap<>();
		params.put("token",
				SharedPreferencesConfig.getStringConfig(mActivity, "token"));
		NetParam param = new NetParam(mActivity, "/commonalityapi/showMessageList", params,
				handler, 4);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}
	
	// 消息中心—消息中心列表忽略
	public void ignoreMessage(ShowMessageInfo showMessageInfo) {
		Map<String, String> params = new HashMap<>();
		params.put("token",
				SharedPreferencesConfig.getStringConfig(mActivity, "token"));
		// The server identifies the message to ignore by its modelCode together with its funcId.
		params.put("menuCode",showMessageInfo.modelCode);
		params.put("id",showMessageInfo.funcId);
		NetParam param = new NetParam(mActivity, "/commonalityapi/ignoreMessage", params,
				handler, 5);
		NetConnect net = new NetConnect();
		net.addNet(param);
	}

	public void setHandler() {
		// A single handler for every request; returnCode is the code given to NetParam, and detail
		// is the raw reply body.
		handler = new BaseHandler(mActivity) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				CommonTool.showLog("returnCode --- " + returnCode + detail);
				switch (returnCode) {
					case 1:
						CommonTool.showLog("大接口——结果detail --- " + detail);
						// The cache is written before parsing, so the next launch shows this reply
						// even if the parse below throws.
						SharedPreferencesConfig.saveStringConfig(context,
								"queryAppHomeData", detail);
						queryAppHomeDataResult(detail);
						break;
					case 2:
						CommonTool.showLog("应用列表——结果detail --- " + detail);
						try {
							SharedPreferencesConfig.saveStringConfig(context,
									"queryCommoalityMenu", detail);
							// Codes 2 and 3 expect a bare JSON array; a reply that is not an array
							// is printed and the cached text stays in preferences.
							JSONArray var = new JSONArray(detail);
							queryCommoalityMenuResult(var, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 3:
						CommonTool.showLog("轮播图、H5——结果 --- " + detail);
						try {
							SharedPreferencesConfig.saveStringConfig(context,
									"queryBannerAndH5Menu", detail);
							JSONArray var = new JSONArray(detail);
							queryBannerAndH5MenuResult(var, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 4:
						CommonTool.showLog("消息列表——结果detail --- " + detail);
						SharedPreferencesConfig.saveStringConfig(context,
								"showMessageList", detail);
						showMessageListResult(detail);
						break;
					case 5:
						CommonTool.showLog("消息列表忽略——结果detail --- " + detail);
						try {
							JSONObject jsonObject = new JSONObject(detail);
							int isSuccess = jsonObject.optInt("isSuccess");
							String message = jsonObject.optString("message");
							// isSuccess 1 removes messageInfo, the entry stored by an image card,
							// and redraws; any other value shows the server's message as a toast.
							if(isSuccess==1){
								messageList.remove(messageInfo);
								layout_myschool_message.removeAllViewsInLayout();
								for(int i=0;i<messageList.size();i++){
									if(messageList.get(i).imageUrlList!=null&&messageList.get(i).imageUrlList.length>0){
										layout_myschool_message.addView(createImgView(messageList.get(i)));
									}else{
										layout_myschool_message.addView(createView(messageList.get(i)));
									}
								}
							}else{
								UiTool.showToast(mActivity,message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 6:
						try {
							JSONArray jsonArray = new JSONArray(detail);
							// The count is read from the first object of the reply array; an empty
							// array throws and leaves the icon unchanged.
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							int count = jsonObject.optInt("count");
							changeMsgIcon(count);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Runs for any reply code, and it only closes the dialog when it is still showing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					UiTool.closeProgress(mProgressDialog);
				}

			}
		};
	}

	/**
	 * Any positive count shows the highlighted icon; zero or a negative value shows the normal
	 * one.
	 */
	private void changeMsgIcon(int count) {
		if (count > 0) {
			mIvMessage.setImageResource(R.drawable.icon_msg);
		} else {
			mIvMessage.setImageResource(R.drawable.icon_msg_normal);
		}
	}

	/**
	 * Splits the combined home reply into its three sections: MODULE_MENU feeds the grid,
	 * HOME_MENU feeds the carousel and web view, and MESSAGE_MENU feeds the cards.
	 */
	private void queryAppHomeDataResult(String detail) {
		try {
			JSONObject jasonObject = new JSONObject(detail);
			JSONArray queryCommoalityMenuStr = jasonObject
					.getJSONArray("MODULE_MENU");
			CommonTool.showLog("MODULE_MENU -- size " + queryCommoalityMenuStr.length());
			JSONArray bannerAndH5MenuList = jasonObject
					.getJSONArray("HOME_MENU");
			// The two arrays use getJSONArray, so a missing key throws and skips everything after
			// it; the message object is read with optJSONObject instead.
			JSONObject jsonObject = jasonObject.optJSONObject("MESSAGE_MENU");
			SharedPreferencesConfig.saveStringConfig(mActivity, "queryCommoalityMenu",
					queryCommoalityMenuStr.toString());
			SharedPreferencesConfig.saveStringConfig(mActivity, "queryBannerAndH5Menu",
					bannerAndH5MenuList.toString());
			// Passing false stops the parsers from sending the separate menu, banner and message
			// requests, since this reply already holds all three.
			queryCommoalityMenuResult(queryCommoalityMenuStr, false);
			queryBannerAndH5MenuResult(bannerAndH5MenuList, false);
			if(StringTool.isNotNull(jsonObject.toString())){
				SharedPreferencesConfig.saveStringConfig(mActivity,
						"showMessageList", jsonObject.toString());
				showMessageListResult(jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The H5 entry taken out of the banner list, read by the click on myschool_onclick; nothing
	 * clears it, so a value from an earlier parse stays when a later list has no H5 entry.
	 */
	CommoalityMenuInfo commoalityMenuInfo;
	private void queryCommoalityMenuResult(JSONArray var, boolean isLoadH5Banner) {

		Type listType = new TypeToken<List<CommoalityMenuInfo>>() {
		}.getType();

		// gson comes from the base class.
		commoalityMenuInfoList = gson.fromJson(var.toString(), listType);
		final List<CommoalityMenuInfo> list = new ArrayList<CommoalityMenuInfo>();
		for (int i = 0; i < commoalityMenuInfoList.size(); i++) {
			// Only entries with a non-empty parentTypeCode other than "0" are shown in the grid.
			if (StringTool.isNotNull(commoalityMenuInfoList.get(i).parentTypeCode)
					&& !commoalityMenuInfoList.get(i).parentTypeCode.equals("0")) {
				// At most nine entries are kept. For example, fifteen eligible entries give the
				// first nine plus the "更多" cell, ten cells in all.
				if (list.size() == 9) {
					break;
				} else {
					list.add(commoalityMenuInfoList.get(i));
				}
			}
		}
		// The synthetic last cell opens MenuListActivity through the same androidParam path as
		// server entries.
		CommoalityMenuInfo allFunctionInfo = new CommoalityMenuInfo();
		allFunctionInfo.androidParam = "{\"activity\":\"com.xn.evmenia.ui.activity.main.MenuListActivity\"}";
		allFunctionInfo.menuName = "更多";
		list.add(allFunctionInfo);
		mGridView.setStretchMode(2); //设置拉伸模式
		mGridViewAdapter = new MainGridViewAdapter(getActivity(), list);
		mGridView.setAdapter(mGridViewAdapter);

		// 加载接口
		if (isLoadH5Banner) {
			queryBannerAndH5Menu();
		}

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list is captured final, so a click resolves against the cells built by this
				// parse even after a later parse replaces the adapter.
				if (StringTool.isNotNull(list.get(position).menuName)) {
					CommoalityMenuInfo commoality = list.get(position);
					String androidParam = commoality.androidParam;
					if (!StringTool.isNotNull(androidParam)) {
						UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
						return;
					}

					Intent intent = null;
					intent = getForwardIntent(list.get(position).androidParam);
					if (intent == null) {
						UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
						return;
					}
					// The url extra placed by getForwardIntent decides the branch below.
					String url = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(url) && url.startsWith("alipays")) {
						// The stored isSuccessXN state can send the user to phone binding (2) or
						// to phone verification (3) first; both forward the original uri and stop
						// here.
						int codeStata = SharedPreferencesConfig.getIntConfig(getActivity(), "isSuccessXN");
						if (codeStata == 2) {
							Intent intent1 = new Intent(getActivity(), WaterProjectPhoneBindActivity.class);
							intent1.putExtra("uri", url);
							startActivity(intent1);
							return;
						}
						if (codeStata == 3) {
							Intent intent1 = new Intent(getActivity(), PhoneVerificationActivity.class);
							intent1.putExtra("isToAlipay", true);
							intent1.putExtra("uri", url);
							startActivity(intent1);
							return;
						}

						// When the URL contains "pn=", the stored bindingPhone is appended to the
						// end, so the URL is expected to end with that parameter.
						if(url.contains("pn=")){
							String bindPhone = SharedPreferencesConfig.getStringConfig(getActivity(), "bindingPhone");
							url = url + bindPhone;
						}
						Intent intent2 = null;
						try {
							// The URL is parsed as an intent URI. BROWSABLE is added and the
							// component and selector are cleared, so it resolves like a link;
							// parse errors or a missing handler are printed and ignored.
							intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							intent2.addCategory(Intent.CATEGORY_BROWSABLE);
							intent2.setComponent(null);
							intent2.setSelector(null);
							startActivity(intent2);
						} catch (URISyntaxException | ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return;
					} else if (list.get(position).androidParam.toString().contains("chaoxing") && !GlobalParams.isLogin() && getActivity().getPackageName().equals("com.xnzf.evmenia")) {
						intent = new Intent(getActivity(), X5WebViewActivity.class);
						intent.putExtra("type","1");
						intent.putExtra("url","https://sso.campus.example/cas/login?service=http://approve.campus.example/Approve/api/Login");
						startActivity(intent);
						return;
					} else {
						// The title is set here and again just after this branch; both writes
						// store the same menuName.
						Log.e("ssschool",list.get(position).androidParam+"=");
						intent.putExtra("title", list.get(position).menuName);
					}
					intent.putExtra("title", list.get(position).menuName);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Moves H5 entries out of the banner list into commoalityMenuInfo, shows or hides the web
	 * view, then hands the remaining entries to the carousel.
	 */
	private void queryBannerAndH5MenuResult(JSONArray var, boolean shouldRequest) {

		Type listType = new TypeToken<List<CommoalityMenuInfo>>() {
		}.getType();

		bannerAndH5MenuList = gson.fromJson(var.toString(), listType);

		// When several H5 entries exist, each overwrites the previous copy, so the last one is
		// kept.
		for(int a=0;a<bannerAndH5MenuList.size();a++){
			if("H5".equals(bannerAndH5MenuList.get(a).appMenuType)){
				commoalityMenuInfo=new CommoalityMenuInfo();
				commoalityMenuInfo.menuId=bannerAndH5MenuList.get(a).menuId;
				commoalityMenuInfo.parentTypeCode=bannerAndH5MenuList.get(a).parentTypeCode;
				commoalityMenuInfo.sn=bannerAndH5MenuList.get(a).sn;
				commoalityMenuInfo.status=bannerAndH5MenuList.get(a).status;
				commoalityMenuInfo.addCard=bannerAndH5MenuList.get(a).addCard;
				commoalityMenuInfo.addDate=bannerAndH5MenuList.get(a).addDate;
				commoalityMenuInfo.editCard=bannerAndH5MenuList.get(a).editCard;
				commoalityMenuInfo.editTime=bannerAndH5MenuList.get(a).editTime;
				commoalityMenuInfo.iosParam=bannerAndH5MenuList.get(a).iosParam;
				commoalityMenuInfo.androidParam=bannerAndH5MenuList.get(a).androidParam;
				commoalityMenuInfo.icon=bannerAndH5MenuList.get(a).icon;
				commoalityMenuInfo.modelCode=bannerAndH5MenuList.get(a).modelCode;
				commoalityMenuInfo.userCard=bannerAndH5MenuList.get(a).userCard;
				commoalityMenuInfo.userType=bannerAndH5MenuList.get(a).userType;
				commoalityMenuInfo.appMenuType=bannerAndH5MenuList.get(a).appMenuType;
				commoalityMenuInfo.typePname=bannerAndH5MenuList.get(a).typePname;
				commoalityMenuInfo.userMenuId=bannerAndH5MenuList.get(a).userMenuId;
				commoalityMenuInfo.iconUrl=bannerAndH5MenuList.get(a).iconUrl;
				commoalityMenuInfo.menuName=bannerAndH5MenuList.get(a).menuName;
				commoalityMenuInfo.menuDesc=bannerAndH5MenuList.get(a).menuDesc;
				commoalityMenuInfo.parentMenuId=bannerAndH5MenuList.get(a).parentMenuId;
				commoalityMenuInfo.versionRule=bannerAndH5MenuList.get(a).versionRule;
				// Post-decrement keeps the index correct: after removal the next entry shifts into
				// slot a, and the loop's increment returns to it.
				bannerAndH5MenuList.remove(a--);
			}
		}

		// The web view loads the H5 entry's iconUrl, not its androidParam; androidParam is opened
		// separately when myschool_onclick is tapped.
		if(commoalityMenuInfo!=null){
			relayout_webview.setVisibility(View.VISIBLE);
			initWebView(commoalityMenuInfo.iconUrl);
		}else{
			relayout_webview.setVisibility(View.GONE);
		}

		mAdView.setImageResources(bannerAndH5MenuList, mAdCycleViewListener);

		//加载接口
		if (shouldRequest) {
			showMessageList();
		}
	}

	/**
	 * Fills seven category lists from one JSON object and redraws every card. A key that is
	 * missing or empty keeps the list's earlier contents, because those lists are not cleared
	 * first.
	 */
	private void showMessageListResult(String detail) {
		try {
			// optString yields an empty string for a missing key, which the checks below treat as
			// "no update" for that category.
			String signListStr = new JSONObject(detail).optString("signList");   //考勤
			String yktListStr = new JSONObject(detail).optString("yktList");   //一卡通
			String sunListStr = new JSONObject(detail).optString("sunList");   //阳光
			String assnListStr = new JSONObject(detail).optString("assnList");   //社团
			String bNoticeListStr = new JSONObject(detail).optString("bNoticeList");   //通知
			String dormListStr = new JSONObject(detail).optString("dormList");   //寝室
			String dormSignStr = new JSONObject(detail).optString("dormSignList");   //寝室
			if(StringTool.isNotNull(signListStr)){
				JSONArray var = new JSONArray(signListStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				signList = gson.fromJson(var.toString(), listType);
			}
			if(StringTool.isNotNull(yktListStr)){
				JSONArray var = new JSONArray(yktListStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				yktList = gson.fromJson(var.toString(), listType);
			}
			if(StringTool.isNotNull(sunListStr)){
				JSONArray var = new JSONArray(sunListStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				sunList = gson.fromJson(var.toString(), listType);
			}
			if(StringTool.isNotNull(assnListStr)){
				JSONArray var = new JSONArray(assnListStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				assnList = gson.fromJson(var.toString(), listType);
			}
			if(StringTool.isNotNull(bNoticeListStr)){
				JSONArray var = new JSONArray(bNoticeListStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				bNoticeList = gson.fromJson(var.toString(), listType);
			}
			if(StringTool.isNotNull(dormListStr)){
				JSONArray var = new JSONArray(dormListStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				dormList = gson.fromJson(var.toString(), listType);
			}
			if(StringTool.isNotNull(dormSignStr)){
				JSONArray var = new JSONArray(dormSignStr);
				Type listType = new TypeToken<List<ShowMessageInfo>>() {
				}.getType();
				dormSignList = gson.fromJson(var.toString(), listType);
			}
			// Order of the cards is fixed: attendance, card, sunshine, clubs, notices, then the
			// two dormitory lists.
			messageList.clear();
			//添加考勤
			messageList.addAll(signList);
			//添加一卡通
			messageList.addAll(yktList);

			//添加阳光
			messageList.addAll(sunList);
			//添加社团
			messageList.addAll(assnList);
			//添加通知
			messageList.addAll(bNoticeList);
			//添加寝室
			messageList.addAll(dormList);
			messageList.addAll(dormSignList);
			layout_myschool_message.removeAllViewsInLayout();
			// Entries with at least one image URL get the image card layout, and all others get
			// the text card.
			for(int a=0;a<messageList.size();a++){
				if(messageList.get(a).imageUrlList!=null&&messageList.get(a).imageUrlList.length>0){
					layout_myschool_message.addView(createImgView(messageList.get(a)));
				}else{
					layout_myschool_message.addView(createView(messageList.get(a)));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The unread count is refreshed on every resume, so the icon reflects messages read on
		// other screens.
		getMessageCount();
		MobclickAgent.onPageStart("MySchoolFragment");
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MySchoolFragment");
	}

	/**
	 * 消息条目的控件
	 */
	private class ViewHolder {

		/**
		 * Holds the views found in one message card; createView and createImgView each fill a new
		 * holder, and item_textimg_gridview is set only for image cards.
		 */
		public RelativeLayout layout_item_btn;
		public SimpleDraweeView imgview_message_haedico;
		public ImageView imgview_message_ignore;
		public TextView text_message_title;
		public TextView text_message_datetime;
		public TextView text_message_context;
		public MyGridView item_textimg_gridview;
		public TextView text_message_lasttext;

	}


}
