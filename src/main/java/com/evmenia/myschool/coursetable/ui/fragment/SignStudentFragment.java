/*
 * Lists the students of one course session filtered by sign state and sorted for a letter side
 * bar, and lets the teacher cancel a sign or sign on a student's behalf. The newInstance used
 * decides the source: the three-argument form leaves isShow false, which selects querySignList
 * with subjectRollcall, and the two-argument form sets isShow true, which selects
 * queryNewestSignList. refresh and the footer pull both go to the chosen query with tag 2. The
 * handler keeps only the beans whose alreadySign matches signState, and initData sorts them and
 * builds a SignAdapter. The adapter calls back cancleSign and replaceSign, whose replies (tags 3
 * and 4) trigger a refresh on success.
 */
package com.evmenia.myschool.coursetable.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.SignAdapter;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.coursetable.utils.PinyinSignStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment of signed/unsign student list.
 */
public class SignStudentFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, SignAdapter.CancleSignIf {

	private View view;
	private PullToRefreshView pullToRefreshView;
	private ListView signList;
	
	private Button signedBtn,unsignBtn;
	
	private SignAdapter adapter;
	private int pageIndex = 1;	
	private int pageSum = 10;
	/**
	 * Session from the arguments; initView starts loading only when it is non-null, and both
	 * queries read its fields.
	 */
	private TeacherCourseBean course;
	
	/**
	 * Sent only by getData; getNewestData leaves it out.
	 */
	private String subjectRollcall;
	
	private TextView dialog;
	
	private SideBar sideBar;
	
	private CharacterParser characterParser;
	
	/**
	 * Orders signedBeans each time before the adapter is built.
	 */
	public PinyinSignStudentBeanComparator pinyinComparator;
	
	/**
	 * Filters the reply: "1" keeps beans with alreadySign "1", "0" keeps those with "0", and any
	 * other value keeps none.
	 */
	private String signState;
	
	// A list to contain all the signed student.
	private ArrayList<SignedStudentBean> signedBeans = new ArrayList<SignedStudentBean>();
	
	
	
	//Judge whether this course is sign.
	private boolean isSigned = false;
	
	/**
	 * When true, refresh and footer pulls use the newest-list query.
	 */
	private boolean isShow = false;
	
	
	//Create the fragment, set signState and subjectRollcall
	public static final SignStudentFragment newInstance(String signState,TeacherCourseBean course,String subjectRollcall) {
		SignStudentFragment signCourseFragment = new SignStudentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		bundle.putString("signState", signState);
		bundle.putString("subjectRollcall", subjectRollcall);
		// isShow false sends the later requests to querySignList together with subjectRollcall.
		bundle.putBoolean("isShow", false);
		signCourseFragment.setArguments(bundle);
		return signCourseFragment;
	}
	
	//Create the fragment showing the newest sign list, set signState
	public static final SignStudentFragment newInstance(String signState,
			TeacherCourseBean course) {
		SignStudentFragment signCourseFragment = new SignStudentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		bundle.putString("signState", signState);
		// isShow true and no subjectRollcall, so getNewestData is used.
		bundle.putBoolean("isShow", true);
		signCourseFragment.setArguments(bundle);
		return signCourseFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_course_sign_list,
				container, false);	
		course = (TeacherCourseBean) getArguments().getSerializable(
				"course");
		signState = getArguments().getString("signState");
		// Null when the two-argument newInstance was used; only getData sends it.
		subjectRollcall = getArguments().getString("subjectRollcall");
		isShow = getArguments().getBoolean("isShow");
		initView();
				
		return view;
	}	
	
	// Set View parameters.
	private void initView(){
		
		sideBar = (SideBar)view.findViewById(R.id.sidrbar);
		dialog = (TextView)view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		// Converts student names to pinyin for the sort letters.
		characterParser = CharacterParser.getInstance();
		
		// Set the class used to compare two data.
		pinyinComparator = new PinyinSignStudentBeanComparator();
		
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);		
		
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		signList = (ListView) view.findViewById(R.id.list);
		// Without a course no request is made and the list stays empty.
		if(course!=null){
			refresh();
		}
		
	}
	
	/**
	 * The TitleBar functions.
	 */
	public void titlebuttonclick(View v) {
		// Only left_view is handled, by finishing the host activity.
		switch (v.getId()) {
		case R.id.left_view:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	
	//Pull up the list, to load the next page.
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same source choice as refresh; the next response replaces signedBeans rather than adding
		// to it.
		pageIndex += 1;
		if(!isShow)
			getData();
		else
			getNewestData();
	}

	//Pull down the list, to refresh the list.
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	/**
	 * refresh the list and refresh the data.
	 */
	public void refresh(){
		// Empties the list on screen at once, before the reload.
		signedBeans.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		if(!isShow)
			getData();
		else
			getNewestData();
	}
	
	//get the data from service.
	public void getData() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		CommonTool.showLog("course.node ------------- " + course.node);
		// Each value is concatenated with an empty string so it goes into the JSON as a string.
		map.put("node", course.node + "");
		map.put("studyWeek", course.studyWeek + "");
		map.put("subjectCode", course.subjectCode + "");
		map.put("weekDay", course.weekDay + "");
		map.put("alreadySign", signState);
		map.put("subjectRollcall",subjectRollcall);
		
		// The parameters travel as one JSON object in the params query string instead of a request
		// body map.
		String params = "?params=" + new JSONObject(map).toString();
		
		
		// Tag 2 routes the reply to the list case of handleMsg.
		NetParam netParam = new NetParam(getActivity(),
				"/rollcallapi/querySignList" + params , handler,
				2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	//get the newest data from service.
		public void getNewestData() {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", GlobalParams.getUserPassword());
			CommonTool.showLog("course.node ------------- " + course.node);
			map.put("node", course.node + "");
			map.put("studyWeek", course.studyWeek + "");
			map.put("subjectCode", course.subjectCode + "");
			map.put("weekDay", course.weekDay + "");
			map.put("alreadySign", signState);
		
			
			// Same encoding as getData but without subjectRollcall, sent to the newest-list
			// endpoint.
			String params = "?params=" + new JSONObject(map).toString();
			
			
			NetParam netParam = new NetParam(getActivity(),
					"/rollcallapi/queryNewestSignList" + params , handler,
					2);
			NetConnect netConnect = new NetConnect();
			netConnect.addNet(netParam);
		}
	
	/**
	 * Tags: 2 for list replies, 3 for cancelling a sign, 4 for signing on a student's behalf.
	 */
	public BaseHandler handler = new BaseHandler(getActivity()) {
	
		
		/**
		 * Switch the message
		 */
		@Override
		public void handleMsg(int msgWhat, String result) {

			switch (msgWhat) {
				case 2: {

					Type type = new TypeToken<ArrayList<SignedStudentBean>>(){}.getType();
					ArrayList<SignedStudentBean> items = (ArrayList<SignedStudentBean>) JsonTool.paraseObject(result,type);


					// A new list rather than a cleared one, so the old adapter keeps the previous
					// rows until initData sets a new adapter.
					signedBeans = new ArrayList<SignedStudentBean>();
					for(SignedStudentBean bean : items){
						//取姓名拼音的首字母
						String pinyin = characterParser.getSelling(bean.studentName);
						// First pinyin character, uppercased; for example, a pinyin of "li" gives
						// "L".
						String sortString = pinyin.substring(0, 1).toUpperCase();
						
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							bean.sortLetters = sortString.toUpperCase();
						} 
						else{
							// Names whose pinyin starts with anything other than A to Z, such as a
							// digit, are grouped under #.
							bean.sortLetters = "#";
						}
						//将符合签到状态的数据传入到新的list
						if("1".equals(signState)){
							if("1".equals(bean.alreadySign)){
								signedBeans.add(bean);
							}
						}else{
							if("0".equals(signState)){
								if("0".equals(bean.alreadySign))
								signedBeans.add(bean);
							}
						}
					}
					
					initData();
				}
					break;
					
			case 3:{
				try {
					JSONObject object = new JSONObject(result);
					// Success reloads from page 1 so the changed sign state is fetched again;
					// failure only shows a toast, and parse errors are printed.
					if(object.getBoolean("isSuccess")){
						UiTool.showToast(getActivity(), "取消签到成功");
						refresh();
					}
					else{
						UiTool.showToast(getActivity(), "取消签到失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case 4:{
				try {
					JSONObject object = new JSONObject(result);
					// Same handling as case 3, for the sign-on-behalf reply.
					if(object.getBoolean("isSuccess")){
						UiTool.showToast(getActivity(), "代签成功");
						refresh();
					}
					else{
						UiTool.showToast(getActivity(), "代签失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Ends both pull animations; no progress dialog is used by this fragment's requests.
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();	
		}
		
	};
	
	private void initData() {
		
		// Sorted with PinyinSignStudentBeanComparator before the adapter is built over the list.
		Collections.sort(signedBeans, pinyinComparator);
		// 给lv设置adapter
		adapter = new SignAdapter(getActivity(), signedBeans,this);
		signList.setAdapter(adapter);
		
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, so the list stays where it is.
                if (position != -1) {
                    signList.setSelection(position);
                }

            }
        });
		
		
	}


	@Override
	public void cancleSign(String signId, String remark) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("signId", signId);
		map.put("remark", remark);

		NetParam netParam = new NetParam(getActivity(),
				"/rollcallapi/cancelSign", map, handler,
				3);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
		
		
	}


	@Override
	public void replaceSign(String signId, String remark) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("remark", remark);
		map.put("signId", signId);

		NetParam netParam = new NetParam(getActivity(),
				"/rollcallapi/insteadSign", map, handler,
				4);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
		
	}


}
