/*
 * Drives the user profile screen. On every resume it re-reads the cached account fields from
 * shared preferences, shows the name, class and a round avatar over a blurred copy of the avatar,
 * and asks the server for the menu list. Menu taps route by item name to password change or WeChat
 * bind/unbind, and otherwise to an intent built from the item's androidUrl. Tapping the avatar
 * opens a bottom sheet to take or pick a photo. The image then passes through a system crop
 * activity and is saved to a file and uploaded. Every network reply returns through one
 * BaseHandler, which tells requests apart by code 1 (unbind), 2 (avatar upload) or 3 (menu), while
 * avatar downloads run on plain threads and post their bitmap to handlertow.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evmenia.common.view.MyListView;
import com.evmenia.myself.ui.activity.ChangePhoneBindActivity;
import com.evmenia.myself.ui.activity.ModifyPwdActivity;
import com.evmenia.myself.ui.activity.PhoneBindActivity;
import com.evmenia.myself.ui.activity.ShareActivity;
import com.evmenia.myself.ui.activity.feedback.FeedbacksActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MenuBean;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.adapter.MyselfMenuListAdapter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyUserFragment extends BaseFragment implements View.OnClickListener {
	private SimpleDraweeView userIcon;
	
	private TextView text_myuser_name ;
	private TextView text_myuser_class ;
		
	/**
	 * Binding flags cached in preferences; isBindingWechat equal to "1" means WeChat is bound, and
	 * the phone counts as bound only when both isBindingPhone and bindingPhone are non-empty.
	 */
	private String isBindingPhone="";
	private String isBindingWechat="";
	private String bindingPhone="";
	private boolean isupdate=false;
	
	/**
	 * Request codes matched in onActivityResult; camera capture uses the literal 1, so these must
	 * stay different from 1 and from each other.
	 */
	private static final int ALBUM_CODE =2;// 读取相册requset
	private static final int CROP_BIG_CAMERA_PICTURE = 3;// 裁剪摄像头照
	/**
	 * Holds the camera output file URI or the gallery pick, which doCrop and startPhotoZoom hand
	 * to the crop activity.
	 */
	private Uri imageUri;
	/**
	 * Last bitmap shown or blurred; onDestroy recycles whatever it points to at that time.
	 */
	private Bitmap bmp;
	/**
	 * Upload list for updatePhoto, cleared and refilled with exactly one cropped file per upload.
	 */
	private ArrayList<File> files = new ArrayList<File>();
	private File tempFile;
	
	private MyselfMenuListAdapter adapter;
	private MyListView main_myself_list;
	private List<MenuBean> menuBeans = new ArrayList<MenuBean>();
	private RelativeLayout icon_lay;
	private CustomDialog customDialog;
	private View rootView;
	private Dialog mDialog;

	private Button btn_open_camera;
	private Button btn_choose_img;
	private Button btn_cancel;
	
	/**
	 * Created in setHandler on each resume; getMenu, unbundWXAction and updatePhoto pass it to
	 * NetParam, so setHandler must run before any of them.
	 */
	private BaseHandler handler;
	private String fileName;
	private String headerUrl = "";
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; it builds a bitmap from the current headerUrl through
			// BitmapUtil and blurs it into the header when one comes back.
			if (msg.what == 1) {
				Bitmap bitMap = new BitmapUtil().returnBitMap(headerUrl);
				bmp = bitMap;
	        	if(bmp!=null){
					setBackground(bmp);
				}
			} 
		}
	};
	
	/*
	 * 在后台线程中取得的Bitmap交由Handler在主线程中显示
	 */
	private Handler handlertow = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 0 carries the result of getBitmapFromNet, which is null on failure; then
			// toRoundBitmap returns null, so the icon is cleared, and setBackground keeps the
			// previous background.
			if (msg.what == 0) {
				Bitmap bitmap = (Bitmap) msg.obj;
				bmp = bitmap;
				userIcon.setImageBitmap(toRoundBitmap(bmp));
				setBackground(bmp);
			}
		};
	};
	
	/**
	 * 使用handler+线程 因为HTTPConnection中不推荐使用主线程来读取网络数据
	 * 
	 * 获取网落图片资源
	 * @param url
	 * @return Bitmap
	 */
	private Bitmap getBitmapFromNet(String url) {
		// Blocking GET, so callers run it on a worker thread, because Android forbids network
		// access on the main thread; it waits up to 10 s to connect and 5 s per read. It returns
		// null for any status other than 200 or any exception, and disconnects in finally only
		// after the stream has been decoded.
		HttpURLConnection conn = null;
		try {
			URL mImageUrl = new URL(url);
			conn = (HttpURLConnection) mImageUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return BitmapFactory.decodeStream(conn.getInputStream());
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
    /** 
     * 得到圆形的位图
     * @param bitmap 
     * @return 
     */  
    public Bitmap toRoundBitmap(Bitmap bitmap) {    
        // Null in gives null out, which the handlers rely on when a download fails.
        if (bitmap != null) {
        	 int width = bitmap.getWidth();    
        	 int height = bitmap.getHeight();    
        	 int r = 0;    
        	//取最短边做边长    
        	 if(width > height) {    
        		 r = height;    
        	 } else {    
        		 r = width;    
        	 }        
        	 // The output keeps the full source size, but the circle fills only the top-left r by
        	 // r square and the rest stays transparent; for a 200×100 source, r is 100, so the
        	 // result is 200×100 with a 100-pixel circle at the left.
        	 Bitmap backgroundBmp = Bitmap.createBitmap(width,    height, Bitmap.Config.ARGB_8888);    
        	 Canvas canvas = new Canvas(backgroundBmp);    
        	 Paint paint = new Paint();    
        	 paint.setAntiAlias(true);    
        	 RectF rect = new RectF(0, 0, r, r);    
        	 //通过制定的 rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，   
        	 //且都等于r/2时，画出来的圆角矩形就是圆形    
        	 canvas.drawRoundRect(rect, r/2, r/2, paint);    
        	 //设置当两个图形相交时的模式   
        	 //SRC_IN——取两层绘制交集。显示上层。    
        	 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        	 // A null source rect scales the whole bitmap into the r by r square, squeezing
        	 // non-square images, and SRC_IN keeps its pixels only where the circle was drawn.
        	 canvas.drawBitmap(bitmap, null, rect, paint);
       	
        	 return backgroundBmp;
        } else {
           	 return null;
        } 
    } 
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Kept in a field because initView looks up every view from it on each resume.
		 rootView = inflater.inflate(R.layout.fragment_myself_main, null);
		return rootView;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyUserFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page timing covers only the visible
		// period.
		MobclickAgent.onPageStart("MyUserFragment");
		// Runs on every resume, so name, avatar and binding state refresh after returning from the
		// bind, password or upload screens; setHandler must follow before getMenu sends its
		// request.
		initView();
		setHandler();
		getMenu();
	}

	private void initView() {
		userIcon=(SimpleDraweeView) rootView.findViewById(R.id.imgview_myuser_userpic);
		headerUrl=SharedPreferencesConfig.getStringConfig(mActivity, "headerUrl");
		
		text_myuser_name=(TextView) rootView.findViewById(R.id.text_myuser_name);
		text_myuser_name.setText(SharedPreferencesConfig
				.getStringConfig(mActivity, "zhName"));
		
		text_myuser_class=(TextView) rootView.findViewById(R.id.text_myuser_class);
		text_myuser_class.setText(SharedPreferencesConfig
				.getStringConfig(mActivity, "gradeName"));
		
		main_myself_list=(MyListView) rootView.findViewById(R.id.main_myself_list);
		// The adapter holds a reference to menuBeans; case 3 of the handler replaces both when the
		// menu reply arrives.
		adapter=new MyselfMenuListAdapter(getActivity(),menuBeans);
		main_myself_list.setAdapter(adapter);
		
		icon_lay=(RelativeLayout) rootView.findViewById(R.id.icon_lay);
		
		customDialog=new CustomDialog(getActivity());
		isBindingPhone = SharedPreferencesConfig.getStringConfig(mActivity, "isBindingPhone");
		isBindingWechat = SharedPreferencesConfig.getStringConfig(mActivity, "isBindingWechat");
		bindingPhone = SharedPreferencesConfig.getStringConfig(mActivity, "bindingPhone");
		isupdate = SharedPreferencesConfig.getBoolConfig(mActivity, "isupdate");
		headerUrl = SharedPreferencesConfig.getStringConfig(mActivity, "headerUrl");
		// A stored avatar URL triggers a background download whose bitmap reaches handlertow;
		// without one, the bundled default icon is rounded and blurred right away.
		if (StringTool.isNotNull(headerUrl)) {
			CommonTool.showLog("headerUrl ----- " + headerUrl);
			new Thread(new Runnable() {
				public void run() {
					Message msg = new Message();
					msg.obj = getBitmapFromNet(headerUrl);
					msg.what = 0;
					handlertow.sendMessage(msg);
				}
			}).start();
		}else{
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.default_user_icon);
			if (bmp != null) {
				userIcon.setImageBitmap(toRoundBitmap(bmp));
				setBackground(bmp);
			}
		}
		
		
		
		main_myself_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Position indexes menuBeans directly, which matches the adapter only because case
				// 3 gives the new adapter the same list it assigns to menuBeans.
				MenuBean menu = menuBeans.get(position);
				if (menu != null) {
					// Routing compares the display name, so a menu renamed by the server falls
					// through to the androidUrl branch.
					if(menu.name.equals("修改密码")){
						// 根据包名区分学校
						if(StringTool.isNotNull(ContextUtil.getPackageName())&&"com.xnzf.evmenia".equals(ContextUtil.getPackageName())){
							customDialog.initLoginErrorMessageDialog("若密码错误或忘记，请到电脑端“智慧校园”网找回密码，若“智慧校园”没有绑定手机无法找回密码，请携带学生证到五教楼5115找老师修改“智慧校园”密码和绑定手机。APP的密码和“智慧校园”是统一的，修改之后即可通过新密码登陆APP。\n智慧校园网址：http://idc.school.example",
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											customDialog.dismiss();
										}
									});
							customDialog.show();
						}else {
							Intent intent=new Intent(mActivity, ModifyPwdActivity.class);
							startActivity(intent);
						}
					}else if(menu.name.equals("微信绑定")){
						if (StringTool.isNotNull(isBindingWechat)&&isBindingWechat.equals("1")) { // 已绑定
							// Replaces the dialog built in initView with one using the
							// state_dialog style; the confirm button sends the unbind request and
							// the reply arrives as code 1.
							customDialog = new CustomDialog(mActivity, R.style.state_dialog);
							customDialog.initUnbundDialog("解除绑定", "确定要解除账号与微信的关联吗？\n解除后将无法使用微信登陆此账号", "解除绑定", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									unbundWXAction();
									customDialog.dismiss();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									customDialog.dismiss();
								}
							});
							customDialog.setCanceledOnTouchOutside(true);
							// 获取Dialog布局
							Display d = mActivity.getWindowManager().getDefaultDisplay();
							WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();
							// The dialog size is a fraction of the screen; on a 1080×1920 display
							// it becomes 864×614, because the int cast drops the .4.
							p.width = (int) (d.getWidth() * 0.8);
							p.height = (int) (d.getHeight() * 0.32);
							customDialog.getWindow().setAttributes(p);
							customDialog.show();
						} else { // 未绑定
							// When WeChat is not bound, an authorization request asking for user
							// info is sent through the api object of the host, so the host
							// activity must be MainActivity or the cast throws.
							SendAuth.Req req = new SendAuth.Req();
							req.scope = "snsapi_userinfo";
							req.state = "wechat_sdk_demo_test";
							MainActivity activity = (MainActivity) mActivity;
							activity.api.sendReq(req);
						}
					}else{
						// An empty androidUrl, or one that gives no intent, shows the
						// not-yet-available toast; otherwise the menu name is passed as the title
						// extra.
						if(StringTool.isNotNull(menu.androidUrl))
						{
							Intent intent = getForwardIntent(menu.androidUrl);
							if(intent!=null) {
								intent.putExtra("title",menu.name);
								getActivity().startActivity(intent);
							}else {
								UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
							}
						}else {
							UiTool.showToast(getActivity(), "该功能暂未开放，敬请期待！");
						}
					}

				}
			}
		});
		
		if (StringTool.isNotNull(headerUrl)) {
			CommonTool.showLog("headerUrl ----- " + headerUrl);
			new Thread(new Runnable() {
				public void run() {
					Message msg = new Message();
					msg.obj = getBitmapFromNet(headerUrl);
					msg.what = 0;
					handlertow.sendMessage(msg);
				}
			}).start();
		} else {
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_user_icon);
			userIcon.setImageBitmap(toRoundBitmap(bmp));
			setBackground(bmp);
		}
		unlogin_btn = (TextView) rootView.findViewById(R.id.unlogin_btn);
		main_myself_list = (MyListView) rootView.findViewById(R.id.main_myself_list);
		//这里设一个默认背景
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
		setBackground(bmp);
		

		// setListener needs userIcon and unlogin_btn, both looked up earlier in this method.
		initDialog();
		setListener();
	}
	private TextView unlogin_btn;
	
	private ProgressDialog mProgressDialog;
	private void initDialog() {
		// Builds the photo source sheet; its three buttons report to this fragment's onClick,
		// which tells them apart by view id.
		mDialog = new Dialog(mActivity, R.style.AlertDialogStyle);
		View inflate = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_select_pic_dialog, null);
		btn_open_camera = (Button) inflate.findViewById(R.id.btn_open_camera);
		btn_choose_img = (Button) inflate.findViewById(R.id.btn_choose_img);
		btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);

		btn_open_camera.setOnClickListener(this);
		btn_choose_img.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mDialog.setContentView(inflate);
	}

	/**
	 * 设置背景
	 */

	private void setBackground(Bitmap bitmap) {
		// Does nothing unless both the bitmap and the activity exist; icon_lay must already be
		// found by initView. The bitmap is blurred with radius 4 before becoming the header
		// background.
		if ((bitmap != null) && (mActivity != null)) {
			Bitmap blurBit = null;
			blurBit = BlurUtil.fastblur(mActivity, bitmap, 4);

			@SuppressWarnings("deprecation")
			BitmapDrawable drawable = new BitmapDrawable(blurBit);
			icon_lay.setBackgroundDrawable(drawable);
		}
	}

	private void showDialog() {
		mDialog.show();
		// Window attributes are set after show() so the sheet sits at the bottom at full width,
		// and zero decor padding lets it reach the screen edges.
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {
		// setListener and initDialog register the avatar, the logout button and the three dialog
		// buttons with this method; branches are chosen by view id.
		if(view.getId()==R.id.modify_pwd_lay) {
			// 修改密码在菜单列表中处理
		} else if(view.getId() == R.id.weixin_bundle_lay){
			// 微信绑定在菜单列表中处理
        }else if(view.getId()==R.id.phone_bundle_lay){
        	
        	// The change-number screen opens only when both phone fields are non-empty; otherwise
        	// the bind screen opens.
        	if(StringTool.isNotNull(isBindingPhone)&&StringTool.isNotNull(bindingPhone)){
        		Intent intent = new Intent(mActivity, ChangePhoneBindActivity.class);
				startActivity(intent);
        	}else{
        		Intent intent = new Intent(mActivity, PhoneBindActivity.class);
				startActivity(intent);
        	}
        }
		else if (view.getId() == R.id.about_us_lay) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", Constant.BASE_URL + "/open_static/loginWeb/AboutUs.html");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
		}else if (view.getId()== R.id.share_lay) {
			Intent intent = new Intent(mActivity, ShareActivity.class);
			startActivity(intent);
		}
		else if (view.getId() == R.id.version_update_lay) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", Constant.BASE_URL + "/open_static/loginWeb/VersionUpdate.html");
			intent.putExtra("title", "版本更新");
			startActivity(intent);
		} else if (view.getId() == R.id.user_agreement_lay) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", Constant.BASE_URL + "/open_static/loginWeb/UserAgreement.html");
			startActivity(intent);
		}else if (view.getId()== R.id.feedback_lay) {
			Intent intent=new Intent(mActivity, FeedbacksActivity.class);
			startActivity(intent);
		}else if (view.getId() == R.id.unlogin_btn) {
			//注销
			UiTool.showToast(getActivity(), "已退出");
			// Logout clears the cached account and binding fields and resets isSuccessXN to 0, so
			// the next start treats the user as logged out.
			SharedPreferencesConfig
					.saveStringConfig(getActivity(), "token", "");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "zhName",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "username",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "headerUrl",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "userType",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "id",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "phone",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "isBindingPhone",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "isBindingWechat",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "bindingPhone",
					"");
			SharedPreferencesConfig.saveStringConfig(getActivity(), "headerUrl",
					"");
			SharedPreferencesConfig.saveIntConfig(getActivity(), "isSuccessXN", 0);
			Log.e("myself",ContextUtil.getPackageName());
			// That one package logs in again through a web page in X5WebViewActivity; other builds
			// look up their login screen by the key uikey_pwd_login.
			if(ContextUtil.getPackageName().equals("com.xnzf.evmenia")){
				Intent intent = new Intent(getActivity(),X5WebViewActivity.class);
				intent.putExtra("type","1");
				intent.putExtra("url", "https://dc.school.example/cas/login?service=http://appadmin.school.example/Approve/api/Login");
				startActivity(intent);
			}else {
				Class<?> uiClass = UiTool.getUiClass(getActivity(), "uikey_pwd_login");
				if (uiClass == null) {
					// Without a login class, the method returns before finish(), so the user stays
					// on this screen even though the preferences are already cleared.
					return;
				}
				Intent intent = new Intent(getActivity(), uiClass);
				startActivity(intent);
			}
			// Finishing the host stops back navigation from returning to a profile whose data is
			// now cleared.
			getActivity().finish();
		} else if (view.getId() == R.id.imgview_myuser_userpic) {// 头像
			showDialog();
		} else if (view.getId() == R.id.btn_open_camera) {// 打开相机
			if (Environment.getExternalStorageState().equals(// 判断是否有效的Sdcard
					Environment.MEDIA_MOUNTED)) {
				try {
					fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
					File f = new File(Environment.getExternalStorageDirectory()+ "/temp");
					if (!f.exists()) {
						f.mkdirs();
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);// ***拍照****
					// The camera writes its full image to this file URI on external storage, and
					// doCrop later reads it, so the data intent of the camera result is not
					// needed.
					imageUri = Uri.parse("file:///sdcard/"// 裁剪图片用文件保存
							+ PicUtil.getPhotoFileName());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// Request code 1 matches the camera case in onActivityResult.
					startActivityForResult(intent,
							1);// 跳入拍照界面
				} catch (ActivityNotFoundException e) {
					UiTool.showToast(mActivity, "没有找到储存目录");
				}
			} else {
				UiTool.showToast(mActivity, "没有储存卡");
			}
			mDialog.dismiss();
		} else if (view.getId() == R.id.btn_choose_img) {// 打开相册
			// Picks from the external image store; the chosen content URI returns under
			// ALBUM_CODE.
			Intent picture = new Intent(
					Intent.ACTION_PICK,null);
			picture.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 根据指定URI读取目录下数据（与文件选择器类型）
			startActivityForResult(picture,
					ALBUM_CODE);// 读取相册号
			mDialog.dismiss();
		} else if (view.getId() == R.id.parent
				|| view.getId() == R.id.btn_cancel) {
			mDialog.dismiss();
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		userIcon.setOnClickListener(this);
		unlogin_btn.setOnClickListener(this);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("urls.siz2e ------------ ");
		switch (requestCode) {
		case ALBUM_CODE: {		//相册请求码
			//如果图片存在
			if (data != null&&data.getData()!=null) {
				imageUri = data.getData();
				startPhotoZoom(imageUri);
			}
		}
		break;
		case 1: { // 调用相机
			// Only a completed capture goes on to cropping, since a cancelled one leaves no image
			// at imageUri.
			if (resultCode == Activity.RESULT_OK) {
				doCrop();
			}
		}
		break;
		case CROP_BIG_CAMERA_PICTURE: {// 大照片params的指定路径
			// The cropped bitmap travels in the returned intent's extras, read by setCropImg.
			if (data != null) {// 直接读取数据流获取bitmap
				setCropImg(data);
			}
		}
		break;
		default:
			break;
		}
	}

	

	/**
	 * 剪切图片
	 */
	private void doCrop() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		// Finds every activity that answers the crop action; with none the user gets a toast and
		// the flow stops.
		List<ResolveInfo> list = mActivity.getPackageManager()
				.queryIntentActivities(intent, 0);

		int size = list.size();

		if (size == 0) {
			UiTool.showToast(mActivity, "can't find crop app");
			return;
		} else {
			intent.setData(imageUri);

			intent.putExtra("outputX", 300);// 描述裁剪的图片信息
			intent.putExtra("outputY", 300);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);

			// return-data asks the crop activity to send the 300×300 square bitmap back in the
			// data extra instead of writing a file.
			intent.putExtra("return-data", true);// output没公开 设置这个后不一定有output extra

			// The copy targets the first matching activity explicitly, so no chooser is shown.
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);

			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));

			startActivityForResult(i, CROP_BIG_CAMERA_PICTURE);
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 */
	public void startPhotoZoom(Uri uri) {

		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		//判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String path = UriUtil.getPath(mActivity, uri);
            // 如果是标准Uri
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
		// Same 1:1, 300×300 crop with returned data as doCrop, so both routes end in setCropImg.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		intent.putExtra("return-data", true);// output没公开 设置这个后不一定有output
		// extra
		startActivityForResult(intent, CROP_BIG_CAMERA_PICTURE);

	}

	private void setCropImg(Intent data) {
		// Without extras or a data bitmap, the crop result is ignored.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bp = extras.getParcelable("data");

			if (bp != null) {

				// 设置图片
                setBackground(bp);
				// 保存
				boolean checkVersionAndOpenCamra = checkVersionAndOpenCamra();
				// Saving and uploading happen only when checkVersionAndOpenCamra returns true;
				// otherwise a failure toast is shown.
				if (checkVersionAndOpenCamra) {
					tempFile = new File(CommonTool.saveBitmap2file(bp));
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
	 * 获取应用列表
	 */
	private void getMenu() {
		// The progress dialog is closed in handleFirst; request code 3 routes the reply to the
		// menu case, and schoolCode with pcode "3" select the menu set.
		mProgressDialog = UiTool.showProgress(mActivity, mProgressDialog);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("schoolCode", Constant.SCHOOL_CODE);
		map.put("pcode", "3");
		NetParam netParam = new NetParam(mActivity, Constant.BASE_URL2
				+ "/kfpt/manage/tbOpenPlatformMenus/queryPcode", map, handler,
				3, 2);
		new NetConnect().addNet(netParam);
	}
	
	/**
	 * 微信解绑
	 */
	private void unbundWXAction(){
		// Sends, as token, the value from GlobalParams.getUserPassword; the reply comes back as
		// code 1.
		mProgressDialog = UiTool.showProgress(mActivity, mProgressDialog);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(mActivity,"/appuserloginapi/wechatUnbound" , map,
				handler, 1);
		new NetConnect().addNet(netParam);
	}
	/**
	 * 修改头像
	 */
	private void updatePhoto() {
		// Sends the same token along with the one-file list; the reply comes back as code 2.
		mProgressDialog = UiTool.showProgress(mActivity, mProgressDialog);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(mActivity,
				"/appuserloginapi/updatePhotos", param, files, handler,
				2);
		new NetConnect().addNet(netParam);
	}

	private String getVersion() {
		PackageManager manager = getActivity().getPackageManager();
		// Returns an empty string when the package lookup fails.
		String version = "";
		try {
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			version = info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private void setHandler() {
		// One handler serves all three requests and is rebuilt on each resume, so older requests
		// report to whichever instance they were given.
		handler = new BaseHandler(mActivity, false) {
			@Override
			public void handleMsg(int requestCode, String msgs) {
				super.handleMsg(requestCode, msgs);
				switch (requestCode) {
				// 微信解绑
				case 1:
					CommonTool.showLog("detail ----- " + msgs);
					try {
						JSONObject jsonObject = new JSONObject(msgs);
						String message = jsonObject.optString("message");
						int isSuccess = jsonObject.optInt("isSuccess");
						// Only isSuccess 1 counts as success; the server message is shown either
						// way.
						boolean isTrue = isSuccess == 1 ? true : false ;
						UiTool.showToast(mActivity, message);
						if(isTrue){
							// Clearing the flag and rerunning initView makes the next menu tap
							// start WeChat binding instead of offering unbinding.
							SharedPreferencesConfig.saveStringConfig(mActivity, "isBindingWechat", "");
							initView();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 修改头像
				case 2:
					CommonTool.showLog("detail ----- " + msgs);
					try {
						JSONObject object = new JSONObject(msgs);
						// A failure shows the server message, and this break leaves the switch, so
						// nothing is saved.
						if (object.optInt("isSuccess") != 1) {
							UiTool.showToast(mActivity, object.optString("message"));
							break;
						}
						// The new URL is stored so later resumes load the new avatar, and then it
						// is downloaded to refresh the round icon through handlertow.
						headerUrl = object.optString("headerUrl");
						SharedPreferencesConfig.saveStringConfig(context,
								"headerUrl", headerUrl);
						String message = object.optString("message");
						
						UiTool.ToastShow(mActivity, null, "修改成功", 1);

						if (StringTool.isNotNull(headerUrl)) {
							CommonTool.showLog("headerUrl 1 ----- " + headerUrl);
							new Thread(new Runnable() {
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
				case 3:
					CommonTool.showLog("应用列表——结果detail --- " + msgs);
					JSONObject jsonObject=null;
					try {
						jsonObject=new JSONObject(msgs);
						// Clearing empties the list the current adapter holds; if the reply lacks
						// a data array, getJSONArray throws right after this, leaving the menu
						// empty.
						menuBeans.clear();
						menuBeans = gson.fromJson(jsonObject.getJSONArray("data")
								.toString(), new TypeToken<List<MenuBean>>() {
						}.getType());
						// Gson returns a new list, so a new adapter is bound, because the old one
						// still points at the cleared list.
						adapter = new MyselfMenuListAdapter(getActivity(),menuBeans);
						main_myself_list.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Closes the progress dialog shared by getMenu, unbundWXAction and updatePhoto, if
				// one is showing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					UiTool.closeProgress(mProgressDialog);
				}
			}
		};

	}

	// 释放头像位图
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the bitmap last held in bmp is recycled, and the isRecycled check keeps it from
		// being recycled twice.
		if (null != bmp && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
}
