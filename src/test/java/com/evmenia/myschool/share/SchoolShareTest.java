/*
 * Opens the share screen from the school menu as a signed-in student and checks that it shows its
 * title. It then checks that tapping the share button ends in the failure toast instead of a share
 * target.
 */
package com.evmenia.myschool.share;

import com.evmenia.myschool.R;
import com.evmenia.myschool.share.ui.activity.SchoolshareActivity;
import com.xn.evmenia.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing the app (com.evmenia.myschool.share), opened from the school menu (分享). */
@RunWith(RobolectricTestRunner.class)
public class SchoolShareTest {

	@Test
	public void theShareBoardOpensAndReportsTheShareServiceMissing() {
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "userType", "1");
		SchoolshareActivity share = Backend.fromMenu("分享", SchoolshareActivity.class);
		assertTrue(Backend.shows(share, "分享"));

		share.findViewById(R.id.share).performClick();
		// The whole toast text is compared, so any change to its wording fails this test.
		assertEquals("失败分享服务不可用", Backend.toast());
	}
}
