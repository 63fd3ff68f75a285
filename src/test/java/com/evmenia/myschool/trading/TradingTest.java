/*
 * Exercises the second-hand market: browsing the newest and recommended goods, browsing by
 * category, an item's details with dialing, messaging and the full-size picture, and publishing a
 * new item with its type and photo. openMarket signs in a student with a phone number and opens
 * the market before each test. Each test then checks recorded requests and on-screen text, and
 * follows started intents to the next screen. The publish test meets the form's checks in the
 * order the form applies them: type, photo, name, phone, price.
 */
package com.evmenia.myschool.trading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.entity.PopupWindowView;
import com.evmenia.myschool.trading.ui.activity.GoodsdetailsActivity;
import com.evmenia.myschool.trading.ui.activity.MytradingActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Second-hand trading (com.evmenia.myschool.trading), opened from the school menu (二手交易). */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {

	/**
	 * Opened in openMarket and shared by every test and helper.
	 */
	private MytradingActivity market;

	@Before
	public void openMarket() {
		Backend.SERVER.clearReceived();
		// The phone given at sign-in is the one the publish form fills in.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
		market = Backend.fromMenu("二手交易", MytradingActivity.class);
	}

	/** Taps a goods row: the goods id the details screen is opened with. */
	private String openGoods(String name) {
		// Waits for the row, taps it, and returns the goodsid extra of the details intent without
		// starting that screen.
		assertTrue(Backend.appears(Backend.root(market), name));
		assertTrue(Backend.tap(Backend.root(market), name));
		Intent intent = Backend.nextStarted();
		assertEquals(GoodsdetailsActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("goodsid");
	}

	// 1 browse second-hand goods
	@Test
	public void newestAndRecommendedGoodsAreBrowsed() {
		Map<String, String> newest = Backend.sent("/sendhandapi/querySecondHandGoodsList");
		assertEquals("DESC", newest.get("SEND_TIME_SORT"));
		assertEquals("1", newest.get("CURRENT_PAGE"));
		// The newest list asks for page 1 of 10, newest first, with an empty category id; the
		// category tab below sends d1 and d2 instead.
		assertEquals("10", newest.get("NUM_PER_PAGE"));
		assertEquals("", newest.get("DICT_DATA_ID"));
		Backend.sent("/sendhandapi/queryRecommendSecondHandGoodsList");
		assertTrue(Backend.appears(Backend.root(market), "高等数学（第七版）上册"));
		assertTrue(Backend.shows(market, "￥15"));

		// rb02 switches to the recommended list, where 宿舍小冰箱 opens as goods g302.
		market.findViewById(R.id.rb02).performClick();
		assertEquals("g302", openGoods("宿舍小冰箱"));
	}

	// 2 browse by category
	@Test
	public void goodsAreBrowsedByCategory() {
		// Opening the category tab loads the hot types, then lists the goods of the first
		// category, d1, without any tap.
		market.findViewById(R.id.tab_rb_fenlei).performClick();
		Backend.sent("/sendhandapi/queryHotSecondHandGoodsType");
		assertEquals("d1", Backend.sent("/sendhandapi/querySecondHandGoodsList").get("DICT_DATA_ID"));
		assertTrue(Backend.appears(Backend.root(market), "英语四级真题"));
		assertTrue(Backend.tap(Backend.root(market), "电子产品"));
		// Tapping another category queries again with that category's id.
		assertEquals("d2", Backend.sent("/sendhandapi/querySecondHandGoodsList").get("DICT_DATA_ID"));
		assertEquals("g202", openGoods("蓝牙键盘"));
	}

	// 3 view an item, call the seller, leave a message
	@Test
	public void anItemShowsItsDetailsAndTakesAMessage() {
		// The intent is rebuilt around the id openGoods returned, so the details screen starts the
		// way the row tap would start it.
		GoodsdetailsActivity goods = Backend.start(GoodsdetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsdetailsActivity.class).putExtra("goodsid", openGoods("九成新台灯")));
		assertEquals("g201", Backend.sent("/sendhandapi/querySecondHandGoodsDetail").get("GOODS_ID"));
		// Comments are loaded from page 1 along with the details.
		assertEquals("1", Backend.sent("/sendhandapi/querySecondHandGoodsCommentByGoodsId").get("CURRENT_PAGE"));
		View root = Backend.root(goods);
		assertTrue(Backend.appears(root, "已有58人浏览"));
		assertTrue(Backend.shows(goods, "2024-03-13 "));
		assertTrue(Backend.shows(goods, "小周"));
		// Comments arrive after the details, so the test polls for them.
		assertTrue(Backend.await(() -> Backend.scrollTo(root, "还在吗？可以小刀吗") != null));

		goods.findViewById(R.id.phone_btn).performClick();
		Intent dial = Backend.nextStarted();
		// The phone button fills in the seller's number in the dialer (ACTION_DIAL) rather than
		// placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900005555", dial.getDataString());

		goods.findViewById(R.id.postBtn).performClick();
		// The message box is a popup window; its content is taken from the latest popup
		// Robolectric recorded.
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		box.findViewById(R.id.OK).performClick();
		// An empty message is refused on the device.
		assertEquals("留言不能为空,请输入", Backend.toast());
		// The box's input is the static PopupWindowView.text, so its text is set through that
		// field.
		PopupWindowView.text.setText("30元可以吗");
		// Cleared so the comment query read at the end is the reload after sending, not the first
		// load.
		Backend.SERVER.clearReceived();
		box.findViewById(R.id.OK).performClick();
		Map<String, String> message = Backend.sent("/sendhandapi/secondHandGoodComment");
		assertEquals("g201", message.get("GOODS_ID"));
		assertEquals("30元可以吗", message.get("COMMENT_INFO"));
		assertEquals("tk-20190101-student", message.get("token"));
		assertEquals("留言成功", Backend.toast());
		// A sent message makes the comments reload.
		Backend.sent("/sendhandapi/querySecondHandGoodsCommentByGoodsId");
	}

	@Test
	public void anItemsPictureOpensFullSize() {
		GoodsdetailsActivity goods = Backend.start(GoodsdetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsdetailsActivity.class).putExtra("goodsid", "g201"));
		Backend.sent("/sendhandapi/querySecondHandGoodsDetail");
		// The pager sits somewhere inside viewPagerContainer, so it is found by a recursive
		// search.
		android.support.v4.view.ViewPager pager = findPager((android.view.ViewGroup) goods.findViewById(R.id.viewPagerContainer));
		pager.getChildAt(0).performClick();
		Intent big = Backend.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), big.getComponent().getClassName());
		// Clicking the first page opens ShowImageActivity with that picture's URL.
		assertTrue(big.getStringExtra("url").endsWith("/static/icon_orange.png"));
	}

	/**
	 * Searches depth first in child order and returns the first ViewPager found, or null if the
	 * tree has none.
	 */
	private static android.support.v4.view.ViewPager findPager(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof android.support.v4.view.ViewPager) return (android.support.v4.view.ViewPager) child;
			if (child instanceof android.view.ViewGroup) {
				android.support.v4.view.ViewPager found = findPager((android.view.ViewGroup) child);
				if (found != null) return found;
			}
		}
		return null;
	}

	// 4 publish an item
	@Test
	public void anItemIsPublishedWithItsTypeAndPhoto() throws Exception {
		// The publish tab loads the goods types and fills in the phone from sign-in.
		market.findViewById(R.id.tab_rb_faxian).performClick();
		Backend.sent("/sendhandapi/querySecondHandGoodsType");
		View root = Backend.root(market);
		assertEquals("13800138001", text(market, R.id.edit_phone));
		market.findViewById(R.id.fabu).performClick();
		// Publishing without a type is refused first; next comes the photo check, before the name
		// check.
		assertEquals("请选择商品类型", Backend.toast());
		market.findViewById(R.id.popw_layou).performClick();
		assertTrue(Backend.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "电子产品"));
		assertEquals("电子产品", text(market, R.id.leixing));
		Backend.type(market, R.id.edit_miaoshu, "宿舍用过一学期");
		market.findViewById(R.id.fabu).performClick();
		assertEquals("请上传照片", Backend.toast());

		GridView grid = market.findViewById(R.id.noScrollgridview);
		// Calling Backend.later(20) lets the grid lay out its children before its first cell is
		// clicked.
		Backend.later(20);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// 从相册中选择 fires ACTION_PICK; the chosen file is then sent back by hand.
		assertTrue(Backend.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册中选择"));
		Intent pick = Backend.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 4×4 PNG is written so the returned file can be read as an image.
		File photo = new File(Environment.getExternalStorageDirectory(), "lamp.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// receiveResult delivers the file to the market as if the picker had returned it.
		shadowOf(market).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Backend.later(20);
		// A count of 2 is the picked photo plus one more grid cell.
		assertEquals(2, grid.getAdapter().getCount());

		market.findViewById(R.id.fabu).performClick();
		// The remaining checks come in order: name, then phone format, then price.
		assertEquals("请输入商品名称", Backend.toast());
		Backend.type(market, R.id.edit_mingcheng, "台灯");
		Backend.type(market, R.id.edit_phone, "12345");
		market.findViewById(R.id.fabu).performClick();
		assertEquals("手机号码格式错误", Backend.toast());
		Backend.type(market, R.id.edit_phone, "13800138001");
		market.findViewById(R.id.fabu).performClick();
		assertEquals("请输入商品价格", Backend.toast());
		Backend.type(market, R.id.edit_money, "30");
		market.findViewById(R.id.fabu).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认发布信息吗？", shadowOf(confirm).getMessage().toString());
		// The positive button confirms publishing.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Map<String, String> posted = Backend.sent("/sendhandapi/secondHandGoodsSend");
		// d2 is the id the category list gives 电子产品.
		assertEquals("d2", posted.get("DICT_DATA_ID"));
		assertEquals("电子产品", posted.get("DICT_DATA_NAME"));
		assertEquals("台灯", posted.get("GOODS_NAME"));
		assertEquals("30", posted.get("GOODS_PRICE"));
		assertEquals("宿舍用过一学期", posted.get("GOODS_DESC"));
		assertEquals("13800138001", posted.get("PHONE"));
		// The photo travels as a file in the same request; upload finds the last recorded request
		// to that path.
		assertEquals(1, upload("/sendhandapi/secondHandGoodsSend").files.size());
		assertEquals("发布成功", Backend.toast());
		// On success the market finishes and starts a screen with the extra chenggong set to
		// "YES".
		assertTrue(market.isFinishing());
		assertEquals("YES", Backend.nextStarted().getStringExtra("chenggong"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Scans every recorded request and keeps the last one to this path; returns null if there is
	 * none.
	 */
	private static StandInServer.Received upload(String path) {
		StandInServer.Received last = null;
		for (StandInServer.Received r : Backend.SERVER.received()) if (r.path.equals(path)) last = r;
		return last;
	}
}
