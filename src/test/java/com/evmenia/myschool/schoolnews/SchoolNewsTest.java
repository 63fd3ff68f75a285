/*
 * Exercises school news and notices under Robolectric. Every test signs in a student, and most
 * open the news screen from the school menu and switch between its news and notice tabs. Requests
 * are checked through Backend.sent and Backend.SERVER, so setUp clears what was received and
 * empties FileProvider's static path cache before each test. Publishing a notice is the longest
 * path: validation toasts, one gallery and one camera picture added through the grid's source
 * sheet, one of them removed, then a check that the recorded upload lists only the kept file.
 */
package com.evmenia.myschool.schoolnews;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.evmenia.myschool.schoolnews.ui.activity.NoticeByMeActivity;
import com.evmenia.myschool.schoolnews.ui.activity.NoticeCreateActivity;
import com.evmenia.myschool.schoolnews.ui.activity.NoticeDetailActivity;
import com.evmenia.myschool.schoolnews.ui.activity.SchoolNewsActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School news and notices (com.evmenia.myschool.schoolnews), opened from the school menu (新闻动态). */
@RunWith(RobolectricTestRunner.class)
public class SchoolNewsTest {

	/**
	 * The same token is signed in, expected inside the article url, and expected as the token of
	 * the my-notices request.
	 */
	private static final String TOKEN = "tk-20190101-student";

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", TOKEN, "username", "20190101", "zhName", "李明", "userType", "1");
		// FileProvider keeps the path roots it resolved in a static map that outlives a test.
		// Clearing it makes the roots resolve again against this test's storage directory.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/** The title bar's more button, then one of its two rows. */
	private <T extends Activity> T more(SchoolNewsActivity news, String row, Class<T> type) {
		// The more button shows a popup window; the assertion fails if no view with the row text
		// is found in its content.
		news.findViewById(R.id.iv_add_channel).performClick();
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), row));
		return Backend.next(type);
	}

	private static String text(Activity screen, int id) {
		// The cast fails if the id does not belong to a TextView on that screen.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// 1 school news

	@Test
	public void schoolNewsOpenAsTheirArticlePage() {
		SchoolNewsActivity news = Backend.fromMenu("新闻动态", SchoolNewsActivity.class);
		Map<String, String> page = Backend.sent("/newsapi/get_school_news_list");
		// The first request asks for page 1 with 10 rows per page.
		assertEquals("1", page.get("currentPage"));
		assertEquals("10", page.get("numPerPage"));
		assertTrue(Backend.appears(Backend.root(news), "我校举办2024年春季运动会"));
		assertTrue(Backend.shows(news, "356"));

		assertTrue(Backend.tap(Backend.root(news), "图书馆延长开放时间的通知"));
		Intent article = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("新闻动态", article.getStringExtra("title"));
		// The article url is built from the tapped item's newsCode and the session token, both
		// written as JSON in the params query.
		assertTrue(article.getStringExtra("url").endsWith(
				"/newsapi/get_news_info_detail?params={\"newsCode\":\"n1002\",\"token\":\"" + TOKEN + "\"}"));
	}

	@Test
	public void newsShownAgainListsItsRowsOnce() {
		SchoolNewsActivity news = Backend.fromMenu("新闻动态", SchoolNewsActivity.class);
		news.findViewById(R.id.news_bt_noticeinfo).performClick();
		Backend.settle();
		news.findViewById(R.id.news_bt_newsinfo).performClick();
		Backend.settle();
		// Switching to notices and back must replace the news rows, not append them. A reload that
		// added them again would count more than 2.
		assertEquals(2, ((ListView) news.findViewById(R.id.pull_lv_news)).getCount());
	}

	// 2 publish a notice

	@Test
	public void aNoticeIsPublishedWithItsPhotosAndTheNoticesReload() throws Exception {
		// Mounted storage and the granted camera and storage permissions let both picture sources
		// start their intents without permission prompts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SchoolNewsActivity news = Backend.fromMenu("新闻动态", SchoolNewsActivity.class);
		news.findViewById(R.id.news_bt_noticeinfo).performClick();
		Backend.sent("/noticeapi/get_school_notice_list");
		NoticeCreateActivity create = more(news, "发布通知", NoticeCreateActivity.class);
		// The author line starts with the signed-in display name followed by a date that begins
		// with 20.
		assertTrue(text(create, R.id.info).startsWith("李明 20"));

		// Submitting checks the title before the content, so each empty field gives its own toast
		// in that order.
		create.findViewById(R.id.submit).performClick();
		assertEquals("请输入标题", Backend.toast());
		Backend.type(create, R.id.title, "运动会报名");
		create.findViewById(R.id.submit).performClick();
		assertEquals("请输入内容", Backend.toast());
		Backend.type(create, R.id.content, "请各班于周五前提交名单。");

		GridView grid = create.findViewById(R.id.gridview);
		addPicture(create, grid, R.id.btn_choose_img);
		Intent pick = Backend.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result points at a real 4×4 PNG so the screen can load it into the grid.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png"))));
		addPicture(create, grid, R.id.btn_open_camera);
		Intent camera = Backend.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data. The test writes a picture under external storage at
		// temp/ plus the output uri's last segment, which is where the screen reads it from.
		String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		picture("temp/" + shot);
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		Backend.later(20);
		// Three cells are the two pictures plus the add cell. Closing cell 0 removes the gallery
		// picture and leaves the camera shot and the add cell, so 2.
		assertEquals(3, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.closeIv).performClick();
		assertEquals(2, grid.getAdapter().getCount());

		// Clearing here means upload() and Backend.sent see only this submit.
		Backend.SERVER.clearReceived();
		create.findViewById(R.id.submit).performClick();
		Map<String, String> posted = Backend.sent("/noticeapi/insert_school_notice");
		assertEquals("运动会报名", posted.get("noticeTilte"));
		assertEquals("请各班于周五前提交名单。", posted.get("noticeContent"));
		// The upload lists only the camera shot's name, because the gallery picture was removed
		// before submitting.
		assertEquals(Arrays.asList(shot), upload("/noticeapi/insert_school_notice").files);
		assertEquals("发布成功", Backend.toast());
		assertTrue(create.isFinishing());
		// After a successful publish the notice list is requested again.
		Backend.sent("/noticeapi/get_school_notice_list");
	}

	/** Taps the grid's add cell (the one after the pictures), then a button of the source sheet. */
	private static void addPicture(NoticeCreateActivity create, GridView grid, int source) {
		// The wait runs before getChildAt so the grid has cells; the last child is the add cell.
		Backend.later(20);
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(source).performClick();
	}

	private static File picture(String name) throws Exception {
		// Missing parent folders, such as temp, are created first. The file then holds a 4×4 PNG,
		// which is enough for the screen to decode as an image.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static StandInServer.Received upload(String path) {
		StandInServer.Received last = null;
		// Keeps the last matching request. It returns null if none was received, and the caller's
		// .files then throws.
		for (StandInServer.Received r : Backend.SERVER.received()) if (r.path.equals(path)) last = r;
		return last;
	}

	@Test
	public void aNoticeTheServerRefusesStaysOpen() {
		Backend.SERVER.clearReceived();
		// The screen is started directly, without the news screen behind it.
		NoticeCreateActivity create = Backend.start(NoticeCreateActivity.class, new Intent(app, NoticeCreateActivity.class));
		Backend.type(create, R.id.title, "拒绝");
		Backend.type(create, R.id.content, "内容");
		create.findViewById(R.id.submit).performClick();
		Backend.sent("/noticeapi/insert_school_notice");
		// The server's refusal shows a failure toast and leaves the screen open with what was
		// typed.
		assertEquals("发布失败", Backend.toast());
		assertTrue(!create.isFinishing());
	}

	// 3 the notices I sent

	@Test
	public void myNoticesOpenWithTheirAuthorAndBigPictures() {
		SchoolNewsActivity news = Backend.fromMenu("新闻动态", SchoolNewsActivity.class);
		NoticeByMeActivity mine = more(news, "我的发布", NoticeByMeActivity.class);
		assertEquals(TOKEN, Backend.sent("/noticeapi/get_my_send_notice_list").get("token"));
		assertTrue(Backend.appears(Backend.root(mine), "期中教学检查安排"));
		assertTrue(Backend.tap(Backend.root(mine), "关于清明节放假安排的通知"));
		NoticeDetailActivity detail = Backend.next(NoticeDetailActivity.class);
		// The detail request carries the code of the tapped notice, t2001.
		assertEquals("t2001", Backend.sent("/noticeapi/get_notice_detail_info").get("noticeCode"));
		assertTrue(Backend.appears(Backend.root(detail), "王老师"));
		assertEquals("教务处", text(detail, R.id.partment));
		assertEquals("512", text(detail, R.id.readnums));

		GridView pictures = detail.findViewById(R.id.gridview);
		Backend.later(20);
		// A click at position 1 opens the viewer at index 1 with the full url list, so the second
		// url is that picture's.
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		Intent big = Backend.nextStarted();
		assertEquals(ImageShowActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(1, big.getIntExtra("image_index", -1));
		assertTrue(big.getStringArrayListExtra("image_urls").get(1).endsWith("/static/banner_2.png"));
	}

	// 4 all school notices

	@Test
	public void schoolNoticesOpenToTheirDetail() {
		SchoolNewsActivity news = Backend.fromMenu("新闻动态", SchoolNewsActivity.class);
		news.findViewById(R.id.news_bt_noticeinfo).performClick();
		assertEquals("1", Backend.sent("/noticeapi/get_school_notice_list").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(news), "宿舍用电安全检查"));
		assertTrue(Backend.shows(news, "学生处"));
		assertTrue(Backend.tap(Backend.root(news), "宿舍用电安全检查"));
		// Tapping a notice row starts its detail screen, passing only the notice code as an extra.
		assertEquals("t2002", Backend.nextStarted().getStringExtra("noticeCode"));
	}
}
