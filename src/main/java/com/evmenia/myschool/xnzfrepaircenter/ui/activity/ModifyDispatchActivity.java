/*
 * Shows one repair order's details and lets the user reassign its department and repair type.
 * onCreate loads the details and the department list as two network requests. Picking a department
 * enables a type request, whose response opens a type picker. Submitting sends the chosen ids.
 * Every response arrives in one BaseHandler, which switches on the request code (1 to 4) given to
 * each NetParam; parallel name arrays and bean lists let a picker index map back to an id.
 */
package com.evmenia.myschool.xnzfrepaircenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.utils.PickerHelper;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.entity.NewRepairDetailBean;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairDetailImgsAdapter;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.evmenia.myschool.xnzfrepaircenter.entity.DepartmentBean;
import com.evmenia.myschool.xnzfrepaircenter.entity.KindBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyDispatchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mTvRepairNum, mTvRepairTime, mTvRepairName, mTvRepairPhone, mTvRepairAddr, mTvRepairType, mTvRepairDes,
            mTvDepartment, mTvKind, mTvSubmit, mTvDep;
    private RelativeLayout mRlDepartment, mRlKind;
    private String mRepairsNo;
    /**
     * First detail record from the code-1 response; setData reads its fields.
     */
    private NewRepairDetailBean.ResultBean.ListMapBean mRepairModel;
    private RepairDetailImgsAdapter mAdapter;
    private MyGridView mGridview;
    private List<ImageView> steps = new ArrayList<>();
    private List<String> smallLists = new ArrayList<>();
    /**
     * mDepId and mTypeId are set only by picker selections and are the ids sent on submit;
     * mIs_show comes from the launching intent.
     */
    private String mRepairsId, mDepId, mTypeId, mIs_show;
    private NewRepairDetailBean.ResultBean mNewRepairDetailBean;
    private List<DepartmentBean.ListMapBean> mDepartmentList;
    private List<KindBean.ListMapBean> mKindList;
    /**
     * Picker labels, built in the same order as mDepartmentList and mKindList so a picked index
     * addresses the matching bean.
     */
    private String[] mDepStrArray, mKindArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_dispatch);
        // Extras are read before initView because initView checks mIs_show to decide which
        // controls to hide.
        mRepairsNo = getIntent().getStringExtra("repairsNo");
        mRepairsId = getIntent().getStringExtra("repairsId");
        mIs_show = getIntent().getStringExtra("IS_SHOW");
        initView();
        // The handler must exist before getData, since each NetParam is built with the current
        // handler field.
        setHandler();
        getData();
    }

    /**
     * Queues two requests sharing one progress indicator: code 1 for the order detail and code 2
     * for the department list; they may finish in either order.
     */
    private void getData() {
        // 加载进度条
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", mRepairsNo);
        params.put("repairsId", mRepairsId);
        // userCode is sent as an explicit null value.
        params.put("userCode", null);
        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_detail_user",
                params, handler, 1);
        netConnect.addNet(netParam);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("token", GlobalParams.getUserPassword());
        NetParam netParam1 = new NetParam(this, "/repairapi/sel_department",
                params1, handler, 2);
        netConnect.addNet(netParam1);
    }

    /**
     * Requests repair types for the chosen department as code 3; it depends on mDepId being set by
     * the department picker.
     */
    private void getKindData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("departmentId", mDepId);
        NetParam netParam = new NetParam(this, "/repairapi/sel_type",
                params, handler, 3);
        netConnect.addNet(netParam);
    }

    /**
     * Submits the reassignment as code 4 using the ids chosen in the pickers, not the label text.
     */
    private void modifySubmit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsId", mRepairsId);
        params.put("departmentId", mDepId);
        params.put("typeId", mTypeId);
        NetParam netParam = new NetParam(this, "/repairapi/update_repairs",
                params, handler, 4);
        netConnect.addNet(netParam);
    }

    private void initView() {
        mTvRepairNum = (TextView) findViewById(R.id.tv_repair_num);
        mTvRepairTime = (TextView) findViewById(R.id.tv_repair_time);
        mTvRepairName = (TextView) findViewById(R.id.tv_repair_name);
        mTvRepairPhone = (TextView) findViewById(R.id.tv_repair_phone);
        mTvRepairAddr = (TextView) findViewById(R.id.tv_repair_addr);
        mTvRepairType = (TextView) findViewById(R.id.tv_repair_type);
        mTvRepairDes = (TextView) findViewById(R.id.tv_repair_des);
        mTvDepartment = (TextView) findViewById(R.id.tv_department);
        mTvKind = (TextView) findViewById(R.id.tv_kind);
        mRlDepartment = (RelativeLayout) findViewById(R.id.rl_department);
        mRlKind = (RelativeLayout) findViewById(R.id.rl_kind);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvDep = (TextView) findViewById(R.id.tv_dep);
        initListener();

        // "Y" makes the screen read-only by hiding both selectors and the submit button.
        if ("Y".equals(mIs_show)) {
            mRlDepartment.setVisibility(View.GONE);
            mRlKind.setVisibility(View.GONE);
            mTvSubmit.setVisibility(View.GONE);
        }
        mGridview = (MyGridView) findViewById(R.id.gridview);
        // The adapter keeps a reference to smallLists, so later updates must change this list in
        // place.
        mAdapter = new RepairDetailImgsAdapter(this, smallLists);
        mGridview.setAdapter(mAdapter);
        mGridview.setOnItemClickListener(this);
    }

    private void initListener() {
        mRlDepartment.setOnClickListener(this);
        mRlKind.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The department picker opens only after the code-2 response has filled mDepStrArray, and
        // taps before then do nothing.
        int id = v.getId();
        if (id == R.id.rl_department) {
            if (mDepStrArray != null && mDepStrArray.length > 0) {
                showSinglePicker(true);
                // The type label is cleared as soon as the department picker opens, so validation
                // demands a fresh type choice for the new department.
                mTvKind.setText("");
            }
        } else if (id == R.id.rl_kind) {
            // Each tap on the type row refetches the types; the picker itself opens from the
            // code-3 response, not here.
            if (!TextUtils.isEmpty(mDepId)) {
                getKindData();
            }
        } else if (id == R.id.tv_submit) {
            if (validateDate()) {
                modifySubmit();
            }
        }
    }

    /**
     * Checks the displayed labels, trimmed, rather than the stored ids; it returns false and shows
     * a toast for the first empty one.
     */
    private Boolean validateDate() {
        if (TextUtils.isEmpty(mTvDepartment.getText().toString().trim())) {
            UiTool.showToast(this, "请选择分配部门");
            return false;
        } else if (TextUtils.isEmpty(mTvKind.getText().toString().trim())) {
            UiTool.showToast(this, "请选择报修种类");
            return false;
        } else {
            return true;
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
            }

            @Override
            public void handleMsg(int what, String result) {
                CommonTool.showLog(what + result);
                // 关闭进度条
                closeProgress();
                Gson mGson = new Gson();
                switch (what) {
                    case 1:
                        Log.e("JsonDetail", result);
                        mNewRepairDetailBean = mGson.fromJson(result, NewRepairDetailBean.ResultBean.class);
                        // Only the first record is used; an empty listMap would throw here before
                        // setData runs.
                        mRepairModel = mNewRepairDetailBean.listMap.get(0);
                        setData();
                        break;
                    case 2:
                        Log.e("JsonDetail", result);
                        DepartmentBean departmentBean = mGson.fromJson(result, DepartmentBean.class);
                        mDepartmentList = departmentBean.listMap;
                        List<String> department = new ArrayList<>();
                        for (int i = 0; i < mDepartmentList.size(); i++) {
                            department.add(mDepartmentList.get(i).depName);
                        }
                        // Names are copied in list order, so index i in mDepStrArray matches
                        // mDepartmentList.get(i).
                        mDepStrArray = department.toArray(new String[mDepartmentList.size()]);
                        break;
                    case 3:
                        KindBean kindBean = mGson.fromJson(result, KindBean.class);
                        mKindList = kindBean.listMap;
                        List<String> kind = new ArrayList<>();
                        for (int i = 0; i < mKindList.size(); i++) {
                            kind.add(mKindList.get(i).typeName);
                        }
                        // Builds the type labels, then opens the picker immediately with them.
                        mKindArray = kind.toArray(new String[kind.size()]);
                        showSinglePicker(false);
                        break;
                    case 4:
                        Log.e("JsonDetail", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The activity closes only when isSuccess is exactly "1"; any other
                            // value leaves the screen open with no message, and a missing key
                            // raises a JSONException that is only printed.
                            if (jsonObject.getString("isSuccess").equals("1")) {
                                Toast.makeText(ModifyDispatchActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private void setData() {
        mTvRepairNum.setText(mRepairModel.REPAIR_NO);
        // The 'T' separator in the timestamp is shown as a space; CREATE_TIME must be non-null.
        String timeStr = mRepairModel.CREATE_TIME.replace('T', ' ');
        mTvRepairTime.setText(timeStr);
        mTvRepairName.setText(mRepairModel.REPAIR_SPONSOR_NAME);
        mTvRepairPhone.setText(mRepairModel.REPAIR_SPONSOR_PHONE);
        // Area and address are joined with one space; a null part prints as the text "null"
        // through string concatenation.
        mTvRepairAddr.setText(mRepairModel.AREAN + " " + mRepairModel.REPAIR_ADDRESS_CONTENT);
        mTvRepairDes.setText(mRepairModel.REPAIR_REMARK);
        mTvRepairType.setText(mRepairModel.TYPEN);
        mTvDep.setText("维修部门：" + mRepairModel.DEPN);
        updateImages();
    }

    private void updateImages() {
        // Refills the adapter's own list in place and then notifies it, so the grid shows the new
        // thumbnails.
        smallLists.clear();
        smallLists.addAll(mNewRepairDetailBean.smallImgList);
        mAdapter.notifyDataSetChanged();
    }

    public void showSinglePicker(boolean flag) {
        final boolean isDepartment = flag;
        // The flag selects both the label array and, in the callback, which list the picked index
        // reads from.
        SinglePicker<String> picker = new SinglePicker<>(this, isDepartment ? mDepStrArray : mKindArray);
        PickerHelper.getInstance().showSinglePicker("", picker, new OnItemPickListener<String>() {

            @Override
            public void onItemPicked(int index, String item) {
                if (isDepartment) {
                    mTvDepartment.setText(item);
                    // The index is valid in mDepartmentList because mDepStrArray was built from it
                    // in the same order.
                    mDepId = mDepartmentList.get(index).depId;
                } else {
                    mTvKind.setText(item);
                    mTypeId = mKindList.get(index).typeId;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        // The tapped grid position is reused as an index into bigImgList, assuming it lines up
        // with smallImgList; the cast relies on Gson filling List fields with ArrayList instances.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) mNewRepairDetailBean.bigImgList);
        intent.putExtra("image_index", i);
        startActivity(intent);
    }
}
