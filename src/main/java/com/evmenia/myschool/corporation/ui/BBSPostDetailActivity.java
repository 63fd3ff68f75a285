/*
 * Shows one forum post with its replies and sends the user's actions on it to the server. getData
 * sends a request tagged 1; the handler parses the reply, beanToVo and beanToListVo copy it into
 * vo and vos, and showGui draws the header and refreshes the adapter. Reply, like and join
 * requests share tag 2, and on status "1" they fetch the post again. Setting the post to the top
 * uses tag 3 and only shows a toast. Delete uses tag 4 and closes the screen. An EventBus event
 * tagged "refreshBBSDetail" also fetches the post again, and the registration lasts from onCreate
 * to onDestroy.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.ActionItem;
import com.evmenia.common.view.MyListView;
import com.evmenia.common.view.TitlePopup;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSPostDetailEntity;
import com.evmenia.myschool.corporation.response.vo.BBSPostDetailReplyListVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostDetailVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Screen state lives in vo (the post header) and vos (the reply rows). Every network answer comes
 * back through the shared handler field, and the message's what code picks the branch.
 */
public class BBSPostDetailActivity extends BaseActivity {
    private ImageView topImg, more;
    private SimpleDraweeView headImg, img01, img02, img03, img04, img05, img06;
    private TextView name, date, content, corpName, msgCount, likeCount;
    private EditText contentEdt;
    private LinearLayout imgLayout, imgLayout2, likeLayout;
    private Button joinBtn;
    private MyListView listView;
    /**
     * Created once in init and filled again in place on every fetch, so listeners that read it
     * always see the latest data.
     */
    private BBSPostDetailVo vo;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place,
     * never replaced.
     */
    private List<BBSPostDetailReplyListVo> vos;
    private BBSPostDetailReplyAdapter adapter;
    /**
     * Set once to 100 and 1, so only the first page of up to 100 replies is ever requested.
     */
    private int size, page;
    private String postId;
    private ImageView likeImg;
    /**
     * False until the first showGui, which uses it to add the popup items only once.
     */
    private boolean isInit;
    private TitlePopup titlePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_post_detail_activity);
        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        isInit = false;
        size = 100;
        page = 1;
        // The order matters: init creates the adapter that initView attaches to the list, and
        // initHandler must set handler before getData passes it to NetParam.
        init();
        initView();
        initListener();
        initHandler();
        getData();
    }

    private void init() {
        vo = new BBSPostDetailVo();
        vos = new ArrayList<>();
        // The adapter wraps vos itself, so beanToListVo's clear and add calls show up after
        // notifyDataSetChanged.
        adapter = new BBSPostDetailReplyAdapter(this, vos);
        // Used by the fetch, like, join, top and delete requests. sendReply uses vo.getId()
        // instead.
        postId = getIntent().getStringExtra("postId");
    }

    private void initView() {
        titlePopup = new TitlePopup(this);
        headImg = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_headImg);
        img01 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img01);
        img02 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img02);
        img03 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img03);
        img04 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img04);
        img05 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img05);
        img06 = (SimpleDraweeView) findViewById(R.id.bbs_post_detail_img06);
        name = (TextView) findViewById(R.id.bbs_post_detail_name);
        date = (TextView) findViewById(R.id.bbs_post_detail_date);
        content = (TextView) findViewById(R.id.bbs_post_detail_content);
        corpName = (TextView) findViewById(R.id.bbs_post_detail_corp_name);
        msgCount = (TextView) findViewById(R.id.bbs_post_detail_msg_txt);
        likeCount = (TextView) findViewById(R.id.bbs_post_detail_like_txt);
        contentEdt = (EditText) findViewById(R.id.bbs_post_reply_content);
        imgLayout = (LinearLayout) findViewById(R.id.bbs_post_detail_img_layout);
        imgLayout2 = (LinearLayout) findViewById(R.id.bbs_post_detail_img_layout2);
        likeLayout = (LinearLayout) findViewById(R.id.bbs_post_detail_like_layout);
        likeImg = (ImageView) findViewById(R.id.bbs_post_detail_like_img);
        topImg = (ImageView) findViewById(R.id.bbs_post_detail_top_img);
        more = (ImageView) findViewById(R.id.iv_add_channel);
        joinBtn = (Button) findViewById(R.id.bbs_post_detail_join);
        listView = (MyListView) findViewById(R.id.bbs_post_detail_list);
        listView.setAdapter(adapter);
    }

    private void showGui() {
        // A string switch throws on a null postType. Types other than "1" to "4" leave the title
        // text unchanged.
        switch (vo.getPostType()) {
            case "1":
                ((TextView) findViewById(R.id.tv_common_title)).setText("置顶帖");
                break;
            case "2":
                ((TextView) findViewById(R.id.tv_common_title)).setText("公告帖");
                break;
            case "3":
                ((TextView) findViewById(R.id.tv_common_title)).setText("活动帖");
                break;
            case "4":
                ((TextView) findViewById(R.id.tv_common_title)).setText("主题帖");
                break;
        }

        more.setImageResource(R.drawable.bbs_im_youshangjiao);
        more.setVisibility(View.VISIBLE);
        name.setText(vo.getName());
        date.setText(StringTool.stringTimeFormat(vo.getDate()));
        content.setText(vo.getContent());
        corpName.setText(vo.getCorpName());
        msgCount.setText("全部评论(" + vo.getMsgCount() + ")");
        likeCount.setText(vo.getLikeCount());

        if (TextUtils.isEmpty(vo.getHeadUri())) {
            headImg.setImageResource(R.drawable.default_user_icon);
        } else {
            headImg.setImageURI(Uri.parse(vo.getHeadUri()));
        }

//        bigImgList  大图
//        imgList   小图

        if (vo.getImgList() != null) {
            // The cases fall through on purpose: a list of N images binds img0N down to img01,
            // then stops at case 1. For example, size 5 sets img05, img04, img03, img02 and img01.
            // Sizes of 4 or more also show the second row. A size of 0, or of 7 or more, goes to
            // default and hides the whole image area.
            switch (vo.getImgList().size()) {
                case 6:
                    img06.setImageURI(Uri.parse(vo.getImgList().get(5)));
                    // Each listener stores its position, which is then used as an index into
                    // bigImgList.
                    img06.setOnClickListener(new StartBigImageViewPager(5));
                case 5:
                    img05.setImageURI(Uri.parse(vo.getImgList().get(4)));
                    img05.setOnClickListener(new StartBigImageViewPager(4));
                case 4:
                    img04.setImageURI(Uri.parse(vo.getImgList().get(3)));
                    img04.setOnClickListener(new StartBigImageViewPager(3));
                    imgLayout2.setVisibility(View.VISIBLE);
                case 3:
                    img03.setImageURI(Uri.parse(vo.getImgList().get(2)));
                    img03.setOnClickListener(new StartBigImageViewPager(2));
                case 2:
                    img02.setImageURI(Uri.parse(vo.getImgList().get(1)));
                    img02.setOnClickListener(new StartBigImageViewPager(1));
                case 1:
                    img01.setImageURI(Uri.parse(vo.getImgList().get(0)));
                    img01.setOnClickListener(new StartBigImageViewPager(0));
                    break;
                default:
                    imgLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            imgLayout.setVisibility(View.GONE);
        }

        likeImg.setImageResource(vo.isLike() ? R.drawable.bbs_post_like : R.drawable.bbs_post_dislike);

        // Only activity posts ("3") show the join button and the top image. Of the join states,
        // only "1" gets a click listener; "0" and "2" just change the background.
        if (vo.getPostType().equals("3")) {
            joinBtn.setVisibility(View.VISIBLE);
            topImg.setVisibility(View.VISIBLE);
            switch (vo.getJoinType()) {
                case "0":
                    joinBtn.setBackgroundResource(R.drawable.bbs_post_join_ok);
                    break;
                case "1":
                    joinBtn.setBackgroundResource(R.drawable.bbs_post_will_join);
                    joinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinActivity();
                        }
                    });
                    break;
                case "2":
                    joinBtn.setBackgroundResource(R.drawable.bbs_post_join_loser);
                    break;
            }
        } else {
            joinBtn.setVisibility(View.GONE);
            topImg.setVisibility(View.GONE);
        }

        // The handler already closed the progress indicator; this second call runs on every render
        // path, including the one where bean was null.
        closeProgress();
        adapter.notifyDataSetChanged();
        CommonTool.showLog("isInit ---------------- " + isInit);
        // The first render adds the popup items. Later renders come from a refetch after a reply,
        // like or join, or from the refresh event, and they scroll to the bottom instead. Calling
        // initPopData again would add the items twice, because addAction appends.
        if (isInit) {
            ((ScrollView) findViewById(R.id.bbs_post_detail_scv)).fullScroll(View.FOCUS_DOWN);

        } else {
            isInit = true;
            initPopData();
        }
    }

    /**
     * Opens the full-size image pager at the tapped image. The list passed is bigImgList, so its
     * order must match imgList.
     */
    private class StartBigImageViewPager implements View.OnClickListener {
        private int index;

        public StartBigImageViewPager(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BBSPostDetailActivity.this, BBSImagePager.class);
            // Index 0 is not put into the extras, so for the first image the pager receives no
            // "index" extra.
            if (index != 0) {
                intent.putExtra("index", index);
            }
            intent.putStringArrayListExtra("imgList", vo.getBigImgList());
            startActivity(intent);
        }
    }

    private void initListener() {
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLike();
            }
        });

        // Opens the nested reply screen for the tapped row, using request code 100. The row's
        // reply id comes from vos, and the post id comes from vo.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BBSPostDetailActivity.this, BBSPostReplyActivity.class);
                intent.putExtra("replyId", vos.get(position).getPostId());
                intent.putExtra("postId", vo.getId());
                startActivityForResult(intent, 100);
            }
        });

        findViewById(R.id.bbs_post_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions 0 and 1 match the order in which initPopData adds "top" and "delete".
                switch (position) {
                    case 0:
                        // The permission check reads vo.isTop(), which beanToVo sets when isFirst
                        // == 1. Permission is checked on click, not when the menu is built.
                        if (vo.isTop()) {
                            setTopPost();
                        } else {
                            UiTool.showToast(BBSPostDetailActivity.this, "您没有置顶权限");
                        }
                        break;
                    case 1:
                        if (vo.isCanDelete()) {
                            // The delete request is sent only after the user confirms in the
                            // dialog.
                            final CommonDialog dialog = new CommonDialog(BBSPostDetailActivity.this);
                            dialog.show();
                            dialog.setDialogTitle("警告");
                            dialog.setMessage("即将删除帖子，是否继续");
                            dialog.setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePost();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            UiTool.showToast(BBSPostDetailActivity.this, "您没有删除权限");
                        }
                        break;
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              titlePopup.show(v);
            }
        });
    }

    /**
     * If bean is null, both the header and the reply mapping are skipped, but showGui still runs
     * with the previous vo contents.
     */
    private void beanToVo(BBSPostDetailEntity bean) {
        if (bean != null) {
            vo.setCorpId(bean.assnId);
            vo.setId(bean.assnPostId);
            vo.setCorpName(bean.assnName);
            vo.setContent(bean.assnPostContent);
            vo.setHeadUri(bean.headImg);
            vo.setName(bean.nickName);
            // Only the value "1" counts as liked; any other value sets the flag to false.
            vo.setDate(StringTool.stringTimeFormat(bean.creatTime));
            if (bean.isAgree.equals("1")) {
                vo.setLike(true);
            } else {
                vo.setLike(false);
            }
            if (bean.isFirst == 1) {
                vo.setTop(true);
            } else {
                vo.setTop(false);
            }

            vo.setBigImgList(bean.bigImgList);
            vo.setPostType(bean.assnPostType);
            vo.setJoinType(bean.isSign);
            // Numeric totals become strings through concatenation, for example 12 becomes "12".
            vo.setMsgCount(bean.commentTotal + "");
            vo.setTheme(bean.assnPostTitle);
            vo.setLikeCount(bean.praiseTotal + "");
            vo.setImgList(bean.imgList);

            // Only "1" grants delete permission.
            if (bean.isDelete.equals("1")) {
                vo.setCanDelete(true);
            } else {
                vo.setCanDelete(false);
            }
            beanToListVo(bean);
        }
        showGui();
    }

    /**
     * Rebuilds vos from the response. Each reply becomes one row: its floor number becomes a label
     * such as 3 → "3楼", and its nested floor replies become its child list.
     */
    private void beanToListVo(BBSPostDetailEntity bean) {
        vos.clear();
        List<BBSPostDetailEntity.PageResultBean.ResultListBean> result = bean.pageResult.resultList;
        for (BBSPostDetailEntity.PageResultBean.ResultListBean bean1 : result) {
            BBSPostDetailReplyListVo vo = new BBSPostDetailReplyListVo();
            vo.setHeadImgUri(bean1.replyUserImg);
            vo.setPostContent(bean1.replyContent);
            vo.setCorpName(bean1.replyFloor + "楼");
            vo.setPostName(bean1.replyUser);
            vo.setPostId(bean1.replyId);
            vo.setReplyName("");
            // The row's count is the number of nested replies; two nested entries give "2".
            vo.setMsgCount(bean1.replyfloorList.size() + "");
            List<BBSPostReplyListVo> list = new ArrayList<>();
            for (BBSPostDetailEntity.PageResultBean.ResultListBean.ReplyfloorListBean bean2 : bean1.replyfloorList) {
                BBSPostReplyListVo vo1 = new BBSPostReplyListVo();
                vo1.setOPID(bean2.floorUserId);
                vo1.setReplyName(bean2.floorUser);
                vo1.setReplyContent(bean2.floorReply);
                vo1.setPostName("");
                vo1.setReplyId(bean2.floorReplyId);
                list.add(vo1);
            }
            vo.setReplyContent(list);
            vos.add(vo);
        }
    }

    private void initHandler() {
        // The what codes are 1 for the post details, 2 for reply, like and join, 3 for setting the
        // post to the top, and 4 for delete.
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int what, String msg) {
                super.handleMsg(what, msg);
                switch (what) {
                    case 1:
                        closeProgress();
                        BBSPostDetailEntity bean = (BBSPostDetailEntity) JsonTool.paraseObject(msg, new TypeToken<BBSPostDetailEntity>() {
                        }.getType());
                        beanToVo(bean);
                        break;
                    case 2:
                        closeProgress();
                        CommonBean commonBean = JsonTool.paraseObject(msg, CommonBean.class);
                        UiTool.showToast(BBSPostDetailActivity.this, commonBean.message);
                        // Status "1" means success. The input box is cleared and the post is
                        // fetched again, so counts, the like icon and replies update and showGui
                        // scrolls to the bottom.
                        if (commonBean.status.equals("1")) {
                            contentEdt.setText("");
                            getData();
                        }
                        break;
                    case 3:
                        closeProgress();
                        CommonBean beanTop = JsonTool.paraseObject(msg, CommonBean.class);
                        UiTool.showToast(BBSPostDetailActivity.this, beanTop.message);
                        break;
                    case 4:
                        closeProgress();
                        CommonBean commonBean1 = JsonTool.paraseObject(msg, CommonBean.class);
                        UiTool.showToast(BBSPostDetailActivity.this, commonBean1.message);
                        // Only a successful delete returns RESULT_OK to the caller and closes the
                        // screen.
                        if (commonBean1.status.equals("1")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                }
            }
        };
    }

    /**
     * The token parameter is read from GlobalParams.getUserPassword().
     */
    private void getData() {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", page);
        params.put("numPerPage", size);
        params.put("assnPostId", postId);
        NetParam param = new NetParam(this, "/assnapi/get_invitation_details_info", params, handler, 1);
        new NetConnect().addNet(param);
    }

    private void sendReply() {
        // The text is trimmed before the check, so input made only of whitespace is rejected.
        if (TextUtils.isEmpty(contentEdt.getText().toString().trim())) {
            UiTool.showToast(this, "回复内容不能为空");
            return;
        }
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnPostId", vo.getId());
        params.put("replyContent", contentEdt.getText().toString().trim());
        params.put("replyId", "");
        NetParam param = new NetParam(this, "/assnapi/comment_invitation_info", params, handler, 2);
        new NetConnect().addNet(param);
    }

    private void showLike() {
        // There is no unlike request, so once the post is liked, further taps do nothing.
        if (vo == null || vo.isLike()) {
            return;
        }
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("agreedObjectId", postId);
        params.put("agreedObjectType", "1");
        params.put("assnId", vo.getCorpId());
        // Uses tag 2, so a successful like fetches the post again and the like count and icon come
        // from the server.
        NetParam param = new NetParam(this, "/assnapi/insert_invitation_praise", params, handler, 2);
        new NetConnect().addNet(param);
    }

    /**
     * Reachable only through the listener set when joinType is "1".
     */
    private void joinActivity() {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnPostId", postId);
        params.put("assnId", vo.getCorpId());
        NetParam param = new NetParam(this, "/assnapi/insert_activity_register", params, handler, 2);
        new NetConnect().addNet(param);
    }

    private void initPopData() {
        CommonTool.showLog("vo.isTop() ---------------- " + vo.isTop());
        CommonTool.showLog("vo.isCanDelete() ---------------- " + vo.isCanDelete());

        // Both items are added whatever the user's permissions are; the click handler checks
        // vo.isTop() and vo.isCanDelete() later.
        titlePopup.addAction(new ActionItem(this, "置顶", 0));
        titlePopup.addAction(new ActionItem(this, "删除", 0));
    }

    private void setTopPost() {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnPostId", postId);
        // Tag 3 only shows the server message; the screen is not fetched again.
        NetParam param = new NetParam(this, "/assnapi/assn_Stick", params, handler, 3);
        new NetConnect().addNet(param);
    }

    private void deletePost() {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("assnPostId", postId);
        NetParam param = new NetParam(this, "/assnapi/do_delete_post", params, handler, 4);
        new NetConnect().addNet(param);
    }

    /**
     * The boolean payload is ignored; any event with this tag fetches the post again.
     */
    @Subscriber(tag = "refreshBBSDetail")
    private void refresh(boolean isRefresh) {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
