/*
 * Shows the students of one sign status for a sign record and lets the teacher change their
 * status, one at a time or in a batch. The intent's type and signId go to getData, and the
 * handler's tag 1 reply refills listBean, which the grid adapter draws. Tapping 编辑 enters edit
 * mode, where grid taps flip each bean's isCheck flag instead of opening ModifySignInfoActivity.
 * The modify dialog's dismissal reads signStateType from the ModifySignInfoActivity preferences
 * and calls SubmitData, whose tag 2 reply leaves edit mode and reloads the list. The adapter, the
 * handler and the click code all share listBean and its isCheck flags.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.teacher.SignedStudentBean;
import com.evmenia.myschool.comprehensivesign.ui.adapter.teacher.SignNumGridAdapter;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TeacherSignNumActivity extends BaseActivity implements View.OnClickListener {
    // 面板适配器
    private SignNumGridAdapter adapter;
    // 显示学生人数的面板
    private GridView numGrid;
    // 显示学生人数的集合
    private ArrayList<SignedStudentBean> listBean = new ArrayList<SignedStudentBean>();
    // 显示的学生类型 0：未签到，1：出勤，2：迟到，3：请假,4.旷课
    private int type = 5;
    //上一页面传入的id
    private String signId = "";
    // 修改签到状态按钮
    private TextView modifyBtn;
    /**
     * Holds the "ModifySignState" preferences; only signStateType is read, with -1 meaning no
     * status chosen.
     */
    private SharedPreferences shared;
    private SignDialog dialog;
    // 编辑/完成按钮
    private TextView rightBtn;
    private TextView leftText;
    private ImageButton leftBtn;
    private LinearLayout leftView;
    private ImageView emptyImg;
    /**
     * isEditor decides which way the 编辑/完成 button toggles, and canEditor decides whether grid taps
     * select; every place in this class sets both to the same value.
     */
    private boolean isEditor = false;
    private boolean canEditor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comsign_teacher_sign_num);
        initView();
    }

    private void initView() {
        shared = getSharedPreferences("ModifySignState", MODE_PRIVATE);
        // 获取显示的学生类型和签到id
        type = getIntent().getIntExtra("type", 5);
        signId = getIntent().getStringExtra("signId");
        String title = "";
        // Picks the title from the status code; any other value, such as the default 5, leaves the
        // title empty.
        if (type == 4) {
            title = "旷课人数";
        } else if (type == 0) {
            title = "未签人数";
        } else if (type == 1) {
            title = "出勤人数";
        } else if (type == 3) {
            title = "请假人数";
        } else if (type == 2) {
            title = "迟到人数";
        }
        ((TextView) findViewById(R.id.tv_common_title)).setText(title);
        rightBtn = (TextView) findViewById(R.id.saveTv);
        leftText = (TextView) findViewById(R.id.chooseTv);
        leftBtn = (ImageButton) findViewById(R.id.ib_bnt);
        modifyBtn = (TextView) findViewById(R.id.modify_btn);
        leftView = (LinearLayout) findViewById(R.id.common_back_btn);
        rightBtn.setVisibility(View.VISIBLE);

        // On first creation isEditor is still false, so the non-edit layout applies: back image
        // shown, select-all text hidden, modify button gone.
        if (!isEditor) {
            rightBtn.setText("编辑");
            modifyBtn.setVisibility(View.GONE);
            modifyBtn.setOnClickListener(null);
            leftBtn.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            leftBtn.setClickable(false);
        } else {
            rightBtn.setText("完成");
            modifyBtn.setVisibility(View.VISIBLE);
            modifyBtn.setOnClickListener(this);
            leftBtn.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            leftText.setClickable(false);
        }

        // The modify button gets this listener after the branch above cleared it, but it stays
        // hidden until edit mode makes it visible.
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        modifyBtn.setOnClickListener(this);
        // 空数据提示图
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        // 初始化面板
        numGrid = (GridView) findViewById(R.id.sign_num_grid);
        // 为面板设置适配器
        adapter = new SignNumGridAdapter(this, listBean);
        // The adapter is built on listBean itself, so the handler can refill that list and just
        // call notifyDataSetChanged.
        numGrid.setAdapter(adapter);
        // 为面板绑定监听器
        numGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In edit mode a tap only flips the student's check flag and rebuilds the adapter
                // to redraw it; outside edit mode it opens that student's detail page.
                if (canEditor) {
                    SignedStudentBean bean = listBean.get(position);
                    if (bean != null) {
                        if (bean.isCheck) {
                            bean.isCheck = false;
                        } else {
                            bean.isCheck = true;
                        }
                        adapter = new SignNumGridAdapter(TeacherSignNumActivity.this, listBean);
                        numGrid.setAdapter(adapter);
                    }
                } else {
                    Intent it = new Intent(TeacherSignNumActivity.this,
                            ModifySignInfoActivity.class);
                    it.putExtra("type", type);
                    it.putExtra("id", listBean.get(position).id);
                    it.putExtra("signId", listBean.get(position).signOriId);
                    // Request code 101 is not checked on return; onActivityResult reloads the list
                    // for any result.
                    startActivityForResult(it, 101);
                }
            }
        });
        getData();
    }

    /**
     * Sends token, sign id and status; the reply comes back to the handler with tag 1, which
     * replaces listBean.
     */
    public void getData() {
        showProgress();  //打开正在加载的进度条

        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", signId);
        params.put("status", type);
        NetParam param = new NetParam(TeacherSignNumActivity.this, "/coursesignapi/getSignStudentNameList", params,
                handler, 1);
        netConnect.addNet(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CommonTool.showLog("requestCode ---------------- " + requestCode);
        CommonTool.showLog("resultCode ---------------- " + resultCode);
        // 获取显示的学生类型和签到id
        type = getIntent().getIntExtra("type", 5);
        signId = getIntent().getStringExtra("signId");
        getData();
    }

    @Override
    public void leftbuttonclick(View v) {
        CommonTool.showLog("leftBtn ---------------- " + leftBtn.getVisibility());
        // The back image is visible only outside edit mode, so there this closes the page; in edit
        // mode the same callback works as select-all.
        if (leftBtn.getVisibility() == View.VISIBLE) {
            CommonTool.showLog("leftBtn ---------------- " + leftBtn.getVisibility());
            finish();
        } else {
            // is becomes true if any student is unchecked. Example: three students, two checked
            // gives true, so all become checked and the label reads 取消全选; the next call finds none
            // unchecked and clears all, label 全选.
            boolean is = false;
            for (SignedStudentBean bean : listBean) {
                if (!bean.isCheck) {
                    is = true;
                }
            }
            // The label is set inside the loop, so with an empty list it keeps its previous text.
            for (SignedStudentBean bean : listBean) {
                if (is) {
                    leftText.setText("取消全选");
                    bean.isCheck = true;
                } else {
                    leftText.setText("全选");
                    bean.isCheck = false;
                }
            }
            adapter = new SignNumGridAdapter(this, listBean);
            numGrid.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_btn) {
            // Not cancelable, so the dialog closes only through its own controls, and that closing
            // triggers the dismiss listener below.
            dialog = new SignDialog(this, R.style.dialog);
            dialog.setCancelable(false);
            dialog.initModifySignStateDialog(type);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sizes the dialog to a share of the screen, for example 1080 by 1920 gives 918 by
            // 1536.
            lp.width = (int) (display.getWidth() * 0.85);
            lp.height = (int) (display.getHeight() * 0.80);
            dialog.getWindow().setAttributes(lp);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // A submit happens only when the stored status is 0 or more; the default -1
                    // means nothing to apply.
                    if (shared.getInt("signStateType", -1) >= 0) {
                        SubmitData();
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.saveTv) {
            // Leaving edit mode clears every selection so no stale checks carry into the next
            // edit.
            if (isEditor) {
                isEditor = false;
                canEditor = false;
                rightBtn.setText("编辑");
                modifyBtn.setVisibility(View.GONE);
                modifyBtn.setOnClickListener(null);
                for (SignedStudentBean bean : listBean) {
                    bean.isCheck = false;
                }
                adapter = new SignNumGridAdapter(this, listBean);
                numGrid.setAdapter(adapter);
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setClickable(false);
                leftText.setVisibility(View.GONE);
            } else {
                isEditor = true;
                canEditor = true;
                rightBtn.setText("完成");
                modifyBtn.setVisibility(View.VISIBLE);
                modifyBtn.setOnClickListener(this);
                leftBtn.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                leftText.setClickable(false);
            }
        }
    }


    BaseHandler handler = new BaseHandler(this, false) {

        @Override
        public void handleMsg(int tag, String NetWorkBack) {
            // Tag 1 is the student list from getData; tag 2 is the batch status update from
            // SubmitData.
            if (tag == 1) {
                listBean.clear();
                ArrayList<SignedStudentBean> list =
                        (ArrayList<SignedStudentBean>) JsonTool.paraseObject(NetWorkBack,
                                new TypeToken<ArrayList<SignedStudentBean>>() {
                                }.getType());
                listBean.addAll(list);
                // The grid and empty image are switched to visible here only for a non-empty list;
                // the handNullMsg path hides the grid.
                if (list != null && list.size() > 0) {
                    emptyImg.setVisibility(View.GONE);
                    numGrid.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else if (tag == 2) {
                try {
                    JSONObject jsObject = new JSONObject(NetWorkBack);
                    String message = "";
                    String isSuccess = jsObject.getString("isSuccess");
                    CommonTool.showLog("isSuccess ---- " + isSuccess);
                    // Only isSuccess "1" counts as success: edit mode ends and the list is fetched
                    // again to show the new statuses.
                    if (StringTool.isNotNull(isSuccess) && isSuccess.equals("1")) {
                        isEditor = false;
                        canEditor = false;
                        rightBtn.setText("编辑");
                        modifyBtn.setVisibility(View.GONE);
                        modifyBtn.setOnClickListener(null);
                        leftBtn.setVisibility(View.VISIBLE);
                        leftBtn.setClickable(false);
                        leftText.setVisibility(View.GONE);
                        getData();
                    } else {
                        // On failure the server's message is shown only if StringTool.isNotNull
                        // accepts it; a missing key throws and lands in the catch.
                        message = jsObject.getString("message");
                        if (StringTool.isNotNull(message)) {
                            UiTool.showToast(TeacherSignNumActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleFirst() {
            // Closes the progress shown by getData or SubmitData.
            closeProgress();
        }

        @Override
        public void handNullMsg(int tag) {
            super.handNullMsg(tag);
            // With no data the empty image replaces the grid and edit mode is reset, leaving the
            // page in its non-edit state.
            emptyImg.setVisibility(View.VISIBLE);
            numGrid.setVisibility(View.GONE);

            isEditor = false;
            canEditor = false;
            rightBtn.setText("编辑");
            modifyBtn.setVisibility(View.GONE);
            modifyBtn.setOnClickListener(null);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setClickable(false);
            leftText.setVisibility(View.GONE);
        }

    };

    /**
     * Joins the ids of checked students with commas, skipping ids StringTool.isNotNull rejects.
     * Example: checked ids 7 and 9 with an unchecked 8 give "7,9".
     */
    public void SubmitData() {
        String ids = "";
        for (int i = 0; i < listBean.size(); i++) {
            SignedStudentBean bean = listBean.get(i);
            if (bean.isCheck) {
                if (StringTool.isNotNull(bean.id)) {
                    CommonTool.showLog("bean.id --- " + bean.id);
                    if (!StringTool.isNotNull(ids)) {
                        ids = bean.id;
                    } else {
                        ids += "," + bean.id;
                    }
                }
            }
        }
        if (StringTool.isNotNull(ids)) {
            if (ids.endsWith(","))
                ids = ids.substring(0, ids.length() -1);
        }
        // Two checks before sending: at least one usable id, then a stored status other than -1;
        // each failure shows its own toast.
        if (StringTool.isNotNull(ids)) {
            int signStateType = shared.getInt("signStateType", -1);
            if (signStateType != -1) {
                showProgress();
                Map<String, Object> params = new HashMap<>();
                params.put("token", GlobalParams.getUserPassword());
                params.put("ids", ids);
                params.put("devUuid", CommonTool.getDeviceId(this));
                // The status goes as a string, and the reply is handled with tag 2.
                params.put("signStatus", signStateType + "");
                NetParam param =
                        new NetParam(TeacherSignNumActivity.this, "/coursesignapi/batchUpdateStudentCourseSignStatus", params,
                                handler, 2);
                netConnect.addNet(param);
            } else {
                UiTool.showToast(TeacherSignNumActivity.this, "未选择需要修改的状态！");
            }
        } else {
            UiTool.showToast(TeacherSignNumActivity.this, "未点击选择需要修改的学生！");
        }
    }

}
