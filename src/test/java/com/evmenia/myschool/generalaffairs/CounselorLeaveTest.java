/*
 * Robolectric tests of the counselor's side of leave: linking classes, approving leave, extension
 * and return requests in a batch or one at a time, seeing who is on leave, and browsing class and
 * student history. setUp clears the requests Backend.SERVER has recorded and signs in a teacher,
 * so every recorded request belongs to the running test. The assertions read the parameters the
 * app sent to each /fdyrefapi or /leaveapi path and the toasts it showed. openApprovals is the
 * shared entry point: it goes through the 请销假 hub to LeaveActivity and waits for a pending row
 * before handing the screen over.
 */
package com.evmenia.myschool.generalaffairs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.AddClassActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.StudentGeneralAffairsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.TeacherGeneralAffairsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ApprovalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ClassHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ContinueLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.InstructionsActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.LeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.RecordActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.StudentHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.StudentRetrieveActivity;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.BackLogFragment;
import com.xn.evmenia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.evmenia.myschool.generalaffairs.LeaveTest.appears;
import static com.evmenia.myschool.generalaffairs.LeaveTest.choose;
import static com.evmenia.myschool.generalaffairs.LeaveTest.menu;
import static com.evmenia.myschool.generalaffairs.LeaveTest.tap;
import static com.evmenia.myschool.generalaffairs.LeaveTest.tapInDialog;
import static com.evmenia.myschool.generalaffairs.LeaveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The counselor's side of leave (jobs 1, 4, 5 and 6 of com.evmenia.myschool.generalaffairs). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CounselorLeaveTest {

	/**
	 * Used both to sign in and to check the token field of the requests the app sends.
	 */
	private static final String TEACHER = "tk-T2008015-teacher";

	private Application app;

	@Before
	public void setUp() {
		// Clearing first means every request checked below was made by this test.
		Backend.SERVER.clearReceived();
		app = RuntimeEnvironment.getApplication();
		// Signs in with the teacher token, a display name and user type "2", the type
		// AffairsScreensTest pairs with this token.
		Backend.signIn("token", TEACHER, "zhName", "王建国", "userType", "2");
	}

	/** 请销假 → 审批: the counselor's classes are linked, so the approvals open. */
	private LeaveActivity openApprovals() {
		// The hub is started from the intent the 请销假 menu entry produces.
		StudentGeneralAffairsActivity hub = Backend.start(StudentGeneralAffairsActivity.class, menu(app, "请销假"));
		// permission "3": approval only
		assertFalse(Backend.shows(hub, "请销假"));
		tap(hub, "审批");
		// Tapping 审批 must send the linked-class query with the counselor's token before
		// LeaveActivity opens.
		assertEquals(TEACHER, Backend.sent("/fdyrefapi/queryClassRefByFdyCard").get("token"));
		LeaveActivity leave = Backend.next(LeaveActivity.class);
		assertTrue(appears(leave, "张伟"));
		return leave;
	}

	// job 1: linked classes

	@Test
	public void counselorLinksAClassPickedDownToItsCodesAndUnlinksOne() {
		Intent intent = menu(app, "班级管理");
		AddClassActivity classes = Backend.start(AddClassActivity.class, intent);
		assertTrue(appears(classes, "计算机学院软件2019级1班"));
		View add = classes.findViewById(R.id.add_class);
		add.performClick();
		// Adding before any choice is refused with 请选择学院; after a college is picked, the next
		// refusal asks for the grade.
		assertEquals("请选择学院", Backend.toast());

		classes.findViewById(R.id.collegeTv).performClick();
		choose("计算机学院");
		// Choosing a college sends its code, 001, to load the majors.
		assertEquals("001", Backend.sent("/fdyrefapi/loadMajorList").get("unitBh"));
		add.performClick();
		assertEquals("请选择年级", Backend.toast());
		classes.findViewById(R.id.gradeTv).performClick();
		choose("2020级");
		classes.findViewById(R.id.majorTv).performClick();
		choose("软件工程");
		// The grade-list request carries both the chosen major code and the year picked before it,
		// so the year is chosen before the major here.
		Map<String, String> grades = Backend.sent("/fdyrefapi/loadGradeList");
		assertEquals("00102", grades.get("majorBh"));
		assertEquals("2020", grades.get("rxnf"));
		classes.findViewById(R.id.classTv).performClick();
		choose("计科2020级2班");
		add.performClick();
		// The link request carries every code chosen above: unit, major, year and the class code.
		Map<String, String> link = Backend.sent("/fdyrefapi/addFdyClassRef");
		assertEquals(TEACHER, link.get("token"));
		assertEquals("001", link.get("unitBh"));
		assertEquals("00102", link.get("majorBh"));
		assertEquals("2020", link.get("rxnf"));
		assertEquals("00101_2020_02", link.get("gradeBh"));
		assertEquals("添加班级成功", Backend.toast());

		tap(classes, "删除");
		// The log is cleared between the delete tap and the confirmation, so the later check for a
		// linked-class query only sees a request made after deleting.
		Backend.SERVER.clearReceived();
		tapInDialog("确定");
		assertEquals("F01", Backend.sent("/fdyrefapi/delFdyClassRef").get("fdyrefId"));
		assertEquals("删除班级成功", Backend.toast());
		// the list is asked again
		assertFalse(Backend.SERVER.received("/fdyrefapi/queryClassRefByFdyCard").isEmpty());
	}

	@Test
	public void approvalWithoutLinkedClassesLeadsToClassManagement() {
		// a counselor with no class linked yet (the stand-in links none to this user)
		Backend.signIn("token", "tk-20220815-student", "userType", "2");
		// This user goes through the other hub; with no class linked, 审批 queries the classes and
		// then shows a dialog whose 确定 leads to AddClassActivity.
		TeacherGeneralAffairsActivity hub = Backend.start(TeacherGeneralAffairsActivity.class, menu(app, "请假审批"));
		tap(hub, "审批");
		// The class query is required to have been sent before the dialog is tapped; its
		// parameters are not checked.
		Backend.sent("/fdyrefapi/queryClassRefByFdyCard");
		tapInDialog("确定");
		Backend.next(AddClassActivity.class);
	}

	// job 4: approve leave, extension and return requests

	@Test
	public void counselorApprovesLeaveInABatchWithAnOpinion() {
		LeaveActivity leave = openApprovals();
		// The tab labels carry their counts: two leave requests and two return requests.
		assertTrue(Backend.shows(leave, "批假(2)") && Backend.shows(leave, "销假(2)"));
		tap(leave, "批量审核");
		// Batch review with nothing selected is refused by a toast before any dialog appears.
		assertEquals("请至少选择一个进行批量审核", Backend.toast());

		// The loop climbs from the name's text view to the ListView row, so the checkbox clicked
		// is the one in 张伟's row and not in another row.
		View row = Backend.withText(Backend.root(leave), "张伟");
		while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
		((CheckBox) row.findViewById(R.id.checkbox)).performClick();
		// The log is cleared here so the refresh check below only counts queries caused by this
		// approval.
		Backend.SERVER.clearReceived();
		tap(leave, "批量审核");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.approval_edit)).setText("材料齐全，同意");
		tapInDialog("同意");
		// The single checked row, L101, is sent with isAgree "1" and the opinion typed into the
		// dialog.
		Map<String, String> approve = Backend.sent("/leaveapi/approveApplyLeaveList");
		assertEquals("L101", approve.get("applyIds"));
		assertEquals("1", approve.get("isAgree"));
		assertEquals("材料齐全，同意", approve.get("auditOpinion"));
		assertEquals("审批成功", Backend.toast());
		// the list is asked again
		assertFalse(Backend.SERVER.received("/leaveapi/queryApplyLeaveToApproveList").isEmpty());

		// all the returns at once, refused without an opinion
		tap(leave, "销假(2)");
		// 全选 checks both return rows, so their ids are joined as L103,L104; with no opinion typed,
		// the refusal is sent with 不同意 as its opinion.
		tap(leave, "全选");
		tap(leave, "批量审核");
		tapInDialog("不同意");
		Map<String, String> back = Backend.sent("/leaveapi/approveBackLeaveList");
		assertEquals("L103,L104", back.get("applyIds"));
		assertEquals("0", back.get("isAgree"));
		assertEquals("不同意", back.get("auditOpinion"));
	}

	@Test
	public void requestsAreDecidedOneByOne() {
		LeaveActivity leave = openApprovals();
		tap(leave, "王芳");
		ContinueLeaveActivity extension = Backend.next(ContinueLeaveActivity.class);
		// The extension detail shows the new span and the reason. Refusing it here sends L102 to
		// the leave-approval path with isAgree "0" and closes the screen.
		assertEquals("2030-05-03 18:00-2030-05-05 18:00", text(extension, R.id.time_xujia));
		assertEquals("病未痊愈，需继续休息。", text(extension, R.id.reason_xujia));
		extension.findViewById(R.id.no).performClick();
		Map<String, String> refuse = Backend.sent("/leaveapi/approveApplyLeaveList");
		assertEquals("L102", refuse.get("applyIds"));
		assertEquals("0", refuse.get("isAgree"));
		assertEquals("不同意", refuse.get("auditOpinion"));
		assertTrue(extension.isFinishing());

		tap(leave, "销假(2)");
		tap(leave, "赵磊");
		ApprovalLeaveActivity back = Backend.next(ApprovalLeaveActivity.class);
		// The return detail is loaded with isSelf "0" because the counselor is viewing another
		// person's leave; the approval layout stays GONE, and yes sends L103 to the
		// return-approval path.
		assertEquals("0", Backend.sent("/leaveapi/loadApplyLeaveDetail").get("isSelf"));
		assertEquals("销假审批", text(back, R.id.tv_common_title));
		assertEquals(View.GONE, back.findViewById(R.id.approval_layout).getVisibility());
		back.findViewById(R.id.yes).performClick();
		Map<String, String> agree = Backend.sent("/leaveapi/approveBackLeaveList");
		assertEquals("L103", agree.get("applyIds"));
		assertEquals("1", agree.get("isAgree"));
		assertEquals("销假审批成功", Backend.toast());
	}

	@Test
	public void aRecreatedApprovalScreenKeepsOneOfEachTab() {
		// The screen is built straight from an intent, not through the hub, and settled before and
		// after recreate. The counts check that recreation leaves two top-level tabs and two child
		// fragments in the first tab, with no extra copies.
		ActivityController<LeaveActivity> screen = Robolectric.buildActivity(LeaveActivity.class, new Intent(app, LeaveActivity.class)).setup();
		Backend.settle();
		screen.recreate();
		Backend.settle();
		FragmentManager tabs = screen.get().getSupportFragmentManager();
		assertEquals(2, tabs.getFragments().size());
		assertEquals(2, ((BackLogFragment) tabs.getFragments().get(0)).getChildFragmentManager().getFragments().size());
	}

	// job 5: who is on leave now

	@Test
	public void onLeaveTabFiltersByClassTypeAndPlace() {
		LeaveActivity leave = openApprovals();
		tap(leave, "在假");
		// Opening 在假 queries with the first linked class, applyType "2" and an empty isLeave,
		// which covers every place.
		Map<String, String> query = Backend.sent("/leaveapi/queryAtLeavingList");
		assertEquals("00101_2019_01", query.get("classBh"));
		assertEquals("2", query.get("applyType"));
		assertEquals("", query.get("isLeave"));
		assertTrue(appears(leave, "周杰"));

		// Each filter change sends a new query: 离校 sets isLeave to "1", and picking another class
		// changes classBh.
		tap(leave, "全部");
		choose("离校");
		assertEquals("1", Backend.sent("/leaveapi/queryAtLeavingList").get("isLeave"));
		tap(leave, "计科2019级1班");
		choose("软件2019级1班");
		assertEquals("00102_2019_01", Backend.sent("/leaveapi/queryAtLeavingList").get("classBh"));

		tap(leave, "吴静");
		PendingAuditActivity detail = Backend.next(PendingAuditActivity.class);
		assertEquals("0", Backend.sent("/leaveapi/loadApplyLeaveDetail").get("isSelf"));
		// When the detail shows someone else's leave, both the yes and no buttons are GONE.
		assertEquals(View.GONE, detail.findViewById(R.id.yes).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.no).getVisibility());
		assertTrue(appears(detail, "2030-05-08 18:00-2030-05-09 18:00"));
		// The leave screen is still reachable behind the detail, so tapping a second row opens a
		// new detail that shows the name and phone.
		tap(leave, "周杰");
		assertTrue(appears(Backend.next(PendingAuditActivity.class), "周杰(13800130103)"));
	}

	// job 6: leave history

	@Test
	public void classHistoryLeadsToAStudentsRecords() {
		LeaveActivity leave = openApprovals();
		leave.findViewById(R.id.img_add).performClick();
		choose("班级历史");
		ClassHistoryActivity history = Backend.next(ClassHistoryActivity.class);
		// Opening class history sends exactly three history queries.
		assertEquals(3, Backend.SERVER.received("/leaveapi/queryClassHisLeaveList").size());
		assertTrue(appears(history, "请假 3次　在校 1次　离校 2次　逾期未销 0次\n病假 1次　事假 2次　公假 0次　其他 0次"));
		// 本学期 switches the totals shown, and the drill-down queries after it carry dateFlag
		// "term".
		tap(history, "本学期");
		assertTrue(appears(history, "请假 25次　在校 10次　离校 15次　逾期未销 2次\n病假 8次　事假 12次　公假 3次　其他 2次"));
		tap(history, "计科2019级1班");
		StudentHistoryActivity students = Backend.next(StudentHistoryActivity.class);
		Map<String, String> query = Backend.sent("/leaveapi/queryClassStuHisList");
		assertEquals("00101_2019_01", query.get("classBh"));
		assertEquals("term", query.get("dateFlag"));
		// The row label is the name with the card number in full-width parentheses, and that card,
		// 20190101, is sent as applyCard.
		tap(students, "李明（20190101）");
		RecordActivity records = Backend.next(RecordActivity.class);
		Map<String, String> leaves = Backend.sent("/leaveapi/queryApplyLeave");
		assertEquals("20190101", leaves.get("applyCard"));
		assertEquals("term", leaves.get("dateFlag"));
		assertEquals("0", leaves.get("isSelf"));
		assertTrue(appears(records, "请假待审批"));
		tap(records, "请假待审批");
		Backend.next(ApprovalLeaveActivity.class);
	}

	@Test
	public void aStudentIsSearchedByKeyAndTheRulesAreShown() {
		LeaveActivity leave = openApprovals();
		leave.findViewById(R.id.img_add).performClick();
		choose("学生检索");
		StudentRetrieveActivity search = Backend.next(StudentRetrieveActivity.class);
		// An empty search is refused by a toast, and no search request goes out.
		tap(search, "搜索");
		assertEquals("搜索关键字不能为空", Backend.toast());
		assertTrue(Backend.SERVER.received("/leaveapi/queryStuLeaveHisList").isEmpty());
		Backend.type(search, R.id.et_shousuo, "李明");
		tap(search, "搜索");
		assertEquals("李明", Backend.sent("/leaveapi/queryStuLeaveHisList").get("searchKey"));
		tap(search, "李明轩");
		// The result row starts RecordActivity with the student's card under "id"; the test only
		// reads the started intent and does not open the screen.
		Intent record = Backend.nextStarted();
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("20190121", record.getStringExtra("id"));

		leave.findViewById(R.id.img_add).performClick();
		choose("请销假说明");
		InstructionsActivity rules = Backend.next(InstructionsActivity.class);
		// The rules screen must contain the sentence on leave of up to three days.
		assertTrue(text(rules, R.id.content).contains("3天以内的请假可以在APP上发起申请到辅导员处审批"));
	}
}
