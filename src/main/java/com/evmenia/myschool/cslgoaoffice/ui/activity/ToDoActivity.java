package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.TodoBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.TodoAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 待办列表
 */
public class ToDoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private ListView listView;
    private TodoAdapter adapter;
    /**
     * Page counter: refresh sets it back to 1 and each footer pull adds one.
     */
    private int pageIndex = 1;
    private PullToRefreshView pullToRefreshView;
    private int pageSum = 10;
    /**
     * Shared with the adapter, so this class clears and refills it in place and never reassigns
     * it, notifying the adapter after each change.
     */
    private ArrayList<TodoBean> listBeans = new ArrayList<TodoBean>();
    private OADialog dialog;
    private ImageView rightBtn;

    private String questionId = "";
    private String questionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_ready_deal);
        // initView must run first, because refresh uses pullToRefreshView and getData notifies the
        // adapter, and both are set up there.
        initView();
        refresh();
    }

    public void initView() {
        dialog = new OADialog(this, R.style.dialog);  //初始化弹出框

        TextView commonTitle = (TextView) findViewById(R.id.tv_common_title);
        commonTitle.setText("待办");

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.dealList);

        adapter = new TodoAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);
        LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);

        rightBtn = (ImageView) findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
        rightView.setOnClickListener(this);
    }

    public void getData() {
        // Ends the header refresh that refresh began with onHeaderRefreshBegin.
        pullToRefreshView.onHeaderRefreshComplete();
        // Clearing first makes each call replace the list, so a footer pull shows the same four
        // items again rather than adding more.
        listBeans.clear();

        TodoBean bean = new TodoBean();
        bean.title = "关于2016年端午节放假通知";
        bean.content = "2016.05.12";
        listBeans.add(bean);
        bean = new TodoBean();
        bean.title = "关于2016年端午节放假通知1";
        listBeans.add(bean);

        bean = new TodoBean();
        bean.title = "关于2016年端午节放假通知3";
        listBeans.add(bean);

        bean = new TodoBean();
        bean.title = "关于2016年端午节放假通知4";
        listBeans.add(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        getData();
        // getData ends only the header refresh, so the footer refresh is ended here.
        pullToRefreshView.onFooterRefreshComplete();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        listBeans.clear();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens DealDeatilsActivity with a plain intent, whichever row is tapped.
            Intent intent = new Intent(ToDoActivity.this, DealDeatilsActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_view) {

            // Opens the search dialog: confirming dismisses it and reloads the list from page 1,
            // while cancelling only dismisses it.
            dialog.initReadyDealSceachDialog(ToDoActivity.this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    refresh();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is full width and 70% of the display height; for example, a 1920 px high
            // display gives 1344 px.
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.height = (int) (display.getHeight() * 0.7);

            dialog.getWindow().setAttributes(lp);
            dialog.show();

        }
    }

    /**
     * 返回点击事件
     *
     * @param v
     */
    public void titlebuttonclick(View v) {
        // Closes the activity only when the view passed in has the id left_view.
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int what, String desc) {

            switch (what) {
                case 1:
                    listBeans.clear();
                    ArrayList<TodoBean> listBeans = (ArrayList<TodoBean>) JsonTool.paraseObject(desc, new TypeToken<ArrayList<TodoBean>>() {
                    }.getType());
                    ToDoActivity.this.listBeans.addAll(listBeans);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    try {
                        JSONObject obj = new JSONObject(desc);
                        if (obj.getBoolean("isSuccess")) {
                            UiTool.showToast(ToDoActivity.this, "推荐成功");
                            // On success the list is reloaded from page 1.
                            refresh();
                        } else {
                            UiTool.showToast(ToDoActivity.this, "推荐失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Closes the progress indicator and ends both refresh states, so neither pull
            // indicator stays shown after a reply.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

}
