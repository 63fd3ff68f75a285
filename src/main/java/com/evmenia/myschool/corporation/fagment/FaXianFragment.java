/*
 * Discovery tab of the association screen: a grid of hot associations above a list of hot posts.
 * On creation it registers with EventBus, wires the views, then requests the hot associations. The
 * shared handler gets that reply as message 1, which fires the hot-post request and fills the
 * grid; the hot-post reply comes back as message 2 and fills the post list. Both lists belong to
 * this fragment and are given to their adapters, so they are cleared and refilled in place. A
 * "bbsRefresh" event reloads only the hot posts.
 */
package com.evmenia.myschool.corporation.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.BaseAddFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.MyListView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.ReMenAdapter;
import com.evmenia.myschool.corporation.adapter.TieZiAdapter;
import com.evmenia.myschool.corporation.config.UriConfig;
import com.evmenia.myschool.corporation.response.vo.HotAssociationBean;
import com.evmenia.myschool.corporation.response.vo.HotAssociationVo;
import com.evmenia.myschool.corporation.response.vo.PostBean;
import com.evmenia.myschool.corporation.ui.CorporationDetails;
import com.evmenia.myschool.corporation.ui.CorporationMain;
import com.evmenia.myschool.corporation.view.ScListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FaXianFragment extends BaseAddFragment {
    /**
     * One Gson shared by every instance and by the static parsePostBean.
     */
    private static Gson gson = new Gson();

    private GridView gv_party_label;
    private ReMenAdapter reMenAdapter;
    private LinearLayout view;
    /**
     * Backing list of ReMenAdapter. It is only cleared and refilled, so the adapter keeps seeing
     * the same object.
     */
    private ArrayList<HotAssociationVo> hotAssociationBeen = new ArrayList<HotAssociationVo>();
    /**
     * Backing list of TieZiAdapter, refilled in place on each message 2.
     */
    private ArrayList<PostBean.PageResultBean.ResultListBean> postBeen = new ArrayList<PostBean.PageResultBean.ResultListBean>();

    private MyListView lv_recommend_tiezi;
    private TieZiAdapter tieZiAdapter;

    /**
     * Host activity, cast in initview. Its showProgress and closeProgress are called around each
     * request, and the cast throws ClassCastException under any other host.
     */
    private CorporationMain corporationMain;
    private BaseHandler handler;

    private LinearLayout left_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with unregister in onDestroy, so the bbsRefresh subscriber is live for the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        view = (LinearLayout) inflater.inflate(R.layout.fragment_corporation_faxian, null);
        initview();
        return view;
    }

    private void initview() {
        corporationMain = (CorporationMain) getActivity();

        left_view = (LinearLayout) view.findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area finishes the whole host activity rather than leaving only this
                // tab.
                getActivity().finish();
            }
        });

        gv_party_label = (GridView) view.findViewById(R.id.gv_party_label);
        gv_party_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent in = new Intent(getActivity(), CorporationDetails.class);
                // position indexes hotAssociationBeen directly; this works because that list is
                // the one the grid adapter was built on.
                in.putExtra("AssnId", hotAssociationBeen.get(position).getAssnId());
                startActivityForResult(in, 1011);
            }
        });

        lv_recommend_tiezi = (MyListView) view.findViewById(R.id.lv_recommend_tiezi);
        tieZiAdapter = new TieZiAdapter(getActivity(), postBeen);
        lv_recommend_tiezi.setAdapter(tieZiAdapter);
        ScListView.setListViewHeightBasedOnChildren(lv_recommend_tiezi);
        ImageView imageView = (ImageView) view.findViewById(R.id.common_list_empty_view);
        // The image shows while postBeen has no rows, for example before the hot-post reply
        // arrives.
        lv_recommend_tiezi.setEmptyView(imageView);

        reMenAdapter = new ReMenAdapter(getActivity(), hotAssociationBeen);
        gv_party_label.setAdapter(reMenAdapter);

        // The handler must exist before the first request, because NetParam stores the handler
        // reference when it is constructed.
        initHandler();
        get_hotassn_list();
    }

    private void initHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int what, String value) {
                super.handleMsg(what, value);
                // Reply to get_hotassn_list. It starts the hot-post request before filling the
                // grid, so the two loads run one after the other, not side by side.
                if (what == 1) {
                    get_hotassn_invitation_list();
                    //社团列表
                    HotAssociationBean hotAssociationBean = (HotAssociationBean) JsonTool.paraseObject(value, new TypeToken<HotAssociationBean>() {
                    }.getType());
                    HotAssociationList(hotAssociationBean.getPageResult().getResultList());
                } else if (what == 2) {
                    //热门帖子列表
                    PostBean postBean = parsePostBean(value);
                    // Refilled in place so that tieZiAdapter, which holds this list, sees the new
                    // rows after notifyDataSetChanged.
                    postBeen.clear();
                    postBeen.addAll(postBean.getPageResult().getResultList());
                    tieZiAdapter.notifyDataSetChanged();
                    // Closes the progress shown by get_hotassn_invitation_list.
                    corporationMain.closeProgress();
                }
            }
        };
    }

    /**
     * Public and static, parsing a hot-post reply into PostBean with the shared Gson.
     */
    public static PostBean parsePostBean(String value) {
        return gson.fromJson(value, PostBean.class);
    }

    private void get_hotassn_invitation_list() {
        // Asks for page 1 with up to 100 posts, using camelCase keys, unlike the upper-case keys
        // in get_hotassn_list.
        corporationMain.showProgress();
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("currentPage", "1");
        map.put("numPerPage", "100");

        // The 2 routes the reply to the hot-post branch of handler.
        NetParam netParam = new NetParam(getActivity(), UriConfig.GET_HOTASSN_INVITATION_LIST, map, handler, 2);
        new NetConnect().addNet(netParam);
    }

    private void get_hotassn_list() {
        corporationMain.showProgress();
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("CURRENT_PAGE", "1");
        // Page 1 with four associations per page.
        map.put("NUM_PER_PAGE", "4");

        // The 1 routes the reply to the grid branch, which then chains to the post request.
        NetParam netParam = new NetParam(getActivity(), UriConfig.GET_HOTASSN_LIST, map, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * Copies only id, name and images from each row into a HotAssociationVo. An empty input leaves
     * the grid empty but still closes the progress.
     */
    private void HotAssociationList(List<HotAssociationBean.PageResultBean.ResultListBean> HotAssociationList) {
        hotAssociationBeen.clear();
        for (HotAssociationBean.PageResultBean.ResultListBean hotAssociationBean : HotAssociationList) {
            HotAssociationVo hotAssociationVo = new HotAssociationVo();
            hotAssociationVo.setAssnId(hotAssociationBean.getAssnId());
            hotAssociationVo.setAssnName(hotAssociationBean.getAssnName());
            hotAssociationVo.setImgList(hotAssociationBean.getImgList());
            hotAssociationBeen.add(hotAssociationVo);
        }
        reMenAdapter.notifyDataSetChanged();
        corporationMain.closeProgress();
    }

    // eventbus 刷新帖子
    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean refresh) {
        // Only the posts reload; the grid keeps its rows. The boolean carried by the event is not
        // read.
        get_hotassn_invitation_list();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering bbsRefresh to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
