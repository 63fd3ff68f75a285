/*
 * Lists courseware for a search as an expandable list with two term groups for each year in the
 * comma-separated "teamYear" extra. Children load lazily. Clicking a group whose child slot is
 * still null requests /coursewareapi/queryYeartermList for that year and term. handler1 then files
 * each returned item under its matching group and expands the clicked one. Groups already loaded
 * only toggle open or closed. The adapter calls addCourse to link a courseware item to the course
 * from the intent, and handler1 reports that result under tag 2.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.SubjectAttachmentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectAttachmentActivity extends BaseActivity implements SubjectAttachmentAdapter.AddCourseIf{
	private SubjectAttachmentAdapter baseELAdapter = null;
	private int count_expand = 0;
	private int indicatorGroupHeight;
	private int indicatorGroupId = -1;
	/**
	 * Group whose fetch is pending; handler1 expands it when the reply arrives, so a second click
	 * first changes which group opens.
	 */
	private int currentPosition = -1;
	private int sign = -1;
	private String loginID,hostName;
	private ExpandableListView expandableListView;
	/**
	 * Group titles in display order, each year's "上" title followed by its "下" title; the index is
	 * the group position.
	 */
	private ArrayList responList;
	/**
	 * One slot per group; null means not yet fetched, which the click listener uses to choose
	 * between fetching and toggling.
	 */
	private ArrayList[] childList;
	private String teamYearStr;
	private String courseName;
	private String coursewareName;
	private TeacherCourseBean course;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_subject_attachment);
		initView();
	}
	public void initView() {
		TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("专业附件列表");
		
		expandableListView = (ExpandableListView) findViewById(R.id.sa_list);
		GroupClickListener();
		expandableListView.setDividerHeight(0);
		expandableListView.setGroupIndicator(null);
		
		responList = new ArrayList();
		teamYearStr = getIntent().getStringExtra("teamYear");
		courseName = getIntent().getStringExtra("courseName");
		coursewareName = getIntent().getStringExtra("coursewareName");
		course = (TeacherCourseBean) getIntent().getSerializableExtra("course");
		
		if(StringTool.isNotNull(teamYearStr)){
			// Example: "X,Y" yields four groups, X上, X下, Y上, Y下; an empty or missing extra yields
			// no groups and a zero-length childList.
			tearYearArray = teamYearStr.split(",");
			for (String str : tearYearArray) {
				responList.add(str+"年上学期");
				responList.add(str+"年下学期");
			}
		}
		
		
		// Sized after responList is filled, so slot indices match group positions.
		childList = new ArrayList[responList.size()];
		baseELAdapter = new SubjectAttachmentAdapter(this, responList,childList, this,course);
		expandableListView.setAdapter(baseELAdapter);
	}
	
	/**
	 * 公共头部点击事件
	 * @param view
	 */
	public void titlebuttonclick(View view) {
		switch (view.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}
	
	public void GroupClickListener() {
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView v, View v1, int groupPosition, long id) {
				if (childList[groupPosition] == null) {
					String yearStr = "";
					// This local shadows the field of the same name and holds the clicked group's
					// title.
					String teamYearStr = (String) responList.get(groupPosition);
					// The year is the text before the first "年"; "X年下学期" gives "X" and term "1",
					// and a title with neither "上" nor "下" sends an empty term.
					yearStr = teamYearStr.substring(0,teamYearStr.indexOf("年"));
					CommonTool.showLog("yearStr  ----------------------- 1" + teamYearStr);
					String termStr = "";
					if(teamYearStr.contains("上")){
						termStr = "0";
					}else if(teamYearStr.contains("下")){
						termStr = "1";
					}
					currentPosition = groupPosition;
					getYearListData(yearStr,termStr);
				} else {
					setELVGroup(v, groupPosition);
				}
				// Returning true consumes the click, so the list never expands on its own;
				// setELVGroup or handler1 does it.
				return true;
			}
		});
	}
	
	public void setELVGroup(ExpandableListView listView, int groupPosition) {
		if (!listView.isGroupExpanded(groupPosition)) {
			expandableListView.expandGroup(groupPosition);// 打开
			expandableListView.setSelectedGroup(groupPosition); // 设置选中组
		} else {
			expandableListView.collapseGroup(groupPosition);// 关闭
		}
		for (int i = 0; i < baseELAdapter.getGroupCount(); i++) {
			if (listView.isGroupExpanded(i)) {
				count_expand = i + 1;
				break;
			} else {
				count_expand = 0;
			}
		}
		count_expand = 1;
		indicatorGroupId = groupPosition;
	}

	private int getHeight() {
		int showHeight = indicatorGroupHeight;
		// Finds the flat row at y = indicatorGroupHeight; if it belongs to a group other than
		// indicatorGroupId, the result shrinks to that row's top.
		int nEndPos = expandableListView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos != AdapterView.INVALID_POSITION) {
			
			long pos = expandableListView.getExpandableListPosition(nEndPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPos != indicatorGroupId)
				showHeight = expandableListView.getChildAt(nEndPos - expandableListView.getFirstVisiblePosition()).getTop();
		}
		return showHeight;
	}

	public TextView getGenericView(String groupPosition) {
		// Layout parameters for a list row
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(this);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setPadding(36, 5, 0, 5);
		textView.setText(groupPosition);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen with no extras.
				Intent intent = new Intent(SubjectAttachmentActivity.this , TeacherCoursewareDetailActivity.class);
				startActivity(intent);
			}
		});
		return textView;
	}
	
	private String[] tearYearArray;
	public void getYearListData(String schoolYear,String schoolTerm) {
		this.showProgress();
		Map<String, String> param = new HashMap<String, String>();
		// Unlike the other two requests, these fields go out separately rather than as JSON inside
		// "params".
		param.put("token", GlobalParams.getUserPassword());
		param.put("schoolYear", schoolYear);
		param.put("schoolTerm", schoolTerm);
		// Both names come straight from the search form and may be empty strings.
		param.put("courseWareName", coursewareName);
		param.put("courseName", courseName);
		
		NetParam netParam = new NetParam(this, "/coursewareapi/queryYeartermList", param, handler1, 1);
		this.netConnect.addNet(netParam);
	}
	
	public BaseHandler handler1 = new BaseHandler(this) {
		@Override
		public void handleFirst() {
			closeProgress();
		}
		@Override
		public void handleMsg(int tag, String response) {
			if (tag == 1) {
				CommonTool.showLog("detail  ----------------------- " + response);
				// The reply is parsed directly as a JSON array of items.
				ArrayList<TeacherCourseInfoBean> listItem = (ArrayList<TeacherCourseInfoBean>) 
						JsonTool.paraseObject(response, new TypeToken<ArrayList<TeacherCourseInfoBean>>() {}.getType());
				for (TeacherCourseInfoBean teacherCourseInfoBean : listItem) {
					// Starts at 0, so an item whose year and term match no title is filed under
					// group 0.
					int currentChildList = 0;
					for (int i = 0; i < responList.size(); i++) {
						String gropName = (String) responList.get(i);
						if("0".equals(teacherCourseInfoBean.schoolTerm)){
							if (gropName.equals(teacherCourseInfoBean.schoolYear+"年上学期")) {
								currentChildList = i;
								break;
							}
						}else if("1".equals(teacherCourseInfoBean.schoolTerm)){
							if (gropName.equals(teacherCourseInfoBean.schoolYear+"年下学期")) {
								currentChildList = i;
								break;
							}
						}
					}
					// A slot is created only for the first item, so an empty reply leaves the
					// clicked group null and the next click fetches again.
					if(childList[currentChildList] == null){
						childList[currentChildList] = new ArrayList<TeacherCourseInfoBean>();
					}
					childList[currentChildList].add(teacherCourseInfoBean);
				}
				count_expand = 1;
				// Expands the clicked group even when no item landed in it.
				expandableListView.expandGroup(currentPosition);// 打开
				expandableListView.setSelectedGroup(currentPosition); // 设置选中组
				indicatorGroupId = currentPosition;
			}
			
			// Tag 2 is the reply to addCourse.
			if(tag == 2){
				try {
					JSONObject jb = new JSONObject(response);
					// A missing "isSuccess" throws, is caught, and shows no toast.
					boolean b = jb.getBoolean("isSuccess");
					if(b){
						UiTool.showToast(SubjectAttachmentActivity.this, "关联成功");
					}else{
						UiTool.showToast(SubjectAttachmentActivity.this, "关联失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	public void addCourse(TeacherCourseInfoBean courseBean) {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("courseWareId", courseBean.courseWareId);
		param.put("subjectCode", course.subjectCode);
		param.put("schoolYear", courseBean.schoolYear);
		param.put("schoolTerm", courseBean.schoolTerm);
		param.put("studyWeek", course.studyWeek);
		param.put("weekDay", course.weekDay);
		param.put("node", course.node);
		
		Map<String, String> body = new HashMap<String, String>();
		body.put("params", new JSONObject(param).toString());
		// Shares handler1 with the list query; tag 2 selects the link-result branch.
		NetParam netParam = new NetParam(this, "/coursewareapi/insertCourseLinkinfo", body, handler1, 2);
		this.netConnect.addNet(netParam);
	}
}
