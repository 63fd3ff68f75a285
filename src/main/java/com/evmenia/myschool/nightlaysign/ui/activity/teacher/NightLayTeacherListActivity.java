/*
 * Shows a teacher's paged list of night roll-call rounds and sends taps to the launch,
 * building-sign or detail screens. onCreate binds the views and the adapter to the shared list,
 * then creates the handler, then calls getData, because each NetParam is built with the current
 * handler field. The permission reply (request code 1) stores the flags and unit, shows or hides
 * the launch button and the header link, and then calls getList. The list reply (request code 2)
 * appends one page to list. Pull-down clears list and restarts at page 1, pull-up asks for the
 * next page, and screens that return a result trigger a reload through getData.
 */
package com.evmenia.myschool.nightlaysign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.nightlaysign.config.UriConfig;
import com.evmenia.myschool.nightlaysign.entity.SponsorListResult;
import com.evmenia.myschool.nightlaysign.entity.TeacherRecordsInfo;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.TNightLaySignListAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 老师端活动列表
 */

public class NightLayTeacherListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    ListView listview_teachernightlist;
    PullToRefreshView pullview_nightlaysignlist;
    Button btn_nightlay_warning;
    LinearLayout layout_teachernight_nolistlayout;
    RelativeLayout relayout_teacher_addsing;
    private TNightLaySignListAdapter listAdapter;
    /**
     * The adapter reads this list directly and tap positions index into it, so it is only cleared
     * together with a notifyDataSetChanged call.
     */
    private List<TeacherRecordsInfo> list = new ArrayList<>();
    /**
     * Sent as current. After two pull-ups page is 3, so the request carries current=3 and size=10.
     */
    private int page = 1;
    private int size = 10;
    private TextView text_head_delect;
    /**
     * hasSponsored and hasChecked hold the permission flags as strings and are set only by the
     * reply to request code 1. hasChecked decides how taps are routed and whether the header link
     * is shown.
     */
    private String hasSponsored;
    private String hasChecked;
    /**
     * Filled from the start screen's result (request code 2) and forwarded to the building sign
     * screen.
     */
    private String sponsorId;
    private String sponsorStatus;
    /**
     * Unit number and name from the permission reply, passed to the create screen when the launch
     * button is tapped.
     */
    private String unitBh;
    private String unitName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachernightlaylist);
        ((TextView) findViewById(R.id.head_title)).setText("晚寝签到");
        customDialog=new CustomDialog(this);
        initView();
        setListener();
        // initDate creates the adapter before any reply can arrive, so handleMsg always has an
        // adapter to notify.
        initDate();
        setHandler();
        getData();

    }

    private void initView() {
        text_head_delect = (TextView) findViewById(R.id.text_head_delect);
        text_head_delect.setText("常查宿舍");
        layout_teachernight_nolistlayout = (LinearLayout) findViewById(R.id.layout_teachernight_nolistlayout);
        relayout_teacher_addsing = (RelativeLayout) findViewById(R.id.relayout_teacher_addsing);
        pullview_nightlaysignlist = (PullToRefreshView) findViewById(R.id.pullview_nightlaysignlist);
        listview_teachernightlist = (ListView) findViewById(R.id.listview_teachernightlist);
        btn_nightlay_warning = (Button) findViewById(R.id.btn_nightlay_warning);
        listview_teachernightlist.setDivider(null);
    }

    private void setListener() {
        pullview_nightlaysignlist.setOnFooterRefreshListener(this);
        pullview_nightlaysignlist.setOnHeaderRefreshListener(this);
        btn_nightlay_warning.setOnClickListener(this);
        relayout_teacher_addsing.setOnClickListener(this);

    }

    private void initDate() {
        // Ends both pull states before the first load so neither the header nor the footer shows
        // as refreshing.
        pullview_nightlaysignlist.onHeaderRefreshComplete();
        pullview_nightlaysignlist.onFooterRefreshComplete();
        listAdapter = new TNightLaySignListAdapter(this, list);
        listview_teachernightlist.setAdapter(listAdapter);
        // Callback for the text view inside a row. In both permission branches a round whose
        // sponsorStatus is "0" only shows a toast, and any other status opens the building sign
        // screen with the adapter-supplied state s.
        listAdapter.setOnClickMyTextView(new TNightLaySignListAdapter.OnClickMyTextView() {
            @Override

            public void myTextViewClick(TeacherRecordsInfo teacherRecordsInfo, String s) {
                if (hasChecked.equals("0")) {
                    if (teacherRecordsInfo.sponsorStatus.equals("0")) {
                        UiTool.showToast(NightLayTeacherListActivity.this,"点到暂未开始");
                    } else {
                        Intent intent = new Intent(NightLayTeacherListActivity.this, NightLayBuildingSignActivity.class);
                        intent.putExtra("sponsorId", teacherRecordsInfo.sponsorId);
                        intent.putExtra("state", s);
                        intent.putExtra("sponsorStatus", teacherRecordsInfo.sponsorStatus);
                        startActivity(intent);
                    }
                } else {
                    if (teacherRecordsInfo.sponsorStatus.equals("0")){
                        UiTool.showToast(NightLayTeacherListActivity.this,"点到暂未开始");
                    }else {
                        Intent intent = new Intent(NightLayTeacherListActivity.this, NightLayBuildingSignActivity.class);
                        intent.putExtra("sponsorId", teacherRecordsInfo.sponsorId);
                        intent.putExtra("state", s);
                        intent.putExtra("sponsorStatus", teacherRecordsInfo.sponsorStatus);
                        intent.putExtra("sponsorStatus", teacherRecordsInfo.sponsorStatus);
                        startActivity(intent);
                    }
                }
            }
        });
        // Tapping a row opens the detail screen with an empty state and the whole row as "bean";
        // a round not started yet only toasts, or opens its launch for a manager. The position
        // indexes straight into list, so list must hold exactly what the adapter shows.
        listview_teachernightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasChecked.equals("0")) {
                    if (list.get(position).sponsorStatus.equals("0")) {
                        UiTool.showToast(NightLayTeacherListActivity.this,"点到暂未开始");
                    } else {
                        Intent intent = new Intent(NightLayTeacherListActivity.this, NightLaySignDetailActivity.class);
                        intent.putExtra("sponsorId", list.get(position).sponsorId);
                        intent.putExtra("state", "");
                        intent.putExtra("sponsorStatus", list.get(position).sponsorStatus);
                        intent.putExtra("bean", (Serializable) list.get(position));

                        startActivity(intent);
                    }
                } else {
                    if (list.get(position).sponsorStatus.equals("0")){
                        // A manager (hasChecked "1") launches a prepared round; its result (code 2)
                        // opens the round.
                        Intent intent = new Intent(NightLayTeacherListActivity.this, NightLayStartSignActivity.class);
                        intent.putExtra("sponsorId", list.get(position).sponsorId);
                        startActivityForResult(intent, 2);
                    }else {
                        Intent intent = new Intent(NightLayTeacherListActivity.this, NightLaySignDetailActivity.class);
                        intent.putExtra("sponsorId", list.get(position).sponsorId);
                        intent.putExtra("state", "");
                        intent.putExtra("bean", (Serializable) list.get(position));
                        intent.putExtra("sponsorStatus", list.get(position).sponsorStatus);
                        startActivity(intent);
                    }

                }
            }
        });
    }
    /**
     * 获取权限信息
     */
    public void getData() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // Request code 1 ties this call to the permission branch of handleMsg. That branch ends by
        // calling getList, so a full reload only needs getData.
        NetParam netParam = new NetParam(this, UriConfig.PERMISSION_DETAIL, map, handler, 1, 5);
        netConnect.addNet(netParam);
    }

    /**
     * 获取签到列表
     */
    private void getList() {
        showProgress("正在获取数据...");
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        // current and size are sent as decimal strings, so page 1 with size 10 asks for the first
        // ten records.
        map.put("current", page + "");
        map.put("size", size + "");
        // Request code 2 routes the reply to the branch of handleMsg that appends to the list.
        NetParam netParam = new NetParam(this, UriConfig.SPONSOR_LIST, map, handler, 2, 5);
        netConnect.addNet(netParam);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_nightlay_warning) {
            //预警
            startActivity(new Intent(this, NightLayWarningActivity.class));
        } else if (v.getId() == R.id.relayout_teacher_addsing) {
            //发起签到
            Intent intent = new Intent(this, NightLayCreateSignActivity.class);
            intent.putExtra("unitBh", unitBh);
            intent.putExtra("unitName", unitName);
            // Started for result code 1, whose return opens the confirmation dialog in
            // onActivityResult.
            startActivityForResult(intent, 1);

        } else if (v.getId() == R.id.text_head_delect) {
            //常查宿舍列表
            startActivity(new Intent(this, NightLayBuildManagerActivity.class));
        }
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Closes the progress dialog and ends both pull animations, whichever of them
                // started the request.
                closeProgress();
                pullview_nightlaysignlist.onHeaderRefreshComplete();
                pullview_nightlaysignlist.onFooterRefreshComplete();
            }

            @Override
            public void handleMsg(int requestCode, String responseString) {
                switch (requestCode) {
                    case 1:
                        try {
                            JSONObject object = new JSONObject(responseString);
                            // getString throws when a key is missing. The catch then skips every
                            // later step, including getList, so the list stays empty.
                            hasSponsored = object.getString("hasSponsored");
                            hasChecked = object.getString("hasChecked");
                            unitBh = object.getString("unitBh");
                            unitName = object.getString("unitName");
                            SharedPreferencesConfig.saveStringConfig(NightLayTeacherListActivity.this,"hasChecked",hasChecked);
                            // hasSponsored "0" hides the launch button. Any other value, not only
                            // "1", shows it.
                            if (hasSponsored.equals("0")) {
                                relayout_teacher_addsing.setVisibility(View.GONE);
                                relayout_teacher_addsing.setVisibility(View.GONE);
                            } else {
                                relayout_teacher_addsing.setVisibility(View.VISIBLE);
                            }
                            // Only hasChecked "1" shows the header link and attaches this activity
                            // as its listener, and onClick handles it by id. In every other case
                            // the listener is removed along with the view's visibility.
                            if (hasChecked.equals("1")) {
                                text_head_delect.setVisibility(View.VISIBLE);
                                text_head_delect.setOnClickListener(NightLayTeacherListActivity.this);
                            } else {
                                text_head_delect.setVisibility(View.GONE);
                                text_head_delect.setOnClickListener(null);
                            }
                            // The list is requested only after the flags are stored, so taps on
                            // the loaded rows see the hasChecked value from this reply.
                            getList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        //最新活动列表
                        try {
                            JSONObject obj = new JSONObject(responseString);
                            JSONObject obj2 = obj.optJSONObject("pageResult");
                            // optJSONObject yields null when pageResult is absent. obj2.toString()
                            // then throws, and the catch leaves list unchanged.
                            SponsorListResult sponsorList = gson.fromJson(obj2.toString(), new TypeToken<SponsorListResult>() {
                            }.getType());
                            // Appends rather than replaces. A pull-up adds the next page after the
                            // rows already shown, and only onHeaderRefresh or a reload clears list
                            // first.
                            list.addAll(sponsorList.records);
                            // The empty check uses the accumulated list, so an empty later page
                            // keeps the earlier rows on screen.
                            if (list.size() == 0) {
                                btn_nightlay_warning.setVisibility(View.GONE);
                                layout_teachernight_nolistlayout.setVisibility(View.VISIBLE);
                            } else {
                                layout_teachernight_nolistlayout.setVisibility(View.GONE);
                            }
                            listAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handNullMsg(int requestCode) {
                super.handNullMsg(requestCode);
            }

            @Override
            public void handleError() {
                super.handleError();
            }
        };
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: after the first load page is 1. One pull-up sends current=2, and if the first
        // page held ten rows the new records land at positions 10 to 19.
        page++;
        getList();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears and notifies before the request so the adapter drops the old rows. Page 1 then
        // refills the list from the start.
        list.clear();
        listAdapter.notifyDataSetChanged();
        page = 1;
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the return from the start screen. Its sponsorId and sponsorStatus extras open
        // the building sign screen for result code 3, and a null data does nothing.
        if (requestCode == 2) {
            if (data != null) {
                sponsorId = data.getExtras().getString("sponsorId");
                sponsorStatus = data.getExtras().getString("sponsorStatus");
                Intent intent = new Intent(NightLayTeacherListActivity.this, NightLayBuildingSignActivity.class);
                intent.putExtra("sponsorId", sponsorId);
                intent.putExtra("state", "");
                intent.putExtra("sponsorStatus", sponsorStatus);
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == 1) {
            // Code 1 is the return from the create screen. The dialog's button clears the list,
            // resets page and calls getData, which fetches the permissions and then the list
            // again.
            if (data != null) {
                customDialog.initQuerenMessageDialog("数据已提交，稍后请手动刷新列表，请耐心等待~", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.clear();
                        listAdapter.notifyDataSetChanged();
                        page=1;
                        getData();
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }
        } else {
            // Any other request code, such as 3 from the building sign screen, reloads at once.
            // Codes 1 and 2 without data match neither inner path and do nothing.
            list.clear();
            listAdapter.notifyDataSetChanged();
            page=1;
            getData();
            customDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("NightLayTeacherListActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NightLayTeacherListActivity");
        MobclickAgent.onPause(this);

    }
}
