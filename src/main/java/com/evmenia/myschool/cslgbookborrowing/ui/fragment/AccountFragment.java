/*
 * Shows a library reader's account details. When the view is created it binds eight text views,
 * builds the reply handler, and sends one request carrying the token from
 * GlobalParams.getUserPassword(), with a spinner shown meanwhile. The handler closes the spinner.
 * For a reply tagged with flag 1 it parses the JSON into a LibraryAccountBean and copies its eight
 * fields into the matching text views. The handler must exist before the request is built, because
 * NetParam receives whatever the handler field holds at that moment.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.LibraryAccountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 图书馆 两个界面 账号信息和借阅信息
 */
public class AccountFragment extends Fragment {
    /**
     * Created lazily by showProgress and reused by later calls; closeProgress only dismisses it
     * and never clears the field.
     */
    private ProgressDialog mProgressDialog;
    private View view;
    /**
     * Queues requests; each NetParam given to addNet carries the handler that later gets the
     * reply.
     */
    protected NetConnect netConnect = new NetConnect();
    /**
     * Assigned only by setHandler; until then it is null, so a request built earlier would carry
     * no handler.
     */
    public BaseHandler handler;
    private TextView reader_id_text, reader_name_text, reader_type_text, validity_state_text,
            registration_time_text, arrears_text, borrow_state_text,
            cumulative_number_text;
    /**
     * Keeps the last parsed reply, so its fields stay reachable after handleMsg returns.
     */
    private LibraryAccountBean bean ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cslgbook_fragment_account_info, container, false);
        // initView must run first because handleMsg writes into these views, and setHandler must
        // precede querReaderInfo because the request copies the handler reference when it is
        // constructed.
        initView();
        setHandler();
        querReaderInfo();
        return view;
    }

    /**
     * Looks views up in the inflated layout, so it only works after view is assigned in
     * onCreateView.
     */
    private void initView() {
        reader_id_text = (TextView) view.findViewById(R.id.reader_id_text);
        reader_name_text = (TextView) view.findViewById(R.id.reader_name_text);
        reader_type_text = (TextView) view.findViewById(R.id.reader_type_text);
        validity_state_text = (TextView) view.findViewById(R.id.validity_state_text);
        registration_time_text = (TextView) view.findViewById(R.id.registration_time_text);
        arrears_text = (TextView) view.findViewById(R.id.arrears_text);
        borrow_state_text = (TextView) view.findViewById(R.id.borrow_state_text);
        cumulative_number_text = (TextView) view.findViewById(R.id.cumulative_number_text);
    }

    /**
     * Tags the request with flag 1; handleMsg uses that flag to recognise this reply.
     */
    public void querReaderInfo() {
        // The spinner is opened before the request is queued, so it covers the whole round trip.
        showProgress("正在获取数据...");
        Map<String, Object> entity = new HashMap<String, Object>();
        entity.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(getActivity(),
                "/csust-libraryapi/querReaderInfo", entity, handler, 1);
        netConnect.addNet(param);
    }

    public void setHandler() {
        // getActivity() is read here, so this needs the fragment to be attached.
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleFirst() {
                // Hides the spinner opened by querReaderInfo.
                closeProgress();
            }

            @Override
            public void handleMsg(int flag, String msg) {
                // Only replies tagged 1 are read; any other flag leaves the views unchanged.
                if (flag == 1) {
                    bean = JsonTool.paraseObject(msg,
                            LibraryAccountBean.class);
                    // TextUtils.isEmpty is true for both null and "", so a missing or empty field
                    // sets the view to "" instead of leaving old text. For example, a null zjhm
                    // gives an empty reader id.
                    if(!"".equals(bean.zjhm)&&!TextUtils.isEmpty(bean.zjhm))
                        reader_id_text.setText(bean.zjhm);
                    else
                        reader_id_text.setText("");
                    if(!"".equals(bean.dzxm)&&!TextUtils.isEmpty(bean.dzxm))
                        reader_name_text.setText(bean.dzxm);
                    else
                        reader_name_text.setText("");
                    if(!"".equals(bean.dzlx)&&!TextUtils.isEmpty(bean.dzlx))
                        reader_type_text.setText(bean.dzlx);
                    else
                        reader_type_text.setText("");
                    if(!"".equals(bean.zjzt)&&!TextUtils.isEmpty(bean.zjzt))
                        validity_state_text.setText(bean.zjzt);
                    else
                        validity_state_text.setText("");
                    if(!"".equals(bean.bzrq)&&!TextUtils.isEmpty(bean.bzrq))
                        registration_time_text.setText(bean.bzrq);
                    else
                        registration_time_text.setText("");
                    if(!"".equals(bean.qkje)&&!TextUtils.isEmpty(bean.qkje))
                        arrears_text.setText(bean.qkje);
                    else
                        arrears_text.setText("");
                    if(!"".equals(bean.yjcs)&&!TextUtils.isEmpty(bean.yjcs))
                        borrow_state_text.setText(bean.yjcs);
                    else
                        borrow_state_text.setText("");
                    if(!"".equals(bean.ljcc)&&!TextUtils.isEmpty(bean.ljcc))
                        cumulative_number_text.setText(bean.ljcc);
                    else
                        cumulative_number_text.setText("");
                }
            }
        };
    }

    /**
     * 显示提示框
     */
    protected void showProgress(String message) {
        // The dialog is built only once and its message is set only here, so a later call with a
        // different message still shows the first text.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            // The back key may cancel the dialog, while taps outside it are ignored.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // This guard skips show when the dialog is already visible, for example when two requests
        // overlap.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }

    /**
     * 结束提示框
     */
    protected void closeProgress() {
        // Any exception from the check or from dismiss is printed and not rethrown, so the reply
        // handling continues.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
