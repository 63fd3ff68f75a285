/*
 * Shows a teacher the dormitory check for one rating, identified by the "id" intent extra, and
 * lets the teacher confirm it. onCreate binds the views, sets the click listeners, builds the
 * response handler and the adapter, then getCheckerIndex sends request 1. The handler's case 1
 * fills the header texts and refills the list that backs the adapter. The submit button sends
 * request 2 with the same pbId; when that reports success, the activity returns result code 2 with
 * pbId and finishes. The update row opens ComparisonBuildingListActivity, and a result code of 1
 * from there reloads the data.
 */
package com.evmenia.myschool.comparison.ui.activity.teacher;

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
import com.evmenia.myschool.comparison.config.ParamInfo;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.RoomInfo;
import com.evmenia.myschool.comparison.ui.adapter.teacher.ComparisonDormitoryAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @discription 宿舍评比开始签到
 */
public class ComparisonStartActivity extends BaseActivity implements
        View.OnClickListener {

    private String sponsorStatus;
    public RelativeLayout relayout_start, relayout_start_update;
    public TextView text_start_title, text_start_time, text_start_buildingno,
            text_start_level, text_start_unitName;
    public ImageView imageview_start_state;
    public LinearLayout layout_start_nolistlayout;
    public ListView listview_start_dormitory;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place, never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private List<RoomInfo> list = new ArrayList<RoomInfo>();
    ComparisonDormitoryAdapter comparisonDormitoryAdapter;
    public Button btn_startsubmit;
    /**
     * Read from the "id" extra in initDate and sent under the key "pbId" by both requests and in
     * both result intents.
     */
    private String pbId;// 评比id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison_start);
        TextView head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText("宿舍评比");
        initView();
        setListener();
        setHandler();
        // The order matters: initDate sets pbId and setHandler creates handler before
        // getCheckerIndex puts both into the first request.
        initDate();
        getCheckerIndex();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        text_start_title = (TextView) findViewById(R.id.text_start_title);
        text_start_time = (TextView) findViewById(R.id.text_start_time);
        text_start_buildingno = (TextView) findViewById(R.id.text_start_buildingno);
        text_start_level = (TextView) findViewById(R.id.text_start_level);
        text_start_unitName = (TextView) findViewById(R.id.text_start_unitName);
        imageview_start_state = (ImageView) findViewById(R.id.imageview_start_state);
        relayout_start_update = (RelativeLayout) findViewById(R.id.relayout_start_update);
        layout_start_nolistlayout = (LinearLayout) findViewById(R.id.layout_start_nolistlayout);
        relayout_start = (RelativeLayout) findViewById(R.id.relayout_start);
        listview_start_dormitory = (ListView) findViewById(R.id.listview_start_dormitory);
        btn_startsubmit = (Button) findViewById(R.id.btn_startsubmit);
    }

    /**
     * 加载监听器
     */
    public void setListener() {
        relayout_start_update.setOnClickListener(this);
        btn_startsubmit.setOnClickListener(this);
    }

    /**
     * 初始数据
     */
    public void initDate() {
        pbId = getIntent().getStringExtra("id");
        comparisonDormitoryAdapter = new ComparisonDormitoryAdapter(this, list);
        listview_start_dormitory.setAdapter(comparisonDormitoryAdapter);

    }

    /**
     * 获取宿舍信息
     */
    public void getCheckerIndex() {
        // The progress dialog stays up until the handler's handleFirst closes it.
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("pbId", pbId);
        // The value 1 is the what code that sends this response to case 1 of handleMsg.
        NetParam param = new NetParam(ComparisonStartActivity.this,
                UriConfig.CHECKER_INDEX, map, handler, 1,
                5);
        netConnect.addNet(param);
    }

    /**
     * 确认点名
     */
    public void getRoomConfirm() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("pbId", pbId);
        // The value 2 sends this response to case 2 of handleMsg, where the confirm result is
        // read.
        NetParam param = new NetParam(ComparisonStartActivity.this,
                UriConfig.ROOM_CONFIRM, map, handler, 2,
                5);
        netConnect.addNet(param);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relayout_start_update) {
            Intent intent = new Intent(ComparisonStartActivity.this,
                    ComparisonBuildingListActivity.class);
            intent.putExtra("pbId", pbId);
            // onActivityResult checks only the result code, not this request code 1.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.btn_startsubmit) {
            getRoomConfirm();
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Closes the dialog opened by either request, so one handler serves both the load
                // and the confirm.
                closeProgress();
            }

            @Override
            public void handNullMsg(int what) {
                super.handNullMsg(what);
            }

            @Override
            public void handleError() {
                super.handleError();
            }

            @Override
            public void handleMsg(int what, String msg) {

                switch (what) {
                    case 1:
                        try {
                            // Cleared before parsing so a reload replaces the rooms instead of
                            // appending them; any exception below is caught and printed, and the
                            // rest of this case is skipped.
                            list.clear();
                            JSONObject obj = new JSONObject(msg);
                            // 评比标题
                            String rating_title = obj
                                    .getString("rating_title");
                            // 评比状态
                            String checkStatus = obj
                                    .getString("ratingStatus");
                            // 开始日期
                            String start_time = obj.getString("start_time");
                            // 停止日期
                            String end_time = obj.getString("end_time");

                            // 院系名称
                            String unit_name = obj.getString("unit_name");
                            // 检查状态
                            String rooms = obj.getString("checkStatus");

                            // getString throws when a key is absent, which ends this case before
                            // any text is set.
                            String rangeType = obj.getString("rangeType");

                            text_start_title.setText(rating_title);
                            // Only the end time is shown, after the label text.
                            text_start_time.setText("截止日期" + end_time);
                            text_start_level.setText(ParamInfo
                                    .getLevel(rangeType));
                            text_start_unitName.setText(unit_name);
                            // ParamInfo.getSponsorStatus turns the status string into a drawable
                            // resource id used as the image background.
                            imageview_start_state.setBackgroundResource(ParamInfo
                                    .getSponsorStatus(checkStatus));
                            JSONArray array1 = obj.getJSONArray("roomList");
                            List<RoomInfo> roomList = gson.fromJson(
                                    array1.toString(),
                                    new TypeToken<ArrayList<RoomInfo>>() {
                                    }.getType());
                            // Only the first entry of roomList is shown. If roomList is empty,
                            // the building number is left as it is and myRoomList still loads.
                            if (roomList != null && !roomList.isEmpty()) {
                                text_start_buildingno.setText(roomList.get(0).rooms);
                            }

                            JSONArray array = obj.getJSONArray("myRoomList");
                            List<RoomInfo> list_roomId = gson.fromJson(
                                    array.toString(),
                                    new TypeToken<ArrayList<RoomInfo>>() {
                                    }.getType());
                            // Added into the shared list, then notifyDataSetChanged makes the
                            // ListView redraw from it.
                            list.addAll(list_roomId);
                            comparisonDormitoryAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject obj = new JSONObject(msg);

                            // optString yields an empty string for a missing key, so a missing
                            // isSuccess counts as failure and throws nothing.
                            String isSuccess = obj.optString("isSuccess");
                            String message = obj.optString("message");
                            if (isSuccess.equals("1")) {
                                Intent intent = new Intent();
                                intent.putExtra("pbId", pbId);
                                // Result code 2 carries pbId back so the calling screen knows
                                // which rating was confirmed.
                                setResult(2, intent);
                                finish();
                            }
                            // Runs on both outcomes: after finish() this code still continues, so
                            // the server message is toasted on success as well as failure.
                            UiTool.showToast(ComparisonStartActivity.this, message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a reload, which re-clears and refills the list through case
        // 1.
        if (resultCode == 1) {
            getCheckerIndex();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics library
        // pairs the start and end of the page view.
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
