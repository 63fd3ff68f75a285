package com.evmenia.myschool.xnzfrepairman.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.utils.CallPhoneUtils;
import com.evmenia.common.utils.PickerHelper;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.entity.NewRepairDetailBean;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairDetailImgsAdapter;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.evmenia.myschool.xnzfrepairman.entity.AreaBean;
import com.evmenia.myschool.xnzfrepairman.entity.KindBean;
import com.evmenia.myschool.xnzfrepairman.entity.RepairAdminBean;
import com.evmenia.myschool.xnzfrepairman.entity.RepairmanBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairAdminDetailActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private Gson mGson;
    private NewRepairDetailBean.ResultBean mRepairModel;
    private NewRepairDetailBean.ResultBean.ListMapBean mListMapBean;

    private TextView mTvRepairNum,mTvRepairTime,mTvRepairNmae,mTvRepairPhone,mTvRepairAddr,mTvRepairType,mTvRepairDes,mTvOthersName;
    private RadioGroup mRadioGroup;
    private EditText mEtContent;
    private LinearLayout mLlName,mLlSpinner;
    private TextView mTvChange;
    private ImageButton mIbSet;
    private TextView mTvCommit;

    private NiceSpinner mSpinnerArea,mSpinnerKind,mSpinnerName;
    private List<AreaBean.ListMapBean> mAreaList;
    private List<String> mAreaNameList;
    private int areaPosition;
    private List<KindBean.ListMapBean> mKindList;
    private List<String> mKindNameList;
    private int kindPosition;
    private String mRole;
    private int namePosition;

    private List<RepairAdminBean.ListMapBean> mRepairmanList;
    private String mState;
    private String mToUserCode;
    private String repairsId;
    private String repairsNo;
    private String mStateStr;
    private String schoolName = "XNXY";
    private RepairmanBean mRepairmanBean;

    private boolean mReRequested = true;
    private MyGridView gridview;
    private List<String> smallLists = new ArrayList<>();
    private RepairDetailImgsAdapter mAdapter;
    private boolean mUnableDispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_admin_detail);
        repairsNo = getIntent().getStringExtra("repairsNo");
        repairsId = getIntent().getStringExtra("repairsId");
        mStateStr = getIntent().getStringExtra("STATE");
        mRole = getIntent().getStringExtra("ROLE");
        if(StringTool.isNotNull(getPackageName())){
            if ("com.xn.evmenia".equals(getPackageName())){
                schoolName = "XNXY";
            }else if ("com.xnzf.evmenia".equals(getPackageName())){
                schoolName = "XNZF";
            }
        }

        initView();
        mGson = new Gson();
        setHandler();
        //查询区域
        getArea();
        //查询种类
        getType();
        //联网获取数据
        getData();
    }

    public void back(View view) {
        finish();
    }

    private void initView() {

        mTvRepairNum = (TextView) findViewById(R.id.tv_repair_num);
        mTvRepairTime = (TextView) findViewById(R.id.tv_repair_time);
        mTvRepairNmae = (TextView) findViewById(R.id.tv_repair_name);
        mTvRepairPhone = (TextView) findViewById(R.id.tv_repair_phone);
        mTvRepairAddr = (TextView) findViewById(R.id.tv_repair_addr);
        mTvRepairType = (TextView) findViewById(R.id.tv_repair_type);
        mTvRepairDes = (TextView) findViewById(R.id.tv_repair_des);
        mTvOthersName = (TextView) findViewById(R.id.tv_others_name);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        mEtContent = (EditText) findViewById(R.id.et_content);

        mLlName = (LinearLayout) findViewById(R.id.ll_name);

        mTvChange = (TextView) findViewById(R.id.tv_change);

        mIbSet = (ImageButton) findViewById(R.id.ib_set);

        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        RadioButton rbToOthers = (RadioButton) findViewById(R.id.rb_to_others);
        RadioButton rb_do_nav_repair = (RadioButton) findViewById(R.id.rb_do_not_repair);
        if ("XNZF".equals(schoolName)) {
            rb_do_nav_repair.setVisibility(View.GONE);
        }else {
            rb_do_nav_repair.setVisibility(View.VISIBLE);
        }
        mLlSpinner = (LinearLayout) findViewById(R.id.ll_spinner);
        mSpinnerArea = (NiceSpinner) findViewById(R.id.spinner_area);
        mSpinnerKind = (NiceSpinner) findViewById(R.id.spinner_kind);
        mSpinnerName = (NiceSpinner) findViewById(R.id.spinner_name);
        mKindNameList = new ArrayList<>();
        mKindNameList.add("选择种类");
        if (getPackageName().equals("com.xnzf.evmenia")&& "1".equals(mRole)) {
            rb_do_nav_repair.setVisibility(View.GONE);
        }
        gridview = (MyGridView) findViewById(R.id.gridview);
        mAdapter = new RepairDetailImgsAdapter(this, smallLists);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(this);
        if ("无法维修".equals(mStateStr)||"待评价".equals(mStateStr)||"已评价".equals(mStateStr)|| "ZF".equals(mStateStr)||"FP".equals(mStateStr)){
            mRadioGroup.setVisibility(View.GONE);
            mTvCommit.setVisibility(View.GONE);
        }
            if ("0".equals(mRole)) {
            rbToOthers.setText("分配他人");
        }
        ImageView call = (ImageView) findViewById(R.id.iv_call);
        call.setOnClickListener(this);

        initListener();
    }

    public void setHandler(){
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int requestCode, String resultString) {
                CommonTool.showLog(requestCode + ":" + resultString);
                closeProgress();
                Gson gson = new Gson();
                JSONObject json = null;
                try {
                    json = new JSONObject(resultString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                switch (requestCode) {
                    case 1:
                        mRepairModel = mGson.fromJson(resultString, NewRepairDetailBean.ResultBean.class);
                        setData();
                        break;
                    case 2: {
                        JSONArray reslut = null;
                        reslut = json.optJSONArray(("listMap"));
                        JSONObject jsonObject;
                        try {
                            jsonObject = reslut.getJSONObject(0);
                            if ("error".equals(jsonObject.optString("state"))){
                                mUnableDispatch = true;
                            }else {
                                mUnableDispatch = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mUnableDispatch) {
                            UiTool.showToast(RepairAdminDetailActivity.this,"该订单超过最大转发次数");
                        }else {
                            mRepairmanBean = mGson.fromJson(resultString, RepairmanBean.class);
                        }
                        break;
                    }
                    case 3:
                        String message = json.optString("message");
                        int isSuccess = json.optInt("isSuccess");
                        Toast.makeText(RepairAdminDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (1 == isSuccess) {
                            finish();
                        }
                        break;
                    case 4:
                        // 区域查询
                        AreaBean areaBean = gson.fromJson(resultString,AreaBean.class);
                        mAreaList = areaBean.listMap;
                        mAreaNameList = new ArrayList<>();
                        mAreaNameList.add("选择区域");
                        for (int i = 0;i < mAreaList.size();i++){
                            mAreaNameList.add(mAreaList.get(i).areaName);
                        }
                        setSpinner(mSpinnerArea,mAreaNameList);
                        break;
                    case 5:
                        //查询种类
                        KindBean kindBean = gson.fromJson(resultString,KindBean.class);
                        mKindList = kindBean.listMap;
                        for (int i = 0;i < mKindList.size();i++){
                            mKindNameList.add(mKindList.get(i).typeName);
                        }
                        setSpinner(mSpinnerKind,mKindNameList);
                        break;
                    case 6://查询后台人员
                        RepairAdminBean repairAdminBean =gson.fromJson(resultString,RepairAdminBean.class);
                        mRepairmanList = repairAdminBean.listMap;
                        namePosition = 0;
                        List<String> repairNameList = new ArrayList<>();
                        repairNameList.add("选维修人");
                        for (int i = 0;i < mRepairmanList.size();i++){
                            repairNameList.add(mRepairmanList.get(i).NAME);
                        }
                        setSpinner(mSpinnerName,repairNameList);
                        break;
                }
            }
        };
    }

    private void setSpinner(NiceSpinner spinner,List<String> dataList){
        spinner.attachDataSource(dataList);
    }

    private void setPickData(){
        final List<RepairmanBean.ListMapBean> listMap = mRepairmanBean.listMap;
        List<String> datas = new ArrayList<>();
        for (RepairmanBean.ListMapBean bean : listMap) {
            if (schoolName.equals("XNZF")) {
                datas.add(bean.userName);
            }else {
                datas.add(bean.NAME);
            }
        }
        SinglePicker<String> picker = new SinglePicker<>(this, datas);
        PickerHelper.getInstance().showSinglePicker("选择转发人",picker, new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int i, String s) {
                mTvOthersName.setText(s);
                if (schoolName.equals("XNZF")) {
                    mToUserCode = listMap.get(i).userCode;
                }else {
                    mToUserCode = listMap.get(i).CODE;
                }
            }
        });
    }

    private void setData() {
        mListMapBean = mRepairModel.listMap.get(0);
        mTvRepairNum.setText(mListMapBean.REPAIR_NO);
        String datetime = mListMapBean.CREATE_TIME.replace('T', ' ');
        mTvRepairTime.setText(datetime);
        mTvRepairNmae.setText(mListMapBean.REPAIR_SPONSOR_NAME);
        mTvRepairPhone.setText(mListMapBean.REPAIR_SPONSOR_PHONE);
        mTvRepairAddr.setText(mListMapBean.AREAN + " " + mListMapBean.REPAIR_ADDRESS_CONTENT);
        mTvRepairType.setText(mListMapBean.TYPEN);
        mTvRepairDes.setText(mListMapBean.REPAIR_REMARK);
        updateImages();
    }

    private void updateImages() {
        smallLists.clear();
        smallLists.addAll(mRepairModel.smallImgList);
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mIbSet.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSinglePicker();
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_done) {
                    mEtContent.setVisibility(View.GONE);
                    mLlName.setVisibility(View.GONE);
                    mLlSpinner.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_do_not_repair) {
                    mEtContent.setVisibility(View.VISIBLE);
                    mLlName.setVisibility(View.GONE);
                    mLlSpinner.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_to_others) {
                    mEtContent.setVisibility(View.VISIBLE);
                    mLlName.setVisibility(View.GONE);
                    mLlSpinner.setVisibility(View.VISIBLE);
                }
            }
        });

        mSpinnerArea.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                areaPosition = position;
                //查询维修后台人员
                getAdminTransmitData();
            }
        });

        mSpinnerKind.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                kindPosition = position;
                //查询维修后台人员
                getAdminTransmitData();
            }
        });

        mSpinnerName.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                namePosition = position;
            }
        });
    }

    private void getData() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token",  GlobalParams.getUserPassword());
        map.put("repairsNo",  repairsNo);
        map.put("repairsId",  repairsId);
        map.put("userCode","");
        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_detail_user", map, handler, 1);
        netConnect.addNet(netParam);
    }

    public void showSinglePicker() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("repairsNo", repairsNo);
        map.put("repairsId", repairsId);
        map.put("school", schoolName);
        NetParam netParam = new NetParam(this, "/repairapi/getUser", map, handler, 2);
        netConnect.addNet(netParam);
    }


    //查询区域
    private void getArea(){
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, "/repairapi/sel_area", map, handler, 4);
        netConnect.addNet(netParam);
    }

    //查询种类
    private void getType(){
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, "/repairapi/sel_type", map, handler, 5);
        netConnect.addNet(netParam);
    }

    //查询后台人员 管理员 分配他人
    private void getAdminTransmitData(){
        if (areaPosition == 0){
            return;
        }
        if (kindPosition == 0){
            return;
        }
        String areaId = mAreaList.get(areaPosition -1).areaId;
        String typeId = mKindList.get(kindPosition - 1).typeId;
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("areaId", areaId);
        map.put("typeId", typeId);
        NetParam netParam = new NetParam(this, "/repairapi/getSupervisor", map, handler, 6);
        netConnect.addNet(netParam);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_set) {
            if (mListMapBean == null) {
                return;
            }
            Intent intent = new Intent(this, RepairmainSetActivity.class);
            intent.putExtra("userCode", mListMapBean.USER_CODE);
            intent.putExtra("role", mRole);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_commit) {
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_to_others) {
                mState = "";
                if (mUnableDispatch) {
                    UiTool.showToast(this,"该订单超过最大转发次数");
                    return;
                }
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    Toast.makeText(this, "请说明您要转发的原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (areaPosition == 0){
                    UiTool.showToast(this,"请选择区域");
                    return;
                }
                if (kindPosition == 0){
                    UiTool.showToast(this,"请选择种类");
                    return;
                }
                if (namePosition == 0){
                    UiTool.showToast(this,"请选择维修师傅");
                    return;
                }
                mToUserCode = mRepairmanList.get(namePosition - 1).CODE;
            } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_do_not_repair) {
                mState = "0";
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    Toast.makeText(this, "请说明不予维修的原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                mToUserCode = "";
            } else if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_done) {
                mState = "3";
                mToUserCode = "";
            }
            Map<String, String> map = new HashMap<>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("repairsNo", repairsNo);
            map.put("repairsId", repairsId);
            map.put("state", mState);
            map.put("forwardCodeBy", mToUserCode);
            map.put("reason", mEtContent.getText().toString());
            map.put("role", mListMapBean.userRole + "");
            NetParam netParam = new NetParam(this, "/repairapi/process_repairs", map, handler, 3);
            netConnect.addNet(netParam);
        } else if (v.getId() == R.id.iv_call) {
            CallPhoneUtils.getInstance().callPhone(this,mTvRepairPhone.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) mRepairModel.bigImgList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
