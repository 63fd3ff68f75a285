/*
 * Lists school documents page by page from the QUERY_INFO endpoint inside a pull-to-refresh view.
 * Every fetch goes through search, which stores the filters and page in fields and queues a
 * NetParam whose reply reaches handler with visitId 1. Pulling down calls refresh, which sets page
 * 1 and clears the list. Pulling up raises pageIndex by one and reuses the stored filters. The
 * search icon opens OADialog with this activity as its SearchInterface. The handler appends each
 * page, or replaces the list on page 1, and handleFirst ends both refresh animations.
 */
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
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.config.UriConfig;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.DocumentAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * OA : 学校文件 <br>
 */

public class DocumentActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener, OADialog.SearchInterface {

    private DocumentAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * One-based page number sent as currentPage; refresh resets it to 1, and each pull up adds 1.
     */
    private int pageIndex = 1;
    /**
     * Page size, sent as numPerPage.
     */
    private int pageSum = 10;
    private ImageView rightBtn;
    /**
     * Accumulates every loaded page; refresh and any page-1 reply clear it.
     */
    private ArrayList<OACommonBean> listBeans = new ArrayList<OACommonBean>();
    private OADialog dialog;
    /**
     * Current filters, kept between calls so that paging repeats the last search; fileType starts
     * as 发文, and search does not change it.
     */
    private String title = "", fileType = "发文", docnum = "", startTime = "",
            endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_document);
        initView();
        // initView must run first, because refresh uses adapter and pullToRefreshView.
        refresh();
    }

    public void initView() {

        dialog = new OADialog(this, R.style.dialog);
        TextView topTitle = (TextView) findViewById(R.id.tv_common_title);
        topTitle.setText("学校文件");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.documentList);
        adapter = new DocumentAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);

        LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        rightBtn = (ImageView) findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_search));
        // The listener is on the whole right_view container, which is why onClick checks
        // R.id.right_view rather than the image's id.
        rightView.setOnClickListener(this);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: after the first 10 rows, a pull up sends currentPage 2 with numPerPage 10, and
        // the reply is appended because pageIndex is no longer 1.
        pageIndex++;
        search(title, docnum, startTime, endTime, pageIndex, pageSum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        // The handler clears the list again for page 1, so this clear mainly empties the screen
        // while the request runs.
        listBeans.clear();
        adapter.notifyDataSetChanged();
        // Starts the header animation; handleFirst ends it when BaseHandler calls that hook.
        pullToRefreshView.onHeaderRefreshBegin();
        search(title, docnum, startTime, endTime, pageIndex, pageSum);
    }

    @Override
    public void onClick(View view) {
        // Opens OADialog with the current filters, page 1, the page size, and this activity as the
        // search callback.
        if (view.getId() == R.id.right_view) {

            // 弹出搜索对话框
            dialog.initOACommonSceachDialog(1, this, this, title, docnum,
                    startTime, endTime, 1, pageSum);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            // Full width and 70 percent of the height, which is 1344 pixels on a 1920 pixel
            // display; the attributes are set before show.
            lp.height = (int) (display.getHeight() * 0.7);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * visitId 1 loads a page of OACommonBean rows into listBeans; visitId 2 shows a toast from
     * isSuccess and, on success, reloads from page 1.
     */
    BaseHandler handler = new BaseHandler(this, false) {

        @Override
        public void handleMsg(int visitId, String data) {
            switch (visitId) {
                case 1:
                    // Page 1 means a new search, so the old rows are dropped before the reply is
                    // added; later pages are appended.
                    if (pageIndex == 1) {
                        listBeans.clear();
                    }
                    ArrayList<OACommonBean> tempArray = (ArrayList<OACommonBean>) JsonTool.paraseObject(
                            data, new TypeToken<ArrayList<OACommonBean>>() {
                            }.getType());
                    listBeans.addAll(tempArray);
                    adapter.notifyDataSetChanged();

                    // The check runs after the list update, so an empty or [] reply still
                    // refreshes the adapter before the toast appears.
                    if (!StringTool.isNotNull(data) || "[]".equals(data)) {
                        UiTool.showToast(DocumentActivity.this, "暂无数据");
                    }
                    break;
                case 2:
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getBoolean("isSuccess")) {
                            UiTool.showToast(DocumentActivity.this, "推荐成功");
                            // Reloads from page 1 with the stored filters.
                            refresh();
                        } else {
                            UiTool.showToast(DocumentActivity.this, "推荐失败");
                        }
                    } catch (Exception e) {
                        // Bad JSON or a missing key only prints the stack trace.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Ends the header and footer animations together, because the handler does not record
            // which pull started the request.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

    public void titlebuttonclick(View view) {
        if (view.getId() == R.id.left_view) {
            finish();
        }
    }

    /**
     * search 查找操作
     */
    @Override
    public void search(String title, String docnum, String startTime,
                       String endTime, int pageIndex, int pageSum) {
        // Shows the progress indicator that handleFirst closes.
        showProgress();
        // Stored first, so the handler's pageIndex == 1 check and the next pull up see this
        // request's page and filters.
        this.pageIndex = pageIndex;
        this.title = title;
        this.fileType = fileType;
        this.docnum = docnum;
        this.startTime = startTime;
        this.endTime = endTime;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("title", title);
        params.put("fileType", fileType);
        params.put("docnum", docnum);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // currentPage and numPerPage go out as ints; the filter values are strings and are empty
        // by default.
        params.put("currentPage", pageIndex);
        params.put("numPerPage", pageSum);
        // visitId 1 routes the reply to the list branch of handler.
        NetParam param = new NetParam(this, UriConfig.QUERY_INFO, params,
                handler, 1);
        netConnect.addNet(param);

    }


    // 列表页点击事件监听器
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // position indexes listBeans directly, because no header view is added to listView.
            OACommonBean tempBean = listBeans.get(position);

            Intent intent = new Intent(DocumentActivity.this, WebViewActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("isControls", true);
            // Opens the tapped document's infoPathHtmlUrl in WebViewActivity.
            intent.putExtra("url", tempBean.infoPathHtmlUrl);
            startActivity(intent);

        }
    };

}
