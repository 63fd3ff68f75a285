/*
 * Robolectric tests walk the repairmanage screens as a student or teacher would, through the
 * Backend helper. Each test signs in with a role, opens a screen from the school menu, types, taps
 * and picks photos. It then checks what reached the server, which intent was started, which toast
 * appeared and which views are visible. Backend.SERVER keeps the requests it receives, and setUp
 * clears them so Backend.sent, Backend.request and SERVER.received see only the current test's
 * traffic. Every test signs in before opening a screen, because the screens send that token and
 * the hub's layout follows the role returned for it.
 */
package com.evmenia.myschool.repairmanage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.ui.activity.NewRepairDetailActivity;
import com.evmenia.myschool.repairmanage.ui.activity.CreateOrUpdateRepairActivity;
import com.evmenia.myschool.repairmanage.ui.activity.OldStudentRepairManageActivity;
import com.evmenia.myschool.repairmanage.ui.activity.RepairDetailActivity;
import com.evmenia.myschool.repairmanage.ui.activity.StudentRepairManageActivity;
import com.evmenia.myschool.repairmanage.ui.activity.TeacherRepairManageActivity;
import com.evmenia.myschool.repairmanagecslg.ui.activity.TimeoutReminderActivity;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairAdminDetailActivity;
import com.evmenia.myschool.xnzfrepairman.ui.activity.RepairmainSetActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** repairmanage (a tall screen, so that a list shows all its rows): the role hub, the older student list, the repair form, detail, rating and the teacher overview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RepairManageTest {

	/**
	 * Robolectric's application, used as context for explicit intents and for the cache folder
	 * that picked photos are written into.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Cleared first so checks on recorded requests, such as the empty check at the end of the
		// validation test, are not fooled by requests left from an earlier test.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Student sign-in, with userType 1; in these tests the hub then gets role 3 from sel_role.
	 */
	private static void student() {
		Backend.signIn("token", "tk-20190101-student", "zhName", "李明", "userType", "1");
	}

	/**
	 * Teacher sign-in, with userType 2; in these tests the role that follows is 0 and the stored
	 * userCode is T2008015.
	 */
	private static void teacher() {
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
	}

	/**
	 * Overwrites all four text fields on every call, so one form can be reused across the rows of
	 * the validation table without input from one row leaking into the next.
	 */
	private static void fill(Activity form, String title, String phone, String addr, String description) {
		Backend.type(form, R.id.title, title);
		Backend.type(form, R.id.phone, phone);
		Backend.type(form, R.id.addr, addr);
		Backend.type(form, R.id.description, description);
	}

	// J1 the orders for my role

	@Test
	public void studentHubListsMyOrdersSearchesAndOpensThem() {
		student();
		StudentRepairManageActivity hub = Backend.fromMenu("报修管理", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(hub), "宿舍灯不亮"));
		// The hub first calls sel_role with the token. The role it answers (3 here) is then used
		// for the list request and stored in prefs. It also picks the student layout: bottom bar
		// shown, settings button hidden.
		assertEquals("tk-20190101-student", Backend.sent("/repairapi/sel_role").get("token"));
		Map<String, String> list = Backend.sent("/repairapi/get_repairs_list_user");
		assertEquals("3", list.get("role"));
		// The first page is requested with ten rows per page.
		assertEquals("1", list.get("currentPage"));
		assertEquals("10", list.get("numPerPage"));
		assertEquals("3", Backend.pref("role"));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.ib_set).getVisibility());

		// A search resends the list request with the typed order number as repairsNo.
		Backend.type(hub, R.id.search_text, "BX20230825002");
		hub.findViewById(R.id.search).performClick();
		assertEquals("BX20230825002", Backend.sent("/repairapi/get_repairs_list_user").get("repairsNo"));

		assertTrue(Backend.appears(Backend.root(hub), "宿舍灯不亮"));
		Backend.tap(hub, "宿舍灯不亮");
		// Tapping a row starts the detail screen of the cslgrepairmanager package, passing
		// isStudent, the row's order number and its id.
		Intent detail = Backend.nextStarted();
		assertEquals(NewRepairDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("isStudent", false));
		assertEquals("BX20230901001", detail.getStringExtra("repairsNo"));
		assertEquals("101", detail.getStringExtra("repairsId"));
	}

	@Test
	public void teacherHubIsTheRepairAdminWithSettingsInsteadOfRepairing() {
		// The same StudentRepairManageActivity class is opened for a teacher; every difference
		// below follows from the role sel_role returns.
		teacher();
		StudentRepairManageActivity hub = Backend.fromMenu("报修管理", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(hub), "走廊灯坏了"));
		// With role 0 the layout flips: the bottom bar is hidden and the settings button is shown.
		assertEquals("0", Backend.sent("/repairapi/get_repairs_list_user").get("role"));
		// asked once, with the role sel_role gave, so no list of another role can arrive after it
		assertEquals(1, Backend.SERVER.received("/repairapi/get_repairs_list_user").size());
		assertEquals("T2008015", Backend.pref("userCode"));
		assertEquals(View.GONE, hub.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.ib_set).getVisibility());

		Backend.tap(hub, "走廊灯坏了");
		// A teacher's row opens the admin detail with the role, userCode, the row's state text and
		// its id as extras.
		Intent detail = Backend.nextStarted();
		assertEquals(RepairAdminDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0", detail.getStringExtra("ROLE"));
		assertEquals("T2008015", detail.getStringExtra("userCode"));
		assertEquals("已受理", detail.getStringExtra("STATE"));
		assertEquals("104", detail.getStringExtra("repairsId"));

		// Settings opens with the same userCode and role the hub holds.
		hub.findViewById(R.id.ib_set).performClick();
		Intent set = Backend.nextStarted();
		assertEquals(RepairmainSetActivity.class.getName(), set.getComponent().getClassName());
		assertEquals("T2008015", set.getStringExtra("userCode"));
		assertEquals("0", set.getStringExtra("role"));
	}

	// J2 file a repair

	private static File picture(File file) throws Exception {
		// Writes a readable 120 by 80 PNG filled with one colour, creating its folder first, so
		// the form gets a real file path when the pick result is delivered.
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.BLUE);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void repairIsFiledWithAreaTypeAndAPickedPhoto() throws Exception {
		student();
		StudentRepairManageActivity hub = Backend.fromMenu("报修管理", StudentRepairManageActivity.class);
		Backend.tap(hub, "我要报修");
		Intent next = Backend.nextStarted();
		// The default of true makes a missing isUpdate extra fail, so this proves the hub sets it
		// to false for a new repair.
		assertFalse(next.getBooleanExtra("isUpdate", true));
		// Starting the form from the captured intent gives it exactly the extras the hub sent.
		CreateOrUpdateRepairActivity form = Backend.start(CreateOrUpdateRepairActivity.class, next);
		// Waits for the area list to load before choosing. In this data, area position 1 is sent
		// as repairsAreaId 2 and type position 2 as repairsTypeId 3.
		assertTrue(Backend.appears(Backend.root(form), "东区"));
		assertTrue(Backend.shows(form, "水电"));
		assertTrue(Backend.shows(form, "李明"));
		((Spinner) form.findViewById(R.id.addr_dong)).setSelection(1);
		((Spinner) form.findViewById(R.id.type)).setSelection(2);
		fill(form, "窗帘杆掉了", "13800138001", "302室", "窗帘杆一头脱落");

		GridView photos = form.findViewById(R.id.gridview);
		// With no photo the grid holds one cell, which opens the photo source dialog. Picking one
		// photo adds a cell, giving two.
		assertEquals(1, photos.getAdapter().getCount());
		photos.getAdapter().getView(0, null, photos).performClick();
		Backend.tapInDialog("从相册选择");
		// The gallery choice starts an ACTION_PICK for a result. The test answers it with a file
		// Uri to the PNG written into the cache folder.
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = picture(new File(app.getCacheDir(), "DCIM/IMG_0001.png"));
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(2, photos.getAdapter().getCount());

		form.findViewById(R.id.submit).performClick();
		// Backend.request exposes both form params and uploaded files. A new repair has no stored
		// images, so imglist is an empty JSON array, and the picked photo goes as a file part
		// named after its file.
		StandInServer.Received sent = Backend.request("/repairapi/insert_or_update_repairs");
		assertEquals("2", sent.params.get("repairsAreaId"));
		assertEquals("3", sent.params.get("repairsTypeId"));
		assertEquals("窗帘杆掉了", sent.params.get("repairsName"));
		assertEquals("13800138001", sent.params.get("repairsPhone"));
		assertEquals("302室", sent.params.get("repairsAddress"));
		assertEquals("窗帘杆一头脱落", sent.params.get("repairsDescribe"));
		assertEquals("[]", sent.params.get("imglist"));
		assertEquals("[IMG_0001.png]", sent.files.toString());
		// A successful submit shows a toast and finishes the form.
		assertEquals("提交成功", Backend.toast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void photoPickedFromAProviderWithoutAFilePathIsLeftOut() {
		student();
		CreateOrUpdateRepairActivity form = Backend.start(CreateOrUpdateRepairActivity.class,
				new Intent(app, CreateOrUpdateRepairActivity.class));
		assertTrue(Backend.appears(Backend.root(form), "东区"));
		fill(form, "灯不亮", "13800138001", "302室", "房间顶灯不亮");
		GridView photos = form.findViewById(R.id.gridview);
		photos.getAdapter().getView(0, null, photos).performClick();
		Backend.tapInDialog("从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		// The returned Uri is a documents-provider content Uri with no file behind it. No file is
		// uploaded, yet the repair is still submitted and succeeds.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));

		form.findViewById(R.id.submit).performClick();
		StandInServer.Received sent = Backend.request("/repairapi/insert_or_update_repairs");
		assertTrue(sent.files.isEmpty());
		assertEquals("提交成功", Backend.toast());
	}

	@Test
	public void formNamesTheFirstWrongFieldAndSendsNothing() {
		student();
		CreateOrUpdateRepairActivity form = Backend.start(CreateOrUpdateRepairActivity.class,
				new Intent(app, CreateOrUpdateRepairActivity.class));
		// Each row holds title, phone, address, description and the expected toast, with exactly
		// one wrong field per row. The 11-character title and the 16-character address are each
		// one over the limit their toast names.
		String[][] cases = {
				{"", "13800138001", "302室", "灯不亮", "请输入报修名称"},
				{"一二三四五六七八九十一", "13800138001", "302室", "灯不亮", "报修名称最多10个字"},
				{"灯不亮", "", "302室", "灯不亮", "请输入报修人电话"},
				{"灯不亮", "12345", "302室", "灯不亮", "手机号码格式不正确"},
				{"灯不亮", "13800138001", "一二三四五六七八九十一二三四五六", "灯不亮", "具体地址最多15个字"},
				{"灯不亮", "13800138001", "", "灯不亮", "具体地址不能为空"},
				{"灯不亮", "13800138001", "302室", "", "请输入故障描述"},
		};
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2], c[3]);
			form.findViewById(R.id.submit).performClick();
			assertEquals(c[4], Backend.toast());
		}
		// The server is checked after Backend.settle() rather than straight after the last click,
		// so a request issued late would still be counted here.
		Backend.settle();
		assertTrue(Backend.SERVER.received("/repairapi/insert_or_update_repairs").isEmpty());
	}

	@Test
	public void olderStudentListFilesWithTheSameForm() {
		student();
		// The older list is a separate menu entry, but its new-repair button starts the same
		// CreateOrUpdateRepairActivity as the hub.
		OldStudentRepairManageActivity list = Backend.fromMenu("我的报修单", OldStudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "水龙头漏水"));
		Backend.tap(list, "我要报修");
		assertEquals(CreateOrUpdateRepairActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}

	// J3 edit or withdraw a pending repair

	private RepairDetailActivity pendingDetail() {
		// Opens the pending repair from the older list and taps its menu button, which must be
		// visible for a pending repair. Callers then choose an item from the popup that opens.
		student();
		OldStudentRepairManageActivity list = Backend.fromMenu("我的报修单", OldStudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "宿舍灯不亮"));
		Backend.tap(list, "宿舍灯不亮");
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(detail), "BX20230901001"));
		View menuButton = detail.findViewById(R.id.btn_menu);
		assertEquals(View.VISIBLE, menuButton.getVisibility());
		menuButton.performClick();
		return detail;
	}

	@Test
	public void pendingRepairIsEditedWithItsStoredAreaAndPhoto() {
		RepairDetailActivity detail = pendingDetail();
		// The menu items live in a popup window, reached here as the application's latest popup
		// window through its shadow.
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "修改"));
		Intent edit = Backend.nextStarted();
		assertTrue(edit.getBooleanExtra("isUpdate", false));
		CreateOrUpdateRepairActivity form = Backend.start(CreateOrUpdateRepairActivity.class, edit);
		// In update mode the form loads the stored repair by its number. It preselects area
		// position 0, which is id 1, and shows the stored photo plus the add cell, two cells in
		// all.
		assertEquals("BX20230901001", Backend.sent("/repairapi/get_repairs_update_detail").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(form), "宿舍灯不亮"));
		assertEquals(0, ((Spinner) form.findViewById(R.id.addr_dong)).getSelectedItemPosition());
		assertEquals(2, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());

		Backend.type(form, R.id.title, "宿舍顶灯不亮");
		form.findViewById(R.id.submit).performClick();
		// An edit sends the stored id and number, keeps the stored image by name in imglist and
		// uploads no files. Success finishes the detail screen as well as the form.
		StandInServer.Received sent = Backend.request("/repairapi/insert_or_update_repairs");
		assertEquals("101", sent.params.get("repairsId"));
		assertEquals("BX20230901001", sent.params.get("repairsNo"));
		assertEquals("宿舍顶灯不亮", sent.params.get("repairsName"));
		assertEquals("1", sent.params.get("repairsAreaId"));
		assertEquals("[\"img1\"]", sent.params.get("imglist"));
		assertTrue(sent.files.isEmpty());
		assertEquals("修改成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void pendingRepairIsWithdrawnAfterConfirming() {
		RepairDetailActivity detail = pendingDetail();
		// Withdrawal is sent only after the confirm dialog, and it carries both the order number
		// and the id.
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "撤销"));
		Backend.tapInDialog("确定");
		Map<String, String> sent = Backend.sent("/repairapi/canle_repairs_no");
		assertEquals("BX20230901001", sent.get("repairsNo"));
		assertEquals("101", sent.get("repairsId"));
		assertEquals("撤销成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	// J4 detail and progress

	@Test
	public void teacherSeesDetailProgressPhotosAndCallsTheReporter() {
		teacher();
		TeacherRepairManageActivity overview = Backend.fromMenu("报修统计", TeacherRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(overview), "走廊灯坏了"));
		Backend.tap(overview, "走廊灯坏了");
		// The shared detail screen loads through the admin endpoint by id for a teacher, and it
		// hides the edit menu.
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertEquals("104", Backend.sent("/repairapi/get_repairs_detail_admin").get("repairsId"));
		assertTrue(Backend.appears(Backend.root(detail), "张晓雨"));
		assertTrue(Backend.shows(detail, "2023-09-03 10:00"));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_menu).getVisibility());
		// status 2: the first step done, the second the current one
		assertEquals(R.drawable.repair_circle_blue, shadowOf(detail.findViewById(R.id.step1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.repair_circle_blue_l, shadowOf(detail.findViewById(R.id.step2).getBackground()).getCreatedFromResId());

		// The call button dials the reporter's number as a tel: Uri.
		detail.findViewById(R.id.iv_call_repair).performClick();
		assertEquals("tel:13700137003", Backend.nextStarted().getDataString());

		GridView photos = detail.findViewById(R.id.gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the second photo passes index 1 and both image URLs, and the viewer opens its
		// pager on that index.
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		Intent show = Backend.nextStarted();
		assertEquals(1, show.getIntExtra("image_index", 0));
		assertEquals(2, show.getStringArrayListExtra("image_urls").size());
		ImageShowActivity pictures = Backend.start(ImageShowActivity.class, show);
		// The viewer's pager is the first child of the content view.
		ViewPager pager = (ViewPager) ((ViewGroup) pictures.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, pager.getCurrentItem());
	}

	// J5 rate a finished repair

	@Test
	public void finishedRepairIsRatedWithBothScoresAndAComment() {
		student();
		OldStudentRepairManageActivity list = Backend.fromMenu("我的报修单", OldStudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "水龙头漏水"));
		Backend.tap(list, "水龙头漏水");
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(detail), "提交评价"));
		Backend.tap(detail, "提交评价");
		// Submit checks the service rating, then the speed rating, then the comment, each missing
		// value stopping it with its own toast. Setting service to 4 shows its label beside the
		// bar.
		assertEquals("请对服务态度评分", Backend.toast());
		((RatingBar) detail.findViewById(R.id.repair_service)).setRating(4);
		assertTrue(Backend.shows(detail, "很满意"));
		Backend.tap(detail, "提交评价");
		assertEquals("请对报修速度评分", Backend.toast());
		((RatingBar) detail.findViewById(R.id.repair_speed)).setRating(5);
		Backend.tap(detail, "提交评价");
		assertEquals("请输入评论内容", Backend.toast());
		Backend.type(detail, R.id.repairsDescribe_edit, "修得很快");
		Backend.tap(detail, "提交评价");

		// Ratings are sent as whole-number strings, 4 and 5, together with the order number of the
		// repair opened.
		Map<String, String> sent = Backend.sent("/repairapi/insert_repairs_evaluate");
		assertEquals("BX20230825002", sent.get("repairsNo"));
		assertEquals("4", sent.get("serveEvaluate"));
		assertEquals("5", sent.get("speedEvaluate"));
		assertEquals("修得很快", sent.get("evaluate"));
		assertEquals("评论成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void ratedRepairShowsItsStoredRatingsAndComment() {
		student();
		OldStudentRepairManageActivity list = Backend.fromMenu("我的报修单", OldStudentRepairManageActivity.class);
		// Waiting for any row means the list has loaded before the rated repair is tapped.
		assertTrue(Backend.appears(Backend.root(list), "宿舍灯不亮"));
		Backend.tap(list, "书桌抽屉坏了");
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		// A repair that already has an evaluation shows its stored ratings, 5 and 4, with their
		// labels, and offers no submit button.
		assertTrue(Backend.appears(Backend.root(detail), "师傅修得很仔细"));
		assertEquals(5, ((RatingBar) detail.findViewById(R.id.repair_service)).getRating(), 0);
		assertEquals(4, ((RatingBar) detail.findViewById(R.id.repair_speed)).getRating(), 0);
		assertTrue(Backend.shows(detail, "非常满意"));
		assertTrue(Backend.shows(detail, "很满意"));
		assertFalse(Backend.shows(detail, "提交评价"));
	}

	// J6 teacher overview, J7 its timeout reminders

	@Test
	public void overviewShowsUnreadBadgeFiltersByTimeAndOpensReminders() {
		teacher();
		TeacherRepairManageActivity overview = Backend.fromMenu("报修统计", TeacherRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(overview), "门锁损坏"));
		// The overview starts on timeType 1 and shows the unread badge.
		assertEquals("1", Backend.sent("/repairapi/get_repairs_list_admin").get("timeType"));
		assertEquals(View.VISIBLE, overview.findViewById(R.id.tipNum).getVisibility());

		// Each time tab resends the list request with its own timeType, 2 for this tab and 0 for
		// the next. The tapped tab is selected and the year tab is not.
		Backend.tap(overview, "本月");
		assertEquals("2", Backend.sent("/repairapi/get_repairs_list_admin").get("timeType"));
		assertTrue(overview.findViewById(R.id.month).isSelected());
		assertFalse(overview.findViewById(R.id.year).isSelected());
		Backend.tap(overview, "全部");
		assertEquals("0", Backend.sent("/repairapi/get_repairs_list_admin").get("timeType"));

		Backend.tap(overview, "超时提醒");
		// The reminders entry opens the timeout reminder screen of the repairmanagecslg package.
		assertEquals(TimeoutReminderActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
	}
}
