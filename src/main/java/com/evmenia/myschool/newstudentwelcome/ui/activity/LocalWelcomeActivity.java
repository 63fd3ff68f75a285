/*
 * Shows the welcome steps from /appmeet/queryMeetDetail that are marked local and lets the user
 * act on them. Tapping a step looks at its first operation: a commit type posts the step's
 * nodeStateCode to the operation's address, and any other type opens another screen for a result.
 * The refresh text, a successful commit and any return from a started screen all reload the list.
 * onCreate runs initView, then setHandler, then getData, so the handler from setHandler is the one
 * the requests carry, with what codes 1 (list), 2 (commit reply) and 3 (group reply).
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.NodeOperation;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.LocalFlowAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：本地待办<br>
 */
public class LocalWelcomeActivity extends BaseActivity {
    private TextView title;
    private ListView list;
    /**
     * Holds only the local steps; the adapter reads this same list, so item positions index into
     * it.
     */
    private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
    private LocalFlowAdapter adapter;
    private Button joinToChatBtn;
    private TextView saveTv;
    private String type = "2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_student_local);

        initView();
        setHandler();
        getData();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("来校待办");
        saveTv = (TextView) findViewById(R.id.saveTv);
        saveTv.setText("刷新");
        joinToChatBtn = (Button) findViewById(R.id.joinToChatBtn);
        saveTv.setVisibility(View.VISIBLE);
        list = (ListView) findViewById(R.id.list);
        adapter = new LocalFlowAdapter(this, steps);
        list.setAdapter(adapter);

        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String result) {
                super.handleMsg(what, result);

            }

            ;
        };
        joinToChatBtn.setVisibility(View.GONE);
        joinToChatBtn.setOnClickListener(null);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getData();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped position, which matches an index in steps because the adapter
                // is built on that list.
                ArrayList<NodeOperation> nodeOperations = steps.get(arg2).nodePlusList;
                if (nodeOperations != null && nodeOperations.size() > 0) {
                    // Only the first operation of a step is used; any others are ignored.
                    NodeOperation nodeOperation = nodeOperations.get(0);
                    if ("commit".equals(nodeOperation.buttonType)) {
                        // The path is accessAddr with a leading slash, so an address a/b is posted
                        // to /a/b.
                        commit("/" + nodeOperation.accessAddr, steps.get(arg2).nodeStateCode);
                    } else {
                        // Other types open the screen getForwardIntent gives for accessAddr,
                        // titled with buttonName; request code 2 is not checked, since
                        // onActivityResult reloads on every return.
                        Intent intent = getForwardIntent(nodeOperation.accessAddr);
                        intent.putExtra("title", nodeOperation.buttonName);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    // A null or empty operation list means the step cannot be acted on.
                    UiTool.showToast(LocalWelcomeActivity.this, "不可操作");

                }
            }
        });
    }


    private void setHandler() {
        handler = new BaseHandler(this) {
            public void handleMsg(int what, String result) {
                switch (what) {
                    case 1:
                        ArrayList<WelcomeStep> mySteps = (ArrayList<WelcomeStep>) JsonTool.paraseObject(result,
                                new TypeToken<ArrayList<WelcomeStep>>() {
                                }.getType());
                        ArrayList<WelcomeStep> myLocalSteps = new ArrayList<WelcomeStep>();
                        for (int i = 0; i < mySteps.size(); i++) {
                            // Keeps only steps whose isLocal is the string 1; a null isLocal fails
                            // equals and is dropped.
                            if ("1".equals(mySteps.get(i).isLocal)) {
                                myLocalSteps.add(mySteps.get(i));
                            }
                        }
                        // Clearing and then adding replaces the whole list, so repeated reloads
                        // never duplicate rows.
                        steps.clear();
                        steps.addAll(myLocalSteps);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // The list is fetched again so the committed step shows its new state.
                        UiTool.showToast(LocalWelcomeActivity.this, "操作成功");
                        getData();
                        break;
                    case 3:
                        try {
                            JSONObject obj = new JSONObject(result);
                            String groupId = obj.getString("GROUP_ID");
                            String groupName = obj.getString("GROUP_NAME");
                            if (StringTool.isNotNull(groupId)) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // Closes the progress dialog that getData, commit and joinChat open.
            public void handleFirst() {
                closeProgress();
            }
        };
    }

    public void getData() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        showProgress();
        // what=1 sends the reply to the case that filters local steps.
        NetParam param = new NetParam(this, "/appmeet/queryMeetDetail", params, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * 描述：提交申请<br>
     */
    public void commit(String url, String state) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        // nodeStateCode comes from the tapped step and url from its operation address.
        params.put("nodeStateCode", state);
        showProgress();
        NetParam param = new NetParam(this, url, params, handler, 2);
        new NetConnect().addNet(param);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reloads on every return, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, intent);
        getData();
    }

    public void joinChat() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        showProgress();
        // what=3 sends the reply to the case that reads GROUP_ID and GROUP_NAME.
        NetParam param = new NetParam(this, "/appmeet/joinGroup", params, handler, 3);
        new NetConnect().addNet(param);
    }


}
