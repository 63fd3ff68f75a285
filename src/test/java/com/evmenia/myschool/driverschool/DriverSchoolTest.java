/*
 * Exercises the driving-school screens against the Backend test server: the list, one school's
 * detail with its tabs, a module page, and the sign-up form that ends in online payment. Before
 * each test a student signs in and the list is opened from the menu, so every test starts on the
 * list held in the schools field. The driver endpoints get their arguments as one JSON string in a
 * params field, which the tests compare as text or parse, while the sign-up requests send plain
 * fields.
 */
package com.evmenia.myschool.driverschool;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.pay.activity.Payment;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.driverschool.ui.activity.DriverSchoolDetailActivity;
import com.evmenia.myschool.driverschool.ui.activity.DriverSchoolEnterActivity;
import com.evmenia.myschool.driverschool.ui.activity.DriverSchoolListActivity;
import com.evmenia.myschool.driverschool.ui.activity.DriverSchoolMsgActivity;
import com.xn.evmenia.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving schools (com.evmenia.myschool.driverschool), opened from the school menu (驾校). */
@RunWith(RobolectricTestRunner.class)
public class DriverSchoolTest {

	/**
	 * Opened anew before each test, so no test sees another's navigation.
	 */
	private DriverSchoolListActivity schools;

	@Before
	public void openSchools() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		schools = Backend.fromMenu("驾校", DriverSchoolListActivity.class);
	}

	/**
	 * Waits for the list row, taps it and waits until the detail shows 报名驾校, so callers start on a
	 * loaded school detail.
	 */
	private DriverSchoolDetailActivity school() {
		assertTrue(Backend.appears(Backend.root(schools), "城南驾校"));
		assertTrue(Backend.tap(Backend.root(schools), "城南驾校"));
		DriverSchoolDetailActivity school = Backend.next(DriverSchoolDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(school), "报名驾校"));
		return school;
	}

	// 1 browse driving schools
	@Test
	public void schoolsAreListedAndOpenByTheirId() throws Exception {
		// The list request carries its paging as JSON: page 1 with 10 schools per page.
		JSONObject page = new JSONObject(Backend.sent("/driver/school/queryDriverSchoolList").get("params"));
		assertEquals(1, page.getInt("currentPage"));
		assertEquals(10, page.getInt("numPerPage"));
		assertTrue(Backend.appears(Backend.root(schools), "周末班、暑假班"));
		assertTrue(Backend.tap(Backend.root(schools), "公交驾培中心"));
		// The tapped school's id travels as the schoolId extra of the started Intent.
		assertEquals("XLTS_2", Backend.nextStarted().getStringExtra("schoolId"));
	}

	// 2 view a school and call it
	@Test
	public void aSchoolShowsItsPicturesPhoneModulesAndIntroduction() {
		DriverSchoolDetailActivity school = school();
		assertEquals("{\"schoolId\":\"XLTS_1\"}", Backend.sent("/driver/school/queryDriverInfo").get("params"));
		// There is one indicator dot per picture: two dots here, matching the two pager pages
		// counted in the tab test.
		assertEquals(2, ((LinearLayout) school.findViewById(R.id.circleLayout)).getChildCount());
		school.findViewById(R.id.callLayout).performClick();
		Intent dial = Backend.nextStarted();
		// The phone row uses ACTION_DIAL, which opens the dialer without placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02888880001", dial.getDataString());
		// The first pager page is clicked to open the picture full size in ShowImageActivity.
		View picture = ((android.support.v4.view.ViewPager) school.findViewById(R.id.viewpager)).getChildAt(0);
		picture.performClick();
		Intent big = Backend.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), big.getComponent().getClassName());
		assertTrue(big.getStringExtra("url").endsWith("/static/banner_1.png"));

		school.findViewById(R.id.introduceLayout).performClick();
		assertEquals("{\"schoolId\":\"XLTS_1\"}", Backend.sent("/driver/school/queryDriverIntro").get("params"));
		// The introduction is shown in a fragment and arrives later. Each poll therefore calls
		// Backend.later(20) and then reads the text view from the first fragment's view.
		assertTrue(Backend.await(() -> {
			Backend.later(20);
			TextView intro = school.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.introduceTv);
			return intro.getText().toString().contains("拥有教练车120台");
		}));
	}

	@Test
	public void switchingTabsBackShowsEachSchoolPictureOnce() {
		DriverSchoolDetailActivity school = school();
		// Switches to the introduction, back to the main tab and to the introduction again. Each
		// switch requests its path anew, and after each one the pager and the indicator still hold
		// 2 entries, so reloading does not add the pictures twice.
		for (String path : new String[] {"/driver/school/queryDriverIntro", "/driver/school/queryDriverInfo", "/driver/school/queryDriverIntro"}) {
			Backend.SERVER.clearReceived();
			school.findViewById(path.endsWith("Intro") ? R.id.introduceLayout : R.id.mainLayout).performClick();
			Backend.sent(path);
			Backend.later(20);
			assertEquals(2, ((android.support.v4.view.ViewPager) school.findViewById(R.id.viewpager)).getAdapter().getCount());
			assertEquals(2, ((LinearLayout) school.findViewById(R.id.circleLayout)).getChildCount());
		}
	}

	// 3 a module's content
	@Test
	public void aModuleOpensTheScreenItsParameterNames() {
		// Tapping a module's name on the detail opens DriverSchoolMsgActivity, which asks for that
		// module by its id and shows its name.
		assertTrue(Backend.tap(Backend.root(school()), "报名须知"));
		DriverSchoolMsgActivity module = Backend.next(DriverSchoolMsgActivity.class);
		assertEquals("{\"moduleId\":\"m1\"}", Backend.sent("/driver/school/queryDriverModule").get("params"));
		assertTrue(Backend.shows(module, "报名须知"));
		assertTrue(((TextView) module.findViewById(R.id.textTv)).getText().toString().contains("携带身份证原件"));
	}

	// 4 sign up for a licence course
	@Test
	public void aSignUpIsCheckedThenOrderedAndPaidOnline() {
		assertTrue(Backend.tap(Backend.root(school()), "报名驾校"));
		DriverSchoolEnterActivity enter = Backend.next(DriverSchoolEnterActivity.class);
		// The form loads its courses as mall item 2 and prefills the name from the signed-in
		// zhName.
		assertEquals("2", Backend.sent("/school/mall/queryItem").get("itemId"));
		View root = Backend.root(enter);
		assertTrue(Backend.await(() -> Backend.scrollTo(root, "C1 VIP班（在线支付）") != null));
		assertEquals("李明", ((TextView) enter.findViewById(R.id.nameEt)).getText().toString());

		// Submitting with no phone is refused with a toast.
		enter.findViewById(R.id.submitLayout).performClick();
		assertEquals("联系电话不能为空", Backend.toast());
		Backend.type(enter, R.id.phoneEt, "13800138001");
		Backend.type(enter, R.id.jiguanEt, "四川成都");
		// The licence type comes from a popup list. Choosing C2 shows it on the form, and it is
		// later sent as examType.
		enter.findViewById(R.id.typeLayout).performClick();
		assertTrue(Backend.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "C2"));
		assertEquals("C2", ((TextView) enter.findViewById(R.id.typeTv)).getText().toString());
		assertTrue(Backend.tap(root, "C1 VIP班（在线支付）"));

		// With this card number the validation request is sent but no order is generated, so the
		// order waits on orderValidate's answer.
		Backend.type(enter, R.id.cardEt, "110101199901011111");
		enter.findViewById(R.id.submitLayout).performClick();
		assertEquals("110101199901011111", Backend.sent("/driver/orderValidate").get("card"));
		assertTrue(Backend.SERVER.received("/common/orderGeneration").isEmpty());

		// A second card passes validation. The order then carries the chosen type, the course's
		// skuId 8, payMethod 1, and the typed area and card.
		Backend.type(enter, R.id.cardEt, "510104200201012222");
		enter.findViewById(R.id.submitLayout).performClick();
		Map<String, String> order = Backend.sent("/common/orderGeneration");
		assertEquals("DriverOrder", order.get("orderType"));
		assertEquals("8", order.get("skuId"));
		assertEquals("1", order.get("payMethod"));
		assertEquals("C2", order.get("examType"));
		assertEquals("四川成都", order.get("area"));
		assertEquals("510104200201012222", order.get("card"));
		// The payment screen is started with the trade number and amount for the order, and the
		// form finishes.
		Intent pay = Backend.nextStarted();
		assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
		assertEquals("600101", pay.getStringExtra("TRADENO"));
		assertEquals("4800.00", pay.getStringExtra("money"));
		assertTrue(enter.isFinishing());
	}
}
