/*
 * Lets the user search phone numbers, page through them in a grid, pick one and save it. The
 * search text is captured into phone_num when the search button or an editor action fires, and
 * every page request sends that value to /pre-rechargapi/prePhoneList; header pulls restart at
 * page 1, and footer pulls append the next page. Tapping a cell stores its number in haoma, and
 * the OK button posts it to /pre-rechargapi/savePrePhone, opening PickDepositActivity when the
 * reply's flag is true or showing its message otherwise. onCreate builds the handler before init
 * and refresh because every request carries it.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.Phone;
import com.evmenia.myschool.newstudentwelcome.entity.PreRecharge;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.PickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PickActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Both are sent as strings (currentPage, numPerPage); pageIndex starts at 1 and only footer
     * pulls raise it.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private ArrayList<Phone> phones = new ArrayList<Phone>();

    private PullToRefreshView pullToRefreshView;

    private TextView tv_common_title;

    private EditText et_phone;
    private String phone_num;
    private TextView sousuo;
    private Button bt_ok;
    private PickAdapter pickAdapter;
    private GridView gridview;

    /**
     * Parsed reply of the last save; its flag chooses between opening the deposit screen and
     * showing mess.
     */
    private PreRecharge preRecharge;

    private Phone phone;
    private String haoma = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_student_pick);
        setHandler();
        init();
        refresh();
    }

    public void init() {
        //初始化下拉控件
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("选号");

        et_phone = (EditText) findViewById(R.id.et_shousuo);
        // Captures the field's starting text, so the first load from onCreate searches with it
        // before the user types anything.
        phone_num = et_phone.getText().toString();

        sousuo = (TextView) findViewById(R.id.sousuo);

        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        // Hidden until a list reply arrives; case 1 makes it visible.
        bt_ok.setVisibility(View.GONE);

        sousuo.setOnClickListener(this);

        // Shares phones with the handler, so adding to that list and notifying is how pages appear
        // in the grid.
        pickAdapter = new PickAdapter(getApplicationContext(), phones);

        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(pickAdapter);

        //EditText监听回车事件（软键盘的回车键）
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches Send, Done, or a hardware Enter key-down; event is null for plain IME
                // actions, hence the null check before reading it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Text is trimmed here before it becomes the search filter.
                    phone_num = et_phone.getText().toString().trim();
                    CommonTool.showLog("shousuo ----- " + phone_num);
                    refresh();
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                return false;
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen position in the adapter and redraws; haoma keeps the number
                // for the OK button.
                phone = (Phone) parent.getItemAtPosition(position);
                pickAdapter.setSeclection(position);
                pickAdapter.notifyDataSetChanged();
                haoma = phone.phonenumber;
            }
        });
    }

    //根据输入的手机号，未选手机号列表
    public void prePhoneList(String phonenum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", "" + pageIndex);
        params.put("numPerPage", "" + pageSum);
        params.put("phoneNumber", phonenum);
        // what=1 routes the page to the appending case.
        NetParam param = new NetParam(PickActivity.this, "/pre-rechargapi/prePhoneList", params, this.handler, 1);
        netConnect.addNet(param);
    }

    //选中的手机号
    public void savePrePhone(String haoma) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("phoneNumber", haoma);
        // what=2 routes the reply to the case that parses PreRecharge.
        NetParam param = new NetParam(PickActivity.this, "/pre-rechargapi/savePrePhone", params, this.handler, 2);
        netConnect.addNet(param);
    }


    public void setHandler() {
        handler = new BaseHandler(PickActivity.this) {
            // Ends both pull indicators after either request; no progress dialog is used on this
            // screen.
            public void handleFirst() {
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String result) {
                switch (what) {
                    case 1:
                        ArrayList<Phone> mes = (ArrayList<Phone>) JsonTool.paraseObject(result,
                                new TypeToken<ArrayList<Phone>>() {
                                }.getType());
                        // Pages accumulate here; refresh() empties the list before page 1 is
                        // requested.
                        phones.addAll(mes);
                        pickAdapter.notifyDataSetChanged();
                        // Shown after any list reply, even an empty page.
                        bt_ok.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        preRecharge = (PreRecharge) JsonTool.paraseObject(result, PreRecharge.class);
                        if (preRecharge.flag) {
                            Intent intent = new Intent(PickActivity.this, PickDepositActivity.class);
                            // The deposit screen is started on top; this one is not finished.
                            startActivity(intent);
                        } else {
                            UiTool.showToast(getApplicationContext(), preRecharge.mess);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sousuo:
                // Search button: capture the text, hide the keyboard, then restart from page 1.
                phone_num = et_phone.getText().toString();
                hideInput(PickActivity.this, v);
                refresh();
                break;

            case R.id.bt_ok:
                // haoma holds nothing until a number is tapped. refresh() resets it, so a pick
                // from an earlier search is not kept.
                if ("".equals(haoma)) {
                    UiTool.showToast(PickActivity.this, "请选择号码");
                } else {
                    savePrePhone(haoma);
                }
                break;
        }
    }


    public void refresh() {
        pageIndex = 1;
        phones.clear();
        haoma = "";
        // -1 matches no grid position, clearing the mark of the earlier pick along with haoma.
        pickAdapter.setSeclection(-1);
        pickAdapter.notifyDataSetChanged();
        // Starts the header indicator that handleFirst stops when the reply comes.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    public void getData() {
        // Uses phone_num as last captured, not the live field, so typing without searching and
        // then pulling the footer keeps the old filter.
        prePhoneList(phone_num);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // From page 1 this requests currentPage 2, and its numbers are appended.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        phones.clear();
        refresh();
    }

    private void hideInput(Context mActivity, View v) {
        // Uses the tapped view's window token; flag 0 asks for no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }

}
