/*
 * Fetches the user's replies from the server once, when the view is created, and lists them with
 * MyPostReplyFragmentAdapter; tapping a row opens the detail of the post that was replied to.
 * Setup follows the same order as MyPostFragment: page 1 with 100 rows, list and adapter, empty
 * view, handler, then the request. Unlike MyPostFragment, it posts no EventBus event.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSMyPostReplyEntity;
import com.evmenia.myschool.corporation.response.vo.MyPostReplyVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示我的回帖详情的页面
 *
 */
public class MyPostReplyFragment extends Fragment {

    private ListView listView;

    private BaseHandler handler;

    private MyPostReplyFragmentAdapter adapter;

    private List<MyPostReplyVo> list;

    private int page;

    private int size;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.layout_corporation_listview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView)view.findViewById(R.id.common_list_view);
        page = 1;
        // A single fetch of up to 100 replies. page is never advanced, so later pages are never
        // requested.
        size = 100;
        init();
        ImageView emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        // The empty view appears whenever the adapter count is 0, which includes the time before
        // the server reply arrives.
        listView.setEmptyView(emptyView);
        initHandler();
        getData();
    }

    private void init() {
        list = new ArrayList<>();
        adapter = new MyPostReplyFragmentAdapter(list, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BBSPostDetailActivity.class);
                intent.putExtra("postId", list.get(position).getPostId());
                // Uses request code 200 instead of the 100 used for main posts. The result is
                // delivered to the host activity, not to this fragment.
                getActivity().startActivityForResult(intent, 200);
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(getActivity()){
            @Override
            public void handleMsg(int what, String text) {
                super.handleMsg(what, text);
                // The value 1 matches the code passed to NetParam in getData. Any other code gets
                // only the base handler's processing.
                if (what == 1) {
                    Type type = new TypeToken<BBSMyPostReplyEntity>(){}.getType();
                    BBSMyPostReplyEntity entity = (BBSMyPostReplyEntity) JsonTool.paraseObject(text, type);
                    entityToVo(entity.pageResult.resultList);
                }
            }
        };
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", page);
        map.put("numPerPage", size);

        // The handler field must already be set, since NetParam keeps the reference it receives
        // here.
        NetParam param = new NetParam(getActivity(), "/assnapi/get_reply_invitation_list", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }

    private void entityToVo(List<BBSMyPostReplyEntity.PageResultBean.ResultListBean> entityList) {
        for (BBSMyPostReplyEntity.PageResultBean.ResultListBean bean : entityList) {
            MyPostReplyVo vo = new MyPostReplyVo();
            vo.setCorpName(bean.assnName);
            vo.setDate(bean.createTime);
            vo.setHeadImgUri(bean.headImg);
            vo.setName(bean.nickName);
            // commentTotal becomes text by concatenation, so for example 12 becomes "12".
            vo.setMsgCount(bean.commentTotal + "");
            vo.setPostContent(bean.assnPostTittle);
            vo.setReplyContent(bean.replyContent);
            vo.setPostId(bean.assnPostId);
            // Each item is flagged with setPost(true), and both the post id and the reply id are
            // stored, so a row identifies the post as well as the reply.
            vo.setPost(true);
            vo.setReplyId(bean.replyId);
            list.add(vo);
        }

        // A single notify after the loop redraws the list once for the whole batch.
        adapter.notifyDataSetChanged();
    }
}
