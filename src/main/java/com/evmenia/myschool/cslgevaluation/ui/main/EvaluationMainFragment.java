/*
 * Runs a course search screen for teaching evaluation. It builds filter spinners and text fields,
 * sends paged queries through NetConnect, and turns the replies into rows for
 * EvaluationMainAdapter. Each request carries a message code, and the BaseHandler from initHandler
 * switches on that code to fill the shared lists and notify the matching adapter: 1 departments, 2
 * buildings, 3 rooms, 4 search results, 5 user role, 6 open check. Picking a school loads its
 * buildings, and picking a building loads its rooms, both through queryCodeName. The type argument
 * decides whether the department spinner and the extra school row are shown. Views and adapters
 * are set up first, then the handler, and only then are requests sent, because every request
 * passes the handler.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.ElnCommonBean;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaMainEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.EvaluationUserRoleEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.InstituteEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.TeacherBean;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要评价主页
 */
public class EvaluationMainFragment extends BaseAddFragment {

    /**
     * 查询学院列表的spinner
     */
    private Spinner deptSp;

    /**
     * 查询校区列表的spinner
     */
    private Spinner schoolSp;

    /**
     * 查询校区下的所有楼号列表spinner
     */
    private Spinner houseSp;

    /**
     * 查询楼号下房间列表的spinner
     */
    private Spinner roomSp;

    /**
     * 查询周次列表的spinner
     */
    private Spinner weekSp;

    /**
     * 查询星期列表的spinner
     */
    private Spinner daySp;

    /**
     * 查询节次列表的spinner
     */
    private Spinner lessonSp;

    /**
     * 查询老师名字的editText
     */
    private EditText tName;

    /**
     * 查询课程名字的editText
     */
    private EditText course;

    /**
     * 查询列表
     */
    private Button searchBtn;

    /**
     * 展示列表的listview
     */
    private ListView listView;

    /**
     * 更多选择的布局
     */
    private LinearLayout layout_2;

    /**
     * 展示动画的图
     */
    private ImageView imageView;

    /*
    * 获取到当前用户的信息
    * */
    private TeacherBean teacher;

    /**
     * 当前查询的页码
     */
    private int pager;

    /**
     * 每次下拉加载框架
     */
    private PullToRefreshView pullToRefreshView;
    /**
     * 每页的个数
     */
    private int size;

    /**
     * 展示的list
     */
    private List<EvaluationMainVo> list;

    /**
     * 更多选择布局展开的高度
     */
    private int height = 0;

    /**
     * 所有部门的列表
     */
    private List<EvaluationSpinnerVo> deptList;

    /**
     * 所有楼号的列表
     */
    private List<EvaluationSpinnerVo> houseList;

    /**
     * 所有房间的列表
     */
    private List<EvaluationSpinnerVo> roomList;

    /**
     * 学院信息的适配器
     */
    private CommonSpinnerAdapter deptAdapter;

    /**
     * Adapter over houseList for the building spinner. Its list holds a leading "全部" entry with an
     * empty id, followed by the entries loaded under message code 2.
     */
    private CommonSpinnerAdapter houseAdapter;

    /**
     * Adapter over roomList for the room spinner, filled the same way as the building list but
     * under message code 3.
     */
    private CommonSpinnerAdapter roomAdapter;

    /**
     * 展示列表的适配器
     */
    private EvaluationMainAdapter adapter;

    /**
     * 当前的角色
     */
    private int type;

    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * 处理网络请求的handler
     */
    private BaseHandler handler;

    /**
     * Inflates with a null root, so the XML root's layout params are not resolved against the
     * container. The views are later found through the hosting activity rather than through this
     * returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.evaluation_main_activity, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging starts at page 1 with 10 rows per page. getArguments() must be non-null here; the
        // activities shown always set "type", and 0 is used when the key is absent.
        pager = 1;
        size = 10;
        type = getArguments().getInt("type", 0);
        deptList = new ArrayList<>();
        //评教评学的list
        list = new ArrayList<>();
        houseList = new ArrayList<>();
        roomList = new ArrayList<>();
        // Placeholder teacher, used to build the first adapter until message code 5 replaces it.
        teacher = new TeacherBean();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        initHandler();
        // For type 3 only, the institute list is requested and the department spinner is shown.
        // Its adapter is attached to deptList so that message code 1 can notify it when the data
        // arrives.
        if (type == 3) {
            queryInstitute();
            deptSp.setVisibility(View.VISIBLE);
            deptAdapter = new CommonSpinnerAdapter(getContext(), deptList);
            deptSp.setAdapter(deptAdapter);
        }
        checkAppariseIsOpen();//首先检查评学评教是否开放
    }

    /**
     * 初始化UI
     */
    private void initUi() {
        TextView title = (TextView) getActivity().findViewById(R.id.tv_common_title);
        title.setText("教师课堂教学评价");
        adapter = new EvaluationMainAdapter(getContext(), list, teacher);
        layout_2 = (LinearLayout) getActivity().findViewById(R.id.evaluation_search_top_layout);
        imageView = (ImageView) getActivity().findViewById(R.id.evaluation_search_more_btn);
        // Expanded height of the filter panel, 219dp converted to pixels. Both animatorOpen and
        // animatorClose use it, so the panel opens and closes to the same size.
        height = UiTool.dpToPx(getContext(), 219);
        getActivity().findViewById(R.id.evaluation_search_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by current visibility: a shown panel collapses and a hidden one expands.
                // The arrow gets the matching half-turn rotation each way.
                if (layout_2.isShown()) {
                    EvaluationTools.animatorClose(layout_2, height);
                    imageView.startAnimation(getOperatingAnim(R.anim.tip_clockwise_180_0));
                } else {
                    EvaluationTools.animatorOpen(layout_2, height);
                    imageView.startAnimation(getOperatingAnim(R.anim.tip_counterclockwise_180));
                }
            }
        });
        weekSp = (Spinner) getActivity().findViewById(R.id.evaluation_week);
        daySp = (Spinner) getActivity().findViewById(R.id.evaluation_day);
        lessonSp = (Spinner) getActivity().findViewById(R.id.evaluation_lesson);
        schoolSp = (Spinner) getActivity().findViewById(R.id.evaluation_school);
        houseSp = (Spinner) getActivity().findViewById(R.id.evaluation_house);
        roomSp = (Spinner) getActivity().findViewById(R.id.evaluation_room);
        deptSp = (Spinner) getActivity().findViewById(R.id.evaluation_department);
        course = (EditText) getActivity().findViewById(R.id.evaluation_course);
        tName = (EditText) getActivity().findViewById(R.id.evaluation_search_name);
        searchBtn = (Button) getActivity().findViewById(R.id.evaluation_search_btn);
        listView = (ListView) getActivity().findViewById(R.id.evaluation_list);
        //每次上拉加载的控件
        pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.evaluation_pull_up_view);
        //当学评教
        if (type == 3) {
            getActivity().findViewById(R.id.school_show_view).setVisibility(View.VISIBLE);
            // The cast requires the pull view's parent to be a FrameLayout. The 90dp top margin
            // moves the list below the school row that was just made visible.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pullToRefreshView.getLayoutParams();
            layoutParams.setMargins(0, UiTool.dpToPx(getContext(), 90), 0, 0);
            pullToRefreshView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(adapter);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search resets to page 1 and empties the list, so results replace the old
                // rows. The footer refresh instead appends the next page.
                pager = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                search();
            }
        });
        houseAdapter = new CommonSpinnerAdapter(getContext(), houseList);
        houseSp.setAdapter(houseAdapter);
        roomAdapter = new CommonSpinnerAdapter(getContext(), roomList);
        roomSp.setAdapter(roomAdapter);
        schoolSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                houseList.clear();
                roomList.clear();
                // Position 0 of the school spinner counts as no school. Both dependent lists then
                // get only the "全部" entry, and the same object is shared by both lists. Any other
                // school clears both lists and notifies right away, so the spinners show empty
                // until the reply. It then requests buildings with type "1" and the school's
                // display text, answered as code 2.
                if (schoolSp.getSelectedItemPosition() == 0) {
                    EvaluationSpinnerVo vo = new EvaluationSpinnerVo("", "全部");
                    houseList.add(vo);
                    roomList.add(vo);
                    roomAdapter.notifyDataSetChanged();
                    houseAdapter.notifyDataSetChanged();
                } else {
                    roomAdapter.notifyDataSetChanged();
                    houseAdapter.notifyDataSetChanged();
                    queryCodeName("1", schoolSp.getSelectedItem().toString(), 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        houseSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                roomList.clear();
                // houseList.get(position) relies on houseList being the list behind houseAdapter.
                // An entry with an empty id (the "全部" placeholder) leaves rooms with only a
                // placeholder. A real building id asks for its rooms with type "2", answered as
                // code 3.
                if (!StringTool.isNotNull(houseList.get(position).getId())) {
                    EvaluationSpinnerVo vo = new EvaluationSpinnerVo("", "全部");
                    roomList.add(vo);
                    roomAdapter.notifyDataSetChanged();
                } else {
                    roomAdapter.notifyDataSetChanged();
                    queryCodeName("2", houseList.get(position).getId(), 3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //下拉刷新
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down only dismisses the header indicator; it does not reload anything.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        //上拉加载
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up loads the next page. pager goes up by one and search runs without
                // clearing the list, so new rows are appended. For example, after page 1 the next
                // request sends currentPage "2".
                pullToRefreshView.onFooterRefreshComplete();
                pager += 1;
                search();
            }
        });
    }

    /**
     * Builds a rotation animation with a linear interpolator. setFillAfter keeps the arrow in its
     * rotated position after the animation ends, so it shows whether the panel is open.
     */
    private Animation getOperatingAnim(int resId) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), resId);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int msgType, String json) {
                // The base handling runs before the switch on the message code that each request
                // passed to NetParam.
                super.handleMsg(msgType, json);
                switch (msgType) {
                    case 1:
                        // Codes 1 to 3 share refreshSp. Each code fills its own list, then the
                        // matching adapter is notified.
                        refreshSp(json, deptList);
                        deptAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        refreshSp(json, houseList);
                        houseAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        refreshSp(json, roomList);
                        roomAdapter.notifyDataSetChanged();
                        break;
                    case 4: {
                        // Code 4 is one page of search results. entity2Vo appends it to list.
                        EvaMainEntity entity = (EvaMainEntity) JsonTool.paraseObject(json, new TypeToken<EvaMainEntity>() {
                        }.getType());
                        entity2Vo(entity);
                        break;
                    }
                    /*
                     * 查询用户的角色
                     * */
                    case 5: {
                        EvaluationUserRoleEntity roleEntity = (EvaluationUserRoleEntity) JsonTool.paraseObject(json, new TypeToken<EvaluationUserRoleEntity>() {
                        }.getType());
                        // The teacher is replaced, and a new adapter is built and set on the list
                        // view. The earlier adapter was built with the placeholder teacher.
                        teacher = roleEntity.teacher;
                        CommonTool.showLog("roleEntity  teacher.gh --- " + teacher.gh);
                        adapter = new EvaluationMainAdapter(getContext(),list, roleEntity.teacher);
                        listView.setAdapter(adapter);
                        //成功后将用户信息缓存到本地
                        SharedPreferencesConfig.saveStringConfig(getContext(), "teacherGH", teacher.gh);
                        // TEACHER_CDDW is read back by search as the cddw value when no department
                        // list is loaded.
                        SharedPreferencesConfig.saveStringConfig(getContext(), "TEACHER_CDDW_ID", teacher.SSDW_ID);
                        SharedPreferencesConfig.saveStringConfig(getContext(), "TEACHER_CDDW", teacher.SSDW_ZWMC);
                        SharedPreferencesConfig.saveStringConfig(getContext(), "TEACHER_DM", teacher.DM);
                        break;
                    }
                    /*判断评学评教是否开启*/
                    case 6: {
                        ElnCommonBean bean = JsonTool.paraseObject(json, ElnCommonBean.class);
                        UiTool.showToast(getActivity(), bean.msg);
                        // CAN_APPRAISE is stored as 1 only when success equals "success"; any
                        // other value stores 0. The server message is shown as a toast either way.
                        if (bean.success.equals("success")) {
                            SharedPreferencesConfig.saveIntConfig(getContext(), "CAN_APPRAISE", 1);
                        } else {
                            SharedPreferencesConfig.saveIntConfig(getContext(), "CAN_APPRAISE", 0);
                        }
                        break;
                    }
                }
            }

            @Override
            public void handleError(String errorMsg) {
                super.handleError(errorMsg);
                UiTool.showToast(getActivity(), "错误:" + errorMsg);
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress dialog opened by the request that this reply answers.
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }

    private void refreshSp(String json, List<EvaluationSpinnerVo> list) {
        InstituteEntity entity = (InstituteEntity) JsonTool.paraseObject(json, new TypeToken<InstituteEntity>() {
        }.getType());
        // Appends without clearing, so callers must clear house and room lists first. deptList
        // gets no "全部" entry, so once departments load the spinner always has a real department
        // selected. search treats that selection as a filter.
        if (list != deptList) {
            list.add(new EvaluationSpinnerVo("", "全部"));
        }
        for (InstituteEntity.ListBean listBean : entity.list) {
            list.add(new EvaluationSpinnerVo(listBean.code, listBean.name));
        }
    }

    /**
     * 将实体类转化成vo
     *
     * @param entity
     */
    private void entity2Vo(EvaMainEntity entity) {
        // Each row from the reply becomes a vo appended to list, with its type fixed to "讲师". Any
        // exception, for example when entity.list is null, shows a "no more data" toast. The
        // adapter is notified in both cases, so rows added before an exception still appear.
        UiTool.closeProgress(mProgressDialog);
        try {
            for (EvaMainEntity.ListBeanX.ListBean listBean : entity.list.list) {
                EvaluationMainVo vo = new EvaluationMainVo();
                vo.settName(listBean.xm);
                vo.setId(listBean.KCID);
                vo.setLessonName(listBean.kcname);
                vo.setClassId(listBean.t_skbj);
                vo.setPeopleNum(listBean.net_yxrs);
                vo.setDepName(listBean.ssbm_mc);
                vo.setTime(listBean.skbjzcjc);
                vo.setClassName(listBean.string_bjmc);
                vo.setType("讲师");
                vo.settId(listBean.gh);
                vo.setXq(listBean.xq_id);
                vo.setXn(listBean.xn);
                vo.user_kcid = listBean.user_kcid;
                vo.t_skbj = listBean.t_skbj;
                vo.xq_id = listBean.xq_id;
                list.add(vo);
            }
        } catch (Exception e) {
            UiTool.showToast(getActivity(), "没有更多数据了");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求所有的院系列表信息
     */
    private void queryInstitute() {
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // The token value comes from GlobalParams.getUserPassword(). The reply arrives at the
        // handler as code 1.
        NetParam netParam = new NetParam(getActivity(), "/appraise/queryInstitute", map, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * 查询代码的名称
     *
     * @param type
     * @param code
     */
    private void queryCodeName(String type, String code, int what) {
        // A shared code lookup in which `what` picks the handler case. The callers use type "1"
        // with a school's text to get buildings, and type "2" with a building id to get rooms.
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("type", type);
        map.put("code", code);
        NetParam netParam = new NetParam(getActivity(), "/appraise/queryCodeName", map, handler, what);
        new NetConnect().addNet(netParam);
    }

    /**
     * 查询面板的信息
     */
    private void search() {
        // Collapses the filter panel, if it is open, before querying.
        adapter.notifyDataSetChanged();
        if (layout_2.isShown()) {
            EvaluationTools.animatorClose(layout_2, height);
            imageView.startAnimation(getOperatingAnim(R.anim.tip_clockwise_180_0));
        }
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        // flag means no filter was chosen. It starts true only when the school is "全部", and any
        // other active filter clears it. For example, with school "全部", week position 3 and
        // everything else at default, flag becomes false and the request is sent. For type 3, once
        // departments load, the department selection alone clears it.
        boolean flag = schoolSp.getSelectedItem().toString().equals("全部");
        if (!deptList.isEmpty() && deptSp.getSelectedItemPosition() != -1) {
            flag = false;
        }
        if (houseSp != null && houseList.size() > 0) {
            // A building or room counts as a filter only when the selected entry has a non-empty
            // id. The spinner position indexes the list directly, so each list must match its
            // adapter.
            if (StringTool.isNotNull(houseList.get(houseSp.getSelectedItemPosition()).getId())) {
                flag = false;
            }
        }
        if (roomSp != null && roomList.size() > 0) {
            if (StringTool.isNotNull(roomList.get(roomSp.getSelectedItemPosition()).getId())) {
                flag = false;
            }
        }
        if (weekSp != null && weekSp.getSelectedItemPosition() != 0) {
            flag = false;
        }
        if (daySp != null && daySp.getSelectedItemPosition() != 0) {
            flag = false;
        }
        if (lessonSp != null && lessonSp.getSelectedItemPosition() != 0) {
            flag = false;
        }
        if (tName != null && StringTool.isNotNull(tName.getText().toString().trim())) {
            flag = false;
        }
        if (course != null && StringTool.isNotNull(course.getText().toString().trim())) {
            flag = false;
        }
        // With no filter set, the dialog just opened is closed and a prompt is shown instead of a
        // request.
        if (flag) {
            UiTool.closeProgress(mProgressDialog);
            UiTool.showToast(getActivity(), "请选择教师、所在部门、课程名或上课时间!");
            return;
        }
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // Paging values go in as strings. All filters are nested in a second map under
        // KccSearchInfo.
        map.put("currentPage", pager + "");
        map.put("numPerPage", size + "");
        Map map1 = new HashMap<>();
        map1.put("xm", tName.getText().toString().trim());
        map1.put("kcname", course.getText().toString().trim());
        if (!schoolSp.getSelectedItem().toString().equals("全部")) {
            map1.put("xqmc", schoolSp.getSelectedItem().toString());
        }
        if (!deptList.isEmpty() && deptSp.getSelectedItemPosition() != -1) {
            // cddw takes the selected department's value. Otherwise it falls back to the
            // TEACHER_CDDW value stored by message code 5.
            map1.put("cddw", deptList.get(deptSp.getSelectedItemPosition()).getValue());
        } else {
            map1.put("cddw", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW"));
        }
        if (!houseList.isEmpty()) {
            // szwz and jsm are sent only when their lists are not empty. A "全部" selection sends
            // its empty id.
            map1.put("szwz", houseList.get(houseSp.getSelectedItemPosition()).getId());
        }
        if (!roomList.isEmpty()) {
            map1.put("jsm", roomList.get(roomSp.getSelectedItemPosition()).getId());
        }
        // The week is sent zero-padded to two digits. Position 3 becomes "03", position 12 becomes
        // "12", and position 0 becomes "".
        if (weekSp.getSelectedItemPosition() == 0) {
            map1.put("zs", "");
        } else {
            int weekNumber = weekSp.getSelectedItemPosition();
            if (weekNumber < 10) {
                map1.put("zs", "0" + weekNumber);
            } else {
                map1.put("zs", "" + weekNumber);
            }
        }
        if (daySp.getSelectedItemPosition() == 0) {
            map1.put("jcz", "");
        } else {
            // Unlike zs, jcz and JCAnalyse get the spinner position as an Integer rather than a
            // string.
            map1.put("jcz", daySp.getSelectedItemPosition());
        }
        if (lessonSp.getSelectedItemPosition() == 0) {
            map1.put("JCAnalyse", "");
        } else {
            map1.put("JCAnalyse", lessonSp.getSelectedItemPosition());
        }
        map.put("KccSearchInfo", map1);
        NetParam netParam = new NetParam(getActivity(), "/appraise/queryKccxInfo", map, handler, 4);
        new NetConnect().addNet(netParam);
    }

    /*
    * 查看用户的角色
    * */
    private void queryUserRole() {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(getActivity(), "/appraise/queryUserRole", map, handler, 5);
        new NetConnect().addNet(netParam);
    }

    /**
     * 判断评教、评学时间是否开始
     */
    private void checkAppariseIsOpen() {
        // Shows the progress dialog and asks whether evaluation is open. The reply is handled as
        // code 6.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(getActivity(), "/appraise/checkAppraiseIsOpen", map, handler, 6);
        new NetConnect().addNet(netParam);
    }

}
