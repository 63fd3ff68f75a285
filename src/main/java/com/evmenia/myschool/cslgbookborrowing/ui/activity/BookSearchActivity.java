/*
 * Lets the user search library books and shows the results in a pull-to-refresh list drawn by
 * RecommendAdapter. At start it loads either the recommended-book list or a field search, chosen
 * by the "chaxun" intent extra. The spinner sets the search field (type) and state, and the search
 * button or keyboard action checks the input, then restarts from page 1. A header pull reloads
 * page 1 and a footer pull asks for the next page. Replies reach the handler, which tells them
 * apart by the codes 1 and 2 given to NetParam and appends them to the shared listBeans; tapping a
 * row opens BookDetailActivity with that book's tstm.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;
import com.evmenia.myschool.cslgbookborrowing.ui.adapter.RecommendAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图书搜索
 *
 */
public class BookSearchActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener {

    private PullToRefreshView pullToRefreshView;
    /**
     * 1-based page number sent as currentPage; refresh() resets it to 1 and onFooterRefresh() adds
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Page size sent as numPerPage; after two footer pulls the request carries currentPage 3 with
     * numPerPage 10.
     */
    private int pageSum = 10;
    private ListView listView;
    /**
     * The same list object is handed to RecommendAdapter, so clearing or appending here changes
     * the rows directly; each change is followed by notifyDataSetChanged().
     */
    private ArrayList<BookBean> listBeans = new ArrayList<BookBean>();
    private BookBean bookBean;
    private RecommendAdapter recommendAdapter;
    private EditText book_search_edit;
    private ImageView search_btn;
    private Spinner spinner;

    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private String item;
    /**
     * Used as the request key for the search text in queryBookInfoDetailList(), e.g. "bzz" when
     * searching by author.
     */
    private String type = "";   //查询的方式
    /**
     * Any value other than "0", including null when the extra is absent, sends getData() to the
     * field search.
     */
    private String chaxun;  // "0" 推荐书查询 ； "1" 检索类别查询
    /**
     * Search text; it is re-read from the edit box before every user-started search.
     */
    private String shousuo;
    /**
     * "1" to "3" match the spinner's three field entries; both search triggers refuse to run while
     * it is "0".
     */
    private String state = "0";  //查询状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgbook_activity_book_search);

        initView();
    }

    private void initView() {
        // Read once here; later the spinner can only switch it to "1", and picking the first entry
        // again does not restore "0".
        chaxun = this.getIntent().getStringExtra("chaxun"); // "0" 推荐书查询 ； "1" 检索类别查询
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("图书搜索");

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv);
        recommendAdapter = new RecommendAdapter(this, listBeans);
        listView.setAdapter(recommendAdapter);
        spinner = (Spinner) findViewById(R.id.spinner);
        book_search_edit = (EditText) findViewById(R.id.book_search_edit);
        // The box is normally empty at this point, so a field search started by the initial
        // refresh() below carries whatever text it holds now.
        shousuo = book_search_edit.getText().toString().trim();
        search_btn = (ImageView) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
        setspinner();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // 选项选中事件
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                item = (String) spinner.getSelectedItem();
                // Choosing the first entry resets state and type but leaves chaxun as it was.
                if ("检索类别".equals(item)) {
                    state = "0";  //查询状态
                    type = "";   //查询的方式
                } else if ("按书名".equals(item)) {
                    state = "1";  //查询状态
                    type = "tm";   //查询的方式--按书名
                    chaxun = "1";
                } else if ("按作者".equals(item)) {
                    state = "2";  //查询状态
                    type = "bzz";   //查询的方式--按作者
                    chaxun = "1";
                } else if ("按条码".equals(item)) {
                    state = "3";  //查询状态
                    type = "tstm";   //查询的方式
                    chaxun = "1";
                }
            }

            // 没有选中时的处理
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        book_search_edit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Fires for the keyboard's Send or Done action, or for a hardware Enter
                        // key-down; the Enter key-up is ignored so one press does not search
                        // twice.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null
                                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                            shousuo = book_search_edit.getText().toString()
                                    .trim();
                            CommonTool.showLog("shousuo ----- " + shousuo);
                            if ("".equals(shousuo) || shousuo == null) {
                                Toast.makeText(getApplicationContext(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                                // Every path returns false, so the keyboard's default action still
                                // runs after this handler.
                                return false;
                            }
                            // A typed query is refused until a search field is chosen in the
                            // spinner.
                            if ("0".equals(state)) {
                                Toast.makeText(getApplicationContext(), "请选择查询类别", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            refresh();
                        }
                        return false;
                    }

                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the row position; it indexes listBeans directly because the adapter
                // draws that same list.
                bookBean = listBeans.get(arg2);
                Intent intent = new Intent(BookSearchActivity.this, BookDetailActivity.class);
                intent.putExtra("tstm", bookBean.tstm);
                startActivity(intent);
            }
        });

        // The handler must exist before refresh(), since the request built there passes the
        // handler field to NetParam.
        setHandler();
        refresh();

    }

    public void setspinner() {
        data_list = new ArrayList<String>();
        data_list.add("检索类别");
        data_list.add("按书名");
        data_list.add("按作者");
        data_list.add("按条码");

        // 适配器
        arr_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, data_list);
        // 设置样式
        arr_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        spinner.setAdapter(arr_adapter);
    }

    public void refresh() {
        // Starting over at page 1 and clearing the list, with an immediate notify, removes old
        // rows before the new request is sent.
        pageIndex = 1;
        listBeans.clear();
        recommendAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        // "0" fetches the recommended list; every other value runs a search with the current type
        // and shousuo.
        if ("0".equals(chaxun)) {
            queryBookInfoJSDSList();  //获取推荐书列表
        } else {
            queryBookInfoDetailList();    //检索类别查询
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page's rows are appended by the handler, so earlier pages stay in the list.
        pageIndex = pageIndex + 1;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        listBeans.clear();
        refresh();
    }

    /**
     * 获取推荐书
     */
    public void queryBookInfoJSDSList() {
        showProgress("正在获取数据...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", pageIndex);
        map.put("numPerPage", pageSum);
        // The last argument, 2, is the code that handleMsg() receives for this reply.
        NetParam netParam = new NetParam(this,
                "/csust-libraryapi/queryBookInfoJSDSList", map, handler, 2);
        netConnect.addNet(netParam);
    }

    /**
     * 检索
     */
    public void queryBookInfoDetailList() {
        showProgress("正在获取数据...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", pageIndex);
        map.put("numPerPage", pageSum);
        // The key is the chosen field and the value is the typed text; e.g. "按书名" with text X
        // sends tm=X.
        map.put(type, shousuo.toString());
        NetParam netParam = new NetParam(this,
                "/csust-libraryapi/queryBookInfoDetailList", map, handler, 1);
        netConnect.addNet(netParam);
    }


    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Hides the progress dialog and ends both pull animations, since either gesture or
                // a search may have started the load.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }


            @Override
            public void handleMsg(int what, String result) {
                switch (what) {
                    case 1:
                        // Parses the JSON array into BookBean objects and appends them, so paged
                        // results build up until the next refresh() clears them.
                        ArrayList<BookBean> listBeans2 = (ArrayList<BookBean>) JsonTool
                                .paraseObject(result, new TypeToken<ArrayList<BookBean>>() {
                                }.getType());
                        listBeans.addAll(listBeans2);
                        recommendAdapter.notifyDataSetChanged();
                        break;
                    // Recommended-list replies are parsed and appended the same way as search
                    // replies.
                    case 2:
                        ArrayList<BookBean> listBeans1 = (ArrayList<BookBean>) JsonTool
                                .paraseObject(result, new TypeToken<ArrayList<BookBean>>() {
                                }.getType());
                        listBeans.addAll(listBeans1);
                        recommendAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                shousuo = book_search_edit.getText().toString().trim();
                // Same checks as the keyboard path: an empty query or an unchosen field shows a
                // toast and sends nothing.
                if ("".equals(shousuo) || shousuo == null) {
                    Toast.makeText(getApplicationContext(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("0".equals(state)) {
                    Toast.makeText(getApplicationContext(), "请选择查询类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                refresh();
                break;
            default:
                break;
        }
    }

}
