/*
 * Shows the phone number and package the student has signed up for, plus volunteer contacts, and
 * lets the student pay for the package or move on. Each onResume sends two requests whose replies
 * reach one handler: code 1 fills model and the package text and labels the confirm button, and
 * code 2 fills the volunteer section. The confirm button either calls pay with model's order
 * number when getIsPay() is 0 or calls toNextPage. Pay outcomes come back through onPaySuccess and
 * onPayCancel, which both show the same notice dialog.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneChooseResultBean;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhoneVolunteerAdapter;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneSelectCompleteFragment extends WelcomeBaseFragment implements View.OnClickListener{
    private TextView phoneNum;//手机号
    private TextView content;//内容
    private Button confirm;//确定按钮
    /**
     * Starts as an empty PackageModel so that onClick has an object to read before the first code
     * 1 reply replaces it.
     */
    private PackageModel model = new PackageModel();
    private LinearLayout volunteerLay, volunteerList;
    private TextView volunteerTip;
    /**
     * Rows to display: the server's volunteers plus an optional extra QQ group row.
     */
    private ArrayList<PhoneVolunteerBean> listBean;
    private PhoneVolunteerAdapter adapter;
    private PhoneChooseResultBean resultBean;
    private ImageView phone_choose_img;
    /**
     * Forwards success and cancel to the fragment's handlers; onWait does nothing, so the confirm
     * button stays disabled in that case.
     */
    private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {
        @Override
        public void onSuccess() {
            PhoneSelectCompleteFragment.this.onPaySuccess();
        }

        @Override
        public void onWait() {

        }

        @Override
        public void onCancel() {
            PhoneSelectCompleteFragment.this.onPayCancel();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_phone_select_complete, container, false);
        initView(view);
        // The handler only needs to exist before onResume sends the requests, which happens after
        // onCreateView returns.
        setHandler();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so the package and volunteer data are re-read
        // each time the fragment comes back into view.
        getInitData();
        getVolunteerData();
    }

    private void getInitData(){
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/get_phone_number_to_student_info", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    private void getVolunteerData(){
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/get_phone_volunteer_list_info", map, handler, 2);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    private void initView(View view) {
        phoneNum = (TextView) view.findViewById(R.id.phoneNum);
        content = (TextView) view.findViewById(R.id.content);
        confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        volunteerList = (LinearLayout) view.findViewById(R.id.volunteer_list);
        volunteerLay = (LinearLayout) view.findViewById(R.id.volunteer_lay);
        volunteerTip = (TextView) view.findViewById(R.id.volunteer_tip);
        phone_choose_img = (ImageView) view.findViewById(R.id.phone_choose_img);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int i, String s) {
                CommonTool.showLog(i+s);
                closeProgress();
                Gson gson = new Gson();
                switch (i){
                    case 1:   // 查询入网自己的套餐详细数据
                        try {
                            // The whole reply replaces model, so the getIsPay and getOrderNo
                            // values used by onClick reflect the latest answer.
                            model = gson.fromJson(s, PackageModel.class);
                            phoneNum.setText(model.getPhoneNumber());
                            content.setText(model.getActivitiesPackageName()+"："+model.getActivitiesPackageDesc());
                            // Example: a getIsPay() of 0 labels the button 支付 and a tap starts
                            // payment; any other value labels it 确定 and a tap calls toNextPage.
                            confirm.setText(model.getIsPay() == 0 ? "支付" : "确定");
                            confirm.setVisibility(View.VISIBLE);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 2: // 获取志愿者信息
                        try {
                            // Gson returns null for an empty reply, and the null check then leaves
                            // the volunteer section untouched.
                            resultBean = gson.fromJson(s,PhoneChooseResultBean.class);
                            if(resultBean != null){
                                // Only an isShow of exactly "1" shows the volunteer section and
                                // hides phone_choose_img; any other or missing value does the
                                // reverse.
                                if(StringTool.isNotNull(resultBean.isShow) && resultBean.isShow.equals("1")){
                                    // 已经入网报名
                                    volunteerLay.setVisibility(View.VISIBLE);
                                    phone_choose_img.setVisibility(View.GONE);
                                    if(resultBean.volunteerList != null && resultBean.volunteerList.size() > 0){
                                        volunteerList.setVisibility(View.VISIBLE);

                                        SpannableString spanableInfo = new SpannableString("*志愿者信息：");

                                        // Span 0 to 1 covers only the leading asterisk, colouring
                                        // it red.
                                        spanableInfo.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        volunteerTip.setText(spanableInfo);
                                        listBean = new ArrayList<>();
                                        listBean.addAll(resultBean.volunteerList);
                                        // The QQ group is read from the first volunteer only and
                                        // appended as a last row whose phone text is the group
                                        // number. Example: two volunteers, the first with a
                                        // qqGroup, give three rows.
                                        if(StringTool.isNotNull(resultBean.volunteerList.get(0).qqGroup)){
                                            PhoneVolunteerBean bean = new PhoneVolunteerBean();
                                            bean.volunteerName = "校园网咨询QQ群";
                                            bean.volunteerPhone = resultBean.volunteerList.get(0).qqGroup;
                                            listBean.add(bean);
                                        }

                                        // Cleared first so that the repeated code 2 replies on
                                        // each resume do not stack duplicate rows.
                                        volunteerList.removeAllViews();
                                        for(PhoneVolunteerBean volunteerBean : listBean){
                                            // One row is inflated without a parent and then added
                                            // for each entry in listBean.
                                            LinearLayout itemView = (LinearLayout) LayoutInflater.from(context)
                                                    .inflate(R.layout.item_welcomemodule_phone_volunteer,null);
                                            TextView name = (TextView) itemView.findViewById(R.id.volunteer_name);
                                            TextView phone = (TextView) itemView.findViewById(R.id.volunteer_phone);
                                            if(StringTool.isNotNull(volunteerBean.volunteerName)){
                                                name.setText(volunteerBean.volunteerName);
                                            }
                                            if(StringTool.isNotNull(volunteerBean.volunteerPhone)){
                                                phone.setText(volunteerBean.volunteerPhone);
                                            }

                                            volunteerList.addView(itemView);
                                        }

                                    }else{
                                        // With an empty volunteer list, only the tip text is
                                        // hidden.
                                        volunteerList.setVisibility(View.VISIBLE);
                                        volunteerTip.setVisibility(View.GONE);
                                    }
                                }else{
                                    volunteerLay.setVisibility(View.GONE);
                                    phone_choose_img.setVisibility(View.VISIBLE);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }
    @Override
    public void onClick(View v) {
        // A getIsPay() of 0 takes the payment route, passing the order number from the code 1
        // reply and a server path to pay.
        if (model.getIsPay() == 0){//立刻支付
            // The button is disabled before paying so a second tap cannot start another payment.
            // onPayCancel enables it again so the user can retry.
            confirm.setEnabled(false);
            pay(model.getOrderNo(), "/welcomephoneapi/get_ali_config_info");
        }else{
            toNextPage();
        }
    }
    @Override
    protected void onPaySuccess() {
        // Detaching the listener stops confirm from reaching onClick again for the rest of this
        // view's life.
        confirm.setOnClickListener(null);
        UiTool.showToast(getActivity(), "支付成功");
        // A fresh dialog is built on each call; its button only dismisses it.
        final MyDialog dialog = new MyDialog(getActivity(), R.style.dialog);
        dialog.initAfterPayedDialog("如果您已经成功付款，请不要再次前往支付。请耐心等待系统处理！或者联系学校老师！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is sized from the screen. On a 1080 by 1920 display it becomes 864 wide and
        // 556 tall, because the int casts drop the fraction of 556.8.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        lp.height = (int) (display.getHeight() * 0.29);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onPayCancel() {
        confirm.setEnabled(true);
        // After the failure toast, the same notice dialog as in onPaySuccess is shown, with the
        // same 80% by 29% sizing.
        UiTool.showToast(getActivity(), "支付失败");
        CommonTool.showLog("-------------------------------------");
        final MyDialog dialog = new MyDialog(getActivity(), R.style.dialog);
        dialog.initAfterPayedDialog("如果您已经成功付款，请不要再次前往支付。请耐心等待系统处理！或者联系学校老师！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        lp.height = (int) (display.getHeight() * 0.29);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
}
