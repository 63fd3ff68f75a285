/*
 * Exercises the teacher's OA screens as a signed-in teacher against the Backend test server: the
 * web entry, notices, documents, meetings, downloads, to-do and to-read items. Notices, documents
 * and meetings share one query endpoint and differ only by its fileType, so the tests read QUERY's
 * parameters to tell which list asked. Search dialogs are taken with ShadowDialog.getLatestDialog
 * right after the click that opens them, and the date helper relies on the same order.
 */
package com.evmenia.myschool.cslgoaoffice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.ui.activity.ApplyDetailActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.DealDeatilsActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.DocumentActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.DownloadActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.MeetingActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.NotificationActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.OAMainActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.ReadDetailActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.ToDoActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.ToReadActivity;
import com.evmenia.myschool.cslgoaoffice.ui.activity.UserSearchTypeActivity;
import com.evmenia.myschool.cslgoaoffice.ui.fragment.GroupFragment;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's OA (com.evmenia.myschool.cslgoaoffice), opened from the school menu. */
@RunWith(RobolectricTestRunner.class)
public class OaOfficeTest {

	/**
	 * One endpoint shared by notices, documents and meetings; the fileType parameter picks the
	 * list.
	 */
	private static final String QUERY = "/oa/teachercslgapi/queryInfoNotice";

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-T2008015-teacher", "username", "T2008015", "zhName", "王建国", "userType", "2");
	}

	/** Picks today's date in the date picker that the dialog's date field opens. */
	private static String pickDate(Dialog dialog, int field) {
		// The picker is the latest dialog because the field click just opened it. After
		// confirming, the field's text is returned so the caller can compare it with what the
		// search sends.
		dialog.findViewById(field).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.btn_date_ok).performClick();
		return ((TextView) dialog.findViewById(field)).getText().toString();
	}

	// 1 the web OA

	@Test
	public void webOaOpensWithTheSignedInTokenAndTheScreenCloses() {
		OAMainActivity oa = Backend.fromMenu("办公OA", OAMainActivity.class);
		// Opening the OA starts a web page with the sign-in token in its URL, and the screen
		// finishes itself.
		Intent web = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://oa.campus.example/mobile3/index.html?token=tk-T2008015-teacher", web.getStringExtra("url"));
		assertTrue(oa.isFinishing());
	}

	@Test
	public void withoutASignInTheOaAsksForOneAndClearsTheWebCachesWhenItCloses() throws Exception {
		// An empty token makes the screen send the user to the login screen.
		Backend.signIn("token", "");
		// A file under webviewCache shows whether that directory is removed when the screen goes
		// away.
		File cache = new File(app.getCacheDir(), "webviewCache/page.html");
		cache.getParentFile().mkdirs();
		assertTrue(cache.createNewFile());
		ActivityController<OAMainActivity> oa = Robolectric.buildActivity(OAMainActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(oa.get().isFinishing());
		// Destroying the finished screen runs the cleanup; the whole directory must be gone, not
		// only the file.
		oa.destroy();
		assertFalse(cache.getParentFile().exists());
	}

	// 2 notices

	@Test
	public void noticesListAndSearchByTitleDepartmentAndDates() {
		NotificationActivity notices = Backend.fromMenu("OA通知公告", NotificationActivity.class);
		Map<String, String> query = Backend.sent(QUERY);
		assertEquals("通知公告", query.get("fileType"));
		assertEquals("1", query.get("currentPage"));
		// Pages hold 10 rows and start at 1.
		assertEquals("10", query.get("numPerPage"));
		View root = Backend.root(notices);
		assertTrue(Backend.shows(notices, "关于2023年国庆节放假安排的通知"));
		assertTrue(Backend.shows(notices, "人事处"));

		Backend.SERVER.clearReceived();
		notices.findViewById(R.id.right_view).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		// The notice search hides the file-number field, whereas the document search hides the
		// department field instead.
		assertEquals(View.GONE, search.findViewById(R.id.filename_lay).getVisibility());
		((EditText) search.findViewById(R.id.title_edit)).setText("考核");
		((EditText) search.findViewById(R.id.part_edit)).setText("人事处");
		String start = pickDate(search, R.id.start_time);
		search.findViewById(R.id.ok_btn).performClick();
		query = Backend.sent(QUERY);
		assertEquals("考核", query.get("title"));
		// The department text goes out as docnum, the same key that documents use for the file
		// number.
		assertEquals("人事处", query.get("docnum"));
		assertEquals(start, query.get("startTime"));
		// An end date left unpicked goes out as empty text.
		assertEquals("", query.get("endTime"));

		assertTrue(Backend.tap(root, "关于2023年国庆节放假安排的通知"));
		Intent page = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// A tapped notice opens its static page under the server base URL, with type 0 and
		// controls on; meetings use type 1.
		assertEquals(Backend.SERVER.getBaseUrl() + "/static/oa/n1.html", page.getStringExtra("url"));
		assertEquals("0", page.getStringExtra("type"));
		assertTrue(page.getBooleanExtra("isControls", false));
	}

	@Test
	public void noticesPageOnBelowTheRowsShownAndANewSearchStartsAtPageOne() {
		NotificationActivity notices = Backend.fromMenu("OA通知公告", NotificationActivity.class);
		View root = Backend.root(notices);
		assertTrue(Backend.appears(root, "关于2023年国庆节放假安排的通知"));
		Backend.SERVER.clearReceived();
		// The footer callback with null asks for page 2, whose rows are added below page 1 to make
		// three.
		notices.onFooterRefresh(null);
		assertEquals("2", Backend.sent(QUERY).get("currentPage"));
		assertTrue(Backend.appears(root, "关于做好期中教学检查的通知"));
		assertEquals(3, ((ListView) notices.findViewById(R.id.notifacationList)).getCount());

		Backend.SERVER.clearReceived();
		notices.findViewById(R.id.right_view).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.title_edit)).setText("通知");
		search.findViewById(R.id.ok_btn).performClick();
		// A new search starts again at page 1 and replaces the rows instead of appending them,
		// leaving two.
		assertEquals("1", Backend.sent(QUERY).get("currentPage"));
		assertEquals(2, ((ListView) notices.findViewById(R.id.notifacationList)).getCount());
	}

	// 3 school documents

	@Test
	public void documentsAreSearchedByFileNumber() {
		DocumentActivity documents = Backend.fromMenu("学校文件", DocumentActivity.class);
		assertEquals("发文", Backend.sent(QUERY).get("fileType"));
		assertTrue(Backend.shows(documents, "校发〔2023〕12号"));

		documents.findViewById(R.id.right_view).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, search.findViewById(R.id.part_lay).getVisibility());
		((EditText) search.findViewById(R.id.filename_edit)).setText("校发〔2023〕11号");
		search.findViewById(R.id.ok_btn).performClick();
		Map<String, String> query = Backend.sent(QUERY);
		assertEquals("校发〔2023〕11号", query.get("docnum"));
		assertEquals("发文", query.get("fileType"));
		// With no date picked, the start time is sent empty.
		assertEquals("", query.get("startTime"));
	}

	// 4 meetings

	@Test
	public void meetingsComeFromTheOaAndOpenWithTheirTitle() {
		MeetingActivity meetings = Backend.fromMenu("会议安排", MeetingActivity.class);
		Map<String, String> query = Backend.sent(QUERY);
		assertEquals("会议安排", query.get("fileType"));
		assertEquals("1", query.get("currentPage"));
		assertTrue(Backend.shows(meetings, "标题:新学期教学工作会议"));
		// The row text carries a 标题: prefix, but the intent's title is the bare title.
		assertTrue(Backend.tap(Backend.root(meetings), "标题:校长办公会（第十五次）"));
		Intent page = Backend.nextStarted();
		assertEquals("校长办公会（第十五次）", page.getStringExtra("title"));
		assertEquals("1", page.getStringExtra("type"));
		assertEquals(Backend.SERVER.getBaseUrl() + "/static/oa/m1.html", page.getStringExtra("url"));
	}

	// 5 downloads

	@Test
	public void downloadsShowTheirRowsAndATapOpensNothing() {
		DownloadActivity downloads = Backend.fromMenu("相关下载", DownloadActivity.class);
		assertEquals(4, ((ListView) downloads.findViewById(R.id.downloadList)).getCount());
		// Download rows start no screen when tapped.
		assertTrue(Backend.tap(Backend.root(downloads), "关于2016年端午节放假通知2"));
		assertNull(Backend.nextStarted());
	}

	// 6 to-do items

	@Test
	public void toDoItemIsHandledWithAnOpinionFromCommonPhrases() {
		ToDoActivity todo = Backend.fromMenu("待办", ToDoActivity.class);
		assertTrue(Backend.tap(Backend.root(todo), "标题:关于2016年端午节放假通知1"));
		DealDeatilsActivity deal = Backend.next(DealDeatilsActivity.class);
		View root = Backend.root(deal);
		assertTrue(Backend.scrollTo(root, "拟办意见") != null);
		assertTrue(Backend.scrollTo(root, "审批意见") != null);
		// The state label is found beside the 审批意见 text, inside the same parent.
		TextView pending = (TextView) ((View) Backend.withText(root, "审批意见").getParent()).findViewById(R.id.state_text);
		assertEquals("待办", pending.getText().toString());

		deal.findViewById(R.id.next_step_btn).performClick();
		// The next-step screen is started for a result, so its intent is read from the result
		// queue and started here.
		Intent step = shadowOf(deal).getNextStartedActivityForResult().intent;
		ApplyDetailActivity apply = Backend.start(ApplyDetailActivity.class, step);
		View form = Backend.root(apply);
		// Tapping a listed common phrase puts it into the opinion field.
		assertTrue(Backend.tap(form, "123456789"));
		assertEquals("123456789", ((EditText) apply.findViewById(R.id.opinion_edit)).getText().toString());

		apply.findViewById(R.id.add_phrase_btn).performClick();
		Dialog phrase = ShadowDialog.getLatestDialog();
		// An empty phrase is refused with a toast, and the dialog stays open.
		phrase.findViewById(R.id.ok_btn).performClick();
		assertEquals("请输入常用语", Backend.toast());
		assertTrue(phrase.isShowing());
		((EditText) phrase.findViewById(R.id.score_text)).setText("同意，请按程序办理");
		phrase.findViewById(R.id.ok_btn).performClick();
		// A tapped phrase is appended to what the field already holds.
		assertTrue(Backend.tap(form, "同意，请按程序办理"));
		assertEquals("123456789同意，请按程序办理", ((EditText) apply.findViewById(R.id.opinion_edit)).getText().toString());

		apply.findViewById(R.id.confirm_btn).performClick();
		assertTrue(apply.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		// The result is handed back to the deal screen, and on RESULT_OK its step list holds six
		// entries.
		shadowOf(deal).receiveResult(step, Activity.RESULT_OK, null);
		assertEquals(6, ((ListView) deal.findViewById(R.id.stepList)).getCount());
	}

	@Test
	public void toDoSearchOpensTheThreeSearchTypes() {
		ToDoActivity todo = Backend.fromMenu("待办", ToDoActivity.class);
		todo.findViewById(R.id.right_view).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		search.findViewById(R.id.username_icon).performClick();
		UserSearchTypeActivity types = Backend.next(UserSearchTypeActivity.class);
		// The group search fragment is the one shown first, and the title bar's right button is
		// hidden.
		assertTrue(types.getSupportFragmentManager().findFragmentById(R.id.search_container) instanceof GroupFragment);
		assertEquals(View.GONE, types.findViewById(R.id.right_view).getVisibility());
		types.findViewById(R.id.person_group_btn).performClick();
		Backend.later(20);
		// The pressed button turns blue once the switch has run.
		assertEquals(types.getResources().getColor(R.color.blue_background),
				((TextView) types.findViewById(R.id.person_group_btn)).getCurrentTextColor());
		assertTrue(types.getSupportFragmentManager().findFragmentById(R.id.search_container).isAdded());
	}

	// 7 items to read

	@Test
	public void toReadItemShowsEachReviewStepOnItsTab() {
		ToReadActivity toRead = Backend.fromMenu("待阅", ToReadActivity.class);
		assertTrue(Backend.tap(Backend.root(toRead), "标题:关于2016年端午节放假通知3"));
		ReadDetailActivity detail = Backend.next(ReadDetailActivity.class);
		View root = Backend.root(detail);
		assertTrue(Backend.shows(detail, "审批意见为通过——珍珠领导"));

		RadioGroup tabs = (RadioGroup) detail.findViewById(R.id.radioGroup);
		// Each tab in order shows its own approver's line; the last is the line shown on opening.
		String[] steps = {"系领导", "院领导", "分院领导", "总院领导", "校级领导", "珍珠领导"};
		for (int i = 0; i < steps.length; i++) {
			tabs.getChildAt(i).performClick();
			Backend.later(500);
			assertTrue(steps[i], Backend.shows(detail, "审批意见为通过——" + steps[i]));
		}
		detail.findViewById(R.id.next_step_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否完成待办事项？", ((TextView) confirm.findViewById(R.id.course_mag_text)).getText().toString());
		// Confirming closes the dialog.
		confirm.findViewById(R.id.ok_btn).performClick();
		assertFalse(confirm.isShowing());
	}
}
