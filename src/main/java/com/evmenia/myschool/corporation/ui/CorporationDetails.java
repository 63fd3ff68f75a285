/*
 * Shows one association's detail screen: it reads the association id from the launching intent,
 * requests the post list and, once that arrives, the association header, then renders both. Every
 * request goes through NetConnect with this activity's handler and a what code (1 details, 2 post
 * list, 3 leave, 4 join), and handleMsg dispatches on that code. Each post-list response chains
 * into a details reload, and leave or join results reload the details too. The membership button
 * and pinned rows are therefore rebuilt from the server reply after each action. Returning from
 * any started screen, or a bbsRefresh event, restarts the chain from the post list.
 */
package com.evmenia.myschool.corporation.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.ActionItem;
import com.evmenia.common.view.TitlePopup;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.adapter.TieZiAdapter;
import com.evmenia.myschool.corporation.response.vo.CorporationDetailsVo;
import com.evmenia.myschool.corporation.response.vo.PostBean;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 作用：社团详情
 */
public class CorporationDetails extends BaseActivity {
    private LinearLayout left_view;
    private SimpleDraweeView im_Corporation;
    private TextView tv_Corporationname, tv_chengyuans, tv_huodongs, tv_jianjie, tv_gonggao, tv_zhiding, tv_zhiding1;
    private Button btn_isjiaru;//是否加入社团
    private LinearLayout lin_gonggao, lin_zhiding, lin_zhiding1;

    private ListView lv_recommend_tiezi;             //推荐帖子
    /**
     * Backing list handed to TieZiAdapter in initview; it is cleared and refilled in place, so the
     * adapter keeps seeing the same list object after each reload.
     */
    private ArrayList<PostBean.PageResultBean.ResultListBean> postBeen = new ArrayList<>();
    private TieZiAdapter tieZiAdapter;
    /**
     * One Gson instance shared by the three static parse methods.
     */
    private static Gson gson = new Gson();
    private TitlePopup titlePopup;
    private ImageView im_caidan;
    private ImageView corp_new_post_btn;

    /**
     * Entries from the details reply: index 0 feeds the announcement row, indexes 1 and 2 feed the
     * two pinned rows, and the row click listeners read it by those fixed indexes.
     */
    private ArrayList<CorporationDetailsVo.AssnInfoListBean> assnInfoList = new ArrayList<>();
    private String assnId;//社团id
    private String IsStatus;         //加入社团 的状态

    private String isAdmin;     // 用户在社团中的身份，7 和 8 可使用管理菜单
    private String assnName;    // 社团名称
    /**
     * Goes true when a join request is sent and back to false only when a details reply is
     * handled, so taps on the join button are ignored until the page reloads.
     */
    private boolean isCompleteClick = false;    //加入申请是否正在提交，防止重复点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporationdetails);
        // Registration lets the bbsRefresh subscriber below be called; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        assnId = getIntent().getStringExtra("AssnId");
        // Order matters: initData adds items to the popup that initview creates, and the handler
        // must exist before getinvitation_list because NetParam is given the handler field's value
        // when it is built.
        initview();
        initData();
        inithandler();
        getinvitation_list();// 获取社团帖子列表
    }

    private void inithandler() {
        handler = new BaseHandler(this, false) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int what, String msgContent) {
                super.handleMsg(what, msgContent);
                // Each what code is the one passed to NetParam by the request that produced this
                // reply.
                switch (what) {
                    case 1:
                        // Details reply: fills the header texts and image, sets the membership
                        // button, lays out the pinned rows and shows or hides the new-post button.
                        CorporationDetailsVo corporationDetailsVo = parseCorporationDetailsVo(msgContent);
                        assnInfoList.clear();
                        assnInfoList.addAll(corporationDetailsVo.getAssnInfoList());
                        if (corporationDetailsVo.getAssnImg() != null) {
                            im_Corporation.setImageURI(Uri.parse(corporationDetailsVo.getAssnImg()));
                        }
                        tv_Corporationname.setText(corporationDetailsVo.getAssnName());
                        tv_chengyuans.setText("成员数：" + corporationDetailsVo.getAssnPeopleCount());
                        tv_huodongs.setText("活动数：" + corporationDetailsVo.getAssnActCount());
                        tv_jianjie.setText("简介：" + corporationDetailsVo.getAssnIntro());
                        IsStatus = corporationDetailsVo.getIsStatus();
                        isAdmin = corporationDetailsVo.getIsAdmin();
                        // Role "7" hides the button entirely, so that role gets neither a join nor
                        // a leave action here; any other value, including null, shows it.
                        if ("7".equals(isAdmin)) {// 是会长不可以退出社团
                            btn_isjiaru.setVisibility(View.GONE);
                        } else {
                            btn_isjiaru.setVisibility(View.VISIBLE);
                        }
                        // The click listener is replaced on each details reply: status "1" wires
                        // the button to leave, and any status other than "1" or "2" wires it to
                        // join. The leave path has no repeat-tap guard.
                        if (corporationDetailsVo.getIsStatus().equals("1")) {      //1 已加入     2 待审核     其他 未加入
                            btn_isjiaru.setBackgroundDrawable(getResources().getDrawable(R.drawable.bbs_im_tuichu));
                            btn_isjiaru.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setdo_leave_assn();     //退出社团
                                }
                            });
                        } else if (corporationDetailsVo.getIsStatus().equals("2")) {
                            btn_isjiaru.setBackgroundDrawable(getResources().getDrawable(R.drawable.bbs_im_daishenhe));
                        } else {
                            btn_isjiaru.setBackgroundDrawable(getResources().getDrawable(R.drawable.bbs_im_jiaru));
                            btn_isjiaru.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Drops repeat taps while an earlier join request is still
                                    // waiting for the details reload.
                                    if (!isCompleteClick) {
                                        setdo_join_assn_apply();     //申请加入社团
                                    }
                                }
                            });
                        }

                        assnName = corporationDetailsVo.getAssnName();


                        // The row count follows the list size, e.g. with two entries the
                        // announcement shows entry 0, the first pinned row shows entry 1 and the
                        // second pinned row is hidden.
                        if (assnInfoList.size() == 1) {
                            tv_gonggao.setText(assnInfoList.get(0).getAssnPostTitle());
                            lin_zhiding.setVisibility(View.GONE);
                            lin_zhiding1.setVisibility(View.GONE);
                        } else if (assnInfoList.size() == 2) {
                            tv_gonggao.setText(assnInfoList.get(0).getAssnPostTitle());
                            tv_zhiding.setText(assnInfoList.get(1).getAssnPostTitle());
                            lin_zhiding.setVisibility(View.VISIBLE);
                            lin_zhiding1.setVisibility(View.GONE);
                        } else if (assnInfoList.size() == 3) {
                            tv_gonggao.setText(assnInfoList.get(0).getAssnPostTitle());
                            tv_zhiding.setText(assnInfoList.get(1).getAssnPostTitle());
                            tv_zhiding1.setText(assnInfoList.get(2).getAssnPostTitle());
                            lin_zhiding.setVisibility(View.VISIBLE);
                            lin_zhiding1.setVisibility(View.VISIBLE);
                        }
                        // 发帖按钮显示
                        if ("1".equals(corporationDetailsVo.getIsPushPost())) {
                            corp_new_post_btn.setVisibility(View.VISIBLE);
                        } else {
                            corp_new_post_btn.setVisibility(View.GONE);
                        }
                        closeProgress();
                        // Re-enables the join button once fresh state has been drawn; this is the
                        // reset for the flag set in setdo_join_assn_apply.
                        isCompleteClick = false;
                        break;
                    case 2:
                        // Every post-list reply starts a details request, which is how the header
                        // is first loaded after onCreate and refreshed after each return to this
                        // screen.
                        associationDesc();
                        PostBean postBean = parsePostBean(msgContent);
                        // Replacing the contents, not the list, keeps the adapter's reference
                        // valid before notifyDataSetChanged.
                        postBeen.clear();
                        postBeen.addAll(postBean.getPageResult().getResultList());
                        tieZiAdapter.notifyDataSetChanged();
                        closeProgress();
                        break;
                    case 3:
                        // Leave reply: shows the server message, then reloads the details so the
                        // button switches to its new state.
                        PromoteManagerVo promoteManagerVo3 = parsePromoteManagerVo(msgContent);
                        UiTool.showToast(CorporationDetails.this, promoteManagerVo3.getMessage());
                        closeProgress();
                        associationDesc();//刷新页面
                        break;
                    case 4:
                        // Join reply: after the toast, the details reload ends in case 1, which
                        // clears isCompleteClick.
                        PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(msgContent);
                        UiTool.showToast(CorporationDetails.this, promoteManagerVo.getMessage());
                        closeProgress();
                        associationDesc();//刷新页面
                        break;
                }
            }

            @Override
            public void handOthers(int what, Object obj) {
                super.handOthers(what, obj);
            }
        };
    }

    //用户退出社团
    public void setdo_leave_assn() {
        // The progress indicator opened here is closed in case 3 of the handler.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // 社团ID
        params.put("assnId", assnId);
        NetParam netParam = new NetParam(this, "/assnapi/do_leave_assn", params, handler, 3);
        NetConnect conn = new NetConnect();
        conn.addNet(netParam);
    }

    //用户申请加入社团
    public void setdo_join_assn_apply() {
        // Set before the request so a second tap in the join listener is ignored right away.
        isCompleteClick = true;
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // 社团ID
        params.put("assnId", assnId);
        // 申请理由（非必填）
        params.put("applyJoinReason", "");
        NetParam netParam = new NetParam(this, "/assnapi/do_join_assn_apply", params, handler, 4);
        NetConnect conn = new NetConnect();
        conn.addNet(netParam);
    }

    /**
     * Turns the JSON reply of a leave or join request into the object whose message is shown as a
     * toast.
     */
    public static PromoteManagerVo parsePromoteManagerVo(String msgContent) {
        return gson.fromJson(msgContent,
                PromoteManagerVo.class);
    }

    private void initview() {
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("社团详情");
        im_Corporation = (SimpleDraweeView) findViewById(R.id.im_Corporation);
        tv_Corporationname = (TextView) findViewById(R.id.tv_Corporationname);
        tv_chengyuans = (TextView) findViewById(R.id.tv_chengyuans);
        tv_huodongs = (TextView) findViewById(R.id.tv_huodongs);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
        btn_isjiaru = (Button) findViewById(R.id.btn_isjiaru);
        tv_gonggao = (TextView) findViewById(R.id.tv_gonggao);
        tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
        tv_zhiding1 = (TextView) findViewById(R.id.tv_zhiding1);
        lin_gonggao = (LinearLayout) findViewById(R.id.lin_gonggao);
        lin_zhiding = (LinearLayout) findViewById(R.id.lin_zhiding);
        lin_zhiding1 = (LinearLayout) findViewById(R.id.lin_zhiding1);

        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller on the back control.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        lin_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first details reply the list is empty, so a tap on the announcement
                // row does nothing.
                if (assnInfoList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
                intent.putExtra("postId", assnInfoList.get(0).getAssnPostId());
                startActivityForResult(intent, 1012);
            }
        });
        // 置顶帖子
        lin_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is only visible when there are at least two entries, so index 1 exists
                // whenever it can be tapped.
                Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
                intent.putExtra("postId", assnInfoList.get(1).getAssnPostId());
                startActivityForResult(intent, 1012);
            }
        });
        lin_zhiding1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
                intent.putExtra("postId", assnInfoList.get(2).getAssnPostId());
                startActivityForResult(intent, 1012);
            }
        });

        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Menu positions follow the addAction order in initData: 0 members, 1
                // applications, 2 association profile, 3 sign-ups; each needs role "7" or "8".
                if (position == 0) {       //成员管理
                    if ("7".equals(isAdmin) || "8".equals(isAdmin)) {
                        Intent intent = new Intent(CorporationDetails.this, OrganizationActivity.class);
                        intent.putExtra("AssnId", assnId);
                        startActivityForResult(intent, 1012);
                    } else {
                        UiTool.showToast(CorporationDetails.this, "只有会长和副会长才有此权限");
                    }
                } else if (position == 1) {
                    if ("7".equals(isAdmin) || "8".equals(isAdmin)) {
                        Intent intent = new Intent(CorporationDetails.this, ApplyListActivity.class);
                        intent.putExtra("AssnId", assnId);
                        startActivityForResult(intent, 1012);
                    } else {
                        UiTool.showToast(CorporationDetails.this, "只有会长和副会长才有此权限");
                    }
                } else if (position == 2) {
                    if ("7".equals(isAdmin) || "8".equals(isAdmin)) {
                        Intent intent = new Intent(CorporationDetails.this, AnassDataActivity.class);
                        intent.putExtra("AssnId", assnId);
                        startActivityForResult(intent, 1012);
                    } else {
                        UiTool.showToast(CorporationDetails.this, "只有会长和副会长才有此权限");
                    }

                } else if (position == 3) {
                    if ("7".equals(isAdmin) || "8".equals(isAdmin)) {
                        Intent intent = new Intent(CorporationDetails.this, SignUpActivity.class);
                        intent.putExtra("AssnId", assnId);
                        startActivityForResult(intent, 1012);
                    } else {
                        UiTool.showToast(CorporationDetails.this, "只有会长和副会长才有此权限");
                    }
                }
            }
        });
        im_caidan = (ImageView) findViewById(R.id.im_caidan);
        im_caidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped menu icon.
                titlePopup.show(v);
            }
        });
        lv_recommend_tiezi = (ListView) findViewById(R.id.lv_recommend_tiezi);
        tieZiAdapter = new TieZiAdapter(this, postBeen);
        lv_recommend_tiezi.setAdapter(tieZiAdapter);
        lv_recommend_tiezi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CorporationDetails.this, BBSPostDetailActivity.class);
                // The position indexes postBeen, the same list the adapter draws from.
                intent.putExtra("postId", postBeen.get(position).getAssnPostId());
                startActivityForResult(intent, 1012);

            }
        });
        // 列表为空时显示的视图
        ImageView emptyView = (ImageView) findViewById(R.id.common_list_empty_view);
        // The list view swaps in this image whenever the adapter has no rows.
        lv_recommend_tiezi.setEmptyView(emptyView);
        corp_new_post_btn = (ImageView) findViewById(R.id.corp_new_post_btn);
        corp_new_post_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CorporationDetails.this, BBSNewPostActivity.class);
                intent.putExtra("assnId", assnId);
                intent.putExtra("assnName", assnName);
                // Request code 100 is not checked in onActivityResult, which reloads for any code.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 获取社团详细信息以及公告
     */
    private void associationDesc() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnId", assnId);
        // The reply arrives as what code 1.
        NetParam netParam = new NetParam(this, "/assnapi/get_assn_and_invitation_info", params, handler, 1);
        NetConnect conn = new NetConnect();
        conn.addNet(netParam);
    }

    /**
     * Turns the details JSON into the object read in case 1 of the handler.
     */
    public static CorporationDetailsVo parseCorporationDetailsVo(String msgContent) {
        return gson.fromJson(msgContent,
                CorporationDetailsVo.class);
    }

    /**
     * 获取社团帖子列表
     */
    private void getinvitation_list() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnId", assnId);
        // Asks for page 1 with up to 100 posts; no later page is ever requested, so posts past the
        // first 100 are not listed.
        params.put("currentPage", "1");
        params.put("numPerPage", "100");
        // The reply arrives as what code 2, which also triggers the details reload.
        NetParam netParam = new NetParam(this, "/assnapi/get_assn_invitation_list", params, handler, 2);
        NetConnect conn = new NetConnect();
        conn.addNet(netParam);
    }

    /**
     * Turns the post-list JSON into the object whose page result fills postBeen.
     */
    public static PostBean parsePostBean(String msgContent) {
        return gson.fromJson(msgContent,
                PostBean.class);
    }

    private void initData() {
        // The order of these four adds sets the positions checked in the popup's item listener.
        titlePopup.addAction(new ActionItem(this, "成员管理", R.drawable.bbs_im_chengyuan));
        titlePopup.addAction(new ActionItem(this, "申请管理", R.drawable.bbs_im_shenqing));
        titlePopup.addAction(new ActionItem(this, "社团资料", R.drawable.bbs_im_ziliao));
        titlePopup.addAction(new ActionItem(this, "报名管理", R.drawable.bbs_im_baomings));

    }

    /**
     * Runs for events posted with the tag "bbsRefresh"; the boolean payload is ignored and the
     * post list, then the details, are reloaded.
     */
    @Subscriber(tag = "bbsRefresh")
    private void refresh(boolean refresh) {
        getinvitation_list();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate so the bus stops calling this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonTool.showLog("detail   requestCode ---------------- " + requestCode);
        CommonTool.showLog("resultCode ---------------- " + resultCode);
        // Reloads after every return from a started screen, whatever the request or result code,
        // so posts, membership and pinned rows reflect changes made there.
        getinvitation_list();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
