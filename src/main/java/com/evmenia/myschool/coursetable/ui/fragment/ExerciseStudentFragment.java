/*
 * Shows a paged, pull-to-refresh list of the students of one exercise and lets the teacher send a
 * rush request for it. The arguments set in newInstance supply the exercise and the review state.
 * onCreateView reads them, and initView starts refresh, which resets to page 1 and calls getData.
 * getData posts to /exercise/queryExerciseStudent with tag 2; the shared handler adds each page to
 * listBeans and rebuilds the adapter, while handOthers reads the isRush flag to show or hide the
 * title-bar button. That button opens a CourseDialog whose callback rushAction posts with tag 1,
 * and a successful reply triggers a fresh refresh.
 */
package com.evmenia.myschool.coursetable.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.ExerciseStudentBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.exercises.StudentExerciseDetailActivity;
import com.evmenia.myschool.coursetable.ui.adapter.exercise.ExerciseStudentAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both pull listeners so a header pull reloads from page 1 and a footer pull fetches
 * the next page, and implements RushIf so the dialog can hand back the chosen rush end time.
 */
public class ExerciseStudentFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CourseDialog.RushIf{

	/**
	 * Root inflated in onCreateView; initView looks up the list and the refresh view inside it.
	 */
	private View view;
	
	//The listview which need pull to refesh.
	private PullToRefreshView pullToRefreshView;
	
	/**
	 * Gets a new ExerciseStudentAdapter and the item click listener each time initData runs.
	 */
	private ListView signList;
	
	//The adapter which to send message to the list.
	private ExerciseStudentAdapter adapter;
	
	//Current page index.
	private int pageIndex = 1;	
	
	//Judge whether the subject is rollcall.
	private String subjectRollcall;
	
	//Current page items number.
	private int pageSum = 10;
	
	/**
	 * Title-bar container found in the host activity, not in this fragment's layout; handOthers
	 * toggles its visibility and its click listener.
	 */
	private LinearLayout rightView;
	
	/**
	 * Button inside rightView, shown and relabelled only when the rush flag is not "1".
	 */
	private Button rightBtn;
	
	// A list to contain the students of the exercise.
	private ArrayList<ExerciseStudentBean> listBeans = new ArrayList<ExerciseStudentBean>();

	//The dialog used to rush the exercise.
	private CourseDialog dialog;
	
	//Judge whether this course is sign.
	private boolean isSigned = false;
	
	
	/**
	 * Passed back into UiTool.showProgress and reassigned, so getData and rushAction share one
	 * dialog, which handleFirst closes.
	 */
	private ProgressDialog mProgressDialog;
	
	private Context context;
	
	/**
	 * Filled by handOthers from the yes_reviewing and no_reviewing keys when the response text
	 * contains them.
	 */
	private String yesNum,noNUm;
	
	/**
	 * Starts empty; handOthers overwrites it from the response, and the value "1" hides the rush
	 * button.
	 */
	private String isRush = "";
		
	/**
	 * Exercise read from the arguments; getData and rushAction read its fields for every request,
	 * so it must be set before initView runs refresh.
	 */
	private ExerciseListBean exerciseBean;
	
	/**
	 * Review state from the arguments, sent as isReviewing with every list request and passed on
	 * to the detail screen.
	 */
	private String publicState;
	
	
	/**
	 * Stores only publicState, so onCreateView reads a null exerciseBean from this bundle.
	 */
	public static final ExerciseStudentFragment newInstance(String isReviewing) {
		ExerciseStudentFragment exerciseStudentFragment = new ExerciseStudentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("publicState", isReviewing);
		exerciseStudentFragment.setArguments(bundle);
		return exerciseStudentFragment;
	}

	//Create the fragment, set the review state and the exercise.
	public static final ExerciseStudentFragment newInstance(String isReviewing,ExerciseListBean exerciseBean) {
		ExerciseStudentFragment exerciseStudentFragment = new ExerciseStudentFragment();
		Bundle bundle = new Bundle();
		CommonTool.showLog("publicState ------------- "+isReviewing);
		bundle.putSerializable("exerciseBean", exerciseBean);
		bundle.putString("publicState", isReviewing);
		exerciseStudentFragment.setArguments(bundle);
		return exerciseStudentFragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	
		// Inflated with attachToRoot false because the fragment manager adds the returned view
		// itself.
		view = inflater.inflate(R.layout.fragment_course_pull_refresh_list,
				container, false);	
		// The arguments are read before initView because initView triggers the first request,
		// which needs exerciseBean and publicState.
		exerciseBean = (ExerciseListBean) getArguments().getSerializable(
				"exerciseBean");
		publicState = getArguments().getString("publicState");
		initView();
		return view;
	}	

	
	private void initView(){
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);		
		
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		signList = (ListView) view.findViewById(R.id.list);
		
		// Looked up through getActivity(), so the host layout must contain right_view and
		// right_btn.
		rightView = (LinearLayout) getActivity().findViewById(R.id.right_view);
		rightBtn = (Button) getActivity().findViewById(R.id.right_btn);
		
		// Created once here and reused; each click on the rush button initialises it again.
		dialog = new CourseDialog(getActivity(),R.style.dialog);

		refresh();
	
	}
	/**
	 * The TitleBar functions.
	 */
	public void titlebuttonclick(View v) {
		// Only left_view is handled, by finishing the host activity; any other id does nothing.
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
		// Advancing the index before getData makes the request ask for the next page, for example
		// page 3 after page 2.
		pageIndex += 1;
		getData();
	}

	//Pull down the list, to refresh the list.
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	/**
	 * clear the list and refresh the data.
	 */
	public void refresh(){
		// Clearing and notifying first empties the visible list at once instead of leaving the old
		// rows until the response arrives.
		listBeans.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// Reset to 1 so the handler also clears listBeans when this page arrives.
		pageIndex = 1;
		// Starts the header animation; handleFirst ends it.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	//Get the data from service.
	public void getData() {
		
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
 		map.put("page", pageIndex);
 		map.put("rows", pageSum);
 		map.put("isReviewing", publicState);
		// The node, subjectCode, weekDay and studyWeek of the exercise pick the session whose
		// students are listed; weekDay is sent under the key week.
		map.put("node", exerciseBean.node);
		map.put("subjectCode", exerciseBean.subjectCode);
		map.put("week", exerciseBean.weekDay);
		map.put("studyWeek", exerciseBean.studyWeek);
	
		// Tag 2 routes the response to case 2 of handleMsg.
		NetParam netParam = new NetParam(getActivity(),
				"/exercise/queryExerciseStudent", map, handler,
				2);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	
	/**
	 * One handler serves both requests, told apart by tag: 2 for a page of students, 1 for the
	 * rush request.
	 */
	public BaseHandler handler = new BaseHandler(getActivity()) {
	
		
		@Override
		public void handleMsg(int msgWhat, String result) {

			switch (msgWhat) {
				case 2: {
						// The first page replaces the list content; later pages are appended to it.
						if (pageIndex == 1) {
							listBeans.clear();
						}
						CommonTool.showLog("detail -------- " + result);

						// The TypeToken keeps the generic element type so JsonTool can build
						// ExerciseStudentBean objects rather than untyped maps.
						Type type = new TypeToken<ArrayList<ExerciseStudentBean>>(){}.getType();
						ArrayList<ExerciseStudentBean> items = (ArrayList<ExerciseStudentBean>) JsonTool.paraseObject(result,type);
						listBeans.addAll(items);

					// initData builds a new adapter over the whole listBeans after every page.
					initData();
				}
					break;
					
				case 1:{
					try {
						// isSuccess decides which toast is shown; on success refresh reloads from
						// page 1 so the students' states are fetched again. A missing key or bad
						// JSON is caught and only printed.
						JSONObject object = new JSONObject(result);
						if(object.getBoolean("isSuccess")){
							UiTool.showToast(getActivity(), "\u50ac\u4ea4\u4f5c\u4e1a\u6210\u529f");
							refresh();
						}
						else{
							UiTool.showToast(getActivity(), "\u50ac\u4ea4\u4f5c\u4e1a\u5931\u8d25");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
					break;

			default:
				break;
			}
			
		}

		/**
		 * Handler operation.
		 */
		@Override
		public void handleFirst() {
			// Closes the shared progress dialog and ends both the header and footer animations,
			// whichever pull started the request.
			UiTool.closeProgress(mProgressDialog);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();	
		}
		
		@Override
		public void handOthers(int tag, Object object) {
			// Treats the object as a JSON string, and reads each key only when the raw text
			// contains its name, so an absent key keeps the previous value.
			super.handOthers(tag, object);
			try {
				CommonTool.showLog("detail -------- " + (String)object);
				JSONObject jsonObject = new JSONObject((String)object);
				if(((String)object).contains("isRush")){
					isRush = jsonObject.getString("isRush");
				}
				if(((String)object).contains("yes_reviewing")){
					yesNum = jsonObject.getString("yes_reviewing");
				}
				if(((String)object).contains("no_reviewing")){
					noNUm = jsonObject.getString("no_reviewing");
				}
				
				CommonTool.showLog("isRush -------- " + isRush);
				// A rush flag of "1" removes the button and its listener; any other value,
				// including an empty one, shows it.
				if(StringTool.isNotNull(isRush) && "1".equals(isRush)){
					rightView.setOnClickListener(null);
					rightView.setVisibility(View.GONE);
				}
				else{
					
					rightView.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					// The label is set in code each time the button is shown.
					rightBtn.setText("\u50ac");
					
					rightView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Passing this registers the fragment as the RushIf callback, so the
							// dialog's confirm path ends in rushAction.
							dialog.initPressDialog(getActivity(),ExerciseStudentFragment.this);// create a dialog.
							Display d = getActivity().getWindowManager().getDefaultDisplay();
							WindowManager.LayoutParams p = dialog.getWindow()
									.getAttributes();
							// The dialog takes the full display width and 40% of its height; for
							// example, a display 1920 pixels high gives 768.
							p.width =  d.getWidth();
							p.height = (int)(d.getHeight() * 0.4);
							dialog.getWindow().setAttributes(p);
							dialog.show();
							
						}
					});
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	
	/**
	 * Opens the detail screen for the tapped student, along with the exercise and the review
	 * state.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
			Intent intent = new Intent(getActivity(),StudentExerciseDetailActivity.class);
			intent.putExtra("rows",pageSum);
			intent.putExtra("isReviewing",publicState);
			intent.putExtra("bean",exerciseBean);
			intent.putExtra("studentBean",(Serializable) listBeans.get(pos));
			// Page of the tapped row by integer division: with pageSum 10, position 23 gives
			// 23/10+1 = 3.
			intent.putExtra("page",pos/pageSum+1);
			// Started through the activity, so the result goes to the activity's onActivityResult
			// rather than to this fragment's.
			getActivity().startActivityForResult(intent, 0);
		}
	};
	
	// The start operation of data.
	private void initData() {
		// The adapter is rebuilt over the same listBeans after every response; refresh later
		// notifies whichever adapter is current.
		adapter = new ExerciseStudentAdapter(getActivity(), listBeans);
		signList.setAdapter(adapter);
		signList.setOnItemClickListener(listener);
	}
	
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
	}


	@Override
	public void rushAction(String time) {
		
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("subjectCode", exerciseBean.subjectCode);
		map.put("subjectName", exerciseBean.subjectName);
		map.put("studyWeek", exerciseBean.studyWeek);
		map.put("week", exerciseBean.weekDay);
		map.put("node", exerciseBean.node);
		map.put("teacherName", exerciseBean.teacherName);
		map.put("address", exerciseBean.address);
		
		// time is the end time chosen in the dialog, sent as rushEndTime together with the
		// exercise details.
		map.put("rushEndTime", time);
		
		// Tag 1 routes the reply to case 1 of handleMsg.
		NetParam netParam = new NetParam(getActivity(),
				"/exercise/teacherRushExercise", map, handler,
				1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
		
	}



}
