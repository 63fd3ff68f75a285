/*
 * Loads the self-evaluation scoring list for one subject group and lets the user submit self
 * scores. querySubjectList sends request id 1, and handOthers parses the object it gets for that
 * id into a CommentOthersBean. dealData flattens the list into header and item rows, attaches that
 * bean to each row, and hands them to SelfCommentAdpater with this activity as the GetSum
 * callback. selfSubmitEvaluation validates the item rows before posting request id 2, and a
 * successful reply to that request closes the activity.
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
import com.evmenia.myschool.measurement.entity.CommentOthersBean;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;
import com.evmenia.myschool.measurement.entity.SubjectList;
import com.evmenia.myschool.measurement.ui.adapter.SelfCommentAdpater;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Mypage1 extends BaseActivity implements SelfCommentAdpater.GetSum {


    private ListView lv;
    private RelativeLayout buttonLayout;
    private TextView text_bt,fenshuTv;
    private SelfCommentAdpater adapter;
    private ArrayList<ComplexTypeProjec> datas;
    private CommentOthersBean commentOthersBean;
    public String type = "1";
    public boolean state;
    ArrayList<HashMap> list;
    private HashMap map;
    private double sum;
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
                selfSubmitEvaluation();
            }
        });

    }

    public void querySubjectList() {
        showProgress();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", GlobalParams.getUserPassword());
        // Reads the statics that MyEvaluationActivity sets before starting this page, plus the
        // parent type id held by MeasurementActivity.
        param.put("otherUserId", MyEvaluationActivity.id_2);

        param.put("parentTypeId", MeasurementActivity.parentTypeId);
        param.put("otherCard", MyEvaluationActivity.card);
        NetParam np = new NetParam(this, "/evaluationapi/querySubjectList",
                param, handler, 1);
        netConnect.addNet(np);
    }

    /**
     * Checks only item rows with type -1. Each row must have read equal to "1" or a self score,
     * and a row with evaluationId "4" must also have a remark unless its name is "减分". Rows that
     * pass become maps of projecId, selfFraction and remark, kept in list order.
     */
    public void selfSubmitEvaluation() {
        boolean allScored = true;
        boolean allMarked = true;
        list = new ArrayList<HashMap>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).type != -1) continue;
				/* 判断是否全部评分*/
                if (!"1".equals(datas.get(i).read) && !StringTool.isNotNull(datas.get(i).selfFraction)
                        ) {
                    allScored = false;
                    break;
                }

				  /* 判断是否全部评注*/
                if ((!StringTool.isNotNull(datas.get(i).projecName) || !datas.get(i).projecName.equals("减分"))
                        && "4".equals(datas.get(i).evaluationId) && !StringTool.isNotNull(datas.get(i).remark)
                        ) {
                    allMarked = false;
                    break;
                }
                map = new HashMap();
                map.put("projecId", datas.get(i).projecId);
                // A blank score, or one that Double.parseDouble rejects, is sent as 0; for example
                // "3.5" goes as 3.5 and "" as 0.
                double x = 0;
                try {
                    if (StringTool.isNotNull(datas.get(i).selfFraction)) {
                        x = Double.parseDouble(datas.get(i).selfFraction);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("selfFraction", x);
                map.put("remark", datas.get(i).remark);
                list.add(map);
            }
        }
        // A failing row ends the loop, so only the first broken rule is reported and no request is
        // sent.
        if (allScored == false) {
            UiTool.showToast(this,"请完成全部评分");
            return;
        } else if (allMarked == false) {
            UiTool.showToast(this,"加减分请输入详细描述");
            return;
        }
        showProgress();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("parentTypeId", MeasurementActivity.parentTypeId);
        param.put("subjectList", list);

        NetParam np = new NetParam(this, "/evaluationapi/selfSubmitEvaluation", param, handler, 2);
        netConnect.addNet(np);
    }


    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int id, String msg) {
                // Id 1 is the subject list and id 2 is the submit reply; the submit button text is
                // made visible only once the list has been shown.
                if (id == 1) {
                    Type type = new TypeToken<ArrayList<SubjectList>>() {
                    }.getType();
                    ArrayList<SubjectList> data = (ArrayList<SubjectList>) JsonTool.paraseObject(msg, type);
                    dealData(data);
                    text_bt.setVisibility(View.VISIBLE);
                } else if(id == 2){
                    Toast.makeText(getApplication(), "自评成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }

            @Override
            public void handOthers(int id, Object msg) {
                super.handOthers(id, msg);
                if (id == 1) {
                    // Keeps the parsed object for request 1; dealData attaches it to every row and
                    // reads its isSelf flag.
                    commentOthersBean = JsonTool.paraseObject(msg.toString(), CommentOthersBean.class);
                }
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
        // Flattens each SubjectList into one header row, whose type is its group index (0, 1,
        // ...), followed by its items. For example, groups of 3 and 2 items give 7 rows: header 0,
        // 3 items, header 1, 2 items.
        datas = new ArrayList<ComplexTypeProjec>();
        for (int i = 0; i < data.size(); i++) {
            SubjectList sl = data.get(i);
            ComplexTypeProjec c1 = new ComplexTypeProjec();
            c1.projecName = sl.evaluationName;
            c1.type = i;
            c1.commentOthersBean = commentOthersBean;
            datas.add(c1);
            for (int j = 0; j < sl.complexTypeProjec.size(); j++) {
                sl.complexTypeProjec.get(j).commentOthersBean = commentOthersBean;
            }
            datas.addAll(sl.complexTypeProjec);
        }
        // When the bean marks the self evaluation as done, the submit area is greyed and disabled,
        // but the list is still shown.
        if (commentOthersBean.isSelf) {
            text_bt.setText("自评已完成");
            buttonLayout.setBackgroundResource(R.color.gray04);
            buttonLayout.setEnabled(false);
        }
        // Passing this activity as the GetSum callback lets the adapter request a new total; the
        // call below shows the initial one.
        adapter = new SelfCommentAdpater(this, datas,this);
        lv.setAdapter(adapter);
        getSum();
    }

    @Override
    public void getSum() {
        // Adds the selfFraction of rows with a negative type and skips blank ones; header rows are
        // left out because their type is 0 or more.
        sum = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).type < 0) {
                if(!StringTool.isNotNull(datas.get(i).selfFraction)){

                }else{
                    double x = Double.parseDouble(datas.get(i).selfFraction);
                    sum += x;
                }
            }
        }
        // "#.00" keeps two decimals and drops a zero integer part, so 12.5 shows as 12.50 and 0.5
        // as .50.
        DecimalFormat df = new DecimalFormat("#.00");
        fenshuTv.setText("总分:"+df.format(sum));
    }
}
