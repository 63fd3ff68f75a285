/*
 * Lets a teacher record a student's sex, shoe size and uniform size and submit them. onCreateView
 * fills the two fixed size lists, connects three selectors to the shared model, installs the
 * handler, and then requests the saved values with request id 1. That response preselects the
 * matching choices. Grid clicks and the radio group write into model, and the submit button checks
 * that all three values are set before posting them with request id 2. A successful reply replaces
 * this screen with ClothesSelectCompleteByTeacherFragment. studentId, flowId, handler and the
 * progress and navigation helpers are inherited from WelcomeBaseByTeacherFragment.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonGridView;
import com.evmenia.common.view.photoview.PhotoViewAttacher;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ClothesModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.RadioItemAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * １、选择性别
 * ２、选择鞋子尺码
 * ３、选择衣服尺码
 */

public class ClothesSelectByTeacherFragment extends WelcomeBaseByTeacherFragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private View view;
    private CommonGridView myGridView;//鞋子，尺码
    private CommonGridView size;//衣服，尺码
    /**
     * Shoe sizes 34 through 46 as strings; getSize fills them before the adapter is created over
     * this list.
     */
    private List<String> shoes_size = new ArrayList<String>();
    private List<String> clothes_size = new ArrayList<String>();
    private ImageView imageInfo;


    private RadioItemAdapter mAdapter; //鞋子尺码
    private RadioItemAdapter mAdapter2;//上衣尺码
    private RadioGroup sexGroup;
    private Button submit;

    /**
     * Holds the current selections; replaced wholesale by the id 1 response, edited by the click
     * handlers, and read on submit.
     */
    private ClothesModel model = new ClothesModel();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select_by_teacher, container, false);
        setText("军服尺寸");
        // initData must run before initView so the adapters are built over filled lists.
        // setHandler must run before getData because the request takes the handler field's value
        // at that moment.
        initData();
        initView(view);
        setHandler();
        getData();
        return view;
    }


    private void getData() {
        // The progress shown here is closed in handleMsg.
        showProgress();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("studentId", studentId);
        NetParam mParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info", mMap, handler, 1);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(mParam);
    }

    private void initData() {
        getSize();
        getClothesSize();
    }


    public void setHandler() {
        // One handler serves both requests and branches on the id passed in NetParam.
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
                            // Replaces model with the server's values, so any selection made
                            // before this reply arrives is discarded.
                            model = gson.fromJson(result, ClothesModel.class);
                            setInitData();
                            break;
                        case 2:
                            JSONObject ob2 = new JSONObject(result);
                            String meaasge2 = ob2.optString("message");
                            // Success is read from isSuccess here, while the completion screen
                            // reads a status field instead.
                            boolean flag = ob2.optBoolean("isSuccess");
                            UiTool.showToast(getActivity(), meaasge2);
                            if (flag) {
                                ClothesSelectCompleteByTeacherFragment mFragment = new ClothesSelectCompleteByTeacherFragment();
                                changeContent(mFragment);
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

    private void setInitData() {
        String sex = model.getSex();
        String chang = model.getShoesSize();
        String chang2 = model.getClothesSize();

        if (!TextUtils.isEmpty(sex)) {
            // Any sex value other than the literal compared here selects the second radio button,
            // index 1.
            int sexIndex = sex.equals("男") ? 0 : 1;
            // Checking the button fires the group's onCheckedChanged, which rewrites model's sex
            // from the button text.
            RadioButton radioButton = ((RadioButton) sexGroup.getChildAt(sexIndex));
            radioButton.setChecked(true);

        }

        if (!TextUtils.isEmpty(chang)) {
            // indexOf returns -1 for a size that is not in the list, and that -1 is passed to the
            // adapter unchanged; for example "40" gives index 6, counting from 34 at index 0.
            int shoesIndex = shoes_size.indexOf(chang);
            mAdapter.setSelectItem(shoesIndex);
            mAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(chang2)) {
            int clothesIndex = clothes_size.indexOf(chang2);
            mAdapter2.setSelectItem(clothesIndex);
            mAdapter2.notifyDataSetChanged();
        }
    }


    /**
     * 初始化控件
     */
    private void initView(View view) {

        myGridView = (CommonGridView) view.findViewById(R.id.gridview);

        mAdapter = new RadioItemAdapter(getActivity(), shoes_size, R.layout.item_welcomemodule_radio);
        myGridView.setAdapter(mAdapter);
        myGridView.setOnItemClickListener(this);

        size = (CommonGridView) view.findViewById(R.id.size);
        mAdapter2 = new RadioItemAdapter(getActivity(), clothes_size, R.layout.item_welcomemodule_radio);
        size.setAdapter(mAdapter2);
        size.setOnItemClickListener(this);

        sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
        sexGroup.setOnCheckedChangeListener(this);

        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        imageInfo = (ImageView) view.findViewById(R.id.imageInfo);
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageInfo);

    }

    /**
     * 获取衣服尺码
     */
    private void getClothesSize() {
        // Six uniform sizes; their order fixes the grid positions used by indexOf and onItemClick.
        clothes_size.add("S");
        clothes_size.add("M");
        clothes_size.add("L");
        clothes_size.add("XL");
        clothes_size.add("2XL");
        clothes_size.add("3XL");
    }


    /**
     * 获取鞋子尺码
     */
    private void getSize() {
        // The upper bound is exclusive, giving 13 sizes from 34 to 46.
        for (int i = 34; i < 47; i++) {
            shoes_size.add(String.valueOf(i));

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Both grids share this listener, so the grid's view id decides which list the position i
        // indexes.
        int viewId = parent.getId();
        if (viewId == R.id.gridview) {//鞋子尺码
            mAdapter.setSelectItem(i);
            mAdapter.notifyDataSetChanged();
            model.setShoesSize(shoes_size.get(i));

        } else if (viewId == R.id.size) {//衣服尺码
            model.setClothesSize(clothes_size.get(i));

            mAdapter2.setSelectItem(i);
            mAdapter2.notifyDataSetChanged();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        int selectRedioId = group.getCheckedRadioButtonId();
        // Looks the button up by the group's checked id rather than checkId. The first literal
        // maps to "1" and any other text maps to "2".
        RadioButton btn = (RadioButton) view.findViewById(selectRedioId);
        String str = btn.getText().toString();
        model.setSex(str.equals("男") ? "1" : "2");//性别

    }

    @Override
    public void onClick(View v) {

        // All three values must be non-empty; otherwise only a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(model.getSex()) || TextUtils.isEmpty(model.getClothesSize()) || TextUtils.isEmpty(model.getShoesSize())) {
            UiTool.showToast(getActivity(), "请正确选择您的相关尺码信息");
            return;
        }


        Map<String, String> mMap = new HashMap<>();
        mMap.put("token", GlobalParams.getUserPassword());
        mMap.put("studentId", studentId);
        mMap.put("flowId", flowId);
        mMap.put("sex", model.getSex());
        mMap.put("clothesSize", model.getClothesSize());
        mMap.put("shoesSize", model.getShoesSize());
        // Request id 2 routes the reply to the second handler case.
        NetParam mParam = new NetParam(getActivity(), "/welcomeintegratedapi/insert_military_training_clothing_size", mMap, handler, 2);
        NetConnect mNetConnect = new NetConnect();
        mNetConnect.addNet(mParam);
    }


}
