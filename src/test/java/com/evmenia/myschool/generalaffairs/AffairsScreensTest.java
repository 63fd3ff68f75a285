/*
 * Walks the general affairs screens for dormitory, activities, work log, scholarship, notices and
 * contacts. It asserts the rows each screen shows and what it hands on. setUp signs in as a
 * student (userType "1"), and teacher tests sign in again as "2" before opening anything. Screens
 * are reached through open, which resolves a menu entry to an intent, checks the target class and
 * starts it; screens started by a tap are taken with Backend.next. Pickers started for a result
 * are run on their own: result reads what they finished with, and receiveResult feeds it back to
 * the caller.
 */
package com.evmenia.myschool.generalaffairs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;
import com.evmenia.myschool.generalaffairs.ui.activity.contactlist.ContactListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.HostelManagerActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.student.StudentNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher.TeacherNightSignDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.student.HuodongStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.student.HuodongStudentDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher.AddHuodongActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher.HuodongDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher.HuodongListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.AddMeetingActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.LogDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.LogListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.log.teacher.MeetingDetailActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.message.GeneralaffairsMessageActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.notice.student.NoticeStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.FeedbackStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.ManagementStudentActvity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.PublicityDetailsStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student.VotingListStudentActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.AddSelectActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.AuditListActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.ClasssActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.EventDetailsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.LaunchVoteActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.ManagementActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.PublicityActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.PublicityDetailsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.ReleasePublicActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.StudentListActivity;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.evmenia.myschool.generalaffairs.LeaveTest.appears;
import static com.evmenia.myschool.generalaffairs.LeaveTest.choose;
import static com.evmenia.myschool.generalaffairs.LeaveTest.menu;
import static com.evmenia.myschool.generalaffairs.LeaveTest.pickTime;
import static com.evmenia.myschool.generalaffairs.LeaveTest.tap;
import static com.evmenia.myschool.generalaffairs.LeaveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dormitory, activities, work log, scholarship, notices and contacts (jobs 7 to 12 of
 * com.evmenia.myschool.generalaffairs): screens with the sample rows their code fills in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AffairsScreensTest {

	/**
	 * Used to resolve menu intents, grant permissions and reach the location service.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Every test starts signed in as a student, and teacher tests sign in again first.
		signIn("1");
	}

	private static void signIn(String userType) {
		// userType "1" picks the student token from LeaveTest and any other value picks the
		// teacher token. The type itself is passed on as given.
		Backend.signIn("token", "1".equals(userType) ? LeaveTest.STUDENT : "tk-T2008015-teacher", "userType", userType);
	}

	private <T extends Activity> T open(String name, Class<T> type) {
		// Resolves the menu entry to its intent and checks the target class before starting it, so
		// a wrong route fails on the class name rather than on a cast.
		Intent intent = menu(app, name);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Backend.start(type, intent);
	}

	/** Returns what the screen handed back to the one that started it. */
	private static Intent result(Activity screen) {
		// Fails unless the screen is finishing with RESULT_OK, then returns the intent it set as
		// its result.
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent();
	}

	// job 7: dormitory

	@Test
	public void studentSeesInspectionsAndLocatesANightSignIn() throws Exception {
		HostelManagerActivity hostel = open("宿舍管理", HostelManagerActivity.class);
		// Students see rooms with their grades, but not the building filter that teachers get.
		assertTrue(appears(hostel, "8栋103") && Backend.shows(hostel, "优秀") && Backend.shows(hostel, "良好"));
		assertFalse(Backend.shows(hostel, "男生宿舍"));
		tap(hostel, "夜归签到");
		// The night sign-in tab shows a submitted count of 4/10, and tapping an ongoing sign-in
		// opens its detail.
		assertTrue(appears(hostel, "已提交人数4/10"));
		tap(hostel, "进行中");
		StudentNightSignDetailActivity sign = Backend.next(StudentNightSignDetailActivity.class);

		// Location permissions and an enabled GPS provider must be in place before locating is
		// tapped.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		tap(sign, "定位我的位置");
		// Tapping locate shows the map.
		assertEquals(View.VISIBLE, sign.findViewById(R.id.mapView).getVisibility());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(28.2282);
		here.setLongitude(112.9388);
		// The simulated fix carries the current time.
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
		// Gives the location update 100 ms to reach the map.
		Backend.later(100);
		BaiduMap map = ((MapView) sign.findViewById(R.id.mapView)).getMap();
		// Reads the map's private markers field by reflection; one fix must leave exactly one
		// marker.
		Field markers = BaiduMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		assertEquals(1, ((List<?>) markers.get(map)).size());
	}

	@Test
	public void teacherFiltersBuildingsAndSeesWhoSignedIn() {
		signIn("2");
		HostelManagerActivity hostel = open("宿舍管理", HostelManagerActivity.class);
		// Teachers do get the building filter.
		assertTrue(appears(hostel, "男生宿舍"));
		tap(hostel, "夜归签到");
		// An ended sign-in opens the message screen.
		tap(hostel, "已结束");
		Backend.next(GeneralaffairsMessageActivity.class);

		// The night sign-in menu entry lists both signed and unsigned students.
		TeacherNightSignDetailActivity night = open("晚归签到", TeacherNightSignDetailActivity.class);
		assertTrue(appears(night, "张三三") && Backend.shows(night, "已签到") && Backend.shows(night, "未签到"));
	}

	// job 8: campus activities

	@Test
	public void teacherPublishesAndStudentSignsUpForActivities() {
		signIn("2");
		HuodongListActivity list = open("活动管理", HuodongListActivity.class);
		// Activities show their sign-up counts.
		assertTrue(appears(list, "校园选美大赛") && Backend.shows(list, "80人报名"));
		tap(list, "销售渠道分享会");
		HuodongDetailActivity detail = Backend.next(HuodongDetailActivity.class);
		// The layout_baoming bar is hidden for teachers.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_baoming).getVisibility());
		list.findViewById(R.id.iv_add_channel).performClick();
		AddHuodongActivity add = Backend.next(AddHuodongActivity.class);
		// the first tap on a date opens the picker
		add.findViewById(R.id.add_start_data).performClick();
		// pickTime sets 2030, 6, 1, 8:00 on the open picker, and the field must then start with
		// the year.
		pickTime(2030, 6, 1, 8, 0);
		assertTrue(text(add, R.id.add_start_data).startsWith("2030"));

		// The same test continues as a student.
		signIn("1");
		HuodongStudentActivity mine = open("活动报名", HuodongStudentActivity.class);
		tap(mine, "如何成为百万富翁");
		HuodongStudentDetailActivity open = Backend.next(HuodongStudentDetailActivity.class);
		tap(open, "报名");
		// Signing up to an open activity answers with a toast.
		assertEquals("点击报名了", Backend.toast());
		tap(mine, "XXXXX分享大会");
		HuodongStudentDetailActivity done = Backend.next(HuodongStudentDetailActivity.class);
		// An activity already joined shows 已报名.
		assertTrue(Backend.shows(done, "已报名"));
	}

	// job 9: work log and meeting minutes

	@Test
	public void teacherBrowsesMeetingsAndLogsAndAddsParticipants() {
		signIn("2");
		LogListActivity log = open("工作日志", LogListActivity.class);
		assertTrue(appears(log, "期中考试动员"));
		tap(log, "期中考试动员");
		MeetingDetailActivity meeting = Backend.next(MeetingDetailActivity.class);
		// Meeting details show the add button.
		assertEquals(View.VISIBLE, meeting.findViewById(R.id.iv_add_channel).getVisibility());
		// Switches to the work log tab before opening a log entry.
		tap(log, "工作日志");
		tap(log, "与新生谈心");
		Backend.next(LogDetailActivity.class);

		// 新增 offers a choice, and 新增会议 opens the meeting form.
		tap(log, "新增");
		choose("新增会议");
		AddMeetingActivity add = Backend.next(AddMeetingActivity.class);
		add.findViewById(R.id.add_num).performClick();
		// Tapping the participant count starts the student list for a result. Its intent is taken
		// from the shadow and the list is started on its own.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		StudentListActivity students = Backend.start(StudentListActivity.class, pick);
		tap(students, "李四");
		tap(students, "赵六");
		tap(students, "确定");
		Intent picked = result(students);
		// The picked names come back joined by a space in tap order, and the names extra holds the
		// same students, with 赵六 second.
		assertEquals("李四 赵六", picked.getStringExtra("type"));
		@SuppressWarnings("unchecked")
		ArrayList<StudentBean> names = (ArrayList<StudentBean>) picked.getSerializableExtra("names");
		assertEquals(2, names.size());
		assertEquals("赵六", names.get(1).zhName);
		// Feeding the result back to the form fills its participant field.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
		assertTrue(Backend.shows(add, "李四 赵六"));
	}

	// job 10: scholarship selection

	@Test
	public void teacherLaunchesAVoteWithStudentsPickedByClass() {
		signIn("2");
		ManagementActivity selections = open("奖学金管理", ManagementActivity.class);
		tap(selections, "WWWWW测试标题");
		EventDetailsActivity event = Backend.next(EventDetailsActivity.class);
		// The event shows its read count.
		assertTrue(Backend.shows(event, "已读(9)"));
		event.findViewById(R.id.img).performClick();
		LaunchVoteActivity vote = Backend.next(LaunchVoteActivity.class);
		vote.findViewById(R.id.img).performClick();
		// The class picker is started for a result from the vote screen and is run here with that
		// intent.
		ShadowActivity.IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
		ClasssActivity classes = Backend.start(ClasssActivity.class, pick.intent);
		ExpandableListView groups = classes.findViewById(R.id.expandable_list);
		// Group 1 holds 唐2, and it must be expanded before its child can be tapped.
		groups.expandGroup(1);
		assertTrue(appears(classes, "唐2"));
		// the list reports a child tap as not consumed; the pick is made all the same
		Backend.tap(Backend.root(classes), "唐2");
		// the first class's box picks the whole class
		classes.findViewById(R.id.id_group_checkbox).performClick();
		tap(classes, "确定");
		Intent picked = result(classes);
		@SuppressWarnings("unchecked")
		ArrayList<StudentBean> temp = (ArrayList<StudentBean>) picked.getSerializableExtra("temp");
		// Picks keep their order: 唐2 first, then the whole first class 王班, that is 王1 and 王2. That
		// gives 3 entries, each tagged with its class name.
		assertEquals(3, temp.size());
		assertEquals("唐班", temp.get(0).CzhName);
		assertEquals("唐2", temp.get(0).zhName);
		assertEquals("王班", temp.get(2).CzhName);
		assertEquals("王2", temp.get(2).zhName);
		// Returning the picks to the vote screen lists them there.
		shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertTrue(appears(vote, "唐2") && Backend.shows(vote, "王1"));
	}

	@Test
	public void uncheckingAStudentKeepsTheOthersInTheirClasses() {
		signIn("2");
		// Started directly, without a menu entry.
		ClasssActivity classes = Backend.start(ClasssActivity.class, new Intent(app, ClasssActivity.class));
		ExpandableListView groups = classes.findViewById(R.id.expandable_list);
		groups.expandGroup(0);
		groups.expandGroup(1);
		// 王2 is tapped twice, so the second tap unchecks it.
		for (String name : new String[] { "王1", "唐2", "王2", "王2" }) {
			assertTrue(appears(classes, name));
			Backend.tap(Backend.root(classes), name);
		}
		tap(classes, "确定");
		@SuppressWarnings("unchecked")
		ArrayList<StudentBean> temp = (ArrayList<StudentBean>) result(classes).getSerializableExtra("temp");
		// Only 王1 and 唐2 remain, in tap order, each still with its own class.
		assertEquals(2, temp.size());
		assertEquals("王班", temp.get(0).CzhName);
		assertEquals("王1", temp.get(0).zhName);
		assertEquals("唐班", temp.get(1).CzhName);
		assertEquals("唐2", temp.get(1).zhName);
	}

	@Test
	public void aPublicityOpensWithItsOwnTitle() {
		signIn("2");
		ManagementActivity selections = open("奖学金管理", ManagementActivity.class);
		// The add button offers a choice, and 公示 opens the publicity list.
		selections.findViewById(R.id.iv_add_channel).performClick();
		choose("公示");
		PublicityActivity publicity = Backend.next(PublicityActivity.class);
		tap(publicity, "QQQQ测试标题QQQQ测试标题");
		PublicityDetailsActivity details = Backend.next(PublicityDetailsActivity.class);
		// The detail shows the title of the row that was tapped.
		assertEquals("QQQQ测试标题QQQQ测试标题", text(details, R.id.title));
	}

	@Test
	public void teacherAddsCandidatesAndPublishesAVoteResult() {
		signIn("2");
		ManagementActivity selections = open("奖学金管理", ManagementActivity.class);
		tap(selections, "新增评选活动");
		AddSelectActivity add = Backend.next(AddSelectActivity.class);
		// The add-person icon starts the student list for a result.
		add.findViewById(R.id.addPersonIv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		StudentListActivity students = Backend.start(StudentListActivity.class, pick.intent);
		tap(students, "张三");
		tap(students, "王五");
		tap(students, "确定");
		// The picks 张三 and 王五 return to the form and are shown joined by a space.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, result(students));
		assertEquals("张三 王五", text(add, R.id.personsTv));

		// Goes back to the management list to open a vote's audit.
		tap(selections, "QQQQ测试标题");
		AuditListActivity audit = Backend.next(AuditListActivity.class);
		// The audit shows vote counts, and ending the vote then offers to publish.
		assertTrue(appears(audit, "70票"));
		tap(audit, "结束投票");
		tap(audit, "发布公示");
		ReleasePublicActivity release = Backend.next(ReleasePublicActivity.class);
		// The release form takes the vote's title.
		assertEquals("QQQQ测试标题", text(release, R.id.title));
		tap(release, "发布");
		// Publishing with empty content is refused with a toast.
		assertEquals("请填写公示内容", Backend.toast());
		Backend.type(release, R.id.content, "张三获得助学金");
		tap(release, "发布");
		// With content filled in, it publishes, shows a toast and closes.
		assertEquals("公示已发布", Backend.toast());
		assertTrue(release.isFinishing());
	}

	@Test
	public void studentVotesAndGivesFeedbackOnAPublicity() {
		ManagementStudentActvity scholarship = open("奖学金评选", ManagementStudentActvity.class);
		tap(scholarship, "优秀学生干部投票");
		VotingListStudentActivity vote = Backend.next(VotingListStudentActivity.class);
		// The vote is single choice.
		assertTrue(Backend.shows(vote, "此投票为单选"));
		tap(vote, "投票");
		// Voting with no pick is refused.
		assertEquals("请先进行投票", Backend.toast());
		// Labels join name and count with a full-width space, so the tap text must match it
		// exactly. Picking 王五 after 李四 leaves only 王五, as the toast shows.
		tap(vote, "李四　10票");
		tap(vote, "王五　20票");
		tap(vote, "投票");
		assertEquals("您的投票是[王五]", Backend.toast());
		// After voting, the screen shows that the user has voted.
		assertTrue(Backend.shows(vote, "已经投票"));

		// On the publicity tab, a result opens its detail with vote counts and a feedback button.
		tap(scholarship, "公示");
		tap(scholarship, "2016年贫困生评选结果公示");
		PublicityDetailsStudentActivity publicity = Backend.next(PublicityDetailsStudentActivity.class);
		assertTrue(appears(publicity, "50票"));
		tap(publicity, "我要反馈");
		Backend.next(FeedbackStudentActivity.class);
	}

	// jobs 11 and 12: notices and contacts

	@Test
	public void noticesShowReadCountsAndContactsTheirGroups() {
		NoticeStudentActivity notices = open("事务通知", NoticeStudentActivity.class);
		// Notices show their read count.
		assertTrue(appears(notices, "关于选美大赛的比拼") && Backend.shows(notices, "已读(9)"));

		ContactListActivity contacts = open("事务通讯录", ContactListActivity.class);
		assertTrue(appears(contacts, "分组二"));
		// Contact members stay hidden until their group is expanded; 李四 is in group 1.
		assertFalse(Backend.shows(contacts, "李四"));
		((ExpandableListView) contacts.findViewById(R.id.expandable_list)).expandGroup(1);
		assertTrue(appears(contacts, "李四"));
	}
}
