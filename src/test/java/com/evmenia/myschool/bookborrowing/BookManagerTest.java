/*
 * Signs in a student and goes from the main screen through the more menu to the borrowing screen.
 * It then checks the records the screen shows and the token it sends. The server log is cleared
 * first, so the request read at the end is the one this screen made.
 */
package com.evmenia.myschool.bookborrowing;

import android.app.Application;
import android.content.Intent;

import com.evmenia.myschool.bookborrowing.ui.activity.BookManagerActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older library screen (我的借阅), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookManagerTest {

	@Test
	public void showsMyAccountAndBorrowRecords() {
		Backend.SERVER.clearReceived();
		Application app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明");
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		Backend.await(() -> Backend.shows(main, "更多"));
		Backend.tap(Backend.root(main), "更多");
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "我的借阅"));
		Intent open = Backend.nextStarted();
		assertEquals(BookManagerActivity.class.getName(), open.getComponent().getClassName());

		BookManagerActivity books = Backend.start(BookManagerActivity.class, open);
		// The later text checks run only once the book title shows.
		assertTrue(Backend.await(() -> Backend.shows(books, "数据结构（C语言版）")));
		List<String> texts = Backend.texts(Backend.root(books));
		// Collects every text on the screen once, and the whole list becomes the failure message
		// if any expected value is missing.
		assertTrue(texts.toString(), texts.contains("未还") && texts.contains("是") && texts.contains("1.50元"));
		assertTrue(texts.toString(), texts.contains("借") && texts.contains("续借"));
		assertEquals("tk-20190101-student", Backend.SERVER.received("/appapi/booksManage").get(0).get("token"));
	}
}
