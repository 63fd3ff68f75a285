/*
 * Shows one repair request and lets a student edit, cancel or rate it. It fetches the request by
 * number and id, from the user detail endpoint when the isStudent extra is true and from the admin
 * one otherwise. onCreate binds the views, installs the single response handler and then sends the
 * detail request. Every request shares that handler and is told apart by its flag: 1 for detail, 2
 * for cancel, 3 for comment. The detail reply is parsed by Gson into mRepairModel, which the
 * view-filling helpers, the image grid and the image viewer all read, and a successful cancel or
 * comment posts the refreshRepairs event and closes the screen.
 */
package com.evmenia.myschool.repairmanagecslg.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairDetailImgsAdapter;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 报修详情
 */

public class RepairDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Null until the flag-1 reply arrives; every view-filling method reads it.
     */
    private RepairModel mRepairModel;
    //是否是学生
    private boolean isStudent;
    /**
     * Both identifiers come from the launching intent, go into every request here and are passed
     * on to the edit screen.
     */
    private String repairsNo;
    private String repairsId;
    private TextView title, repair_no, repair_time, repair_name, repair_phone, repair_addr, repair_type,
            repair_content, repair_speed_text, repair_service_text, feedback;
    private MyGridView gridview;
    private ImageButton menuBtn;
    private LinearLayout submit_layout, steplayout, feedbacklayout;
    /**
     * Holds the five progress dots step1 to step5 in order; setStateImg indexes it with 0 to 4.
     */
    private List<ImageView> steps = new ArrayList<>();
    /**
     * Backing list shared with the grid adapter, refilled in place by updateImages so the adapter
     * keeps the same reference.
     */
    private List<String> smallLists = new ArrayList<>();
    //列表适配器
    private RepairDetailImgsAdapter mAdapter;
    //评论输入框
    private EditText repairsDescribe_edit;
    //评论内容
    private TextView repairsDescribe_text;
    //服务态度，报修速度
    private RatingBar repair_service, repair_speed;
    //提交
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_repair_detail_cslg);
        // Registered so that a refreshRepairs event closes this screen; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        isStudent = getIntent().getBooleanExtra("isStudent", false);
        repairsNo = getIntent().getStringExtra("repairsNo");
        repairsId = getIntent().getStringExtra("repairsId");
        initView();
        // Must run before getData, because NetParam is built from the handler field and would
        // otherwise get it before it is assigned.
        setHandler();
        getData();
    }

    /**
     * 获取详情数据
     */
    private void getData() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId",repairsId);
        // Flag 1 routes the reply to the detail branch of the handler.
        NetParam net = new NetParam(this, isStudent ? "/repairapi/get_repairs_detail_user" : "/repairapi/get_repairs_detail_admin",
                params, handler, 1);
        netConnect.addNet(net);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initImages();
        menuBtn = (ImageButton) findViewById(R.id.btn_menu);
        title = (TextView) findViewById(R.id.title);
        repair_no = (TextView) findViewById(R.id.repair_no);
        repair_time = (TextView) findViewById(R.id.repair_time);
        repair_name = (TextView) findViewById(R.id.repair_name);
        repair_phone = (TextView) findViewById(R.id.repair_phone);
        repair_addr = (TextView) findViewById(R.id.repair_addr);
        repair_type = (TextView) findViewById(R.id.repair_type);
        repair_content = (TextView) findViewById(R.id.repair_content);
        repair_speed_text = (TextView) findViewById(R.id.repair_speed_text);
        repair_service_text = (TextView) findViewById(R.id.repair_service_text);
        feedback = (TextView) findViewById(R.id.feedback);
        gridview = (MyGridView) findViewById(R.id.gridview);
        // The adapter shares smallLists, so the grid is empty until updateImages fills it.
        mAdapter = new RepairDetailImgsAdapter(this, smallLists);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(this);
        submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
        steplayout = (LinearLayout) findViewById(R.id.steplayout);
        feedbacklayout = (LinearLayout) findViewById(R.id.feedbacklayout);
        repairsDescribe_edit = (EditText) findViewById(R.id.repairsDescribe_edit);
        repairsDescribe_text = (TextView) findViewById(R.id.repairsDescribe_text);
        repair_service = (RatingBar) findViewById(R.id.repair_service);
        repair_speed = (RatingBar) findViewById(R.id.repair_speed);
        // Both bars share one listener, which tells them apart by view id.
        repair_service.setOnRatingBarChangeListener(this);
        repair_speed.setOnRatingBarChangeListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    /**
     * 初始化步骤图片
     */
    private void initImages() {
        ImageView step1 = (ImageView) findViewById(R.id.step1);
        ImageView step2 = (ImageView) findViewById(R.id.step2);
        ImageView step3 = (ImageView) findViewById(R.id.step3);
        ImageView step4 = (ImageView) findViewById(R.id.step4);
        ImageView step5 = (ImageView) findViewById(R.id.step5);
        steps.add(step1);
        steps.add(step2);
        steps.add(step3);
        steps.add(step4);
        steps.add(step5);
    }

    public void back(View v) {
        finish();
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            public void handleMsg(int msgFlag, String msg) {
                CommonTool.showLog(msgFlag + msg);
                // The spinner is closed before parsing, so it also closes when a reply cannot be
                // parsed.
                closeProgress();
                try {
                    // Every reply is parsed as a JSONObject first, so a body that is not a JSON
                    // object lands in the catch and no branch runs, including for the detail
                    // request.
                    JSONObject resultObj = new JSONObject(msg);
                    switch (msgFlag) {
                        case 1:
                            //获取详情
                            Gson gson = new Gson();
                            // The whole reply body maps onto RepairModel.
                            mRepairModel = gson.fromJson(msg, RepairModel.class);
                            setData();
                            break;
                        case 2:
                            //撤销
                            if (resultObj.getInt("isSuccess") == 1) {
                                UiTool.showToast(RepairDetailActivity.this, "撤销成功");
                                // Tells subscribers such as the student list to reload; this
                                // activity also subscribes to the same tag.
                                EventBus.getDefault().post("", "refreshRepairs");
                                finish();
                            } else {
                                UiTool.showToast(RepairDetailActivity.this, "撤销失败");
                            }
                            break;
                        case 3:
                            //评论
                            if (resultObj.getInt("isSuccess") == 1) {
                                UiTool.showToast(RepairDetailActivity.this, "评论成功");
                                EventBus.getDefault().post("", "refreshRepairs");
                                finish();
                            } else {
                                UiTool.showToast(RepairDetailActivity.this, "评论失败");
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 根据类型设置视图控件
     */
    private void setData() {
        title.setText(mRepairModel.repairsName);
        setStateImg(mRepairModel.repairsStatusId);
        repair_no.setText(mRepairModel.repairsNo);
        // repairsTime arrives as a numeric string; a non-numeric value makes Long.parseLong throw
        // NumberFormatException, which the handler's JSONException catch does not cover.
        String time = CommonTool.parseDateToString(Long.parseLong(mRepairModel.repairsTime), "yyyy-MM-dd HH:mm");
        repair_time.setText(time);
        repair_name.setText(mRepairModel.repairsUser);
        repair_phone.setText(mRepairModel.repairsPhone);
        repair_addr.setText(mRepairModel.repairsPlace);
        repair_type.setText(mRepairModel.repairsClass);
        repair_content.setText(mRepairModel.repairsDescribe);
        updateImages();
        // Chooses the panels by status: below 6 only the step dots; 8 only the feedback reason; 6
        // the dots plus, for students only, a blank editable rating form; 7 the dots plus the
        // stored rating, read-only; any other value the dots and the form unchanged.
        showSubmitLayoutout();
    }

    /**
     * 是否显示评论
     */
    private void showSubmitLayoutout() {
        //状态小于6时只显示步骤点
        if (mRepairModel.repairsStatusId < 6) {
            steplayout.setVisibility(View.VISIBLE);
            return;
        }
        //状态8显示反馈原因
        if (mRepairModel.repairsStatusId == 8) {
            // Status 8 returns here, so the step dots are not made visible.
            setFeedBackLayout();
            return;
        }

        //显示步骤点
        steplayout.setVisibility(View.VISIBLE);
        // At status 6 admins stop with only the dots, while students get the blank form with the
        // previous-comment text hidden.
        if (mRepairModel.repairsStatusId == 6) {
            //不显示评论内容
            if (!isStudent) {
                //管理员无法评论
             return;
            }
            repairsDescribe_text.setVisibility(View.GONE);
        }

        if (mRepairModel.repairsStatusId == 7) {
            //隐藏评论输入框
            repairsDescribe_edit.setVisibility(View.GONE);
            //隐藏提交按钮
            submit.setVisibility(View.GONE);
            //设为只读
            repair_service.setIsIndicator(true);
            repair_speed.setIsIndicator(true);
            //设置评价数据
            repairsDescribe_text.setText(mRepairModel.evaluate);
            // The stored scores are parsed as floats for the bars and as ints for the labels, so
            // both must be whole-number strings. For example, "4" gives four stars and 很满意, while
            // "4.5" would make Integer.parseInt throw.
            repair_service.setRating(Float.parseFloat(mRepairModel.serveEvaluate));
            repair_speed.setRating(Float.parseFloat(mRepairModel.speedEvaluate));
            repair_service_text.setText(mateScope(Integer.parseInt(mRepairModel.serveEvaluate)));
            repair_speed_text.setText(mateScope(Integer.parseInt(mRepairModel.speedEvaluate)));
        }
        // Reached at status 6 for students, at status 7, and at any status from 9 up.
        submit_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示反馈原因
     */
    private void setFeedBackLayout() {
        feedback.setText(mRepairModel.repairsMendCauses);
        feedbacklayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新图片展示
     */
    private void updateImages() {
        // Cleared first so a repeated detail reply does not duplicate images; a null smallImgList
        // would make addAll throw.
        smallLists.clear();
        smallLists.addAll(mRepairModel.smallImgList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置步骤图
     */
    private void setStateImg(int statusId) {
        // Index of the current dot; it stays 0 for status 1 and for any value the switch does not
        // list.
        int n = 0;
        //学生且状态为1时显示菜单
        if (isStudent && statusId == 1) {
            // Only a student's request at status 1 gets the menu, so edit and cancel are offered
            // only then; the click listener is attached here rather than in initView.
            menuBtn.setOnClickListener(this);
            menuBtn.setVisibility(View.VISIBLE);
        }

        // Maps status 2 to 1, statuses 3 to 5 to 2, status 6 to 3 and status 7 to 4, so the fifth
        // dot is marked only at status 7.
        switch (statusId) {
            case 2:
                n = 1;
                break;
            case 3:
            case 4:
            case 5:
                n = 2;
                break;
            case 6:
                n = 3;
                break;
            case 7:
                n = 4;
                break;
        }
        //图片背景设为带编号
        if (statusId != 0) {
            // Any non-zero status marks dot n as current, so statuses 1 and 8 both mark the first
            // dot.
            steps.get(n).setBackgroundResource(R.drawable.repair_circle_blue_l);
        }
        //其他背景将为无编号
        for (int i = 0; i < n; i++) {
            // Dots before the current one get the plain completed background. For example, status
            // 4 gives n = 2, which marks step3 as current and step1 and step2 as plain.
            steps.get(i).setBackgroundResource(R.drawable.repair_circle_blue);
        }
    }

    /**
     * 显示菜单弹出框
     */
    private void showPopwindow(View v) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_repairmanage_detail_menu, null);
        TextView update = (TextView) view.findViewById(R.id.update);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // The two menu entries route back to onClick through their ids, update and cancel.
        update.setOnClickListener(this);
        cancel.setOnClickListener(this);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A PopupWindow needs a background drawable to close on an outside touch or the back key
        // on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu) {
            showPopwindow(v);
        } else if (id == R.id.update) {
            //修改
            Intent intent = new Intent(this, CreateOrUpdateRepairActivity.class);
            // Opens the edit form in update mode with the same identifiers; this screen stays open
            // underneath and closes only when a refreshRepairs event arrives.
            intent.putExtra("repairsNo", repairsNo);
            intent.putExtra("repairsId", repairsId);
            intent.putExtra("isUpdate", true);
            startActivity(intent);
        } else if (id == R.id.cancel) {
            //撤销确认弹窗
            showConfirmDialog();
        } else if (id == R.id.submit) {
            //评论提交
            submitData();
        }
    }

    /**
     * 提交评论
     */
    private void submitData() {
        // getRating returns a float that the cast truncates, so an unrated bar gives 0 and is
        // rejected below.
        int serviceScore = (int) repair_service.getRating();
        int speedScore = (int) repair_speed.getRating();
        String evaluate = repairsDescribe_edit.getText().toString().trim();

        if(serviceScore == 0){
            UiTool.showToast(this, "请对服务态度评分");
            return;
        }

        if(speedScore == 0){
            UiTool.showToast(this, "请对报修速度评分");
            return;
        }

        if(TextUtils.isEmpty(evaluate)){
            UiTool.showToast(this, "请输入评论内容");
            return;
        }

        // Counts characters after trimming, so 200 passes and 201 is refused.
        if(evaluate.length() > 200){
            UiTool.showToast(this, "评论内容最多200个字");
            return;
        }

        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId", repairsId);
        params.put("serveEvaluate", String.valueOf(serviceScore));
        params.put("speedEvaluate", String.valueOf(speedScore));
        params.put("evaluate", evaluate);
        // Flag 3 routes the reply to the comment branch of the handler.
        NetParam net = new NetParam(this, "/repairapi/insert_repairs_evaluate", params, handler, 3);
        netConnect.addNet(net);
    }

    /**
     * 弹出提示框
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle("确认撤销吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the cancel request; the negative button
                        // just closes the dialog.
                        cancelRepair();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    /**
     * 撤销请求
     */
    private void cancelRepair() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId",repairsId);
        // Flag 2 routes the reply to the cancel branch of the handler.
        NetParam net = new NetParam(this, "/repairapi/canle_repairs_no", params, handler, 2);
        netConnect.addNet(net);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        // The grid shows smallImgList but the viewer gets bigImgList at the same position. The
        // cast holds because Gson fills List fields with ArrayList.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) mRepairModel.bigImgList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Any refreshRepairs post, including this screen's own after a cancel or comment, closes it.
     */
    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String tag) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int id = ratingBar.getId();
        // The rating is truncated before lookup, so 3.5 becomes 3 and shows 满意; a bar set to 0
        // clears the label.
        String scope = mateScope((int) rating);
        if (id == R.id.repair_service) {
            repair_service_text.setText(scope);
        } else if (id == R.id.repair_speed) {
            repair_speed_text.setText(scope);
        }
    }

    private String mateScope(int rating) {
        // Returns the label for 1 to 5 and an empty string for any other value, including 0.
        String score = "";
        switch (rating) {
            case 5:
                score = "非常满意";
                break;
            case 4:
                score = "很满意";
                break;
            case 3:
                score = "满意";
                break;
            case 2:
                score = "一般";
                break;
            case 1:
                score = "差";
                break;
        }
        return score;
    }

}
