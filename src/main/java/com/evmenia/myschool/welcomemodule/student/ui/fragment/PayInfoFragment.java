/*
 * Shows the logged-in student's payment items split into paid and unpaid lists, and drives one
 * submit button from the result. onCreateView binds the views, installs the reply handler and
 * sends one request. The handler parses the reply into paymentList and payUrl and calls setData,
 * which rebuilds both lists and sets hasUnpay. onClick then reads hasUnpay and payUrl: with
 * nothing unpaid it calls toNextPage, otherwise it opens payUrl in a WebViewForStudentFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 新生迎新学生端  --->   缴费信息详情
 */
public class PayInfoFragment extends WelcomeBaseFragment implements View.OnClickListener{
    private LinearLayout payedLay;
    private LinearLayout unpayLay;
    private Button submit;
    /**
     * Holds the items from the latest reply; it is cleared and refilled on each reply, so items
     * never pile up across replies.
     */
    private ArrayList<PaymentBean> paymentList = new ArrayList<>();
    private String studentId;
    private String payUrl;
    /**
     * Becomes true once any fetched item has a PAYSTATUS other than "3". It decides both the
     * button label and whether submit opens the payment page or moves on. setData sets it back
     * to false each time it rebuilds the rows.
     */
    boolean hasUnpay = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_pay_info, container, false);
        initView(view);
        // Must run before getList, because the NetParam built there takes the current handler
        // value and the reply is delivered to it.
        setHandler();
        getList();
        return view;
    }

    private void initView(View view) {
        payedLay = (LinearLayout) view.findViewById(R.id.payed_lay);
        unpayLay = (LinearLayout) view.findViewById(R.id.unpayed_lay);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private void getList(){
        Map<String,String> map = new HashMap<>();
        map.put("token",GlobalParams.getUserPassword());
        map.put("studentId",GlobalParams.getUserName());
        // The trailing 1 is the code the reply comes back with, which the handler's case 1 takes.
        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_payment_info", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    private void setHandler(){
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int i, String s) {
                CommonTool.showLog(i+s);
                closeProgress();
                switch (i){
                    case 1: // 设置缴费信息
                        try {
                            JSONObject infoJsonObject = new JSONObject(s);
                            JSONArray jsonArray = infoJsonObject.getJSONArray("paymentList");
                            // getString throws when payUrl is missing, so such a reply is dropped
                            // in the catch and paymentList stays as it was.
                            payUrl = infoJsonObject.getString("payUrl");
                            ArrayList<PaymentBean> list = (ArrayList<PaymentBean>) JsonTool.paraseObject(jsonArray.toString(),
                                    new TypeToken<ArrayList<PaymentBean>>() {}.getType());
                            paymentList.clear();
                            paymentList.addAll(list);
                            setData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private void setData(){
        // With an empty list nothing is rebuilt and hasUnpay keeps its value (false on a first
        // load), so the button is relabelled 完成.
        if(paymentList != null && paymentList.size() > 0){
            payedLay.removeAllViews();
            unpayLay.removeAllViews();
            hasUnpay = false;
            for(PaymentBean bean : paymentList){
                // Items whose PAYSTATUS fails StringTool.isNotNull get no row and do not count as
                // unpaid. Example: statuses "3", "1" and null give one paid row, one unpaid row,
                // and hasUnpay true.
                if(StringTool.isNotNull(bean.PAYSTATUS)){
                    RelativeLayout itemlay = (RelativeLayout) LayoutInflater.from(getActivity()).inflate
                            (R.layout.welcomemodule_item_teacher_ariticle_layout, null);
                    TextView item_name = (TextView) itemlay.findViewById(R.id.item_name);
                    TextView item_info = (TextView) itemlay.findViewById(R.id.item_info);
                    if(StringTool.isNotNull(bean.OBJECTNAME)){
                        item_name.setText(bean.OBJECTNAME + ":");
                    }
                    if(StringTool.isNotNull(bean.ISPAY)){
                        item_info.setText(bean.ISPAY + "元");
                    }
                    // Only the exact string "3" counts as paid; any other status that passed the
                    // check above goes to the unpaid list.
                    if(bean.PAYSTATUS.equals("3")){
                        payedLay.addView(itemlay);
                    }else{
                        hasUnpay = true;
                        unpayLay.addView(itemlay);
                    }
                }

            }
        }
        if(!hasUnpay){
            submit.setText("完成");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.submit){
            if(!hasUnpay){
                toNextPage();
            }else{
                // With unpaid items but no payUrl, the tap does nothing.
                if(StringTool.isNotNull(payUrl)){
                    WebViewForStudentFragment fragment = new WebViewForStudentFragment();
                    fragment.setUrl(payUrl);
                    fragment.setHasParams(false);
                    changeContent(fragment);
                }
            }
        }
    }
}
