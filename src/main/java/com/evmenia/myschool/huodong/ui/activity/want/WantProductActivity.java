/*
 * Shows a two-tab screen whose pages are lists of "IWANT" activity instances: current ones on page
 * 0 and past ones on page 1. Both lists are filled from server responses. init builds the pages,
 * sets up the cursor and creates the response handler, then sends both requests. The handler
 * routes each response by the reason code the request was sent with. Tab clicks and swipes both
 * end in onPageSelected, which slides the cursor image by one tab width. In the current list, a
 * row's button opens WantActivity for that instance.
 */
package com.evmenia.myschool.huodong.ui.activity.want;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evmenia.myschool.huodong.entity.Huodong;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantProductActivity extends BaseActivity implements
        View.OnClickListener {

    private ViewPager vpViewPager = null;
    private List<View> views = null;
    /**
     * Page index the cursor sits under; onPageSelected reads it to choose the slide direction,
     * then overwrites it with the new page.
     */
    private int originalIndex = 0;
    /**
     * Left margin in pixels that centres the cursor inside one tab, computed by initCursor.
     */
    private int offset;
    private int cursorWidth;
    private ImageView cursor = null;
    private Animation animation = null;
    private ListView lvHedoProduct, lvHisHedoProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodong_product);
        TextView tv_title = (TextView) findViewById(R.id.tv_common_title);
        tv_title.setText("点赞赢大礼");
        // Runs after setContentView because init looks up views in the inflated layout.
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tvTag1)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTag2)).setOnClickListener(this);
        // Page order is meaningful: index 0 holds the current list and index 1 the history list,
        // and the tab handlers, cursor maths and getItemAtPosition lookups all rely on these
        // indices.
        views = new ArrayList<View>();
        views.add(LayoutInflater.from(this).inflate(
                R.layout.view_huodong_listview, null));
        views.add(LayoutInflater.from(this).inflate(
                R.layout.view_huodong_listview_his, null));
        vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
        MyPagerAdapter vpAdapter = new MyPagerAdapter(views);
        vpViewPager.setAdapter(vpAdapter);
        vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        initCursor(views.size());
        MyPagerAdapter adapter = (MyPagerAdapter) vpViewPager.getAdapter();
        // The page views come straight from the adapter's list, so their ListViews can be found
        // before the ViewPager has attached them.
        View hedoView = (View) adapter.getItemAtPosition(0);
        View hisHedoView = (View) adapter.getItemAtPosition(1);
        lvHedoProduct = (ListView) hedoView.findViewById(R.id.lv_hedo_product);
        lvHisHedoProduct = (ListView) hisHedoView
                .findViewById(R.id.lv_his_hedo_product);
        // Assigned before the two requests because each NetParam captures the handler; the case
        // numbers match the reason ints passed to NetParam.
        handler = new BaseHandler(this, false) {

            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @SuppressWarnings({"serial", "unused"})
            @Override
            public void handleMsg(int reason, String jsonString) {
                super.handleMsg(reason, jsonString);
                switch (reason) {
                    case 1:
                        // Reason 1 is the history response: a JSON array of Huodong that replaces
                        // the history list's adapter.
                        ArrayList<Huodong> list = JsonTool.paraseObject(jsonString,
                                new TypeToken<ArrayList<Huodong>>() {
                                }.getType());
                        HisHedoAdapter adapter = new HisHedoAdapter(WantProductActivity.this, list);
                        lvHisHedoProduct.setAdapter(adapter);
                        break;
                    case 2:
                        ArrayList<Huodong> list1 = JsonTool.paraseObject(jsonString,
                                new TypeToken<ArrayList<Huodong>>() {
                                }.getType());
                        HedoAdapter adapter1 = new HedoAdapter(WantProductActivity.this, list1);
                        lvHedoProduct.setAdapter(adapter1);
                        break;
                    // Reason 3 parses a single Huodong and treats only the exact string "true" in
                    // result as a successful claim; any other value, including null, shows the
                    // failure message.
                    case 3:
                        Huodong instState = JsonTool.paraseObject(jsonString,
                                Huodong.class);
                        if ("true".equals(instState.result)) {
                            showAlertDialog("领取成功");
                        } else {
                            showAlertDialog("领取失败");
                        }
                        break;
                }
            }
        };
        // Both requests go out together and may return in either order, since each response fills
        // its own ListView.
        getHedoFromServer();
        getHisHedoFromServer();
    }

    /**
     * Asks for page 1 with up to 100 past IWANT instances, sending the stored user password as the
     * token; reason 1 routes the reply to the history list.
     */
    private void getHisHedoFromServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", "1");
        params.put("length", "100");
        params.put("typecode", "IWANT");
        NetParam netParam = new NetParam(this, "/activity/queryHistoryActInstes",
                params, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * Same parameters as the history request, but it uses the current-instances path and reason 2,
     * which fills the first page's list.
     */
    private void getHedoFromServer() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", "1");
        params.put("length", "100");
        params.put("typecode", "IWANT");
        NetParam netParam = new NetParam(this, "/activity/queryActInstes",
                params, handler, 2);
        netConnect.addNet(netParam);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Distance between the centres of adjacent tabs: with a 720px screen, two tabs and a
            // 100px cursor, offset is 130, so one = 130*2+100 = 360, exactly one tab width.
            int one = offset * 2 + cursorWidth;
            // The direction comes from the old index: 0 to 1 slides from 0 to one, and 1 to 0
            // slides back from one to 0.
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
            // setFillAfter keeps the cursor at the animation's end position instead of letting it
            // snap back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            originalIndex = position;
        }
    }

    /**
     * Pages are prebuilt views. instantiateItem adds the view itself and returns it as the page
     * key, so isViewFromObject only needs an identity check.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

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
         * Extra accessor outside the PagerAdapter contract, used by init to reach a page's view by
         * index.
         */
        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }

    public void initCursor(int count) {
        // The cursor width is read from the drawable's decoded bitmap, so the layout maths follows
        // the image's real pixel size.
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.huodong_cursor).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int srceenWidth = dm.widthPixels;
        // Centres the cursor in one tab: (720/2 − 100)/2 = 130 for a 720px screen, two tabs and a
        // 100px cursor.
        offset = (srceenWidth / count - cursorWidth) / 2;
        cursor = (ImageView) findViewById(R.id.ivCursor);
        Matrix matrix = new Matrix();
        // The start offset is applied through the image matrix, and the translate animations then
        // move the view relative to that start.
        matrix.setTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View view) {
        // Tab clicks only change the page; the cursor moves in onPageSelected, the same path a
        // swipe takes.
        if (view.getId() == R.id.tvTag1) {
            vpViewPager.setCurrentItem(0);
        } else if (view.getId() == R.id.tvTag2) {
            vpViewPager.setCurrentItem(1);
        }
    }

    /**
     * Binds current instances to rows that show name, end time and description, with a button that
     * opens the detail screen.
     */
    class HedoAdapter extends BaseAdapter {
        private Context context;
        private List<Huodong> hedoList;

        public HedoAdapter(Context context, List<Huodong> hedoList) {
            this.context = context;
            this.hedoList = hedoList;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            View myView;
            // Uses the view holder pattern: child views are looked up once per inflated row and
            // reused through the tag when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                myView = View.inflate(context, R.layout.listitem_huodong, null);
                holder.tvInstName = (TextView) myView
                        .findViewById(R.id.tv_instName);
                holder.tvDesc = (TextView) myView.findViewById(R.id.tv_desc);
                holder.tvEndtime = (TextView) myView
                        .findViewById(R.id.tv_endtime);
                holder.btTimeBuy = (Button) myView
                        .findViewById(R.id.btn_time_buy);
                myView.setTag(holder);
            } else {
                myView = convertView;
                holder = (ViewHolder) myView.getTag();
            }
            holder.tvInstName.setText(hedoList.get(position).instName);
            // tvDesc shows the end time after a deadline label, while tvEndtime shows the
            // description.
            holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
            holder.tvEndtime.setText(hedoList.get(position).description);
            // A fresh listener is set on every bind so that a recycled row's button uses this
            // row's position, not the position it had before.
            holder.btTimeBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The chosen instance's instId is the only extra passed to WantActivity.
                    intent.putExtra("instId", hedoList.get(position).instId);
                    intent.setClass(WantProductActivity.this, WantActivity.class);
                    startActivity(intent);
                }
            });
            return myView;
        }

        private class ViewHolder {
            TextView tvInstName, tvDesc, tvEndtime;
            Button btTimeBuy;
        }

        @Override
        public int getCount() {
            return hedoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Binds past instances the same way as HedoAdapter, but uses the history row layout and has no
     * button, so its rows open nothing.
     */
    class HisHedoAdapter extends BaseAdapter {
        private Context context;
        private List<Huodong> hedoList;

        public HisHedoAdapter(Context context, List<Huodong> hedoList) {
            this.context = context;
            this.hedoList = hedoList;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            View myView;
            if (convertView == null) {
                holder = new ViewHolder();
                myView = View
                        .inflate(context, R.layout.listitem_huodong_his, null);
                holder.tvInstName = (TextView) myView
                        .findViewById(R.id.tv_instName);
                holder.tvDesc = (TextView) myView.findViewById(R.id.tv_desc);
                holder.tvEndtime = (TextView) myView
                        .findViewById(R.id.tv_endtime);
                myView.setTag(holder);
            } else {
                myView = convertView;
                holder = (ViewHolder) myView.getTag();
            }
            holder.tvInstName.setText(hedoList.get(position).instName);
            holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
            holder.tvEndtime.setText(hedoList.get(position).description);
            return myView;
        }

        private class ViewHolder {
            TextView tvInstName, tvDesc, tvEndtime;
        }

        @Override
        public int getCount() {
            return hedoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
