/*
 * Lists CASH-type activities on two swipeable pages, current and past, and lets the user claim a
 * current one. init inflates both pages, wires up the ViewPager and the tab labels, installs a
 * BaseHandler and sends both list queries. Each request is tagged with a code (1 history, 2
 * current, 3 claim, 4 validate), and handleMsg switches on that code to parse the JSON reply.
 * Claiming takes two calls in order: a row button sends validate, and only a reply not marked
 * failed goes on to the join request, whose result is shown in a dialog. A cursor image under the
 * tabs slides between the two page slots as the page changes.
 */
package com.evmenia.myschool.huodong.ui.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.config.UriConfig;
import com.evmenia.myschool.huodong.entity.Huodong;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领话费活动界面
 * 
 */
public class HuodongProductActivity extends BaseActivity implements
        OnClickListener {

    private ViewPager vpViewPager = null;
    // ViewPager 中的view
    private List<View> views = null;
    // 游标当前所在页
    private int originalIndex = 0;
    private ImageView cursor = null;
    /**
     * Pixel width of the cursor drawable, read in initCursor.
     */
    private int cursorWidth;
    /**
     * Left margin that centres the cursor within one tab slot; initCursor computes it.
     */
    private int offset;
    // 游标动画
    private Animation animation = null;

    // 领取申报ListView
    private ListView lvHedoProduct;
    // 领取历史申报ListView
    private ListView lvHisHedoProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodong_product);
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("领话费");
        // init relies on the layout set just above, because it looks up the tabs, the pager and
        // the cursor by id.
        init();
    }

    private void init() {
        TextView tvTag1 = (TextView) findViewById(R.id.tvTag1);
        tvTag1.setOnClickListener(this);
        TextView tvTag2 = (TextView) findViewById(R.id.tvTag2);
        tvTag2.setOnClickListener(this);

        // Both pages are inflated once, up front, and kept for the adapter's lifetime. Index 0 is
        // the current list and index 1 is the history list.
        views = new ArrayList<View>();
        views.add(LayoutInflater.from(this).inflate(
                R.layout.view_huodong_listview, null));
        views.add(LayoutInflater.from(this).inflate(
                R.layout.view_huodong_listview_his, null));
        // 初始化viewPagerAdapter
        vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
        vpViewPager.setAdapter(new MyPagerAdapter(views));
        vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // There are two pages, so each cursor slot is half the screen width.
        initCursor(views.size());

        // The page views come from the adapter's own list rather than from the pager, which may
        // not have attached them yet, so the ListViews inside them can be found right away.
        final MyPagerAdapter ad = (MyPagerAdapter) vpViewPager.getAdapter();
        // 实例化报名申办view
        final View fFirst = ad.getItemAtPosition(0);
        // 实例化领取历史申办view
        final View fSecond = ad.getItemAtPosition(1);

        // 领取申报ListView
        lvHedoProduct = (ListView) fFirst.findViewById(R.id.lv_hedo_product);
        // 领取历史申报ListView
        lvHisHedoProduct = (ListView) fSecond
                .findViewById(R.id.lv_his_hedo_product);
        // The handler must be assigned before the two queries below, because each NetParam is
        // built with the current value of handler and replies come back to it by request code.
        handler = new BaseHandler(this, false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int activity, String str) {
                super.handleMsg(activity, str);
                // activity here is the request code passed to NetParam, not an Android activity.
                switch (activity) {
                case 1:// 历史活动
                    // Each list reply replaces the ListView's adapter outright, so the page shows
                    // exactly the parsed list.
                    ArrayList<Huodong> hisHedoList = (ArrayList<Huodong>) JsonTool.paraseObject(str,
                            new TypeToken<ArrayList<Huodong>>() {
                            }.getType());
                    HisHedoAdapter hisHedoAdapter = new HisHedoAdapter(HuodongProductActivity.this,
                            hisHedoList);
                    lvHisHedoProduct.setAdapter(hisHedoAdapter);
                    break;
                case 2:// 正在进行活动
                    ArrayList<Huodong> hedoList = (ArrayList<Huodong>) JsonTool.paraseObject(str,
                            new TypeToken<ArrayList<Huodong>>() {
                            }.getType());
                    HedoAdapter hedoAdapter = new HedoAdapter(HuodongProductActivity.this,
                            hedoList);
                    lvHedoProduct.setAdapter(hedoAdapter);
                    break;
                case 3:// 领取申报奖励
                    Huodong has3 = JsonTool.paraseObject(str,
                            Huodong.class);
                    // Only the exact string "true" in result counts as success; any other value of
                    // result shows the failure dialog.
                    if ("true".equals(has3.result)) {
                        showAlertDialog("领取成功");
                    } else {
                        showAlertDialog("领取失败");
                    }
                    break;
                case 4:// 验证活动报名人信息
                    Huodong hed4 = JsonTool.paraseObject(str,
                            Huodong.class);
                    // A reply marked success "false" shows the server's message. Otherwise the
                    // claim goes ahead using the instId from this reply, not the one the row sent,
                    // together with the user's phone as currentSerial.
                    if (hed4 != null && "false".equals(hed4.success)) {
                        showAlertDialog(hed4.message);
                    } else {
                        getHedoingFromServer(hed4.instId,
                                GlobalParams.getUserPhone());
                    }
                    break;
                }
            }
        };
        // The current list (code 2) is requested before the history list (code 1). The order in
        // which the replies arrive does not matter, because each code fills its own list.
        getHedoFromServer();
        getHisHedoFromServer();
    }

    // 查询历史话费活动
    private void getHisHedoFromServer() {
        // Requests page 1 with length 100 and typecode CASH, so only CASH activities reach this
        // screen. The reply comes back as code 1 and fills the history list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("page", "1");
        map.put("length", "100");
        map.put("typecode", "CASH");
        NetParam netParam = new NetParam(this, UriConfig.HUODONG_QUERY_HISTORY,
                map, handler, 1);
        netConnect.addNet(netParam);
    }

    // 查询正在进行的话费活动
    private void getHedoFromServer() {
        // Same query as the history one, but on the current-activity path and tagged with code 2.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("page", "1");
        map.put("length", "100");
        map.put("typecode", "CASH");
        NetParam netParam = new NetParam(this, UriConfig.HUODONG_QUERY_CURRENT,
                map, handler, 2);
        netConnect.addNet(netParam);
    }

    // 领取申报奖励
    public void getHedoingFromServer(String instId, String phone) {
        // In this class it is called only from the code 4 branch after validation, and its reply
        // is handled as code 3.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("instId", instId);
        map.put("currentSerial", phone);
        NetParam netParam = new NetParam(this, UriConfig.HUODONG_JOIN, map,
                handler, 3);
        netConnect.addNet(netParam);
    }

    // 验证活动报名人信息
    public void getValidateHedoFromServer(String instId) {
        // Triggered by a row's claim button. The reply is handled as code 4, which decides whether
        // to go on to the join call.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("instId", instId);
        NetParam netParam = new NetParam(this, UriConfig.HUODONG_VALIDATE, map,
                handler, 4);
        netConnect.addNet(netParam);
    }

    /**
     * 初始化动画
     */
    public void initCursor(int count) {
        // Decodes the drawable only to read its width.
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.huodong_cursor).getWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenW = displayMetrics.widthPixels;
        // count must be positive or the division throws. Example: a screen width of 720, count 2
        // and a cursor width of 60 give (360 - 60) / 2 = 150, which centres the cursor in the
        // first 360-pixel slot.
        offset = (screenW / count - cursorWidth) / 2;
        cursor = (ImageView) findViewById(R.id.ivCursor);
        Matrix matrix = new Matrix();
        // Shifting the image matrix by offset places the cursor in its starting slot without
        // moving the view itself.
        matrix.setTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * Pager adapter over a fixed list of views that are already inflated. Each position maps to
     * the same View object every time, so instantiateItem returns the view itself as the key and
     * isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Removes the stored view from the pager but keeps it in the list, so the same view can be
         * added again when its page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        /**
         * Extra accessor that init uses to reach a page's view before the pager has shown it.
         */
        public View getItemAtPosition(int position) {
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    class MyOnPageChangeListener implements OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            // one is the distance between the cursor positions in adjacent slots, that is, two
            // margins plus the cursor width. With the numbers from initCursor, 150 * 2 + 60 = 360,
            // one full slot.
            int one = offset * 2 + cursorWidth;
            // Only the moves from 0 to 1 and from 1 to 0 are covered, matching the two pages. The
            // animation runs from the slot of originalIndex to the new one.
            switch (originalIndex) {
            case 0:
                if (position == 1) {
                    animation = new TranslateAnimation(0, one, 0, 0);
                }
                break;
            case 1:
                if (position == 0) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                }
                break;
            }
            // setFillAfter keeps the cursor at its end position after the 300 ms animation,
            // because a TranslateAnimation does not move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // Recorded after animating, so the next selection knows where the cursor starts.
            originalIndex = position;
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping a tab label switches the page; the pager then calls onPageSelected, which moves
        // the cursor.
        if (v.getId() == R.id.tvTag1) {
            vpViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tvTag2) {
            vpViewPager.setCurrentItem(1);
        }
    }

    /**
     * listview  话费内容
     */
    class HedoAdapter extends BaseAdapter {
        /**
         * Used only to inflate row layouts.
         */
        private Context context;
        private List<Huodong> hedoList;

        public HedoAdapter(Context context, List<Huodong> hedoList) {
            this.context = context;
            this.hedoList = hedoList;
        }

        @Override
        public int getCount() {
            // hedoList must not be null; it holds the parsed list of current activities.
            return hedoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored as the view's tag
            // avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.listitem_huodong, null);
                holder.tvInstName = (TextView) convertView
                        .findViewById(R.id.tv_instName);
                holder.tvDesc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                holder.tvEndtime = (TextView) convertView
                        .findViewById(R.id.tv_endtime);
                holder.btTimeBuy = (Button) convertView
                        .findViewById(R.id.btn_time_buy);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvInstName.setText(hedoList.get(position).instName);
            // tv_desc shows 截止日期 followed by endTime, and tv_endtime shows the description.
            holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
            holder.tvEndtime.setText(hedoList.get(position).description);
            // A new listener is set on every bind, so a recycled row's button claims for the row's
            // current position and not the one the row was first built for.
            holder.btTimeBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getValidateHedoFromServer(hedoList.get(position).instId);
                }

            });
            return convertView;
        }

        /**
         * Caches one row's child views; it is created once per inflated row.
         */
        private class ViewHolder {
            private TextView tvInstName;
            private TextView tvDesc;
            private TextView tvEndtime;
            private Button btTimeBuy;
        }
    }

    /**
     * listview   历史话费
     */
    class HisHedoAdapter extends BaseAdapter {
        /**
         * Works like HedoAdapter but is read-only: history rows use their own layout and have no
         * claim button.
         */
        private Context context;
        private List<Huodong> hedoList;

        public HisHedoAdapter(Context context, List<Huodong> hedoList) {
            this.context = context;
            this.hedoList = hedoList;
        }

        @Override
        public int getCount() {
            return hedoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Same recycling scheme as HedoAdapter.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.listitem_huodong_his, null);
                holder.tvInstName = (TextView) convertView
                        .findViewById(R.id.tv_instName);
                holder.tvDesc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                holder.tvEndtime = (TextView) convertView
                        .findViewById(R.id.tv_endtime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same field-to-view mapping as the current list.
            holder.tvInstName.setText(hedoList.get(position).instName);
            holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
            holder.tvEndtime.setText(hedoList.get(position).description);
            return convertView;
        }

        /**
         * Holds the three text views of a history row.
         */
        private class ViewHolder {
            private TextView tvInstName;
            private TextView tvDesc;
            private TextView tvEndtime;
        }
    }
}
