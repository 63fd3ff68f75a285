/*
 * Shows one repair request fetched from the server and lets the user revoke a pending request or
 * rate a finished one. onCreate reads the identifiers from the intent, builds the views and the
 * handler, then requests the detail. handleMsg routes each response by the request code that
 * getData, cancelRepair and submitData give NetParam: 1 for the detail, 2 for revoke, 3 for
 * evaluation. The first listMap record drives setData, which fills the text fields and then picks
 * the visible panels and the progress step from FLOW_CODE. A successful revoke or rating posts a
 * "refreshRepairs" EventBus event. This activity subscribes to the same tag, so any such event
 * closes it.
 */
package com.evmenia.myschool.cslgrepairmanager.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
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
import com.evmenia.common.utils.CallPhoneUtils;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgrepairmanager.entity.NewRepairDetailBean;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.repairmanage.ui.activity.CreateOrUpdateRepairActivity;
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
 * Description：报修详情
 */

public class NewRepairDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * While editable, changes to either bar update its matching label through onRatingChanged;
     * submitData later truncates their values to whole stars.
     */
    private RatingBar repair_service, repair_speed;
    private TextView title, repair_no, repair_time,
            repair_name, repair_phone, repair_addr,
            repair_type, repair_content, feedback,
            repairsDescribe_text, repair_speed_text, repair_service_text;
    private EditText repairsDescribe_edit;
    private MyGridView gridview;
    private LinearLayout submit_layout, steplayout, feedbacklayout;
    private Button submit;
    private ImageButton menuBtn;
    /**
     * repairsNo and repairsId come from the launching intent, are sent together on every request
     * and are forwarded to the edit screen.
     */
    private String repairsNo;
    private String repairsId;
    /**
     * Only when this is true and the flow code is 1 does setStateImg show the menu button offering
     * edit and revoke.
     */
    private boolean isStudent;
    private RepairDetailImgsAdapter mAdapter;
    /**
     * Filled by initImages in order step1 to step5, so index i is the i-th stage indicator that
     * setStateImg colours.
     */
    private List<ImageView> steps = new ArrayList<>();//显示报修状态的控件
    /**
     * Thumbnail URLs for the grid; each detail response replaces this reference with the bean's
     * own list.
     */
    private List<String> smallLists = new ArrayList<>();
    private List<String> bigLists = new ArrayList<>();
    /**
     * Null until a code-1 response is parsed; setData and onItemClick read from it after that.
     */
    private NewRepairDetailBean.ResultBean mNewRepairDetailBean;
    /**
     * First record of listMap; every displayed field and FLOW_CODE is read from it.
     */
    private NewRepairDetailBean.ResultBean.ListMapBean mRepairModel;
    private LinearLayout mLlMaintenance;
    private TextView mTvMainTenanceName;
    private TextView mTvMaintenancePhone;
    private ImageView mIvCallMaintenance;
    private ImageView mIvCallRepair;
    private TextView mTvProcessingTime;
    private TextView mTvTime2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_repair_detail);
        // Registered before any request so refreshRepairs events reach onRecieve while the screen
        // is open; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Defaults to false when the extra is absent, which keeps the menu button hidden.
        isStudent = getIntent().getBooleanExtra("isStudent", false);
        repairsNo = getIntent().getStringExtra("repairsNo");
        repairsId = getIntent().getStringExtra("repairsId");
        // initView and setHandler run before getData because the request captures the handler
        // field and its response writes into these views.
        initView();
        setHandler();
        getData();
    }

    private void getData() {
        // The progress indicator is closed at the top of handleMsg for every response code.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId", repairsId);
        params.put("userCode", "");

        // The last argument, 1, comes back to handleMsg as what and selects the detail-parsing
        // branch.
        NetParam mParam = new NetParam(this,
                "/repairapi/get_repairs_detail_user",
                params,
                handler,
                1
        );
        netConnect.addNet(mParam);
    }

    private void initView() {
        // Fills steps first, so indices 0 to 4 exist before any response can call setStateImg.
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
        // Grid taps go to onItemClick, which opens the full-size images at the tapped position.
        gridview.setOnItemClickListener(this);
        submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
        steplayout = (LinearLayout) findViewById(R.id.steplayout);
        feedbacklayout = (LinearLayout) findViewById(R.id.feedbacklayout);
        repairsDescribe_edit = (EditText) findViewById(R.id.repairsDescribe_edit);
        repairsDescribe_text = (TextView) findViewById(R.id.repairsDescribe_text);
        repair_service = (RatingBar) findViewById(R.id.repair_service);
        repair_speed = (RatingBar) findViewById(R.id.repair_speed);
        // Both bars share one listener; onRatingChanged tells them apart by view id.
        repair_service.setOnRatingBarChangeListener(this);
        repair_speed.setOnRatingBarChangeListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        //维修员相关的控件集合
        mLlMaintenance = (LinearLayout) findViewById(R.id.ll_maintenance);
        mTvMainTenanceName = (TextView) findViewById(R.id.tv_maintenance_name);
        mTvMaintenancePhone = (TextView) findViewById(R.id.tv_maintenance_phone);
        mIvCallMaintenance = (ImageView) findViewById(R.id.iv_call_maintenance);
        // Both call icons route to onClick, which dials the number currently shown in the text
        // view beside each icon.
        mIvCallMaintenance.setOnClickListener(this);
        mIvCallRepair = (ImageView) findViewById(R.id.iv_call_repair);
        mIvCallRepair.setOnClickListener(this);
        mTvProcessingTime = (TextView) findViewById(R.id.tv_processing_time);
        mTvTime2 = (TextView) findViewById(R.id.tv_time2);

    }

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

    /**
     * Its single View parameter is the signature a layout onClick attribute needs; it only closes
     * the screen.
     */
    public void back(View view) {
        finish();
    }

    public void setHandler() {
        // BaseHandler delivers each response as the request code plus the raw body string.
        this.handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String result) {
                // Closed before parsing, so the spinner goes away even when the body then fails to
                // parse.
                closeProgress();
                JSONObject jobj;
                try {
                    // Parsed once for all codes; branches 2 and 3 read isSuccess from it. If the
                    // body is not a JSON object, the JSONException is caught and the screen stays
                    // as it was.
                    jobj = new JSONObject(result);
                    switch (what) {
                        case 1://数据请求
                            Gson gson = new Gson();
                            Log.e("NewRepairDetail", result);
                            // Gson maps the whole body onto ResultBean. A missing smallImgList or
                            // listMap would throw in the next lines, and that unchecked exception
                            // is not caught by the JSONException handler.
                            mNewRepairDetailBean = gson.fromJson(result, NewRepairDetailBean.ResultBean.class);

                            smallLists.clear();
                            // The new adapter below is built on this same list object, so later
                            // changes made through smallLists act on what the grid shows.
                            smallLists = mNewRepairDetailBean.smallImgList;

                            // Only the first record is used; an empty listMap throws
                            // IndexOutOfBoundsException.
                            mRepairModel = mNewRepairDetailBean.listMap.get(0);

                            mAdapter = new RepairDetailImgsAdapter(NewRepairDetailActivity.this, smallLists);
                            gridview.setAdapter(mAdapter);

                            CommonTool.showLog(smallLists.size() + ":=" + mNewRepairDetailBean.smallImgList.size());
                            setData();
                            break;
                        case 2:
                            // 撤销结果
                            if (1 == jobj.getInt("isSuccess")) {
                                UiTool.showToast(NewRepairDetailActivity.this, "撤销成功");
                                // This post also reaches this activity's own onRecieve, which
                                // calls finish too, so the screen closes by either path.
                                EventBus.getDefault().post("", "refreshRepairs");
                                finish();
                            } else {
                                UiTool.showToast(NewRepairDetailActivity.this, "撤销失败");
                            }
                            break;
                        case 3:
                            // The evaluation result (code 3) follows the same rule: only 1 counts
                            // as success.
                            if (1 == jobj.getInt("isSuccess")) {
                                UiTool.showToast(NewRepairDetailActivity.this, "评论成功");
                                EventBus.getDefault().post("", "refreshRepairs");
                                finish();
                            } else {
                                UiTool.showToast(NewRepairDetailActivity.this, "评论失败");
                            }

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void setData() {
        title.setText(mRepairModel.REPAIR_TITLE);
        repair_no.setText(mRepairModel.REPAIR_NO);
        // The server's timestamp uses 'T' between the date and time parts; swapping each 'T' for a
        // space makes it readable. A null CREATE_TIME would throw here.
        String time = mRepairModel.CREATE_TIME.replace('T', ' ');
        repair_time.setText(time);
        repair_name.setText(mRepairModel.REPAIR_SPONSOR_NAME);
        repair_phone.setText(mRepairModel.REPAIR_SPONSOR_PHONE);
        repair_addr.setText(mRepairModel.AREAN + " " + mRepairModel.REPAIR_ADDRESS_CONTENT);
        repair_type.setText(mRepairModel.TYPEN);
        repair_content.setText(mRepairModel.REPAIR_REMARK);
        //维修员相关 赋值
        mTvMainTenanceName.setText(mRepairModel.userName);
        mTvMaintenancePhone.setText(mRepairModel.userPhone);
        // REC_TIME is optional. When it is null or empty, the processing-time view keeps its
        // layout text. Otherwise it gets the same 'T' conversion, or is shown as-is if it has no
        // 'T'.
        if (!TextUtils.isEmpty(mRepairModel.REC_TIME)) {
            if (mRepairModel.REC_TIME.contains("T")) {//若直接有值，需要转化
                String rec_time = mRepairModel.REC_TIME.replace('T', ' ');
                mTvProcessingTime.setText(rec_time);
            } else {
                mTvProcessingTime.setText(mRepairModel.REC_TIME);
            }
        }


        // Both the panel choice and the step colouring read FLOW_CODE from the same record.
        showSubmitLayoutout();
        setStateImg(mRepairModel.FLOW_CODE);
    }

    private void showSubmitLayoutout() {
        // The step bar and the maintenance block below are shown for every loaded record, whatever
        // its flow code.
        steplayout.setVisibility(View.VISIBLE);
        // Flow code 3 opens the rating panel for input. Code 0 only relabels the time. Code 4
        // shows the stored rating read-only.
        if (mRepairModel.FLOW_CODE == 3) {
            submit_layout.setVisibility(View.VISIBLE);
            mTvTime2.setText("完成时间：");
        }
        if (mRepairModel.FLOW_CODE == 0) {
            mTvTime2.setText("完成时间：");
        }
        if (mRepairModel.FLOW_CODE == 4) {
            mTvTime2.setText("完成时间：");
            // Unlike setData, there is no emptiness check here, so flow code 4 expects REC_TIME to
            // be present.
            String rec_time = mRepairModel.REC_TIME.replace('T', ' ');
            mTvProcessingTime.setText(rec_time);

            submit_layout.setVisibility(View.VISIBLE);
            repairsDescribe_edit.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            // Indicator mode makes the bars display-only, so the stored scores can't be altered by
            // touch.
            repair_service.setIsIndicator(true);
            repair_speed.setIsIndicator(true);
            repairsDescribe_text.setText(mRepairModel.SCORE_CONTENT);
            // setRating triggers onRatingChanged, so the word labels beside the bars are filled in
            // too.
            repair_service.setRating(mRepairModel.QUALITY_SCORE);
            repair_speed.setRating(mRepairModel.QUALITY_SCORE);
        }
        mLlMaintenance.setVisibility(View.VISIBLE);
    }

    private void setFeedBackLayout() {
        feedbacklayout.setVisibility(View.VISIBLE);
    }

    private void updateImages() {
        smallLists.clear();
        smallLists.addAll(mNewRepairDetailBean.smallImgList);
        mAdapter.notifyDataSetChanged();
    }

    private void setStateImg(int step) {
        // The menu listener is attached only here, so the button works only for a student viewing
        // a flow-code-1 request.
        if (isStudent && step == 1) {
            menuBtn.setOnClickListener(this);
            menuBtn.setVisibility(View.VISIBLE);
        }
        // Maps the flow code to an indicator index. Codes 1 to 4 map to code minus 1, so code 3
        // gives index 2. Code 0 gives index 4, the last indicator. Any other code leaves index 0.
        int num = 0;
        switch (step) {
            case 0:
                num = 4;
                break;
            case 1:
                num = step - 1;
                break;
            case 2:
                num = step - 1;
                break;
            case 3:
                num = step - 1;
                break;
            case 4:
                num = step - 1;
                break;
            default:
                break;
        }
        steps.get(num).setBackgroundResource(R.drawable.repair_circle_blue_l);
        // Colours every indicator from index 0 through num inclusive. With num 2, steps 1 to 3 are
        // lit.
        for (int i = 0; i <= num; i++) {
            steps.get(i).setBackgroundResource(R.drawable.repair_circle_blue);
        }
    }

    /**
     * A new popup is built on each tap; its update and cancel items route back to onClick by view
     * id.
     */
    private void showPopwindow(View view) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_repairmanage_detail_menu, null);
        TextView update = (TextView) layout.findViewById(R.id.update);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        update.setOnClickListener(this);
        cancel.setOnClickListener(this);
        PopupWindow mPop = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(true);
        // A background drawable is what lets older platform versions dismiss a focusable popup on
        // an outside touch or back press.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setFocusable(true);
        mPop.showAsDropDown(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id across the main layout and the popup items; any other id is
        // ignored.
        if (id == R.id.btn_menu) {
            showPopwindow(v);
        } else if (id == R.id.update) {
            // The edit screen gets the same identifiers with isUpdate set. This screen stays
            // underneath and loads data only in onCreate, so it stays stale unless a
            // refreshRepairs event closes it.
            Intent in = new Intent(this, CreateOrUpdateRepairActivity.class);
            in.putExtra("repairsNo", repairsNo);
            in.putExtra("repairsId", repairsId);
            in.putExtra("isUpdate", true);
            startActivity(in);
        } else if (id == R.id.cancel) {
            showConfirmDialog();
        } else if (id == R.id.submit) {
            submitData();
        } else if (id == R.id.iv_call_repair) {//请求电话
            // Dials whatever setData put in the text view, trimmed of surrounding spaces.
            String repairPhone = repair_phone.getText().toString().trim();
            CallPhoneUtils.getInstance().callPhone(this, repairPhone);
        } else if (id == R.id.iv_call_maintenance) {//维修电话
            String maintenancePhone = mTvMaintenancePhone.getText().toString().trim();
            CallPhoneUtils.getInstance().callPhone(this, maintenancePhone);
        }
    }

    /**
     * 提交反馈信息
     */
    private void submitData() {
        // The float rating is truncated, so 3.5 stars sends 3; a value that truncates to 0 is
        // rejected below.
        int serviceStar = (int) repair_service.getRating();
        int speedStar = (int) repair_speed.getRating();
        String content = repairsDescribe_edit.getText().toString().trim();
        if (serviceStar == 0) {
            UiTool.showToast(this, "请对服务态度评分");
            return;
        }
        if (speedStar == 0) {
            UiTool.showToast(this, "请对报修速度评分");
            return;
        }

        // The comment is required and may hold at most 200 characters after trimming. The checks
        // run in order and return on the first failure, so only one toast shows.
        if (TextUtils.isEmpty(content)) {
            UiTool.showToast(this, "请输入评论内容");
            return;
        } else if (content.length() > 200) {
            UiTool.showToast(this, "评论内容最多200个字");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId", repairsId);
        params.put("serveEvaluate", String.valueOf(serviceStar));
        params.put("speedEvaluate", String.valueOf(speedStar));
        params.put("evaluate", content);
        // Code 3 routes the reply to the evaluation branch of handleMsg.
        NetParam mParam = new NetParam(
                this,
                "/repairapi/insert_repairs_evaluate",
                params,
                handler,
                3
        );
        netConnect.addNet(mParam);
    }

    /**
     * 确认撤销对话框
     */
    private void showConfirmDialog() {
        // Only the positive button sends the revoke request; the negative button just dismisses
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确认撤销吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRepair();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    //撤销报修
    private void cancelRepair() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("repairsNo", repairsNo);
        params.put("repairsId", repairsId);

        // Code 2 routes the reply to the revoke branch of handleMsg.
        NetParam mParam = new NetParam(
                this,
                "/repairapi/canle_repairs_no",
                params,
                handler,
                2
        );
        netConnect.addNet(mParam);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent(this, ImageShowActivity.class);
        // Sends the full-size list with the tapped grid position as the start index, so the two
        // lists must share the same order. The cast holds because Gson fills List fields with
        // ArrayList.
        in.putStringArrayListExtra("image_urls", (ArrayList<String>) mNewRepairDetailBean.bigImgList);
        in.putExtra("image_index", position);
        startActivity(in);
    }

    /**
     * 接收eventbus发过来的事件
     */
    @Subscriber(tag = "refreshRepairs")
    public void onRecieve(String msg) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is truncated to an int before mapping, so partial stars round down.
        int id = ratingBar.getId();
        String textScope = mateScope((int) rating);
        if (id == R.id.repair_service) {
            repair_service_text.setText(textScope);
        } else if (id == R.id.repair_speed) {
            repair_speed_text.setText(textScope);
        }
    }

    /**
     * Values 1 to 5 map to increasingly positive words. Any other value, including 0, yields an
     * empty string, which clears the label.
     */
    private String mateScope(int rating) {
        String evaluate = "";
        switch (rating) {
            case 1:
                evaluate = "差";
                break;
            case 2:
                evaluate = "一般";
                break;
            case 3:
                evaluate = "满意";
                break;
            case 4:
                evaluate = "很满意";
                break;
            case 5:
                evaluate = "非常满意";
                break;
        }
        return evaluate;
    }
}
