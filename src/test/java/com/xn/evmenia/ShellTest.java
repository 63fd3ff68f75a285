/*
 * Exercises the app's outer screens under Robolectric for the student signed in by `signIn`. These
 * are campus news on both main screens and the menu, the message centre, the me tab with its
 * avatar change, settings, log-out, WeChat binding and push notifications sent as broadcasts. Each
 * test drives views as a user would, then checks the started intent, the text shown, stored
 * preferences or the parameters recorded by `Backend.SERVER`. `setUp` clears those recorded
 * requests. `Backend.await` wraps checks whose result arrives asynchronously, while `settle` and
 * `later` let pending UI work run. `push` builds the notification intents, `deliver` broadcasts
 * them, and `find` locates a view of a given type inside a row.
 */
package com.xn.evmenia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cy.evmenia.ui.activity.welcome.WelcomeActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.notice.ui.activity.NoticeDialogActivity;
import com.evmenia.myself.ui.activity.ModifyPwdActivity;
import com.evmenia.myself.ui.activity.ShareActivity;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.activity.login.SetActivity;
import com.xn.evmenia.ui.activity.main.ArticleDetailActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;
import com.xn.evmenia.ui.activity.main.NewMainActivity;
import com.xn.evmenia.ui.activity.school.MessageCollectActivity;
import com.xn.evmenia.ui.activity.school.MessageListActivity;
import com.xn.evmenia.ui.activity.school.NewsDetailActivity;
import com.xn.evmenia.ui.activity.school.SchoolCommunityNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell: campus news, messages, "me" and settings, pushed notices. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/**
	 * Several tests assert that requests carry exactly this value, and the notice URL in the push
	 * test embeds it.
	 */
	private static final String TOKEN = "tk-20190101-student";

	private Application app;

	@Before
	public void setUp() {
		// Cleared before each test, so `received(...).get(0)` and the `isEmpty()` checks see only
		// this test's requests.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	private void signIn() {
		// Stored as key/value pairs. The name and grade given here are what the me tab is expected
		// to show.
		Backend.signIn("token", TOKEN, "username", "20190101", "zhName", "李明", "gradeName", "计算机2019级1班");
	}

	// A4 campus news

	@Test
	public void communityTabListsNewsByLabelAndOpensArticlesAndMore() {
		signIn();
		NewMainActivity main = Backend.start(NewMainActivity.class, new Intent(app, NewMainActivity.class));
		// Opening the community tab loads the news labels, requested with the configured school
		// code and 3 rows per label.
		main.findViewById(R.id.tab_bottom_myfriend).performClick();
		assertTrue(Backend.await(() -> Backend.shows(main, "学术活动")));
		assertTrue(Backend.shows(main, "校园要闻"));
		assertTrue(Backend.shows(main, "9月5日上午，我校在体育馆隆重举行2023级新生开学典礼。"));
		Map<String, String> sent = Backend.SERVER.received("/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList").get(0);
		assertEquals(Constant.SCHOOL_CODE, sent.get("schoolCode"));
		assertEquals("3", sent.get("rows"));

		// An article row opens NewsDetailActivity with the article title and its static page URL.
		assertTrue(Backend.tap(Backend.root(main), "9月5日上午，我校在体育馆隆重举行2023级新生开学典礼。"));
		Intent detail = Backend.nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("我校隆重举行2023级新生开学典礼", detail.getStringExtra("title"));
		assertTrue(detail.getStringExtra("url").endsWith("/static/news/article_201.html"));

		// "更多" of the second label
		RecyclerView labels = main.findViewById(R.id.rv_school_news);
		labels.getAdapter().notifyDataSetChanged(); // rows bound again keep one divider each
		Backend.settle();
		assertEquals(1, ((RecyclerView) labels.getChildAt(1).findViewById(R.id.rv_news_item)).getItemDecorationCount());
		// The second row's more link opens the full list for lableSort 2. Started from that same
		// intent, the list must show only that label's articles.
		labels.getChildAt(1).findViewById(R.id.tv_news_more).performClick();
		Intent more = Backend.nextStarted();
		assertEquals(SchoolCommunityNewsActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("2", more.getStringExtra("lableSort"));
		SchoolCommunityNewsActivity list = Backend.start(SchoolCommunityNewsActivity.class, more);
		assertTrue(Backend.await(() -> Backend.shows(list, "校内选拔赛9月20日开赛，欢迎各专业同学组队报名。")));
		assertTrue(Backend.shows(list, "学术活动"));
		assertFalse(Backend.shows(list, "9月5日上午，我校在体育馆隆重举行2023级新生开学典礼。"));
	}

	@Test
	public void schoolMenuOpensCampusNewsOfOneLabelAndItsArticles() {
		signIn();
		// From the menu page, the 校园要闻 entry opens the same list screen limited to that label, so
		// the other label's article must be absent.
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(Backend.await(() -> Backend.shows(main, "更多")));
		Backend.tap(Backend.root(main), "更多");
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "校园要闻"));
		SchoolCommunityNewsActivity list = Backend.start(SchoolCommunityNewsActivity.class, Backend.nextStarted());
		assertTrue(Backend.await(() -> Backend.shows(list, "9月5日上午，我校在体育馆隆重举行2023级新生开学典礼。")));
		assertFalse(Backend.shows(list, "校内选拔赛9月20日开赛，欢迎各专业同学组队报名。"));

		assertTrue(Backend.tap(Backend.root(list), "9月5日上午，我校在体育馆隆重举行2023级新生开学典礼。"));
		Intent detail = Backend.nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").endsWith("/static/news/article_201.html"));
	}

	@Test
	public void schoolMenuAlipayEntryWithoutAlipayInstalledKeepsTheMenu() {
		signIn();
		// With checkActivities on, Robolectric makes a start without a matching activity fail. The
		// entry must then yield null, and the flag is switched back off afterwards.
		shadowOf(app).checkActivities(true);
		assertNull(Backend.menuEntry("饮水服务"));
		shadowOf(app).checkActivities(false);
	}

	@Test
	public void failedNewsReplyClosesTheProgressDialog() {
		signIn();
		// BASE_URL2 is static, so it is pointed at an unserved path and restored in finally to
		// keep other tests on the real base.
		String base = Constant.BASE_URL2;
		Constant.BASE_URL2 = base + "/gone";
		try {
			NewMainActivity main = Backend.start(NewMainActivity.class, new Intent(app, NewMainActivity.class));
			main.findViewById(R.id.tab_bottom_myfriend).performClick();
			// Waits until the request to the failing path is recorded, then settles so the failure
			// handling runs. The latest dialog must be the progress dialog, now closed, and no
			// label may be shown.
			assertTrue(Backend.await(() -> !Backend.SERVER.received(
					"/gone/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList").isEmpty()));
			Backend.settle();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			assertFalse(progress.isShowing());
			assertFalse(Backend.shows(main, "校园要闻"));
		} finally {
			Constant.BASE_URL2 = base;
		}
	}

	@Test
	public void articleMenuEntryShowsArticleCountsTheClickAndShares() {
		signIn();
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		Backend.await(() -> Backend.shows(main, "更多"));
		assertTrue(Backend.tap(Backend.root(main), "更多"));
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		// the news group lies below the screen: scroll down to it
		ListView groups = menu.findViewById(R.id.listview_menulist);
		// Selecting the last index brings the final group on screen, and `later(100)` lets the
		// list lay out before the tap.
		groups.setSelection(groups.getCount() - 1);
		Backend.later(100);
		assertTrue(Backend.tap(Backend.root(menu), "校长寄语"));
		Intent open = Backend.nextStarted();
		assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());

		// Starting the article screen posts a click-count request for article id 301 with the
		// school code.
		ArticleDetailActivity article = Backend.start(ArticleDetailActivity.class, open);
		Map<String, String> sent = Backend.SERVER.received("/kfpt/manage/tbOpenPlatformArticle/queryArticleClick").get(0);
		assertEquals("301", sent.get("id"));
		assertEquals(Constant.SCHOOL_CODE, sent.get("schoolCode"));

		// Share opens ShareActivity with text that contains the article's title.
		assertTrue(Backend.tap(Backend.root(article), "分享"));
		Intent share = Backend.nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("shareContent").contains("校长寄语"));
	}

	// A5 messages

	@Test
	public void messageCentreListsKindsClearsABadgeAndOpensAKind() {
		signIn();
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// The message icon starts MessageCollectActivity, which the test then starts from that
		// same intent.
		main.findViewById(R.id.iv_message).performClick();
		Intent open = Backend.nextStarted();
		assertEquals(MessageCollectActivity.class.getName(), open.getComponent().getClassName());
		MessageCollectActivity messages = Backend.start(MessageCollectActivity.class, open);
		assertTrue(Backend.await(() -> Backend.shows(messages, "通知公告")));
		assertTrue(Backend.shows(messages, "考勤提醒"));
		// the signed-in user's token, not a placeholder
		assertEquals(TOKEN, Backend.SERVER.received("/coursesignapi/getInform").get(0).get("token"));

		// drag the first row's badge away
		RecyclerView list = messages.findViewById(R.id.recycler_view);
		// `find` digs the badge out of the first row. The touch starts near its top-right corner,
		// at width minus 6 and y 6, then moves 150 px left and down. Releasing there must clear
		// the KQ messages through claerInform with the token.
		QBadgeView badge = find(list.getChildAt(0), QBadgeView.class);
		float x = badge.getWidth() - 6, y = 6;
		// All three events share the down time t; the move and the up follow 50 ms and 100 ms
		// later.
		long t = SystemClock.uptimeMillis();
		badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 150, y + 150, 0));
		badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 150, y + 150, 0));
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/coursesignapi/claerInform").isEmpty()));
		Map<String, String> cleared = Backend.SERVER.received("/coursesignapi/claerInform").get(0);
		assertEquals("KQ", cleared.get("MSG_CODE"));
		assertEquals(TOKEN, cleared.get("token"));

		// Tapping a kind opens its list with that kind's code, TZ for 通知公告.
		assertTrue(Backend.tap(Backend.root(messages), "通知公告"));
		Intent kind = Backend.nextStarted();
		assertEquals(MessageListActivity.class.getName(), kind.getComponent().getClassName());
		assertEquals("TZ", kind.getStringExtra("code"));
	}

	@Test
	public void messageListDeletesAnEntryFromItsSwipeMenu() {
		signIn();
		// Opened directly for kind KQ; its entries are requested with that code and the token.
		MessageListActivity list = Backend.start(MessageListActivity.class,
				new Intent(app, MessageListActivity.class).putExtra("code", "KQ"));
		assertTrue(Backend.await(() -> Backend.shows(list, "9月11日第3节 大学英语 缺勤")));
		Map<String, String> sent = Backend.SERVER.received("/coursesignapi/getInformInfo").get(0);
		assertEquals("KQ", sent.get("MSG_CODE"));
		assertEquals(TOKEN, sent.get("token"));

		RecyclerView rows = list.findViewById(R.id.recycler_view);
		// The delete button in the second row (index 1) removes message id 14 and ends with the
		// 删除成功 toast.
		rows.getChildAt(1).findViewById(R.id.btn_delete).performClick();
		assertTrue(Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		Map<String, String> deleted = Backend.SERVER.received("/coursesignapi/delInformInfo").get(0);
		assertEquals("14", deleted.get("MSG_ID"));
		assertEquals(TOKEN, deleted.get("token"));
	}

	// A6 "me" and settings

	@Test
	public void meTabShowsProfileAndChangesTheAvatarFromTheAlbum() throws Exception {
		signIn();
		// Camera and storage permissions are granted before the avatar flow starts.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		assertTrue(Backend.shows(main, "李明"));
		assertTrue(Backend.shows(main, "计算机2019级1班"));

		// Tapping the avatar opens a dialog whose album button starts an ACTION_PICK intent for a
		// result.
		main.findViewById(R.id.imgview_myuser_userpic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A real 40x40 PNG is written to the cache so the returned file URI points at a readable
		// image. The screen must answer with a crop intent for that same path.
		File photo = new File(app.getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo.getPath(), crop.getData().getPath());

		// The crop result returns a 30x30 bitmap in the data extra, which must lead to an
		// updatePhotos upload.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/appuserloginapi/updatePhotos").isEmpty()));
		Backend.settle();
		// The loop keeps the last recorded updatePhotos request. It must carry the token and
		// exactly one file, and the returned avatar URL must end up stored under headerUrl.
		backend.StandInServer.Received upload = null;
		for (backend.StandInServer.Received r : Backend.SERVER.received()) {
			if (r.path.equals("/appuserloginapi/updatePhotos")) upload = r;
		}
		assertEquals(TOKEN, upload.params.get("token"));
		assertEquals(1, upload.files.size());
		assertTrue(SharedPreferencesConfig.getStringConfig(app, "headerUrl").endsWith("/static/avatar.png"));
	}

	@Test
	public void meMenuRowsOpenTheirScreens() {
		signIn();
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		assertTrue(Backend.await(() -> Backend.shows(main, "关于我们")));
		// About opens WebViewActivity on the AboutUs page, and 修改密码 opens ModifyPwdActivity.
		assertTrue(Backend.tap(Backend.root(main), "关于我们"));
		Intent about = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		assertTrue(about.getStringExtra("url").endsWith("/open_static/loginWeb/AboutUs.html"));
		assertTrue(Backend.tap(Backend.root(main), "修改密码"));
		assertEquals(ModifyPwdActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	@Test
	public void settingsRowsOpenAboutAndAgreementPages() {
		signIn();
		NewMainActivity main = Backend.start(NewMainActivity.class, new Intent(app, NewMainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		assertTrue(Backend.shows(main, "李明"));
		main.findViewById(R.id.iv_set).performClick();
		Intent set = Backend.nextStarted();
		assertEquals(SetActivity.class.getName(), set.getComponent().getClassName());

		SetActivity settings = Backend.start(SetActivity.class, set);
		assertTrue(Backend.tap(Backend.root(settings), "关于我们"));
		Intent about = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// Unlike the me-tab test, the URLs are compared whole against `Constant.BASE_URL`, and the
		// agreement page also passes its title.
		assertEquals(Constant.BASE_URL + "/open_static/loginWeb/AboutUs.html", about.getStringExtra("url"));
		assertTrue(Backend.tap(Backend.root(settings), "用户协议"));
		Intent agreement = Backend.nextStarted();
		assertEquals(Constant.BASE_URL + "/open_static/loginWeb/UserAgreement.html", agreement.getStringExtra("url"));
		assertEquals("用户协议", agreement.getStringExtra("title"));
	}

	@Test
	public void logOutBlanksTheUserAndOpensSignIn() {
		signIn();
		// Values a previous session could leave behind are set first. Log-out must empty the
		// strings and reset the int to 0.
		SharedPreferencesConfig.saveStringConfig(app, "isBindingWechat", "1");
		SharedPreferencesConfig.saveIntConfig(app, "isSuccessXN", 2);
		NewMainActivity main = Backend.start(NewMainActivity.class, new Intent(app, NewMainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		assertTrue(Backend.tap(Backend.root(main), "退出登录"));
		// Log-out starts LoginActivity and finishes the main screen.
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "token"));
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "zhName"));
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "isBindingWechat"));
		// the next user must not inherit the phone-binding diversion
		assertEquals(0, SharedPreferencesConfig.getIntConfig(app, "isSuccessXN"));
	}

	@Test
	public void weChatRowInNewMainScreenBindsOrUnbinds() {
		signIn();
		NewMainActivity main = Backend.start(NewMainActivity.class, new Intent(app, NewMainActivity.class));
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		// not bound: asks WeChat for a sign-in through the host's api (the host is no MainActivity)
		main.findViewById(R.id.weixin_bundle_lay).performClick();
		// The unbound branch is checked only by the screen staying open.
		assertFalse(main.isFinishing());

		// After the flag is marked bound, the test switches to the school tab and back before
		// tapping the WeChat row again.
		SharedPreferencesConfig.saveStringConfig(app, "isBindingWechat", "1");
		main.findViewById(R.id.tab_bottom_myschool).performClick();
		Backend.settle();
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		Backend.settle();
		main.findViewById(R.id.weixin_bundle_lay).performClick();
		// Confirming the dialog posts wechatUnbound with the token. Afterwards the flag is empty
		// and the row shows 未绑定.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/appuserloginapi/wechatUnbound").isEmpty()));
		Backend.settle();
		assertEquals(TOKEN, Backend.SERVER.received("/appuserloginapi/wechatUnbound").get(0).get("token"));
		assertEquals("", SharedPreferencesConfig.getStringConfig(app, "isBindingWechat"));
		assertTrue(Backend.shows(main, "未绑定"));
	}

	@Test
	public void guestTappingCommunityOrMeIsSentToSignIn() {
		// No `signIn` here: as a guest, both tabs start LoginActivity, and no label request may be
		// recorded.
		NewMainActivity main = Backend.start(NewMainActivity.class, new Intent(app, NewMainActivity.class));
		main.findViewById(R.id.tab_bottom_myfriend).performClick();
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		main.findViewById(R.id.tab_bottom_myuser).performClick();
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(Backend.SERVER.received("/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList").isEmpty());
	}

	// A7 push

	private Intent push(String action, String extra) {
		// The intent carries the app package as its category. The JSON payload goes in the EXTRA
		// key, while the title, alert text and notification id are the same for every push.
		return new Intent(action).addCategory(app.getPackageName())
				.putExtra("cn.jpush.android.EXTRA", extra)
				.putExtra("cn.jpush.android.ALERT", "国庆放假安排已发布，请查看。")
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "放假通知")
				.putExtra("cn.jpush.android.NOTIFICATION_ID", 101);
	}

	private void deliver(Intent push) {
		// `later(100)` lets the receiver's work run before the test looks at started activities.
		app.sendBroadcast(push);
		Backend.later(100);
	}

	@Test
	public void tappedNoticeOpensTheNoticeOnceThroughTheLauncher() {
		signIn();
		// Opening a notice push goes through WelcomeActivity. It carries the notice title, the id
		// and a detail URL built from `BASE_URL`, the token and id 7. The second `nextStarted`
		// returning null shows only one activity was started.
		deliver(push("cn.jpush.android.intent.NOTIFICATION_OPENED",
				"{\"APP_PARAMS\": {\"ACTIVITY\": \"com.xn.evmenia.ui.activity.main.MainActivity\", \"id\": \"7\"}}"));
		Intent open = Backend.nextStarted();
		assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("通知详情", open.getStringExtra("title"));
		assertEquals("7", open.getStringExtra("noticeId"));
		assertEquals(Constant.BASE_URL + "/open_static/notice/noticeDetail.html?token=" + TOKEN + "&id=7",
				open.getStringExtra("url"));
		assertNull(Backend.nextStarted());
	}

	@Test
	public void tappedPushWithoutNoticeOpensItsScreenOrNothing() {
		signIn();
		// A push naming another screen opens that screen directly, with MSG_CODE copied into the
		// intent.
		deliver(push("cn.jpush.android.intent.NOTIFICATION_OPENED",
				"{\"APP_PARAMS\": {\"ACTIVITY\": \"com.xn.evmenia.ui.activity.school.MessageCollectActivity\", \"MSG_CODE\": \"KQ\"}}"));
		Intent open = Backend.nextStarted();
		assertEquals(MessageCollectActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("KQ", open.getStringExtra("MSG_CODE"));
		assertNull(Backend.nextStarted());

		// no APP_PARAMS, or no extra at all: nothing to open
		deliver(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"from\": \"admin\"}"));
		// An empty extra is delivered as well; neither this push nor the one above may start
		// anything.
		deliver(push("cn.jpush.android.intent.NOTIFICATION_OPENED", ""));
		assertNull(Backend.nextStarted());
	}

	@Test
	public void noticeArrivingWhileTheAppIsOpenShowsTheNoticeDialog() {
		signIn();
		Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// The start MainActivity caused is cleared, so the next started activity checked is the
		// one the received push causes.
		shadowOf(app).clearNextStartedActivities();
		deliver(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
				"{\"APP_PARAMS\": {\"ACTIVITY\": \"com.xn.evmenia.ui.activity.main.MainActivity\", \"id\": \"7\"}}"));
		Intent shown = Backend.nextStarted();
		assertEquals(NoticeDialogActivity.class.getName(), shown.getComponent().getClassName());

		// The dialog shows the push title and alert text. Its view button opens the notice page
		// for id 7 and closes the dialog.
		NoticeDialogActivity dialog = Backend.start(NoticeDialogActivity.class, shown);
		assertTrue(Backend.shows(dialog, "放假通知"));
		assertTrue(Backend.shows(dialog, "国庆放假安排已发布，请查看。"));
		assertTrue(Backend.tap(Backend.root(dialog), "查看"));
		Intent page = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("&id=7"));
		assertTrue(dialog.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		// Depth-first search: returns v itself when it has the type, otherwise the first match
		// among its children in order, or null when there is none.
		if (type.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
