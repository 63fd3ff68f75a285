/*
 * Shows a purchasable commodity in the welcome flow and lets the student pay for it or skip it.
 * View creation binds the buttons, installs the response handler and then requests the student's
 * commodity record. Response flag 1 fills goodsBean and enables the submit button. Response flag 2
 * either starts a payment with the returned message or shows that message as a toast. A cancelled
 * payment requests the record again, so the button state follows what the server reports.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.GoodsBean;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsChooseFragment extends WelcomeBaseFragment implements View.OnClickListener{

    private Button submit;

    private Button ignore;

    /**
     * Set to true only when the server reports ispay "1". When true, submit moves on to the next
     * page instead of paying.
     */
    private boolean isPayed = false;

    /**
     * Stays null until a flag 1 response parses, so onClick and pay() check it before use.
     */
    private GoodsBean goodsBean;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_choose_goods,container,false);

        initView(view);

        // Must run before getInitData, because the request is built with whatever the handler
        // field holds at that moment.
        setHandler();

        getInitData();

        return view;
    }

    private void getInitData() {
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());

        // Flag 1 sends the response to the first case of handleMsg.
        NetParam netParam = new NetParam(getActivity(), "/welcomecommodityapi/get_welcome_commodity_by_xn", map, handler, 1);
        new NetConnect().addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int flag, String json) {
                // Runs for every response, including flags that the switch does not handle.
                closeProgress();

                CommonTool.showLog(flag + json);

                Gson gson = new Gson();

                switch (flag) {
                    case 1:
                        try {
                            // If parsing fails, goodsBean keeps its previous value and setData is
                            // skipped, so submit may stay without a listener.
                            goodsBean = gson.fromJson(json,GoodsBean.class);
                            setData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject object = new JSONObject(json);
                            // On success this field is passed to the payment call as the order
                            // string; on failure it is the text shown to the user.
                            String resinfo = object.optString("message");
                            boolean isSucced = object.optBoolean("isSucced");

                            if (isSucced){
                                PayUtis payUtis = new PayUtis(getActivity());
                                payUtis.setListener(mAlipayListener);
                                payUtis.pay(resinfo);
                            }else{
                                UiTool.showToast(getActivity(),resinfo);
                            }
                        }catch (Exception e){

                        }
                        break;
                }

            }


            @Override
            public void handleError() {
                closeProgress();
            }
        };
    }

    private void setData() {
        // submit gets its click listener only here. Until a record with ispay "1" or "0" arrives,
        // tapping it does nothing, and any other ispay value leaves it unarmed.
        if (goodsBean != null && StringTool.isNotNull(goodsBean.ispay)){
            CommonTool.showLog("goodsBean.isPay ---------------- " + goodsBean.ispay);

            if ("1".equals(goodsBean.ispay)){
                isPayed = true;
                // The label changes to show the item is already bought, and isPayed turns the next
                // tap into a page change.
                submit.setText("已购买");
                submit.setOnClickListener(this);
            }else if ("0".equals(goodsBean.ispay)){
                submit.setOnClickListener(this);
            }
        }

    }

    private void initView(View view) {
        submit = (Button)view.findViewById(R.id.submit);

        ignore = (Button)view.findViewById(R.id.ignore);
        ignore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ignore){
            toNextPage();
        }else if (id == R.id.submit){
            if (isPayed){
                toNextPage();
            }else{
                if (goodsBean != null){
                    // An existing order number is reused: it goes to the inherited two-argument
                    // pay together with the config endpoint, and no new order is created.
                    if (StringTool.isNotNull(goodsBean.orderNo)){
                        pay(goodsBean.orderNo, "/welcomecommodityapi/get_ali_config_info");
                    }else {
                        // No order yet, so one is created first; the flag 2 response then starts
                        // the payment.
                        pay();
                    }
                }
            }
        }
    }

    protected void pay() {
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        map.put("flowId", flowId);
        // An empty string is sent when the record has no combo id.
        map.put("commodityComboId", goodsBean != null && StringTool.isNotNull(goodsBean.commodityComboId) ? goodsBean.commodityComboId : "");

        NetParam netParam = new NetParam(getActivity(), "/welcomecommodityapi/insert_welcome_commodity_by_xn", map, handler, 2);
        new NetConnect().addNet(netParam);
    }

    private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {
        @Override
        public void onSuccess() {
            onPaySuccess();
            //设置不可按击状态
            submit.setOnClickListener(null);
            UiTool.showToast(getActivity(),"支付成功");
            final MyDialog dialog = new MyDialog(getActivity(), R.style.dialog);
            dialog.initAfterPayedDialog("如果您已经成功付款，请不要再次前往支付。请耐心等待系统处理！或者联系学校老师！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is sized to 80% of the display width and 29% of its height. For example,
            // 1080x1920 gives 864x556, since 1920*0.29 = 556.8 is truncated by the int cast.
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.8);
            p.height = (int) (d.getHeight() * 0.29);
            dialog.getWindow().setAttributes(p);

            dialog.show();
        }

        // A pending payment leaves the screen unchanged.
        @Override
        public void onWait() {

        }

        @Override
        public void onCancel() {
            UiTool.showToast(getActivity(),"支付失败");
            // Reloads the record. The resulting setData call re-arms submit even if it was
            // disabled earlier.
            onPayCancel();

            final MyDialog dialog = new MyDialog(getActivity(), R.style.dialog);
            dialog.initAfterPayedDialog("如果您已经成功付款，请不要再次前往支付。请耐心等待系统处理！或者联系学校老师！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Display d = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.8);
            p.height = (int) (d.getHeight() * 0.29);
            dialog.getWindow().setAttributes(p);

            dialog.show();
        }
    };

    /**
     * Nothing extra happens on success; the listener has already disabled submit.
     */
    @Override
    protected void onPaySuccess() {
    }

    /**
     * Requests the record again, so that ispay and orderNo reflect the server after an aborted
     * payment.
     */
    @Override
    protected void onPayCancel() {
        getInitData();
    }
}
