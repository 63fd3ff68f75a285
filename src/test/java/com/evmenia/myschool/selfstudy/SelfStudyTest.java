/*
 * Drives the self-study screen under Robolectric: it signs in a student, goes from the home screen
 * through the 更多 menu to 自主学习, then checks the subject row shown and the parameters of each
 * querySubject request. The first request is read before any user choice. The second is read after
 * a term is picked and 查询 is tapped, so the requests must be taken in the order they were
 * recorded.
 */
package com.evmenia.myschool.selfstudy;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.evmenia.myschool.R;
import com.evmenia.myschool.selfstudy.ui.activity.SelfStudyActivity;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.MenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Self-study subjects (自主学习), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SelfStudyTest {

	@Test
	public void listsMySubjectsOfTheChosenYearAndTerm() {
		// Clearing the log first makes index 0 of querySubject below the screen's own first load,
		// not a request left over from another test.
		Backend.SERVER.clearReceived();
		Application app = RuntimeEnvironment.getApplication();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明");
		MainActivity main = Backend.start(MainActivity.class, new Intent(app, MainActivity.class));
		// The home entries appear asynchronously, so the test waits for 更多 before tapping it.
		Backend.await(() -> Backend.shows(main, "更多"));
		Backend.tap(Backend.root(main), "更多");
		MenuListActivity menu = Backend.start(MenuListActivity.class, Backend.nextStarted());
		assertTrue(Backend.tap(Backend.root(menu), "自主学习"));
		SelfStudyActivity study = Backend.start(SelfStudyActivity.class, Backend.nextStarted());

		List<String> texts = Backend.texts(Backend.root(study));
		assertTrue(texts.toString(), texts.contains("英语听说自主训练") && texts.contains("ZZ1001") && texts.contains("12"));
		Map<String, String> sent = Backend.SERVER.received("/appapi/querySubject").get(0);
		// The default range is one year wide: endTime must be startTime plus one, for example 2023
		// and 2024.
		assertEquals(Integer.parseInt(sent.get("startTime")) + 1, Integer.parseInt(sent.get("endTime")));
		// No term is chosen on the first load, so term goes out as an empty string.
		assertEquals("", sent.get("term"));

		((Spinner) study.findViewById(R.id.sp_sub_term)).setSelection(2);
		assertTrue(Backend.tap(Backend.root(study), "查询"));
		Backend.settle();
		// Index 1 is the request sent by the 查询 tap, and spinner position 2 is sent as term "2".
		assertEquals("2", Backend.SERVER.received("/appapi/querySubject").get(1).get("term"));
		assertTrue(Backend.shows(study, "创新创业基础"));
	}
}
