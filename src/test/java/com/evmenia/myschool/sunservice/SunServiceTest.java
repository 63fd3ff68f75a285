/*
 * Covers the public-service module: its tab host, with the handled-items list and the echo wall,
 * one item's detail screen unlocked by password, and the new-item form with its checks. Each
 * screen is reached the way the app reaches it, either from the tab's content intent or from the
 * intent the previous screen started. It is then judged by the requests it sent and the text it
 * shows. setUp clears the request log and signs in a student before each test.
 */
package com.evmenia.myschool.sunservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.ui.activity.AddApproveActivity;
import com.evmenia.myschool.sunservice.ui.activity.ConsultingActivity;
import com.evmenia.myschool.sunservice.ui.activity.DisposeActivity;
import com.evmenia.myschool.sunservice.ui.activity.ShowApproveActivity;
import com.evmenia.myschool.sunservice.ui.activity.SunServicesActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public service (com.evmenia.myschool.sunservice), opened from the school menu (阳光服务). */
@RunWith(RobolectricTestRunner.class)
public class SunServiceTest {

	/**
	 * Used to build an intent that starts the form directly.
	 */
	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/** A tab's screen, started from its tab as the tab host starts it. */
	private <T extends Activity> T tab(String tag, Class<T> type) {
		// Instead of relying on the tab host to show the screen, the helper reads the content
		// intent from the tab spec with this tag, checks that it targets the expected class, and
		// starts that activity itself.
		SunServicesActivity service = Backend.fromMenu("阳光服务", SunServicesActivity.class);
		TabHost tabs = (TabHost) service.findViewById(android.R.id.tabhost);
		Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), content.getComponent().getClassName());
		return Backend.start(type, content);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// 1 handled items

	@Test
	public void handledItemsAreTheFirstTab() {
		DisposeActivity handled = tab("tab1", DisposeActivity.class);
		Map<String, String> query = Backend.sent("/appapi/queryAlreadyCheckedDealApprove");
		// The handled list asks for page 1 with 10 rows and passes the signed-in token.
		assertEquals("1", query.get("page"));
		assertEquals("10", query.get("length"));
		assertEquals("tk-20190101-student", query.get("token"));
		assertTrue(Backend.shows(handled, "S101"));
		assertTrue(Backend.shows(handled, "投诉"));
		assertTrue(Backend.shows(handled, "食堂饭菜"));
		assertTrue(Backend.shows(handled, "2023-09-11"));
		assertTrue(Backend.shows(handled, "后勤"));
		assertTrue(Backend.shows(handled, "未回"));
	}

	// 2 the echo wall

	@Test
	public void echoWallIsTheSecondTab() {
		ConsultingActivity wall = tab("tab2", ConsultingActivity.class);
		// The echo wall queries the queryAlreadyDealApprove endpoint with type "0".
		assertEquals("0", Backend.sent("/appapi/queryAlreadyDealApprove").get("type"));
		assertTrue(Backend.shows(wall, "奖学金评"));
		assertTrue(Backend.shows(wall, "表扬"));
		assertTrue(Backend.shows(wall, "回复"));
	}

	// 3 one item, unlocked with its password

	@Test
	public void itemOpensFromItsRowAndItsPasswordUnlocksTheReply() {
		DisposeActivity handled = tab("tab1", DisposeActivity.class);
		// The list request must have gone out before row S101 can be tapped.
		Backend.sent("/appapi/queryAlreadyCheckedDealApprove");
		assertTrue(Backend.tap(Backend.root(handled), "S101"));
		ShowApproveActivity item = Backend.next(ShowApproveActivity.class);
		Map<String, String> query = Backend.sent("/appapi/getApproveByIDRecNumPwd");
		// An item is fetched by its id together with the receipt number shown in its row.
		assertEquals("S101", query.get("id"));
		assertEquals("YG2023091001", query.get("receptNum"));
		assertEquals("YG2023091001", text(item, R.id.tv_receptNum));
		assertEquals("投诉", text(item, R.id.tv_type));
		assertEquals("7天", text(item, R.id.tv_timeLimit));
		assertEquals("未", text(item, R.id.tv_haveReply));

		item.findViewById(R.id.btn_approve_query).performClick();
		// An empty password is refused on the device with a toast.
		assertEquals("请输入密码", Backend.toast());
		((EditText) item.findViewById(R.id.et_password)).setText("000000");
		item.findViewById(R.id.btn_approve_query).performClick();
		// A wrong password does reach the server (its request is checked next), and the toast
		// arrives asynchronously, so the test polls for it.
		assertTrue(Backend.await(() -> "密码错误".equals(Backend.toast())));
		assertEquals("000000", Backend.sent("/appapi/getApproveByIDRecNumPwd").get("password"));

		((EditText) item.findViewById(R.id.et_password)).setText("123456");
		item.findViewById(R.id.btn_approve_query).performClick();
		assertTrue(Backend.await(() -> "密码正确".equals(Backend.toast())));
		// The right password changes the reply flag from 未 to 已 and fills in the reply; the reply
		// is trimmed before comparing.
		assertEquals("已", text(item, R.id.tv_haveReply));
		assertEquals("已安排处理，感谢反映。", text(item, R.id.tv_replyContent).trim());
	}

	// 4 a new item

	/** Confirms the alert showing now. */
	private static void confirm() {
		// Presses the positive button of the newest alert, then calls Backend.later(20) so the
		// work the button starts can run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.later(20);
	}

	/**
	 * Opens a field's chooser dialog and accepts its default choice; the assertions below show
	 * what those defaults are.
	 */
	private static void pick(AddApproveActivity form, int field) {
		form.findViewById(field).performClick();
		confirm();
	}

	@Test
	public void newItemIsSubmittedWithEveryFieldAndGetsItsNumber() {
		SunServicesActivity service = Backend.fromMenu("阳光服务", SunServicesActivity.class);
		// The new-item form opens from ll_suggest on the service screen.
		service.findViewById(R.id.ll_suggest).performClick();
		AddApproveActivity form = Backend.next(AddApproveActivity.class);
		// The department request must be sent before the department chooser is used.
		Backend.sent("/appapi/querySunlighteduDept");
		Backend.type(form, R.id.et_name, "李明");
		Backend.type(form, R.id.et_address, "学生公寓5号楼");
		Backend.type(form, R.id.et_tellphone, "13800138001");
		Backend.type(form, R.id.et_email, "liming@campus.example");
		Backend.type(form, R.id.et_addressnum, "215500");
		Backend.type(form, R.id.et_approve_title, "澡堂热水不足");
		Backend.type(form, R.id.et_approve_content, "晚上九点后热水不足");
		Backend.type(form, R.id.et_password, "654321");
		pick(form, R.id.et_open);
		pick(form, R.id.et_govment);
		pick(form, R.id.et_type);
		form.findViewById(R.id.et_responsetime).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date picker's positive button accepts its default date, today's date, which is why
		// expectTime is later compared with today.
		Backend.later(20);
		assertEquals("公开", text(form, R.id.et_open));
		assertEquals("教务处", text(form, R.id.et_govment));
		assertEquals("建议", text(form, R.id.et_type));

		form.findViewById(R.id.tv_commit).performClick();
		// Submitting first asks for confirmation; the request goes out only after that.
		confirm();
		Map<String, String> added = Backend.sent("/appapi/addApprove");
		assertEquals("李明", added.get("ApproveName"));
		assertEquals("教务处", added.get("deptName"));
		assertEquals("教务处", added.get("deptFullName"));
		assertEquals("澡堂热水不足", added.get("topic"));
		assertEquals("215500", added.get("zip"));
		assertEquals("654321", added.get("password"));
		// The default choices are sent as codes: 建议 as type "1" and 公开 as isPublic "1".
		assertEquals("1", added.get("type"));
		assertEquals("1", added.get("isPublic"));
		// The date goes out as yyyy-MM-dd, for example 2024-03-12.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), added.get("expectTime"));

		// After sending, a second alert shows the receipt number from the reply; confirming it
		// finishes the form.
		AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此业务编号是：YG2023100101请保存，以便于查询！", shadowOf(number).getMessage().toString());
		confirm();
		assertTrue(form.isFinishing());
	}

	@Test
	public void anIncompleteItemIsNotSentAndFieldsAreCheckedAsTheUserLeavesThem() {
		// Started straight from an intent, without the menu.
		AddApproveActivity form = Backend.start(AddApproveActivity.class, new Intent(app, AddApproveActivity.class));
		Backend.type(form, R.id.et_name, "李明");
		form.findViewById(R.id.tv_commit).performClick();
		// Even an incomplete form asks for confirmation first; the completeness check follows it,
		// and the settle below shows no request went out.
		confirm();
		assertEquals("填写不完整，请补全", Backend.toast());
		Backend.settle();
		assertTrue(Backend.SERVER.received("/appapi/addApprove").isEmpty());

		View phone = form.findViewById(R.id.et_tellphone);
		Backend.type(form, R.id.et_tellphone, "12345");
		// Fields are checked when they lose focus, so the listener is called by hand with hasFocus
		// false.
		phone.getOnFocusChangeListener().onFocusChange(phone, false);
		assertEquals("电话格式不正确", Backend.toast());
		View password = form.findViewById(R.id.et_password);
		Backend.type(form, R.id.et_password, "12ab");
		password.getOnFocusChangeListener().onFocusChange(password, false);
		assertEquals("密码格式不正确", Backend.toast());
	}
}
