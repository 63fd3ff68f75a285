/*
 * Shows the leave history for one class in a given period. onCreate first reads the class number
 * and date flag from the launching intent. It then builds the response handler and posts one
 * request. The handler parses the reply and maps each record to an Item with counts shown as text.
 * It stamps every item with the date flag and refreshes the adapter. The list field is shared by
 * the adapter and the handler, so init must create it before any response arrives.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsStuHisBean;
import com.evmenia.myschool.generalaffairs.entity.leave.ClsStuHisListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.StudentHistoryAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:请假管理-老师-学生历史记录
 */

public class StudentHistoryActivity extends BaseActivity {

    private ListView lv;
    private String dateFlag;
    private String classBh;
    private List<Item> list;
    private StudentHistoryAdapter studentHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_student_history);
        init();
        // initHandler must run before getClassLeaveData, because the NetParam built there captures
        // the handler field at that moment; init must also come first so classBh and dateFlag are
        // already read.
        initHandler();
        getClassLeaveData();
    }

    public void init() {
        lv = (ListView) findViewById(R.id.lv);
        ((TextView) findViewById(R.id.tv_common_title)).setText("个人请假记录");
        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // into the request parameters.
        dateFlag = getIntent().getStringExtra("dateFlag");
        classBh = getIntent().getStringExtra("classBh");
        // The adapter holds this same list instance, so the handler fills it in place and then
        // notifies; assigning a new list later would leave the adapter showing the old one.
        list = new ArrayList<>();
        studentHistoryAdapter = new StudentHistoryAdapter(this, list);
        lv.setAdapter(studentHistoryAdapter);
    }

    /**
     * 获取班级请假信息
     */
    private void getClassLeaveData() {
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("classBh", classBh);
        param.put("dateFlag", dateFlag);
        // Request code 1 comes back as the handler's what value, but the handler here parses every
        // reply the same way regardless of what.
        NetParam netParam = new NetParam(this, "/leaveapi/queryClassStuHisList", param, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * handler异步处理
     */
    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String result) {
                super.handleMsg(what, result);
                ClsStuHisBean clsStuHisBean = JsonTool.paraseObject(result, new TypeToken<ClsStuHisBean>() {
                }.getType());
                // Results are appended without clearing first, so a second response would add its
                // rows after the first set.
                list.addAll(entityToVo(clsStuHisBean.getPageResult().getResultList()));
                // The loop covers the whole list, not just the new rows, so every item ends up
                // with leaveState equal to dateFlag.
                for (Item item : list) {
                    item.leaveState = dateFlag;
                }
                studentHistoryAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Copies identity fields directly and turns each count into display text by appending "次"; for
     * example, a sick leave count of 3 becomes "3次".
     */
    private List<Item> entityToVo(List<ClsStuHisListBean> results) {
        List<Item> dataList = new ArrayList<>();
        for (ClsStuHisListBean result : results) {
            Item item = new Item();
            item.name = result.getApplyName();
            item.id = result.getApplyCard();
            item.clname = result.getClassName();
            item.mClass = result.getClassBh();
            item.leaveAllDay = result.getAllLeaveCount() + "次";
            item.inSchool = result.getAtSchoolCount() + "次";
            item.outSchool = result.getLeaveSchoolCount() + "次";
            item.falseSalesOnTime = result.getBackWithoutDelayCount() + "次";
            item.sickLeave = result.getSickLeaveCount() + "次";
            item.thingLeave = result.getCasualLeaveCount() + "次";
            item.otherLeave = result.getOtherLeaveCount() + "次";
            item.publicLeave = result.getPublicLeaveCount() + "次";
            dataList.add(item);
        }
        return dataList;
    }
}
