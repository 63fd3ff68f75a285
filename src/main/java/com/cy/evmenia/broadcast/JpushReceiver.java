/*
 * Receives JPush broadcasts and turns notification payloads into activity launches. onReceive
 * stores the context and extras in fields, logs every extra, and then branches on the action. A
 * received notification is routed to showTarget only while this package is the top activity, and
 * an opened notification is routed to toTarget. Both routing methods scan the extras for the JSON
 * string under the JPush extra key and copy its plain entries into a new Intent. They read the
 * nested APP_PARAMS object for the target activity class and the notice id.
 */
package com.cy.evmenia.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evmenia.common.BaApplication;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.notice.ui.activity.NoticeDialogActivity;
import com.cy.evmenia.ui.activity.welcome.WelcomeActivity;
import com.xn.evmenia.R;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	/**
	 * Log tag, the simple class name "JpushReceiver".
	 */
	private static final String TAG = JpushReceiver.class.getSimpleName();
	private CustomDialog customDialog;
	/**
	 * Overwritten by every onReceive call with the latest broadcast's context and extras; the
	 * routing methods take them as parameters instead.
	 */
	Context context;
	Bundle bundle;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		bundle = intent.getExtras();
		// printBundle runs for every action before the branch, so the JSON extra is parsed for
		// logging even on registration or connection broadcasts.
		Log.d(TAG, "[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));


		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			// Foreground case: the payload is handled in the app only while this package is on
			// top; otherwise nothing more happens here.
			if(BaApplication.isTopActivity(context.getPackageName())){
				showTarget(context,bundle);
			}

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 用户点击打开了通知");


			// Tapping a notification always goes through toTarget, whether or not the app is in
			// front.
			toTarget(context,bundle);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each extra becomes one "\nkey:..., value:..." line, and the notification id and
		// connection flag are read with their typed getters. The JSON extra is expanded into one
		// line per top-level key, so {"a":"1","b":"2"} yields two lines, both labelled with the
		// extra key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if(key.equals("cn.jpush.android.EXTRA")){
				// An empty extra string is logged and skipped, not parsed.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Invalid JSON drops only the extra's lines; the other keys still print.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 显示本地通知
	private void receivingNotification(Context context, Bundle bundle){
		// Builds a notification with default sound from the message extra and posts it under the
		// fixed id 1, so each call replaces the previous one.
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extra = bundle.getString("cn.jpush.android.EXTRA");

		NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
		nb.setContentText(message).setSmallIcon(R.drawable.ico_xn_logo).setContentTitle("cn.jpush.android.TITLE");
		nb.setDefaults(NotificationCompat.DEFAULT_SOUND);
		Notification n = nb.build();
		notificationManager.notify(1,n);
	}

	/**
	 * Builds a launch Intent from the JSON extra and starts it only when a component was set.
	 * Top-level keys other than APP_PARAMS become string extras. Inside APP_PARAMS, ACTIVITY names
	 * a class loaded with Class.forName. A key containing "id" adds a notice title, the id and a
	 * detail URL built from BASE_URL, the stored token and the id.
	 */
	public static  void toTarget(Context context, Bundle bundle){
		boolean needRefreshFragment=false;
		Intent i = new Intent();
		// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP removes
		// activities above an existing instance.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Iterator<String> it3;
		Set<String> keySet3 = bundle.keySet();
		for (String key : keySet3) {
			if (key.equals("cn.jpush.android.EXTRA")){
				// An empty extra ends the key loop, so no component is set and nothing is started.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {

					break;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					it3 = json.keys();
					while (it3.hasNext()) {
						String myKey = it3.next().toString();
						if ("APP_PARAMS".equalsIgnoreCase(myKey) ) {
							JSONObject json2 = new JSONObject(json.optString(myKey));
							Iterator<String> it4 = json2.keys();
							while (it4.hasNext()) {
								String mykey2 = it4.next().toString();
								JSONObject json3 = new JSONObject(json2.toString());
								String mykey3 = json2.getString(mykey2);

								if(mykey2.equalsIgnoreCase("ACTIVITY")){
									String pkName = json3.optString(mykey2);
									CommonTool.showLog(mykey2+"ACTIVITY  ~~==="	+ pkName);
									i.setClass(context, Class.forName(pkName));

								}else {
									// The match is case-sensitive and by substring, so "id" or
									// "noticeid" both qualify, while the value is always read from
									// the exact key "id".
									if(StringTool.isNotNull(mykey2) && mykey2.contains("id")){
										String idValue = json2.getString("id");
										needRefreshFragment=true;
										if(StringTool.isNotNull(idValue)){
											i.putExtra("title", "通知详情");
										i.putExtra("noticeId", idValue);
										//跳转到通知详情
										i.putExtra("url", Constant.BASE_URL + "/open_static/notice/noticeDetail.html?token="+ SharedPreferencesConfig.getStringConfig(context, "token")+"&id=" + idValue);
										}
										needRefreshFragment=true;
									}else {
										String pkName = json3.optString(mykey2);
										i.putExtra(mykey2, pkName);
										CommonTool.showLog(mykey2+"~~==="	+ pkName);
									}
								}
							}
						} else {
							String pkName = json.optString(myKey);
							i.putExtra(myKey, pkName);
							CommonTool.showLog(myKey+"===" + pkName);
						}
					}
				} catch (Exception e) {
					// Any failure, including an unknown class name in ACTIVITY, is printed and
					// ends parsing of the extra; extras added before it stay on the Intent.
					e.printStackTrace();
				}
			}
		}
		// A notice id always opens WelcomeActivity, replacing any class set from ACTIVITY.
		if(needRefreshFragment){
			i.setClass(context,WelcomeActivity.class);
		}
		// Without an ACTIVITY entry or a notice id no component is set and nothing is launched.
		if (i.getComponent() != null) {
			context.startActivity(i);
		}
	}


	/**
	 * Foreground counterpart of toTarget. When APP_PARAMS carries a non-empty id, it starts
	 * NoticeDialogActivity with the alert text, the content title and the id, and then returns.
	 * Otherwise it sets the ACTIVITY class on the Intent and copies the plain keys.
	 */
	public void showTarget(Context context, Bundle bundle) {

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Iterator<String> it3;
		Set<String> keySet3 = bundle.keySet();
		for (String key : keySet3) {
			if (key.equals("cn.jpush.android.EXTRA")){
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {

					break;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					it3 = json.keys();
					while (it3.hasNext()) {
						String myKey = it3.next().toString();
						if ("APP_PARAMS".equalsIgnoreCase(myKey) ) {
							JSONObject json2 = new JSONObject(json.optString(myKey));
							// The dialog's text and title come from the notification's own bundle
							// fields, not from the JSON.
							String msg=bundle.getString("cn.jpush.android.ALERT");
							String title=bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
							String idValue="";
							if (json2.has("id")) {
								idValue = json2.getString("id");
							}
							// ACTIVITY is required here: getString throws when it is absent, which
							// skips the dialog even if an id is present.
							String pkName = json2.getString("ACTIVITY");
							CommonTool.showLog(pkName);
							if(StringTool.isNotNull(idValue)){
								i.putExtra("title", title);
								i.putExtra("text", msg);
								i.putExtra("id", idValue);
								//显示对话框
								i.setClass(context, NoticeDialogActivity.class);
								context.startActivity(i);
								// Returning ends both loops, so the rest of the extra is not
								// processed.
								return;
							}
							i.setClass(context, Class.forName(pkName));
						} else {
							String pkName = json.optString(myKey);
							i.putExtra(myKey, pkName);
							CommonTool.showLog(myKey + "===" + pkName);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
