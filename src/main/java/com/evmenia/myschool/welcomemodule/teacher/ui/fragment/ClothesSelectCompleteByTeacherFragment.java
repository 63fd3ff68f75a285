/*
 * Shows a student's saved sex and sizes, fetched with request id 1, and offers two actions. Update
 * opens a new ClothesSelectByTeacherFragment. When isArticle is set, confirm calls showDialog, and
 * dialogClickOk then posts the issue request with id 2; otherwise confirm simply finishes. The
 * shared handler renders the id 1 reply into the info text and turns the id 2 reply into a toast,
 * finishing on status 1.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.text.Html;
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
import com.evmenia.myschool.welcomemodule.student.entity.ClothesModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClothesSelectCompleteByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {
    private TextView info;
    private Button confirm, update;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select_complete_by_teacher, container, false);
        setText("军服尺寸");
        initView(view);
        // setHandler must come before getData because the request takes the handler field as it is
        // at that moment.
        setHandler();
        getData();
        return view;
    }


    private void getData() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("studentId", studentId);
        NetParam mParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info", mMap, handler, 1);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(mParam);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        info = (TextView) view.findViewById(R.id.info);
        confirm = (Button) view.findViewById(R.id.confirm);

        update = (Button) view.findViewById(R.id.update);

        confirm.setOnClickListener(this);
        update.setOnClickListener(this);
        // isArticle decides both the confirm button's label here and its action in onClick.
        if (isArticle) {
            confirm.setText("领取军服");
        }

    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int id, String result) {
                CommonTool.showLog(id + result);
                closeProgress();
                Gson gson = new Gson();
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    switch (id) {
                        case 1:
                            ClothesModel mModel = gson.fromJson(result, ClothesModel.class);

                            String chang = mModel.getClothesSize() + "码";
                            String chang2 = mModel.getShoesSize() + "码";
                            String sex = mModel.getSex();
                            // Html.fromHtml is used so the br tags put sex, uniform size and shoe
                            // size on separate lines.
                            info.setText(Html.fromHtml(sex + "<br>" + chang + " <br>" + chang2));
                            // confirm becomes visible only once the saved data has arrived.
                            confirm.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            String meaasge2 = mJSONObject.optString("message");
                            // Success here means status equals 1; a missing status reads as 0 and
                            // only the message is shown.
                            boolean flag = mJSONObject.optInt("status") == 1;
                            UiTool.showToast(getActivity(), meaasge2);
                            if (flag) {
                                finish();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        };


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm) {
            if(isArticle){
                showDialog("是否确定发放军服？");
            }else{
                finish();
            }

        } else if (viewId == R.id.update) {
            // Swaps in a fresh editing fragment, which requests the saved values again itself.
            ClothesSelectByTeacherFragment mFragment = new ClothesSelectByTeacherFragment();
            changeContent(mFragment);
        }


    }

    @Override
    protected void dialogClickOk() {
        Map<String , String> mMap = new HashMap<>() ;
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("studentId", studentId);
        mMap.put("flowId", flowId);
        // The request carries token, studentId, flowId and an empty traingingId, and it uses id 2
        // so the handler's second case processes the reply.
        mMap.put("traingingId", "");
        NetParam mNetParam = new NetParam(getActivity() , "/welcomeintegratedapi/get_military_training_coat" , mMap , handler , 2) ;
        NetConnect mNetConnect = new NetConnect() ;
        mNetConnect.addNet(mNetParam);
    }
}
