/*
 * Robolectric tests that drive the dormitory comparison screens: the student's own dorm result,
 * and the inspector's flow of listing, creating, choosing rooms, scoring, closing and filtering a
 * finished comparison. Each test signs in through Backend, opens a screen from the menu or by
 * tapping a row's text, and then checks the requests Backend.SERVER has recorded under the PB
 * prefix, the toasts and the activity results. Results are passed between activities by hand with
 * shadowOf(...).receiveResult, because under Robolectric a started activity only leaves an intent
 * behind. The appears and shown helpers keep polling in 20 ms steps, so rows and dialogs that
 * arrive asynchronously are present before anything is asserted.
 */
package com.evmenia.myschool.comparison;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.view.wheel.DateWheelView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.ui.activity.student.ComparisonListActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonBuildingListActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonCreateActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonHistoryInfoActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonInfoActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonMainActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonScoringActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonSearchActivity;
import com.evmenia.myschool.comparison.ui.activity.teacher.ComparisonStartActivity;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dormitory comparison (com.evmenia.myschool.comparison): 我的宿舍评比 for students, 宿舍评比 for inspectors. */
@RunWith(RobolectricTestRunner.class)
public class ComparisonTest {

	/**
	 * Absolute path, so the file Uri returned from the fake gallery pick resolves no matter which
	 * directory the tests run from; the scoring test expects it to go out as exactly one uploaded
	 * file.
	 */
	private static final String PHOTO = new File("stubs/backend/data/static/avatar.png").getAbsolutePath();
	/**
	 * Every endpoint asserted below is this prefix plus a suffix, so a change to the server path
	 * only needs to be made here.
	 */
	private static final String PB = "/dorm/app/dorm_pb/";

	private Application app;

	@Before
	public void setUp() {
		// Clears the recorded requests so isEmpty checks, and counts such as two checker/index
		// loads, only see requests made by the current test.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	private static void signInAsTeacher() {
		// userType "2" reaches the inspector entry, while the student test signs in with "1".
		Backend.signIn("token", "tk-T2008015-teacher", "username", "T2008015", "zhName", "王建国", "userType", "2");
	}

	/** The inspector's list of comparisons, all rows shown. */
	private ComparisonMainActivity comparisons() {
		signInAsTeacher();
		ComparisonMainActivity main = Backend.fromMenu("宿舍评比", ComparisonMainActivity.class);
		// Waiting for a known row proves the list has loaded before any caller taps a row.
		assertTrue(appears(Backend.root(main), "十月第二周宿舍评比"));
		return main;
	}

	/** A row of the inspector's list, and the screen it opens. */
	private static <T extends Activity> T open(Activity list, String row, Class<T> type) {
		// The row must be found by its text, and Backend.next then returns the activity that the
		// tap started, typed as T.
		assertTrue(Backend.tap(Backend.root(list), row));
		return Backend.next(type);
	}

	/** Waits for text to show, letting lists lay out the rows they just got and scrolling them to it. */
	private static boolean appears(View root, String text) {
		// Each round advances the clock by 20 ms and then tries to scroll to the text, so rows
		// that arrive late or sit off screen still count as found.
		return Backend.await(() -> {
			Backend.later(20);
			return Backend.scrollTo(root, text) != null;
		});
	}

	/** The newest window (dialog, popup) that shows text, once it shows. */
	private static View shown(String text) {
		// This is a one-element array because the lambda can only capture effectively final
		// locals, yet it has to hand the found root back out.
		View[] shown = new View[1];
		Backend.await(() -> {
			Backend.later(20);
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			String[] names = windows.getViewRootNames();
			// Walks the roots from last to first and stops at the first hit, so a dialog's "确定"
			// wins over a button with the same text on the screen underneath.
			for (int i = names.length - 1; i >= 0 && shown[0] == null; i--) {
				View root = windows.getRootView(names[i]);
				if (Backend.withText(root, text) != null) shown[0] = root;
			}
			return shown[0] != null;
		});
		// Passes the text as the failure message, so a failed wait names the text that never
		// showed.
		assertTrue(text, shown[0] != null);
		return shown[0];
	}

	private static void tapShown(String text) {
		assertTrue(Backend.tap(shown(text), text));
		// Settles after the tap so the dialog's dismissal, and any request it triggers, have
		// finished before the next assertion.
		Backend.settle();
	}

	/** Turns the wheel of the list picker (drawn, no text views) to its nth text and confirms it. */
	private static void pick(int nth) {
		// "取消" only locates the picker's window; the item index is 0-based, so pick(3) in the
		// filter test selects the fourth level, which is shown as "差" and sent as L4.
		View picker = shown("取消");
		wheel(picker).setCurrentItem(nth);
		assertTrue(Backend.tap(picker, "确定"));
	}

	/**
	 * Depth-first search that returns the first DateWheelView in child order, or null; pick would
	 * then fail with a NullPointerException.
	 */
	private static DateWheelView wheel(View v) {
		if (v instanceof DateWheelView) return (DateWheelView) v;
		// The instanceof check sits in the loop condition, so a leaf view skips the loop and falls
		// through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			DateWheelView found = wheel(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/** The background colour of a room's cell. */
	private static int cell(Activity screen, String room) {
		// Assumes the room text's parent has a ColorDrawable background; any other drawable throws
		// a ClassCastException instead of failing the assertion.
		return ((ColorDrawable) ((View) Backend.withText(Backend.root(screen), room).getParent()).getBackground()).getColor();
	}

	private int color(int id) {
		return app.getResources().getColor(id);
	}

	// entries

	@Test
	public void withoutASignInBothEntriesOpenTheLogin() {
		// setUp does not sign in, so each entry must start LoginActivity and finish itself.
		for (Class<? extends Activity> entry : new Class[]{ComparisonListActivity.class, ComparisonMainActivity.class}) {
			Activity screen = Backend.start(entry, new Intent(app, entry));
			assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
		// Neither entry may reach the server before a sign-in.
		assertTrue(Backend.SERVER.received().isEmpty());
	}

	// 1 the student's dorm

	@Test
	public void studentSeesHisDormsRatingsEachRoommatesAvatarAndThePhotos() {
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		ComparisonListActivity dorm = Backend.fromMenu("我的宿舍评比", ComparisonListActivity.class);
		Map<String, String> list = Backend.sent(PB + "student/rating/list");
		// The student list is requested from page "1", together with the signed-in token.
		assertEquals("1", list.get("current"));
		assertEquals("tk-20190101-student", list.get("token"));
		for (String text : new String[]{"西苑3栋 201", "王磊", "十月第二周宿舍评比", "良好", "使用违规电器", "地面不洁"}) {
			assertTrue(text, appears(Backend.root(dorm), text));
		}
		LinearLayout mates = (LinearLayout) dorm.findViewById(R.id.layout_studentinfo);
		// Avatars load asynchronously, so the test waits until both of the first two rows hold a
		// BitmapDrawable.
		assertTrue(Backend.await(() -> avatar(mates, 0) && avatar(mates, 1)));
		// getChildAt(2) must return a row here, otherwise avatar throws, so this needs a third
		// roommate whose picture stays a non-bitmap drawable.
		assertFalse(avatar(mates, 2));

		assertTrue(Backend.tap(Backend.root(dorm), "查看宿舍照片"));
		BBSImagePager photos = Backend.next(BBSImagePager.class);
		List<String> urls = photos.getIntent().getStringArrayListExtra("imgList");
		assertEquals(2, urls.size());
		// endsWith lets any host sit in front of the path; the second URL must carry imgId img12.
		assertTrue(urls.get(1), urls.get(1).endsWith(PB + "student/getInputImg?imgId=img12"));
	}

	/** The roommate in this row shows a downloaded picture (not the placeholder). */
	private static boolean avatar(LinearLayout mates, int row) {
		// Counts a row as showing a downloaded picture only when its drawable is a BitmapDrawable.
		return ((ImageView) mates.getChildAt(row).findViewById(R.id.imgview_message_haedico)).getDrawable() instanceof BitmapDrawable;
	}

	// 2 the inspector's comparisons

	@Test
	public void inspectorsRowsOpenByTheComparisonsState() {
		ComparisonMainActivity main = comparisons();
		// The inspector list asks for pages of 10 rows.
		assertEquals("10", Backend.sent(PB + "index/list").get("size"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.relayout_comparisonmain_addsing).getVisibility());
		assertEquals("1", Backend.pref("isCheck"));
		// Each entry holds the row title, the activity its state opens and the id extra it must
		// carry; the three states lead to start, info and history screens.
		String[][] rows = {{"十一月第一周宿舍评比", ComparisonStartActivity.class.getName(), "pb11"},
				{"十月第四周宿舍评比", ComparisonInfoActivity.class.getName(), "pb12"},
				{"十月第二周宿舍评比", ComparisonHistoryInfoActivity.class.getName(), "pb10"}};
		for (String[] row : rows) {
			assertTrue(Backend.tap(Backend.root(main), row[0]));
			// nextStarted consumes the intent, so each loop pass checks the intent its own tap
			// produced.
			Intent opened = Backend.nextStarted();
			assertEquals(row[1], opened.getComponent().getClassName());
			assertEquals(row[2], opened.getStringExtra("id"));
		}
	}

	// 3 create

	@Test
	public void newComparisonNeedsATitleAndGoesOutWithItsDeadline() {
		ComparisonMainActivity main = comparisons();
		assertTrue(Backend.tap(Backend.root(main), "新建评比"));
		ComparisonCreateActivity form = Backend.next(ComparisonCreateActivity.class);
		assertTrue(Backend.shows(form, "计算机学院"));
		assertTrue(Backend.tap(Backend.root(form), "提交"));
		assertEquals("请输入评比标题！", Backend.toast());
		// Settling lets any stray request arrive before asserting that no create request went out.
		Backend.settle();
		assertTrue(Backend.SERVER.received(PB + "pingbi/create").isEmpty());

		Backend.type(form, R.id.text_create_title, "十一月第二周宿舍评比");
		// The form's default deadline is read before submitting, and stopTime must equal that text
		// exactly.
		String deadline = ((TextView) form.findViewById(R.id.text_create_date)).getText().toString();
		assertTrue(Backend.tap(Backend.root(form), "提交"));
		Map<String, String> created = Backend.sent(PB + "pingbi/create");
		assertEquals("十一月第二周宿舍评比", created.get("title"));
		assertEquals(deadline, created.get("stopTime"));
		assertEquals("评比已创建", Backend.toast());
		assertEquals(1, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
	}

	// 4 choose the rooms and start

	@Test
	public void chosenRoomsAreSavedAndStartingOpensTheRooms() {
		ComparisonMainActivity main = comparisons();
		ComparisonStartActivity start = open(main, "十一月第一周宿舍评比", ComparisonStartActivity.class);
		assertEquals("pb11", Backend.sent(PB + "checker/index").get("pbId"));
		assertTrue(appears(Backend.root(start), "西苑3栋 202"));

		assertTrue(Backend.tap(Backend.root(start), "选择宿舍"));
		Intent choose = Backend.nextStarted();
		// The captured intent is started by hand, because the tap on "选择宿舍" only records it.
		ComparisonBuildingListActivity rooms = Backend.start(ComparisonBuildingListActivity.class, choose);
		assertEquals("pb11", Backend.sent(PB + "rooms/select/builds").get("pbId"));
		assertTrue(appears(Backend.root(rooms), "203"));
		assertTrue(Backend.tap(Backend.root(rooms), "203"));
		// A tapped cell turns blue19, which marks it as selected.
		assertEquals(color(R.color.blue19), cell(rooms, "203"));
		assertTrue(Backend.tap(Backend.root(rooms), "西苑4栋"));
		assertTrue(appears(Backend.root(rooms), "102"));
		// The tap's return value is not checked. The expected ids show 201 and 202 already
		// selected, 203 added by its tap and 101 and 102 added by "全选" in 西苑4栋, with building 3's
		// rooms first.
		Backend.tap(Backend.root(rooms), "全选");
		assertTrue(Backend.tap(Backend.root(rooms), "确定"));
		assertEquals("r201,r202,r203,r101,r102", Backend.sent(PB + "checker/room/select").get("roomIds"));
		assertEquals(1, shadowOf(rooms).getResultCode());
		assertTrue(rooms.isFinishing());
		// Returning result 1 to the start screen makes it reload checker/index, which is why two
		// such requests are expected.
		shadowOf(start).receiveResult(choose, 1, new Intent());
		Backend.settle();
		assertEquals(2, Backend.SERVER.received(PB + "checker/index").size());

		assertTrue(Backend.tap(Backend.root(start), "开始评比"));
		assertEquals("pb11", Backend.sent(PB + "checker/room/confirm").get("pbId"));
		assertEquals("评比已开始", Backend.toast());
		assertEquals(2, shadowOf(start).getResultCode());
		// Result 2 and its intent, handed to the main list, make the main list open
		// ComparisonInfoActivity for pb11.
		shadowOf(main).receiveResult(start.getIntent(), 2, shadowOf(start).getResultIntent());
		Intent info = Backend.nextStarted();
		assertEquals(ComparisonInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("pb11", info.getStringExtra("id"));
		ComparisonInfoActivity chosen = Backend.start(ComparisonInfoActivity.class, info);
		assertTrue(appears(Backend.root(chosen), "202"));
		// Room 301 was never chosen, so the info screen must not list it.
		assertNull(Backend.withText(Backend.root(chosen), "301"));
		assertTrue(Backend.tap(Backend.root(chosen), "提交评比"));
		// Submitting first asks the server how many rooms are still unscored.
		assertEquals("pb11", Backend.sent(PB + "checker/nopb/count").get("pbId"));
	}

	@Test
	public void comparisonWithoutABuildingRangeStillListsTheInspectorsRooms() {
		signInAsTeacher();
		// pb13 is opened directly with only its id; per the test name it has no building range,
		// yet the inspector's rooms still load.
		ComparisonStartActivity start = Backend.start(ComparisonStartActivity.class,
				new Intent(app, ComparisonStartActivity.class).putExtra("id", "pb13"));
		assertEquals("pb13", Backend.sent(PB + "checker/index").get("pbId"));
		assertTrue(appears(Backend.root(start), "十一月第二周宿舍评比"));
		assertTrue(appears(Backend.root(start), "西苑3栋 202"));
	}

	@Test
	public void clearedRoomsLeaveNothingToSave() {
		ComparisonStartActivity start = open(comparisons(), "十一月第一周宿舍评比", ComparisonStartActivity.class);
		assertTrue(appears(Backend.root(start), "选择宿舍"));
		assertTrue(Backend.tap(Backend.root(start), "选择宿舍"));
		ComparisonBuildingListActivity rooms = Backend.next(ComparisonBuildingListActivity.class);
		assertTrue(appears(Backend.root(rooms), "201"));
		assertTrue(Backend.tap(Backend.root(rooms), "清空"));
		// tapShown picks the dialog's "确定" because that is the newest window, not the screen's own
		// "确定" button.
		shown("确认清空所选宿舍记录吗？");
		tapShown("确定");
		assertEquals(color(R.color.gray14), cell(rooms, "201"));
		assertTrue(Backend.tap(Backend.root(rooms), "确定"));
		// With nothing selected, confirming only shows a toast, sends no select request and keeps
		// the screen open.
		assertEquals("暂未选择宿舍", Backend.toast());
		Backend.settle();
		assertTrue(Backend.SERVER.received(PB + "checker/room/select").isEmpty());
		assertFalse(rooms.isFinishing());
	}

	// 5 score a room

	@Test
	public void scoringARoomSendsItsStarsLabelsNoteAndPhoto() {
		ComparisonInfoActivity rooms = open(comparisons(), "十月第四周宿舍评比", ComparisonInfoActivity.class);
		assertEquals("pb12", Backend.sent(PB + "rooms/rating/builds").get("pbId"));
		assertTrue(appears(Backend.root(rooms), "202"));
		// Room 201 is already scored, so its cell is blue19 before any tapping.
		assertEquals(color(R.color.blue19), cell(rooms, "201"));
		assertTrue(Backend.tap(Backend.root(rooms), "202"));
		Intent scoring = Backend.nextStarted();
		// The extra joins the floor and the room number, as in "2层 202".
		assertEquals("2层 202", scoring.getStringExtra("roomNameStr"));
		ComparisonScoringActivity form = Backend.start(ComparisonScoringActivity.class, scoring);
		assertEquals("r202", Backend.sent(PB + "pingbi/withins").get("roomId"));
		assertTrue(appears(Backend.root(form), "饲养宠物"));

		((RatingBar) form.findViewById(R.id.ratingbar)).setRating(4);
		// Four stars show "优秀" and are sent as pfId pf4; the scored-room test shows three stars as
		// "良好" and pf3.
		assertTrue(Backend.shows(form, "优秀"));
		assertTrue(Backend.tap(Backend.root(form), "饲养宠物"));
		assertTrue(Backend.tap(Backend.root(form), "地面不洁"));
		Backend.type(form, R.id.text_comparison_note, "床铺整洁");
		AdapterView<?> photos = (AdapterView<?>) form.findViewById(R.id.gridview);
		// The 20 ms advance lets the grid lay out its cells, so that getChildAt(0) is not null
		// when it is clicked.
		Backend.later(20);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		tapShown("从相册中选择");
		Intent gallery = Backend.nextStarted();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(PHOTO))));
		// After the pick the grid's adapter holds 2 items.
		assertEquals(2, photos.getAdapter().getCount());

		assertTrue(Backend.tap(Backend.root(form), "提交"));
		StandInServer.Received check = received(PB + "checker/room/check");
		assertEquals("pb12", check.params.get("pbId"));
		assertEquals("r202", check.params.get("roomId"));
		assertEquals("pf4", check.params.get("pfId"));
		assertEquals("wg2", check.params.get("wgId"));
		assertEquals("ws1", check.params.get("wxId"));
		assertEquals("床铺整洁", check.params.get("remark"));
		// A newly picked photo goes out as an uploaded file with no imgIds, whereas an existing
		// photo goes out as a JSON id array with no files.
		assertNull(check.params.get("imgIds"));
		assertEquals(1, check.files.size());
		assertEquals("评分成功", Backend.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// RESULT_OK with no data is enough for the rooms screen to mark 202 as blue19.
		shadowOf(rooms).receiveResult(scoring, Activity.RESULT_OK, null);
		assertEquals(color(R.color.blue19), cell(rooms, "202"));
	}

	@Test
	public void aScoredRoomOpensWithItsScoreLabelsNoteAndPhoto() {
		ComparisonInfoActivity rooms = open(comparisons(), "十月第四周宿舍评比", ComparisonInfoActivity.class);
		assertTrue(appears(Backend.root(rooms), "201"));
		ComparisonScoringActivity form = open(rooms, "201", ComparisonScoringActivity.class);
		assertTrue(appears(Backend.root(form), "阳台杂物较多"));
		assertTrue(Backend.shows(form, "良好"));
		assertEquals(3f, ((RatingBar) form.findViewById(R.id.ratingbar)).getRating(), 0);
		assertEquals(2, ((AdapterView<?>) form.findViewById(R.id.gridview)).getAdapter().getCount());

		assertTrue(Backend.tap(Backend.root(form), "提交"));
		StandInServer.Received check = received(PB + "checker/room/check");
		assertEquals("pf3", check.params.get("pfId"));
		assertEquals("wg1", check.params.get("wgId"));
		assertEquals("ws2", check.params.get("wxId"));
		assertEquals("阳台杂物较多", check.params.get("remark"));
		// The stored photo id is sent as a JSON array string.
		assertEquals("[\"img21\"]", check.params.get("imgIds"));
		assertTrue(check.files.isEmpty());
	}

	/** The request to path with its uploaded files, once it has been answered. */
	private static StandInServer.Received received(String path) {
		// Waits through Backend.sent, then takes the last recorded request to this path via
		// reduce((a, b) -> b); get() throws if there is none.
		Backend.sent(path);
		return Backend.SERVER.received().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get();
	}

	// 6 close the comparison

	@Test
	public void submittingWithRoomsLeftAsksFirst() {
		ComparisonInfoActivity rooms = open(comparisons(), "十月第四周宿舍评比", ComparisonInfoActivity.class);
		assertTrue(appears(Backend.root(rooms), "提交评比"));
		assertTrue(Backend.tap(Backend.root(rooms), "提交评比"));
		// Submitting first asks for the unscored count, and its dialog offers "取消" and "确认".
		assertEquals("pb12", Backend.sent(PB + "checker/nopb/count").get("pbId"));
		tapShown("取消");
		// "confrim" is the endpoint spelling that the test expects.
		assertTrue(Backend.SERVER.received(PB + "checker/pb/confrim").isEmpty());
		assertFalse(rooms.isFinishing());

		assertTrue(Backend.tap(Backend.root(rooms), "提交评比"));
		shown("评比未完成，确认提交吗？");
		tapShown("确认");
		// Only "确认" sends the close request, and the screen then finishes.
		assertEquals("pb12", Backend.sent(PB + "checker/pb/confrim").get("pbId"));
		assertTrue(rooms.isFinishing());
	}

	// 7 a finished comparison, filtered

	@Test
	public void finishedComparisonFiltersByRatingLevel() {
		ComparisonHistoryInfoActivity rooms = open(comparisons(), "十月第二周宿舍评比", ComparisonHistoryInfoActivity.class);
		Map<String, String> all = Backend.sent(PB + "history/list");
		// The parameter is lowercase pbid here, and query_type "1" is the unfiltered list.
		assertEquals("pb10", all.get("pbid"));
		assertEquals("1", all.get("query_type"));
		assertTrue(appears(Backend.root(rooms), "西苑3栋 301"));
		// The state marker lives in the same parent as the room text: it is visible for 202 and
		// gone for 201.
		View broke = (View) Backend.withText(Backend.root(rooms), "西苑3栋 202").getParent();
		assertEquals(View.VISIBLE, broke.findViewById(R.id.item_history_state).getVisibility());
		View kept = (View) Backend.withText(Backend.root(rooms), "西苑3栋 201").getParent();
		assertEquals(View.GONE, kept.findViewById(R.id.item_history_state).getVisibility());

		assertTrue(Backend.tap(Backend.root(rooms), "筛选"));
		Intent filter = Backend.nextStarted();
		ComparisonSearchActivity search = Backend.start(ComparisonSearchActivity.class, filter);
		assertTrue(Backend.tap(Backend.root(search), "评比等级"));
		Backend.sent(PB + "rating_level/list");
		pick(3);
		assertTrue(Backend.shows(search, "差"));
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("L4", shadowOf(search).getResultIntent().getStringExtra("level_bh"));
		// The search screen's own result code and intent are handed to the history screen, which
		// then reloads with query_type "2" and level L4.
		shadowOf(rooms).receiveResult(filter, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		Map<String, String> filtered = Backend.sent(PB + "history/list");
		assertEquals("2", filtered.get("query_type"));
		assertEquals("L4", filtered.get("level_bh"));
		assertEquals("pb10", filtered.get("pbid"));
		assertTrue(appears(Backend.root(rooms), "西苑3栋 202"));
		assertNull(Backend.withText(Backend.root(rooms), "西苑3栋 201"));
	}

	@Test
	public void anotherCollegeClearsTheMajorChosenForTheFirst() {
		ComparisonHistoryInfoActivity rooms = open(comparisons(), "十月第二周宿舍评比", ComparisonHistoryInfoActivity.class);
		assertTrue(appears(Backend.root(rooms), "筛选"));
		assertTrue(Backend.tap(Backend.root(rooms), "筛选"));
		ComparisonSearchActivity search = Backend.next(ComparisonSearchActivity.class);
		assertTrue(Backend.tap(Backend.root(search), "学院"));
		Backend.sent(PB + "unit/list");
		pick(0);
		assertTrue(Backend.tap(Backend.root(search), "专业"));
		// The major list is requested for the college picked at index 0, whose unit number is U01.
		assertEquals("U01", Backend.sent(PB + "major/list").get("unit_bh"));
		pick(1);
		assertTrue(Backend.shows(search, "软件工程"));

		assertTrue(Backend.tap(Backend.root(search), "学院"));
		pick(1);
		// Choosing a different college clears the major that was picked under the first one.
		assertFalse(Backend.shows(search, "软件工程"));
		assertTrue(Backend.tap(Backend.root(search), "专业"));
		assertEquals("U02", Backend.sent(PB + "major/list").get("unit_bh"));
		// Majors are fetched again for each college, while the college list was fetched only once.
		assertEquals(2, Backend.SERVER.received(PB + "major/list").size());
		assertEquals(1, Backend.SERVER.received(PB + "unit/list").size());
	}
}
