/*
 * Lets the student pick a phone package for the number passed in the arguments. The package list
 * is fetched on creation (reply code 1) and shown in a grid whose adapter shares packageModels.
 * Tapping a cell marks it, stores it in model and shows its activity image. Submit sends the
 * chosen package with reply code 2, and a successful reply replaces the screen with
 * PhoneSelectCompleteFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.PhonePackageAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhonePackageSelectFragment extends WelcomeBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private CommonGridView myGridView;
    private PhonePackageAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be refilled in place rather than
     * reassigned.
     */
    private List<PackageModel> packageModels = new ArrayList<>();
    private TextView phoneNum;
    private String mPhone;
    private Button submit;
    private SimpleDraweeView image;
    private PackageModel model;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_phone_package_select, container, false);

        // Read before initView, which shows mPhone in phoneNum; getArguments() must hold a phone
        // string.
        mPhone = getArguments().getString("phone");
        initView(view);
        // Installs the handler before getInitData so that the request built there carries it.
        setHandler();
        getInitData();
        return view;
    }

    private void getInitData(){
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber",mPhone);
        NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/get_optional_packages_list", map, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int i, String s) {
                CommonTool.showLog(i+s);
                closeProgress();
                Gson gson = new Gson();
                switch (i){
                    case 1:   // 获取套餐列表
                        try {
                            // The reply body is parsed as a bare JSON array of packages; a parse
                            // failure is caught and leaves the grid unchanged.
                            ArrayList<PackageModel> list = (ArrayList<PackageModel>) JsonTool.paraseObject(s,
                                    new TypeToken<ArrayList<PackageModel>>() {}.getType());
                            // Each code-1 reply replaces the list's contents. The adapter
                            // was built over this same list in initView, so notifying is enough to
                            // show the new items.
                            packageModels.clear();
                            packageModels.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 2: // 选择套餐
                        try {
                            JSONObject jb = new JSONObject(s);
                            // optString and optBoolean give an empty message and false when the
                            // keys are missing, so a malformed reply only shows a toast and stays
                            // on this screen.
                            String message = jb.optString("message");
                            boolean isSucced = jb.optBoolean("isSucced");
                            // The server message is shown whether or not the selection succeeded.
                            UiTool.showToast(getActivity(),message);
                            if(isSucced){
                                PhoneSelectCompleteFragment fragment = new PhoneSelectCompleteFragment();
                                changeContent(fragment);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                }
            }
        };
    }
    private void initView(View view) {
        myGridView = (CommonGridView) view.findViewById(R.id.listview);
        mAdapter = new PhonePackageAdapter(getActivity(),packageModels);
        myGridView.setAdapter(mAdapter);
        myGridView.setOnItemClickListener(this);
        phoneNum = (TextView) view.findViewById(R.id.phoneNum);
        phoneNum.setText(mPhone);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is told of the new position and redrawn, so the highlight moves to the
        // tapped cell.
        mAdapter.setSelectItem(position);
        mAdapter.notifyDataSetChanged();
        // Remembered for onClick; position indexes packageModels because the adapter is built over
        // that list.
        model = packageModels.get(position);
        // Only a non-empty image URL replaces the picture; otherwise the previous package's image
        // stays shown.
        if (StringTool.isNotNull(model.getActivitiesImgUrl())){
            image.setImageURI(Uri.parse(model.getActivitiesImgUrl()));

        }
    }

    @Override
    public void onClick(View v) {
        // Only submit has this listener, so no view id check is made; nothing is sent until a
        // package has been tapped.
        if(model != null){
            Map<String, String> map = new HashMap<>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", GlobalParams.getUserName());
            map.put("flowId", flowId);
            map.put("phoneNumber", mPhone);
            map.put("activitiesPackageId", model.getActivitiesPackageId());
            // Reply code 2 routes the answer to the selection branch of the handler.
            NetParam netParam = new NetParam(getActivity(), "/welcomephoneapi/insert_phone_number_to_student", map, handler, 2);
            NetConnect netConnect = new NetConnect();
            netConnect.addNet(netParam);
        }else {
            UiTool.showToast(getActivity(),"请选择相应套餐。");
        }
    }
}
