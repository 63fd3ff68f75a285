/*
 * Lists the user's message categories. onCreate builds the list and its listeners, installs the
 * handler, then requests the categories, which arrive as case 1 and replace the list contents.
 * Tapping a category opens MessageListActivity with that category's code. A drag on a row sends a
 * clear request for the row's code as case 2. The linkman icon opens the contacts screen.
 */
package com.xn.evmenia.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MessageCollectBean;
import com.xn.evmenia.ui.activity.MyFrientActivity;
import com.xn.evmenia.ui.adapter.MessageCollectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 */
public class MessageCollectActivity extends BaseActivity{

    private ImageView mIvBack;
    private ImageView mIvLinkman;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSrlRefresh;
    private MessageCollectAdapter mAdapter;
    /**
     * Cleared and refilled in place rather than reassigned, so it stays the same list object that
     * was passed to the adapter.
     */
    private List<MessageCollectBean> mMessageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message);
	initView();
	setHandler();
	getData();
    }
    public void back(View view){
        finish();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvLinkman = (ImageView) findViewById(R.id.iv_linkman);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MessageCollectAdapter(mMessageList,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The tapped row's code goes into the "code" extra, which MessageListActivity reads to
        // choose which category's items it loads.
        mAdapter.setOnItemClickListener(code -> {
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("code",code);
            startActivity(intent);
        });
        mAdapter.setOnDragStateChangedListener(new MessageCollectAdapter.OnDragStateChangedListener() {
            @Override
            public void onDragState(int position) {
                // position indexes mMessageList, so it must name a current row; that row's
                // MSG_CODE is sent.
                clearCount(mMessageList.get(position).MSG_CODE);
            }
        });
        mIvLinkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageCollectActivity.this,MyFrientActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The token sent is the value of GlobalParams.getUserPassword(); the reply is tagged case 2.
     */
    private void clearCount(String code) {
        Map<String,String> map = new HashMap<>();
        map.put("token",GlobalParams.getUserPassword());
        map.put("MSG_CODE",code);
        NetParam netParam = new NetParam(this,"/coursesignapi/claerInform",map,handler,2);


        new NetConnect().addNet(netParam);
    }

    private void setHandler() {
	handler = new BaseHandler(this){
	    @Override
	    public void handleMsg(int caseId, String message) {
		super.handleMsg(caseId, message);
		CommonTool.showLog(caseId + ":" + message);
		Gson gson = new Gson();
		switch (caseId){
		    case 1:
			// Gson maps the JSON array straight to a List of MessageCollectBean through the
			// TypeToken's generic type.
			List<MessageCollectBean> messageList = gson.fromJson(message, new TypeToken<List<MessageCollectBean>>() {}.getType());
			// Replacing rather than appending makes each reload show exactly the server's current
			// set, with no rows doubled from earlier loads.
			mMessageList.clear();
			mMessageList.addAll(messageList);
			mAdapter.notifyDataSetChanged();
			break;
		}
	    }
	};
    }

    /**
     * Runs after setHandler, so the request carries the live handler, and the reply comes back as
     * case 1.
     */
    private void getData() {
	Map<String, String> map = new HashMap<>();
	map.put("token",GlobalParams.getUserPassword());

	NetParam netParam = new NetParam(this,"/coursesignapi/getInform",map,handler,1);

	new NetConnect().addNet(netParam);
    }
}
