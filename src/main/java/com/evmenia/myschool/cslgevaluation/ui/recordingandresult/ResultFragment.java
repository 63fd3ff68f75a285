/*
 * Lets a user pick a semester and optionally enter a course name, then fetches the matching
 * evaluation results page by page and lists them. onCreate builds the lists, adapters and handler
 * before any view exists, and onViewCreated binds the widgets and requests the semester list. Both
 * requests go through one NetConnect and return to the shared BaseHandler, where message code 100
 * fills the spinner and 200 appends result rows. Tapping a row's detail view opens
 * ResultListActivity with that row.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.RdRsSemesterEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationSpinnerVo;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.evmenia.myschool.cslgevaluation.ui.common.CommonSpinnerAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价结果
 */

public class ResultFragment extends BaseAddFragment {

    private Spinner semesterSpr;
    private EditText courseEdt;
    private Button queryBtn;
    private ListView mListView;

    /**
     * pager is the 1-based page number sent as pageNum, and size is the page size, fixed at 10 in
     * onCreate.
     */
    private int pager;
    private int size;

    private CommonSpinnerAdapter semesterAdapter;

    /**
     * This is the backing list of semesterAdapter. Each entry's id is the school year string, and
     * its value is that year plus a 上 or 下 suffix, which queryElnResult later splits apart again.
     */
    private List<EvaluationSpinnerVo> semesterVos;

    private PullToRefreshView pullToRefreshView;

    private RecordingResultAdapter adapter;
    /**
     * Rows shown by adapter. Results from every fetched page are appended here, and only the query
     * button clears them.
     */
    private List<RecordingResultVo> vos;

    private NetConnect netConnect;

    private BaseHandler handler;

    private ProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.evaluation_result_fragment, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = 1;
        size = 10;
        semesterVos = new ArrayList<>();
        semesterAdapter = new CommonSpinnerAdapter(getContext(), semesterVos);
        netConnect = new NetConnect();
        vos = new ArrayList<>();
        adapter = new RecordingResultAdapter(getContext(), vos);
        // The handler is built here so it exists before querySemester posts the first request from
        // onViewCreated.
        initHandler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The widgets are looked up through the host activity's view tree rather than through the
        // view passed in.
        semesterSpr = (Spinner) getActivity().findViewById(R.id.eln_result_semester_spr);
        semesterSpr.setAdapter(semesterAdapter);
        courseEdt = (EditText) getActivity().findViewById(R.id.eln_result_course_edt);
        queryBtn = (Button) getActivity().findViewById(R.id.eln_result_search_btn);
        mListView = (ListView) getActivity().findViewById(R.id.eln_result_list);
        pullToRefreshView = (PullToRefreshView) getActivity().findViewById(R.id.eln_rs_pull_up_view);
        mListView.setAdapter(adapter);
        adapter.setItemClick(new RecordingResultAdapter.ItemClick() {
            @Override
            public void click(int id, int position) {
                itemClick(id, position);
            }
        });
        // The semester list has to arrive before a search can run, because queryElnResult returns
        // without sending anything while the spinner has no valid selection.
        querySemester();
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search restarts at page 1 and empties the list first, so rows from an
                // earlier semester or course never mix with the new ones.
                pager = 1;
                vos.clear();
                adapter.notifyDataSetChanged();
                queryElnResult();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pulling down only ends the refresh animation; it does not reload anything.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pullToRefreshView.onFooterRefreshComplete();
                // Pulling up asks for the next page, and queryResult appends its rows after the
                // existing ones. For example, after page 1 returns 10 rows, page 2 adds rows 11 to
                // 20.
                pager++;
                queryElnResult();
            }
        });
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                // These codes match the last NetParam argument: 100 comes from querySemester and
                // 200 from queryElnResult. Any other code gets only the base handling.
                switch (what) {
                    case 100:
                        initSemesterSpr(msg);
                        break;
                    case 200:
                        queryResult(msg);
                        break;

                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress dialog that queryElnResult opened.
                UiTool.closeProgress(mProgressDialog);
            }
        };
    }

    /**
     * 学期
     */
    private void querySemester() {
        Map<String, Object> map = new HashMap<>();
        // The stored user password is sent as the token.
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(getActivity(), "/appraise/queryXnXqInfo",
                map, handler, 100);
        netConnect.addNet(netParam);
    }

    private void initSemesterSpr(String json) {
        RdRsSemesterEntity entity = JsonTool.paraseObject(json,
                new TypeToken<RdRsSemesterEntity>() {
                }.getType());
        for (RdRsSemesterEntity.ListBean listBean : entity.list) {
            EvaluationSpinnerVo spinnerVo = new EvaluationSpinnerVo();
            spinnerVo.setId(listBean.xn);
            // Only xq_id "0" gives the 上 suffix, and any other value, such as "1", gives 下. For id
            // "A" with xq_id "1", the item reads "A下".
            if (listBean.xq_id.equals("0")) {
                spinnerVo.setValue(listBean.xn + "上");
            } else {
                spinnerVo.setValue(listBean.xn + "下");
            }

            semesterVos.add(spinnerVo);
        }
        semesterAdapter.notifyDataSetChanged();
    }

    /**
     * 评价结果
     */
    private void queryElnResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // 教师工号
        map.put("zjgh", SharedPreferencesConfig.getStringConfig(getContext(), "teacherGH"));
        map.put("kcname", courseEdt.getText().toString().trim());
        map.put("CDDW_ID", SharedPreferencesConfig.getStringConfig(getContext(), "TEACHER_CDDW_ID"));
        map.put("pageSize", "" + size);
        map.put("pageNum", "" + pager);
        // The parameters above are filled first. If nothing valid is selected (position -1 or past
        // the end of the list), the method returns before showing the progress dialog, so no
        // request is sent.
        int position = semesterSpr.getSelectedItemPosition();
        if (position < 0 || position >= semesterVos.size()) {
            return;
        }
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        EvaluationSpinnerVo vo = semesterVos.get(position);
        map.put("xn", vo.getId());
        String xq = "0";
        // Recovers the term from the label by taking the text after the id's length. With id "A",
        // value "A上" leaves "上", so xq stays "0"; value "A下" leaves "下" and sets xq to "1".
        if (!vo.getValue().substring(vo.getId().length()).equals("上")) {
            xq = "1";
        }
        map.put("xq", xq);

        NetParam netParam = new NetParam(getActivity(), "/appraise/queryAppraiseList4Count",
                map, handler, 200);
        netConnect.addNet(netParam);
    }

    private void queryResult(String json) {
        // Any exception while parsing or mapping is caught and dropped. Rows added before the
        // exception stay in the list, and the adapter is still notified below.
        try {
            List<RecordingEntity> list = JsonTool.paraseObject(json,
                    new TypeToken<List<RecordingEntity>>() {
                    }.getType());
            for (RecordingEntity entity : list) {
                RecordingResultVo vo = new RecordingResultVo();
                // Each field is copied onto a Serializable row object, which itemClick later
                // passes whole to ResultListActivity. Every row gets type 2.
                vo.setId("" + entity.id);
                vo.settName(entity.zjxm);
                vo.setCourse(entity.kcname);
                vo.setmClass(entity.skbj);
                vo.setTime(entity.skdatetime);
                vo.setAddr(entity.place);
                vo.setNum("" + entity.cj);
                vo.setType(2);
                vo.setPjgh(entity.pjgh);
                vo.setWeek(entity.week);
                vo.setZc(entity.zc);
                vo.setJc(entity.jc);
                vo.setXq(entity.xq);
                vo.setXn(entity.xn);
                vo.setKcid(entity.kcid);
                vo.setZjgh(entity.zjgh);
                vos.add(vo);
            }
        } catch (Exception e) {

        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 列表点击
     *
     * @param id
     * @param position
     */
    private void itemClick(int id, int position) {
        // Only a tap on a row's detail view opens the detail list; other clicked ids do nothing.
        // position indexes vos, the same list the adapter shows.
        if (id == R.id.eln_rd_item_detail_tv) {
            Intent mIntent = new Intent();
            mIntent.setClass(getContext(), ResultListActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("data", vos.get(position));
            mIntent.putExtras(mBundle);
            getActivity().startActivity(mIntent);
        }
    }
}
