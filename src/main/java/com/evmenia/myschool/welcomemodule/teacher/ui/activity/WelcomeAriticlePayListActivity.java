/*
 * Shows one student's payment items split into paid and unpaid lists. onCreate reads the studentId
 * extra and the two containers, installs the response handler, then posts the request. This order
 * matters because the request captures the handler value at construction time. A flag-1 response
 * has its paymentList array parsed into paymentList, and setData then rebuilds both containers
 * from it.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类名: com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeAriticlePayListActivity
 * 老师查询学生物品发放列表
 */
public class WelcomeAriticlePayListActivity extends BaseActivity {

    /**
     * Its contents are replaced on each successfully parsed response, and setData reads only this
     * list.
     */
    private ArrayList<PaymentBean> paymentList = new ArrayList<>();

    private LinearLayout payedLay;
    private LinearLayout unpayLay;
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_ariticle_pay_list);
        initView();
        setHandler();
        getList();
    }

    private void initView() {
        TextView titlebar = (TextView) findViewById(R.id.tv_common_title);
        titlebar.setText("缴费详情");
        // 获取学生id
        studentId = getIntent().getStringExtra("studentId");
        payedLay = (LinearLayout) findViewById(R.id.payed_lay);
        unpayLay = (LinearLayout) findViewById(R.id.unpayed_lay);
    }

    private void getList() {
        Map<String, String> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        // getStringExtra returns null when the launching Intent lacks the extra, so the request
        // would carry a null studentId.
        param.put("studentId", studentId);
        // Flag 1 tags this request, and handleMsg only parses responses that carry it.
        NetParam netParam = new NetParam(this, "/welcomeintegratedapi/get_student_payment_info", param, handler, 1);
        netConnect.addNet(netParam);
    }

    private void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int flag, String msg) {
                CommonTool.showLog(flag + msg);
                // The progress indicator closes for every response, before the flag is checked.
                WelcomeAriticlePayListActivity.this.closeProgress();
                if (flag == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String str = jsonObject.getJSONArray("paymentList").toString();
                        ArrayList<PaymentBean> list = (ArrayList<PaymentBean>) JsonTool.paraseObject(
                                str, new TypeToken<ArrayList<PaymentBean>>() {
                                }.getType());
                        // Cleared only after parsing succeeds. If getJSONArray throws because
                        // paymentList is absent, the catch logs it and the previous rows stay on
                        // screen.
                        paymentList.clear();
                        paymentList.addAll(list);
                        setData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void setData() {
        // With no items the containers are not cleared, so earlier rows remain visible.
        if (paymentList != null && paymentList.size() > 0) {
            payedLay.removeAllViews();
            unpayLay.removeAllViews();
            for (PaymentBean bean : paymentList) {
                // Items whose PAYSTATUS fails the StringTool check are left out of both lists.
                if (StringTool.isNotNull(bean.PAYSTATUS)) {
                    // Inflated with a null parent, so the item root's XML layout params are
                    // dropped and addView supplies the container's defaults.
                    RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
                            .inflate(R.layout.welcomemodule_item_teacher_ariticle_layout, null);
                    TextView item_name = (TextView) view.findViewById(R.id.item_name);
                    TextView item_info = (TextView) view.findViewById(R.id.item_info);
                    if (StringTool.isNotNull(bean.OBJECTNAME))
                        item_name.setText(bean.OBJECTNAME + ":");
                    if (StringTool.isNotNull(bean.ISPAY)) {
                        // Example: an ISPAY of "120" is shown as "120元".
                        item_info.setText(bean.ISPAY + "元");
                    }

                    // Only the status "3" counts as paid; every other status value goes to the
                    // unpaid container.
                    if (bean.PAYSTATUS.equals("3")) {
                        payedLay.addView(view);
                    } else {
                        unpayLay.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Only left_view is handled, and it closes this screen.
     */
    public void titlebuttonclick(View v) {
        switch (v.getId()) {
            case R.id.left_view:
                finish();
                break;
        }
    }

}
