/*
 * Robolectric tests of the new-student welcome flow: the home screen opened from the 新生入学 menu
 * entry, the remote and on-site step lists it leads to, and the screens for travel, personal
 * details, bed choice, campus phone number and campus pictures. The home and step screens are
 * started from the intents that the previous screen fired, while the form screens are started
 * directly through open. Tests drive a screen by taps, typed text and the choose helper for
 * drop-down fields, then check the fields the stub server received and the toast shown. setUp
 * clears the server's record and signs one student in before each test, and job 3 signs a second
 * account in on top.
 */
package com.evmenia.myschool.newstudentwelcome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.pay.activity.Payment;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.ui.activity.ComeToSchoolActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.HostelChoiceActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.LocalWelcomeActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.PickActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.PickDepositActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.RemoteWelcomeActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.SchoolSceneActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.UpdateSelfInformationActivity;
import com.evmenia.myschool.newstudentwelcome.ui.activity.WelcomeStudentActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New students' welcome (newstudentwelcome): profile, remote and on-site steps and their screens. */
@RunWith(RobolectricTestRunner.class)
public class NewStudentWelcomeTest {

	/**
	 * Token of the student signed in by setUp; job 1 expects it back as the token field of the
	 * first base-info request.
	 */
	private static final String TOKEN = "tk-20190101-student";
	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", TOKEN, "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/**
	 * Requires the signed-in name to appear on the home screen, so callers get a screen whose base
	 * info has already been filled in.
	 */
	private WelcomeStudentActivity home() {
		WelcomeStudentActivity home = Backend.fromMenu("新生入学", WelcomeStudentActivity.class);
		assertTrue(Backend.appears(Backend.root(home), "李明"));
		return home;
	}

	private <T extends Activity> T open(Class<T> type) {
		return Backend.start(type, new Intent(app, type));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the drop-down list that a field opened. */
	private void choose(String entry) {
		// Reads pop_listview from the last popup window the application opened, which is the list
		// the field just tapped has shown.
		ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				// Passes no item view and uses the position as the id as well, which is enough to
				// fire the list's item-click listener.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// When no entry matches, the failure carries the missing text, so a renamed option fails
		// here rather than at a later check of a sent code.
		throw new AssertionError(entry);
	}

	// job 1
	@Test
	public void myProfileAndTheRequiredRemoteStepsShow() {
		WelcomeStudentActivity home = home();
		assertEquals(TOKEN, Backend.sent("/appmeet/queryMeetBaseInfo").get("token"));
		assertEquals("男", text(home, R.id.sexTv));
		assertEquals("1号楼302", text(home, R.id.addressTv));
		assertEquals("未报到", text(home, R.id.statusTv));
		// This unreported student gets 远程迎新 on the main button, while the on-site and
		// campus-picture entries stay hidden.
		assertEquals("远程迎新", text(home, R.id.operationBtn));
		assertTrue(Backend.appears(Backend.root(home), "填写来校途径(请填写出发和到校时间)"));
		assertTrue(Backend.withText(Backend.root(home), "现场报到") == null);
		assertTrue(Backend.withText(Backend.root(home), "校园风采") == null);
	}

	// job 2
	@Test
	public void remoteStepsAreCommittedOrOpenTheirScreens() {
		WelcomeStudentActivity home = home();
		assertTrue(Backend.tap(Backend.root(home), "远程迎新"));
		// The home tap only fires an intent, so the step screen is started here from that intent.
		RemoteWelcomeActivity remote = Backend.start(RemoteWelcomeActivity.class, Backend.nextStarted());
		// the first required step not done is the current one
		assertTrue(Backend.appears(Backend.root(remote), "确认完成"));
		assertEquals("填写来校途径", text(remote, R.id.flowTitleTv));
		// Tapping a later step, 选择床位, before the current one is done is refused with a toast.
		assertTrue(Backend.tap(Backend.root(remote), "选择床位"));
		assertEquals("请完成上一步操作", Backend.toast());

		assertTrue(Backend.tap(Backend.root(remote), "确认完成"));
		// Confirming commits the current step under state code n2; after it succeeds, the step
		// list is queried again, which makes two detail queries in all.
		assertEquals("n2", Backend.sent("/appmeet/commitNode").get("nodeStateCode"));
		assertEquals("操作成功", Backend.toast());
		assertTrue(Backend.await(() -> Backend.SERVER.received("/appmeet/queryMeetDetail").size() == 2));

		// the step's own button (its name also stands in the list)
		assertTrue(Backend.tap(remote.findViewById(R.id.operationLayout), "填写来校途径"));
		// Step screens are started for a result, so the intent is read from the started-for-result
		// queue.
		Intent step = shadowOf(remote).getNextStartedActivityForResult().intent;
		assertEquals(ComeToSchoolActivity.class.getName(), step.getComponent().getClassName());

		// otherLayout is clicked directly, and settle lets the list update so that the optional
		// 校园风采 entry, hidden on the home screen in job 1, can be found.
		remote.findViewById(R.id.otherLayout).performClick();
		Backend.settle();
		assertTrue(Backend.appears(Backend.root(remote), "校园风采"));
		assertTrue(Backend.tap(Backend.root(remote), "校园风采"));
		step = shadowOf(remote).getNextStartedActivityForResult().intent;
		assertEquals(SchoolSceneActivity.class.getName(), step.getComponent().getClassName());
		assertEquals("查看", step.getStringExtra("title"));
	}

	// job 3
	@Test
	public void aStudentOnSiteWorksThroughTheToDoList() {
		// Signing in again with another account on top of setUp's sign-in changes the data the
		// stubs answer with: this student gets 现场迎新 and a 现场报到 entry, unlike job 1.
		Backend.signIn("token", "tk-20230412-student", "username", "20230412");
		WelcomeStudentActivity home = home();
		assertEquals("现场迎新", text(home, R.id.operationBtn));
		assertTrue(Backend.appears(Backend.root(home), "现场报到"));
		assertTrue(Backend.tap(Backend.root(home), "现场迎新"));
		LocalWelcomeActivity local = Backend.start(LocalWelcomeActivity.class, Backend.nextStarted());
		assertTrue(Backend.appears(Backend.root(local), "体育馆一楼"));
		assertTrue(Backend.tap(Backend.root(local), "领取钥匙"));
		assertEquals("不可操作", Backend.toast());
		assertTrue(Backend.tap(Backend.root(local), "现场报到"));
		assertEquals("n6", Backend.sent("/appmeet/commitNode").get("nodeStateCode"));
		assertEquals("操作成功", Backend.toast());
		assertTrue(Backend.tap(Backend.root(local), "刷新"));
		// Three recorded detail queries show that 刷新 sent one more after those already recorded.
		assertTrue(Backend.await(() -> Backend.SERVER.received("/appmeet/queryMeetDetail").size() == 3));
	}

	// job 4
	@Test
	public void travelToSchoolIsSentAsDictionaryCodes() {
		ComeToSchoolActivity come = open(ComeToSchoolActivity.class);
		assertTrue(Backend.appears(Backend.root(come), "广州南站"));
		assertEquals("火车", text(come, R.id.lxtjTv));
		// the saved way and station go back as their codes, not their names
		come.findViewById(R.id.commit).performClick();
		Map<String, String> sent = Backend.sent("/appmeet/welcomeSchedule");
		// The loaded 火车 goes out as way 1, and choosing 飞机 further down changes it to 3.
		assertEquals("1", sent.get("way"));
		assertEquals("2", sent.get("station"));
		assertEquals("2023-08-30", sent.get("setOffTime"));
		assertEquals("2023-09-01", sent.get("arriveTime"));
		assertEquals("提交成功", Backend.toast());

		come.findViewById(R.id.lxtjTv).performClick();
		choose("飞机");
		((TextView) come.findViewById(R.id.dxsjTv)).setText("2023-08-29");
		// The arrival date was just set straight into the field, skipping any picker, to one day
		// before the 2023-08-30 departure, so this submit is refused.
		come.findViewById(R.id.commit).performClick();
		assertEquals("到校时间不能早于出发时间", Backend.toast());
		((TextView) come.findViewById(R.id.dxsjTv)).setText("2023-08-31");
		come.findViewById(R.id.commit).performClick();
		// The wait's result is not asserted; the way check below still needs the second submission
		// to have been recorded.
		Backend.await(() -> Backend.SERVER.received("/appmeet/welcomeSchedule").size() == 2);
		assertEquals("3", Backend.sent("/appmeet/welcomeSchedule").get("way"));
	}

	// job 5
	@Test
	public void personalDetailsAreUpdatedWithDictionaryCodes() {
		UpdateSelfInformationActivity update = open(UpdateSelfInformationActivity.class);
		assertTrue(Backend.appears(Backend.root(update), "共青团员"));
		assertEquals("广东省", text(update, R.id.provinceTv));
		assertEquals("汉族", text(update, R.id.minzuTv));
		update.findViewById(R.id.zzmmTv).performClick();
		choose("群众");
		Backend.type(update, R.id.phoneEt, "13800138009");
		update.findViewById(R.id.commit).performClick();
		Map<String, String> sent = Backend.sent("/appmeet/updateBaseStudentInfo");
		// Fields left untouched are still sent as codes, next to the code of the newly chosen 群众
		// status and the typed phone.
		assertEquals("1", sent.get("sex"));
		assertEquals("01", sent.get("nation"));
		assertEquals("440000", sent.get("province"));
		assertEquals("13", sent.get("political"));
		assertEquals("13800138009", sent.get("phone"));
		assertEquals("更新成功", Backend.toast());
	}

	// job 6
	@Test
	public void aBedIsChosenAfterConfirming() {
		HostelChoiceActivity beds = open(HostelChoiceActivity.class);
		assertTrue(Backend.appears(Backend.root(beds), "302-1"));
		assertEquals("1", Backend.sent("/appmeet/scopeBedList").get("page"));
		assertTrue(Backend.tap(Backend.root(beds), "302-1"));
		assertTrue(Backend.appears(Backend.root(beds), "1200元/年"));
		assertTrue(Backend.tap(Backend.root(beds), "选择此床位"));
		// The confirm dialog opened by 选择此床位 is accepted through its ok_btn before the checkin
		// request is looked for.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("bed-1", Backend.sent("/appmeet/checkin").get("bedId"));
		assertEquals("选择成功", Backend.toast());
		// Result code 1 and a finishing screen hand the choice back to whatever started this
		// screen for a result.
		assertEquals(1, shadowOf(beds).getResultCode());
		assertTrue(beds.isFinishing());
	}

	// job 7
	@Test
	public void aCampusNumberIsPickedAndToppedUpThroughThePayScreen() {
		PickActivity pick = open(PickActivity.class);
		assertTrue(Backend.appears(Backend.root(pick), "15300005678"));
		pick.findViewById(R.id.bt_ok).performClick();
		// Pressing OK with no number tapped is answered with 请选择号码.
		assertEquals("请选择号码", Backend.toast());
		assertTrue(Backend.tap(Backend.root(pick), "15300005678"));
		pick.findViewById(R.id.bt_ok).performClick();
		assertEquals("15300005678", Backend.sent("/pre-rechargapi/savePrePhone").get("phoneNumber"));
		Intent next = Backend.nextStarted();
		assertEquals(PickDepositActivity.class.getName(), next.getComponent().getClassName());

		PickDepositActivity deposit = Backend.start(PickDepositActivity.class, next);
		assertEquals("姓名：李明", text(deposit, R.id.name));
		assertTrue(Backend.appears(Backend.root(deposit), "20元"));
		assertEquals("15300001234", text(deposit, R.id.phone));
		assertTrue(Backend.tap(Backend.root(deposit), "20元"));
		deposit.findViewById(R.id.bt_ok).performClick();
		Backend.sent("/pre-rechargapi/preRechargeOrderValidate");
		Map<String, String> order = Backend.sent("/common/orderGeneration");
		assertEquals("44", order.get("skuId"));
		// The order carries the phone shown on the deposit screen, 15300001234, not the number
		// picked on the previous screen.
		assertEquals("15300001234", order.get("phoneNumber"));
		assertEquals("PreRechargeOrder", order.get("orderType"));
		Intent pay = Backend.nextStarted();
		assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the order's trade number and the tapped amount as 20, without the 元
		// unit.
		assertEquals("500506", pay.getStringExtra("TRADENO"));
		assertEquals("20", pay.getStringExtra("money"));
	}

	// job 7
	@Test
	public void aNewSearchDropsTheNumberPickedBefore() {
		PickActivity pick = open(PickActivity.class);
		assertTrue(Backend.appears(Backend.root(pick), "15300005678"));
		assertTrue(Backend.tap(Backend.root(pick), "15300005678"));
		// A new search for 9999 must drop the earlier pick, so OK finds nothing chosen and
		// savePrePhone is never recorded.
		Backend.type(pick, R.id.et_shousuo, "9999");
		pick.findViewById(R.id.sousuo).performClick();
		assertTrue(Backend.appears(Backend.root(pick), "15300009999"));
		pick.findViewById(R.id.bt_ok).performClick();
		assertEquals("请选择号码", Backend.toast());
		assertTrue(Backend.SERVER.received("/pre-rechargapi/savePrePhone").isEmpty());
	}

	// job 8
	@Test
	public void campusPicturesShowAndOpenLarge() {
		SchoolSceneActivity scene = open(SchoolSceneActivity.class);
		ListView list = scene.findViewById(R.id.list);
		// Pictures arrive asynchronously, and the wait ends once the adapter holds both.
		assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		// Settling lays out the rows so that getChildAt(1) has a view to pass with the click on
		// the second picture.
		Backend.settle();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent big = Backend.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), big.getComponent().getClassName());
		assertTrue(big.getStringExtra("url").endsWith("/static/banner_2.png"));
		// One click starts one screen: nothing is queued after the large-image intent.
		assertNull(Backend.nextStarted());
	}
}
