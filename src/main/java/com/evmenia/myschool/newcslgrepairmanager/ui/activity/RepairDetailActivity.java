/*
 * Shows one repair order and lets the user advance its state. onCreate registers with EventBus,
 * reads the RepairHistoryBean from the repairsBean extra, binds the views, fills them through
 * setData and only then creates the handler. setData fills the text fields, the image grid and the
 * bottom button, whose label depends on flowCode. Pressing the button sends the current flowCode
 * to the state-update endpoint. A code 3 reply with isSuccess 1 posts a refreshRepairs event and
 * reloads the detail as code 2. That JSON replaces repairHistoryBean and runs setData again.
 */
package com.evmenia.myschool.newcslgrepairmanager.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.view.MyGridView;
import com.evmenia.myschool.newcslgrepairmanager.config.UriConfig;
import com.evmenia.myschool.newcslgrepairmanager.entity.RepairHistoryBean;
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

public class RepairDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title;
    private TextView repair_no;
    private TextView repair_time;
    private TextView gridview_tip;
    private ImageView repair_phone_btn;
    private TextView repair_name;
    private TextView repair_phone;
    private TextView repair_addr;
    private TextView repair_type;
    private TextView repair_content;
    private MyGridView gridview;
    private Button repair_sumbit_btn;

    private RepairDetailImgsAdapter mAdapter;
    /**
     * Starts as the intent extra and is replaced whole by each detail reply. setData does nothing
     * while it is null.
     */
    private RepairHistoryBean repairHistoryBean;
    /**
     * The adapter is given this same list. updateImages refills it in place so the adapter sees
     * the new URLs.
     */
    private List<String> smallLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cslgrepair_deail);
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        EventBus.getDefault().register(this);
        repairHistoryBean = (RepairHistoryBean) getIntent().getSerializableExtra("repairsBean");
        initView();
        setData();
        // setHandler assigns the inherited handler field, which submitData and getData pass to
        // NetParam. It runs last, so nothing before it may send a request.
        setHandler();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        repair_no = (TextView) findViewById(R.id.repair_no);
        repair_time = (TextView) findViewById(R.id.repair_time);
        gridview_tip = (TextView) findViewById(R.id.gridview_tip);
        repair_phone_btn = (ImageView) findViewById(R.id.repair_phone_btn);
        repair_phone_btn.setOnClickListener(this);
        repair_name = (TextView) findViewById(R.id.repair_name);
        repair_phone = (TextView) findViewById(R.id.repair_phone);
        repair_addr = (TextView) findViewById(R.id.repair_addr);
        repair_type = (TextView) findViewById(R.id.repair_type);
        repair_content = (TextView) findViewById(R.id.repair_content);
        gridview = (MyGridView) findViewById(R.id.gridview);
        mAdapter = new RepairDetailImgsAdapter(this, smallLists);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(this);
        repair_sumbit_btn = (Button) findViewById(R.id.repair_sumbit_btn);
    }


    public void back(View v) {
        finish();
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String paraseStr) {
                CommonTool.showLog(what + paraseStr);
                // closeProgress runs for every reply code before any parsing. It ends the spinner
                // that submitData or getData started.
                closeProgress();
                try {
                    // Every reply is parsed as a JSONObject first. A reply that is not a JSON
                    // object throws JSONException and skips the switch, so the screen stays as it
                    // was.
                    JSONObject jo = new JSONObject(paraseStr);
                    switch (what) {
                        // Codes 1 and 2 both turn the whole reply into a new bean and redraw. A
                        // field missing from the JSON becomes null, or 0 for ints. A flowCode of 0
                        // then hides the button.
                        case 1:
                            Gson gson = new Gson();
                            repairHistoryBean = gson.fromJson(paraseStr, RepairHistoryBean.class);
                            setData();
                            break;
                        //获取数据详情
                        case 2:
                            CommonTool.showLog(" code 2 detail " + paraseStr);
                            Gson gson1 = new Gson();
                            repairHistoryBean = gson1.fromJson(paraseStr, RepairHistoryBean.class);
                            setData();
                            break;

                        case 3:
                            // Here isSuccess is read as an int and only 1 counts as success. On
                            // success an empty-string event tagged refreshRepairs is posted, then
                            // getData fetches the new state.
                            if (jo.getInt("isSuccess") == 1) {
                                UiTool.showToast(RepairDetailActivity.this, "提交成功");
                                EventBus.getDefault().post("", "refreshRepairs");
                                getData();
                            } else {
                                UiTool.showToast(RepairDetailActivity.this, "提交失败");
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
        if (repairHistoryBean != null) {
            title.setText(repairHistoryBean.repairTitle);
            repair_no.setText(repairHistoryBean.repairNo);
            String time = StringTool.stringTimeFormat(repairHistoryBean.createTime);
            repair_time.setText(time);
            repair_name.setText(repairHistoryBean.repairSponsorName);
            repair_phone.setText(repairHistoryBean.repairSponsorPhone);
            // Building name, floor and address text are joined with no separator, and empty parts
            // are skipped. For example, 'A', '3' and '101' give 'A3101'.
            String address = "";
            if (StringTool.isNotNull(repairHistoryBean.repairBanName)) {
                address = repairHistoryBean.repairBanName;
            }
            if (StringTool.isNotNull(repairHistoryBean.repairBanFloor)) {
                address = address + repairHistoryBean.repairBanFloor;
            }
            if (StringTool.isNotNull(repairHistoryBean.repairAddressContent)) {
                address = address + repairHistoryBean.repairAddressContent;
            }
            repair_addr.setText(address);
            repair_type.setText(repairHistoryBean.repairTypeName);
            repair_content.setText(repairHistoryBean.repairRemark);
            // Both calls run only inside the null check. showSubmitLayoutout reads flowCode
            // directly.
            updateImages();
            showSubmitLayoutout();
        }
    }

    /**
     * 显示底部的提交布局
     */
    private void showSubmitLayoutout() {
        int flowCode = repairHistoryBean.flowCode;
        CommonTool.showLog("code == " + flowCode);
        // Codes 3 and 4 both make this activity the listener. A tap then sends flowCode unchanged
        // as stateCode, so code 3 sends '3'. Any other code hides the button and removes its
        // listener.
        if (flowCode == 3) {
            repair_sumbit_btn.setText("接受派单");
            repair_sumbit_btn.setOnClickListener(this);
            repair_sumbit_btn.setBackgroundResource(R.drawable.bg_button_cygreen_style);
        } else if (flowCode == 4) {
            repair_sumbit_btn.setText("确认完工");
            repair_sumbit_btn.setOnClickListener(this);
            repair_sumbit_btn.setBackgroundResource(R.drawable.bg_button_cygreen_style);
        } else {
            repair_sumbit_btn.setVisibility(View.GONE);
            repair_sumbit_btn.setOnClickListener(null);
        }
    }


    /**
     * 显示图片
     */
    private void updateImages() {
        // The grid and its caption appear only when there is at least one URL. Otherwise both are
        // hidden and smallLists keeps its old contents.
        if (repairHistoryBean != null && repairHistoryBean.imgUrlList != null && repairHistoryBean.imgUrlList.size() > 0) {
            gridview.setVisibility(View.VISIBLE);
            gridview_tip.setVisibility(View.VISIBLE);
            // Cleared and refilled in place, because the adapter holds this same list.
            smallLists.clear();
            smallLists.addAll(repairHistoryBean.imgUrlList);
            mAdapter.notifyDataSetChanged();
        } else {
            gridview.setVisibility(View.GONE);
            gridview_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.repair_sumbit_btn) {
            CommonTool.showLog("repair_sumbit_btn ------------");
            submitData();
        } else if (v.getId() == R.id.repair_phone_btn) {
            // Dials only when a sponsor phone is present. ACTION_CALL places the call directly,
            // which Android allows only with the CALL_PHONE permission.
            if (repairHistoryBean != null && StringTool.isNotNull(repairHistoryBean.repairSponsorPhone)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + repairHistoryBean.repairSponsorPhone));
                startActivity(intent);
            }
        }
    }


    //提交信息
    private void submitData() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // Sends repairsNo and the current flowCode as text. The reply comes back as code 3, and
        // showProgress is closed in handleMsg.
        map.put("token", GlobalParams.getUserPassword());
        map.put("repairsNo", repairHistoryBean.repairNo);
        map.put("stateCode", repairHistoryBean.flowCode + "");
        NetParam param = new NetParam(this, UriConfig.UPDATE_REPAIR_STATE, map,
                handler, 3);
        netConnect.addNet(param);
    }

    /**
     * 获取数据
     */
    private void getData() {
        showProgress();
        // Requests the order again by repairsNo. The code 2 reply replaces the bean and redraws
        // the screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("repairsNo", repairHistoryBean.repairNo);
        NetParam param = new NetParam(this, UriConfig.GET_REPAIR_DETAIL, map,
                handler, 2);
        netConnect.addNet(param);
    }


    //判断是否确认提交
    private void showConfirmDialog() {
        // The positive button calls submitData. The negative listener is empty, so that button
        // only closes the dialog.
        new AlertDialog.Builder(this).setTitle("确认提交吗？").setIcon(
                android.R.drawable.ic_dialog_info).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitData();
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        // Passes the full URL list and the tapped index, so the viewer opens on that image. The
        // cast requires imgUrlList to be an ArrayList, which Gson uses by default for List fields.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) repairHistoryBean.imgUrlList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }


}
