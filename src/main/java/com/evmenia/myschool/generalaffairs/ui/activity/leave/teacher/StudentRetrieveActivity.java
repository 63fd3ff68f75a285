/*
 * Searches students by keyword and lists the matches. Tapping a row opens RecordActivity for that
 * student. Typing toggles a clear icon, and clearing empties both the field and the results. The
 * search button rejects an empty key, shows progress and posts a request with the current page and
 * size. The reply arrives in the handler as what 1, and entityToVo rebuilds the shared list, hides
 * progress and notifies the adapter. page, size and isPull are set only in init, so every search
 * asks for page 1 with 10 rows and replaces the previous results.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.TeacherLeaveEntity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.RetrieveAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 请假管理-老师-学生检索
 */

public class StudentRetrieveActivity extends BaseActivity {
    private ListView lv;
    private EditText searchEdt;
    private ImageView clearSearch;
    private TextView searchBtn;
    private List<Item> list;
    /**
     * Sent as CURRENT_PAGE; it starts at 1 and nothing here changes it.
     */
    private int page;
    private int size;
    /**
     * While true, entityToVo clears the list before adding, so each reply replaces the shown rows
     * instead of extending them.
     */
    private boolean isPull;
    private RetrieveAdapter retrieveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_retrieve);
        init();
        initListener();
        // The handler is assigned during onCreate, before the user can press search, so
        // searchAction always has a handler to pass into NetParam.
        initHandler();
    }

    public void init() {
        page = 1;
        size = 10;
        isPull = true;
        ((TextView) findViewById(R.id.tv_common_title)).setText("学生检索");
        lv = (ListView) findViewById(R.id.lv);
        searchEdt = (EditText) findViewById(R.id.et_shousuo);
        clearSearch = (ImageView) findViewById(R.id.btn_close_normal);
        searchBtn = (TextView) findViewById(R.id.search_btn);
        list = new ArrayList<>();
        retrieveAdapter = new RetrieveAdapter(this, list);
        lv.setAdapter(retrieveAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudentRetrieveActivity.this, RecordActivity.class);
                // position indexes the same list the adapter displays, so it matches the tapped
                // row; the id extra holds the apply card copied in entityToVo.
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty treats both null and zero length as empty, and in either case
                // the clear icon is hidden.
                if (TextUtils.isEmpty(s)) {
                    clearSearch.setVisibility(View.GONE);
                } else {
                    clearSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides the clear icon.
                searchEdt.setText("");
                // Results are dropped locally without any network call; the next search starts
                // from an empty list.
                list.clear();
                retrieveAdapter.notifyDataSetChanged();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAction();
            }
        });
    }

    /**
     * handler异步处理
     */
    private void initHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String result) {
                super.handleMsg(what, result);
                // Only request code 1 is handled; any other code gets just the base handling.
                switch (what) {
                    case 1:
                        TeacherLeaveEntity entity = JsonTool.paraseObject(result, new TypeToken<TeacherLeaveEntity>() {
                        }.getType());
                        List<CommonLeaveListBean> commonLeaveListBeen = entity.getPageResult().getResultList();
                        entityToVo(commonLeaveListBeen);
                        break;
                }
            }
        };
    }

    private void entityToVo(List<CommonLeaveListBean> commonLeaveListBeen) {
        if (isPull) {
            list.clear();
        }
        for (CommonLeaveListBean commonLeaveListBean : commonLeaveListBeen) {
            Item item = new Item();
            item.name = commonLeaveListBean.getApplyName();
            // The apply card is stored in both phone and id, and id is what the row click passes
            // on.
            item.phone = commonLeaveListBean.getApplyCard();
            item.mClass = commonLeaveListBean.getClassName();
            item.id = commonLeaveListBean.getApplyCard();
            item.leaveState = commonLeaveListBean.getApplyState();
            list.add(item);
        }
        // This pairs with showProgress in searchAction; it runs only after a code 1 reply is
        // parsed.
        closeProgress();
        retrieveAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索
     */
    private void searchAction() {
        String searchKey = searchEdt.getText().toString();
        // An empty key shows a toast and returns before showProgress, so no spinner is left open
        // and no request is sent.
        if (TextUtils.isEmpty(searchKey)) {
            UiTool.showToast(this, "搜索关键字不能为空");
            return;
        }
        showProgress();
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("searchKey", searchKey);
        // With page 1 and size 10 the request asks for the first block of at most ten results.
        param.put("CURRENT_PAGE", page);
        param.put("PAGE_SIZE", size);
        NetParam netParam = new NetParam(this, "/leaveapi/queryStuLeaveHisList", param, handler, 1);
        netConnect.addNet(netParam);
    }
}
