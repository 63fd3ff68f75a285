/*
 * Shows the signed-in student's personal details in six text views. onCreateView inflates the
 * layout and looks up the views. onActivityCreated then builds the BaseHandler and sends a single
 * querLeavingInfoDetail request. That order matters because NetParam takes the current handler
 * field, which is still null before setHandler runs. For message code 1, the handler's handOthers
 * parses the reply as one JSON object and copies each field into its view. Its handleFirst closes
 * the progress spinner opened for the request.
 */
package com.evmenia.myschool.cslgleaveschool.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 *  */
public class MessageFragment extends Fragment {
    private View view;
    private TextView name;//姓名
    private TextView sex;//性别
    private TextView num;//学号
    private TextView department;//所在学院
    private TextView studentClass;//学生班级
    private TextView card;//身份证号
    /**
     * Created by setHandler and replaced each time setHandler runs.
     */
    public BaseHandler handler;
    private ProgressDialog mProgressDialog;
    /**
     * There is one NetConnect per fragment instance, and each request is queued on it with addNet.
     */
    protected NetConnect netConnect = new NetConnect();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout parameters on the layout's root element are not resolved
        // against container.
        view = inflater.inflate(R.layout.cslgleaveschool_fragment_message_item, null);
        initView();
        return view;
    }

    private void initView() {
        // The guard keeps initView from dereferencing view before onCreateView has assigned it.
        if (view != null) {
            name = (TextView) view.findViewById(R.id.tv_name);
            sex = (TextView) view.findViewById(R.id.tv_sex);
            num = (TextView) view.findViewById(R.id.tv_num);
            department = (TextView) view.findViewById(R.id.tv_department);
            studentClass = (TextView) view.findViewById(R.id.tv_studentClass);
            card = (TextView) view.findViewById(R.id.tv_card);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before the request, since the request captures the handler field
        // at that moment.
        setHandler();
        querLeavingInfoDetail();
    }

    /**
     * 查询离校信息详情
     */
    public void querLeavingInfoDetail() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<String, String>();
        // The token sent is the value of GlobalParams.getUserPassword(). Request code 1 matches
        // the case 1 branch in handOthers.
        map.put("token", GlobalParams.getUserPassword());
        NetParam net = new NetParam(getActivity(),
                "/school-leaving-api/querLeavingInfoDetail", map, handler, 1);
        netConnect.addNet(net);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int arg0, String arg1) {

            }

            public void handleFirst() {
                // Closes the spinner that querLeavingInfoDetail opened with showProgress.
                closeProgress();
            }


            @Override
            public void handOthers(int what, Object arg0) {
                // The base handling runs first, then the switch picks the reply by its code.
                super.handOthers(what, arg0);
                switch (what) {
                    case 1:
                        try {
                            // getString throws JSONException when a key is missing. The catch
                            // below then stops the copying, so views set before the missing key
                            // keep their new text and later ones keep their old text.
                            JSONObject jsonObject = new JSONObject(arg0.toString());

                            //姓名
                            String name1 = jsonObject.getString("xm");
                            // Both tests check for an empty value. An empty value clears the view,
                            // and any other value is shown as received.
                            if("".equals(name1)||TextUtils.isEmpty(name1)){
                                name.setText("");
                            }else {
                                name.setText(name1);
                            }
                            //性别
                            String sex1 = jsonObject.getString("xbmc");
                            if ("".equals(sex1)||TextUtils.isEmpty(sex1)){
                                sex.setText("");
                            }else {
                                sex.setText(sex1);
                            }
                            //学号
                            String studentId = jsonObject.getString("xh");
                            if("".equals(studentId)||TextUtils.isEmpty(studentId)){
                                num.setText("");
                            }else {
                                num.setText(studentId);
                            }
                            //所在学院
                            String department1 = jsonObject.getString("dwbzmc");
                            if ("".equals(department1)||TextUtils.isEmpty(department1)){
                                department.setText("");
                            }else {
                                department.setText(department1);
                            }
                            //班级
                            String studentClass1 = jsonObject.getString("bjmc");
                            if ("".equals(studentClass1)||TextUtils.isEmpty(studentClass1)){
                                studentClass.setText("");
                            }else {
                                studentClass.setText(studentClass1);
                            }
                            //身份证号
                            String card1 = jsonObject.getString("sfzh");
                            if("".equals(card1)||TextUtils.isEmpty(card1)){
                                card.setText("");
                            }else {
                                card.setText(card1);
                            }

                        } catch (JSONException e) {
                            // A parse failure is only printed, so the screen keeps whatever was
                            // set before it.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * The dialog is built only once, so the first call's message stays fixed and later calls just
     * reshow it. Back cancels it, but a touch outside does not.
     */
    protected void showProgress(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. Any exception from dismiss is
     * printed and swallowed.
     */
    protected void closeProgress() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
