/*
 * Shows every evaluation entry behind one result row. It reads the row passed as "data" by
 * ResultFragment, sends that row's teacher, course, class and timing fields as filters to the
 * content-list request, and lists the entries that come back. The reply reaches showUi through the
 * handler under message code 1. Tapping an entry opens ResultListDetailActivity with that entry
 * and its 1-based position.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价结果(详情)
 */

public class ResultListActivity extends BaseActivity {
    private ListView mListView;
    private ResultListAdapter adapter;
    private List<RecordingResultVo> list;
    private int pager;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_result_liat_activity);
        ((TextView) findViewById(R.id.tv_common_title)).setText("教学课堂评价");
        pager = 1;
        // Only page 1 is ever requested, with a page size of 100, so at most one page of entries
        // is listed.
        size = 100;
        mListView = (ListView) findViewById(R.id.eln_result_list);
        list = new ArrayList<>();
        adapter = new ResultListAdapter(this, list);
        mListView.setAdapter(adapter);
        initHandler();
        // handler has to be assigned before queryData runs, because queryData hands it to the
        // NetParam that delivers the reply.
        queryData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(ResultListActivity.this, ResultListDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", (Serializable) list.get(position));
                // uid is the entry's 1-based place in the list, so the third entry gets 3. The
                // detail screen shows it as the entry number.
                mBundle.putInt("uid", position + 1);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }


    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                switch (what) {
                    case 1:
                        showUi(msg);
                        break;

                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress dialog that queryData showed.
                ResultListActivity.this.closeProgress();
            }
        };
    }

    /**
     * 查询
     */
    private void queryData() {
        showProgress();
        Bundle mBundle = getIntent().getExtras();
        // Expects the "data" extra put by ResultFragment.itemClick. The fields of that row become
        // the query filters below.
        RecordingResultVo vo = (RecordingResultVo) mBundle.getSerializable("data");
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("zjgh", vo.getZjgh());
        map.put("zc", vo.getZc());
        map.put("week", vo.getWeek());
        map.put("jc", vo.getJc());
        map.put("xq", vo.getXq());
        map.put("xn", vo.getXn());
        map.put("skbj", vo.getmClass());
        map.put("kcid", vo.getKcid());
        map.put("pageSize", "" + size);
        map.put("pageNum", "" + pager);
        NetParam netParam = new NetParam(this, "/appraise/queryAppraiseContentList",
                map, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * 更新ui
     *
     * @param json
     */
    private void showUi(String json) {
        closeProgress();
        List<RecordingEntity> voList = JsonTool.paraseObject(json,
                new TypeToken<List<RecordingEntity>>() {
                }.getType());
        for (RecordingEntity entity : voList) {
            RecordingResultVo vo = new RecordingResultVo();
            vo.setId("" + entity.id);
            vo.settName(entity.zjxm);
            vo.setCourse(entity.kcname);
            vo.setmClass(entity.skbj);
            // Unlike ResultFragment, the time here comes from the submission time string, and the
            // content comes from py. kcid and xn are not copied onto these rows.
            vo.setTime(entity.submitdateStr);
            vo.setAddr(entity.place);
            vo.setNum("" + entity.cj);
            vo.setType(2);
            vo.setPjgh(entity.pjgh);
            vo.setWeek(entity.week);
            vo.setZc(entity.zc);
            vo.setJc(entity.jc);
            vo.setXq(entity.xq);
            vo.setZjgh(entity.zjgh);
            vo.setContent(entity.py);
            list.add(vo);
        }
        adapter.notifyDataSetChanged();

    }
}
