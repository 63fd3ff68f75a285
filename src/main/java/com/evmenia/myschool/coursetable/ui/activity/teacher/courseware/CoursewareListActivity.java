/*
 * Lists a teacher's courses as groups of an expandable list and loads each group's coursewares on
 * demand. The course list comes from "/coursewareapi/queryTeacherCourseList" as reply code 1 and
 * fills clist, groupArray and the name-keyed map array. Tapping a collapsed group requests
 * "/coursewareapi/queryYeartermList" with code 2. That reply is stored under currentCourseName,
 * the adapter is rebuilt, and the group at currentPosition is expanded. Tapping a child passes its
 * term, year, course name and courseware name to CoursewareActivity.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.Courseware;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.StudentCoursewareAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课件管理页面
 */
public class CoursewareListActivity extends BaseActivity{

	private StudentCoursewareAdapter adapter;
	private ExpandableListView saList;
	private TextView expandable_layout_title;
	/**
	 * Maps a course name, which is also the group label in groupArray, to that group's courseware
	 * list.
	 */
	private HashMap<String,List<CoursewareBean>> array=new HashMap<String, List<CoursewareBean>>();
	private ArrayList<String> groupArray=new ArrayList<String>();
	private ArrayList<Courseware> clist=new ArrayList<Courseware>();
	private ArrayList<CoursewareBean> mlist=new ArrayList<CoursewareBean>();

	private String currentCourseName;//当前课程名称
	/**
	 * Index of the group whose children were last requested; -1 means no group has been tapped
	 * yet.
	 */
	private int currentPosition=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_list);
		initView();
		getDate();

		setListener();

		// Replaces both collections with new empty ones. The handler reads the fields when a reply
		// arrives, so it fills these new instances.
		array = new HashMap<String, List<CoursewareBean>>();
		groupArray = new ArrayList<String>();
	}
	
	private void initView() {
		saList = (ExpandableListView) findViewById(R.id.course_list_lv);
		expandable_layout_title = (TextView) findViewById(R.id.tv_common_title);
		saList.setGroupIndicator(null); // 不显示自带的箭头
		//给上方标题重新赋值
		expandable_layout_title.setText("课件管理");
	}
	
	private void getDate() {
		setHandler();
		getGroupData();
	}
	
	// 获取父列表
	public void getGroupData() {
		Map<String, String> params = new HashMap<String, String>();
		//获取token
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this, "/coursewareapi/queryTeacherCourseList",
                params, handler,1);
		netConnect.addNet(netParam);
	}
	
	// 获取子列表
	public void getChildArrayData(String yeartermId,String courseName) {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		//获取token
		params.put("token", GlobalParams.getUserPassword());
		params.put("yeartermId",yeartermId);
		// The course name is sent only when it is not empty.
		if (StringTool.isNotNull(courseName)){
			params.put("courseName",courseName);
		}
		NetParam netParam = new NetParam(this, "/coursewareapi/queryYeartermList",
                params, handler,2);
		netConnect.addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String msg) {
                switch (what) {
                    case 1:
                        //父列表
                        ArrayList<Courseware> temp = (ArrayList<Courseware>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<Courseware>>() {
                        }.getType());
                        // The reply is appended to clist, so group indexes in clist line up with
                        // groupArray only when this runs once.
                        for (int i = 0; i < temp.size(); i++) {
                            clist.add(temp.get(i));
                        }
                        // Every course name is mapped to the same mlist instance, which is cleared
                        // first, so each group starts with no children.
                        for (int i = 0; i < clist.size(); i++) {
                            mlist.clear();
                            groupArray.add(clist.get(i).courseName);
                            array.put(clist.get(i).courseName, mlist);
                        }
                        adapter = new StudentCoursewareAdapter(CoursewareListActivity.this, groupArray, array);
                        saList.setAdapter(adapter);
                        break;
                    case 2:
                        //子列表
                        CommonTool.showLog("detail -------- "+msg);
                        // After this clear, only currentCourseName has an entry, so children of
                        // any other group are no longer in the map.
                        array.clear();
                        ArrayList<CoursewareBean> clist = (ArrayList<CoursewareBean>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<CoursewareBean>>() {

                                                                           }.getType()
                        );
                        mlist.clear();
                        mlist.addAll(clist);
                        array.put(currentCourseName,mlist);
                        CommonTool.showLog("mlist -------- "+array.get(currentCourseName).size());
                        adapter = new StudentCoursewareAdapter(CoursewareListActivity.this, groupArray, array);
                        saList.setAdapter(adapter);
                        // The group is expanded here, after its data has arrived, because the
                        // group click listener suppresses the default expansion.
                        if (currentPosition>=0) {
                            saList.expandGroup(currentPosition);
                        }
                        break;
                    default:
                        break;
                }
            }

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(int what, Object msg) {
				super.handOthers(what, msg);
				// For code 2 this reads courseName from the JSON text in msg into
				// currentCourseName, which handleMsg case 2 uses as the map key. Parse errors are
				// only printed.
				if (what==2) {
					try {

                        CommonTool.showLog("detail -------- " + (String) msg);

						currentCourseName="";
						JSONObject json=new JSONObject((String) msg);

                        // getString throws when the key is absent, so the substring check leaves
                        // currentCourseName as "" in that case.
                        if (((String) msg).contains("courseName")) {
                            currentCourseName = json.getString("courseName");
                        }

                        CommonTool.showLog("currentCourseName -------- " + currentCourseName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		
	}
	 
	private void setListener() {
		// 父列表点击事件
		saList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View view,int position, long id) {
                // Returning true consumes the click. Collapsing is done directly, while expanding
                // waits for the child reply.
                if (saList.isGroupExpanded(position)) {
                    saList.collapseGroup(position);
                } else {
                    getChildArrayData(clist.get(position).yeartermId,clist.get(position).courseName);
					currentPosition=position;
                }
                return true;
            }
        });

		// 子列表点击事件
		saList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View view, int position, int childPosition, long id) {
                Intent intent = new Intent(CoursewareListActivity.this, CoursewareActivity.class);
                // Concatenating with "" turns the values into strings, so a null value becomes the
                // text "null".
                intent.putExtra("schoolTerm",""+array.get(groupArray.get(position)).get(childPosition).schoolTerm);
                intent.putExtra("schoolYear",""+array.get(groupArray.get(position)).get(childPosition).schoolYear);
                intent.putExtra("courseWare",array.get(groupArray.get(position)).get(childPosition).courseName);
                intent.putExtra("courseWareName",array.get(groupArray.get(position)).get(childPosition).courseWareName);
                startActivity(intent);
                return true;

            }
        });


	}
}
