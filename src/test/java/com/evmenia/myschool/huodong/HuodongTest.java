/*
 * Robolectric tests that open the campus activities screen from the school menu and follow each of
 * its three entry buttons: phone-credit claims, voting and feature wishes. Each test asserts which
 * backend paths the app calls, the parameters it sends, and the alerts, toasts and screens that
 * follow. `setUp` clears the recorded requests and signs in as the same student before every test,
 * so request checks only see the current test's traffic. The helpers open a section by its button,
 * read and dismiss the alert showing now, and find a row's button by climbing up from the view
 * that shows a given text.
 */
package com.evmenia.myschool.huodong;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.ui.activity.HuodongActivity;
import com.evmenia.myschool.huodong.ui.activity.HuodongProductActivity;
import com.evmenia.myschool.huodong.ui.activity.vote.VoteDetailActivity;
import com.evmenia.myschool.huodong.ui.activity.vote.VoteProductActivity;
import com.evmenia.myschool.huodong.ui.activity.vote.VoteStudentsActivity;
import com.evmenia.myschool.huodong.ui.activity.want.UserAddWantActivity;
import com.evmenia.myschool.huodong.ui.activity.want.UserShowWantActivity;
import com.evmenia.myschool.huodong.ui.activity.want.WantActivity;
import com.evmenia.myschool.huodong.ui.activity.want.WantProductActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Campus activities (com.evmenia.myschool.huodong), opened from the school menu (活动). */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {

	/**
	 * Clearing comes first so that requests recorded by an earlier test cannot satisfy this test's
	 * `sent` checks. The sign-in arguments alternate key and value. The phone number given here is
	 * the one the credit claim must later send as `currentSerial`.
	 */
	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
	}

	/** 更多 → 活动 on the school home, then one of its three buttons. */
	private <T extends Activity> T openActivities(int button, Class<T> type) {
		// The activities screen is reached through its menu entry, exactly as a user would reach
		// it. `next` then returns the screen that the clicked button started, typed as the caller
		// asks.
		Backend.fromMenu("活动", HuodongActivity.class).findViewById(button).performClick();
		return Backend.next(type);
	}

	/** The message of the alert showing now. */
	private static String alert() {
		// Asserting that the dialog is showing stops an alert left over from an earlier step being
		// read as new.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		// Dismissing matters because `getLatestAlertDialog` keeps returning this dialog. A second
		// call with no new alert then fails the `isShowing` check instead of re-reading the old
		// message.
		dialog.dismiss();
		return message;
	}

	/** The button of the row that shows this text. */
	private static View rowButton(View root, String text, int button) {
		// The search climbs from the view showing the text to the first ancestor that holds the
		// button id. That ancestor is the row itself, so the button belongs to that row and not to
		// a neighbour. The text must sit inside a row that contains the button.
		View row = Backend.withText(root, text);
		while (row.findViewById(button) == null) row = (View) row.getParent();
		return row.findViewById(button);
	}

	// 1 phone credit

	@Test
	public void phoneCreditIsClaimedWithMyPhoneOnceEligibilityIsChecked() {
		// The credit button opens a list whose current and history queries are both filtered by
		// the same type code.
		HuodongProductActivity credit = openActivities(R.id.bt_hedotype, HuodongProductActivity.class);
		assertEquals("CASH", Backend.sent("/activity/queryActInstes").get("typecode"));
		assertEquals("CASH", Backend.sent("/activity/queryHistoryActInstes").get("typecode"));
		View root = Backend.root(credit);
		assertTrue(Backend.appears(root, "话费月月领"));
		assertTrue(Backend.appears(root, "毕业季流量包"));

		// A claim is two calls: an eligibility check, then the join. The join carries the activity
		// id and the signed-in phone number.
		rowButton(root, "话费月月领", R.id.btn_time_buy).performClick();
		assertEquals("h101", Backend.sent("/activity/validateJoin").get("instId"));
		Map<String, String> join = Backend.sent("/activity/joinActivity");
		assertEquals("h101", join.get("instId"));
		assertEquals("13800138001", join.get("currentSerial"));
		assertEquals("领取成功", alert());

		// The requests are cleared again so that the empty `joinActivity` check below only sees
		// what the second click sent.
		Backend.SERVER.clearReceived();
		rowButton(root, "毕业季流量包", R.id.btn_time_buy).performClick();
		Backend.sent("/activity/validateJoin");
		assertEquals("本活动仅限毕业生领取", alert());
		// When eligibility is refused, the alert shows the server's reason and the join request is
		// never made.
		assertTrue(Backend.SERVER.received("/activity/joinActivity").isEmpty());

		// The second tag switches the list to past activities, which come from the history query
		// sent on opening.
		credit.findViewById(R.id.tvTag2).performClick();
		assertTrue(Backend.appears(root, "国庆话费大礼"));
	}

	@Test
	public void activityRowsBindWithoutAskingForAnotherLayout() {
		HuodongProductActivity credit = openActivities(R.id.bt_hedotype, HuodongProductActivity.class);
		ListView list = (ListView) credit.findViewById(R.id.lv_hedo_product);
		assertTrue(Backend.appears(Backend.root(credit), "话费月月领"));
		// The count is held in a one-element array because the anonymous observer cannot assign to
		// a captured local.
		int[] changes = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// measured as a parent of unknown height measures it: the list binds its first row
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Delayed work gets 500 ms to run. Any change notification raised while binding would show
		// up in the count.
		Backend.later(500);
		assertEquals(0, changes[0]);
	}

	// 2 vote

	@Test
	public void voteForACandidateOncePerDayAndSeeTheirDetails() {
		// The vote button opens the list filtered by the VOTE type code. Each row's button opens
		// that vote's candidates.
		VoteProductActivity votes = openActivities(R.id.imge_bnt_vote, VoteProductActivity.class);
		assertEquals("VOTE", Backend.sent("/activity/queryActInstes").get("typecode"));
		assertTrue(Backend.appears(Backend.root(votes), "校园十佳歌手评选"));
		rowButton(Backend.root(votes), "校园十佳歌手评选", R.id.btn_time_buy).performClick();
		VoteStudentsActivity candidates = Backend.next(VoteStudentsActivity.class);
		// The candidate query asks for up to 100 entries of the chosen vote instance in a single
		// page.
		Map<String, String> query = Backend.sent("/voteactivity/queryALLVoteStudents");
		assertEquals("v201", query.get("instId"));
		assertEquals("100", query.get("length"));
		View root = Backend.root(candidates);
		assertTrue(Backend.appears(root, "林晓-校园歌手标兵候选人"));
		assertTrue(Backend.shows(candidates, "128"));

		// The first vote succeeds. A vote for a different candidate is then refused with the
		// once-a-day message, so the limit applies across candidates and not per candidate.
		rowButton(root, "林晓-校园歌手标兵候选人", R.id.btn_vote).performClick();
		assertEquals("s301", Backend.sent("/voteactivity/vote").get("infoId"));
		assertEquals("投票成功", alert());
		rowButton(root, "陈默-校园歌手标兵候选人", R.id.btn_vote).performClick();
		assertEquals("s302", Backend.sent("/voteactivity/vote").get("infoId"));
		assertEquals("今日不能重复投票", alert());

		// The detail button records a browse for the candidate before the detail screen loads that
		// candidate by the same id.
		rowButton(root, "林晓-校园歌手标兵候选人", R.id.btn_detail).performClick();
		assertEquals("s301", Backend.sent("/voteactivity/upBorwse").get("infoId"));
		VoteDetailActivity detail = Backend.next(VoteDetailActivity.class);
		assertEquals("s301", Backend.sent("/voteactivity/queryVoteStudentByInfoId").get("infoId"));
		assertTrue(Backend.appears(Backend.root(detail), "姓名:林晓"));
		assertTrue(Backend.shows(detail, "院系:外国语学院"));
		GridView photos = (GridView) detail.findViewById(R.id.multi_photo_grid);
		// The detail grid holds three photos.
		assertEquals(3, photos.getAdapter().getCount());
		// A short wait lets the grid lay out its child views, so that `getChildAt(1)` exists to be
		// clicked.
		Backend.later(20);
		photos.getChildAt(1).performClick();
		// The second photo opens the image viewer with a URL built from the server's base URL and
		// the photo path.
		assertEquals(Backend.SERVER.getBaseUrl() + "/static/banner_1.png", Backend.next(ShowImageActivity.class).getIntent().getStringExtra("url"));
	}

	// 3 wishes

	private WantActivity wishes() {
		// The wishes button opens the IWANT activity list, and that activity's row opens its wish
		// list on page 1.
		WantProductActivity product = openActivities(R.id.bt_wanttype, WantProductActivity.class);
		assertEquals("IWANT", Backend.sent("/activity/queryActInstes").get("typecode"));
		assertTrue(Backend.appears(Backend.root(product), "我想要的校园功能"));
		rowButton(Backend.root(product), "我想要的校园功能", R.id.btn_time_buy).performClick();
		WantActivity wishes = Backend.next(WantActivity.class);
		assertTrue(Backend.appears(Backend.root(wishes), "空教室查询"));
		return wishes;
	}

	@Test
	public void wishesPageOnAndTakeOneLikeEach() {
		WantActivity wishes = wishes();
		View root = Backend.root(wishes);
		assertTrue(Backend.shows(wishes, "35"));
		assertTrue(Backend.shows(wishes, "提交人:张伟 时间:2026-12-03 08:30"));

		((PullToRefreshView.OnFooterRefreshListener) wishes).onFooterRefresh(null);
		assertEquals("2", Backend.sent("/appapi/queryWantInfo").get("page"));
		assertTrue(Backend.appears(root, "二手书交易"));
		assertTrue(Backend.shows(wishes, "空教室查询"));

		// Liking a wish sends its id with type `approve`, then reloads the list from page 1.
		rowButton(root, "空教室查询", R.id.ll_up).performClick();
		Map<String, String> like = Backend.sent("/appapi/updateWantInfo");
		assertEquals("w401", like.get("infoId"));
		assertEquals("approve", like.get("type"));
		assertEquals("1", Backend.sent("/appapi/queryWantInfo").get("page"));
		// The server refuses this like, and the refusal reaches the user as a toast, not as an
		// alert.
		rowButton(root, "校车实时位置", R.id.ll_up).performClick();
		Backend.sent("/appapi/updateWantInfo");
		assertEquals("您已参与投票，不能再次参加", Backend.toast());

		// Tapping the row text itself, not its like control, opens the wish and loads its full
		// content by id.
		assertTrue(Backend.tap(root, "空教室查询"));
		UserShowWantActivity wish = Backend.next(UserShowWantActivity.class);
		assertEquals("w401", Backend.sent("/appapi/queryWantInfoContent").get("infoId"));
		assertTrue(Backend.appears(Backend.root(wish), "想随时查到哪间教室空着可以自习，最好能按教学楼筛选。"));
		assertTrue(Backend.tap(Backend.root(wish), "赞一个"));
		Backend.sent("/appapi/updateWantInfo");
		assertEquals("投票成功", Backend.toast());
	}

	// 4 submit a wish

	@Test
	public void wishIsSubmittedForThisActivityAndCanBeCleared() {
		WantActivity wishes = wishes();
		assertTrue(Backend.tap(Backend.root(wishes), "＋ 我也想要一个功能"));
		UserAddWantActivity form = Backend.next(UserAddWantActivity.class);
		Backend.type(form, R.id.et_want_title, "食堂排队人数");
		Backend.type(form, R.id.et_want_content, "想知道各食堂现在排队的人多不多。");
		// The clear button empties both the title and the content fields.
		assertTrue(Backend.tap(Backend.root(form), "清空"));
		assertEquals("", ((EditText) form.findViewById(R.id.et_want_title)).getText().toString());
		assertEquals("", ((EditText) form.findViewById(R.id.et_want_content)).getText().toString());

		Backend.type(form, R.id.et_want_title, "食堂排队人数");
		Backend.type(form, R.id.et_want_content, "想知道各食堂现在排队的人多不多。");
		assertTrue(Backend.tap(Backend.root(form), "提交"));
		Map<String, String> wish = Backend.sent("/appapi/submitWantInfo");
		assertEquals("食堂排队人数", wish.get("title"));
		assertEquals("想知道各食堂现在排队的人多不多。", wish.get("content"));
		// The submitted wish carries the instance id of the activity row opened in `wishes()`.
		assertEquals("w201", wish.get("instId"));
		assertEquals("提交成功，审核通过后可见", Backend.toast());
		// After a successful submit the form closes itself.
		assertTrue(form.isFinishing());
	}
}
