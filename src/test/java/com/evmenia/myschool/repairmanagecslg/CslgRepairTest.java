/*
 * Robolectric tests drive the repairmanagecslg screens through Backend: sign in, open a screen
 * from the menu, act, then check recorded requests, started intents, toasts and views. The repair
 * form picks a place with three linked spinners: building, floor and room. Each choice sends a
 * get_repairs_place_info request for the next list, so the tests call Backend.settle() after a
 * choice before reading the next spinner. One RepairDetailActivity serves both students and
 * teachers. The reminder test follows a reminder from its unread dot to the repair it names.
 */
package com.evmenia.myschool.repairmanagecslg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanagecslg.ui.activity.CreateOrUpdateRepairActivity;
import com.evmenia.myschool.repairmanagecslg.ui.activity.RepairDetailActivity;
import com.evmenia.myschool.repairmanagecslg.ui.activity.StudentRepairManageActivity;
import com.evmenia.myschool.repairmanagecslg.ui.activity.TeacherRepairManageActivity;
import com.evmenia.myschool.repairmanagecslg.ui.activity.TimeoutReminderActivity;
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

/** repairmanagecslg (a tall screen, so that a list shows all its rows): the student list, the building/floor/room form, detail, rating, the overview and its timeout reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CslgRepairTest {

	/**
	 * Application context for explicit intents and for the cache folder where picked photos are
	 * written.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Cleared so recorded-request checks, including the emptiness checks, see only this test's
		// requests.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Student sign-in, with userType 1; the student screens send this token.
	 */
	private static void student() {
		Backend.signIn("token", "tk-20190101-student", "zhName", "李明", "userType", "1");
	}

	/**
	 * Teacher sign-in, with userType 2; used for the overview and the reminders.
	 */
	private static void teacher() {
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
	}

	/**
	 * Overwrites all four text fields on every call, so one form can be filled again without old
	 * input remaining.
	 */
	private static void fill(Activity form, String title, String phone, String addr, String description) {
		Backend.type(form, R.id.title, title);
		Backend.type(form, R.id.phone, phone);
		Backend.type(form, R.id.addr, addr);
		Backend.type(form, R.id.description, description);
	}

	/**
	 * Writes a readable 120 by 80 single-colour PNG, creating its folder first, so the pick result
	 * points at a real file.
	 */
	private static File picture(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.GREEN);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Typed lookup, so the spinner calls need no cast at each use.
	 */
	private static Spinner spinner(Activity form, int id) {
		return form.findViewById(id);
	}

	// J1 my repairs

	@Test
	public void myRepairsAreListedSearchedAndOpenedAsMine() {
		student();
		StudentRepairManageActivity list = Backend.fromMenu("宿舍报修", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "空调不制冷"));
		// The list is loaded with the signed-in token. A search resends it with the typed number
		// as repairsNo, and a tapped row opens the detail as the student with that number.
		assertEquals("tk-20190101-student", Backend.sent("/repairapi/get_repairs_list_user").get("token"));
		Backend.type(list, R.id.search_text, "BX20230812003");
		list.findViewById(R.id.search).performClick();
		assertEquals("BX20230812003", Backend.sent("/repairapi/get_repairs_list_user").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(list), "空调不制冷"));
		Backend.tap(list, "空调不制冷");
		Intent detail = Backend.nextStarted();
		assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("isStudent", false));
		assertEquals("BX20230812003", detail.getStringExtra("repairsNo"));
	}

	// J2 file a repair: building, floor, room, type, photos

	@Test
	public void repairIsFiledForARoomFoundBuildingByFloor() throws Exception {
		student();
		StudentRepairManageActivity list = Backend.fromMenu("宿舍报修", StudentRepairManageActivity.class);
		Backend.tap(list, "我要报修");
		CreateOrUpdateRepairActivity form = Backend.next(CreateOrUpdateRepairActivity.class);
		// Place lists are loaded by parent id, and an empty repairsPlaceId yields the three
		// building entries. Trace: building position 1 asks with id 1 and gets three floors, floor
		// position 1 asks with id 13, and room position 1 is later sent as repairsPlaceId 1302.
		assertEquals("", Backend.sent("/repairapi/get_repairs_place_info").get("repairsPlaceId"));
		assertEquals(3, spinner(form, R.id.addr_dong).getCount());
		spinner(form, R.id.addr_dong).setSelection(1);
		// Settled after each place choice, so the next request is checked only once it has had
		// time to be sent.
		Backend.settle();
		assertEquals("1", Backend.sent("/repairapi/get_repairs_place_info").get("repairsPlaceId"));
		assertEquals(3, spinner(form, R.id.addr_floor).getCount());
		spinner(form, R.id.addr_floor).setSelection(1);
		Backend.settle();
		assertEquals("13", Backend.sent("/repairapi/get_repairs_place_info").get("repairsPlaceId"));
		spinner(form, R.id.addr_room).setSelection(1);
		spinner(form, R.id.type).setSelection(1);
		// The address is left empty; with a room chosen the form still accepts it.
		fill(form, "门关不上", "13800138001", "", "门框变形了");

		GridView photos = form.findViewById(R.id.gridview);
		photos.getAdapter().getView(0, null, photos).performClick();
		Backend.tapInDialog("从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		File photo = picture(new File(app.getCacheDir(), "DCIM/IMG_0002.png"));
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		form.findViewById(R.id.submit).performClick();
		// The request carries id and display name side by side for building, room and class, but
		// the floor only by name. Class position 1 is sent as id 2.
		StandInServer.Received sent = Backend.request("/repairapi/insert_or_update_repairs");
		assertEquals("1", sent.params.get("repairsBulidId"));
		assertEquals("1号宿舍楼", sent.params.get("repairsBuild"));
		assertEquals("3楼", sent.params.get("repairsFloor"));
		assertEquals("1302", sent.params.get("repairsPlaceId"));
		assertEquals("302室", sent.params.get("repairsPlace"));
		assertEquals("2", sent.params.get("repairsClassId"));
		assertEquals("门窗", sent.params.get("repairsClass"));
		assertEquals("门关不上", sent.params.get("repairsName"));
		assertEquals("门框变形了", sent.params.get("repairsDescribe"));
		assertEquals("[IMG_0002.png]", sent.files.toString());
		assertEquals("提交成功", Backend.toast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void publicAreaNeedsAWrittenAddressAndANewBuildingClearsTheRoom() {
		student();
		CreateOrUpdateRepairActivity form = Backend.start(CreateOrUpdateRepairActivity.class,
				new Intent(app, CreateOrUpdateRepairActivity.class));
		// With no building chosen, the empty address is refused with its own toast. Clearing the
		// title then brings the title toast instead, so the title is checked before the address.
		fill(form, "路灯不亮", "13800138001", "", "楼前路灯不亮");
		form.findViewById(R.id.submit).performClick();
		assertEquals("公共区域必须填写具体地址", Backend.toast());
		Backend.type(form, R.id.title, "");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请输入报修名称", Backend.toast());
		// Neither refusal reaches the server.
		assertTrue(Backend.SERVER.received("/repairapi/insert_or_update_repairs").isEmpty());

		// Going back to building position 0 after a full building, floor and room choice shrinks
		// the floor and room spinners to one entry each, so no room of the former building stays
		// selected.
		spinner(form, R.id.addr_dong).setSelection(1);
		Backend.settle();
		spinner(form, R.id.addr_floor).setSelection(1);
		Backend.settle();
		spinner(form, R.id.addr_room).setSelection(2);
		spinner(form, R.id.addr_dong).setSelection(0);
		Backend.settle();
		assertEquals(1, spinner(form, R.id.addr_floor).getCount());
		assertEquals(1, spinner(form, R.id.addr_room).getCount());
	}

	// J3 edit or withdraw a pending repair

	private RepairDetailActivity pendingDetail() {
		// Opens the pending repair from the student list, whose detail loads by number through
		// get_repairs_detail_user, and opens its menu. Callers then pick an item from the popup.
		student();
		StudentRepairManageActivity list = Backend.fromMenu("宿舍报修", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "宿舍灯不亮"));
		Backend.tap(list, "宿舍灯不亮");
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertEquals("BX20230901001", Backend.sent("/repairapi/get_repairs_detail_user").get("repairsNo"));
		assertTrue(Backend.appears(Backend.root(detail), "房间顶灯不亮，换了灯泡也不行"));
		detail.findViewById(R.id.btn_menu).performClick();
		return detail;
	}

	@Test
	public void pendingRepairIsEditedFromItsStoredBuildingFloorAndRoom() {
		pendingDetail();
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "修改"));
		CreateOrUpdateRepairActivity form = Backend.next(CreateOrUpdateRepairActivity.class);
		// The edit form restores the stored place: building, floor and room each at position 1,
		// and type at position 0.
		assertTrue(Backend.appears(Backend.root(form), "302室"));
		assertEquals(1, spinner(form, R.id.addr_dong).getSelectedItemPosition());
		assertEquals(1, spinner(form, R.id.addr_floor).getSelectedItemPosition());
		assertEquals(1, spinner(form, R.id.addr_room).getSelectedItemPosition());
		assertEquals(0, spinner(form, R.id.type).getSelectedItemPosition());

		form.findViewById(R.id.submit).performClick();
		// Submitting without changes resends the stored id, building, floor and room id 1302, and
		// keeps the stored image in imglist.
		StandInServer.Received sent = Backend.request("/repairapi/insert_or_update_repairs");
		assertEquals("101", sent.params.get("repairsId"));
		assertEquals("1", sent.params.get("repairsBulidId"));
		assertEquals("3楼", sent.params.get("repairsFloor"));
		assertEquals("1302", sent.params.get("repairsPlaceId"));
		assertEquals("[\"img1\"]", sent.params.get("imglist"));
		assertEquals("修改成功", Backend.toast());
	}

	@Test
	public void pendingRepairIsWithdrawn() {
		RepairDetailActivity detail = pendingDetail();
		// Withdrawal is sent only after the confirm dialog; only repairsId is checked here.
		assertTrue(Backend.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "撤销"));
		Backend.tapInDialog("确定");
		assertEquals("101", Backend.sent("/repairapi/canle_repairs_no").get("repairsId"));
		assertEquals("撤销成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	// J4 detail and progress, J5 rate

	@Test
	public void finishedRepairShowsItsProgressAndIsRated() {
		student();
		StudentRepairManageActivity list = Backend.fromMenu("宿舍报修", StudentRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(list), "空调不制冷"));
		Backend.tap(list, "空调不制冷");
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(detail), "提交评价"));
		// A finished repair has no edit menu. Step 3 is drawn as done and step 4 as the current
		// step.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_menu).getVisibility());
		assertEquals(R.drawable.repair_circle_blue_l, shadowOf(detail.findViewById(R.id.step4).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.repair_circle_blue, shadowOf(detail.findViewById(R.id.step3).getBackground()).getCreatedFromResId());

		((RatingBar) detail.findViewById(R.id.repair_service)).setRating(3);
		((RatingBar) detail.findViewById(R.id.repair_speed)).setRating(2);
		// Ratings of 3 and 2 show their labels. The values go out as strings together with the
		// order number of the repair opened.
		assertTrue(Backend.shows(detail, "满意"));
		assertTrue(Backend.shows(detail, "一般"));
		Backend.type(detail, R.id.repairsDescribe_edit, "来得有点晚");
		Backend.tap(detail, "提交评价");
		Map<String, String> sent = Backend.sent("/repairapi/insert_repairs_evaluate");
		assertEquals("BX20230812003", sent.get("repairsNo"));
		assertEquals("3", sent.get("serveEvaluate"));
		assertEquals("2", sent.get("speedEvaluate"));
		assertEquals("评论成功", Backend.toast());
		assertTrue(detail.isFinishing());
	}

	// J6 teacher overview, J7 timeout reminders

	@Test
	public void overviewListsAllRepairsByTimeWithTheUnreadBadge() {
		teacher();
		TeacherRepairManageActivity overview = Backend.fromMenu("报修督办", TeacherRepairManageActivity.class);
		assertTrue(Backend.appears(Backend.root(overview), "走廊灯坏了"));
		// The overview opens on timeType 1 with the unread badge, and the week tab resends the
		// list request with timeType 3.
		assertEquals("1", Backend.sent("/repairapi/get_repairs_list_admin").get("timeType"));
		assertEquals(View.VISIBLE, overview.findViewById(R.id.tipNum).getVisibility());
		Backend.tap(overview, "本周");
		assertEquals("3", Backend.sent("/repairapi/get_repairs_list_admin").get("timeType"));
		Backend.tap(overview, "走廊灯坏了");
		// For a teacher the detail loads through the admin endpoint by id.
		RepairDetailActivity detail = Backend.next(RepairDetailActivity.class);
		assertEquals("104", Backend.sent("/repairapi/get_repairs_detail_admin").get("repairsId"));
		assertTrue(Backend.appears(Backend.root(detail), "张晓雨"));
	}

	@Test
	public void unreadReminderIsMarkedReadAndOpensItsRepair() {
		teacher();
		TeacherRepairManageActivity overview = Backend.fromMenu("报修督办", TeacherRepairManageActivity.class);
		Backend.tap(overview, "超时提醒");
		TimeoutReminderActivity reminders = Backend.next(TimeoutReminderActivity.class);
		// Reminders load from page 1. The unread one shows a dot, found in the same parent view as
		// its text.
		assertEquals("1", Backend.sent("/repairapi/get_repairs_time_out_message").get("currentPage"));
		assertTrue(Backend.appears(Backend.root(reminders), "报修单超过24小时未受理"));
		assertTrue(Backend.appears(Backend.root(reminders), "报修单超过48小时未完成"));
		View unread = Backend.withText(Backend.root(reminders), "报修单超过24小时未受理");
		View dot = ((View) unread.getParent()).findViewById(R.id.tip_unread);
		assertEquals(View.VISIBLE, dot.getVisibility());

		Backend.tap(reminders, "报修单超过24小时未受理");
		// Tapping an unread reminder marks it read by its messageId and opens its repair as
		// non-student. The dot is checked for being hidden only after Backend.later(20).
		assertEquals("m1", Backend.sent("/repairapi/update_repairs_time_out_message").get("messageId"));
		Intent detail = Backend.nextStarted();
		assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertFalse(detail.getBooleanExtra("isStudent", true));
		assertEquals("BX20230903004", detail.getStringExtra("repairsNo"));
		Backend.later(20);
		assertEquals(View.GONE, ((View) Backend.withText(Backend.root(reminders), "报修单超过24小时未受理").getParent())
				.findViewById(R.id.tip_unread).getVisibility());

		// Cleared so the empty check below cannot count the earlier mark-read request. A reminder
		// that is already read opens its repair without sending one.
		Backend.SERVER.clearReceived();
		Backend.tap(reminders, "报修单超过48小时未完成");
		assertEquals("BX20230902005", Backend.nextStarted().getStringExtra("repairsNo"));
		assertTrue(Backend.SERVER.received("/repairapi/update_repairs_time_out_message").isEmpty());
	}
}
