/*
 * Shows the signed-in user's profile page: name, class, avatar with a blurred copy as the header
 * background, phone and WeChat binding state, app version and an unread-message icon, plus entries
 * to other screens and logout. Each onResume reloads stored preferences through initView, builds
 * the shared network handler in setHandler and then asks for the unread count, whose reply arrives
 * in that handler under id 6. Changing the avatar runs through the picker dialog (camera or
 * gallery), a system crop activity, onActivityResult and setCropImg, then an upload whose reply
 * (id 2) stores the new headerUrl and downloads it on a worker thread. Downloaded bitmaps reach
 * the views through handlertow, and bmp holds the latest avatar bitmap until onDestroy recycles
 * it.
 */
package com.xn.evmenia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.BaseFragment;
import com.evmenia.common.BitmapUtil;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PicUtil;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.UriUtil;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.BlurUtil;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myself.ui.activity.ChangePhoneBindActivity;
import com.evmenia.myself.ui.activity.ModifyPwdActivity;
import com.evmenia.myself.ui.activity.PhoneBindActivity;
import com.evmenia.myself.ui.activity.ShareActivity;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.MyFrientActivity;
import com.xn.evmenia.ui.activity.login.SetActivity;
import com.xn.evmenia.ui.activity.school.MessageCollectActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class NewMyUserFragment extends BaseFragment implements View.OnClickListener
{

	private View rootView;
	private TextView text_myuser_name;   // 学生姓名
	private TextView text_myuser_class;  // 班级名称
	private TextView text_weixin_bundle_state;
	private TextView text_phone_bundle_state;
	private TextView text_verdion_update_state;
	private LinearLayout weixin_bundle_lay;
	private LinearLayout phone_bundle_lay;
	private LinearLayout share_lay;
	private LinearLayout about_us_lay;
	private LinearLayout feedback_lay;
	private LinearLayout version_update_lay;
	private LinearLayout user_agreement_lay;
	private RelativeLayout icon_lay;
	private TextView unlogin_btn;  // 登出按钮
	private CustomDialog customDialog;
	private String isBindingPhone = "";   // 是否绑定手机号
	private String isBindingWechat = "";  // 是否绑定微信号
	private String bindingPhone = "";     // 已绑定手机号
	private LinearLayout mLlMySchedules;
	private LinearLayout mLlServiceCenter;
	private LinearLayout mLlMyClass;
	/**
	 * Read from preferences on each initView; when true the update tip is made visible.
	 */
	private boolean isupdate = false;

	private SimpleDraweeView userIcon;
	private Bitmap bmp;
	private ImageView mIvSet;
	private ImageView mIvMessage;

	private Button btn_open_camera;
	private Button btn_choose_img;
	private Button btn_cancel;

	private Dialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates here; every findViewById happens in initView on resume, so the view fields
		// stay null until the first onResume.
		rootView = inflater.inflate(R.layout.fragment_new_myuser_main,null);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onPageStart call in onResume under the same page name, so the analytics
		// library can time this page.
		MobclickAgent.onPageEnd("MyUserFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyUserFragment");
		// Order matters: setHandler must run before getMessageCount, because the request captures
		// the handler field when its NetParam is built; rerunning initView on every resume also
		// picks up binding changes made on other screens, since it rereads preferences.
		initView();
		setHandler();
		getMessageCount();
	}

	/**
	 * Rereads the stored profile values and binding flags, rebinds every view, starts the avatar
	 * load and wires listeners; it runs on each resume and again after a successful WeChat unbind,
	 * so customDialog and the picker dialog are recreated each time.
	 */
	private void initView() {
		mIvSet = rootView.findViewById(R.id.iv_set);
		mIvMessage = rootView.findViewById(R.id.iv_message);
		customDialog = new CustomDialog(getActivity());
		isBindingPhone = SharedPreferencesConfig.getStringConfig(mActivity, "isBindingPhone");
		isBindingWechat = SharedPreferencesConfig.getStringConfig(mActivity, "isBindingWechat");
		bindingPhone = SharedPreferencesConfig.getStringConfig(mActivity, "bindingPhone");
		isupdate = SharedPreferencesConfig.getBoolConfig(mActivity, "isupdate");
		CommonTool.showLog("isBindingPhone == "+isBindingPhone);
		CommonTool.showLog("isBindingWechat == "+isBindingWechat);
		CommonTool.showLog("bindingPhone == "+bindingPhone);
		icon_lay = rootView.findViewById(R.id.icon_lay);
		userIcon = rootView.findViewById(R.id.imgview_myuser_userpic);
		text_myuser_name = rootView.findViewById(R.id.text_myuser_name);
		text_myuser_name.setText(SharedPreferencesConfig.getStringConfig(mActivity, "zhName"));
		text_myuser_class = rootView.findViewById(R.id.text_myuser_class);
		text_myuser_class.setText(SharedPreferencesConfig.getStringConfig(mActivity, "gradeName"));
		verdion_update_tip = rootView.findViewById(R.id.verdion_update_tip);
		text_weixin_bundle_state = rootView.findViewById(R.id.text_weixin_bundle_state);
		text_phone_bundle_state = rootView.findViewById(R.id.text_phone_bundle_state);
		text_verdion_update_state = rootView.findViewById(R.id.text_verdion_update_state);
		headerUrl = SharedPreferencesConfig.getStringConfig(mActivity, "headerUrl");
		if (StringTool.isNotNull(headerUrl)){
			CommonTool.showLog("headerUrl ----- " + headerUrl);
			// With a stored avatar URL the download runs on a new thread because getBitmapFromNet
			// does blocking network I/O; the result, which is null when the fetch fails, goes to
			// handlertow as what 0.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = getBitmapFromNet(headerUrl);
					msg.what = 0;
					handlertow.sendMessage(msg);
				}
			}).start();
		}else {
			// Without a stored URL the bundled default icon serves as both the round avatar and
			// the blurred header background.
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.default_user_icon);
			userIcon.setImageBitmap(toRoundBitmap(bmp));
			setBackground(bmp);
		}

		// Only turns the tip on; nothing here sets it back to gone, so when the flag is false the
		// tip keeps the layout's initial visibility.
		if (isupdate){
			verdion_update_tip.setVisibility(View.VISIBLE);
		}
		// Both the flag and the number must be non-empty to count as bound; only 11-character
		// numbers are masked, keeping the first 3 and last 4, so "12345678901" shows as
		// "123****8901", while other lengths leave the label's previous text and only change its
		// color.
		if(StringTool.isNotNull(isBindingPhone) && StringTool.isNotNull(bindingPhone)){
			if(bindingPhone.length()==11){
				String phone = bindingPhone;
				phone = bindingPhone.substring(0, 3)+"****"+bindingPhone.substring(7, bindingPhone.length());
				text_phone_bundle_state.setText(phone);
			}	
			text_phone_bundle_state.setTextColor(getResources().getColor(R.color.statetextcolor));
		}else{
			text_phone_bundle_state.setText("未绑定");
			text_phone_bundle_state.setTextColor(getResources().getColor(R.color.maincolor));
		}
		// The WeChat flag counts as bound only when it equals "1"; any other value, including the
		// empty string written at logout or after unbinding, shows "未绑定".
		if(StringTool.isNotNull(isBindingWechat) && isBindingWechat.equals("1")){
			text_weixin_bundle_state.setText("已绑定");
			text_weixin_bundle_state.setTextColor(getResources().getColor(R.color.statetextcolor));
		}else{
			text_weixin_bundle_state.setText("未绑定");
			text_weixin_bundle_state.setTextColor(getResources().getColor(R.color.maincolor));
		}
		text_verdion_update_state.setText(getVersion());
		unlogin_btn = rootView.findViewById(R.id.unlogin_btn);
		weixin_bundle_lay = rootView.findViewById(R.id.weixin_bundle_lay);
		phone_bundle_lay = rootView.findViewById(R.id.phone_bundle_lay);
		about_us_lay = rootView.findViewById(R.id.about_us_lay);
		share_lay = rootView.findViewById(R.id.share_lay);
		feedback_lay = rootView.findViewById(R.id.feedback_lay);
		version_update_lay = rootView.findViewById(R.id.version_update_lay);
		user_agreement_lay = rootView.findViewById(R.id.user_agreement_lay);
		mLlMySchedules = rootView.findViewById(R.id.ll_my_schedules);
		// bmp is reset to the default icon here, so the header is first drawn blurred from the
		// default and then replaced when handlertow receives a downloaded avatar.
		bmp = BitmapFactory.decodeResource(getResources(),R.drawable.default_user_icon);
		if (StringTool.isNotNull(ContextUtil.getPackageName())){
			"com.rallelio.evmenia".equals(ContextUtil.getPackageName());
		}
		mLlServiceCenter = rootView.findViewById(R.id.ll_service_center);
		mLlMyClass = rootView.findViewById(R.id.ll_my_class);
		setBackground(bmp);
		initDialog();
		setListener();
	}

	/**
	 * Builds the bottom picker with camera, gallery and cancel buttons, all routed to this
	 * fragment's onClick; it is only shown by showDialog after a tap on the avatar.
	 */
	private void initDialog(){
		mDialog = new Dialog(mActivity, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_select_pic_dialog,null);
		btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
		btn_choose_img = (Button) view.findViewById(R.id.btn_choose_img);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_open_camera.setOnClickListener(this);
		btn_choose_img.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		mDialog.setContentView(view);
	}

	/**
	 * Requests the unread-notice count with the stored token; the reply comes back to handler as
	 * message id 6 and drives changeMsgIcon.
	 */
	private void getMessageCount(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SharedPreferencesConfig.getStringConfig(mActivity, "token"));
		NetParam netParam = new NetParam(mActivity,"/coursesignapi/countInform",map,handler,6);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * Blurs the given bitmap with radius 4 through BlurUtil and uses it as the header layout
	 * background; a null bitmap or a null mActivity skips the update.
	 */
	private void setBackground(Bitmap bmp) {
		if (bmp != null) {
			if (mActivity != null) {
				Bitmap map = BlurUtil.fastblur(mActivity, bmp,4);
				BitmapDrawable bd= new BitmapDrawable(map);
				icon_lay.setBackgroundDrawable(bd);
			}
		}
	}

	/**
	 * 显示选择头像的dialog
	 */
	private void showDialog() {
		// The window is shown first and then anchored to the bottom at full width with
		// wrap-content height; zeroing the decor view padding lets the content reach both screen
		// edges.
		mDialog.show();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		window.setAttributes(wl);
	}


	@Override
	public void onClick(View v) {
		// This check stands outside the else-if chain below, so after a schedule tap the remaining
		// comparisons still run but none matches its id.
		if(v.getId() == R.id.ll_my_schedules){
			startActivity(new Intent(getActivity(), CourseTableActivity.class));
		}

		if(v.getId() == R.id.modify_pwd_lay){
			// For one specific package name the password is not changed in the app; a dialog
			// explains how to reset it elsewhere, while every other package opens
			// ModifyPwdActivity.
			if (StringTool.isNotNull(ContextUtil.getPackageName())
					&& "com.xnzf.evmenia".equals(ContextUtil.getPackageName())){
				customDialog.initLoginErrorMessageDialog("若密码错误或忘记，请到电脑端“智慧校园”网找回密码，若“智慧校园”没有绑定手机无法找回密码，请携带学生证到五教楼5115找老师修改“智慧校园”密码和绑定手机。APP的密码和“智慧校园”是统一的，修改之后即可通过新密码登陆APP。\n" +
								"智慧校园网址：http://idc.campus.example", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}else {
				startActivity(new Intent(mActivity, ModifyPwdActivity.class));
			}
		} else if(v.getId() == R.id.weixin_bundle_lay){
			// When bound, a confirm dialog offers unbinding, sized to 80% of the display width and
			// 32% of its height, e.g. 864 by 614 pixels on a 1080 by 1920 display (614.4 truncated
			// by the int cast).
			if(StringTool.isNotNull(isBindingWechat) && isBindingWechat.equals("1")){
				customDialog=new CustomDialog(mActivity, R.style.state_dialog);
				customDialog.initUnbundDialog("解除绑定", "确定要解除账号与微信的关联吗？\n解除后将无法使用微信登陆此账号", "解除绑定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						unbundWXAction();
						customDialog.dismiss();						
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();						
					}
				});
				customDialog.setCanceledOnTouchOutside(true);
				Display display = mActivity.getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams wl = customDialog.getWindow().getAttributes();
				wl.width = (int) (display.getWidth()*0.8);
				wl.height = (int) (display.getHeight()*0.32);
				customDialog.getWindow().setAttributes(wl);
				customDialog.show();
			}else{
				// When not bound, a WeChat login request for the userinfo scope is sent through
				// the api object of the host activity, which must be a BaseActivity or the cast
				// fails.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				((BaseActivity) mActivity).api.sendReq(req);
			}
		} else if(v.getId() == R.id.phone_bundle_lay){
			// Uses the same bound test as the label in initView, so the screen opened matches what
			// the row displays.
			if (StringTool.isNotNull(isBindingPhone) && StringTool.isNotNull(bindingPhone)){
				startActivity(new Intent(mActivity,ChangePhoneBindActivity.class));
			}else {
				startActivity(new Intent(mActivity, PhoneBindActivity.class));
			}
		} else if(v.getId() == R.id.about_us_lay){
			Intent intent = new Intent(getActivity(),WebViewActivity.class);
			intent.putExtra("url",Constant.BASE_URL+"/open_static/loginWeb/AboutUs.html");
			intent.putExtra("title","关于我们");
			startActivity(intent);
		} else if (v.getId() == R.id.share_lay){
			startActivity(new Intent(mActivity,ShareActivity.class));
		} else if (v.getId() == R.id.feedback_lay){
			startActivity(new Intent(mActivity,FeedbacksActivity.class));
		} else if (v.getId() == R.id.version_update_lay){
			Intent intent = new Intent(getActivity(),WebViewActivity.class);
			intent.putExtra("url",Constant.BASE_URL+"/open_static/loginWeb/VersionUpdate.html");
			intent.putExtra("title","版本更新");
			startActivity(intent);
		} else if (v.getId() == R.id.user_agreement_lay){
			Intent intent = new Intent(getActivity(),WebViewActivity.class);
			intent.putExtra("title","用户协议");
			intent.putExtra("url",Constant.BASE_URL+"/open_static/loginWeb/UserAgreement.html");
			startActivity(intent);
		} else if(v.getId() == R.id.unlogin_btn){
			// Logout clears each stored session value and resets isSuccessXN to 0 before choosing
			// a login screen.
			UiTool.showToast(getActivity(), "退出");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "token", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "username", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "zhName", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "headerUrl", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "userType", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "id", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "phone", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "isBindingPhone", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "isBindingWechat", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "bindingPhone", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "headerUrl", "");
			SharedPreferencesConfig.saveIntConfig(getActivity(), "isSuccessXN", 0);
			Log.e("myself", ContextUtil.getPackageName());
			// One package name goes to an embedded web login with type "1"; the others open
			// whichever class UiTool maps to "uikey_pwd_login".
			if (ContextUtil.getPackageName().equals("com.xnzf.evmenia")){
				Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("url","https://dc.campus.example/cas/login?service=http://appadmin.campus.example/Approve/api/Login");
				startActivity(intent);
			}else {
				Class cls = UiTool.getUiClass(getActivity(), "uikey_pwd_login");
				// Returning here skips finish(), so with no mapped login class the user stays on
				// this screen although the session values are already cleared.
				if (cls == null){
					return;
				}
				Intent intent = new Intent(getActivity(), cls);
				startActivity(intent);
			}
			// Finishing the host activity after starting the login screen keeps the user from
			// navigating back to this profile page.
			getActivity().finish();
		}else if (v.getId() == R.id.imgview_myuser_userpic){
			showDialog();
		} else if (v.getId() == R.id.btn_open_camera){
			// The camera path needs mounted external storage; the capture app writes the full
			// image to imageUri, and request code 1 later hands that Uri to doCrop.
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
				try {
					fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
					File takePic = new File(Environment.getExternalStorageDirectory()
							+"/temp");
					if(!takePic.exists()){
						takePic.mkdirs();
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					imageUri=Uri.parse("file:///sdcard/" + PicUtil.getPhotoFileName());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 1);
				} catch (ActivityNotFoundException e) {
					// Only a missing camera app is caught; in every case the picker dialog is
					// dismissed below.
					UiTool.showToast(mActivity, "没有找到储存目录");
				}
			} else {
				UiTool.showToast(mActivity, "没有储存卡");
			}
			mDialog.dismiss();
		} else if (v.getId() == R.id.btn_choose_img){
			// The gallery pick uses request code 2, which onActivityResult handles as ALBUM_CODE.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 2);
			mDialog.dismiss();
		} else if (v.getId() == R.id.parent || v.getId() == R.id.btn_cancel){
			mDialog.dismiss();
		} else if (v.getId() == R.id.iv_set) {
			startActivity(new Intent(getActivity(),SetActivity.class));
		} else if (v.getId() == R.id.ll_service_center) {
			UiTool.showToast(getActivity(),"敬请期待...");
		} else if (v.getId() == R.id.ll_my_class) {
			startActivity(new Intent(getActivity(), MyFrientActivity.class));
		} else if (v.getId() == R.id.iv_message){
			startActivity(new Intent(getActivity(),MessageCollectActivity.class));
		}
	}

	private void setListener(){
		mIvMessage.setOnClickListener(this);
		mLlMyClass.setOnClickListener(this);
		mLlServiceCenter.setOnClickListener(this);
		mLlMySchedules.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		weixin_bundle_lay.setOnClickListener(this);
		phone_bundle_lay.setOnClickListener(this);
		share_lay.setOnClickListener(this);
		feedback_lay.setOnClickListener(this);
		version_update_lay.setOnClickListener(this);
		user_agreement_lay.setOnClickListener(this);
		about_us_lay.setOnClickListener(this);
		unlogin_btn.setOnClickListener(this);
		mIvSet.setOnClickListener(this);
	}


	/**
	 * Routes three request codes: 1 (camera) crops the file written to imageUri, 2 (gallery) crops
	 * the picked Uri, and 3 (crop) reads the cropped bitmap; a cancelled camera, or a gallery or
	 * crop result with no data, does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("urls.siz2e ------------ ");
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					doCrop();
				}
				break;
			case ALBUM_CODE:
				if (data != null) {
					// 得到图片的全路径
					if (data.getData()==null)
						break;
					imageUri = data.getData();
					startPhotoZoom(imageUri);
				}
				break;
			case CROP_BIG_CAMERA_PICTURE:
				if (data != null) {
					setCropImg(data);
				}
				break;
		}
	}

	/**
	 * Looks up activities that answer the crop action and sends the intent straight to the first
	 * one; asking for 300 by 300 output with return-data makes the cropped bitmap come back in the
	 * result extras under "data".
	 */
	private void doCrop() {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = mActivity.getPackageManager().queryIntentActivities(intent,0);

		int size = list.size();
		if (size == 0) {
			UiTool.showToast(mActivity, "can't find crop app");
			return;
		} else {
			intent.setData(imageUri);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			startActivityForResult(i, CROP_BIG_CAMERA_PICTURE);
		}
	}

	/**
	 * Crops a gallery pick with the same 1:1, 300 by 300 settings as doCrop, but lets the system
	 * choose the crop activity; a null Uri is ignored.
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置裁剪
		String url = null;
		// From API 19 the picked content Uri is turned into a file path via UriUtil and passed as
		// a file Uri; older versions pass the Uri unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			url = UriUtil.getPath(mActivity, uri);
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, CROP_BIG_CAMERA_PICTURE);
	}

	/**
	 * Takes the cropped bitmap from the "data" extra and shows it blurred as the header at once;
	 * when checkVersionAndOpenCamra returns true it saves the bitmap to a file and uploads it,
	 * clearing files first so each upload carries exactly one image.
	 */
	private void setCropImg(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				setBackground(photo);
				if (checkVersionAndOpenCamra()) {
					String url = CommonTool.saveBitmap2file(photo);
					tempFile = new File(url);
					files.clear();
					files.add(tempFile);
					updatePhoto();
				} else {
					UiTool.showToast(getActivity(), "权限设置失败！");
				}
			}
		}
	}


	/**
	 * Asks the server to unbind WeChat while a progress dialog shows; the reply arrives as message
	 * id 1.
	 */
	private void unbundWXAction() {
		mProgressDialog = UiTool.showProgress(mActivity, mProgressDialog);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(mActivity,"/appuserloginapi/wechatUnbound",map,handler,1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * Uploads the files list as the new avatar while a progress dialog shows; the reply arrives as
	 * message id 2.
	 */
	private void updatePhoto(){
		mProgressDialog = UiTool.showProgress(mActivity, mProgressDialog);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(mActivity,"/appuserloginapi/updatePhotos",map,files,handler,2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws.
	 */
	private String getVersion() {
		PackageManager pm = getActivity().getPackageManager();
		String version = "";
		try {
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Blocking download meant for a worker thread, with a 10 s connect and 5 s read timeout; a
	 * non-200 status or any exception yields null, and the connection is disconnected in finally
	 * on every path.
	 */
	private Bitmap getBitmapFromNet(String urlString) {
		URL url;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// 连接超时时间
			conn.setConnectTimeout(10 * 1000);
			// 获取数据超时时间
			conn.setReadTimeout(5 * 1000);
			// 连接
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取网络图片的Bitmap
				bitmap = BitmapFactory.decodeStream(conn.getInputStream());
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Recreated by setHandler on every resume; each request keeps the instance that existed when
	 * its NetParam was built.
	 */
	private BaseHandler handler;
	private ProgressDialog mProgressDialog;
	private String fileName;
	private Uri imageUri;
	/**
	 * Request codes shared by the startActivityForResult calls and onActivityResult; the camera
	 * uses the literal 1.
	 */
	private static final int CROP_BIG_CAMERA_PICTURE = 3;
	private static final int ALBUM_CODE = 2;
	private File tempFile;
	/**
	 * Upload payload for updatePhoto; setCropImg refills it with a single file each time.
	 */
	private ArrayList<File> files = new ArrayList<File>();
	private TextView verdion_update_tip;

	/**
	 * Shared by initView, the download threads and the upload reply, which overwrites it with the
	 * new avatar URL.
	 */
	private String headerUrl = "";
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				bmp = new BitmapUtil().returnBitMap(headerUrl);
				if (bmp != null){
					setBackground(bmp);
				}
			}
		}
	};

	/**
	 * Receives bitmaps posted as what 0 by the download threads and applies them on this handler's
	 * looper as the round avatar and blurred header; a null bitmap clears the avatar image and
	 * leaves the header unchanged.
	 */
	private Handler handlertow = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0){
				Bitmap bitmap = (Bitmap) msg.obj;
				bmp = bitmap;
				userIcon.setImageBitmap(toRoundBitmap(bitmap));
				setBackground(bmp);
			}
		}
	};

	/**
	 * Draws a circle of diameter min(width, height) at the top-left of an output the same size as
	 * the input, with the whole source scaled into that square; e.g. a 200x100 bitmap gives a
	 * 200x100 output with a 100-pixel circle at the left holding the image squeezed to 100x100.
	 * Null in gives null out.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int size;
			if (width > height) {
				size = height;
			} else {
				size = width;
			}
			Bitmap output = Bitmap.createBitmap(width,
					height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			paint.setAntiAlias(true);// 设置画笔无锯齿
			final RectF rectF = new RectF(0, 0, size, size);
			// size / 2 is integer division, so an odd size such as 101 gives a radius of 50.
			float roundPx = size / 2;
			// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// SRC_IN keeps source pixels only where the circle was already drawn, so everything
			// outside it stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
			canvas.drawBitmap(bitmap, null, rectF, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆

			return output;
		} else {
			return null;
		}
	}

	/**
	 * Builds the callback for every network reply of this fragment, keyed by the id passed to each
	 * NetParam: 6 unread count, 1 WeChat unbind, 2 avatar upload.
	 */
	private void setHandler(){
		handler = new BaseHandler(mActivity, false) {

			@Override
			public void handleMsg(int msgId, String response) {
				super.handleMsg(msgId, response);
				switch (msgId) {
					case 6:
						try {
							// The count comes from the first element of a JSON array; a missing
							// field gives 0, and an empty array throws and is logged, leaving the
							// icon as it was.
							JSONArray array = new JSONArray(response);
							int msgCount = array.getJSONObject(0).optInt("count");
							changeMsgIcon(msgCount);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 1:
						CommonTool.showLog("detail ----- "+response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String message = jsonObject.optString("message");
							boolean isSuccess = false;
							// Only isSuccess equal to 1 counts as success; the server message is
							// shown either way, and on success the cleared flag plus initView turn
							// the label to "未绑定".
							if(jsonObject.optInt("isSuccess")==1){
								isSuccess = true;
							}
							UiTool.showToast(mActivity, message);
							if(isSuccess){
								SharedPreferencesConfig.saveStringConfig(mActivity, "isBindingWechat", "");
								initView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 2:
						CommonTool.showLog("detail ----- "+response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A failed upload only shows the server message; on success the new
							// headerUrl is stored and downloaded on a worker thread in the same
							// way initView does.
							if (jsonObject.optInt("isSuccess") != 1){
								UiTool.showToast(mActivity, jsonObject.optString("message"));
								break;
							}
							headerUrl = jsonObject.optString("headerUrl");
							SharedPreferencesConfig.saveStringConfig(context, "headerUrl", headerUrl);
							String message = jsonObject.optString("message");
							UiTool.ToastShow(mActivity, null, "修改成功", 1);
							if (StringTool.isNotNull(headerUrl)){
								CommonTool.showLog("headerUrl 1 ----- " + headerUrl);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message msg = new Message();
										msg.obj = getBitmapFromNet(headerUrl);
										msg.what = 0;
										handlertow.sendMessage(msg);
									}
								}).start();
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
				super.handleFirst();
				// Closes the progress dialog opened by unbundWXAction or updatePhoto, if it is
				// still showing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					UiTool.closeProgress(mProgressDialog);
				}
			}

		};
	}

	private void changeMsgIcon(int msgCount) {
		// Any positive count shows the unread icon; zero or less shows the normal one.
		if (msgCount > 0){
			mIvMessage.setImageResource(R.drawable.icon_msg);
		} else {
			mIvMessage.setImageResource(R.drawable.icon_msg_normal);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Frees the last avatar bitmap; the isRecycled check prevents recycling it twice.
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
		}
	}
}
