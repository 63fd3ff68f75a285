/*
 * Robolectric tests for the teacher and volunteer screens of the welcome module, signed in as
 * teacher T2008015; one test signs in again as the student. Teacher tests reach a student through
 * student(), which types an id on the search screen, waits for the student check and starts the
 * list activity by hand. step() then taps a row and starts WelcomeTeacherMainActivity. shown() and
 * click() act on the fragment in R.id.container, and confirm() presses OK on the latest
 * AlertDialog. dialog(), pickPicture() and upload() are shared with WelcomeStudentTest.
 */
package com.evmenia.myschool.welcomemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeStudentActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeAriticlePayListActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeArticleActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeArticleListActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherListActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherMainActivity;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.ClothesSelectByTeacherFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.RoomSelectByTeacherFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.RoomSelectCompleteByTeacherFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.UserInfoByTeacherFragment;
import com.evmenia.myschool.welcomemodule.volunteer.ui.activity.InfoByStudentActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.activity.MyVolunteerActivity;
import com.evmenia.myschool.welcomemodule.volunteer.ui.activity.VolunteerMainActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.StandInServer;

import static com.evmenia.myschool.welcomemodule.WelcomeStudentTest.dialog;
import static com.evmenia.myschool.welcomemodule.WelcomeStudentTest.pickPicture;
import static com.evmenia.myschool.welcomemodule.WelcomeStudentTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher and volunteer sides of the welcome module, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTeacherVolunteerTest {

	/**
	 * The web step for a handled student is expected to carry this teacher token, not the
	 * student's.
	 */
	private static final String TOKEN = "tk-T2008015-teacher";
	private Application app;

	@Before
	public void setUp() {
		// Clearing before each test keeps the request lookups limited to that test's traffic.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", TOKEN, "username", "T2008015", "zhName", "王建国", "userType", "2");
	}

	private static void scan(Activity screen, String text) {
		// Call it right after the tap that opens the capture screen for a result. The text comes
		// back as the scan_result extra.
		ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", text));
	}

	private static void confirm() {
		// Used where an action asks for confirmation first. The request checks come after this
		// press.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The student's steps, found by id on 迎新查询. */
	private WelcomeTeacherListActivity student() {
		WelcomeTeacherActivity find = Backend.fromMenu("迎新查询", WelcomeTeacherActivity.class);
		Backend.type(find, R.id.content, "20230412");
		find.findViewById(R.id.submit).performClick();
		// The student check is awaited before the started list is taken. The wait for 网上报到 makes
		// sure the list has filled before the caller taps a row.
		Backend.sent("/welcomebaseapi/get_is_student");
		WelcomeTeacherListActivity list = Backend.start(WelcomeTeacherListActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(list), "网上报到"));
		return list;
	}

	private WelcomeTeacherMainActivity step(String name) {
		WelcomeTeacherListActivity list = student();
		assertTrue(Backend.tap(Backend.root(list), name));
		// Unlike the student helper this does not settle, so tests wait with appears or await
		// before reading the fragment.
		return Backend.start(WelcomeTeacherMainActivity.class, Backend.nextStarted());
	}

	private static Fragment shown(WelcomeTeacherMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static void click(WelcomeTeacherMainActivity main, int id) {
		shown(main).getView().findViewById(id).performClick();
		Backend.settle();
	}

	private static String text(Activity screen, int id) {
		// This reads views of the activity itself, not of the current fragment.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// teacher job 1
	@Test
	public void aStudentIsFoundByTypedIdOrScannedCode() {
		WelcomeTeacherActivity find = Backend.fromMenu("迎新查询", WelcomeTeacherActivity.class);
		find.findViewById(R.id.submit).performClick();
		// An empty id is refused before any request is sent.
		assertEquals("请输入正确的查询信息！", Backend.toast());
		Backend.type(find, R.id.content, "20009999");
		find.findViewById(R.id.submit).performClick();
		assertEquals("20009999", Backend.sent("/welcomebaseapi/get_is_student").get("studentId"));
		// An id the server does not know shows this toast and starts nothing.
		assertEquals("未查询到该学生", Backend.toast());
		assertNull(Backend.nextStarted());

		find.findViewById(R.id.report).performClick();
		// A scanned JSON code goes through the same student check as a typed id, then starts the
		// list with the id as an extra.
		scan(find, "{\"studentId\":\"20230412\"}");
		assertEquals("20230412", Backend.sent("/welcomebaseapi/get_is_student").get("studentId"));
		Intent list = Backend.nextStarted();
		assertEquals(WelcomeTeacherListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("20230412", list.getStringExtra("studentId"));
	}

	// teacher job 2
	@Test
	public void theStudentsProfileAndStepsShowAndAWebStepOpensForTheStudent() {
		WelcomeTeacherListActivity list = student();
		assertEquals("20230412", Backend.sent("/welcomebaseapi/get_remote_status_by_teacher").get("studentId"));
		assertEquals("张晓", text(list, R.id.studentName));
		assertEquals("软件工程", text(list, R.id.majorName));
		assertTrue(Backend.shows(list, "进行中"));
		assertTrue(Backend.tap(Backend.root(list), "网上报到"));
		WelcomeTeacherMainActivity main = Backend.start(WelcomeTeacherMainActivity.class, Backend.nextStarted());
		// Here the WebView is found under R.id.webveiw directly. The URL carries the teacher's
		// token with the handled student's id.
		WebView page = shown(main).getView().findViewById(R.id.webveiw);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(
				"/static/welcome.html?token=" + TOKEN + "&studentId=20230412&flowId=12"));
	}

	// teacher job 3
	@Test
	public void theStudentsIdPhotosAreUploadedAndSubmitted() throws Exception {
		WelcomeTeacherMainActivity main = step("证件照片");
		assertTrue(Backend.appears(Backend.root(main), "身份证反面"));
		click(main, R.id.submit);
		// The teacher screen uses one general toast for missing documents instead of naming the
		// document.
		assertEquals("请按要求完成相关证件上传", Backend.toast());
		ViewGroup rows = shown(main).getView().findViewById(R.id.pic_list);
		rows.getChildAt(1).findViewById(R.id.pic_bg).performClick();
		assertTrue(Backend.tap(dialog(), "从相册选择"));
		pickPicture(main, "student_id_back.png");
		StandInServer.Received up = upload("/welcomeintegratedapi/update_oneself_info_pic");
		// The upload carries the handled student's id, not the teacher's.
		assertEquals("20230412", up.params.get("studentId"));
		assertEquals("2", up.params.get("pictype"));
		click(main, R.id.submit);
		Map<String, String> sent = Backend.sent("/welcomeintegratedapi/update_oneself_detail_info_new");
		assertEquals("20230412", sent.get("studentId"));
		// The list refers to the picture id the server returned for the upload. The screen
		// finishes once the submit succeeds.
		assertTrue(sent.get("list"), sent.get("list").contains("pic-20190101-1"));
		assertTrue(main.isFinishing());
	}

	// teacher job 3
	@Test
	public void requiredPhotosDoneLetTheSubmitGoWithoutTheOptionalOne() {
		Intent open = new Intent(app, WelcomeTeacherMainActivity.class).putExtra("flowId", "1")
				.putExtra("className", UserInfoByTeacherFragment.class.getName()).putExtra("studentId", "20220815");
		WelcomeTeacherMainActivity main = Backend.start(WelcomeTeacherMainActivity.class, open);
		assertTrue(Backend.appears(Backend.root(main), "录取通知书"));
		click(main, R.id.submit);
		assertEquals("20220815", Backend.sent("/welcomeintegratedapi/update_oneself_detail_info_new").get("studentId"));
	}

	// teacher job 4
	@Test
	public void theStudentsRoomShowsAndIsAssignedAnew() {
		WelcomeTeacherMainActivity main = step("宿舍分配");
		// The room info loads after the fragment appears; waiting for 302 shows the current room
		// before a new one is assigned.
		assertTrue(Backend.await(() -> ((TextView) shown(main).getView().findViewById(R.id.info)).getText().toString().contains("302")));
		click(main, R.id.update);
		assertTrue(shown(main) instanceof RoomSelectByTeacherFragment);
		// The room list is requested for the handled student.
		assertEquals("20230412", Backend.sent("/welcomedormirtoryapi/get_dormirtory_list_by_studentId").get("studentId"));
		assertTrue(Backend.appears(Backend.root(main), "304"));
		assertTrue(Backend.tap(Backend.root(main), "304"));
		click(main, R.id.confirm);
		Map<String, String> sent = Backend.sent("/welcomedormirtoryapi/insert_student_dormirtory");
		assertEquals("20230412", sent.get("studentId"));
		// The tapped room 304 in building b1 is sent as b1-304, and the screen then shows the
		// complete fragment again.
		assertEquals("b1-304", sent.get("dormirtoryId"));
		Backend.settle();
		assertTrue(shown(main) instanceof RoomSelectCompleteByTeacherFragment);
	}

	// teacher job 5
	@Test
	public void theStudentsSizesShowAndAreRecordedAnew() {
		WelcomeTeacherMainActivity main = step("军训服装");
		assertTrue(Backend.appears(Backend.root(main), "修改"));
		click(main, R.id.update);
		assertTrue(shown(main) instanceof ClothesSelectByTeacherFragment);
		assertTrue(Backend.appears(Backend.root(main), "2XL"));
		assertTrue(Backend.tap(Backend.root(main), "2XL"));
		click(main, R.id.submit);
		Map<String, String> sent = Backend.sent("/welcomeintegratedapi/insert_military_training_clothing_size");
		assertEquals("20230412", sent.get("studentId"));
		assertEquals("2XL", sent.get("clothesSize"));
		// Only the clothes size was changed, so the stored shoe size 42 is sent unchanged.
		assertEquals("42", sent.get("shoesSize"));
	}

	// teacher job 6
	@Test
	public void theStudentsGoodsAndPhoneCardAreIssuedAfterConfirming() {
		WelcomeTeacherMainActivity goods = step("生活用品");
		// the list is the handled student's, not the teacher's
		assertEquals("20230412", Backend.sent("/welcomecommodityapi/get_welcome_commodity_detail_list").get("studentId"));
		assertTrue(Backend.appears(Backend.root(goods), "舒适套餐"));
		// withText returning null shows the other package is not listed: only the student's chosen
		// package shows.
		assertTrue(Backend.withText(Backend.root(goods), "基础套餐") == null);
		click(goods, R.id.submit);
		confirm();
		Map<String, String> issued = Backend.sent("/welcomecommodityapi/get_military_commodity");
		assertEquals("20230412", issued.get("studentId"));
		// Goods are issued with flow 6, and the screen finishes after the success toast.
		assertEquals("6", issued.get("flowId"));
		assertEquals("生活用品已发放", Backend.toast());
		assertTrue(goods.isFinishing());

		WelcomeTeacherMainActivity card = step("手机卡");
		// The phone card step shows the student's chosen number. The issue request is read after
		// the confirmation.
		assertTrue(Backend.appears(Backend.root(card), "13300001111"));
		click(card, R.id.confirm);
		confirm();
		assertEquals("20230412", Backend.sent("/welcomephoneapi/get_military_phone_card").get("studentId"));
		assertTrue(card.isFinishing());
	}

	// teacher job 7
	@Test
	public void theStudentsUnpaidFeesShow() {
		WelcomeTeacherMainActivity main = step("缴费情况");
		assertEquals("20230412", Backend.sent("/welcomepayapi/get_pay_detail_info_list").get("studentId"));
		assertTrue(Backend.appears(Backend.root(main), "住宿费"));
		assertTrue(Backend.shows(main, "未缴"));
		// The fee list shows unpaid items with their amounts.
		assertTrue(Backend.shows(main, "400元"));
	}

	// teacher job 8 (and the fee list of job 7)
	@Test
	public void itemsOfTheStudentsListAreGrantedAndTheFeesOpen() {
		WelcomeArticleActivity find = Backend.fromMenu("物品发放", WelcomeArticleActivity.class);
		Backend.type(find, R.id.content, "20230412");
		find.findViewById(R.id.submit).performClick();
		Backend.sent("/welcomebaseapi/get_is_student");
		WelcomeArticleListActivity list = Backend.start(WelcomeArticleListActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(list), "床上用品"));
		// Some items are already issued. Tapping 发放 and then 确定 issues an item, sending its id and
		// name with the student id.
		assertTrue(Backend.shows(list, "已发放"));
		assertTrue(Backend.tap(Backend.root(list), "发放"));
		assertTrue(Backend.tap(dialog(), "确定"));
		Map<String, String> granted = Backend.sent("/welcomeintegratedapi/grant_product");
		assertEquals("w1", granted.get("objectId"));
		assertEquals("床上用品", granted.get("objectName"));
		assertEquals("20230412", granted.get("studentId"));
		assertEquals("发放成功！", Backend.toast());

		assertTrue(Backend.tap(Backend.root(list), "缴费详情"));
		WelcomeAriticlePayListActivity fees = Backend.start(WelcomeAriticlePayListActivity.class, Backend.nextStarted());
		// The fee detail screen requests the payments of the same student.
		assertEquals("20230412", Backend.sent("/welcomeintegratedapi/get_student_payment_info").get("studentId"));
		assertTrue(Backend.appears(Backend.root(fees), "学费:"));
		assertTrue(Backend.shows(fees, "1200元"));
	}

	// volunteer job 1
	@Test
	public void myStudentsAreListedAndSearched() {
		VolunteerMainActivity main = Backend.fromMenu("迎新志愿者", VolunteerMainActivity.class);
		assertTrue(Backend.appears(Backend.root(main), "赵强"));
		assertEquals("辅导员服务", text(main, R.id.title_text));
		// The count text shows the number listed. Searching narrows it to 1人 and drops the other
		// student.
		assertEquals("2人", text(main, R.id.total_text));
		assertTrue(Backend.shows(main, "已完成"));
		Backend.type(main, R.id.search_text, "20230412");
		((TextView) main.findViewById(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("20230412", Backend.sent("/welcomeintegratedapi/get_student_list_by_voluntter").get("studentMark"));
		assertTrue(Backend.appears(Backend.root(main), "1人"));
		assertTrue(Backend.withText(Backend.root(main), "赵强") == null);
	}

	// volunteer job 2
	@Test
	public void aScannedStudentIsMetAndOpened() {
		VolunteerMainActivity main = Backend.fromMenu("迎新志愿者", VolunteerMainActivity.class);
		main.findViewById(R.id.scan).performClick();
		scan(main, "{\"studentId\":\"20180101\"}");
		// A student outside this volunteer's list is looked up and refused with a toast; no meet
		// request follows.
		assertEquals("20180101", Backend.sent("/welcomeintegratedapi/get_student_list_by_voluntter").get("studentMark"));
		assertEquals("此学生不在你所负责的范围内！", Backend.toast());

		main.findViewById(R.id.scan).performClick();
		scan(main, "{\"studentId\":\"20230412\"}");
		// A student in the list is marked as met, then their info screen starts with the id as an
		// extra.
		assertEquals("20230412", Backend.sent("/welcomeintegratedapi/update_student_meet_by_voluntter").get("studentId"));
		assertEquals("已接到该学生", Backend.toast());
		Intent info = Backend.nextStarted();
		assertEquals(InfoByStudentActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("20230412", info.getStringExtra("studentId"));
	}

	// volunteer job 3
	@Test
	public void aStudentsDetailsShowAndTheCheckInIsConfirmed() {
		Intent intent = new Intent(app, InfoByStudentActivity.class).putExtra("studentId", "20230412");
		InfoByStudentActivity info = Backend.start(InfoByStudentActivity.class, intent);
		assertTrue(Backend.appears(Backend.root(info), "张晓"));
		assertEquals("火车站", text(info, R.id.arriveAddress));
		assertTrue(Backend.shows(info, "信息卡预约"));
		assertTrue(Backend.tap(Backend.root(info), "13700137000"));
		Intent dial = Backend.nextStarted();
		// Tapping a phone number starts a dial intent with a tel: URI rather than calling
		// directly.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700137000", dial.getDataString());

		assertTrue(Backend.tap(Backend.root(info), "确认报到"));
		confirm();
		// Confirming the check-in sends the report request, shows a toast and finishes the screen.
		assertEquals("20230412", Backend.sent("/welcomeintegratedapi/update_student_report_by_voluntter").get("studentId"));
		assertEquals("报到已确认", Backend.toast());
		assertTrue(info.isFinishing());
	}

	// volunteer job 4
	@Test
	public void theStudentSeesAndCallsTheVolunteer() {
		// The test signs in again as the student from the other test class to see the student's
		// own volunteer.
		Backend.signIn("token", WelcomeStudentTest.TOKEN, "username", "20190101", "userType", "1");
		WelcomeStudentActivity home = Backend.fromMenu("新生报到", WelcomeStudentActivity.class);
		assertTrue(Backend.tap(Backend.root(home), "我的辅导员"));
		MyVolunteerActivity mine = Backend.start(MyVolunteerActivity.class, Backend.nextStarted());
		assertEquals("20190101", Backend.sent("/welcomeintegratedapi/get_my_voluntter_info").get("studentId"));
		assertTrue(Backend.appears(Backend.root(mine), "王磊"));
		assertTrue(Backend.tap(Backend.root(mine), "13600136000"));
		assertEquals("tel:13600136000", Backend.nextStarted().getDataString());
	}
}
