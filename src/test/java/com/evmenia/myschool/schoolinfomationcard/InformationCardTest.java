/*
 * Drives the campus information card screens under Robolectric, each test starting from the
 * reservation screen that setup opens from the school menu after signing in a student. The first
 * test fills the school pick-up form, returns to the reservation and checks the fields of the
 * booking request. The other two follow the download links and the discount terms, and check only
 * the intents those screens start.
 */
package com.evmenia.myschool.schoolinfomationcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolinfomationcard.ui.InfomationCardReservationActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.InformationCardDisCountActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.InformationCardSchoolReceiveActivity;
import com.evmenia.myschool.schoolinfomationcard.ui.SchoolInfomationCardActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The campus information card (com.evmenia.myschool.schoolinfomationcard), opened from the school menu (校园信息卡). */
@RunWith(RobolectricTestRunner.class)
public class InformationCardTest {

	private InfomationCardReservationActivity reservation;

	@Before
	public void openReservation() {
		// Clearing what the server has received keeps an earlier test's requests out of the
		// Backend.sent checks below.
		Backend.SERVER.clearReceived();
		// The username given here, 20190101, is the studentId the first test expects in the card
		// info request.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		// Every test starts from this reservation screen, so each one opens it through the menu
		// rather than launching it directly.
		reservation = Backend.fromMenu("校园信息卡", InfomationCardReservationActivity.class);
	}

	// 1 reserve a card
	@Test
	public void aCardIsReservedForPickUpAtSchool() {
		// The phone number and college checked next come from this request's response and are
		// shown on the reservation screen.
		assertEquals("20190101", Backend.sent("/welcomeintegratedapi/get_information_card_info").get("studentId"));
		assertTrue(Backend.shows(reservation, "18900001234"));
		assertTrue(Backend.shows(reservation, "计算机学院"));

		reservation.findViewById(R.id.school_receive_lay).performClick();
		InformationCardSchoolReceiveActivity pickUp = Backend.next(InformationCardSchoolReceiveActivity.class);
		// The pick-up form opens with its own phone field prefilled, which differs from the card
		// number shown on the reservation.
		assertEquals("13800138001", ((TextView) pickUp.findViewById(R.id.srev_phone)).getText().toString());
		// Clearing the name makes the first submit fail validation with a toast, and the form
		// stays open; a submit after retyping the name finishes the form.
		Backend.type(pickUp, R.id.srev_name, "");
		pickUp.findViewById(R.id.submit).performClick();
		assertEquals("请输入完整信息！", Backend.toast());
		Backend.type(pickUp, R.id.srev_name, "李明");
		pickUp.findViewById(R.id.submit).performClick();
		assertTrue(pickUp.isFinishing());

		// Finishing the form leads to a fresh reservation screen, and its visible pick-up state
		// marks that school pick-up was chosen.
		InfomationCardReservationActivity chosen = Backend.next(InfomationCardReservationActivity.class);
		Backend.sent("/welcomeintegratedapi/get_information_card_info");
		assertEquals(View.VISIBLE, chosen.findViewById(R.id.school_receive_state).getVisibility());
		chosen.findViewById(R.id.submit).performClick();
		Map<String, String> booked = Backend.sent("/welcomeintegratedapi/insert_information_card");
		// appointmentMode 1 follows from choosing school pick-up. informationCard carries the
		// number the reservation screen showed, not the pick-up form's phone.
		assertEquals("1", booked.get("appointmentMode"));
		assertEquals("22", booked.get("flowId"));
		assertEquals("李明", booked.get("subscribeName"));
		assertEquals("18900001234", booked.get("informationCard"));
		assertEquals("信息卡预约成功", Backend.toast());
		assertTrue(Backend.shows(chosen, "完成"));
	}

	// 2 the card app's download pages
	@Test
	public void theCardAppsDownloadPagesOpenInTheApp() {
		reservation.findViewById(R.id.use_info_card_btn).performClick();
		SchoolInfomationCardActivity card = Backend.next(SchoolInfomationCardActivity.class);
		card.findViewById(R.id.iphone_download_btn).performClick();
		Intent ios = Backend.nextStarted();
		// Both download buttons open their pages inside WebViewActivity with a url extra. Only the
		// start of each url is compared.
		assertEquals(WebViewActivity.class.getName(), ios.getComponent().getClassName());
		assertTrue(ios.getStringExtra("url").startsWith("https://itunes.apple.com/"));
		card.findViewById(R.id.android_download_btn).performClick();
		assertTrue(Backend.nextStarted().getStringExtra("url").startsWith("http://openbox.mobilem.360.cn/"));
	}

	// 3 the discount terms
	@Test
	public void theDiscountTermsLeadBackToTheReservation() {
		reservation.findViewById(R.id.more_discount_lay).performClick();
		InformationCardDisCountActivity terms = Backend.next(InformationCardDisCountActivity.class);
		assertTrue(((TextView) terms.findViewById(R.id.discount_info1)).getText().toString().contains("校园网宽带享受折扣优惠"));
		terms.findViewById(R.id.submit).performClick();
		// The terms screen's submit starts the reservation screen again and finishes itself,
		// instead of only returning to it.
		assertEquals(InfomationCardReservationActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(terms.isFinishing());
	}
}
