/*
 * Robolectric tests drive the teacher's side of the night dorm sign-in, each starting from the
 * school menu after a teacher sign-in, and check both the screens' text and the parameters of the
 * requests recorded by Backend.SERVER under the dorm sign-in path prefix. The helpers share that
 * request log: setUp clears it, and sent reads the n-th request to a path only once that many
 * exist. Several tests pass activity results between screens by hand with receiveResult, because
 * Robolectric only records started activities and never runs them. The default time zone is saved
 * per instance and restored after each test, because one test moves it to fix the local hour.
 */
package com.evmenia.myschool.nightlaysign;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayBuildManagerActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayBuildingListActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayBuildingSignActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayCreateSignActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLaySignDetailActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLaySignSearchActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayStartSignActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayStudentInfoActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayTeacherListActivity;
import com.evmenia.myschool.nightlaysign.ui.activity.teacher.NightLayWarningActivity;
import com.xn.evmenia.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's side of the night sign-in (nightlaysign), from 晚寝点名 in the school menu. */
@RunWith(RobolectricTestRunner.class)
public class NightLayTeacherTest {

	/**
	 * Prefix joined to every path given to sent and to the direct log checks, so tests name
	 * endpoints by their relative path only.
	 */
	private static final String D = "/dorm/app/dormsign/";

	private Application app;
	/**
	 * Captured when the test instance is built, before any test body runs; TimeZone.setDefault is
	 * JVM-wide, so tearDown must put it back or the shifted zone would leak into later tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// Clearing the log makes the indices passed to sent count from 0 within each test.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private NightLayTeacherListActivity openFromMenu() {
		// The key/value pairs sign in with userType 2, which these tests use for the teacher's
		// screens.
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
		NightLayTeacherListActivity list = Backend.fromMenu("晚寝点名", NightLayTeacherListActivity.class);
		// The list is returned only once a round dated 2023-12-01 shows, so callers can tap rows
		// at once.
		assertTrue(Backend.await(() -> Backend.shows(list, "2023-12-01")));
		return list;
	}

	/** The params of the n-th request to path, once it is answered. */
	private static Map<String, String> sent(String path, int n) {
		// The path is the failure message, so a timeout names the endpoint; the size must exceed
		// n, e.g. n = 1 needs two recorded requests.
		assertTrue(path, Backend.await(() -> Backend.SERVER.received(D + path).size() > n));
		Backend.settle();
		return Backend.SERVER.received(D + path).get(n);
	}

	/**
	 * Works on the newest popup window, so the popup must already be open; it moves the given
	 * wheel to index item and then clicks the confirm button.
	 */
	private static void pick(int wheel, int item, int sure) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DateWheelView) popup.findViewById(wheel)).setCurrentItem(item);
		popup.findViewById(sure).performClick();
	}

	/**
	 * Clicking the row opens the time popup; minutes go to index 0 and the hour wheel to index
	 * hour, so hour 20 gives "20:00", as the add request later shows.
	 */
	private static void pickTime(Activity screen, int row, int hour) {
		screen.findViewById(row).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DateWheelView) popup.findViewById(com.evmenia.common.R.id.wv_time_mm)).setCurrentItem(0);
		pick(com.evmenia.common.R.id.wv_time_hh, hour, com.evmenia.common.R.id.btn_time_sure);
	}

	/**
	 * Fails unless the latest dialog is still showing, so a test cannot click a button of a dialog
	 * already gone.
	 */
	private static View dialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.findViewById(id);
	}

	/**
	 * Expects a ColorDrawable background; the warnings test checks an uncoloured row with
	 * assertNull instead, since there the background is null.
	 */
	private static int background(View cell) {
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	// J3 the rounds I may manage, with their figures

	@Test
	public void permissionThenRoundsWithTheirFigures() {
		NightLayTeacherListActivity list = openFromMenu();
		// The permission request goes out first and carries the signed-in token.
		assertEquals("tk-T2008015-teacher", sent("user/permission/detail", 0).get("token"));
		Map<String, String> page = sent("sponsor/list", 0);
		assertEquals("1", page.get("current"));
		assertEquals("10", page.get("size"));
		assertEquals("1", Backend.pref("hasChecked"));
		List<String> texts = Backend.texts(Backend.root(list));
		assertTrue(texts.toString(), texts.containsAll(List.of("常查宿舍", "发起晚寝签到", "统计预警", "星期五", "96", "80%", "签到时间 21:30~22:30")));
		// a round not started yet shows no figures
		View notStarted = ((android.widget.ListView) list.findViewById(R.id.listview_teachernightlist)).getChildAt(0);
		assertEquals(View.GONE, notStarted.findViewById(R.id.layout_snightlaylist_warning).getVisibility());

		// A null view stands for pulling the list's footer; the second list request asks for page
		// 2.
		list.onFooterRefresh(null);
		assertEquals("2", sent("sponsor/list", 1).get("current"));
	}

	// J4 create a round for my unit

	@Test
	public void createARoundForMyUnitThenReloadTheList() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "发起晚寝签到");
		// Tapping the create button starts the form for result with request code 1; the test then
		// starts the form itself from that intent.
		IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1, create.requestCode);
		NightLayCreateSignActivity form = Backend.start(NightLayCreateSignActivity.class, create.intent);
		assertTrue(Backend.shows(form, "计算机学院"));
		sent("unit/list", 0);

		form.findViewById(R.id.btn_submit).performClick();
		// Submitting before any time is picked is refused with a toast.
		assertEquals("请选择签到开始时间！", Backend.toast());
		// the checks compare with the clock: put this machine at noon
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		// A start at 08:00 is earlier than the noon clock, so the next submit is refused.
		pickTime(form, R.id.layout_createsign_starttime, 8);
		pickTime(form, R.id.layout_createsign_endtime, 21);
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("开始时间不能早于当前时间", Backend.toast());
		// A 22:00 start is later than the 21:00 end, which gives the second refusal.
		pickTime(form, R.id.layout_createsign_starttime, 22);
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("结束时间不能早于签到时间", Backend.toast());
		// Neither refused submit reached the server.
		assertTrue(Backend.SERVER.received(D + "sponsor/add").isEmpty());

		// 20:00 to 21:00 passes both checks, so the add request goes out with the unit shown on
		// the form.
		pickTime(form, R.id.layout_createsign_starttime, 20);
		form.findViewById(R.id.btn_submit).performClick();
		Map<String, String> add = sent("sponsor/add", 0);
		assertEquals("U0301", add.get("unitBh"));
		assertEquals("20:00", add.get("statTime"));
		assertEquals("21:00", add.get("endTime"));
		assertTrue(form.isFinishing());
		assertEquals(1, shadowOf(form).getResultCode());

		// The form's result goes back to the list by hand; the list then shows a dialog, and its
		// OK button reloads the permission and the first page.
		shadowOf(list).receiveResult(create.intent, 1, shadowOf(form).getResultIntent());
		dialogButton(com.evmenia.common.R.id.ok_btn).performClick();
		sent("user/permission/detail", 1);
		assertEquals("1", sent("sponsor/list", 1).get("current"));
	}

	// J5 a round's buildings, floors and rooms; correct a student

	@Test
	public void inspectARoundByFloorAndCorrectAStudent() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "2023-12-01");
		NightLaySignDetailActivity detail = Backend.next(NightLaySignDetailActivity.class);
		// Opening a round asks for its buildings by sponsorId, then for the rooms of the first
		// building's floor B1F3.
		assertEquals("P20231201", sent("sponsorBuild/details", 0).get("sponsorId"));
		Map<String, String> rooms = sent("sponsorRoom/details", 0);
		assertEquals("B1", rooms.get("buildId"));
		assertEquals("B1F3", rooms.get("floorId"));
		assertTrue(Backend.await(() -> Backend.shows(detail, "王磊")));
		assertTrue(Backend.shows(detail, "1号楼 2号楼"));
		// the summary card shows its figures on a tap
		assertFalse(Backend.shows(detail, "签到率"));
		// Each tap on the summary card toggles whether its rate shows.
		detail.findViewById(R.id.layout_item_singlist).performClick();
		assertTrue(Backend.shows(detail, "签到率"));
		detail.findViewById(R.id.layout_item_singlist).performClick();
		assertFalse(Backend.shows(detail, "签到率"));

		Backend.tap(Backend.root(detail), "4层");
		// Tapping another floor label asks again for rooms with that floor's id.
		assertEquals("B1F4", sent("sponsorRoom/details", 1).get("floorId"));
		assertTrue(Backend.await(() -> Backend.shows(detail, "孙浩")));

		Backend.tap(Backend.root(detail), "编辑");
		Backend.later(20);
		Backend.tap(Backend.root(detail), "孙浩");
		// Index 1 in the list popup is the status sent as signStatus 2, and on success the
		// student's cell turns greens01.
		pick(com.evmenia.common.R.id.wv_list, 1, com.evmenia.common.R.id.btn_list_sure);
		Map<String, String> edit = sent("student/sign/edit", 0);
		assertEquals("P20231201", edit.get("sponsorId"));
		assertEquals("430101200006060066", edit.get("studentSfzh"));
		assertEquals("2", edit.get("signStatus"));
		assertEquals("修改成功", Backend.toast());
		View cell = (View) Backend.withText(Backend.root(detail), "孙浩").getParent();
		assertEquals(app.getResources().getColor(R.color.greens01), background(cell));
	}

	@Test
	public void aFigureOpensTheRoundsRoomsOfThatStatus() {
		NightLayTeacherListActivity list = openFromMenu();
		// Tapping a figure opens the building sign screen, and both of its requests are filtered
		// to that figure's status, here 1.
		assertTrue(Backend.tap(Backend.root(list), "96"));
		NightLayBuildingSignActivity rooms = Backend.next(NightLayBuildingSignActivity.class);
		Map<String, String> sent = sent("sponsorBuild/details", 0);
		assertEquals("P20231201", sent.get("sponsorId"));
		assertEquals("1", sent.get("signStatus"));
		assertEquals("1", sent("sponsorRoom/details", 0).get("signStatus"));
		assertTrue(Backend.await(() -> Backend.shows(rooms, "张伟")));
	}

	@Test
	public void searchStudentsByNameOrByStatus() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "2023-12-01");
		NightLaySignDetailActivity detail = Backend.next(NightLaySignDetailActivity.class);
		Backend.settle();
		detail.findViewById(R.id.layout_nightlay_search).performClick();
		NightLaySignSearchActivity search = Backend.next(NightLaySignSearchActivity.class);
		// Opening search adds no buildings request; the single recorded one is still the detail
		// screen's.
		assertTrue(Backend.SERVER.received(D + "sponsorBuild/details").size() == 1);

		EditText name = search.findViewById(R.id.edit_search_context);
		name.setText("查无此人");
		// The IME search action sends a name search, which leaves signStatus empty; no match gives
		// a toast.
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Map<String, String> byName = sent("sponsorBuild/details", 1);
		assertEquals("查无此人", byName.get("studentName"));
		assertEquals("", byName.get("signStatus"));
		assertEquals("没有找到该学生", Backend.toast());

		// With the name cleared, a status tab searches by status only, and both building and room
		// requests carry signStatus 3.
		name.setText("");
		Backend.tap(Backend.root(search), "晚归");
		assertEquals("3", sent("sponsorBuild/details", 2).get("signStatus"));
		assertEquals("3", sent("sponsorRoom/details", 1).get("signStatus"));
		assertTrue(Backend.await(() -> Backend.shows(search, "何斌")));
	}

	// J6 a student's profile, and a call

	@Test
	public void aStudentsProfileAndACallToThem() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "2023-12-01");
		NightLaySignDetailActivity detail = Backend.next(NightLaySignDetailActivity.class);
		assertTrue(Backend.await(() -> Backend.shows(detail, "李强")));
		Backend.tap(Backend.root(detail), "李强");
		NightLayStudentInfoActivity info = Backend.next(NightLayStudentInfoActivity.class);
		// The profile is fetched by the student's ID number taken from the tapped row.
		assertEquals("430101200002020032", sent("sponsor/student/info", 0).get("studentSfzh"));
		List<String> texts = Backend.texts(Backend.root(info));
		assertTrue(texts.toString(), texts.containsAll(List.of("李强", "计算机学院", "2021", "计科2101班", "13700137001", "13600136002")));

		// The home phone icon opens a confirm dialog showing the number; OK starts ACTION_DIAL
		// with a tel: URI, which only opens the dialler.
		info.findViewById(R.id.imgview_studentinfo_homephone).performClick();
		assertTrue(Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "13600136002") != null);
		dialogButton(com.evmenia.common.R.id.ok_btn).performClick();
		Intent dial = Backend.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13600136002", dial.getDataString());
	}

	@Test
	public void aStudentWithoutAPhotoStillShowsTheirProfile() {
		Backend.signIn("token", "tk-T2008015-teacher", "zhName", "王建国", "userType", "2");
		// Started straight from an intent with the ID number extra, without going through the
		// list.
		NightLayStudentInfoActivity info = Backend.start(NightLayStudentInfoActivity.class,
				new Intent(app, NightLayStudentInfoActivity.class).putExtra("studentSfzh", "430101200005050045"));
		List<String> texts = Backend.texts(Backend.root(info));
		assertTrue(texts.toString(), texts.containsAll(List.of("陈晨", "软工2203班", "13700137006")));
	}

	// J7 warning statistics

	@Test
	public void warningStatisticsHighlightWarnedStudents() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "统计预警");
		NightLayWarningActivity warnings = Backend.next(NightLayWarningActivity.class);
		assertEquals("1", sent("warning/list", 0).get("current"));
		assertTrue(Backend.await(() -> Backend.shows(warnings, "赵敏")));
		// A warned student's row is painted pink01, while an unwarned row has no background at
		// all.
		int pink = app.getResources().getColor(R.color.pink01);
		assertEquals(pink, background((View) Backend.withText(Backend.root(warnings), "陈晨").getParent()));
		assertNull(((View) Backend.withText(Backend.root(warnings), "赵敏").getParent()).getBackground());

		Backend.tap(Backend.root(warnings), "赵敏");
		Intent info = Backend.nextStarted();
		// Tapping a warning row opens the profile screen with that student's ID number as its
		// extra.
		assertEquals(NightLayStudentInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("430101200004040024", info.getStringExtra("studentSfzh"));
	}

	// J8 the often-checked dorms

	@Test
	public void chooseTheOftenCheckedDorms() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "常查宿舍");
		NightLayBuildManagerActivity rooms = Backend.next(NightLayBuildManagerActivity.class);
		sent("user/room/list", 0);
		assertTrue(Backend.await(() -> Backend.shows(rooms, "307")));
		Backend.tap(Backend.root(rooms), "306");
		Backend.tap(Backend.root(rooms), "确定");
		// The rooms already chosen come first and the newly tapped one is appended, giving
		// R305,R401,R402,R306.
		assertEquals("R305,R401,R402,R306", sent("user/check/updateCheck", 0).get("roomIds"));
		assertTrue(rooms.isFinishing());
	}

	@Test
	public void selectAllPerFloorAndClearAll() {
		NightLayTeacherListActivity list = openFromMenu();
		Backend.tap(Backend.root(list), "常查宿舍");
		NightLayBuildManagerActivity rooms = Backend.next(NightLayBuildManagerActivity.class);
		assertTrue(Backend.await(() -> Backend.shows(rooms, "307")));
		Backend.tap(Backend.root(rooms), "全选本层");
		Backend.later(20);
		// every floor of 1号楼 is now chosen, so its building box is ticked too
		assertTrue(((android.widget.CheckBox) Backend.withText(Backend.root(rooms), "全选")).isChecked());

		Backend.tap(Backend.root(rooms), "清空");
		// After clearing is confirmed, 确定 with nothing chosen only toasts and sends no update.
		dialogButton(com.evmenia.common.R.id.ok_btn).performClick();
		Backend.tap(Backend.root(rooms), "确定");
		assertEquals("暂未选择宿舍", Backend.toast());
		assertTrue(Backend.SERVER.received(D + "user/check/updateCheck").isEmpty());
	}

	// J9 launch a prepared round, after changing its dorms

	@Test
	public void launchAPreparedRoundAfterChangingItsDorms() {
		NightLayTeacherListActivity list = openFromMenu();
		// A round not yet started opens the start screen for result with code 2, unlike code 1 for
		// create.
		Backend.tap(Backend.root(list), "2023-12-02");
		IntentForResult start = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(2, start.requestCode);
		NightLayStartSignActivity round = Backend.start(NightLayStartSignActivity.class, start.intent);
		assertEquals("P20231202", sent("sponsor/info", 0).get("sponsorId"));
		assertTrue(Backend.await(() -> Backend.shows(round, "1号楼 305 401 402")));

		Backend.tap(Backend.root(round), "修改清单");
		IntentForResult change = shadowOf(round).getNextStartedActivityForResult();
		NightLayBuildingListActivity dorms = Backend.start(NightLayBuildingListActivity.class, change.intent);
		assertEquals("P20231202", sent("user/room/list", 0).get("sponsorId"));
		assertTrue(Backend.await(() -> Backend.shows(dorms, "305")));
		Backend.tap(Backend.root(dorms), "2号楼");
		assertTrue(Backend.await(() -> Backend.shows(dorms, "101")));
		Backend.tap(Backend.root(dorms), "101");
		Backend.tap(Backend.root(dorms), "确定");
		Map<String, String> add = sent("user/room/add", 0);
		assertEquals("P20231202", add.get("sponsorId"));
		// The room picked in 2号楼 is appended to the round's three existing rooms as R2101.
		assertEquals("R305,R401,R402,R2101", add.get("roomIds"));
		// The dorm screen's own result code and intent are passed back, and the round then fetches
		// its info a second time.
		shadowOf(round).receiveResult(change.intent, shadowOf(dorms).getResultCode(), shadowOf(dorms).getResultIntent());
		sent("sponsor/info", 1);

		Backend.tap(Backend.root(round), "发起签到");
		assertEquals("P20231202", sent("user/sponsor/edit", 0).get("sponsorId"));
		assertEquals("签到已发起", Backend.toast());
		// Launching finishes with result code 2; once the list gets it, it opens the building sign
		// screen for the same round.
		assertEquals(2, shadowOf(round).getResultCode());
		shadowOf(list).receiveResult(start.intent, 2, shadowOf(round).getResultIntent());
		Intent opened = Backend.nextStarted();
		assertEquals(NightLayBuildingSignActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P20231202", opened.getStringExtra("sponsorId"));
	}
}
