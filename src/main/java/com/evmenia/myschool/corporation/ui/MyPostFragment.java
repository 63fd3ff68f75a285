/*
 * Fetches the user's main posts from the server once, when the view is created, and lists them;
 * tapping a row opens the post detail. onViewCreated sets the paging to page 1 with 100 rows,
 * builds the list and adapter, sets the empty view, and installs the handler before getData, so
 * the reply has a handler to reach. The handler parses the reply, appends a MyPostVo to the shared
 * list for each entry, and posts an event tagged MyPostMainActivity, which the host activity uses
 * to close its progress view.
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
import com.evmenia.myschool.corporation.response.entity.MyPostEntity;
import com.evmenia.myschool.corporation.response.vo.MyPostVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Fragment用来显示我的主贴列表
 *
 */
public class MyPostFragment extends Fragment {

    private ListView listView;

    private BaseHandler handler;

    private MyPostFragmentAdapter adapter;

    private List<MyPostVo> list;

    private int page;

    private int size;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned as-is for the fragment manager to attach to the
        // container.
        return View.inflate(getActivity(), R.layout.layout_corporation_listview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.common_list_view);
        // Only page 1 is ever requested, with at most 100 rows. Nothing in this class changes page
        // later, so posts beyond the first 100 are not fetched.
        page = 1;
        size = 100;
        init();
        ImageView emptyView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        listView.setEmptyView(emptyView);
        // Must run before getData, because NetParam takes the current value of the handler field
        // when it is built. If the order were reversed, the request would carry null.
        initHandler();
        getData();
    }

    private void init() {
        list = new ArrayList<>();
        adapter = new MyPostFragmentAdapter(list, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BBSPostDetailActivity.class);
                // position indexes list directly. This matches the rows on screen because the
                // adapter reads the same list object.
                intent.putExtra("postId", list.get(position).getPostId());
                // Started through the activity, so the result for request code 100 is delivered to
                // the host activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 100);
            }
        });
    }

    private void initHandler() {
        handler = new BaseHandler(getActivity()){
            @Override
            public void handleMsg(int what, String text) {
                super.handleMsg(what, text);
                // The value 1 matches the code given to NetParam in getData. The event is posted
                // before parsing, so the host closes its progress view even if the parse or the
                // conversion then throws.
                if (what == 1) {
                    EventBus.getDefault().post(true, "MyPostMainActivity");
                    Type type = new TypeToken<MyPostEntity>(){}.getType();
                    MyPostEntity entity = (MyPostEntity) JsonTool.paraseObject(text, type);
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

        NetParam param = new NetParam(getActivity(), "/assnapi/get_main_invitation_list", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(param);
    }

    private void entityToVo(List<MyPostEntity.PageResultBean.ResultListBean> entityList) {
        for (MyPostEntity.PageResultBean.ResultListBean bean : entityList) {
            MyPostVo vo = new MyPostVo();
            vo.setPostId(bean.assnPostId);
            vo.setCorpName(bean.assnName);
            // commentTotal is turned into text by concatenation, so for example 7 becomes "7".
            vo.setMsgCont(bean.commentTotal + "");
            vo.setContent(bean.assnPostTitle);
            vo.setDate(bean.createTime);
            vo.setImgList(bean.imgList);
            list.add(vo);
        }
        // A single notify after the loop redraws the list once for the whole batch rather than
        // once per row.
        adapter.notifyDataSetChanged();
    }
}
