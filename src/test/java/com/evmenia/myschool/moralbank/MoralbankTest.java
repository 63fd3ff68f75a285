/*
 * Drives the moral-bank screens under Robolectric and checks what each one shows, the toasts it
 * raises and the request parameters that Backend.SERVER recorded. Every test but one goes through
 * home(), which signs in and then opens the menu entry, and moves on with open(), which taps an
 * entry and picks up the screen it starts. Screens reached through a captured intent are started
 * by hand with Backend.start. A child screen's result is handed back with receiveResult, as the
 * participant form does for the apply screen. The request log is cleared before each test, so
 * get(0) refers to the first request that test made.
 */
package com.evmenia.myschool.moralbank;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.evmenia.myschool.moralbank.ui.activity.AddEngagedActivity;
import com.evmenia.myschool.moralbank.ui.activity.IntegralActivity;
import com.evmenia.myschool.moralbank.ui.activity.IntegralDetailsActivity;
import com.evmenia.myschool.moralbank.ui.activity.IntroduceActivity;
import com.evmenia.myschool.moralbank.ui.activity.MoralCommentActivity;
import com.evmenia.myschool.moralbank.ui.activity.MoralMillionaireActivity;
import com.evmenia.myschool.moralbank.ui.activity.MoralbankActivity;
import com.evmenia.myschool.moralbank.ui.activity.QueryActivity;
import com.evmenia.myschool.moralbank.ui.activity.StudentDetailActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moral bank (道德银行): home, introduction, applying for points, my points, the ranking, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MoralbankTest {

	/**
	 * Robolectric's application, used here only to build the explicit intent in the test that
	 * skips sign-in.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Without this, requests recorded by an earlier test would sit at index 0 and break the
		// get(0) lookups below.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sign-in has to come before the menu is opened; the home screen started without it goes to
	 * login instead, as withoutSignInTheHomeOpensLogin shows.
	 */
	private MoralbankActivity home() {
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明");
		return Backend.fromMenu("道德银行", MoralbankActivity.class);
	}

	/**
	 * The assertTrue stops the test at once if no view with the entry text could be tapped, rather
	 * than failing later in Backend.next.
	 */
	private <T extends Activity> T open(Activity from, String entry, Class<T> screen) {
		assertTrue(Backend.tap(Backend.root(from), entry));
		return Backend.next(screen);
	}

	@Test
	public void homeRotatesItsBannerAndOpensTheIntroduction() {
		MoralbankActivity home = home();
		ViewPager banner = home.findViewById(R.id.myschool_viewPager);
		// The banner starts on the first page and has to move to page 1 on its own, so the check
		// waits with await rather than reading the page once.
		assertEquals(0, banner.getCurrentItem());
		assertTrue(Backend.await(() -> banner.getCurrentItem() == 1));
		IntroduceActivity intro = open(home, "简介", IntroduceActivity.class);
		// Index 2 of the screen's texts is where the introduction body is expected, after the
		// texts that come before it in the layout.
		assertTrue(Backend.texts(Backend.root(intro)).get(2).startsWith("道德银行介绍："));
	}

	@Test
	public void withoutSignInTheHomeOpensLogin() {
		// The home screen is started directly and with no sign-in in this test, so nothing gives
		// it a token.
		MoralbankActivity home = Backend.start(MoralbankActivity.class, new Intent(app, MoralbankActivity.class));
		assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void applyForPointsWithAnAddedParticipant() throws Exception {
		IntegralActivity apply = open(home(), "存入", IntegralActivity.class);
		List<String> texts = Backend.texts(Backend.root(apply));
		// The apply form is filled in from the signed-in account (class, phone and name); the text
		// list goes into the message so a failure shows what was on screen.
		assertTrue(texts.toString(), texts.contains("计算机科学与技术2019级1班") && texts.contains("13800138001") && texts.contains("李明"));
		// The form's data request has to carry the token inside its JSON params query.
		assertTrue(new JSONObject(Backend.SERVER.received("/moralbankapi/queryApply").get(0).get("params")).has("token"));
		assertTrue(Backend.tap(Backend.root(apply), "提交审核"));
		// With nothing picked, the subcategory is the first rule the submit button reports.
		assertEquals("请选择小类！", Backend.toast());

		// the add icon opens the participant form, which knows who is already in
		apply.findViewById(R.id.img).performClick();
		Intent add = Backend.nextStarted();
		// The participant form gets the signed-in student's number (20190101) as addEngeged, which
		// is how it can refuse that number further down.
		assertEquals("20190101", add.getStringExtra("addEngeged"));
		AddEngagedActivity form = Backend.start(AddEngagedActivity.class, add);
		assertTrue(Backend.tap(Backend.root(form), "确定"));
		// Empty name and number are refused before anything else is checked.
		assertEquals("请填写参与人的姓名和学号", Backend.toast());
		Backend.type(form, R.id.engaged_name_et, "王芳");
		Backend.type(form, R.id.engaged_card_et, "20190101");
		assertTrue(Backend.tap(Backend.root(form), "确定"));
		// The number typed is the signed-in student's own, which the form treats as a duplicate.
		assertEquals("该参与人已添加", Backend.toast());
		// Only the number is retyped; the name typed earlier stays, and the class is then filled
		// in so the form can close.
		Backend.type(form, R.id.engaged_card_et, "20190102");
		Backend.type(form, R.id.engaged_grade_et, "2019级1班");
		assertTrue(Backend.tap(Backend.root(form), "确定"));
		assertTrue(form.isFinishing());
		// The form's result code and intent are handed to the apply screen by hand, and the new
		// participant has to show up in its list.
		shadowOf(apply).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(Backend.shows(apply, "王芳"));

		((Spinner) apply.findViewById(R.id.spinner1)).setSelection(1);
		// Settling after each pick lets the subcategory spinner reload for the chosen category
		// before it is set.
		Backend.settle();
		((Spinner) apply.findViewById(R.id.spinner2)).setSelection(2);
		Backend.settle();
		// Category index 1 with subcategory index 2 gives the community volunteer item, worth 3
		// points.
		assertTrue(Backend.shows(apply, "社区志愿服务") && Backend.shows(apply, "3"));
		// another category drops the picked subcategory and its points
		((Spinner) apply.findViewById(R.id.spinner1)).setSelection(2);
		Backend.settle();
		// Changing the category clears the points text to an empty string along with the
		// subcategory.
		assertEquals("", ((TextView) apply.findViewById(R.id.integral_points_text)).getText().toString());
		((Spinner) apply.findViewById(R.id.spinner1)).setSelection(1);
		Backend.settle();
		((Spinner) apply.findViewById(R.id.spinner2)).setSelection(2);
		Backend.settle();
		assertTrue(Backend.tap(Backend.root(apply), "提交审核"));
		// With the subcategory in place, the missing event detail is the next rule reported.
		assertEquals("请填写事件详情！", Backend.toast());
		Backend.type(apply, R.id.integral_info_text, "周末到社区养老院做义工");
		assertTrue(Backend.tap(Backend.root(apply), "提交审核"));
		Backend.settle();
		Map<String, String> sent = Backend.SERVER.received("/moralbankapi/submitApply").get(0);
		// cards joins the signed-in student and the added participant in that order with a comma.
		assertEquals("20190101,20190102", sent.get("cards"));
		// cateDeatail carries the code of the picked subcategory, and applyMoney its 3 points.
		assertEquals("D12", sent.get("cateDeatail"));
		assertEquals("3", sent.get("applyMoney"));
		assertEquals("周末到社区养老院做义工", sent.get("applyContent"));
		assertEquals("提交成功，等待审核", Backend.toast());
		// A successful submit shows the toast and then closes the apply screen.
		assertTrue(apply.isFinishing());
	}

	@Test
	public void myPointTotalAndRecords() {
		QueryActivity query = open(home(), "查询", QueryActivity.class);
		List<String> texts = Backend.texts(Backend.root(query));
		// The query screen shows the name, a total of 12 and a record that is still under review.
		assertTrue(texts.toString(), texts.contains("李明") && texts.contains("12") && texts.contains("审核中"));
		// A record is opened by tapping its date text.
		IntegralDetailsActivity record = open(query, "2024-03-12", IntegralDetailsActivity.class);
		texts = Backend.texts(Backend.root(record));
		assertTrue(texts.toString(), texts.contains("MB20240312001") && texts.contains("拾金不昧") && texts.contains("李明"));
	}

	@Test
	public void rankingOpensAStudentAndTheComments() {
		MoralMillionaireActivity ranking = open(home(), "道德富豪", MoralMillionaireActivity.class);
		assertTrue(Backend.shows(ranking, "王一一"));
		// The school-wide tab reloads the ranking; settle lets the new rows show.
		assertTrue(Backend.tap(Backend.root(ranking), "全校排名"));
		Backend.settle();
		assertTrue(Backend.shows(ranking, "王二二") && Backend.shows(ranking, "道德积分：2400"));

		assertTrue(Backend.tap(Backend.root(ranking), "王二二"));
		Intent detail = Backend.nextStarted();
		// The tapped row's StudentBean travels as a Serializable extra and carries the college
		// name.
		assertEquals("外国语学院", ((StudentBean) detail.getSerializableExtra("studentBean")).subjectName);
		StudentDetailActivity student = Backend.start(StudentDetailActivity.class, detail);
		// The detail screen shows the student's name and a rank of 1.
		assertTrue(Backend.shows(student, "王二二") && Backend.shows(student, "第1名"));
		// no like count or state comes back: a like is refused
		student.findViewById(R.id.detail_like_btn).performClick();
		assertEquals("您已经点过赞了", Backend.toast());

		// The comments screen loads its list, and sending with an empty box is refused with a
		// prompt.
		MoralCommentActivity comments = open(student, "评论", MoralCommentActivity.class);
		assertTrue(Backend.shows(comments, "帐篷品牌"));
		assertTrue(Backend.tap(Backend.root(comments), "发送"));
		assertEquals("请输入评论", Backend.toast());
	}
}
