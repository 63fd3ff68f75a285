/*
 * Class-evaluation page that reuses the self page's layout to list class scores for the evaluated
 * user. querySubjectList sends request id 1, and dealData flattens the reply into header and item
 * rows. It also works out whether every item already has a class score and hands both to
 * ClassCommentAdpater, with this activity as the GetSum callback. classSubmitEvaluation checks the
 * item rows and posts request id 2, and a successful reply closes the activity.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;
import com.evmenia.myschool.measurement.entity.SubjectList;
import com.evmenia.myschool.measurement.ui.adapter.ClassCommentAdpater;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mypage2 extends BaseActivity implements ClassCommentAdpater.GetSum {
    private List<Object> data = new ArrayList<Object>();
    private ListView lv;
    private RelativeLayout buttonLayout;
    private TextView text_bt,fenshuTv;
    private ClassCommentAdpater adapter;
    public String type = "1";
    public boolean state;
    ArrayList<HashMap> list;
    private HashMap map;
    private double sum;
    /**
     * Non-null from the start; dealData replaces it with the flattened list.
     */
    private ArrayList<ComplexTypeProjec> datas = new ArrayList<ComplexTypeProjec>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mypage1);
        init();
        setHandler();
        querySubjectList();
    }

    public void init() {
        lv = (ListView) findViewById(R.id.lv);
        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
        fenshuTv = (TextView) findViewById(R.id.fenshuTv);
        text_bt = (TextView) findViewById(R.id.text_bt);
        buttonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                classSubmitEvaluation();
            }
        });
    }


    /**
     * Only item rows with type -1 are checked. Each must have read equal to "1" or a class score,
     * and the first row that fails stops with a toast and sends no request. Rows that pass are
     * sent as scoreId and classFraction pairs, together with the evaluated user's id and card.
     */
    public void classSubmitEvaluation() {
        boolean allScored = true;
        list = new ArrayList<HashMap>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).type != -1) continue;
				/* 判断是否全部评分*/
                if (!"1".equals(datas.get(i).read) && !StringTool.isNotNull(datas.get(i).classFraction)
                        ) {
                    allScored = false;
                    break;
                }


                map = new HashMap();
                map.put("scoreId", datas.get(i).scoreId);
                // A blank or unparseable class score is sent as 0.
                double y = 0;

                try {
                    if (StringTool.isNotNull(datas.get(i).classFraction)) {
                        y = Double.parseDouble(datas.get(i).classFraction);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("classFraction", y);
                list.add(map);
            }
        }
        if (allScored == false) {
            UiTool.showToast(this,"请完成全部评分");
            return;
        }
        showProgress();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("parentTypeId", MeasurementActivity.parentTypeId);
        param.put("subjectList", list);
        param.put("otherUserId", MyEvaluationActivity.id_2);
        param.put("otherCard", MyEvaluationActivity.card);
        NetParam np = new NetParam(this, "/evaluationapi/classSubmitEvaluation", param, handler, 2);
        netConnect.addNet(np);
    }

    public void querySubjectList() {
        showProgress();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("otherUserId", MyEvaluationActivity.id_2);
        param.put("parentTypeId", MeasurementActivity.parentTypeId);
        param.put("otherCard", MyEvaluationActivity.card);
        NetParam np = new NetParam(this, "/evaluationapi/querySubjectList", param, handler, 1);
        netConnect.addNet(np);
    }


    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int id, String msg) {
                // Id 1 is the subject list and id 2 is the submit reply, after which the page
                // closes.
                if (id == 1) {
                    Type type = new TypeToken<ArrayList<SubjectList>>() {
                    }.getType();
                    ArrayList<SubjectList> data = (ArrayList<SubjectList>) JsonTool.paraseObject(msg, type);
                    dealData(data);
                    text_bt.setVisibility(View.VISIBLE);
                } else if (id == 2) {
                    Toast.makeText(getApplication(), "班评成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
        };
    }


    /**
     * 由于type为-1的才用于显示数据
     * 需要将type值修改一下
     *
     * @param data
     */
    public void dealData(ArrayList<SubjectList> data) {
        datas = new ArrayList<ComplexTypeProjec>();
        // Turns false as soon as one item in any group lacks a class score. The break only leaves
        // that group's inner loop, and the group's items are still added; for example, groups [8,
        // 7] and [6, blank] give false.
        boolean allMarked = true;
        for (int i = 0; i < data.size(); i++) {
            SubjectList sl = data.get(i);
            ComplexTypeProjec c1 = new ComplexTypeProjec();
            c1.projecName = sl.evaluationName;
            // Header rows take the group index as their type, so the submit and total code tell
            // items apart by a negative type.
            c1.type = i;
            datas.add(c1);

            for (int j = 0; j < sl.complexTypeProjec.size(); j++) {
                if (!StringTool.isNotNull(sl.complexTypeProjec.get(j).classFraction)) {
                    allMarked = false;
                    break;
                }
            }
            datas.addAll(sl.complexTypeProjec);
        }
        // pageType 1 makes this page read only: the button text reports whether every item has a
        // class score, and the button is greyed and disabled.
        if (MyEvaluationActivity.pageType == 1) {
            if (allMarked) {
                text_bt.setText("已经获得班评");
            } else {
                text_bt.setText("班评进行中");
            }
            buttonLayout.setBackgroundResource(R.color.gray04);
            buttonLayout.setEnabled(false);
        }
        // allMarked is passed to the adapter as well, and this activity serves as its GetSum
        // callback.
        adapter = new ClassCommentAdpater(this, datas, allMarked, this);
        lv.setAdapter(adapter);
        getSum();
    }

    @Override
    public void getSum() {
        // Sums classFraction over rows with a negative type, skipping blank ones, and shows the
        // result with two decimals; for example, 8 and 7.5 give 15.50.
        sum = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).type < 0) {
                if(!StringTool.isNotNull(datas.get(i).classFraction)){

                }else{
                    double x = Double.parseDouble(datas.get(i).classFraction);
                    sum += x;
                }
            }
        }
        DecimalFormat df = new DecimalFormat("#.00");
        fenshuTv.setText("总分:"+df.format(sum));
    }
}
