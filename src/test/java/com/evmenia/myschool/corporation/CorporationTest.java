/*
 * Robolectric tests drive the association screens against the Backend helper's server, signed in
 * as a student: discover, my associations, an association's page, posts and comment threads, new
 * posts, the admin pages and my corner. Each test reaches a screen by tapping views or visible
 * text. It then checks request parameters through Backend.sent or SERVER.received, and checks the
 * texts, toasts and intents that result. tapShown reaches popup menus and dialogs, which live in
 * their own windows. pickFromGallery and direct receiveResult calls deliver the results that the
 * gallery, camera and cropper would return. After each test the static FileProvider root cache is
 * emptied, so one test's storage directory does not leak into the next.
 */
package com.evmenia.myschool.corporation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.fagment.FaXianFragment;
import com.evmenia.myschool.corporation.fagment.MycorporationFragment;
import com.evmenia.myschool.corporation.fagment.RecommendFragment;
import com.evmenia.myschool.corporation.fagment.SheTuanFragment;
import com.evmenia.myschool.corporation.ui.AnassDataActivity;
import com.evmenia.myschool.corporation.ui.ApplyListActivity;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.evmenia.myschool.corporation.ui.BBSMyMessageActivity;
import com.evmenia.myschool.corporation.ui.BBSNewPostActivity;
import com.evmenia.myschool.corporation.ui.BBSPostDetailActivity;
import com.evmenia.myschool.corporation.ui.BBSPostReplyActivity;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.evmenia.myschool.corporation.ui.MyPostMainActivity;
import com.evmenia.myschool.corporation.ui.OrganizationActivity;
import com.evmenia.myschool.corporation.ui.SignUpActivity;
import com.xn.evmenia.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Associations and their forum (com.evmenia.myschool.corporation), opened from the school menu (社团). */
@RunWith(RobolectricTestRunner.class)
public class CorporationTest {

	/**
	 * Absolute path of an image under the working directory, handed back as the gallery pick; the
	 * crop test checks that the crop intent points at this same path.
	 */
	private static final String PHOTO = new File("stubs/backend/data/static/avatar.png").getAbsolutePath();

	private Application app;

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		// Kept for building intents and for shadowing the application's permissions and package
		// manager.
		app = RuntimeEnvironment.getApplication();
		// The arguments alternate key and value; the student card set here is the one the
		// my-corner test expects in its user-info query.
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "phone", "13800138001", "userType", "1");
	}

	/** FileProvider keeps each authority's roots (one test's storage dir) in a static cache that outlives the test. */
	@After
	public void forgetFileProviderRoots() throws Exception {
		// sCache is a private static field, so reflection is needed; clearing it makes
		// FileProvider rebuild its roots from the current test's storage directory.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/** 更多 → 社团 on the school home. */
	private CorporationMain openCorporations() {
		// Waiting until a post title appears ensures the discover lists have loaded before the
		// test taps into them.
		CorporationMain main = Backend.fromMenu("社团", CorporationMain.class);
		assertTrue(Backend.appears(Backend.root(main), "秋日银杏外拍招募"));
		return main;
	}

	/** The association's page, from its cell among the hot associations. */
	private CorporationDetails association(CorporationMain main, String name) {
		assertTrue(Backend.tap(Backend.root(main), name));
		return Backend.next(CorporationDetails.class);
	}

	/** ⋮ on an association's page, then one of its items. */
	private static void adminMenu(CorporationDetails page, String item) {
		// The ⋮ popup opens in a separate window, so its item is found through tapShown rather
		// than the page's own root.
		page.findViewById(R.id.im_caidan).performClick();
		assertTrue(tapShown(item));
	}

	/** Taps text in whatever window shows it, newest first (popup menus, dialogs), once it shows. */
	private static boolean tapShown(String text) {
		// A one-element array lets the lambda hand the found window back out.
		View[] shown = new View[1];
		Backend.await(() -> {
			// Each polling round first lets pending work run for a short while, so a popup that is
			// still opening can appear.
			Backend.later(20);
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			String[] names = windows.getViewRootNames();
			// Newer windows sit later in the root-name list, so the loop runs backwards and stops
			// at the first root holding the text; for example, a dialog over the activity wins.
			for (int i = names.length - 1; i >= 0 && shown[0] == null; i--) {
				View root = windows.getRootView(names[i]);
				if (Backend.withText(root, text) != null) shown[0] = root;
			}
			return shown[0] != null;
		});
		// If no window ever showed the text, nothing is tapped and false is returned; the settle
		// afterwards lets the tap's effects run before the caller asserts.
		boolean tapped = shown[0] != null && Backend.tap(shown[0], text);
		Backend.settle();
		return tapped;
	}

	private static <T extends Fragment> T fragment(CorporationMain main, Class<T> type) {
		// Returns the first fragment of that type; none found, for example because a tab was never
		// opened, fails with the class name.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		throw new AssertionError(type.getName());
	}

	/** Hands a gallery pick to the screen that asked for it. */
	private static void pickFromGallery(Activity screen, String path) {
		Intent pick = Backend.nextStarted();
		// The screen must have just started a pick; the result carries a file Uri for the given
		// path, as a gallery would.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
	}

	// 1 discover

	@Test
	public void discoverShowsHotAssociationsAndPostsAndOpensPicturesAndAssociations() {
		CorporationMain main = openCorporations();
		// The hot-association list is asked for 4 entries and the hot-post list for 100.
		assertEquals("4", Backend.sent("/assnapi/get_hotassn_list").get("NUM_PER_PAGE"));
		assertEquals("100", Backend.sent("/assnapi/get_hotassn_invitation_list").get("numPerPage"));
		for (String text : new String[]{"摄影协会", "吉他社", "新生杯篮球赛报名开始", "张伟", "18"}) {
			assertTrue(text, Backend.shows(main, text));
		}

		// The shown post's picture strip opens the pager with 4 image entries, and the pager
		// builds one bottom marker per image.
		main.findViewById(R.id.s_post_detail_img_layout).performClick();
		Intent pictures = Backend.nextStarted();
		assertEquals(4, pictures.getStringArrayListExtra("imgList").size());
		BBSImagePager pager = Backend.start(BBSImagePager.class, pictures);
		assertEquals(4, ((LinearLayout) pager.findViewById(R.id.bbs_img_bottom_layout)).getChildCount());

		assertEquals("a102", association(main, "篮球社").getIntent().getStringExtra("AssnId"));
	}

	// 2 browse and search

	@Test
	public void myAssociationsFilterByNameAsTypedAndRecommendedShowCounts() {
		CorporationMain main = openCorporations();
		// Switching to the 社团 tab loads its fragment; settle lets that finish before its view is
		// read.
		main.findViewById(R.id.lin_shetuan).performClick();
		Backend.settle();
		View mine = fragment(main, MycorporationFragment.class).getView();
		assertTrue(Backend.appears(mine, "吉他社"));
		// Each row is found as the parent of its name text; the president badge im_shezhang is
		// visible on one association and gone on another.
		View president = (View) Backend.withText(mine, "摄影协会").getParent();
		assertEquals(View.VISIBLE, president.findViewById(R.id.im_shezhang).getVisibility());
		assertEquals(View.GONE, ((View) Backend.withText(mine, "吉他社").getParent()).findViewById(R.id.im_shezhang).getVisibility());
		// Long introductions are cut and end in an ellipsis.
		assertTrue(Backend.shows(main, "简介：用镜头记录校园的四季，每周六外拍活动，欢迎零基础的..."));

		EditText search = (EditText) mine.findViewById(R.id.et_search);
		// Setting the text is enough to send the query, with no button press.
		search.setText("摄影");
		assertEquals("摄影", Backend.sent("/assnapi/queryAssciationList").get("ASSN_NAME"));
		assertTrue(Backend.appears(mine, "摄影协会"));
		assertNull(Backend.withText(mine, "吉他社"));

		// A search without matches shows the empty view; searching again for a match brings the
		// list back.
		search.setText("无此社团");
		Backend.sent("/assnapi/queryAssciationList");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.common_list_empty_view).getVisibility());
		search.setText("摄影");
		Backend.sent("/assnapi/queryAssciationList");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.pullToRefreshView).getVisibility());
		assertTrue(Backend.appears(mine, "摄影协会"));

		main.findViewById(R.id.rel_recommend).performClick();
		Backend.settle();
		View recommended = fragment(main, RecommendFragment.class).getView();
		assertTrue(Backend.appears(recommended, "篮球社"));
		// The recommended tab shows member and activity counts in the same 成员数/活动数 form as the
		// association page.
		assertTrue(Backend.shows(main, "成员数：58"));
		assertTrue(Backend.shows(main, "活动数：9"));
	}

	@Test
	public void turningThePhoneKeepsOneOfEachTabAndTheTabsStillSwitch() {
		// A controller is built by hand so the activity can be recreated as on rotation.
		ActivityController<CorporationMain> screen = Robolectric.buildActivity(CorporationMain.class, Backend.menuEntry("社团")).setup();
		Backend.settle();
		screen.get().findViewById(R.id.lin_shetuan).performClick();
		Backend.settle();
		screen.recreate();
		Backend.settle();
		CorporationMain main = screen.get();
		// After recreation exactly 3 fragments exist, so the restored tab fragments are not added
		// a second time.
		assertEquals(3, main.getSupportFragmentManager().getFragments().size());
		main.findViewById(R.id.lin_faxian).performClick();
		Backend.settle();
		// Switching tabs after recreation still shows the discover fragment and hides the
		// association one.
		assertFalse(fragment(main, FaXianFragment.class).isHidden());
		assertTrue(fragment(main, SheTuanFragment.class).isHidden());
	}

	// 3 association page, join or leave

	@Test
	public void associationPageAsksToJoinForThisAssociation() {
		CorporationDetails page = association(openCorporations(), "篮球社");
		assertEquals("a102", Backend.sent("/assnapi/get_assn_and_invitation_info").get("assnId"));
		for (String text : new String[]{"篮球社", "成员数：58", "活动数：9", "篮球社换届通知", "秋日银杏外拍招募"}) {
			assertTrue(text, Backend.appears(Backend.root(page), text));
		}
		// A non-member's page hides the new-post button.
		assertEquals(View.GONE, page.findViewById(R.id.corp_new_post_btn).getVisibility());

		// For a non-member the join button sends an application at once, with an empty reason.
		page.findViewById(R.id.btn_isjiaru).performClick();
		Map<String, String> join = Backend.sent("/assnapi/do_join_assn_apply");
		assertEquals("a102", join.get("assnId"));
		assertEquals("", join.get("applyJoinReason"));
		assertEquals("申请已提交，请等待审核", Backend.toast());
	}

	@Test
	public void announcementRowOfAnAssociationWithoutAnnouncementsOpensNothing() {
		// Opening a105 directly gives an association with no announcements, so its announcement
		// row must start nothing.
		CorporationDetails page = Backend.start(CorporationDetails.class,
				new Intent(app, CorporationDetails.class).putExtra("AssnId", "a105"));
		assertTrue(Backend.appears(Backend.root(page), "围棋社"));
		page.findViewById(R.id.lin_gonggao).performClick();
		assertNull(Backend.nextStarted());
	}

	@Test
	public void associationWithoutAPictureStillShowsItsNameAndCounts() {
		// a106 has no picture, yet its name and member count must still load.
		CorporationDetails page = Backend.start(CorporationDetails.class,
				new Intent(app, CorporationDetails.class).putExtra("AssnId", "a106"));
		assertTrue(Backend.appears(Backend.root(page), "象棋社"));
		assertTrue(Backend.shows(page, "成员数：12"));
	}

	@Test
	public void joinButtonFollowsMembershipAndOnlyOfficersGetTheAdminMenu() {
		CorporationMain main = openCorporations();
		CorporationDetails member = association(main, "吉他社");
		// For a member the same button leaves the association instead of applying.
		member.findViewById(R.id.btn_isjiaru).performClick();
		assertEquals("a104", Backend.sent("/assnapi/do_leave_assn").get("assnId"));
		assertEquals("已退出社团", Backend.toast());
		// A plain member opening the admin menu gets a permission toast and no screen.
		adminMenu(member, "成员管理");
		assertEquals("只有会长和副会长才有此权限", Backend.toast());
		assertNull(Backend.nextStarted());

		CorporationDetails pending = association(main, "文学社");
		// Clearing after the page has loaded means only requests caused by the click are counted;
		// with an application pending, the button sends nothing.
		Backend.SERVER.clearReceived();
		pending.findViewById(R.id.btn_isjiaru).performClick();
		Backend.settle();
		assertTrue(Backend.SERVER.received().isEmpty());

		CorporationDetails president = association(main, "摄影协会");
		// The president's page hides the join button and shows new-post.
		assertEquals(View.GONE, president.findViewById(R.id.btn_isjiaru).getVisibility());
		assertEquals(View.VISIBLE, president.findViewById(R.id.corp_new_post_btn).getVisibility());
	}

	// 4 read a post and take part

	@Test
	public void postShowsCommentsAndTakesSignUpLikeAndComment() {
		CorporationMain main = openCorporations();
		assertTrue(Backend.tap(Backend.root(main), "秋日银杏外拍招募"));
		BBSPostDetailActivity post = Backend.next(BBSPostDetailActivity.class);
		// The post's detail is asked for by its id, p201, and its header, comment count and
		// numbered comments are checked.
		assertEquals("p201", Backend.sent("/assnapi/get_invitation_details_info").get("assnPostId"));
		for (String text : new String[]{"活动帖", "全部评论(3)", "1楼", "我报名，带三脚架。", "2楼"}) {
			assertTrue(text, Backend.appears(Backend.root(post), text));
		}

		// Signing up for an activity post sends both the post id and its association id.
		post.findViewById(R.id.bbs_post_detail_join).performClick();
		Map<String, String> signUp = Backend.sent("/assnapi/insert_activity_register");
		assertEquals("p201", signUp.get("assnPostId"));
		assertEquals("a101", signUp.get("assnId"));
		assertEquals("报名成功", Backend.toast());

		post.findViewById(R.id.bbs_post_detail_like_layout).performClick();
		// A like names the post as the agreed object, with type 1.
		Map<String, String> like = Backend.sent("/assnapi/insert_invitation_praise");
		assertEquals("p201", like.get("agreedObjectId"));
		assertEquals("1", like.get("agreedObjectType"));

		// A top-level comment goes out with an empty replyId, and the input box is emptied
		// afterwards.
		Backend.type(post, R.id.bbs_post_reply_content, "同去！");
		assertTrue(Backend.tap(Backend.root(post), "发送"));
		Map<String, String> comment = Backend.sent("/assnapi/comment_invitation_info");
		assertEquals("p201", comment.get("assnPostId"));
		assertEquals("同去！", comment.get("replyContent"));
		assertEquals("", comment.get("replyId"));
		assertEquals("评论成功", Backend.toast());
		assertEquals("", ((EditText) post.findViewById(R.id.bbs_post_reply_content)).getText().toString());
	}

	@Test
	public void commentThreadRepliesToTheCommentAndDeletesOnlyTheTappedReply() {
		CorporationMain main = openCorporations();
		assertTrue(Backend.tap(Backend.root(main), "秋日银杏外拍招募"));
		BBSPostDetailActivity post = Backend.next(BBSPostDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(post), "我报名，带三脚架。"));
		// Tapping a comment opens its thread, loaded by that comment's id r301.
		assertTrue(Backend.tap(Backend.root(post), "我报名，带三脚架。"));
		BBSPostReplyActivity thread = Backend.next(BBSPostReplyActivity.class);
		assertEquals("r301", Backend.sent("/assnapi/get_reply_invitation_Info").get("replyId"));
		assertTrue(Backend.appears(Backend.root(thread), "李明回复:好的，到时见！"));

		// Tapping one's own reply asks for confirmation, then deletes only that reply, r311; note
		// the capitalised ReplyId key.
		assertTrue(Backend.tap(Backend.root(thread), "李明回复:好的，到时见！"));
		assertTrue(tapShown("确定"));
		assertEquals("r311", Backend.sent("/assnapi/delete_reply_message").get("ReplyId"));

		// A reply inside the thread sends the thread's comment id as replyId, where a top-level
		// comment sends an empty one.
		Backend.type(thread, R.id.bbs_post_reply_content, "几点集合？");
		assertTrue(Backend.tap(Backend.root(thread), "回复"));
		Map<String, String> reply = Backend.sent("/assnapi/comment_invitation_info");
		assertEquals("r301", reply.get("replyId"));
		assertEquals("p201", reply.get("assnPostId"));
	}

	@Test
	public void emptyCommentIsNotSentAndOnlyPostsTheUserMayDeleteAreDeleted() {
		CorporationMain main = openCorporations();
		assertTrue(Backend.tap(Backend.root(main), "新生杯篮球赛报名开始"));
		BBSPostDetailActivity other = Backend.next(BBSPostDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(other), "公告帖"));
		// On an announcement post the sign-up button is gone.
		assertEquals(View.GONE, other.findViewById(R.id.bbs_post_detail_join).getVisibility());
		// Whitespace-only text is refused before any request is made.
		Backend.type(other, R.id.bbs_post_reply_content, "  ");
		assertTrue(Backend.tap(Backend.root(other), "发送"));
		assertEquals("回复内容不能为空", Backend.toast());
		// Deleting someone else's post is refused by a toast, and no comment request was ever
		// sent.
		other.findViewById(R.id.iv_add_channel).performClick();
		assertTrue(tapShown("删除"));
		assertEquals("您没有删除权限", Backend.toast());
		assertTrue(Backend.SERVER.received("/assnapi/comment_invitation_info").isEmpty());

		assertTrue(Backend.tap(Backend.root(main), "秋日银杏外拍招募"));
		BBSPostDetailActivity mine = Backend.next(BBSPostDetailActivity.class);
		assertTrue(Backend.appears(Backend.root(mine), "活动帖"));
		// Deleting one's own post needs a confirmation; afterwards the screen sets RESULT_OK and
		// finishes.
		mine.findViewById(R.id.iv_add_channel).performClick();
		assertTrue(tapShown("删除"));
		assertTrue(tapShown("确定"));
		assertEquals("p201", Backend.sent("/assnapi/do_delete_post").get("assnPostId"));
		assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
		assertTrue(mine.isFinishing());
	}

	// 5 write a post

	@Test
	public void newPostGoesOutWithItsTypeAndPhoto() {
		CorporationDetails page = association(openCorporations(), "摄影协会");
		page.findViewById(R.id.corp_new_post_btn).performClick();
		BBSNewPostActivity form = Backend.next(BBSNewPostActivity.class);
		// The post-type choices are loaded for the association the form was opened from.
		assertEquals("a101", Backend.sent("/assnapi/get_post_type_list").get("assnId"));
		assertTrue(Backend.shows(form, "主题帖"));

		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.noScrollgridview);
		// A short wait lets the grid lay out its children, so getChildAt(0) returns a cell to
		// click.
		Backend.later(20);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(tapShown("从相册中选择"));
		pickFromGallery(form, PHOTO);
		// After one picked photo the grid holds two cells.
		assertEquals(2, grid.getAdapter().getCount());

		// The type is chosen from a popup; 活动帖 goes out as invitationType 3.
		form.findViewById(R.id.bbs_new_post_type).performClick();
		assertTrue(tapShown("活动帖"));
		Backend.type(form, R.id.bbs_new_post_title, "周末外拍");
		Backend.type(form, R.id.bbs_new_post_content, "周六九点图书馆门口集合");
		assertTrue(Backend.tap(Backend.root(form), "发布"));

		// The upload finishes asynchronously, so the test waits for the request, settles, then
		// reads the first matching record for its params and file parts.
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/assnapi/insert_invitation_info").isEmpty()));
		Backend.settle();
		backend.StandInServer.Received post = Backend.SERVER.received().stream()
				.filter(r -> r.path.equals("/assnapi/insert_invitation_info")).findFirst().get();
		assertEquals("a101", post.params.get("assnId"));
		assertEquals("摄影协会", post.params.get("assnName"));
		assertEquals("周末外拍", post.params.get("invitationTitle"));
		assertEquals("3", post.params.get("invitationType"));
		assertEquals("周六九点图书馆门口集合", post.params.get("invitationBody"));
		// One picked photo gives exactly one uploaded file.
		assertEquals(1, post.files.size());
		assertEquals("发帖成功", Backend.toast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void newPostNeedsTextAndATitleOfAtMostFifteen() {
		CorporationDetails page = association(openCorporations(), "摄影协会");
		page.findViewById(R.id.corp_new_post_btn).performClick();
		BBSNewPostActivity form = Backend.next(BBSNewPostActivity.class);
		Backend.type(form, R.id.bbs_new_post_title, "周末外拍");
		assertTrue(Backend.tap(Backend.root(form), "发布"));
		// The checks run in order: empty content first, then a title over 15 characters (this one
		// has 16), then a blank title; a single space counts as blank.
		assertEquals("发帖内容不能为空！", Backend.toast());
		Backend.type(form, R.id.bbs_new_post_content, "周六九点");
		Backend.type(form, R.id.bbs_new_post_title, "一二三四五六七八九十一二三四五六");
		assertTrue(Backend.tap(Backend.root(form), "发布"));
		assertEquals("发帖标题超过长度限制！", Backend.toast());
		Backend.type(form, R.id.bbs_new_post_title, " ");
		assertTrue(Backend.tap(Backend.root(form), "发布"));
		assertEquals("发帖标题不能为空！", Backend.toast());
		Backend.settle();
		// None of the rejected attempts reached the server.
		assertTrue(Backend.SERVER.received("/assnapi/insert_invitation_info").isEmpty());
	}

	// 6 admin: members, join requests, sign-ups

	@Test
	public void presidentListsEveryMemberAndPromotesOne() {
		CorporationDetails page = association(openCorporations(), "摄影协会");
		adminMenu(page, "成员管理");
		OrganizationActivity members = Backend.next(OrganizationActivity.class);
		// Members are asked for 100 per page, and all 7 show in one list.
		assertEquals("100", Backend.sent("/assnapi/queryPeopleList").get("NUM_PER_PAGE"));
		View root = Backend.root(members);
		assertTrue(Backend.appears(root, "孙悦"));
		assertEquals(7, ((ListView) members.findViewById(R.id.lv_recommend_chengyuan)).getAdapter().getCount());

		// Tapping a member reveals the promote action, which sends the association id and that
		// member's card.
		assertTrue(Backend.tap(root, "王芳"));
		assertTrue(Backend.appears(root, "提升副会长"));
		assertTrue(Backend.tap(root, "提升副会长"));
		Map<String, String> promote = Backend.sent("/assnapi/promoteManager");
		assertEquals("a101", promote.get("ASSN_ID"));
		assertEquals("20200517", promote.get("USER_CARD"));
		assertEquals("已设为副会长", Backend.toast());
	}

	@Test
	public void officerHandlesJoinRequestsAndSeesWhoSignedUp() {
		CorporationMain main = openCorporations();
		CorporationDetails page = association(main, "摄影协会");
		adminMenu(page, "申请管理");
		ApplyListActivity requests = Backend.next(ApplyListActivity.class);
		assertTrue(Backend.appears(Backend.root(requests), "周杰"));
		// Accepting a join request sends status 2 with the applicant's card and the association
		// id.
		assertTrue(Backend.tap(Backend.root(requests), "同意"));
		Map<String, String> accept = Backend.sent("/assnapi/do_handle_assn_apply_info");
		assertEquals("20230101", accept.get("userCard"));
		assertEquals("a101", accept.get("assnId"));
		assertEquals("2", accept.get("status"));

		adminMenu(page, "报名管理");
		SignUpActivity signUps = Backend.next(SignUpActivity.class);
		View root = Backend.root(signUps);
		assertTrue(Backend.appears(root, "秋日银杏外拍招募"));
		// Registrants' details appear only after their activity row is tapped; an activity with no
		// sign-ups only raises a toast.
		assertNull(Backend.withText(root, "13800000011"));
		assertTrue(Backend.tap(root, "秋日银杏外拍招募"));
		assertTrue(Backend.appears(root, "13800000011"));
		assertTrue(Backend.tap(root, "冬日夜景拍摄"));
		assertEquals("此活动还没有人报名", Backend.toast());
	}

	// 7 admin: the association's profile

	@Test
	public void profileSavesNameAndKeepsTheCover() {
		CorporationDetails page = association(openCorporations(), "摄影协会");
		adminMenu(page, "社团资料");
		AnassDataActivity profile = Backend.next(AnassDataActivity.class);
		assertEquals("a101", Backend.sent("/assnapi/associationDesc").get("ASSN_ID"));
		// The profile form is filled from the association's description.
		assertEquals("摄影协会", ((EditText) profile.findViewById(R.id.ed_shetianName)).getText().toString());

		Backend.type(profile, R.id.ed_shetianName, "摄影与影像协会");
		assertTrue(Backend.tap(Backend.root(profile), "保存"));
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/assnapi/updateAssociationDesc").isEmpty()));
		Backend.settle();
		backend.StandInServer.Received saved = Backend.SERVER.received().stream()
				.filter(r -> r.path.equals("/assnapi/updateAssociationDesc")).findFirst().get();
		assertEquals("摄影与影像协会", saved.params.get("ASSN_NAME"));
		// With no new cover, the existing image id is sent back inside a JSON array and no file is
		// uploaded.
		assertEquals("[\"img31\"]", saved.params.get("IMGLIST"));
		assertTrue(saved.files.isEmpty());
		assertEquals("保存成功", Backend.toast());
		assertTrue(profile.isFinishing());
	}

	@Test
	public void newCoverIsCroppedAndUploadedInsteadOfTheOldOne() {
		CorporationDetails page = association(openCorporations(), "摄影协会");
		adminMenu(page, "社团资料");
		AnassDataActivity profile = Backend.next(AnassDataActivity.class);
		profile.findViewById(R.id.im_shetuanim).performClick();
		assertTrue(tapShown("从相册中选择"));
		pickFromGallery(profile, PHOTO);
		// The gallery pick leads straight to a crop intent on the picked file; the cropper's
		// answer is a 300×300 bitmap in the data extra.
		Intent crop = Backend.nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(PHOTO, crop.getData().getPath());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropped);

		assertTrue(Backend.tap(Backend.root(profile), "保存"));
		assertTrue(Backend.await(() -> !Backend.SERVER.received("/assnapi/updateAssociationDesc").isEmpty()));
		Backend.settle();
		backend.StandInServer.Received saved = Backend.SERVER.received().stream()
				.filter(r -> r.path.equals("/assnapi/updateAssociationDesc")).findFirst().get();
		// A new cover replaces the old one: IMGLIST is an empty array and the cropped image goes
		// up as the single file.
		assertEquals("[]", saved.params.get("IMGLIST"));
		assertEquals(1, saved.files.size());
	}

	@Test
	public void cameraPhotoIsCroppedFromTheFileTheCameraWrote() throws Exception {
		// The test first empties the FileProvider cache, mounts external storage and grants camera
		// and storage permissions. It then registers a cropper, so the crop intent resolves to a
		// component whose class name can be checked.
		forgetFileProviderRoots();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ResolveInfo cropper = new ResolveInfo();
		cropper.activityInfo = new ActivityInfo();
		cropper.activityInfo.packageName = "com.android.gallery";
		cropper.activityInfo.name = "com.android.gallery.CropImage";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropper);

		CorporationDetails page = association(openCorporations(), "摄影协会");
		adminMenu(page, "社团资料");
		AnassDataActivity profile = Backend.next(AnassDataActivity.class);
		profile.findViewById(R.id.im_shetuanim).performClick();
		assertTrue(tapShown("拍照"));
		Intent camera = Backend.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file name comes from the camera intent's EXTRA_OUTPUT; the camera returns null data,
		// so the crop must read that file from temp/ under external storage.
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = Backend.nextStarted();
		assertEquals("com.android.gallery.CropImage", crop.getComponent().getClassName());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "temp/" + photo).getAbsolutePath(), crop.getData().getPath());
	}

	// 8 my corner

	@Test
	public void myCornerShowsMeMyPostsMyRepliesAndRepliesToMe() {
		CorporationMain main = openCorporations();
		// The 我的 tab queries the user's info by the signed-in student's card.
		main.findViewById(R.id.lin_my).performClick();
		assertEquals("20190101", Backend.sent("/aboutUserCherk/aboutUserInfoQuery").get("CARD"));
		View root = Backend.root(main);
		assertTrue(Backend.appears(root, "李明"));

		assertTrue(Backend.tap(root, "我的帖子"));
		MyPostMainActivity posts = Backend.next(MyPostMainActivity.class);
		assertTrue(Backend.appears(Backend.root(posts), "摄影协会换届通知"));
		((TabLayout) posts.findViewById(R.id.bbs_my_post_tab)).getTabAt(1).select();
		assertTrue(Backend.appears(Backend.root(posts), "计算机学院报名！"));
		assertTrue(Backend.shows(posts, "回帖"));

		assertTrue(Backend.tap(root, "我的消息"));
		BBSMyMessageActivity messages = Backend.next(BBSMyMessageActivity.class);
		assertTrue(Backend.appears(Backend.root(messages), "我也想去"));
		assertTrue(Backend.shows(messages, "好的，到时见！"));
		// Messages addressed to the user are listed, so the empty-data placeholder must not show.
		assertFalse(Backend.shows(messages, "暂无数据"));
	}
}
