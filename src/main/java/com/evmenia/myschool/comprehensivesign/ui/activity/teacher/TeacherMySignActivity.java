/*
 * Shows a paged list of sign sessions the signed-in teacher started, loaded from the server and
 * filtered by subject name, week and sign status. onResume resets to page 1 and sends two requests
 * through one BaseHandler, code 1 for the list and code 2 for the current study week. The week
 * reply sets up the filter dialog, whose confirm listener copies saved conditions into the filter
 * fields and calls refresh. Pull-down reloads page 1 and pull-up fetches the next page, with
 * isPush telling the list reply to append instead of replace. A search field backed by a SQLite
 * history table sets subjectName on Enter, and three bar buttons swap visibility as its focus
 * changes.
 */
package com.evmenia.myschool.comprehensivesign.ui.activity.teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.NumberUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.myschool.comprehensivesign.entity.teacher.TeacherSignInfoBean;
import com.evmenia.myschool.comprehensivesign.ui.adapter.teacher.TeacherMySignAdapter;
import com.evmenia.myschool.comprehensivesign.ui.view.HistoryEdit;
import com.evmenia.myschool.comprehensivesign.ui.view.SignDialog;
import com.evmenia.myschool.comprehensivesign.utils.SearchHistoryDatabase;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TeacherMySignActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private ImageButton chooseBtn;
    private ImageView emptyImg;

    private SignDialog choosedialog;

    /**
     * 1-based page number sent as "page"; onResume and refresh set it back to 1 and
     * onFooterRefresh increments it.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Backing list shared with the adapter; every change here is followed by notifyDataSetChanged
     * so the ListView matches it.
     */
    private ArrayList<TeacherSignInfoBean> listBeans = new ArrayList<>();
    private TeacherMySignAdapter adapter;

    /**
     * Filter values sent with every list request exactly as held here, empty strings included.
     */
    private String subjectName = "";
    private String week = "";
    private String signStateStr = "";
    private String type = "";

    /**
     * Stays 0 until a week reply parses; onClick uses a value above 0 to decide between opening
     * the filter dialog and asking for the week again.
     */
    private int currentWeekInt = 0;

    private SignDialog dialog;

    //搜索相关
    private HistoryEdit searchText;
    private TextView cancleBtn;
    private TextView closeBtn;

    private SearchHistoryDatabase searchDB;

    private ArrayList<HistoryBean> historyBeanList;

    private ProgressDialog mProgressDialog;

    /**
     * Set only by a pull-up so the next list reply appends; the list reply sets it back to false
     * once it has processed the page.
     */
    private boolean isPush = false;

    /**
     * Tick counter for the loading timer, changed only on the main thread by mhandler; the timer
     * stops asking for increments once it reaches 20.
     */
    private int index = 0;
    Timer timer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comsign_activity_my_sign);

        initView();
    }

    /**
     * Created during construction, so it posts to the main thread; message 1 counts a timer tick
     * and message 2 cancels the timer currently held in the timer field.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    index++;
                    break;
                case 2:
                    timer.cancel();
                    break;
            }
        }
    };

    /**
     * Reads the intent extras, binds views, wires the list and pull listeners, and loads search
     * history before initListener attaches the search field handlers.
     */
    public void initView(){

        subjectName = getIntent().getStringExtra("subjectName");
        type = getIntent().getStringExtra("type");

        ((TextView)findViewById(R.id.tv_common_title)).setText("我的点到");
        findViewById(R.id.title_line).setVisibility(View.GONE);

        choosedialog = new SignDialog(this, R.style.dialog);

        cancleBtn = (TextView) findViewById(R.id.cancle_btn);
        closeBtn = (TextView) findViewById(R.id.close_btn);


        emptyImg = (ImageView) findViewById(R.id.empty_img);

        chooseBtn = (ImageButton) findViewById(R.id.condition_choose_btn);
        chooseBtn.setOnClickListener(this);

        searchText = (HistoryEdit) findViewById(R.id.search_course_btn);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.my_sign_list);
        adapter = new TeacherMySignAdapter(this, listBeans);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes listBeans directly, which matches the rows because no header
                // views are added to this ListView.
                Intent intent = new Intent(TeacherMySignActivity.this, NamedMainActivity.class);
                intent.putExtra("title", "点到详情");
                intent.putExtra("signId", listBeans.get(i).id);

                startActivity(intent);


            }
        });

        searchDB = new SearchHistoryDatabase(this);

        SQLiteDatabase db = searchDB.getWritableDatabase();
        if (db != null) {

            // The helper's onCreate is invoked directly on the opened database before history is
            // read, so the table setup runs on every launch, not only when the database is first
            // created.
            searchDB.onCreate(db);
            historyBeanList = searchDB.selectEntityTable();
            searchText.initDeleteListener(searchDB);
            searchText.initView();
            searchText.setData(historyBeanList);
        }

        initListener();

    }


    /**
     * Runs on first display and on every return, for example back from the detail screen, so the
     * list is reloaded from page 1 and the week is requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        pageIndex = 1;
        getData();
        getChooseData();
    }

    /**
     * Sends one page of the sponsor history with the current filters; request code 1 routes the
     * reply to case 1 of handler.
     */
    public void getData() {
        showProgress1();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("subjectName", subjectName);
        map.put("week", week);
        map.put("signStatus", signStateStr);
        map.put("page", pageIndex);
        map.put("rows", pageSum);

        NetParam param = new NetParam(this, "/coursesignapi/getSponsorHistoryList", map, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * Creates the spinner dialog once and reuses it, then starts a new Timer whose first tick
     * comes after 1000 ms and then every 1000 ms. Each tick runs on the timer thread and posts to
     * mhandler: with index at 0, twenty ticks send message 1 and raise it to 20, and the 21st tick
     * sends message 2, which cancels the timer about 21 seconds in.
     */
    public void showProgress1() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("数据正在加载中...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                if (index<20){
                    mhandler.sendMessage(message);
                }else {
                    mhandler.sendEmptyMessage(2);
                }

            }
        }, 1000, 1000);
    }

    /**
     * Dismisses the spinner only when it is showing and then cancels the timer through message 2;
     * any exception is printed, not thrown.
     */
    public void closeProgress1() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mhandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for the current study week; request code 2 routes the reply to case 2 of handler.
     */
    public void getChooseData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());

        NetParam param = new NetParam(this, "/coursesignapi/getCurrentStudyWeek", map, handler, 2);
        netConnect.addNet(param);
    }


    /**
     * Receives every network reply for this screen and picks the branch by the request code given
     * to NetParam.
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int what, String result) {
            switch (what) {
                case 1://获得列表数据

                    // Dismissed before parsing, so a malformed reply still removes the spinner.
                    closeProgress1();

                    try {


                        CommonTool.showLog("isPush ------------ " + isPush);

                        if (!isPush) {
                            listBeans.clear();
                        }

                        JSONObject obj = new JSONObject(result);
                        // The reply must contain pagedata.resultList; a missing key throws, the
                        // catch below logs it, and the list stays as cleared above.
                        String str = obj.getJSONObject("pagedata").getJSONArray("resultList").toString();
                        ArrayList<TeacherSignInfoBean> list = (ArrayList<TeacherSignInfoBean>) JsonTool.paraseObject(str,
                                new TypeToken<ArrayList<TeacherSignInfoBean>>() {
                                }.getType());

                        // For a first page an empty result hides the list and shows the empty
                        // image; for an appended page the list stays visible even when no rows
                        // came back.
                        if (!isPush) {
                            if (list != null && list.size() > 0) {

                                pullToRefreshView.setVisibility(View.VISIBLE);
                                emptyImg.setVisibility(View.GONE);
                                listBeans.addAll(list);
                                adapter.notifyDataSetChanged();

                            } else {

                                pullToRefreshView.setVisibility(View.GONE);
                                emptyImg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            pullToRefreshView.setVisibility(View.VISIBLE);
                            emptyImg.setVisibility(View.GONE);
                            listBeans.addAll(list);
                            adapter.notifyDataSetChanged();
                        }


                        // After every parsed list reply with a non-empty subject name, that name
                        // is written to the search history and the field's suggestions are
                        // reloaded from the table.
                        if (StringTool.isNotNull(subjectName)) {
                            HistoryBean bean = new HistoryBean();
                            bean.name = subjectName;
                            searchDB.insertEntityTable(bean);
                            historyBeanList = searchDB.selectEntityTable();
                            searchText.setData(historyBeanList);
                        }

                        if (isPush) {
                            isPush = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;


                case 2://获取当前周次

                    try {

                        JSONObject obj = new JSONObject(result);

                        // currentWeek arrives as a string and is parsed, for example "7" becomes
                        // 7; a non-numeric value throws, is caught, and leaves currentWeekInt
                        // unchanged.
                        String currentWeek = obj.getString("currentWeek");
                        if (StringTool.isNotNull(currentWeek)) {
                            currentWeekInt = Integer.parseInt(currentWeek);

                            choosedialog.initSignChooseDialog(currentWeekInt, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choosedialog.dismiss();

                                    // This local index shadows the timer's tick counter field, so
                                    // the loop below does not touch the loading timer.
                                    int index = 0;
                                    // Conditions are read back from the prefs file
                                    // chooseConditionConfig under timeCondition and
                                    // stateCondition, defaulting to empty strings.
                                    SharedPreferences sharedPreferences = context.getSharedPreferences(
                                            "chooseConditionConfig", 0);
                                    String subjectCondition = sharedPreferences.getString("timeCondition", "");
                                    if (StringTool.isNotNull(subjectCondition)) {
                                        if (subjectCondition.equals("全部")) {
                                            week = "";
                                        } else {
                                            // week becomes the 1-based position of the saved text
                                            // in NumberUtils.weekData, so a match at weekData[2]
                                            // sends week "3"; a match also clears subjectName so
                                            // the week filter replaces a typed search, and no
                                            // match leaves week as it was.
                                            for (int i = 0; i < NumberUtils.weekData.length; i++) {
                                                if (subjectCondition.equals(NumberUtils.weekData[i])) {
                                                    index = i + 1;
                                                    week = index + "";
                                                    subjectName = "";
                                                }
                                            }
                                        }
                                    }

                                    // The saved state text is sent unchanged as signStatus, an
                                    // empty string when nothing was saved.
                                    String stateStr = sharedPreferences.getString("stateCondition", "");
                                    signStateStr = stateStr;

                                    refresh();

                                }
                            }, 1);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                    break;

                default:
                    break;
            }
        }

        // Ends both pull indicators, so the pending gesture finishes whether a header or a footer
        // pull started the request.
        @Override
        public void handleFirst() {

            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }

    };


    /**
     * Requests the next page and flags the reply as an append, so existing rows are kept.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        isPush = true;

        getData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * Clears the rows before the request so old results vanish at once; onHeaderRefreshBegin shows
     * the header indicator also when refresh is called from search or the filter dialog.
     */
    public void refresh() {
        pageIndex = 1;
        listBeans.clear();
        adapter.notifyDataSetChanged();

        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }


    /**
     * Handles the filter button and the two search-bar buttons, telling them apart by view id.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.condition_choose_btn) {
            // The dialog is built only by a week reply, so until currentWeekInt is set a tap
            // requests the week again instead of showing it.
            if (currentWeekInt > 0) {
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = choosedialog.getWindow().getAttributes();
                p.gravity = Gravity.RIGHT;

                // The dialog is anchored right at 80% of display width and 95% of height; on a
                // 1080 by 1920 display that is 864 by 1824 pixels.
                p.width = (int) (d.getWidth() * 0.8);
                p.height = (int) (d.getHeight() * 0.95);
                choosedialog.getWindow().setAttributes(p);
                choosedialog.show();
            } else {
                getChooseData();
            }

        } else if (view.getId() == R.id.cancle_btn) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            }
            // Clears the typed search and subjectName without calling refresh, so the list keeps
            // its current rows until the next load.
            subjectName = "";
            searchText.setText("");
            searchText.clearFocus();
            searchText.closeDialog();

            cancleBtn.setVisibility(View.GONE);
            cancleBtn.setVisibility(View.GONE);
            chooseBtn.setVisibility(View.VISIBLE);
            chooseBtn.setOnClickListener(this);

        } else if (view.getId() == R.id.close_btn) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            }
            searchText.setText("");
            searchText.clearFocus();

            // Undoes a completed search by hiding both search buttons and restoring the filter
            // button; like cancel it clears subjectName without reloading.
            closeBtn.setVisibility(View.GONE);
            closeBtn.setOnClickListener(null);
            cancleBtn.setVisibility(View.GONE);
            cancleBtn.setOnClickListener(null);
            chooseBtn.setVisibility(View.VISIBLE);
            chooseBtn.setOnClickListener(this);

            subjectName = "";
        }

    }

    private void initListener() {

        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press runs one search;
                // returning false lets the field handle the key as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputmanger != null) {
                        inputmanger.hideSoftInputFromWindow(TeacherMySignActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }

                    // The typed text becomes the subject filter and week is cleared, so a search
                    // and a week filter never combine, while signStateStr is kept.
                    subjectName = searchText.getText().toString();
                    week = "";
                    searchText.closeDialog();

                    closeBtn.setVisibility(View.VISIBLE);
                    closeBtn.setOnClickListener(TeacherMySignActivity.this);
                    cancleBtn.setVisibility(View.GONE);
                    cancleBtn.setOnClickListener(null);
                    chooseBtn.setVisibility(View.VISIBLE);
                    chooseBtn.setOnClickListener(TeacherMySignActivity.this);

                    refresh();
                }

                return false;
            }
        });

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus the cancel button replaces the filter button and the keyboard
                // is forced open; on losing focus cancel stays shown and the suggestion dropdown
                // is closed.
                if (b) {
                    cancleBtn.setVisibility(View.VISIBLE);
                    cancleBtn.setOnClickListener(TeacherMySignActivity.this);
                    chooseBtn.setVisibility(View.GONE);
                    chooseBtn.setOnClickListener(null);
                    closeBtn.setVisibility(View.GONE);
                    closeBtn.setOnClickListener(null);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
                } else {
                    cancleBtn.setVisibility(View.VISIBLE);
                    cancleBtn.setOnClickListener(TeacherMySignActivity.this);
                    chooseBtn.setVisibility(View.GONE);
                    chooseBtn.setOnClickListener(null);
                    searchText.closeDialog();
                }
            }
        });

        // Cancel gets its listener here at setup as well; the focus and key handlers above later
        // set or clear it together with its visibility.
        cancleBtn.setOnClickListener(this);

    }

}
