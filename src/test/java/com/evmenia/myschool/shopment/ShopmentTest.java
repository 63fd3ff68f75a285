/*
 * Tests the "my goods" list: opening it from the menu, the list request for all goods and for each
 * filter, taking an item off the shelf through a confirm dialog, and opening an item in the
 * trading module. Each check follows the same pattern. A UI action runs, the last request to an
 * endpoint is read with Backend.sent, and the view tree is polled until the expected row text
 * appears. setUp gives every test a cleared request log and a signed-in student.
 */
package com.evmenia.myschool.shopment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.evmenia.myschool.R;
import com.evmenia.myschool.trading.ui.activity.GoodsdetailsActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My second-hand goods (com.evmenia.myschool.shopment), opened from the school menu (我的商品). */
@RunWith(RobolectricTestRunner.class)
public class ShopmentTest {

	/**
	 * List endpoint; it is sent again on each filter change and on the reload after an item
	 * changes.
	 */
	private static final String LIST = "/sendhandapi/querySecondHandGoodsListBySelf";

	@Before
	public void setUp() {
		// Clearing here keeps each test's request lookups limited to its own requests.
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/** 更多 → 我的商品 on the school home: all my goods, newest first. */
	private ShopmentActivity openGoods() {
		// Waiting for a known row means the assertions that follow run against a loaded list, not
		// an empty one.
		ShopmentActivity goods = Backend.fromMenu("我的商品", ShopmentActivity.class);
		assertTrue(appears(Backend.root(goods), "线性代数（第五版）"));
		return goods;
	}

	/**
	 * Polls until the text is found: each try calls Backend.later(20) so pending delayed work
	 * runs, then scrolls the view for the text. scrollTo gives null when the text is absent, so
	 * the method returns false only when await gives up.
	 */
	private static boolean appears(View root, String text) {
		return Backend.await(() -> {
			Backend.later(20);
			return Backend.scrollTo(root, text) != null;
		});
	}

	/** The filter under the title bar, then one of its choices. */
	private static void filter(ShopmentActivity goods, String choice) {
		// Cleared so Backend.sent(LIST) after the tap returns this filter's request rather than an
		// earlier load.
		Backend.SERVER.clearReceived();
		goods.findViewById(R.id.iv_add_channel).performClick();
		// The choices sit in a popup, which is its own window root, so the last registered root is
		// taken to be the popup the click just opened.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		View popup = windows.getRootView(names[names.length - 1]);
		assertTrue(Backend.tap(popup, choice));
	}

	/** The take-off-the-shelf button of the row that shows this goods. */
	private static View rowButton(View root, String name) {
		// Walks up from the found text until an ancestor holds a shopstop view; that ancestor is
		// the row, so the button belongs to this goods. The name must be present, since the walk
		// starts from the view scrollTo found.
		View row = Backend.scrollTo(root, name);
		while (row.findViewById(R.id.shopstop) == null) row = (View) row.getParent();
		return row.findViewById(R.id.shopstop);
	}

	// 1 my goods, filtered

	@Test
	public void myGoodsShowNewestFirstAndFilterOnAndOffTheShelf() {
		ShopmentActivity goods = openGoods();
		Map<String, String> all = Backend.sent(LIST);
		// With no filter GOODS_STATUS is empty; the filters below send "0" for on the shelf and
		// "1" for off the shelf.
		assertEquals("", all.get("GOODS_STATUS"));
		assertEquals("DESC", all.get("SEND_TIME_SORT"));
		assertEquals("1", all.get("CURRENT_PAGE"));
		View root = Backend.root(goods);
		assertTrue(Backend.shows(goods, "2023-09-03 10:15:00"));
		assertTrue(appears(root, "宿舍小风扇"));

		filter(goods, "上架商品");
		assertEquals("0", Backend.sent(LIST).get("GOODS_STATUS"));
		assertTrue(Backend.shows(goods, "上架商品"));
		assertTrue(appears(root, "二手自行车"));
		// A goods that is off the shelf is absent from the on-shelf filter.
		assertTrue(Backend.scrollTo(root, "宿舍小风扇") == null);

		filter(goods, "下架商品");
		assertEquals("1", Backend.sent(LIST).get("GOODS_STATUS"));
		assertTrue(appears(root, "宿舍小风扇"));
		// Off-shelf rows still show the button, but it is disabled.
		assertFalse(rowButton(root, "宿舍小风扇").isEnabled());
		assertTrue(Backend.scrollTo(root, "线性代数（第五版）") == null);
	}

	// 2 take an item off the shelf

	@Test
	public void anItemGoesOffTheShelfOnceConfirmedAndTheListReloads() {
		ShopmentActivity goods = openGoods();
		View root = Backend.root(goods);
		rowButton(root, "线性代数（第五版）").performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认下架商品吗？", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		// 取消 sits on the positive button: nothing is sent
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Letting queued work run first means the empty check below cannot pass just because the
		// request has not gone out yet.
		Backend.settle();
		assertTrue(Backend.SERVER.received("/sendhandapi/operationSecondHandGoodBySelf").isEmpty());

		rowButton(root, "线性代数（第五版）").performClick();
		// Cleared after the second tap but before confirming, so the LIST request read at the end
		// is the reload that the confirmation triggers.
		Backend.SERVER.clearReceived();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Map<String, String> off = Backend.sent("/sendhandapi/operationSecondHandGoodBySelf");
		assertEquals("g301", off.get("GOODS_ID"));
		// The operation sends GOODS_STATUS "1", the same value the off-shelf filter uses.
		assertEquals("1", off.get("GOODS_STATUS"));
		// After the operation the list reloads from page 1.
		assertEquals("1", Backend.sent(LIST).get("CURRENT_PAGE"));
	}

	// 3 an item's details in the trading module

	@Test
	public void anItemOpensItsDetailsInTheTradingModule() {
		ShopmentActivity goods = openGoods();
		assertTrue(Backend.tap(Backend.root(goods), "二手自行车"));
		// The row tap starts GoodsdetailsActivity with the goods id in the goodsid extra. That
		// same intent then starts it, to check the details query uses this id.
		Intent intent = Backend.nextStarted();
		assertNotNull(intent);
		assertEquals(GoodsdetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("g302", intent.getStringExtra("goodsid"));
		GoodsdetailsActivity details = Backend.start(GoodsdetailsActivity.class, intent);
		assertEquals("g302", Backend.sent("/sendhandapi/querySecondHandGoodsDetail").get("GOODS_ID"));
		assertTrue(appears(Backend.root(details), "骑了一年，刹车新换，送车锁"));
	}
}
