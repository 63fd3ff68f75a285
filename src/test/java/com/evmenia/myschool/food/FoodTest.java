/*
 * Walks through the canteen screens against the Backend test server: today's recommendations,
 * top-rated dishes, shops and their dishes, and rating a dish. The tab host shadows from Backend
 * let the tab activities of FoodsActivity run, so each tab's list can be tapped like any view.
 * Many checks wait with the local appears helper, which scrolls lists to the text, and then read
 * the parameters the screen sent for each /appcanteenapi path. Rating is checked through its
 * validation toasts and a confirm dialog before the request.
 */
package com.evmenia.myschool.food;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.evmenia.myschool.R;
import com.evmenia.myschool.food.ui.activity.CommentsActivity;
import com.evmenia.myschool.food.ui.activity.FoodHotDetailActivity;
import com.evmenia.myschool.food.ui.activity.FoodRoomDetailActivity;
import com.evmenia.myschool.food.ui.activity.FoodShopActivity;
import com.evmenia.myschool.food.ui.activity.FoodTodayDetailActivity;
import com.evmenia.myschool.food.ui.activity.FoodsActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The canteens (com.evmenia.myschool.food), opened from the school menu (食堂餐饮); its tabs run their activities. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Backend.TabHostAsAndroid.class, Backend.TabSpecAsAndroid.class})
public class FoodTest {

	// Clears recorded requests and signs a student in with name and phone before each test. Each
	// test then opens the canteens itself.
	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
	}

	/** 更多 → 食堂餐饮 on the school home: today's dishes show in the first tab. */
	private FoodsActivity openFoods() {
		FoodsActivity foods = Backend.fromMenu("食堂餐饮", FoodsActivity.class);
		assertTrue(appears(Backend.root(foods), "红烧排骨"));
		return foods;
	}

	/** Waits for text to show, scrolling the screen's lists to it as a user would. */
	private static boolean appears(View root, String text) {
		// Polls until the text is found. Each round runs Backend.later(20) and then tries to
		// scroll a list on the screen to the text, returning true once scrollTo gives back a view.
		return Backend.await(() -> {
			Backend.later(20);
			return Backend.scrollTo(root, text) != null;
		});
	}

	private FoodTodayDetailActivity todaysDish(String name) {
		FoodsActivity foods = openFoods();
		// The first tab asks for page 1 of the recommendations before its rows are tapped.
		assertEquals("1", Backend.sent("/appcanteenapi/csrecmd/queryCsrecmd").get("page"));
		assertTrue(Backend.tap(Backend.root(foods), name));
		return Backend.next(FoodTodayDetailActivity.class);
	}

	// 1 today's recommended dishes

	@Test
	public void todaysDishShowsWhyItIsRecommendedAndItsComments() {
		FoodTodayDetailActivity dish = todaysDish("红烧排骨");
		// Opening the dish sends queryCsrecmd again, now with the row's id r1 and its dish id
		// c101, and the comments are asked for by the same dish id.
		Map<String, String> asked = Backend.sent("/appcanteenapi/csrecmd/queryCsrecmd");
		assertEquals("r1", asked.get("id"));
		assertEquals("c101", asked.get("aloneByCsId"));
		assertEquals("c101", Backend.sent("/appcanteenapi/csgrading/queryCsCommentList").get("csId"));
		View root = Backend.root(dish);
		assertTrue(appears(root, "本周新品，肉质酥烂"));
		assertTrue(Backend.shows(dish, "推荐指数：五星"));
		assertTrue(Backend.shows(dish, "一食堂二楼"));
		assertTrue(appears(root, "味道很好，红烧排骨值得一试"));
		assertTrue(Backend.shows(dish, "张同学"));
		// 未评论 marks a dish this user has not rated, while a rated one shows 已评论.
		assertTrue(Backend.shows(dish, "未评论"));
	}

	@Test
	public void aDishIRatedAlreadyCannotBeRatedAgain() {
		FoodTodayDetailActivity dish = todaysDish("番茄牛腩面");
		assertTrue(appears(Backend.root(dish), "已评论"));
		// A dish already rated disables the dianzan view, so it cannot be rated a second time.
		assertFalse(dish.findViewById(R.id.dianzan).isEnabled());
	}

	// 2 top-rated dishes

	@Test
	public void topRatedDishOpensWithItsComments() {
		FoodsActivity foods = openFoods();
		// Switching to the 热门菜系 tab loads page 1 of the grouped ratings.
		assertTrue(Backend.tap(Backend.root(foods), "热门菜系"));
		assertEquals("1", Backend.sent("/appcanteenapi/csgrading/queryCsgradingGroup").get("page"));
		assertTrue(appears(Backend.root(foods), "清蒸鲈鱼"));
		assertTrue(Backend.tap(Backend.root(foods), "清蒸鲈鱼"));
		FoodHotDetailActivity dish = Backend.next(FoodHotDetailActivity.class);
		// The top-rated detail and its comments are both asked for by the dish id c303.
		assertEquals("c303", Backend.sent("/appcanteenapi/csgrading/queryCsgradingGroupDetail").get("aloneByCsId"));
		assertEquals("c303", Backend.sent("/appcanteenapi/csgrading/queryCsCommentList").get("csId"));
		assertTrue(appears(Backend.root(dish), "三食堂小炒"));
		assertTrue(Backend.shows(dish, "三食堂一楼"));
		assertTrue(appears(Backend.root(dish), "味道很好，清蒸鲈鱼值得一试"));
	}

	// 3 canteen shops, their dishes and comments

	@Test
	public void aShopsDishOpensWithItsComments() {
		FoodsActivity foods = openFoods();
		assertTrue(Backend.tap(Backend.root(foods), "热门餐馆"));
		assertTrue(appears(Backend.root(foods), "一食堂二楼，川湘家常菜"));
		assertTrue(Backend.tap(Backend.root(foods), "一食堂川味窗口"));
		FoodShopActivity shop = Backend.next(FoodShopActivity.class);
		// A shop opens with its dishes asked for by the shop id m1.
		assertEquals("m1", Backend.sent("/appcanteenapi/cuisine/queryCuisine").get("mcId"));
		assertTrue(Backend.shows(shop, "一食堂川味窗口"));
		assertTrue(appears(Backend.root(shop), "麻婆豆腐"));
		assertTrue(Backend.tap(Backend.root(shop), "宫保鸡丁"));
		FoodRoomDetailActivity dish = Backend.next(FoodRoomDetailActivity.class);
		// A shop's dish detail sends its id under the name id, where the top-rated detail sends
		// aloneByCsId.
		assertEquals("c401", Backend.sent("/appcanteenapi/csgrading/queryCsgradingGroupDetail").get("id"));
		assertTrue(appears(Backend.root(dish), "11"));
		assertTrue(Backend.shows(dish, "宫保鸡丁"));
		assertTrue(appears(Backend.root(dish), "味道很好，宫保鸡丁值得一试"));
	}

	// 4 rate and comment on a dish

	@Test
	public void ratingNeedsStarsAndAShortCommentAndIsSentOnceConfirmed() {
		FoodTodayDetailActivity dish = todaysDish("红烧排骨");
		assertTrue(appears(Backend.root(dish), "未评论"));
		assertTrue(Backend.tap(Backend.root(dish), "未评论"));
		Intent rate = Backend.nextStarted();
		assertEquals("c101", rate.getStringExtra("csId"));
		// The rating screen is started from the Intent the tap produced, so its csId extra is the
		// one checked above.
		CommentsActivity comments = Backend.start(CommentsActivity.class, rate);
		View send = comments.findViewById(R.id.bt_release);

		// Sending is checked in order: stars first, then content, then length. Each failure shows
		// a toast and sends nothing.
		send.performClick();
		assertEquals("请您选择评价等级", Backend.toast());
		((RatingBar) comments.findViewById(R.id.ratingBar)).setRating(4);
		send.performClick();
		assertEquals("请您填写评论内容", Backend.toast());
		// new char[200] is 200 NUL characters, and replacing them gives 200 好. Exactly 200
		// characters is already refused with the limit-200 message.
		Backend.type(comments, R.id.et_content, new String(new char[200]).replace('\0', '好'));
		send.performClick();
		assertEquals("内容超出限制,限制字数为200", Backend.toast());
		assertTrue(Backend.SERVER.received("/appcanteenapi/csgrading/addCsgrading").isEmpty());

		Backend.type(comments, R.id.et_content, "排骨很入味");
		send.performClick();
		// Valid input opens a confirm dialog, and the rating is sent when its positive button is
		// clicked.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Map<String, String> rated = Backend.sent("/appcanteenapi/csgrading/addCsgrading");
		assertEquals("c101", rated.get("csId"));
		// The 4 stars arrive as csgScore "4", and a successful send closes the rating screen.
		assertEquals("4", rated.get("csgScore"));
		assertEquals("排骨很入味", rated.get("csgMsg"));
		assertEquals("评论成功", Backend.toast());
		assertTrue(comments.isFinishing());
	}
}
