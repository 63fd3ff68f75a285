/*
 * Robolectric tests of a student's leave: applying with a photo, the form checks, following one's
 * own records, editing, cancelling, reporting back and extending once. The file also holds the
 * static helpers the other two test classes import. menu reaches a screen from the home page or
 * its 更多 list, choose picks a drop-down row, pickTime fills the date-time dialog, appears and tap
 * find and tap text, tapInDialog taps inside the latest dialog, text reads a TextView, and
 * received returns the last request recorded for a path. setUp clears the recorded requests and
 * signs the student in, and openLeave, fillForm and openRecord build on one another to reach
 * deeper screens.
 */
package com.evmenia.myschool.generalaffairs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmenia.myschool.generalaffairs.Common.BigImageActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.StudentGeneralAffairsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.AddVacationActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.ExtendLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.LeaveStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PersonalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.HistoryDetailactivity;
import com.xn.evmenia.Backend;
import com.evmenia.myschool.R;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's leave (jobs 2 and 3 of com.evmenia.myschool.generalaffairs), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class LeaveTest {

	/**
	 * Package-visible so AffairsScreensTest signs its student in with the same token.
	 */
	static final String STUDENT = "tk-20190101-student";

	private Application app;

	@Before
	public void setUp() {
		// Clearing first means every request checked in a test was made by that test.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", STUDENT, "zhName", "李明", "userType", "1");
	}

	/** Taps a school-menu entry on the home page, or under 更多, and returns what it opens. */
	static Intent menu(Application app, String name) {
		// A fresh MainActivity is started on each call, and waiting for 更多 ensures the menu has
		// loaded before name is looked for.
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(Backend.await(() -> Backend.shows(main, "更多")));
		View home = Backend.root(main);
		// If the entry is not on the home page, 更多 is tapped and the MenuListActivity it starts is
		// searched instead.
		if (Backend.withText(home, name) == null) {
			assertTrue(Backend.tap(home, "更多"));
			home = Backend.root(Backend.start(MenuListActivity.class, Backend.nextStarted()));
		}
		// The entry name is the assertion message, so a missing entry is reported by name. The
		// caller gets the intent the tap started, not a running activity.
		assertTrue(name, Backend.tap(home, name));
		return Backend.nextStarted();
	}

	/**
	 * Waits until a request to path has been recorded, settles any pending work, then scans every
	 * recorded request in order and keeps the last match, so if a path was hit twice the second
	 * request is returned. The Received record carries both params and files, which the photo test
	 * needs.
	 */
	static StandInServer.Received received(String path) {
		assertTrue(path, Backend.await(() -> !Backend.SERVER.received(path).isEmpty()));
		Backend.settle();
		StandInServer.Received last = null;
		for (StandInServer.Received r : Backend.SERVER.received()) {
			if (r.path.equals(path)) last = r;
		}
		return last;
	}

	/** Picks a row of the drop-down that is showing. */
	static void choose(String text) {
		// Only the most recent popup is searched; the row whose item equals text is clicked by its
		// position, with no view passed.
		ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_listview);
		for (int i = 0; i < rows.getCount(); i++) {
			if (text.equals(rows.getItemAtPosition(i))) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		// Reaching this point means no row matched, so the test fails and names the missing text.
		throw new AssertionError("no " + text + " in the drop-down");
	}

	/** Sets the date-time dialog that is showing and confirms it. */
	static void pickTime(int year, int month, int day, int hour, int minute) {
		// DatePicker months are 0-based, hence month - 1 below: pickTime(2030, 6, 1, 8, 0) sets
		// June 1 at 08:00.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		TimePicker time = dialog.findViewById(R.id.timepicker);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		// The positive button confirms the choice, and settle lets the screen apply the chosen
		// time before the caller reads any fields.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.settle();
	}

	/** Waits for text to show, letting the screen lay out lists that just got their rows. */
	static boolean appears(Activity screen, String text) {
		return Backend.appears(Backend.root(screen), text);
	}

	/** Taps what shows text once it has appeared. */
	static void tap(Activity screen, String text) {
		// Both steps use the text as the assertion message, so a failure names the label that
		// never showed or could not be tapped.
		assertTrue(text, appears(screen, text));
		assertTrue(text, Backend.tap(Backend.root(screen), text));
	}

	static void tapInDialog(String text) {
		// Only the most recent dialog is searched, and it must still be showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(text, Backend.tap(dialog.getWindow().getDecorView(), text));
	}

	static String text(Activity screen, int id) {
		// The view must be a TextView or a subclass such as EditText; any other view type throws
		// ClassCastException.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private LeaveStudentActivity openLeave() {
		Intent intent = menu(app, "请销假");
		assertEquals(StudentGeneralAffairsActivity.class.getName(), intent.getComponent().getClassName());
		StudentGeneralAffairsActivity hub = Backend.start(StudentGeneralAffairsActivity.class, intent);
		// the student's permission is "2": leave only, no approval
		assertEquals(STUDENT, Backend.sent("/leaveapi/getLeaveMenuList").get("token"));
		assertTrue(Backend.shows(hub, "请销假"));
		assertFalse(Backend.shows(hub, "审批"));
		tap(hub, "请销假");
		return Backend.next(LeaveStudentActivity.class);
	}

	private AddVacationActivity fillForm() {
		LeaveStudentActivity leave = openLeave();
		leave.findViewById(R.id.add_leave).performClick();
		AddVacationActivity form = Backend.next(AddVacationActivity.class);
		// The leave-type request must have gone out before the type drop-down is opened and 病假 is
		// chosen.
		Backend.sent("/leaveapi/loadApplyTypeList");
		form.findViewById(R.id.add_layout).performClick();
		choose("病假");
		form.findViewById(R.id.start_date).performClick();
		// The start is 2030-06-01 08:00 and the end is 2030-06-02 18:00, a span of 34 hours, well
		// clear of the one-hour minimum checked in the next test.
		pickTime(2030, 6, 1, 8, 0);
		form.findViewById(R.id.end_date).performClick();
		pickTime(2030, 6, 2, 18, 0);
		Backend.type(form, R.id.leave_tel, "13800138001");
		Backend.type(form, R.id.leave_contacts_name, "李建华");
		Backend.type(form, R.id.leave_contacts_tel, "13900001111");
		Backend.type(form, R.id.leave_apply_reason, "发烧去医院");
		return form;
	}

	// job 2: apply for leave

	@Test
	public void studentAppliesForLeaveWithAPhotoAndLandsOnTheRecords() throws Exception {
		AddVacationActivity form = fillForm();
		// With both times picked, the approver lookup carries the formatted times; the approver's
		// name and the student's own name are then filled into the form.
		Map<String, String> approver = Backend.sent("/leaveapi/getApproveUserList");
		assertEquals("2030-06-01 08:00", approver.get("applyStartTime"));
		assertEquals("2030-06-02 18:00", approver.get("applyEndTime"));
		assertEquals("王建国", text(form, R.id.text_leave_approver));
		assertEquals("李明", text(form, R.id.leave_name));
		// mTogBtn is clicked once before submitting, and the request below carries isLeave "1".
		form.findViewById(R.id.mTogBtn).performClick();

		// the grid's last cell adds a picture from the gallery
		android.widget.GridView grid = form.findViewById(R.id.noScrollgridview);
		// With no photo added yet, position 0 is the grid's add cell.
		grid.performItemClick(grid, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// The gallery pick goes out as ACTION_PICK for a result; a 40x30 PNG written to the cache
		// directory is returned as a file Uri.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getCacheDir(), "sick_note.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		form.findViewById(R.id.release).performClick();
		// received is used instead of Backend.sent because the uploaded file names are checked
		// too.
		StandInServer.Received submit = received("/leaveapi/submitApplyLeave");
		assertEquals(STUDENT, submit.params.get("token"));
		// Choosing 病假 sends applyType "2".
		assertEquals("2", submit.params.get("applyType"));
		assertEquals("1", submit.params.get("isLeave"));
		assertEquals("13800138001", submit.params.get("applyPhone"));
		assertEquals("李建华", submit.params.get("contactName"));
		assertEquals("13900001111", submit.params.get("contactPhone"));
		assertEquals("2030-06-01 08:00", submit.params.get("applyStartTime"));
		assertEquals("发烧去医院", submit.params.get("applyReason"));
		assertEquals(Arrays.asList("sick_note.png"), submit.files);
		assertEquals("提交成功，等待辅导员审批", Backend.toast());
		// After a successful submit the app starts the records list and closes the form.
		assertEquals(PersonalLeaveActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void leaveFormIsCheckedFieldByFieldBeforeAnythingIsSent() {
		AddVacationActivity form = fillForm();
		View submit = form.findViewById(R.id.release);
		// Each rule is tested by breaking one field, reading the toast and restoring the field
		// before the next check, so each toast comes from the intended rule.
		Backend.type(form, R.id.leave_tel, "");
		submit.performClick();
		assertEquals("请填写电话", Backend.toast());
		Backend.type(form, R.id.leave_tel, "13800138001");
		Backend.type(form, R.id.leave_contacts_tel, "");
		submit.performClick();
		assertEquals("请填写紧急联系人电话", Backend.toast());
		Backend.type(form, R.id.leave_contacts_tel, "13900001111");
		// less than an hour of leave
		Backend.type(form, R.id.end_date, "2030-06-01 08:30");
		// The span from 08:00 to 08:30 is 30 minutes, under the one-hour minimum.
		submit.performClick();
		assertEquals("请假时间不能低于1个小时", Backend.toast());
		Backend.type(form, R.id.end_date, "2030-06-02 18:00");
		// 151 characters, one more than the 150-character limit.
		char[] longReason = new char[151];
		Arrays.fill(longReason, '病');
		Backend.type(form, R.id.leave_apply_reason, new String(longReason));
		submit.performClick();
		assertEquals("请假原因描述不能超过150个字", Backend.toast());
		// None of the four refused submits sent a request.
		assertTrue(Backend.SERVER.received("/leaveapi/submitApplyLeave").isEmpty());
	}

	// job 3: follow and act on own leave

	private PendingAuditActivity openRecord(String tab, String row) {
		// Goes from the leave screen to the records list, then the tab, then the row; settle after
		// switching tabs makes sure the row comes from the new tab's list.
		LeaveStudentActivity leave = openLeave();
		tap(leave, "我的请假记录");
		PersonalLeaveActivity records = Backend.next(PersonalLeaveActivity.class);
		tap(records, tab);
		Backend.settle();
		tap(records, row);
		return Backend.next(PendingAuditActivity.class);
	}

	@Test
	public void recordsListBothTabsAndAReturnIsReported() {
		LeaveStudentActivity leave = openLeave();
		tap(leave, "我的请假记录");
		PersonalLeaveActivity records = Backend.next(PersonalLeaveActivity.class);
		List<Map<String, String>> queries = Backend.SERVER.received("/leaveapi/queryApplyLeave");
		// Opening the records sends two list queries, and the first one asks for a page size of
		// 10.
		assertEquals(2, queries.size());
		assertEquals("10", queries.get(0).get("PAGE_SIZE"));
		assertTrue(appears(records, "请假待审批") && Backend.shows(records, "已销假"));
		// 续假中 belongs to the 离校 tab, so it is absent until that tab is chosen.
		assertFalse(Backend.shows(records, "续假中"));
		tap(records, "离校");
		Backend.settle();
		assertTrue(appears(records, "续假中") && Backend.shows(records, "请假超时，扣1分"));

		// a leave in progress: extend or report back
		tap(records, "在校");
		Backend.settle();
		tap(records, "病假");
		PendingAuditActivity record = Backend.next(PendingAuditActivity.class);
		// A leave in progress loads its detail with imgType "1", while the extension screen later
		// asks with "2".
		assertEquals("1", Backend.sent("/leaveapi/loadApplyLeaveDetail").get("imgType"));
		assertEquals("请假中", text(record, R.id.tv_common_title));
		assertEquals("销假", text(record, R.id.right_text));
		// The log is cleared so the refresh check below only counts queries made after reporting
		// back.
		Backend.SERVER.clearReceived();
		record.findViewById(R.id.no).performClick();
		assertEquals("L002", Backend.sent("/leaveapi/backedApplyLeave").get("applyId"));
		assertEquals("销假申请已提交", Backend.toast());
		assertTrue(record.isFinishing());
		// both lists are asked again from page 1
		List<Map<String, String>> again = Backend.SERVER.received("/leaveapi/queryApplyLeave");
		// At least two list queries must follow, the first from page 1; the assertion message
		// prints them all if it fails.
		assertTrue(again.toString(), again.size() >= 2 && again.get(0).get("CURRENT_PAGE").equals("1"));
	}

	@Test
	public void aPendingLeaveIsEditedKeepingItsPhotosOrCancelled() {
		PendingAuditActivity record = openRecord("在校", "事假");
		assertEquals("请假待审批", text(record, R.id.tv_common_title));
		android.widget.GridView photos = record.findViewById(R.id.noScrollgridview);
		// The pending record has two photos. Backend.later(50) is called before getChildAt(0) so
		// the grid has created its cells.
		assertEquals(2, photos.getAdapter().getCount());
		// a picture opens in full size
		Backend.later(50);
		photos.getChildAt(0).findViewById(R.id.img).performClick();
		Intent big = Backend.nextStarted();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		// The full-size link must end with the first photo's id followed by big.
		assertTrue(big.getStringExtra("imageUri"), big.getStringExtra("imageUri").endsWith("id=img11big"));
		record.findViewById(R.id.yes).performClick();
		AddVacationActivity edit = Backend.next(AddVacationActivity.class);
		assertEquals("13800130101", text(edit, R.id.leave_tel));
		assertEquals("事假", text(edit, R.id.typeTv));
		Backend.type(edit, R.id.leave_apply_reason, "家中有事，改期");
		edit.findViewById(R.id.release).performClick();
		Map<String, String> update = Backend.sent("/leaveapi/updateApplyLeave");
		assertEquals("L001", update.get("applyId"));
		// Untouched photos are kept by id, joined as img11,img12, while the reason is replaced
		// with the new text.
		assertEquals("img11,img12", update.get("keepImgId"));
		assertEquals("家中有事，改期", update.get("applyReason"));
		assertEquals("修改成功", Backend.toast());
		assertTrue(edit.isFinishing());

		// The record screen is still open behind the finished edit; no asks for confirmation
		// before it cancels L001 and closes.
		record.findViewById(R.id.no).performClick();
		tapInDialog("确定");
		assertEquals("L001", Backend.sent("/leaveapi/cancelApplyLeave").get("applyId"));
		assertEquals("已取消", Backend.toast());
		assertTrue(record.isFinishing());
	}

	@Test
	public void anEditedLeaveKeepsItsNewlyPickedEnd() {
		PendingAuditActivity record = openRecord("在校", "事假");
		record.findViewById(R.id.yes).performClick();
		AddVacationActivity edit = Backend.next(AddVacationActivity.class);
		edit.findViewById(R.id.end_date).performClick();
		// The newly picked end, 2030-05-08 18:00, must reach both the field and the update
		// request, not the end loaded with the record.
		pickTime(2030, 5, 8, 18, 0);
		// The approver lookup that follows the time change must have gone out before the field is
		// read.
		Backend.sent("/leaveapi/getApproveUserList");
		assertEquals("2030-05-08 18:00", text(edit, R.id.end_date));
		edit.findViewById(R.id.release).performClick();
		assertEquals("2030-05-08 18:00", Backend.sent("/leaveapi/updateApplyLeave").get("applyEndTime"));
	}

	@Test
	public void aLeaveInProgressIsExtendedOnceWithItsNewEnd() {
		PendingAuditActivity record = openRecord("在校", "病假");
		record.findViewById(R.id.yes).performClick();
		ExtendLeaveActivity extend = Backend.next(ExtendLeaveActivity.class);
		assertEquals("2", Backend.sent("/leaveapi/loadApplyLeaveDetail").get("imgType"));
		// The first submit fails because the end is not after the start, and the second fails for
		// a missing reason; only the third submit sends the extension.
		extend.findViewById(R.id.release).performClick();
		assertEquals("续假结束时间不能小于开始时间", Backend.toast());
		extend.findViewById(R.id.end_date).performClick();
		pickTime(2030, 4, 25, 18, 0);
		extend.findViewById(R.id.release).performClick();
		assertEquals("续假原因不能为空", Backend.toast());
		Backend.type(extend, R.id.exit_leave_reason, "病未痊愈");
		extend.findViewById(R.id.release).performClick();
		Map<String, String> ext = Backend.sent("/leaveapi/applyExtraLeave");
		assertEquals("L002", ext.get("applyId"));
		assertEquals("2030-04-25 18:00", ext.get("applyExtEndTime"));
		assertEquals("病未痊愈", ext.get("applyExtReason"));
		assertEquals("续假申请已提交", Backend.toast());
		assertTrue(extend.isFinishing());

		// an extended leave shows its extension and refuses a second one
		PendingAuditActivity extended = openRecord("离校", "事假");
		Backend.settle();
		// The extension's span is shown in its own field, apart from the original leave.
		assertEquals("2030-04-28 18:00-2030-04-30 18:00", text(extended, R.id.ext_leave_time));
		extended.findViewById(R.id.yes).performClick();
		assertEquals("已续假一次，不允许再次续假", Backend.toast());
		// After the refusal no screen is started.
		assertNull(Backend.nextStarted());
	}

	@Test
	public void finishedLeaveOpensItsResult() {
		LeaveStudentActivity leave = openLeave();
		tap(leave, "我的请假记录");
		PersonalLeaveActivity records = Backend.next(PersonalLeaveActivity.class);
		tap(records, "已销假");
		HistoryDetailactivity done = Backend.next(HistoryDetailactivity.class);
		// A finished leave shows its return time and layout4; the refused leave below hides
		// layout4 and shows its opinion and the points deducted.
		assertEquals("2023-03-02 19:00", text(done, R.id.fake_leave_date));
		assertEquals(View.VISIBLE, done.findViewById(R.id.layout4).getVisibility());

		tap(records, "离校");
		Backend.settle();
		tap(records, "未通过");
		HistoryDetailactivity refused = Backend.next(HistoryDetailactivity.class);
		assertEquals("材料不全", text(refused, R.id.leave_opinion));
		assertEquals("1分", text(refused, R.id.leave_points));
		assertEquals(View.GONE, refused.findViewById(R.id.layout4).getVisibility());
	}
}
