/*
 * Shows an allowance account and its spending history. onCreate binds the views and builds a
 * BaseHandler, then requests /allowance/queryAccount with type 2; the handler's case 1 callbacks
 * fill the account, balance and total fields and today's list. Tapping the start-time view opens a
 * date picker limited to year and month, and the choice is written back as year-month. The query
 * button turns that text into a start and end time with StringTool.formatDate and requests
 * /allowance/queryHistoryAccount, whose reply fills the history list under case 2. The fields
 * year, month and day carry the date between the calendar default, the picker and its listener.
 */
package com.evmenia.myschool.campuscard.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Resources;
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
 * ClassName: AllowWanceActivity <br/>
 * Function: 补助记录. <br/>
 */
public class AllowWanceActivity extends BaseActivity implements View.OnClickListener {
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
     * Receives the picker's choice and stores it in the shared fields, so the next dialog opens on
     * the last chosen date.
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
            // Only year and month are written, with the month made one-based: monthOfYear 2 in
            // year y gives the text y-3.
            tvStartTime.setText(String.valueOf(year) + "-" + String.valueOf(month + 1));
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
        tvTitleInclude.setText("补助账户明细查询");
        setupView();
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
        tvStartTime.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        // The handler is built here, before getData runs, so the first request carries it rather
        // than a null field.
        handler = new BaseHandler(AllowWanceActivity.this, false) {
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
                    // A new adapter is built for each reply and replaces the previous one on the
                    // list.
                    cardConsumeAdapter = new CardConsumeAdapter(AllowWanceActivity.this, cardConsumeInfoList);
                    cardConsumeListView.setAdapter(cardConsumeAdapter);
                    cardConsumeAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Type cardHisotrySpentType = new TypeToken<ArrayList<CardConsumeInfo>>() {
                    }.getType();
                    ArrayList<CardConsumeInfo> cardHistorySpentInfoList = (ArrayList<CardConsumeInfo>) JsonTool.paraseObject(msg, cardHisotrySpentType);
                    cardHistorySpentAdapter = new CardHistorySpentAdapter(AllowWanceActivity.this, cardHistorySpentInfoList);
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
                    // tvAccount is read back later as the account for the history query.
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

    /**
     * The token comes from GlobalParams.getUserPassword(), and the code 1 ties the reply to the
     * handler's case 1 callbacks.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("type", "2");
        NetParam netParam = new NetParam(AllowWanceActivity.this, "/allowance/queryAccount", params, handler, 1);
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
        NetParam netParam = new NetParam(AllowWanceActivity.this, "/allowance/queryHistoryAccount", params, handler, 2);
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
            // The holo light theme constant is deprecated, which is why the method suppresses
            // deprecation warnings.
            DatePickerDialog dateDialog = new DatePickerDialog(AllowWanceActivity.this, AlertDialog.THEME_HOLO_LIGHT, Datelistener, year, month, day);
            dateDialog.show();
            // The search runs after show(), because the dialog installs its content into the decor
            // view when it is first shown.
            DatePicker dp = findDatePicker((ViewGroup) dateDialog.getWindow().getDecorView());
            // The spinner-style picker (the holo theme) has a day column, found by its id
            // whatever order the locale gives the columns.
            if (dp != null) {
                // 隐藏日选择，只选年月
                dp.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.btn_account_query) {
            // The text in tvStartTime is passed to StringTool.formatDate twice, with true for the
            // start time and false for the end time. The account is taken from tvAccount as the
            // first reply filled it.
            String dateSearch = tvStartTime.getText().toString();
            String account = tvAccount.getText().toString();
            getHistorySpent(StringTool.formatDate(dateSearch, true), StringTool.formatDate(dateSearch, false), account);
        }

    }
}
