/*
 * Shows a paged list of orders filtered by one of three tabs, and opens OrderDetailActivity when a
 * row is tapped. Every load goes through getData, which sends pageIndex, pageSum and payStatus.
 * The handler appends each parsed page to listBeans, which the adapter renders. refresh empties
 * the list and goes back to page 1; a pull-down, a tab click and a RESULT_OK return from the
 * detail screen all call it, while a pull-up only advances pageIndex. handleFirst stops both pull
 * indicators, whichever one started the load.
 */
package com.evmenia.myschool.myorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.myorder.config.UriConfig;
import com.evmenia.myschool.myorder.entity.Order;
import com.evmenia.myschool.myorder.ui.adapter.MyOrderListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TextView titleTv;

    private TextView nopay, paying, payed;//未付款，支付中，已付款
    private TextView nopayLine, payingLine, payedLine;

    private PullToRefreshView pullToRefreshView;
    /**
     * 1-based page number sent as currentPage; refresh sets it back to 1 and each pull-up adds
     * one.
     */
    private int pageIndex = 1;
    /**
     * Page size, sent as numPerPage.
     */
    private int pageSum = 10;
    private ListView listView;

    private MyOrderListAdapter adapter;

    private ArrayList<Order> listBeans = new ArrayList<>();

    /**
     * Selected tab, 0, 1 or 2, set by the tab click listener and sent as pay; changeBg styles the
     * tabs from it.
     */
    private int payStatus = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_myorder_list);
        init();
        setListener();
        refresh();
    }

    public void init() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        titleTv = (TextView) findViewById(R.id.tv_common_title);
        titleTv.setText("我的订单");

        nopay = (TextView) findViewById(R.id.nopay);
        nopayLine = (TextView) findViewById(R.id.nopayLine);

        paying = (TextView) findViewById(R.id.paying);
        payingLine = (TextView) findViewById(R.id.payingLine);

        payed = (TextView) findViewById(R.id.payed);
        payedLine = (TextView) findViewById(R.id.payedLine);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyOrderListAdapter(this, listBeans);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list has no header view, so position indexes listBeans directly.
                Order order = (Order) adapter.getItem(position);
                Intent myOrder = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                myOrder.putExtra("orderID", order.orderId);
                // Request code 1; OrderDetailActivity.finish always sets RESULT_OK, so returning
                // from it reloads this list through onActivityResult.
                startActivityForResult(myOrder, 1);

            }
        });

        // Tag 1 is the tag that getData gives every NetParam, so each reply handled here is one
        // page of orders.
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int tag, String result) {

                switch (tag) {
                    case 1:
                        ArrayList<Order> myOrderListBeans = JsonTool.paraseObject(result, new TypeToken<ArrayList<Order>>() {
                        }.getType());
                        // Appends rather than replaces, so pages pile up; only refresh empties the
                        // list before page 1 is loaded again.
                        listBeans.addAll(myOrderListBeans);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void handleFirst() {
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        };

    }

    public void setListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tab sets its status, restyles the tabs and reloads from page 1, so rows
                // from the previous tab are dropped.
                if (view.getId() == R.id.nopay) {
                    payStatus = 0;
                } else if (view.getId() == R.id.paying) {
                    payStatus = 1;
                } else if (view.getId() == R.id.payed) {
                    payStatus = 2;
                }
                changeBg();
                refresh();
            }
        };
        nopay.setOnClickListener(clickListener);
        paying.setOnClickListener(clickListener);
        payed.setOnClickListener(clickListener);
    }

    /**
     * Gives the selected tab the 0xff169aff text color and the blue underline, and the other two
     * 0xff757778 and gray04; a payStatus outside 0 to 2 changes nothing.
     */
    public void changeBg() {
        switch (payStatus) {
            case 0:
                nopay.setTextColor(0xff169aff);
                nopayLine.setBackgroundResource(R.color.blue);

                paying.setTextColor(0xff757778);
                payingLine.setBackgroundResource(R.color.gray04);

                payed.setTextColor(0xff757778);
                payedLine.setBackgroundResource(R.color.gray04);
                break;
            case 1:
                nopay.setTextColor(0xff757778);
                nopayLine.setBackgroundResource(R.color.gray04);

                paying.setTextColor(0xff169aff);
                payingLine.setBackgroundResource(R.color.blue);

                payed.setTextColor(0xff757778);
                payedLine.setBackgroundResource(R.color.gray04);
                break;
            case 2:
                nopay.setTextColor(0xff757778);
                nopayLine.setBackgroundResource(R.color.gray04);

                paying.setTextColor(0xff757778);
                payingLine.setBackgroundResource(R.color.gray04);

                payed.setTextColor(0xff169aff);
                payedLine.setBackgroundResource(R.color.blue);
                break;

        }
    }

    public void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", pageIndex);
        map.put("numPerPage", pageSum);
        map.put("pay", payStatus);

        // The map goes out as one JSON string in the params query parameter; page 2 of tab 1
        // carries currentPage 2, numPerPage 10 and pay 1 with the token, in HashMap key order.
        String params = "?params=" + new JSONObject(map).toString();

        NetParam param = new NetParam(this, UriConfig.QueryOrderList+params, handler, 1);

        netConnect.addNet(param);
    }

    /**
     * Loads the next page into the existing list; after pages 1 and 2, pageIndex becomes 3.
     */
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        getData();
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * The list is cleared and the adapter notified before the request, so the old rows disappear
     * at once; pageIndex must be 1 before getData reads it.
     */
    public void refresh() {
        listBeans.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        // Shows the header indicator even when no pull started the reload, as on a tab click;
        // handleFirst hides it again.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return reloads from page 1.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }

}
