/*
 * Shows the user's sign-in record: a points count and total and continuous sign-day counts fetched
 * from the server, plus a pager of four month calendars whose last page is the month of
 * calStartDate and whose earlier pages step back one month each. onCreate runs initView (views,
 * header grid, four empty day lists), then setHandler, then initCalendar, then the title update
 * and the two count requests. Each calendar page is built once per position by MyPagerAdapter,
 * cached in map, and fires its own month request whose reply appends day numbers to
 * datas.get(position), the list its CalendarGridViewAdapter shares. The counter replies share one
 * handler and are told apart by type codes 1 and 2.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.ui.adapter.CalendarGridViewAdapter;
import com.evmenia.myschool.carrieroperator.ui.adapter.TitleGridAdapter;
import com.evmenia.myschool.carrieroperator.ui.view.CalendarGridView;
import com.evmenia.myschool.carrieroperator.ui.view.CalendarViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ExchangeActivity; onActivityResult matches it to decide whether to refetch
     * the points count.
     */
    private static final int EXCHANGE_CODE = 1;

    private TextView btn_rule;
    private TextView myCoin;
    private TextView signCount;
    private TextView signContinuous;
    private TextView date;
    private ImageView btn_exchange;
    private ImageView turn_left, turn_right;

    private CalendarViewPager viewPager;
    private LinearLayout mCalendarLayout;
    private GridView title_gView;

    public MyPagerAdapter pagerAdapter;
    /**
     * Taken when the activity is created; every page's month is an offset from it, so page 3 is
     * the creation month.
     */
    private Calendar calStartDate = Calendar.getInstance();
    /**
     * Index of the page on screen; starts at 3 to match setCurrentItem(3), is stepped by the arrow
     * buttons and resynced by onPageSelected.
     */
    private int currPager=3;

    /**
     * One list of signed day numbers per page, indexed by pager position; each page's adapter
     * holds the same list, so appending to it and calling notifyDataSetChanged redraws that page.
     */
    private List<ArrayList<Integer>> datas = new ArrayList<>();
    /**
     * Page count: the creation month and the three before it.
     */
    private final int SIZE=4;


    /**
     * Pages keyed by position; instantiateItem reuses a cached GridView after destroyItem detached
     * it, so a month's request is sent only the first time its page is built.
     */
    private  Map<Integer,GridView> map=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrieroperator_sign_info);
        // initView must come before initCalendar, which uses viewPager and needs datas filled;
        // setHandler must come before getData, whose requests take the handler field.
        initView();
        setHandler();
        initCalendar();
        updateUi(calStartDate);
        getData();
    }

    private void getData() {

        getCoin();
        getSignCounts();

    }

    private void getSignCounts() {

        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // Type 2 routes the reply to the sign-count branch of the shared handler.
        NetParam param = new NetParam(this, "/operator/get_sign_count", params, handler, 2);
        netConnect.addNet(param);

    }

    private void getCoin() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // Type 1 routes the reply to the points branch of the shared handler.
        NetParam param = new NetParam(this, "/operator/get_integration_count", params, handler, 1);
        netConnect.addNet(param);
    }

    private void setHandler() {
        // Assigns the handler field BaseActivity supplies; getCoin and getSignCounts pass this
        // same object, so both replies arrive here.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int type, String result) {
                CommonTool.showLog(type + result);
                // The progress indicator is closed on every reply, whichever request it answers.
                SignInfoActivity.this.closeProgress();
                try {
                    JSONObject obj = new JSONObject(result);
                    switch (type) {
                        case 1:
                            // optString falls back to "0" when the key is missing; the row holding
                            // the value is shown only once a reply has been parsed.
                            myCoin.setText(obj.optString("integrationCount", "0"));
                            ((LinearLayout) myCoin.getParent()).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            // Both day counts get the same unit suffix; a missing key shows as 0
                            // with the suffix.
                            signCount.setText(obj.optString("signCount", "0") + "天");
                            signContinuous.setText(obj.optString("signContinuous", "0") + "天");
                            ((LinearLayout) signCount.getParent()).setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void initView() {

        btn_rule = (TextView) findViewById(R.id.btn_rule);
        myCoin = (TextView) findViewById(R.id.myCoin);
        signCount = (TextView) findViewById(R.id.signCount);
        signContinuous = (TextView) findViewById(R.id.signContinuous);
        date = (TextView) findViewById(R.id.date);
        btn_exchange = (ImageView) findViewById(R.id.btn_exchange);
        turn_left = (ImageView) findViewById(R.id.turn_left);
        turn_right = (ImageView) findViewById(R.id.turn_right);

        btn_rule.setOnClickListener(this);
        btn_exchange.setOnClickListener(this);
        turn_left.setOnClickListener(this);
        turn_right.setOnClickListener(this);

        viewPager = (CalendarViewPager) findViewById(R.id.stc_calendar_viewpager);
        mCalendarLayout = (LinearLayout) findViewById(R.id.stc_calendar_layout);
        setTitleGirdView();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The header grid sits in the calendar layout as its own row, separate from the pager
        // pages.
        mCalendarLayout.addView(title_gView, linearParams);
        // Creates the SIZE empty per-page lists here, before initCalendar attaches the adapter
        // that calls datas.get(position).
        initCalendarData();

    }

    private void initCalendarData() {
        for(int i=0;i<SIZE;i++){
            datas.add(new ArrayList<Integer>());
        }
    }

    /**
     * Header row built on the same seven-column grid as the pages but with 1 px spacing, filled by
     * TitleGridAdapter.
     */
    private void setTitleGirdView() {
        title_gView = setGirdView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        title_gView.setLayoutParams(params);
        title_gView.setVerticalSpacing(1);
        title_gView.setHorizontalSpacing(1);
        TitleGridAdapter titleAdapter = new TitleGridAdapter(this);
        title_gView.setAdapter(titleAdapter);
    }

    private GridView setGirdView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        GridView girdView = new GridView(this);
        girdView.setLayoutParams(params);
        // Seven columns line up with CalendarGridViewAdapter, which emits dates in runs of seven
        // starting on a Sunday.
        girdView.setNumColumns(7);
        girdView.setGravity(Gravity.CENTER_VERTICAL);
        girdView.setVerticalSpacing(2);
        girdView.setHorizontalSpacing(2);
        girdView.setBackgroundColor(Color.TRANSPARENT);
        // A transparent selector keeps a touched cell from being highlighted.
        girdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return girdView;
    }

    private void initCalendar() {
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Opens on the last page, the creation month.
        viewPager.setCurrentItem(3);
        viewPager.setPageMargin(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页为当前月，之前的页依次为前几个月
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calStartDate.getTime());
                // position - 3 gives the month offset; with a March start, page 0 is -3 and
                // Calendar.add rolls back to December of the previous year.
                calendar.add(Calendar.MONTH, position - 3);
                calendar.get(Calendar.MONTH);
                updateUi(calendar);
                // Keeps currPager in step with swipes so the next arrow tap moves from the page
                // actually shown.
                currPager = position;
                // Hides the left arrow on the first page and the right arrow on the last.
                if (position == 0) {
                    turn_left.setVisibility(View.GONE);
                } else {
                    turn_left.setVisibility(View.VISIBLE);
                }
                if (position == 3) {
                    turn_right.setVisibility(View.GONE);
                } else {
                    turn_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }


    /**
     * Supplies the SIZE calendar pages, building each through initCalendarView once and reusing it
     * from map afterwards.
     */
    private class MyPagerAdapter extends PagerAdapter {

        public void setPrimaryItem(ViewGroup arg0, int arg1, Object arg2) {
        }

        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // Detaches the page from the pager; the view stays in map for reuse.
            arg0.removeView((View) arg2);
        }

        public int getCount() {
            return SIZE;
        }

        public Object instantiateItem(ViewGroup arg0, int arg1) {

            GridView item=null;
            // A cached page is re-added as is, keeping its fetched sign days without a new
            // request.
            if(map.containsKey(arg1)){
                item= map.get(arg1);
            }else {
                item = initCalendarView(arg1);
                map.put(arg1,item);
            }
            arg0.addView(item);

            return item;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }
    }


    /**
     * 更新年月标题
     *
     * @param calendar
     */
    private void updateUi(Calendar calendar) {

        // The sign_date format string receives the year and the month; Calendar.MONTH is
        // zero-based, so +1 turns January's 0 into 1.
        String text = getString(R.string.sign_date);
        date.setText(String.format(text, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_exchange:
                Intent intent = new Intent(this, ExchangeActivity.class);
                // Started for a result so a successful exchange can refresh the points count in
                // onActivityResult.
                startActivityForResult(intent, EXCHANGE_CODE);
                break;
            case R.id.turn_left:
                // currPager is changed before the call; the resulting onPageSelected then sets it
                // again and updates arrow visibility.
                viewPager.setCurrentItem(--currPager,true);
                break;
            case R.id.turn_right:
                viewPager.setCurrentItem(++currPager,true);
                break;
            case R.id.btn_rule:
                startActivity(new Intent(this,RuloInfoActivity.class));

                break;

        }

    }

    /**
     * Builds the page for position: its month is calStartDate shifted by position - 3, its adapter
     * reads datas.get(position), and a request for that month's signed days is sent right away.
     */
    private GridView initCalendarView(final int position) {
        Calendar lastMonthCalendar = Calendar.getInstance();
        lastMonthCalendar.setTime(calStartDate.getTime());
        GridView mGridView = new CalendarGridView(this);
        lastMonthCalendar.add(Calendar.MONTH, position - 3);
        final CalendarGridViewAdapter gAdapter = new CalendarGridViewAdapter(this, lastMonthCalendar,datas.get(position));
        mGridView.setAdapter(gAdapter);

        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("searchYear", String.valueOf(lastMonthCalendar.get(Calendar.YEAR)));
        // The server expects a 1-based month, hence the +1 on Calendar.MONTH.
        params.put("searchMonth", String.valueOf(lastMonthCalendar.get(Calendar.MONTH) + 1));
        // A handler per page captures position and gAdapter, so each reply updates only the page
        // that asked for it.
        NetParam param = new NetParam(this, "/operator/get_month_sign_list", params, new BaseHandler(this) {
            @Override
            public void handleMsg(int type, String result) {
                super.handleMsg(type, result);
                CommonTool.showLog(type+result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // signList is read as a JSON array of integers; if the key is missing
                    // getJSONArray throws and the page stays without marks.
                    List<Integer> list = new Gson().fromJson(obj.getJSONArray("signList").toString(), new TypeToken<List<Integer>>() {}.getType());
                    // The days are appended to the shared list, which the page's adapter checks in
                    // getView.
                    datas.get(position).addAll(list);
                    gAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        netConnect.addNet(param);
        return mGridView;
    }

    public void back(View v){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The points count is refetched only when the exchange screen finishes with RESULT_OK.
        if(requestCode==EXCHANGE_CODE&&resultCode==RESULT_OK){
            getCoin();
        }
    }
}
