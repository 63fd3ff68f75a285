/*
 * Shows a campus card account and its spending. onCreate binds the views, builds the handler and
 * registers the click listeners, then requests /appapi/queryAccount with the token; the handler's
 * case 1 callbacks fill the account fields and today's list. Tapping the start-time view opens a
 * date picker with year, month and day. The query button turns the chosen text into a start and
 * end time with StringTool.formatDate and requests /allowance/queryHistoryAccount, whose reply
 * fills the history list under case 2. The fields year, month and day carry the date from the
 * calendar default into the picker and back from its listener.
 */
package com.evmenia.myschool.campuscard.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.campuscard.entity.CardConsumeInfo;
import com.evmenia.myschool.campuscard.entity.CardInfo;
import com.evmenia.myschool.campuscard.ui.adapter.CardConsumeAdapter;
import com.evmenia.myschool.campuscard.ui.adapter.CardHistorySpentAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ClassName: CampusCardActivity <br/>
 * Function: 一卡通明细查询. <br/>
 */
public class CampusCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvStartTime;
    private Button btnQuery;
    private TextView tvAccount, tvAccountBalance, tvTotalAmount;
    /**
     * month is zero-based, as in Calendar and DatePicker, so January is 0.
     */
    private int year, month, day;
    private CardHistorySpentAdapter cardHistorySpentAdapter;
    private CardConsumeAdapter cardConsumeAdapter;
    // 历史消费列表
    private ListView cardHistorySpentListView;
    // 今日消费列表
    private ListView cardConsumeListView;
    /**
     * Stores the chosen date in the shared fields, so the next dialog opens on the last choice.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的组件 params:myyear:当前选择的年 monthOfYear:当前选择的月
         * dayOfMonth:当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            // 更新日期
            updateDate();
        }

        private void updateDate() {
            // Writes year-month-day with the month made one-based and no zero padding: month index
            // 8 and day 5 in year y give y-9-5.
            tvStartTime.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if window features are
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campuscard_activity_campuscard);
        TextView tvTitleInclude = (TextView) findViewById(R.id.tv_common_title);
        tvTitleInclude.setText("一卡通明细查询");
        setupView();
        // This runs after setupView because it needs the views found there. getData comes last, so
        // the handler already exists when the request is queued.
        addListener();
        getData();

    }

    private void setupView() {
        tvStartTime = (TextView) findViewById(R.id.tv_campuscard_origindate);
        btnQuery = (Button) findViewById(R.id.btn_account_query);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvAccountBalance = (TextView) findViewById(R.id.tv_account_balance);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        cardConsumeListView = (ListView) findViewById(R.id.listView_today_spent);
        cardHistorySpentListView = (ListView) findViewById(R.id.listView_history_spent);

        // Sets the picker's default to today. tvStartTime is not filled here, so until a date is
        // picked the query uses the layout's text.
        Calendar mcal = Calendar.getInstance(Locale.CHINA);
        mcal.setTime(new Date());
        year = mcal.get(Calendar.YEAR);
        month = mcal.get(Calendar.MONTH);
        day = mcal.get(Calendar.DAY_OF_MONTH);

        handler = new BaseHandler(CampusCardActivity.this, false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                switch (what) {
                case 1:
                    // Gson needs the TypeToken subclass to keep the list's generic element type.
                    Type cardConsumeInfoType = new TypeToken<ArrayList<CardConsumeInfo>>() {
                    }.getType();
                    ArrayList<CardConsumeInfo> cardConsumeInfoList = (ArrayList<CardConsumeInfo>) JsonTool.paraseObject(msg, cardConsumeInfoType);
                    cardConsumeAdapter = new CardConsumeAdapter(CampusCardActivity.this, cardConsumeInfoList);
                    cardConsumeListView.setAdapter(cardConsumeAdapter);
                    cardConsumeAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Type cardHisotrySpentType = new TypeToken<ArrayList<CardConsumeInfo>>() {
                    }.getType();
                    ArrayList<CardConsumeInfo> cardHistorySpentInfoList = (ArrayList<CardConsumeInfo>) JsonTool.paraseObject(msg,cardHisotrySpentType);
                    // An empty reply shows a toast, and the empty adapter is still set below,
                    // which clears any earlier history rows.
                    if(cardHistorySpentInfoList.size()==0){
                        UiTool.showToast(CampusCardActivity.this, "暂无数据");
                    }
                    cardHistorySpentAdapter = new CardHistorySpentAdapter(CampusCardActivity.this,cardHistorySpentInfoList);
                    cardHistorySpentListView.setAdapter(cardHistorySpentAdapter);
                    cardHistorySpentAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
                }
            }

            @Override
            public void handOthers(int what, Object obj) {
                super.handOthers(what, obj);
                switch (what) {
                case 1:
                    // obj is turned into text and parsed into CardInfo. The account shown in
                    // tvAccount is read back later for the history query.
                    CardInfo cardInfo = JsonTool.paraseObject(obj.toString(), CardInfo.class);
                    tvAccount.setText(cardInfo.account);
                    tvAccountBalance.setText(cardInfo.cardBalance);
                    tvTotalAmount.setText(cardInfo.ebagamt);
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void addListener() {
        tvStartTime.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
    }

    /**
     * Only the token is sent here, while the history query also sends type 2. The code 1 ties the
     * reply to the handler's case 1 callbacks.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(CampusCardActivity.this, "/appapi/queryAccount", params, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * Asks for page 1 with length 10000, so a range of up to that many records arrives in one
     * reply. Code 2 routes the reply to handleMsg case 2.
     */
    private void getHistorySpent(String startTime, String endTime, String account) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("page", 1);
        params.put("length", 10000);
        params.put("account", account);
        params.put("type", "2");
        NetParam netParam = new NetParam(CampusCardActivity.this,"/allowance/queryHistoryAccount", params, handler, 2);
        netConnect.addNet(netParam);
    }

    /**
     * A depth-first search of the view tree that returns the first DatePicker met. It returns null
     * when group is null or when no picker is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_campuscard_origindate) {
            // This dialog uses the default theme and keeps the day column, so the picked text
            // carries a full year-month-day.
            DatePickerDialog dateDialog = new DatePickerDialog(CampusCardActivity.this, Datelistener, year, month, day);
            dateDialog.show();
            findDatePicker((ViewGroup) dateDialog.getWindow().getDecorView());
        } else if (v.getId() == R.id.btn_account_query) {
            // The picked text is formatted twice by StringTool.formatDate, with true for the start
            // time and false for the end time. The account comes from tvAccount as the first reply
            // filled it.
            String dateSearch = tvStartTime.getText().toString();
            String account = tvAccount.getText().toString();
            getHistorySpent(StringTool.formatDate(dateSearch, true),
                    StringTool.formatDate(dateSearch, false), account);
        }
    }
}
