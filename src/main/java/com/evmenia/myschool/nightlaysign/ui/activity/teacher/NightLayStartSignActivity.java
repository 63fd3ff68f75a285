/*
 * Shows one night-dormitory sign-in sponsorship, identified by the sponsorId intent extra, and
 * lets the user open the building list to edit it or start the sign-in. onCreate finds the views,
 * builds the handler, reads sponsorId and then requests the sponsor info. That response fills the
 * header text views and refills the shared room list behind the adapter. Each request carries a
 * numeric id (1 for info, 2 for start) that handleMsg switches on. A successful start returns
 * result code 2 with sponsorId and the last loaded sponsorStatus, and a result code 1 from the
 * building list triggers a reload.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.ParamInfo;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.OftenCheckRooms;
import com.evmenia.myschool.nightlaysign.entity.SponsorInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.NightLayDormitoryAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 晚寝查寝--管理员--签到
 *
 */

public class NightLayStartSignActivity extends BaseActivity implements View.OnClickListener{
    public Button btn_startsign;
    public RelativeLayout relayout_startsign;//主界面
    /**
     * Shown instead of the main layout when the response has no sponsorInfo object.
     */
    public LinearLayout layout_startsign_nolistlayout;//暂无清单
    /**
     * Clicking it opens NightLayBuildingListActivity for this sponsorId.
     */
    public RelativeLayout relayout_nightlay_update;//修改清单
    public TextView text_startsign_time;//时间段
    public TextView text_startsign_date;//日期
    public TextView text_startsign_workday;//周一到周五
    /**
     * Set to the sign-in window, but overwritten with the first room entry whenever sponsorStatus
     * is not "0".
     */
    public TextView text_startsign_singtime;//签到时间
    public TextView text_startsign_departments;//签到的部门
    public TextView text_startsign_number;//签到人数
    public ImageView imageview_nightlay_state;//当前状态的图片
    public ListView listview_startsign_dormitory;//宿舍寝室列表
    public TextView text_startsign_level;//层级
    public TextView text_nightlay_unitName;//UnitName

    /**
     * Created in initDate over list, so handleMsg refreshes it by changing list in place and
     * calling notifyDataSetChanged.
     */
    NightLayDormitoryAdapter nightLayDormitoryAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled on each sponsor info
     * response and never replaced by another instance.
     */
    private List<OftenCheckRooms> list = new ArrayList<OftenCheckRooms>();

    /**
     * 发起者Id
     */
    private String sponsorId;

    /**
     * 发起者状态
     */
    private String sponsorStatus;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_nightlay_startsign);
        ((TextView) findViewById(R.id.head_title)).setText("晚寝签到");
        initView();
        setListener();
        // setHandler must run before getSponsorInfo because the request is built with the handler
        // field, and initDate must run before it so that sponsorId is already set.
        setHandler();
        initDate();
        getSponsorInfo();
    }

    public void initView(){
        text_startsign_time = (TextView) findViewById(R.id.text_startsign_time);
        text_startsign_date = (TextView) findViewById(R.id.text_startsign_date);
        text_startsign_workday = (TextView) findViewById(R.id.text_startsign_workday);
        text_startsign_departments = (TextView) findViewById(R.id.text_startsign_departments);
        text_startsign_number = (TextView) findViewById(R.id.text_startsign_number);
        text_startsign_singtime = (TextView) findViewById(R.id.text_startsign_singtime);
        text_startsign_level = (TextView) findViewById(R.id.text_startsign_level);
        text_nightlay_unitName = (TextView) findViewById(R.id.text_nightlay_unitName);
        imageview_nightlay_state = (ImageView) findViewById(R.id.imageview_nightlay_state);
        relayout_startsign = (RelativeLayout) findViewById(R.id.relayout_startsign);
        layout_startsign_nolistlayout = (LinearLayout) findViewById(R.id.layout_startsign_nolistlayout);
        relayout_nightlay_update = (RelativeLayout) findViewById(R.id.relayout_nightlay_update);
        listview_startsign_dormitory = (ListView) findViewById(R.id.listview_startsign_dormitory);
        btn_startsign = (Button) findViewById(R.id.btn_startsign);
    }

    public void setListener() {
        relayout_nightlay_update.setOnClickListener(this);
        btn_startsign.setOnClickListener(this);
        // Disabling the list keeps its rows from taking clicks, so it only displays the rooms.
        listview_startsign_dormitory.setEnabled(false);

    }

    public void initDate() {
        // Read once here and reused by both requests and by the result intent sent back to the
        // caller.
        sponsorId = getIntent().getStringExtra("sponsorId");

        nightLayDormitoryAdapter = new NightLayDormitoryAdapter(this,list);
        listview_startsign_dormitory.setAdapter(nightLayDormitoryAdapter);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            // Dismisses the progress opened by getSponsorInfo and getSponsorEdit.
            @Override
            public void handleFirst() {
                closeProgress();
            }

            @Override
            public void handleMsg(int id, String json) {

                switch (id) {
                    case 1: // 获取发起者信息
                        try {
                            // Cleared first so rooms from an earlier load, such as before a reload
                            // from onActivityResult, are not kept alongside the new ones.
                            list.clear();
                            JSONObject jsonobject = new JSONObject(json);

                            JSONObject sponsorInfojson = jsonobject.optJSONObject("sponsorInfo");
                            if (sponsorInfojson != null) {

                                SponsorInfo sponsorInfo = gson.fromJson(sponsorInfojson.toString(), new TypeToken<SponsorInfo>() {}.getType());
                                // Kept so that a successful start can hand it back to the caller
                                // in case 2.
                                sponsorStatus = sponsorInfo.sponsorStatus;
                                text_startsign_time.setText(sponsorInfo.sponsorTime);
                                text_startsign_date.setText(sponsorInfo.startTime);
                                text_startsign_workday.setText(ParamInfo.getWeekDay(sponsorInfo.weekDay));
                                text_startsign_departments.setText(sponsorInfo.unitName);
                                // For example, a totalNumber of 40 shows as "40人".
                                text_startsign_number.setText(sponsorInfo.totalNumber+"人");
                                text_startsign_singtime.setText("签到时间 "+sponsorInfo.startTime+"~"+sponsorInfo.endTime);
                                text_startsign_level.setText(ParamInfo.getLevel(sponsorInfo.sponsorType));
                                text_nightlay_unitName.setText(sponsorInfo.unitName);
                                imageview_nightlay_state.setBackgroundResource(ParamInfo.getSponsorStatus(sponsorInfo.sponsorStatus));

                                // Status "0" hides the date; any other status replaces the sign-in
                                // time text set just above with the rooms string of the first
                                // roomList entry.
                                if (sponsorInfo.sponsorStatus.equals("0")){
                                    text_startsign_date.setVisibility(View.GONE);
                                }else {
                                    text_startsign_singtime.setText(sponsorInfo.roomList.get(0).rooms);
                                }

                                // getJSONArray throws if oftenCheckRooms is absent, which goes to
                                // the catch below and skips the adapter refresh and the visibility
                                // switch.
                                JSONArray jsonArray = jsonobject.getJSONArray("oftenCheckRooms");
                                List<OftenCheckRooms> listdata = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<OftenCheckRooms>>() {}.getType());
                                list.addAll(listdata);
                                nightLayDormitoryAdapter.notifyDataSetChanged();

                                // The main layout and the empty-list layout are toggled as a pair
                                // so that only one of them is visible.
                                relayout_startsign.setVisibility(View.VISIBLE);
                                layout_startsign_nolistlayout.setVisibility(View.GONE);
                            } else {
                                relayout_startsign.setVisibility(View.GONE);
                                layout_startsign_nolistlayout.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2: // 发起签到
                        try {
                            JSONObject jsonobject = new JSONObject(json);
                            // optString returns an empty string for a missing key, so the equals
                            // check below never meets null.
                            String isSuccess = jsonobject.optString("isSuccess");
                            String message = jsonobject.optString("message");
                            // Only "1" counts as success; any other value keeps the screen open
                            // and just shows the message.
                            if (isSuccess.equals("1")){
                                Intent intent = new Intent();
                                intent.putExtra("sponsorId",sponsorId);
                                intent.putExtra("sponsorStatus",sponsorStatus);
                                // Result code 2 carries the status read by the last info load; the
                                // start response itself does not change sponsorStatus.
                                setResult(2,intent);
                                finish();
                            }
                            // Shown on both success and failure; a toast outlives the activity, so
                            // the message still appears after finish.
                            UiTool.showToast(NightLayStartSignActivity.this, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handNullMsg(int id) {

                super.handNullMsg(id);
            }

            @Override
            public void handleError() {
                super.handleError();
            }
        };
    }

    /**
     * 获取发起者信息
     */
    public void getSponsorInfo() {
        showProgress("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("sponsorId", sponsorId);
        // Request id 1 routes the reply to the sponsor info branch of handleMsg.
        NetParam netParam1 = new NetParam(NightLayStartSignActivity.this, UriConfig.SPONSOR_INFO, params, handler, 1, 5);
        netConnect.addNet(netParam1);
    }

    /**
     * 发起签到
     */
    public void getSponsorEdit() {
        showProgress("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("sponsorId", sponsorId);
        // Request id 2 routes the reply to the start-sign branch; the parameters are the same as
        // for the info request, and only the URL differs.
        NetParam netParam1 = new NetParam(NightLayStartSignActivity.this, UriConfig.SPONSOR_EDIT, params, handler, 2, 5);
        netConnect.addNet(netParam1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relayout_nightlay_update){
            Intent intent = new Intent(this, NightLayBuildingListActivity.class);
            intent.putExtra("sponsorId",sponsorId);
            // Request code 1; onActivityResult reloads on result code 1 without checking the
            // request code.
            startActivityForResult(intent,1);
        }else if (view.getId() == R.id.btn_startsign){//发起签到
            getSponsorEdit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, including a cancelled return, leaves the shown data unchanged.
        if (resultCode == 1){
            getSponsorInfo();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onResume and onPause, so each analytics page start is
        // paired with an end.
        MobclickAgent.onPageStart("NightLayStartSignActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NightLayStartSignActivity");
        MobclickAgent.onPause(this);
    }
}
