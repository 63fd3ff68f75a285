/*
 * Shows the user's reply and invitation messages and opens the related post when a row is tapped.
 * onCreate creates the list and hands it to the adapter, sets up the list view, creates the
 * handler and then requests the data. The response arrives on message code 1, is parsed into an
 * entity and mapped row by row into view objects in that same list, which the adapter then
 * redraws.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSMyMessageEntity;
import com.evmenia.myschool.corporation.response.vo.MyPostReplyVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息,
 */

public class BBSMyMessageActivity extends BaseActivity {
    private ListView listView;

    private MyPostReplyFragmentAdapter adapter;

    private List<MyPostReplyVo> list;

    private int page;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_my_message_activity);

        // Created before the adapter, which keeps this reference; beanToVo refills it in place
        // rather than replacing it.
        list = new ArrayList<>();

        adapter = new MyPostReplyFragmentAdapter(list, this);

        // Only the first page of up to 100 messages is requested, and neither value changes
        // afterwards.
        page = 1;
        size = 100;

        initView();

        initHandler();

        getData();

    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_common_title)).setText("我的消息");
        listView = (ListView) findViewById(R.id.common_list_view);
        ImageView view = (ImageView) findViewById(R.id.common_list_empty_view);
        listView.setEmptyView(view);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BBSMyMessageActivity.this, BBSPostDetailActivity.class);
                // position indexes the same list the adapter draws, so the tapped row and the
                // postId sent always match.
                intent.putExtra("postId", list.get(position).getPostId());
                startActivity(intent);
            }
        });

    }

    private void initHandler() {
        handler = new BaseHandler(BBSMyMessageActivity.this) {
            @Override
            public void handleMsg(int what, String str) {
                super.handleMsg(what, str);

                switch (what)
                {
                    case 1:
                        // Closes the progress dialog that getData opened, before parsing the
                        // response.
                        closeProgress();
                        BBSMyMessageEntity entity = (BBSMyMessageEntity) JsonTool.paraseObject(str, new TypeToken<BBSMyMessageEntity>() {}.getType());
                        beanToVo(entity);
                        break;
                }
            }
        };
    }

    private void beanToVo(BBSMyMessageEntity entity) {
        // Clearing first makes each response replace the rows instead of adding to them.
        list.clear();

        for (BBSMyMessageEntity.PageResultBean.ResultListBean resultListBean : entity.pageResult.resultList) {
            MyPostReplyVo vo = new MyPostReplyVo();
            vo.setCorpName(resultListBean.assnName);
            vo.setDate(resultListBean.creatTime);
            vo.setHeadImgUri(resultListBean.userImg);
            vo.setName(resultListBean.niceName);
            // Concatenating with an empty string turns the numeric count into text; for example, 3
            // becomes "3".
            vo.setMsgCount(""+resultListBean.replyUserNum);
            vo.setPostContent(resultListBean.assnPostTitle);
            vo.setReplyContent(resultListBean.postReplyContent);
            vo.setPostId(resultListBean.assnPostId);
            // retype 1 marks an entry as a post; any other value is treated as a reply and reads
            // typeObject.replyContent, so typeObject must be present for those entries.
            if(resultListBean.retype==1) vo.setPost(true);else {
               vo.setPost(false);
               vo.setContent(resultListBean.typeObject.replyContent);
            }
            vo.setReplyId(resultListBean.postReplyId);

            list.add(vo);
        }

        adapter.notifyDataSetChanged();

    }


    /**
     * 获取数据
     */
    private void getData() {
        showProgress();
        // Page and size go into this raw map as numbers rather than strings.
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", page);
        params.put("numPerPage", size);
        NetParam np = new NetParam(this, "/assnapi/get_reply_invitation_message", params,handler,1);
        (new NetConnect()).addNet(np);
    }
}
