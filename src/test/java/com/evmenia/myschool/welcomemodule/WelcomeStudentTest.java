/*
 * Robolectric tests that drive the student screens of the welcome module and check what reaches
 * Backend.SERVER, along with the toasts, dialogs and intents that follow. setUp clears the
 * recorded requests and signs in as student 20190101 before each test, so any request lookup or
 * count sees only that test's traffic. Most tests reach a step through steps() and step(), which
 * tap the menu, the home tile and a list row, then start by hand the activity each tap launched.
 * shown(), click() and text() act on whichever fragment fills R.id.container. upload(), dialog()
 * and pickPicture() are static so the teacher and volunteer tests can reuse them.
 */
package com.evmenia.myschool.welcomemodule;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeCheckInActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeListActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeMainActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeStudentActivity;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.ClothesSelectCompleteFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.ClothesSelectFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.InformationCardReservationFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.PhoneSelectCompleteFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.RoomSelectCompleteFragment;
import com.evmenia.myschool.welcomemodule.student.ui.fragment.X5WebViewForStudentFragment;
import com.evmenia.myschool.welcomemodule.volunteer.ui.view.CodeDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student side of the welcome module (welcomemodule.student), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeStudentTest {

	/**
	 * The teacher and volunteer tests sign in with this token again to act as this student, and
	 * the web step URLs are expected to carry it as their token parameter.
	 */
	static final String TOKEN = "tk-20190101-student";
	private Application app;

	@Before
	public void setUp() {
		// Clearing comes before signing in. The recorded list then holds only this test's
		// requests, which upload() and the received(...).size() counts rely on.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// signIn takes alternating keys and values. The id 20190101 given here is the one the QR
		// code, photo upload and web step assertions expect to see sent.
		Backend.signIn("token", TOKEN, "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/**
	 * Backend.sent(path) is called first, as the tests do before reading a request. The loop then
	 * keeps the last recorded match, so after several uploads to one path the newest is returned,
	 * and null if none matched. The record gives both the form params and the attached files.
	 */
	static StandInServer.Received upload(String path) {
		Backend.sent(path);
		StandInServer.Received last = null;
		for (StandInServer.Received r : Backend.SERVER.received()) if (r.path.equals(path)) last = r;
		return last;
	}

	static View dialog() {
		// The latest dialog must be showing or the test fails; a null latest dialog would throw at
		// the check instead. The decor view is returned so taps and lookups search the dialog's
		// whole window.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.getWindow().getDecorView();
	}

	/** A picture file as the gallery leaves it, handed to the screen that asked for one. */
	static void pickPicture(Activity screen, String name) throws Exception {
		// This takes the next activity started for a result and requires it to be a pick intent.
		// Call it right after the tap that opens the gallery, or another pending request is taken.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A real 40 by 30 PNG is written to the app cache so the screen receives a decodable file
		// behind a file URI.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with the file URI as data is delivered against the same request intent, which
		// routes it to the screen's result handling.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** The check-in step list, from 报到 on the welcome home. */
	private WelcomeListActivity steps() {
		// Robolectric records the activities a tap starts but does not launch them, so each screen
		// reached by a tap is started here from the intent that was recorded.
		WelcomeStudentActivity home = Backend.fromMenu("新生报到", WelcomeStudentActivity.class);
		assertTrue(Backend.tap(Backend.root(home), "报到"));
		WelcomeListActivity list = Backend.start(WelcomeListActivity.class, Backend.nextStarted());
		ListView rows = list.findViewById(R.id.listview);
		// The list fills after its request returns. Waiting for exactly 12 rows makes sure the
		// later taps find their step rows, and any other row count fails here.
		assertTrue(Backend.await(() -> rows.getAdapter().getCount() == 12));
		return list;
	}

	/** Opens one step of the list in the step screen. */
	private WelcomeMainActivity step(String name) {
		// Each call starts over from the menu, so one test can open a second step after the first,
		// as the daily goods and fee tests do.
		WelcomeListActivity list = steps();
		assertTrue(Backend.tap(Backend.root(list), name));
		WelcomeMainActivity main = Backend.start(WelcomeMainActivity.class, Backend.nextStarted());
		// settle lets the step screen's first requests finish before the test reads the fragment.
		Backend.settle();
		return main;
	}

	private static Fragment shown(WelcomeMainActivity main) {
		// The step screen swaps fragments into R.id.container. Callers read it again after any
		// action that may change steps instead of holding an old reference.
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static void click(WelcomeMainActivity main, int id) {
		shown(main).getView().findViewById(id).performClick();
		// Settling after the click means any request, toast or fragment switch the click started
		// has happened before the next assertion.
		Backend.settle();
	}

	private static String text(WelcomeMainActivity main, int id) {
		return ((TextView) shown(main).getView().findViewById(id)).getText().toString();
	}

	// job 1
	@Test
	public void welcomeHomeLoadsTheIntroAndOpensItsTilesAsWebPages() {
		WelcomeStudentActivity home = Backend.fromMenu("新生报到", WelcomeStudentActivity.class);
		// The three intro requests are awaited before the test checks that the counselor tile is
		// shown.
		Backend.sent("/welcomebaseapi/get_auto_report_info");
		Backend.sent("/welcomebaseapi/get_school_campus_information");
		Backend.sent("/welcomebaseapi/get_other_transaction");
		assertTrue(Backend.shows(home, "我的辅导员"));

		// Each tile starts WebViewActivity with title and url extras. Only the url suffix is
		// checked, because the base comes from the server address.
		home.findViewById(R.id.schoolmap).performClick();
		Intent web = Backend.nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("校园地图", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("/static/guide.html"));
		home.findViewById(R.id.transactionapplication).performClick();
		web = Backend.nextStarted();
		assertEquals("事务办理", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("/static/hall.html"));
		home.findViewById(R.id.service).performClick();
		assertEquals("迎新服务", Backend.nextStarted().getStringExtra("title"));
	}

	// job 2
	@Test
	public void myCodeShowsTheQrPictureOfMyStudentId() {
		WelcomeStudentActivity home = Backend.fromMenu("新生报到", WelcomeStudentActivity.class);
		assertTrue(Backend.tap(Backend.root(home), "我的二维码"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CodeDialog);
		SimpleDraweeView code = dialog().findViewById(R.id.code);
		// The image controller should name the QR code URL with the signed-in id and type 2 inside
		// params; the leading space of that value is encoded as %20.
		assertTrue(code.getController().toString().contains(Backend.SERVER.getBaseUrl()
				+ "/magus/wreport/create_welcome_qrcode_info?params=%20{\"studentId\":\"20190101\",\"type\":\"2\"}"));
	}

	// job 2
	@Test
	public void myCodePictureIsFetched() {
		WelcomeStudentActivity home = Backend.fromMenu("新生报到", WelcomeStudentActivity.class);
		assertTrue(Backend.tap(Backend.root(home), "我的二维码"));
		// the test host marks no window visible (the start does): the picture loads once it shows
		dialog().findViewById(R.id.code).onVisibilityAggregated(true);
		// Only after visibility is forced does the image request reach the server, and its params
		// carry the student id.
		assertTrue(Backend.sent("/magus/wreport/create_welcome_qrcode_info").get("params").contains("20190101"));
	}

	// job 3
	@Test
	public void stepsOpenInOrderAndEachStepLeadsToTheNextOneIncludingWebSteps() throws Exception {
		WelcomeListActivity list = steps();
		// The status list is requested with the signed-in token.
		assertEquals(TOKEN, Backend.sent("/welcomebaseapi/get_remote_welcome_status_list").get("token"));
		// a step whose earlier steps are not done does not open
		assertTrue(Backend.tap(Backend.root(list), "网上报到"));
		// A blocked step shows this toast and starts nothing, which is why nextStarted() must be
		// null.
		assertEquals("抱歉！您前面还有未完成的操作，请按步骤进行报到！", Backend.toast());
		assertNull(Backend.nextStarted());

		assertTrue(Backend.tap(Backend.root(list), "信息卡预约"));
		Intent open = Backend.nextStarted();
		// An open row passes the fragment class name and the flow id as string extras; for this
		// step the flow id is 11.
		assertEquals(InformationCardReservationFragment.class.getName(), open.getStringExtra("className"));
		assertEquals("11", open.getStringExtra("flowId"));
		WelcomeMainActivity main = Backend.start(WelcomeMainActivity.class, open);
		assertTrue(Backend.appears(Backend.root(main), "了解更多优惠"));
		// the slide-in list holds every step
		assertTrue(Backend.shows(main, "军训服装"));

		// skipping asks the server for the next step: a web page with my token, id and step
		click(main, R.id.ignore);
		// Skipping sends the current flow id, 11. The page loaded next names flow 12, so the
		// container is expected to hold the web fragment after settling.
		assertEquals("11", Backend.sent("/welcomebaseapi/get_is_next_flow").get("flowId"));
		Backend.settle();
		X5WebViewForStudentFragment web = (X5WebViewForStudentFragment) shown(main);
		// In this fragment the WebView is the first child of the R.id.webveiw container. The fee
		// step instead finds the WebView under that id directly.
		WebView page = (WebView) ((ViewGroup) web.getView().findViewById(R.id.webveiw)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(
				"/static/welcome.html?token=" + TOKEN + "&studentId=20190101&flowId=12"));

		// the page asks params.uploadImage for a photo: one of 300 KB (under 2 MB) is uploaded and handed back
		Object bridge = shadowOf(page).getJavascriptInterface("params");
		Method upload = bridge.getClass().getDeclaredMethod("uploadImage", String.class, String.class);
		upload.setAccessible(true);
		// uploadImage takes the page's element id and a picture type; the type goes to the server
		// as pictype and the id is echoed back to the page.
		upload.invoke(bridge, "photo1", "3");
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		File photo = new File(app.getCacheDir(), "scan_300k.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// 300 * 1024 = 307,200 zero bytes, the 300 KB size named above. They are not a valid
			// image; only the file size matters here.
			out.write(new byte[300 * 1024]);
		}
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		StandInServer.Received up = upload("/welcomeintegratedapi/update_oneself_info_pic");
		assertEquals("3", up.params.get("pictype"));
		// After the upload the page gets onImageUploaded with the server's picture id, the element
		// id passed in and the picture URL, in that order.
		assertEquals("javascript:window.onImageUploaded('pic-20190101-1','photo1','" + Backend.SERVER.getBaseUrl()
				+ "/static/avatar.png')", shadowOf(page).getLastEvaluatedJavascript());

		// the page calls params.toNext(): the last step hands back to the list
		Method toNext = bridge.getClass().getDeclaredMethod("toNext");
		toNext.setAccessible(true);
		toNext.invoke(bridge);
		// toNext sends the current flow, now 12. The server names no later step, so the list
		// screen starts again and this screen finishes.
		assertEquals("12", Backend.sent("/welcomebaseapi/get_is_next_flow").get("flowId"));
		assertEquals(WelcomeListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aFirstTimeStudentGoesStraightToTheFirstStep() {
		// A student with no prior progress. Tapping 报到 is expected to start WelcomeMainActivity
		// directly, without the list screen.
		Backend.signIn("token", "tk-20230412-student", "username", "20230412");
		WelcomeStudentActivity home = Backend.fromMenu("新生报到", WelcomeStudentActivity.class);
		assertTrue(Backend.tap(Backend.root(home), "报到"));
		Intent open = Backend.nextStarted();
		assertEquals(WelcomeMainActivity.class.getName(), open.getComponent().getClassName());
		WelcomeMainActivity main = Backend.start(WelcomeMainActivity.class, open);
		// no step named: the first step of the list opens
		assertTrue(Backend.appears(Backend.root(main), "身份证正面"));
	}

	// job 4
	@Test
	public void idPhotosAreUploadedPerDocumentAndSubmittedByTheirIds() throws Exception {
		WelcomeMainActivity main = step("个人信息");
		assertTrue(Backend.appears(Backend.root(main), "身份证反面"));
		// a required document without a photo stops the submit with its remark
		click(main, R.id.submit);
		assertEquals("请上传身份证反面照片", Backend.toast());
		assertTrue(Backend.SERVER.received("/welcomeintegratedapi/update_oneself_detail_info_new").isEmpty());

		ViewGroup rows = shown(main).getView().findViewById(R.id.pic_list);
		// Row index 1 of pic_list holds the back of the ID card. Its upload is expected to carry
		// pictype 2 and the signed-in student id, with one file attached.
		rows.getChildAt(1).findViewById(R.id.pic_bg).performClick();
		assertTrue(Backend.tap(dialog(), "从相册选择"));
		pickPicture(main, "id_back.png");
		StandInServer.Received up = upload("/welcomeintegratedapi/update_oneself_info_pic");
		assertEquals("2", up.params.get("pictype"));
		assertEquals("20190101", up.params.get("studentId"));
		assertEquals(1, up.files.size());

		click(main, R.id.submit);
		Map<String, String> submit = Backend.sent("/welcomeintegratedapi/update_oneself_detail_info_new");
		assertEquals("1", submit.get("flowId"));
		// The submitted list refers to documents by picture id: the id the server gave the new
		// upload, next to the id already stored for the other document.
		assertTrue(submit.get("list"), submit.get("list").contains("\"idcard_url\":\"pic-20190101-1\""));
		assertTrue(submit.get("list"), submit.get("list").contains("\"idcard_url\":\"pic-old-1\""));
		assertEquals("证件信息已提交", Backend.toast());
		// After a successful submit, the next step is asked for with the same flow id, 1.
		assertEquals("1", Backend.sent("/welcomebaseapi/get_is_next_flow").get("flowId"));
	}

	// job 5
	@Test
	public void wayToSchoolIsChosenFromTheListsAndSent() {
		WelcomeMainActivity main = step("到校方式");
		assertTrue(Backend.appears(Backend.root(main), "火车站"));
		// The result is not asserted. The wait only gives the screen's loads time to finish before
		// the dialogs are used.
		Backend.await(() -> shown(main).getView().findViewById(R.id.submit).isEnabled());
		click(main, R.id.layout_type);
		assertTrue(Backend.tap(dialog(), "自驾"));
		((TextView) shown(main).getView().findViewById(R.id.phoneNumber)).setText("1380013");
		click(main, R.id.submit);
		// A 7-digit number fails validation with a general toast. The 11-digit number typed next
		// passes.
		assertEquals("请输入正确的相关信息", Backend.toast());

		((TextView) shown(main).getView().findViewById(R.id.phoneNumber)).setText("13800138009");
		click(main, R.id.submit);
		Map<String, String> sent = Backend.sent("/welcomeintegratedapi/insert_arrive_school_type");
		assertEquals("自驾", sent.get("arriveType"));
		// People count and time were not touched, so they are the values the server returned for
		// this student.
		assertEquals("1-3人", sent.get("arrivePeopleCount"));
		assertEquals("2023-09-01 10:00", sent.get("arriveTime"));
		assertEquals("13800138009", sent.get("phoneNumber"));
		assertEquals("2", sent.get("flowId"));
		assertEquals("到校信息已提交", Backend.toast());
	}

	// job 6
	@Test
	public void aRoomIsChosenByBuildingAndFloor() {
		WelcomeMainActivity main = step("选择宿舍");
		assertTrue(Backend.appears(Backend.root(main), "男生1号楼"));
		// Confirming with no room picked is refused with a toast.
		click(main, R.id.confirm);
		assertEquals("请选择宿舍！", Backend.toast());

		assertTrue(Backend.tap(Backend.root(main), "换一栋"));
		// 换一栋 asks for page 2 of the building list.
		assertEquals("2", Backend.sent("/welcomedormirtoryapi/get_dormirtory_list_by_studentId").get("numberpage"));
		assertTrue(Backend.appears(Backend.root(main), "男生2号楼"));
		click(main, R.id.floor);
		assertTrue(Backend.tap(dialog(), "5楼"));
		Map<String, String> floor = Backend.sent("/welcomedormirtoryapi/get_dormirtory_list_by_floor");
		assertEquals("b2", floor.get("buildId"));
		// The floor id is the building id joined with the floor, so building b2 and floor 5 give
		// b2-f5.
		assertEquals("b2-f5", floor.get("floorId"));
		assertTrue(Backend.appears(Backend.root(main), "402"));
		assertTrue(Backend.tap(Backend.root(main), "402"));
		click(main, R.id.confirm);
		Map<String, String> chosen = Backend.sent("/welcomedormirtoryapi/insert_student_dormirtory");
		assertEquals("b1-402", chosen.get("dormirtoryId"));
		assertEquals("3", chosen.get("flowId"));
		Backend.settle();
		assertTrue(shown(main) instanceof RoomSelectCompleteFragment);
		// The info text fills in after the switch to the complete fragment. Waiting for 3楼 keeps
		// the exact comparison below from reading an empty or partial text.
		assertTrue(Backend.await(() -> text(main, R.id.info).contains("3楼")));
		assertEquals("男生1号楼\n3楼 \n302室", text(main, R.id.info));
	}

	// job 7
	@Test
	public void uniformAndShoeSizesAreSentAndShownBack() {
		WelcomeMainActivity main = step("军训服装");
		// The size grid exists only once the step's data has loaded. Settling afterwards lets its
		// rows fill before XL is tapped.
		assertTrue(Backend.await(() -> shown(main).getView().findViewById(R.id.size) != null));
		Backend.settle();
		assertTrue(Backend.appears(Backend.root(main), "XL"));
		assertTrue(Backend.tap(Backend.root(main), "XL"));
		click(main, R.id.submit);
		Map<String, String> sent = Backend.sent("/welcomeintegratedapi/insert_military_training_clothing_size");
		// the saved sizes (男, L, 42) stand until changed
		assertEquals("1", sent.get("sex"));
		assertEquals("XL", sent.get("clothesSize"));
		assertEquals("42", sent.get("shoesSize"));
		assertEquals("4", sent.get("flowId"));
		// Saving switches to the complete fragment, and its update button goes back to the
		// selection fragment.
		Backend.settle();
		assertTrue(shown(main) instanceof ClothesSelectCompleteFragment);
		assertTrue(Backend.appears(Backend.root(main), "下一步"));
		click(main, R.id.update);
		assertTrue(shown(main) instanceof ClothesSelectFragment);
	}

	// job 8
	@Test
	public void aPhoneNumberAndPackageArePickedAndPaymentAnswersUnpaid() {
		WelcomeMainActivity main = step("手机选号");
		// the volunteers to ask pop up first, with the QQ group as a last row
		Backend.sent("/welcomephoneapi/get_phone_volunteer_list_info");
		assertTrue(Backend.appears(dialog(), "13600136000"));
		ListView volunteers = dialog().findViewById(R.id.volunteer_list);
		// Three rows: the last one is the group row, so two volunteers are listed.
		assertEquals(3, volunteers.getAdapter().getCount());
		assertTrue(Backend.tap(dialog(), "关闭"));
		assertTrue(Backend.appears(Backend.root(main), "13300002222"));
		// Numbers are listed for head number 133.
		assertEquals("133", Backend.sent("/welcomephoneapi/get_is_usable_phone_list").get("headNumber"));
		click(main, R.id.confirm);
		// Confirming with no number picked shows this toast and moves on to nothing.
		assertEquals("您尚未选中号码，请选择。", Backend.toast());

		assertTrue(Backend.tap(Backend.root(main), "13300002222"));
		click(main, R.id.confirm);
		// Confirming a number fetches the packages for that number before the package list is
		// shown.
		assertEquals("13300002222", Backend.sent("/welcomephoneapi/get_optional_packages_list").get("phoneNumber"));
		assertTrue(Backend.appears(Backend.root(main), "校园39元套餐"));
		click(main, R.id.submit);
		assertEquals("请选择相应套餐。", Backend.toast());
		assertTrue(Backend.tap(Backend.root(main), "校园39元套餐"));
		click(main, R.id.submit);
		Map<String, String> chosen = Backend.sent("/welcomephoneapi/insert_phone_number_to_student");
		assertEquals("13300002222", chosen.get("phoneNumber"));
		// Each package is sent by id; the 39 yuan package is k1.
		assertEquals("k1", chosen.get("activitiesPackageId"));
		assertEquals("5", chosen.get("flowId"));

		assertTrue(Backend.appears(Backend.root(main), "支付"));
		click(main, R.id.confirm);
		// Paying fetches the payment config for the order id the server holds for this choice.
		assertEquals("P20230412001", Backend.sent("/welcomephoneapi/get_ali_config_info").get("orderId"));
		// the Alipay stand-in answers unpaid
		assertTrue(Backend.appears(dialog(), "完成支付"));
		// An unpaid answer shows both the completion dialog and a failure toast.
		assertEquals("支付失败", Backend.toast());
	}

	// job 8
	@Test
	public void anUnpaidPhonePackageCanBePaidAgain() {
		// This opens the completed phone fragment directly with the extras a list row would pass,
		// to check a retry without going through the choice first.
		Intent open = new Intent(app, WelcomeMainActivity.class)
				.putExtra("className", PhoneSelectCompleteFragment.class.getName()).putExtra("flowId", "5");
		WelcomeMainActivity main = Backend.start(WelcomeMainActivity.class, open);
		assertTrue(Backend.appears(Backend.root(main), "支付"));
		click(main, R.id.confirm);
		assertTrue(Backend.appears(dialog(), "完成支付"));
		// The pay button stays enabled after an unpaid answer, so another payment can be tried.
		assertTrue(shown(main).getView().findViewById(R.id.confirm).isEnabled());
	}

	// job 9
	@Test
	public void theDailyGoodsPackageIsOrderedOrBoughtAndPaymentAnswersUnpaid() {
		WelcomeMainActivity main = step("生活用品");
		assertTrue(Backend.appears(Backend.root(main), "舒适套餐"));
		// the package chosen before stays selected
		click(main, R.id.submit);
		Map<String, String> ordered = Backend.sent("/welcomecommodityapi/insert_welcome_commodity_to_student");
		// No package was tapped: c2 is the package the server had stored for this student.
		assertEquals("c2", ordered.get("commodityComboId"));
		assertEquals("6", ordered.get("flowId"));
		assertEquals("订购成功", Backend.toast());

		WelcomeMainActivity shop = step("校内超市");
		Backend.sent("/welcomecommodityapi/get_welcome_commodity_by_xn");
		// The goods loads are counted before buying. After an unpaid answer exactly one more load
		// is expected.
		int loads = Backend.SERVER.received("/welcomecommodityapi/get_welcome_commodity_by_xn").size();
		click(shop, R.id.submit);
		Map<String, String> bought = Backend.sent("/welcomecommodityapi/insert_welcome_commodity_by_xn");
		assertEquals("c1", bought.get("commodityComboId"));
		assertTrue(Backend.appears(dialog(), "完成支付"));
		// unpaid: the goods are loaded again to show what the server holds
		assertEquals(loads + 1, Backend.SERVER.received("/welcomecommodityapi/get_welcome_commodity_by_xn").size());
	}

	// job 10
	@Test
	public void greenChannelIsAppliedForWithAPhotoAndItsReviewShows() throws Exception {
		WelcomeMainActivity main = step("绿色通道");
		Backend.sent("/welcomeintegratedapi/get_green_gallery_explain");
		assertTrue(Backend.tap(Backend.root(main), "申请绿色通道"));
		Backend.settle();
		// Validation goes in order: the type is checked first, then the photo.
		click(main, R.id.submit);
		assertEquals("请选择申请类型！", Backend.toast());
		click(main, R.id.type);
		assertTrue(Backend.tap(dialog(), "学费缓交"));
		click(main, R.id.submit);
		assertEquals("请上传材料照片！", Backend.toast());

		// the photo slot takes a picture from the gallery
		Backend.tap(Backend.root(main), "材料照片");
		android.widget.GridView grid = shown(main).getView().findViewById(R.id.listview);
		// Item 0 is the empty photo slot. Clicking it opens the chooser for the picture source.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(Backend.tap(dialog(), "从相册选择"));
		pickPicture(main, "poverty_proof.png");
		((TextView) shown(main).getView().findViewById(R.id.money)).setText("3000");
		click(main, R.id.submit);
		// The application is sent as one request with the typed amount, flow 8 and exactly one
		// file.
		StandInServer.Received applied = upload("/welcomeintegratedapi/insert_green_gallery_info");
		assertEquals("1", applied.params.get("applyId"));
		assertEquals("3000", applied.params.get("applyMoney"));
		assertEquals("8", applied.params.get("flowId"));
		assertEquals(1, applied.files.size());
		// After the request the review shows, with the amount approved and its status.
		assertTrue(Backend.appears(Backend.root(main), "批准金额：3000元"));
		assertTrue(Backend.shows(main, "审核通过"));
	}

	// job 11
	@Test
	public void feesShowPaidAndUnpaidAndAPaymentIsAppliedFor() {
		WelcomeMainActivity main = step("缴费信息");
		assertTrue(Backend.appears(Backend.root(main), "住宿费:"));
		assertTrue(Backend.shows(main, "5000元"));
		click(main, R.id.submit);
		WebView page = shown(main).getView().findViewById(R.id.webveiw);
		// Submit on the fee step loads a guide page into the fragment's own WebView instead of
		// starting an activity.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/static/guide.html"));

		WelcomeMainActivity apply = step("申请缴费");
		click(apply, R.id.submit);
		// Submit needs a payment method. Choosing the bank then sends payType 1 with flow 10.
		assertEquals("请选择支付方式", Backend.toast());
		click(apply, R.id.useBank);
		click(apply, R.id.submit);
		Map<String, String> sent = Backend.sent("/welcomepayapi/do_apply_pay");
		assertEquals("1", sent.get("payType"));
		assertEquals("10", sent.get("flowId"));
		assertTrue(Backend.appears(Backend.root(apply), "提交成功，等待银行批扣"));
	}

	// job 12
	@Test
	public void theInformationCardIsReservedForFreeMail() {
		WelcomeMainActivity main = step("信息卡预约");
		assertTrue(Backend.appears(Backend.root(main), "18900001234"));
		click(main, R.id.submit);
		// Submitting with no mode chosen shows this dialog; 确定 closes it.
		assertTrue(Backend.appears(dialog(), "请选择一种信息卡预约方式"));
		assertTrue(Backend.tap(dialog(), "确定"));

		click(main, R.id.free_mail_lay);
		// Choosing free mail fills the name with the zhName given at sign-in.
		assertEquals("李明", text(main, R.id.mail_name));
		click(main, R.id.submit);
		assertEquals("请输入完整信息！", Backend.toast());
		((TextView) shown(main).getView().findViewById(R.id.mail_address)).setText("广州市天河区");
		click(main, R.id.submit);
		// The first submit with an address marks free mail as chosen (已选). The second submit sends
		// the reservation.
		assertTrue(Backend.appears(Backend.root(main), "已选"));
		click(main, R.id.submit);
		Map<String, String> sent = Backend.sent("/welcomeintegratedapi/insert_information_card");
		// Free mail is sent as appointmentMode 2. The phone number is the one the server returned,
		// because none was typed.
		assertEquals("2", sent.get("appointmentMode"));
		assertEquals("广州市天河区", sent.get("harverstAddress"));
		assertEquals("13800138001", sent.get("telePhone"));
		assertEquals("11", sent.get("flowId"));
		assertEquals("信息卡预约成功", Backend.toast());
	}

	// job 13
	@Test
	public void aScannedCheckInCodeLooksTheStudentUp() {
		WelcomeCheckInActivity scan = Backend.fromMenu("报到扫码", WelcomeCheckInActivity.class);
		scan.findViewById(R.id.scan).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
		// Scan text that is not JSON with a student id is rejected as an invalid code.
		shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", "报到"));
		assertEquals("无效二维码！", Backend.toast());

		shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().putExtra("scan_result", "{\"studentId\":\"20230412\"}"));
		Map<String, String> sent = Backend.sent("/welcomeintegratedapi/get_student_list_by_voluntter");
		// A valid code looks up one student (page size 1). Exactly one request is made, and the
		// test expects no dialog to be showing afterwards.
		assertEquals("20230412", sent.get("studentMark"));
		assertEquals("1", sent.get("numPerPage"));
		assertEquals(1, Backend.SERVER.received("/welcomeintegratedapi/get_student_list_by_voluntter").size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
