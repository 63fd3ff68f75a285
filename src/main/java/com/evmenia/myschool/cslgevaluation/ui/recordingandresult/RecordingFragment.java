/*
 * Shows a paged list of teaching-evaluation records and lets the user filter, page through, edit
 * and delete them. onCreate builds the empty lists and adapters, and onViewCreated binds the views
 * and starts the semester request, plus the college request when type is 3. Every request goes
 * through netConnect with a message id, and the one BaseHandler routes each reply by that id to a
 * parser. The parser appends rows to vos and refreshes the adapter. The rsCode argument chooses
 * between the per-record query, whose rows are editable, and the count query; pager and size drive
 * paging for both.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.ElnCommonBean;
import com.evmenia.myschool.cslgevaluation.response.entity.InstituteEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RdRsSemesterEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentUpdateActivity;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价记录
 * type  2本学院 3全校
 * 大部分ui和逻辑都一样，具体差异就判断type
 */
public class RecordingFragment extends BaseAddFragment {
    private NetConnect netConnect;
    private BaseHandler handler;
    private ProgressDialog mProgressDialog;
    /**
     * 2 for own college and 3 for the whole school, read from the arguments; it is 0 when the key
     * is absent.
     */
    private int type;
    private Spinner semesterSpr, collegeSpr;
    private CommonSpinnerAdapter semesterAdapter, collegeAdapter;
    /**
     * Semester id holds the academic year xn, and value holds xn followed by 上 or 下; queries
     * recover the term code from that suffix.
     */
    private List<EvaluationSpinnerVo> semesterVos, collegeVos;
    private ListView mListView;
    /**
     * The same list instance is wrapped by the adapter: parsers append to it, and a new search or
     * a delete clears it.
     */
    private List<RecordingResultVo> vos;
    private RecordingResultAdapter adapter;
    private Button queryBtn;
    private EditText courseEdt, tNameEdt;
    private PullToRefreshView pullToRefreshView;
    //分页
    private int pager;
    /**
     * Rows per page, sent as pageSize.
     */
    private int size;
    //全校评教布局隐藏
    private LinearLayout schoolLyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView then looks the child views up through the host
        // activity, so these ids must be unique in the activity's view tree.
        return LayoutInflater.from(getContext()).inflate(R.layout.evaluation_recording_fragment, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initHandler();
    }

    private void init() {
        netConnect = new NetConnect();
        // Needs arguments set by the host, since getArguments() is dereferenced directly.
        type = getArguments().getInt("type", 0);
        vos = new ArrayList<RecordingResultVo>();
        // The adapter holds vos itself, so a change to vos followed by notifyDataSetChanged is how
        // the list updates.
        adapter = new RecordingResultAdapter(getContext(), vos);
        semesterVos = new ArrayList<EvaluationSpinnerVo>();
        semesterAdapter = new CommonSpinnerAdapter(getContext(), semesterVos);
        collegeVos = new ArrayList<EvaluationSpinnerVo>();
        collegeAdapter = new CommonSpinnerAdapter(getContext(), collegeVos);
        pager = 1;
        size = 10;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Semesters must arrive before a search can be sent, because both queries read the
        // selected semester and stop when none is loaded.
        querySemester();
        // Whole-school mode puts an 所有学院 entry with an empty id first; institutes from the reply
        // are appended after it, so position 0 sends an empty CDDW_ID.
        if (type == 3) {
            //全校化的加个默认的全校选项
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo();
            vo.setId("");
            vo.setValue("所有学院");
            collegeVos.add(vo);
            queryCollege();
        } else {
            // In own-college mode collegeVos stays empty, and the queries read that as the signal
            // to send the stored TEACHER_CDDW_ID.
            schoolLyt.setVisibility(View.GONE);
        }
    }

    private void initView() {
        semesterSpr = (Spinner) getActivity().findViewById(R.id.eln_rd_semester_spr);
        courseEdt = (EditText) getActivity().findViewById(R.id.eln_rd_course_edt);
        collegeSpr = (Spinner) getActivity().findViewById(R.id.eln_rd_college_spr);
        tNameEdt = (EditText) getActivity().findViewById(R.id.eln_rd_teacher_tv);
        queryBtn = (Button) getActivity().findViewById(R.id.eln_rd_search_btn);
        mListView = (ListView) getActivity().findViewById(R.id.eln_rd_list);
        schoolLyt = (LinearLayout) getActivity().findViewById(R.id.eln_rd_school_lyt);
        pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.eln_rd_pull_up_view);
        mListView.setAdapter(adapter);
        semesterSpr.setAdapter(semesterAdapter);
        collegeSpr.setAdapter(collegeAdapter);
        // Read once and captured by both listeners: 2 sends searches and paging to queryElnResult,
        // and any other value, including the default 0, sends them to queryRD.
        final int code = getArguments().getInt("rsCode", 0);
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search restarts at page 1 and empties the rows, because the reply parsers
                // append rather than replace.
                pager = 1;
                vos.clear();
                adapter.notifyDataSetChanged();
                if (code == 2) {
                    queryElnResult();
                } else {
                    queryRD();
                }
            }
        });
        adapter.setItemClick(new RecordingResultAdapter.ItemClick() {
            @Override
            public void click(int viewId, int position) {
                if (viewId == R.id.eln_rd_item_change_tv) {//修改
                    changeItem(position);
                }
                if (viewId == R.id.eln_rd_item_delete_tv) {//删除
                    deleteItem(position);
                }
            }
        });
        //下拉刷新
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down only ends the refresh animation; it does not reload data.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        //上拉加载
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pullToRefreshView.onFooterRefreshComplete();
                // Pull-up asks for the next page with the same filters, and its rows are appended
                // below those already shown. For example, after the first page pager becomes 2.
                pager++;
                if (code == 2) {
                    queryElnResult();
                } else {
                    queryRD();
                }
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int msgId, String message) {
                super.handleMsg(msgId, message);
                // These ids match those given to NetParam: 1 semesters, 2 colleges, 3 records, 10
                // delete result, 300 whole-school counts.
                switch (msgId) {
                    case 1://学期
                        initSemesterSpr(message);
                        break;
                    case 2://学院
                        initCollege(message);
                        break;
                    case 3://记录
                        queryRecordingResult(message);
                        break;
                    case 10://删除评教
                        // Shows the server's message from the delete reply, whether or not the
                        // delete took effect.
                        ElnCommonBean bean = (ElnCommonBean) JsonTool.paraseObject(message, new TypeToken<ElnCommonBean>() {
                        }.getType());
                        UiTool.showToast(getActivity(), bean.msg);
                        //刷新一次数据
                        pager = 1;
                        vos.clear();
                        adapter.notifyDataSetChanged();
                        queryRD();
                        break;
                    case 300://全校查询统计的询问
                        queryResult(message);
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                CommonTool.showLog("mProgressDialog ----------------------------");
                // Closes the progress dialog shown by querySemester, queryRD or deleteRecording.
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }

    /**
     * 查询学期列表
     */
    private void querySemester() {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        // Each request sends GlobalParams.getUserPassword() as the token parameter.
        params.put("token", GlobalParams.getUserPassword());
        NetParam n = new NetParam(getActivity(), "/appraise/queryXnXqInfo", params, handler, 1);
        netConnect.addNet(n);
    }

    /**
     * 学院列表
     */
    private void queryCollege() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam n = new NetParam(getActivity(), "/appraise/queryInstitute", params, handler, 2);
        netConnect.addNet(n);

    }

    /**
     * 查询评教记录
     */
    private void queryRD() {
        //打开进度条
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("zjgh", "");
        // The evaluator number pjgh comes from the teacherGH preference, so this query lists the
        // logged-in teacher's evaluations.
        params.put("pjgh", SharedPreferencesConfig.getStringConfig(getContext(), "teacherGH"));
        params.put("week", "");
        params.put("zc", "");
        // The parameters built so far are dropped and no request is sent while the semester list
        // is empty.
        if (semesterVos.isEmpty()) {
            UiTool.showToast(getActivity(), "请选择学期");
            return;
        }
        EvaluationSpinnerVo vo = semesterVos.get(semesterSpr.getSelectedItemPosition());
        params.put("xn", vo.getId());
        // The term code comes from the label suffix. With id A, value A上 leaves 上 and sends xq 0;
        // A下 sends 1.
        params.put("xq", vo.getValue().substring(vo.getId().length()).equals("上") ? "0" : "1");
        params.put("zjxm", tNameEdt.getText().toString().trim());
        params.put("kcname", courseEdt.getText().toString().trim());
        params.put("pageSize", "" + size);
        params.put("pageNum", "" + pager);
        // Own-college mode has no college entries, so the stored college id is sent. Whole-school
        // mode sends the selected entry's id.
        if (collegeVos.isEmpty()) {//非全校时学院列表为空
            params.put("CDDW_ID", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID"));
        } else {
            params.put("CDDW_ID", collegeVos.get(collegeSpr.getSelectedItemPosition()).getId());
        }
        NetParam n = new NetParam(getActivity(), "/appraise/queryAppraiseList", params, handler, 3);
        netConnect.addNet(n);
    }

    /**
     * 学期列表
     *
     * @param str
     */
    private void initSemesterSpr(String str) {
        // Maps each semester to id xn and value xn+上 when xq_id is "0", otherwise xn+下. Entries
        // are appended, so each reply adds to what is already loaded.
        RdRsSemesterEntity entity = (RdRsSemesterEntity) JsonTool.paraseObject(str, new TypeToken<RdRsSemesterEntity>() {
        }.getType());
        //转换
        for (RdRsSemesterEntity.ListBean bean : entity.list) {
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo();
            vo.setId(bean.xn);
            if (bean.xq_id.equals("0")) {
                vo.setValue(bean.xn + "上");
            } else {
                vo.setValue(bean.xn + "下");
            }
            semesterVos.add(vo);
        }
        semesterAdapter.notifyDataSetChanged();
    }

    /**
     * 学院列表展示
     *
     * @param str
     */
    private void initCollege(String str) {
        // The institute code becomes the id that queries send as CDDW_ID.
        InstituteEntity entity = (InstituteEntity) JsonTool.paraseObject(str, new TypeToken<InstituteEntity>() {
        }.getType());
        for (InstituteEntity.ListBean bean : entity.list) {
            EvaluationSpinnerVo vo = new EvaluationSpinnerVo();
            vo.setValue(bean.name);
            vo.setId(bean.code);
            collegeVos.add(vo);
        }
        collegeAdapter.notifyDataSetChanged();
    }

    /**
     * 评教记录的查询
     *
     * @param message
     */
    private void queryRecordingResult(String message) {
        try {
            // Reply is parsed as an array of RecordingEntity; if parsing throws, rows added so far
            // stay and the adapter is still refreshed.
            List<RecordingEntity> entityList = (List<RecordingEntity>) JsonTool.paraseObject(message, new TypeToken<List<RecordingEntity>>() {
            }.getType());
            for (RecordingEntity entity : entityList) {
                RecordingResultVo vo = new RecordingResultVo();
                vo.setId("" + entity.id);
                vo.settName(entity.zjxm);
                vo.setKcid(entity.kcid);
                vo.setCourse(entity.kcname);
                vo.setmClass(entity.skbj);
                vo.setTime(entity.skdatetime);
                vo.setXn(entity.xn);
                vo.setXq(entity.xq);
                vo.user_kcid = entity.user_kcid;
                vo.setXq(entity.xq);
                vo.skbj = entity.skbj;
                // Shown address falls back to place2 when place is null or empty, while vo.place
                // keeps the raw place for the edit screen.
                if (TextUtils.isEmpty(entity.place)) {
                    vo.setAddr(entity.place2);
                } else {
                    vo.setAddr(entity.place);
                }
                // Type 1 rows show the score cj and get change and delete actions in the adapter.
                vo.setNum("" + entity.cj);
                vo.setType(1);
                vo.setPjgh(entity.pjgh);
                vo.setZjgh(entity.zjgh);
                vo.skdatetime = entity.skdatetime;
                vo.place = entity.place;
                vos.add(vo);
            }
        } catch (Exception e) {

        }
        adapter.notifyDataSetChanged();
    }

    //有效修改
    private void changeItem(int position) {
        // Only rows of the editable semester open the editor; other rows get a toast from
        // isCanChange.
        if (isCanChange(position)) {
            Intent intent = new Intent(getContext(), CommentUpdateActivity.class);
            EvaluationMainVo vo = new EvaluationMainVo();
            vo.setXq(vos.get(position).getXq());
            vo.setXn(vos.get(position).getXn());
            vo.settId(vos.get(position).getZjgh());
            vo.setId(vos.get(position).getKcid());
            vo.skdatetime = vos.get(position).skdatetime;
            vo.place = vos.get(position).place;
            vo.t_skbj = vos.get(position).skbj;
            vo.xq_id = vos.get(position).getXq();
            Bundle bundle = new Bundle();
            // The editor receives the row as a serialized EvaluationMainVo under data, plus the
            // record id and user_kcid as separate extras.
            bundle.putSerializable("data", vo);
            intent.putExtras(bundle);
            intent.putExtra("id", vos.get(position).getId());
            intent.putExtra("user_kcid", vos.get(position).user_kcid);
            startActivity(intent);
        }

    }

    /**
     * Treats the first entry of semesterVos as the only editable semester, turning its label
     * suffix into 0 or 1 as the queries do. Both xn and the term must match the row; otherwise it
     * shows a toast and returns false. It reads index 0, so it needs at least one semester loaded.
     */
    private boolean isCanChange(int position) {
        //需要返回当前的学年+学期
        String id = semesterVos.get(0).getId();
        String xq = semesterVos.get(0).getValue().substring(id.length());
        if (xq.equals("上")) {
            xq = "0";
        } else {
            xq = "1";
        }
        if (vos.get(position).getXn().equals(id) && vos.get(position).getXq().equals(xq)) {
            return true;
        } else {
            UiTool.showToast(getActivity(), "只能对本学期的数据进行修改删除操作");
            return false;
        }
    }

    /**
     * Same semester check as editing, then a confirmation dialog. Only the positive button sends
     * the delete; the neutral button and back just close it.
     */
    private void deleteItem(final int positions) {
        if (isCanChange(positions)) {
            new AlertDialog.Builder(getContext()).setTitle("提示")
                    .setMessage("确认删除")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteRecording(positions);
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setCancelable(true).show();
        }
    }

    //删除评教记录
    private void deleteRecording(int position) {
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // The record is identified to the server by its id and its evaluator number pjgh.
        params.put("id", vos.get(position).getId());
        params.put("pjgh", vos.get(position).getPjgh());
        NetParam n = new NetParam(getActivity(), "/appraise/deleteAppraiseInfo", params, handler, 10);
        netConnect.addNet(n);
    }

    /////////////////////////////////////////////////////全学校的//////////////////////////////////////////////////////////////
    //请求学院评教记录
    private void queryElnResult() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("zjgh", "");
        params.put("kcname", courseEdt.getText().toString().trim());
        // Also falls back to the stored college id when the spinner has no selection, reported as
        // -1.
        if (collegeVos.isEmpty() || collegeSpr.getSelectedItemPosition() == -1) {
            params.put("CDDW_ID", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID"));
        } else {
            params.put("CDDW_ID", collegeVos.get(collegeSpr.getSelectedItemPosition()).getId());
        }
        params.put("pageSize", "" + size);
        params.put("pageNum", "" + pager);
        // As in queryRD, nothing is sent while no semester has loaded.
        if (semesterVos.isEmpty()) {
            UiTool.showToast(getActivity(), "请选择学期");
            return;
        }
        EvaluationSpinnerVo vo = semesterVos.get(semesterSpr.getSelectedItemPosition());
        params.put("xn", vo.getId());
        params.put("xq", vo.getValue().substring(vo.getId().length()).equals("上") ? "0" : "1");
        params.put("zjxm", tNameEdt.getText().toString().trim());
        // The count endpoint replies under id 300, which queryResult turns into type 3 rows.
        NetParam n = new NetParam(getActivity(), "/appraise/queryAppraiseList4Count", params, handler, 300);
        netConnect.addNet(n);
    }

    //全校评价记录数据转化
    private void queryResult(String str) {
        try {
            List<RecordingEntity> entities = (List<RecordingEntity>) JsonTool.paraseObject(str, new TypeToken<List<RecordingEntity>>() {
            }.getType());
            for (RecordingEntity entity : entities) {
                RecordingResultVo vo = new RecordingResultVo();
                vo.setId("" + entity.id);
                vo.settName(entity.zjxm);
                vo.setCourse(entity.kcname);
                vo.setmClass(entity.skbj);
                vo.setKcid(entity.kcid);
                vo.setTime(entity.skdatetime);
                vo.setXn(entity.xn);
                if (TextUtils.isEmpty(entity.place)) {
                    vo.setAddr(entity.place2);
                } else {
                    vo.setAddr(entity.place);
                }
                // Type 3 rows show the participant count pjnum instead of a score and get no edit
                // actions.
                vo.setNum("" + entity.pjnum);
                vo.setType(3);//全校统计
                vo.setPjgh(entity.pjgh);
                vo.setWeek(entity.week);
                vo.setZc(entity.zc);
                vo.setJc(entity.jc);
                vo.setXq(entity.xq);
                vo.setZjgh(entity.zjgh);
                vo.skbj = entity.skbj;
                vos.add(vo);
            }
        } catch (Exception e) {

        }
        adapter.notifyDataSetChanged();
    }
}
