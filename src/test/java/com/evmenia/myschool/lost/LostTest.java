/*
 * Drives the lost-and-found screens through Robolectric. Each test signs in as student 20190101
 * and opens MyLostActivity from the school menu, then clicks tabs, rows and buttons. It checks the
 * screens that open and the parameters the app sent to the /articleappapi endpoints. The tab a
 * query came from shows in its btype: found posts send 0, lost posts 1 and my own posts 2.
 * Publishing and editing run through AddLostActivity, and the upload helper reads their multipart
 * requests back from Backend.SERVER.
 */
package com.evmenia.myschool.lost;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lost.entity.MyLost;
import com.evmenia.myschool.lost.ui.activity.AddLostActivity;
import com.evmenia.myschool.lost.ui.activity.LostDetailActivity;
import com.evmenia.myschool.lost.ui.activity.MyLostActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lost and found (com.evmenia.myschool.lost), opened from the school menu (失物招领). */
@RunWith(RobolectricTestRunner.class)
public class LostTest {

	/**
	 * The list screen opened in openLost. row() and the tab clicks work on it, and the publish
	 * test checks that it finishes when the release tab is tapped.
	 */
	private MyLostActivity lost;

	@Before
	public void openLost() {
		// Clears the requests kept by Backend.SERVER so that each test's checks see only what its
		// own screens sent.
		Backend.SERVER.clearReceived();
		// Signs in with key/value pairs; the card 20190101 comes back later as the card parameter
		// of a posted message.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
		lost = Backend.fromMenu("失物招领", MyLostActivity.class);
	}

	/**
	 * Reads a TextView's current text as a plain String; a ClassCastException results if the id
	 * names a view of another kind.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a row of the shown tab: the screen that the row opens. */
	private <T extends Activity> T row(String name, Class<T> type) {
		// Asserting that the row appears first makes a missing row fail here rather than as a
		// failed tap; the tap then starts the screen that next(type) returns.
		assertTrue(Backend.appears(Backend.root(lost), name));
		assertTrue(Backend.tap(Backend.root(lost), name));
		return Backend.next(type);
	}

	// 1 browse found and lost posts

	@Test
	public void foundAndLostPostsAreBrowsedAndAnOpenedPostCountsAView() {
		// The opening query is for the first tab: btype 0, page 1, ten posts a page.
		Map<String, String> found = Backend.sent("/articleappapi/queryLostInfo");
		assertEquals("0", found.get("btype"));
		assertEquals("1", found.get("page"));
		assertEquals("10", found.get("pageSize"));
		assertTrue(Backend.appears(Backend.root(lost), "蓝色雨伞"));
		// The view-count label keeps trailing spaces, so the match includes all three of them.
		assertTrue(Backend.shows(lost, "浏览：15   "));

		// Switching to the lost tab issues a fresh query, this time with btype 1.
		lost.findViewById(R.id.tab_bottom_lose).performClick();
		assertEquals("1", Backend.sent("/articleappapi/queryLostInfo").get("btype"));
		LostDetailActivity post = row("学生证", LostDetailActivity.class);
		// Opening a post also counts a view for it, sent as its pid 711.
		assertEquals("711", Backend.sent("/articleappapi/addBcont").get("pid"));
		assertTrue(Backend.shows(post, "失物时间："));
		assertTrue(Backend.shows(post, "教学楼A栋"));
	}

	// 2 read a post and leave a message

	@Test
	public void aPostShowsItsMessagesAndTakesMine() {
		LostDetailActivity post = row("黑色钱包", LostDetailActivity.class);
		assertEquals("701", Backend.sent("/articleappapi/queryMessages").get("pid"));
		View root = Backend.root(post);
		// The messages arrive after the screen opens, so the test polls until the first one can be
		// scrolled into view.
		assertTrue(Backend.await(() -> Backend.scrollTo(root, "这是我的钱包，下午去领") != null));
		assertTrue(Backend.scrollTo(root, "第2楼") != null);
		// Two messages are loaded at first; after one more is sent the count reads 3 and the input
		// box is emptied.
		assertEquals("2", text(post, R.id.detail_commentsNum_tv));

		// Sending first with nothing typed checks the empty-input toast; only then is the text
		// typed and sent.
		post.findViewById(R.id.detail_buttom_send_btn).performClick();
		assertEquals("请填写评论内容！", Backend.toast());
		Backend.type(post, R.id.detail_buttom_comment_et, "谢谢拾金不昧");
		post.findViewById(R.id.detail_buttom_send_btn).performClick();
		Map<String, String> message = Backend.sent("/articleappapi/addMessage");
		assertEquals("701", message.get("pid"));
		assertEquals("谢谢拾金不昧", message.get("mcontent"));
		// The message carries mtype 1 and the signed-in card alongside the post id and text.
		assertEquals("1", message.get("mtype"));
		assertEquals("20190101", message.get("card"));
		assertEquals("成功！", Backend.toast());
		assertEquals("3", text(post, R.id.detail_commentsNum_tv));
		assertEquals("", text(post, R.id.detail_buttom_comment_et));

		// messages bind without asking the list for another layout
		ListView list = post.findViewById(R.id.list);
		// One-slot array so the anonymous observer can increment a counter that the test reads
		// afterwards.
		int[] changes = new int[1];
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// A measure pass with the list's own width and an unspecified height makes the list ask
		// the adapter for rows; binding that called notifyDataSetChanged would reach onChanged.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Lets 200 ms of queued work run, so a delayed change notification would be counted as
		// well.
		Backend.later(200);
		assertEquals(0, changes[0]);

		post.findViewById(R.id.detail_price).performClick();
		// Tapping the post's picture starts ShowImageActivity with the image address in the url
		// extra.
		Intent picture = Backend.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), picture.getComponent().getClassName());
		assertTrue(picture.getStringExtra("url").endsWith("/static/banner_1.png"));
	}

	// 3 publish a post

	@Test
	public void aLostItemIsPublishedWithItsPhoto() throws Exception {
		lost.findViewById(R.id.tab_bottom_release).performClick();
		// Tapping the release tab finishes the list screen as it opens AddLostActivity.
		assertTrue(lost.isFinishing());
		AddLostActivity add = Backend.next(AddLostActivity.class);
		// Submitting at each stage checks the validation order: name first, then time, then phone
		// number.
		add.findViewById(R.id.add_date_btn).performClick();
		assertEquals("物品名称不能为空！", Backend.toast());
		Backend.type(add, R.id.add_pname_et, "校园卡");
		Backend.type(add, R.id.add_pdescribe_et, "卡套是蓝色的");
		add.findViewById(R.id.add_date_btn).performClick();
		assertEquals("拾（失）物时间，不能为空！", Backend.toast());

		// This toggle selects a lost post: the time label becomes 失物时间 and the post is later sent
		// with btype 1.
		add.findViewById(R.id.add_date_paytypeMe_tv).performClick();
		assertEquals("失物时间", text(add, R.id.time_name));
		add.findViewById(R.id.add_date_date_btn).performClick();
		// Calls the date listener directly. Android months count from zero, so month 2 is March,
		// and the post sends 2024-3-15 without zero padding.
		shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2024, 2, 15);
		add.findViewById(R.id.add_date_time_btn).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the time to 9:05 and confirms it; the post carries it unpadded as 9:5.
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.type(add, R.id.add_address_et, "二教101");
		Backend.type(add, R.id.add_uname_et, "李明");
		add.findViewById(R.id.add_date_btn).performClick();
		assertEquals("拾（失）物手机号码，不能为空！", Backend.toast());
		Backend.type(add, R.id.add_uphone_et, "13800138001");

		add.findViewById(R.id.adddate_record_btn).performClick();
		// The photo button opens a popup window, and its 从相册中选择 entry starts an ACTION_PICK
		// intent.
		assertTrue(Backend.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册中选择"));
		Intent pick = Backend.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a real 4x4 PNG so that the picked URI points at an image file that exists.
		File photo = new File(Environment.getExternalStorageDirectory(), "card.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the pick intent with the file URI, as a gallery would; Robolectric routes it to
		// the request code the pick was started with.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Once a photo is attached, the add-photo button is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.adddate_record_btn).getVisibility());

		add.findViewById(R.id.add_date_btn).performClick();
		Map<String, String> posted = Backend.sent("/articleappapi/addPostBar");
		assertEquals("校园卡", posted.get("pname"));
		assertEquals("1", posted.get("btype"));
		assertEquals("1", posted.get("did"));
		assertEquals("2024-3-15 9:5", posted.get("pdata"));
		assertEquals("二教101", posted.get("address"));
		assertEquals("13800138001", posted.get("uphone"));
		// The multipart request carries the one photo as a file part.
		assertEquals(1, upload("/articleappapi/addPostBar").files.size());
		assertEquals("发布成功", Backend.toast());
		assertTrue(add.isFinishing());
		Intent list = Backend.nextStarted();
		assertEquals(MyLostActivity.class.getName(), list.getComponent().getClassName());
		// The list screen is started again with stype 1.
		assertEquals(1, list.getIntExtra("stype", 0));
	}

	/**
	 * Returns the last request received on the path, or null if none arrived; callers use it right
	 * after the request has been sent.
	 */
	private static StandInServer.Received upload(String path) {
		StandInServer.Received last = null;
		for (StandInServer.Received r : Backend.SERVER.received()) if (r.path.equals(path)) last = r;
		return last;
	}

	// 4 edit my post

	@Test
	public void myPostOpensForEditingAndIsUpdated() {
		lost.findViewById(R.id.tab_bottom_mine).performClick();
		// The mine tab queries with btype 2.
		assertEquals("2", Backend.sent("/articleappapi/queryLostInfo").get("btype"));
		AddLostActivity edit = row("U盘", AddLostActivity.class);
		// The tapped row's MyLost is passed to the edit screen as the myArticle extra, with pid
		// 721.
		assertEquals("721", ((MyLost) edit.getIntent().getSerializableExtra("myArticle")).pid);
		// In edit mode the submit button reads 更新, and the fields are filled from the stored post.
		assertEquals("更新", text(edit, R.id.add_date_btn));
		assertEquals("2024-03-10", text(edit, R.id.add_date_date_btn));
		assertEquals("10:20", text(edit, R.id.add_date_time_btn));
		assertEquals("实验楼305", text(edit, R.id.add_address_et));
		Backend.type(edit, R.id.add_pdescribe_et, "32G 银色，挂着红绳");

		edit.findViewById(R.id.add_date_btn).performClick();
		Map<String, String> updated = Backend.sent("/articleappapi/upPostBar");
		assertEquals("721", updated.get("pid"));
		assertEquals("1", updated.get("btype"));
		assertEquals("32G 银色，挂着红绳", updated.get("pdescribe"));
		// pdata joins the date and time texts shown on the two buttons with a space: 2024-03-10
		// and 10:20.
		assertEquals("2024-03-10 10:20", updated.get("pdata"));
		// No new photo was picked, so the update sends no file part.
		assertTrue(upload("/articleappapi/upPostBar").files.isEmpty());
		assertEquals("更新成功", Backend.toast());
		assertEquals(1, Backend.nextStarted().getIntExtra("stype", 0));
	}

	@Test
	public void myPostOpensForEditingWithItsStoredPhoto() {
		lost.findViewById(R.id.tab_bottom_mine).performClick();
		ImageView photo = row("水杯", AddLostActivity.class).findViewById(R.id.adddate_pic_img);
		// Polls until the image view holds a bitmap exactly 120 pixels wide; any other drawable or
		// width keeps it polling.
		assertTrue(Backend.await(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 120));
	}
}
