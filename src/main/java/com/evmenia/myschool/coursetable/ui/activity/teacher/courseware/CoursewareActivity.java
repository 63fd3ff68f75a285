/*
 * Shows the courseware list for one course and school term, and opens the detail page for a tapped
 * entry. The course, term and year arrive as intent extras and are sent to
 * "/coursewareapi/queryYeartermList". The reply comes back through the handler built in setHandler
 * with code 1. It is parsed into Clist, which feeds a CoursewareAdapter on courseware_lv. Row taps
 * then read Clist to forward the chosen courseWareId to CoursewareDetailActivity.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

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
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.CoursewareAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 课件列表页
 */
public class CoursewareActivity extends BaseActivity {

    private ListView courseware_lv;
    /**
     * Holds the most recent parsed reply; the item listener indexes it directly by row position.
     */
    private ArrayList<CoursewareBean> Clist;
    private TextView tv_title;
    private ArrayList<AttachmentBean> Flist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_courseware);

        // Must run before getData, because NetParam captures the current handler reference when it
        // is built.
        setHandler();

        getData();

        initView();

        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onResume after onCreate and after onRestart, so the list is re-requested
        // on every return to this screen, besides the calls in those two methods.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        // These extra keys match what CoursewareListActivity puts into its intent when a child row
        // is clicked.
        String schoolTerm = intent.getStringExtra("schoolTerm");
        String schoolYear = intent.getStringExtra("schoolYear");
        String courseWare = intent.getStringExtra("courseWare");
        String courseWareName = intent.getStringExtra("courseWareName");

        Map<String, String> params = new HashMap<String, String>();

        //获取token
        params.put("token", GlobalParams.getUserPassword());
        params.put("schoolTerm", schoolTerm);
        params.put("schoolYear", schoolYear);
        params.put("courseWare", courseWare);
        params.put("courseWareName",courseWareName);

        NetParam netParam = new NetParam(this, "/coursewareapi/queryYeartermList", params, handler,
                1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String msg) {
                // Code 1 is the request code passed to NetParam in getData.
                if (what == 1) {
                    Clist = (ArrayList<CoursewareBean>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<CoursewareBean>>() {
                    }.getType());

                    courseware_lv.setAdapter(new CoursewareAdapter(Clist, CoursewareActivity.this));
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
        };

    }

    /**
     * 初始化view
     */
    private void initView() {
        courseware_lv = (ListView) findViewById(R.id.courseware_lv);
        courseware_lv.setVerticalScrollBarEnabled(false);
        tv_title = (TextView) findViewById(R.id.tv_common_title);
        tv_title.setText("课件列表");


    }

    private void setListener() {
        courseware_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CoursewareActivity.this, CoursewareDetailActivity.class);
                // The key "coursewareId" is the one CoursewareDetailActivity reads. No header view
                // is added here, so position indexes Clist unchanged.
                intent.putExtra("coursewareId", Clist.get(position).courseWareId);
                startActivity(intent);
            }
        });
    }
}
