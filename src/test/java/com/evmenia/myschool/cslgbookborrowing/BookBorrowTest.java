/*
 * Robolectric tests for the library screens, run for a student account. Each test starts with an
 * empty request log, signs in, and opens the library from the school menu. The tests check the
 * reader account, the borrow list and its book detail, and catalogue search with paging and input
 * checks, reading request parameters back from Backend.SERVER.
 */
package com.evmenia.myschool.cslgbookborrowing;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookBorrowActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookDetailActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookSearchActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library (图书借阅): reader account, current borrowings, catalogue search, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookBorrowTest {

	/**
	 * Opened fresh in setUp for each test.
	 */
	private BookBorrowActivity library;

	@Before
	public void openFromSchoolMenu() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明");
		library = Backend.fromMenu("图书借阅", BookBorrowActivity.class);
	}

	@Test
	public void showsMyReaderAccount() {
		List<String> texts = Backend.texts(Backend.root(library));
		assertTrue(texts.toString(), texts.contains("李明") && texts.contains("本科生") && texts.contains("2019-09-01"));
	}

	@Test
	public void borrowingsOpenTheBookDetail() {
		assertTrue(Backend.tap(Backend.root(library), "借阅信息"));
		// Borrowings arrive after the tab tap, so the check waits for them.
		assertTrue(Backend.await(() -> Backend.shows(library, "平凡的世界")));
		assertTrue(Backend.shows(library, "出版社：机械工业出版社"));
		// The first borrow request asks for page "1".
		assertEquals("1", Backend.SERVER.received("/csust-libraryapi/queryMyLibraryBorrowInfo").get(0).get("currentPage"));

		assertTrue(Backend.tap(Backend.root(library), "平凡的世界"));
		BookDetailActivity detail = Backend.start(BookDetailActivity.class, Backend.nextStarted());
		assertTrue(Backend.await(() -> Backend.shows(detail, "108.00元")));
		assertTrue(Backend.shows(detail, "图书馆二楼文学库"));
		// The detail is requested by the tstm of the tapped book.
		assertEquals("T0010001", Backend.SERVER.received("/csust-libraryapi/queryBookInfoDetail").get(0).get("tstm"));
	}

	@Test
	public void searchListsRecommendationsPagesOnAndSearchesByTitle() {
		library.findViewById(R.id.iv_add_channel).performClick();
		Intent open = Backend.nextStarted();
		// The search screen is opened with chaxun "0" and first lists two books.
		assertEquals("0", open.getStringExtra("chaxun"));
		BookSearchActivity search = Backend.start(BookSearchActivity.class, open);
		ListView list = search.findViewById(R.id.lv);
		assertEquals(2, list.getAdapter().getCount());

		// a pull-up adds the next page below the first
		search.onFooterRefresh(null);
		Backend.settle();
		assertEquals(4, list.getAdapter().getCount());
		// Index 1 is the second catalogue request, the one made by the footer refresh.
		assertEquals("2", Backend.SERVER.received("/csust-libraryapi/queryBookInfoJSDSList").get(1).get("currentPage"));

		search.findViewById(R.id.search_btn).performClick();
		// The search checks empty text first and the missing category second, and neither check
		// sends a request.
		assertEquals("请输入查询条件", Backend.toast());
		Backend.type(search, R.id.book_search_edit, "三体");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请选择查询类别", Backend.toast());
		assertTrue(Backend.SERVER.received("/csust-libraryapi/queryBookInfoDetailList").isEmpty());

		((Spinner) search.findViewById(R.id.spinner)).setSelection(1);
		Backend.settle();
		search.findViewById(R.id.search_btn).performClick();
		Backend.settle();
		// A title search starts again at page "1" and replaces the list with its two results.
		Map<String, String> sent = Backend.SERVER.received("/csust-libraryapi/queryBookInfoDetailList").get(0);
		assertEquals("三体", sent.get("tm"));
		assertEquals("1", sent.get("currentPage"));
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Backend.tap(Backend.root(search), "《三体》"));
		assertEquals("T0010003", Backend.nextStarted().getStringExtra("tstm"));
		// Tapping the result starts exactly one screen.
		assertNull(Backend.nextStarted());
	}
}
