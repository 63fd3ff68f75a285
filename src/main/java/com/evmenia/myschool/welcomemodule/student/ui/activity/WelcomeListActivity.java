/*
 * Shows the logged-in student's check-in steps and opens WelcomeMainActivity for the step the
 * student taps. Each onResume queues the status-list request; the handler replaces the contents of
 * mSchedules, which the adapter holds, and refreshes the list. A tap is refused while the step's
 * isNext is 0. Otherwise the step's redirectPage JSON supplies a class name and pageType, which
 * are passed as extras along with the flowId. A request error closes the screen.
 */
package com.evmenia.myschool.welcomemodule.student.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.WelcomeTeacherListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listview;
    private WelcomeTeacherListAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place (clear then addAll) and never
     * reassigned; a new list would leave the adapter showing old rows.
     */
    private ArrayList<ScheduleModel> mSchedules = new ArrayList<ScheduleModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomemodule_welcome_list);
        initView();
        // onResume runs after onCreate, so the handler exists before getList builds its NetParam
        // with it.
        setHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so steps finished in WelcomeMainActivity show
        // their new status.
        getList();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new WelcomeTeacherListAdapter(this, mSchedules);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    private void getList() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("token", GlobalParams.getUserPassword());
        parmas.put("studentId", GlobalParams.getUserName());
        // Tag 1 selects the case 1 branch of the handler.
        NetParam param = new NetParam(this, "/welcomebaseapi/get_remote_welcome_status_list", parmas, handler, 1);
        netConnect.addNet(param);
    }

    private void setHandler() {
        handler = new BaseHandler(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int msgType, String json) {
                CommonTool.showLog(msgType + json);
                closeProgress();
                switch (msgType) {
                    case 1:
                        // The body is read as a JSON array of ScheduleModel.
                        ArrayList<ScheduleModel> list = (ArrayList<ScheduleModel>) JsonTool.paraseObject(json, new TypeToken<ArrayList<ScheduleModel>>() {
                        }.getType());
                        mSchedules.clear();
                        mSchedules.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        break;
                }

            }

            @Override
            public void handleError() {
                super.handleError();
                CommonTool.showLog("app.Welcome.outOfTime 111");
                finish();
            }
        };
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A step whose isNext is 0 cannot be opened yet; a toast is shown and nothing starts.
        if (0 == mSchedules.get(position).getIsNext()) {
            UiTool.showToast(this, "抱歉！您前面还有未完成的操作，请按步骤进行报到！");
            return;
        }

        // Defaults used when parsing fails. For redirectPage "{}", getString throws before optInt
        // runs, so className stays "" and pageType stays 0. WelcomeMainActivity then takes its
        // reflective branch, Class.forName("") fails, and no fragment is installed from the
        // extras.
        String className = "";
        String redirectPage = mSchedules.get(position).getRedirectPage();
        int pageType = 0;
        try {
            JSONObject object = new JSONObject(redirectPage);
            // The key is read exactly as "andorid", so the server payload has to use that
            // spelling.
            className = object.getString("andorid");
            pageType = object.optInt("pageType");
            CommonTool.showLog("className --- " + className + " pageType --- " + pageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, WelcomeMainActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("className", className);
        intent.putExtra("flowId", mSchedules.get(position).getFlowId());
        startActivity(intent);
    }
}
