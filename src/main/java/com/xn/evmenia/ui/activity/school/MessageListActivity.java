/*
 * Shows the messages of one category, chosen by the "code" extra. onCreate reads that code, builds
 * the list, installs the handler and requests the items, which arrive as case 1 and replace the
 * list contents. A delete tap records the row position and asks for deletion by that row's MSG_ID
 * as case 2. When the reply reports success, the row is removed locally and the whole list is
 * fetched again.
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
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myfriend.ui.view.RecyclerViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MessageListBean;
import com.xn.evmenia.ui.activity.MyFrientActivity;
import com.xn.evmenia.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息-某个子项列表
 */
public class MessageListActivity extends BaseActivity{

    /**
     * Read from the intent before getData, which sends it as MSG_CODE; null if the extra was not
     * set.
     */
    private String mCode;
    private ImageView mIvBack;
    private ImageView mIvLinkman;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSrlRefresh;
    private MessageListAdapter mAdapter;
    private List<MessageListBean> mMessageList = new ArrayList<>();
    /**
     * Row targeted by the pending delete, shared between deleteItem and the case 2 reply; a second
     * delete tap before the first reply overwrites it.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message);
	mCode = getIntent().getStringExtra("code");
	initView();
	setHandler();
	getData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvLinkman = (ImageView) findViewById(R.id.iv_linkman);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MessageListAdapter(mMessageList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider_mileage));
        mAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String type) {
            }

            @Override
            public void onDeleteClick(int position) {
                // Stored before deleteItem because both deleteItem and the reply handler find the
                // row only through mPosition.
                mPosition = position;
                deleteItem();
            }
        });
        mIvLinkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageListActivity.this,MyFrientActivity.class);
                startActivity(intent);
            }
        });
    }

    private void deleteItem() {
        Map<String,String> map = new HashMap<>();
        map.put("token",GlobalParams.getUserPassword());
        // mPosition must index a current row here, or get throws.
        map.put("MSG_ID",mMessageList.get(mPosition).MSG_ID);
        NetParam netParam = new NetParam(this,"/coursesignapi/delInformInfo",map,handler,2);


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
			List<MessageListBean> messageList = gson.fromJson(message, new TypeToken<List<MessageListBean>>() {}.getType());
			mMessageList.clear();
			mMessageList.addAll(messageList);
			mAdapter.notifyDataSetChanged();
			break;
		    case 2:
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String delstatus = jsonObject.optString("DEL_STATUS");
                    // Only DEL_STATUS "1" counts as deleted; a missing key gives an empty string
                    // from optString and leads to the failure toast.
                    if ("1".equals(delstatus)){
                        // 先从数据源移除，保持与适配器一致
                        if (mPosition >= 0 && mPosition < mMessageList.size()) {
                            mMessageList.remove(mPosition);
                        }
                        mAdapter.notifyItemRemoved(mPosition);
                        // The refetch replaces the list from the server as case 1, so the local
                        // removal only covers the wait: deleting row 2 of 5 shows 4 rows at once,
                        // then the server's list.
                        getData();
                        UiTool.showToast(MessageListActivity.this,"删除成功");
                    }else{
                        UiTool.showToast(MessageListActivity.this,"服务器开小差了，删除失败");
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON only prints the error; no toast shows and the list
                    // is unchanged.
                    e.printStackTrace();
                }
			break;
		}
	    }
	};
    }

    private void getData() {
	Map<String, String> map = new HashMap<>();
	map.put("token",GlobalParams.getUserPassword());
	// mCode must already be read in onCreate when this runs.
	map.put("MSG_CODE",mCode);

	NetParam netParam = new NetParam(this,"/coursesignapi/getInformInfo",map,handler,1);

	new NetConnect().addNet(netParam);
    }

    public void back(View view){
        finish();
    }
}
