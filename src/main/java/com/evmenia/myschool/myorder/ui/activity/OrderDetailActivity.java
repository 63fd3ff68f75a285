/*
 * Loads one order by the orderID extra and shows it in a ListView: the header holds the shop image
 * and name, the rows are the goods and the footer holds the order fields. onCreate builds the
 * views in initView, then getData queries the detail; the handler parses the reply into
 * orderDetail and initData fills the views from it. The bottom button is labelled and acts on one
 * test: payStatus "0" with payMethod "1", a non-blank id and a positive price lead to Payment.
 * When status and method fail that test, it dials linkMobile. A RESULT_OK return fetches the
 * detail again, and finish always reports RESULT_OK to the caller.
 */
package com.evmenia.myschool.myorder.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.activity.Payment;
import com.evmenia.myschool.R;
import com.evmenia.myschool.myorder.config.UriConfig;
import com.evmenia.myschool.myorder.entity.Goods;
import com.evmenia.myschool.myorder.entity.Order;
import com.evmenia.myschool.myorder.ui.adapter.GoodsListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    private TextView titleText;
    private TextView busNameText;
    private TextView sendWayText;
    private TextView orderNumText;
    private TextView contactNameText;
    private TextView contactPhoneText;
    private TextView addressText;
    private TextView payWayText;
    private TextView createTimeText;
    private TextView extraInfoText;
    private TextView totalMoneyText;
    private TextView totalNumText;

    /**
     * Order id from the launching intent under the key "orderID"; when it is blank, getData sends
     * nothing and the screen stays empty.
     */
    private String orderID;

    private ListView goodsListView;

    private ImageView bottomView;
    private TextView bottomText;
    private LinearLayout bottemLayout;

    private SimpleDraweeView order_img;

    private View header, footer;

    private GoodsListAdapter adapter;

    /**
     * Sum of goodsNum over the order items, shown in the footer.
     */
    private int goodsNum = 0;

    private Order orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderID = getIntent().getStringExtra("orderID");
        initView();
        getData();
    }

    /**
     * Runs after each detail reply; each text field is written only when its value is non-blank,
     * so a re-fetch with a blank field keeps the earlier text.
     */
    private void initData() {

        if (orderDetail != null) {

            if (StringTool.isNotNull(orderDetail.typeDescUrl)) {
                order_img.setImageURI(Uri.parse(orderDetail.typeDescUrl));
            }

            if (StringTool.isNotNull(orderDetail.shopName)) {
                busNameText.setText(orderDetail.shopName);
            }

            if (StringTool.isNotNull(orderDetail.shipperTypeDesc)) {
                sendWayText.setText(orderDetail.shipperTypeDesc);
            }

            if (StringTool.isNotNull(orderDetail.orderId)) {
                orderNumText.setText(orderDetail.orderId);
            }

            if (StringTool.isNotNull(orderDetail.linkName)) {
                contactNameText.setText(orderDetail.linkName);
            }

            if (StringTool.isNotNull(orderDetail.linkMobile)) {
                contactPhoneText.setText(orderDetail.linkMobile);
            }
            if (StringTool.isNotNull(orderDetail.address)) {
                addressText.setText(orderDetail.address);
            }

            if (StringTool.isNotNull(orderDetail.extraInfo)) {
                extraInfoText.setText(orderDetail.extraInfo);
            }

            //0>线下 1>线上
            if ("0".equals(orderDetail.payMethod)) {
                // A payMethod other than "0" or "1" leaves the pay-way text unchanged.
                payWayText.setText("线下支付");
            } else if ("1".equals(orderDetail.payMethod)) {
                payWayText.setText("线上支付");
            }

            if (StringTool.isNotNull(orderDetail.orderTime)) {
                createTimeText.setText(orderDetail.orderTime);
            }

            // Written without a check; the float prints in Java's format, so 12.5 gives "12.5元".
            totalMoneyText.setText(orderDetail.payPrice + "元");

            if (orderDetail.orderItemDetailList != null && orderDetail.orderItemDetailList.size() > 0) {
                adapter = new GoodsListAdapter(this, orderDetail.orderItemDetailList);
                goodsListView.setAdapter(adapter);
                // Reset before summing so a re-fetch after payment does not add to the old total;
                // items with goodsNum 2 and 3 give "共5件商品".
                goodsNum = 0;
                for (int i = 0; i < orderDetail.orderItemDetailList.size(); i++) {
                    Goods goods = orderDetail.orderItemDetailList.get(i);
                    goodsNum +=goods.goodsNum;
                }
                goodsListView.setOnItemClickListener(null);
            }
            // With no items the loop is skipped, so on the first load this shows 0.
            totalNumText.setText("共" + goodsNum + "件商品");

            // Same test as the bottom button's click listener: when it holds, the button reads
            // "支付" without its icon and leads to Payment, and the early return skips the default
            // label below.
            if ("0".equals(orderDetail.payStatus) && "1".equals(orderDetail.payMethod)) {
                if (StringTool.isNotNull(orderDetail.orderId) && orderDetail.payPrice>0) {
                    bottomText.setText("支付");
                    bottomView.setVisibility(View.GONE);
                    return;
                }
            }

            // Default for every other order: the contact label with its icon shown.
            bottomText.setText("咨询客服");
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("订单详情");

        goodsListView = (ListView) findViewById(R.id.goods_list);
        bottomView = (ImageView) findViewById(R.id.bottom_img);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        bottemLayout = (LinearLayout) findViewById(R.id.tel_business_btn);

        // Header and footer are inflated without a parent and attached to goodsListView below, so
        // their fields are looked up through them rather than through the activity.
        header = View.inflate(this, R.layout.activity_order_detail_header, null);
        order_img = (SimpleDraweeView) header.findViewById(R.id.order_img);
        busNameText = (TextView) header.findViewById(R.id.business_name_text);

        footer = View.inflate(this, R.layout.activity_order_detail_footer, null);
        sendWayText = (TextView) footer.findViewById(R.id.send_type_text);
        orderNumText = (TextView) footer.findViewById(R.id.order_num_text);
        contactNameText = (TextView) footer.findViewById(R.id.contact_name_text);
        contactPhoneText = (TextView) footer.findViewById(R.id.contact_phone_text);
        addressText = (TextView) footer.findViewById(R.id.contact_address_text);
        payWayText = (TextView) footer.findViewById(R.id.pay_way_text);
        createTimeText = (TextView) footer.findViewById(R.id.createtime_text);
        extraInfoText = (TextView) footer.findViewById(R.id.order_detail_text);
        totalMoneyText = (TextView) footer.findViewById(R.id.total_money_text);
        totalNumText = (TextView) footer.findViewById(R.id.total_num_text);

        // Added before initData sets the adapter, which older Android versions require for header
        // and footer views.
        goodsListView.addHeaderView(header);
        goodsListView.addFooterView(footer);

        bottemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    // When status and method match but the id is blank or the price is 0 or less,
                    // the click only logs and nothing opens.
                    if ("0".equals(orderDetail.payStatus) && "1".equals(orderDetail.payMethod)) {
                        CommonTool.showLog(orderDetail.payPrice+"=="+orderDetail.shopName+"=="+orderDetail.orderId);
                        if (StringTool.isNotNull(orderDetail.orderId) && orderDetail.payPrice>0) {
                            // 跳转支付
                            Intent payment = new Intent(OrderDetailActivity.this, Payment.class);
                            // Payment receives the order id as TRADENO, the shop name as toptext
                            // and the price as a string, so 12.5 becomes "12.5".
                            payment.putExtra("TRADENO", orderDetail.orderId);
                            payment.putExtra("toptext", orderDetail.shopName);
                            payment.putExtra("money", "" + orderDetail.payPrice);
                            // Request code 1; a RESULT_OK reply reaches onActivityResult, which
                            // reloads the detail to show the new status.
                            startActivityForResult(payment, 1);
                        } else {
                            CommonTool.showLog("该订单无需支付");
                        }
                    } else {//跳转拨打电话
                        // Opens the dialer with the number only when StringTool.isPhone accepts
                        // linkMobile; otherwise the click does nothing.
                        if (StringTool.isPhone(orderDetail.linkMobile)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.linkMobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                } else {
                    CommonTool.showLog("暂无数据");
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("hahh");
        // The request code is not checked, so any RESULT_OK return triggers a fresh detail query.
        if (resultCode == RESULT_OK) {
            //重复查询获取订单详情
            getData();
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls getData.
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int tag, String result) {

            switch (tag) {
                case 1:
                    // Tag 1 matches the NetParam in getData; the whole reply replaces orderDetail
                    // and initData redraws from it.
                    orderDetail = JsonTool.paraseObject(result, new TypeToken<Order>() {
                    }.getType());
                    initData();

                    break;
            }
        }

        // Closes the progress indicator when BaseHandler invokes this hook.
        public void handleFirst() {
            closeProgress();
        }
    };


    public void getData() {
        if (StringTool.isNotNull(orderID)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("orderId", orderID);
            // Sends token and orderId as one JSON string in the params query parameter appended to
            // the detail path.
            String params = "?params=" + new JSONObject(map).toString();
            NetParam param = new NetParam(OrderDetailActivity.this, UriConfig.QueryOrderDetail+params, handler, 1);
            netConnect.addNet(param);
        }

    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, so MyOrderListActivity reloads its list whenever this
        // screen closes, paid or not.
        setResult(RESULT_OK);
        super.finish();
    }
}
