/*
 * Lets a student choose one of two payment methods for an application fee and submit the payment.
 * The amount comes from the "applyPrice" argument; initView displays it and onClick sends it
 * again. payType starts at -1, and onClick sets it to 1 or 2 as the options are tapped. Submitting
 * posts the request with code 1 and shows progress. The handler closes the progress, toasts the
 * server message and, when status is 1, passes payType on to a PayResultFragment through
 * changeContent.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyPayFragment extends WelcomeBaseFragment implements View.OnClickListener {
    /**
     * -1 means no method has been chosen yet, and submit is refused until onClick sets it to 1
     * (the useBank option) or 2 (the useOnline option).
     */
    private int payType = -1;
    private TextView price;
    private Button submit;
    private TextView useBank;
    private TextView useOnline;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_apply_pay, container, false);
        initView(view);
        // The handler is built here, before any click can happen, because onClick hands
        // this.handler to each NetParam it creates.
        setHandler();
        return view;
    }

    public void setHandler() {
        this.handler = new BaseHandler(getActivity()) {
            public void handleMsg(int what, String msg) {
                CommonTool.showLog(what + msg);
                // Progress is closed as soon as a reply arrives, before parsing, so a reply that
                // fails to parse still hides it.
                ApplyPayFragment.this.closeProgress();
                try {
                    JSONObject obj = new JSONObject(msg);
                    switch (what) {
                        case 1:
                            boolean isSuccess;
                            String message = obj.optString("message");
                            // A reply counts as success only when "status" is 1; optInt gives 0
                            // for a missing field, so a reply without it counts as failure.
                            if (obj.optInt("status") == 1) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                            }
                            UiTool.showToast(ApplyPayFragment.this.getActivity(), message);
                            if (isSuccess) {
                                PayResultFragment fragment = new PayResultFragment();
                                Bundle bundle = new Bundle();
                                // payType is forwarded under the same key it was submitted with.
                                bundle.putInt("payType", ApplyPayFragment.this.payType);
                                ApplyPayFragment.this.changeContent(fragment, bundle);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void initView(View view) {
        this.useOnline = (TextView) view.findViewById(R.id.useOnline);
        this.useBank = (TextView) view.findViewById(R.id.useBank);
        this.price = (TextView) view.findViewById(R.id.price);
        this.submit = (Button) view.findViewById(R.id.submit);
        // Requires arguments that carry "applyPrice"; for example, "300" is shown as 300 followed
        // by the currency suffix.
        this.price.setText(getArguments().getString("applyPrice") + "元");
        this.useOnline.setOnClickListener(this);
        this.useBank.setOnClickListener(this);
        this.submit.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.useOnline) {
            this.payType = 2;
            // The two options are toggled together, so at most one of them shows as selected.
            this.useBank.setSelected(false);
            this.useOnline.setSelected(true);
        } else if (id == R.id.useBank) {
            this.payType = 1;
            this.useBank.setSelected(true);
            this.useOnline.setSelected(false);
        } else if (id == R.id.submit) {
            // Nothing is sent until a method has been picked, which keeps -1 out of the request.
            if (this.payType == -1) {
                UiTool.showToast(getActivity(), "请选择支付方式");
                return;
            }
            Map<String, String> map = new HashMap();
            // Same credential pair the other welcome fragments send: getUserPassword under token
            // and getUserName under studentId.
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", GlobalParams.getUserName());
            map.put("payCash", getArguments().getString("applyPrice"));
            map.put("payType", String.valueOf(this.payType));
            map.put("flowId", this.flowId);
            NetConnect net = new NetConnect();
            // Code 1 is the case the handler above checks for this reply.
            net.addNet(new NetParam(getActivity(), "/welcomepayapi/do_apply_pay", map,
                    this.handler, 1));
            showProgress();
        }
    }
}
