/*
 * Lets a student pick sex, clothing size and shoe size, preloads any sizes already saved, and
 * submits the choice. onCreateView fills the two size lists, binds them to two grids, builds the
 * handler and requests the saved sizes with code 1. The reply replaces model, and setInitData
 * marks the matching radio button and grid cells. Taps on the radio group and the grids write into
 * model. Submit checks that all three values are set, posts them with code 2 and, on success,
 * swaps in ClothesSelectCompleteFragment. isClick blocks a second submit until handleFirst clears
 * it.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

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

public class ClothesSelectFragment extends WelcomeBaseFragment implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private ImageView imageInfo;
    /**
     * Set when a submit request is sent and cleared in handleFirst; while it is true, onClick
     * sends nothing.
     */
    private boolean isClick = false;
    private RadioItemAdapter mAdapter;
    private RadioItemAdapter mAdapter2;
    private CommonGridView myGridView;
    /**
     * Holds both the values loaded from the server and the user's edits; onClick reads all three
     * fields from it.
     */
    private ClothesModel model = new ClothesModel();
    private RadioGroup sexGroup;
    /**
     * Shoe sizes as strings, shared by reference with mAdapter so positions in the grid equal
     * indexes here.
     */
    private List<String> shoes_size = new ArrayList<>();
    private CommonGridView size;
    private Button submit;
    /**
     * Clothing sizes, shared by reference with mAdapter2 the same way.
     */
    private List<String> clothes_size = new ArrayList<>();
    /**
     * Kept so that onCheckedChanged can look up the checked radio button by id.
     */
    private View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_welcomemodule_clothes_select, container, false);
        // The lists are filled before initView so that the adapters are built over populated
        // lists.
        initData();
        initView(this.view);
        setHandler();
        // The request goes after setHandler because the NetParam captures this.handler.
        getData();
        return this.view;
    }

    private void getData() {
        showProgress();
        Map<String, String> map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        NetConnect net = new NetConnect();
        net.addNet(new NetParam(getActivity(), "/welcomeintegratedapi/get_student_clothing_size_info", map,
                this.handler, 1));
    }

    private void initData() {
        getSize();
        getClothesSize();
    }

    public void setHandler() {
        this.handler = new BaseHandler(getActivity()) {
            public void handleMsg(int what, String msg) {
                CommonTool.showLog(what + msg);
                ClothesSelectFragment.this.closeProgress();
                Gson gson = new Gson();
                try {
                    JSONObject obj = new JSONObject(msg);
                    switch (what) {
                        case 1:
                            // Replaces the whole model, dropping any selection made before the
                            // reply arrived.
                            ClothesSelectFragment.this.model = gson.fromJson(msg,
                                    ClothesModel.class);
                            ClothesSelectFragment.this.setInitData();
                            return;
                        case 2:
                            String message = obj.optString("message");
                            // Success here is the boolean "isSuccess"; a missing field reads as
                            // false, so the page stays put.
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            UiTool.showToast(ClothesSelectFragment.this.getActivity(), message);
                            if (isSuccess) {
                                ClothesSelectFragment.this.changeContent(new ClothesSelectCompleteFragment());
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

            public void handleFirst() {
                super.handleFirst();
                // Clearing the flag re-enables submit; without it, onClick's guard would block
                // every later tap.
                ClothesSelectFragment.this.isClick = false;
            }
        };
    }

    private void setInitData() {
        String sex = this.model.getSex();
        String shoesSize = this.model.getShoesSize();
        String clothesSize = this.model.getClothesSize();
        // Setting a button checked fires onCheckedChanged, which rewrites model's sex into the
        // "1"/"2" form taken from that button's label.
        if (!TextUtils.isEmpty(sex)) {
            int i;
            // Only the exact first-option string selects child 0; any other non-empty value
            // selects child 1.
            if (sex.equals("男")) {
                i = 0;
            } else {
                i = 1;
            }
            ((RadioButton) this.sexGroup.getChildAt(i)).setChecked(true);
        }
        if (!TextUtils.isEmpty(shoesSize)) {
            // indexOf gives the cell position; for example, "40" is index 6 because the list
            // starts at 34. A size not in the list gives -1.
            this.mAdapter.setSelectItem(this.shoes_size.indexOf(shoesSize));
            this.mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(clothesSize)) {
            // Same lookup for clothing; for example, "XL" is index 3.
            this.mAdapter2.setSelectItem(this.clothes_size.indexOf(clothesSize));
            this.mAdapter2.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        this.myGridView = (CommonGridView) view.findViewById(R.id.gridview);
        // mAdapter drives the shoe grid and mAdapter2 drives the clothing grid; onItemClick tells
        // them apart by the grid's view id.
        this.mAdapter = new RadioItemAdapter(getActivity(), this.shoes_size, R.layout.item_welcomemodule_radio);
        this.myGridView.setAdapter(this.mAdapter);
        this.myGridView.setOnItemClickListener(this);
        this.size = (CommonGridView) view.findViewById(R.id.size);
        this.mAdapter2 = new RadioItemAdapter(getActivity(), this.clothes_size, R.layout.item_welcomemodule_radio);
        this.size.setAdapter(this.mAdapter2);
        this.size.setOnItemClickListener(this);
        this.sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
        this.sexGroup.setOnCheckedChangeListener(this);
        this.submit = (Button) view.findViewById(R.id.submit);
        this.submit.setOnClickListener(this);
        this.imageInfo = (ImageView) view.findViewById(R.id.imageInfo);
        // The attacher is created around imageInfo, and no reference to it is kept here.
        new PhotoViewAttacher(this.imageInfo);
    }

    private void getClothesSize() {
        this.clothes_size.add("S");
        this.clothes_size.add("M");
        this.clothes_size.add("L");
        this.clothes_size.add("XL");
        this.clothes_size.add("2XL");
        this.clothes_size.add("3XL");
    }

    private void getSize() {
        // Produces 13 entries, "34" through "46", because the bound is exclusive.
        for (int i = 34; i < 47; i++) {
            this.shoes_size.add(String.valueOf(i));
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.gridview) {
            this.mAdapter.setSelectItem(position);
            this.mAdapter.notifyDataSetChanged();
            // Stores the size string itself, not its position, which is the form submitted and
            // matched in setInitData.
            this.model.setShoesSize(this.shoes_size.get(position));
        } else if (parentId == R.id.size) {
            this.model.setClothesSize(this.clothes_size.get(position));
            this.mAdapter2.setSelectItem(position);
            this.mAdapter2.notifyDataSetChanged();
        }
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The incoming id is replaced by the group's currently checked id before the lookup.
        checkedId = group.getCheckedRadioButtonId();
        // A label equal to the first-option string maps to "1", and any other label maps to "2".
        this.model.setSex(((RadioButton) this.view.findViewById(checkedId)).getText().toString().equals("男") ? "1" : "2");
    }

    public void onClick(View v) {
        // All three fields must be non-empty; a missing one shows a toast and sends nothing.
        if (TextUtils.isEmpty(this.model.getSex()) || TextUtils.isEmpty(this.model.getClothesSize()) ||
                TextUtils.isEmpty(this.model.getShoesSize())) {
            UiTool.showToast(getActivity(),
                    "请正确选择您的相关尺码信息");
        } else if (!this.isClick) {
            // Set before sending so that fast repeated taps cannot post the same selection twice.
            this.isClick = true;
            Map<String, String> map = new HashMap();
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", GlobalParams.getUserName());
            map.put("flowId", this.flowId);
            map.put("sex", this.model.getSex());
            map.put("clothesSize", this.model.getClothesSize());
            map.put("shoesSize", this.model.getShoesSize());
            NetConnect net = new NetConnect();
            // Code 2 routes the reply to the submit branch of the handler.
            net.addNet(new NetParam(getActivity(), "/welcomeintegratedapi/insert_military_training_clothing_size", map,
                    this.handler, 2));
        }
    }
}
