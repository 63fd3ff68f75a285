/*
 * Shows one main comment on a forum post with its replies, and lets the user reply, delete a
 * reply, or delete the main comment. Every server call goes through NetConnect with the shared
 * handler. The int passed to NetParam (1 load, 2 send, 3 delete main comment, 4 delete reply)
 * picks the branch in handleMsg. onCreate must run init before initView and initClickListener,
 * because they use the adapter and popup that init builds. replyVos is the same list the adapter
 * reads, so each load refills it in place and then calls notifyDataSetChanged.
 */
package com.evmenia.myschool.corporation.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.ActionItem;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.TitlePopup;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSPostReplyEntity;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyListVo;
import com.evmenia.myschool.corporation.response.vo.BBSPostReplyVo;
import com.evmenia.myschool.generalaffairs.Common.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 帖子评论界面
 *
 */
public class BBSPostReplyActivity extends BaseActivity {

	private EditText replyEdit;  //回复编辑框
	private TextView sendBtn;		//发送回复按钮
	private TextView name;			//留言人名字
	private TextView date;   		//留言时间
	private TextView content;		//留言内容
	private SimpleDraweeView headImg;		// 头像
	private ListView listView;
	private PullToRefreshView pullToRefreshView;	//下拉刷新
	private ImageView more;			//更多按钮
	
	private String replyId;			//主评论ID
	private String postId;			//评论的帖子ID
	private int replyPage;			//评论页码
	private int replySize;			//每页获取评论数
	/**
	 * False until showGUI has filled the header once; from then on entityToVo only rebuilds the
	 * reply list.
	 */
	private boolean isInit;			//当前是否是第一次刷新以后
	private BBSPostReplyVo vo;		//主评论VO
	/**
	 * init hands this same instance to the adapter, so it must be cleared and refilled, never
	 * replaced.
	 */
	private List<BBSPostReplyListVo>  replyVos; //评论列表
	private BBSPostReplyListAdapter adapter;
	private TitlePopup titlePopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_post_reply_activity);
		// Must come first: initView gives the adapter to the list, and initClickListener registers
		// on titlePopup, both created here.
		init();
		initView();
		initHandler();
		initClickListener();
		getData();
	}

	/** 获取评论数据 **/
	private void getData() {
		// The response comes back to handleMsg with flag 1, which closes the progress and maps the
		// result through entityToVo.
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("replyId", replyId);
		NetParam netParam = new NetParam(this,"/assnapi/get_reply_invitation_Info" , param,handler,1);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}

	private void sendReply(){
		// This repeats the send button's own check, so a blank reply never reaches the server. The
		// result returns as flag 2.
		if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
			UiTool.showToast(this, "回复内容不能为空");
			return;
		}
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("assnPostId", postId);
		param.put("replyContent",replyEdit.getText().toString().trim());
		param.put("replyId", replyId);
		NetParam netParam = new NetParam(this, "/assnapi/comment_invitation_info", param,handler,2);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}

	private void initHandler() {
		// Each request passes its own flag to NetParam; handleMsg runs the base class handling
		// first, then dispatches on that flag.
		handler = new BaseHandler(this){
			@Override
			public void handleMsg(int msgFlag, String response) {
				super.handleMsg(msgFlag, response);
				switch (msgFlag) {
				case 1://获取数据 
					closeProgress();
					BBSPostReplyEntity entity = (BBSPostReplyEntity) JsonTool.paraseObject(response, new TypeToken<BBSPostReplyEntity>() {}.getType());
					entityToVo(entity);
					break;
				case 2:
					CommonBean bean = JsonTool.paraseObject(response, CommonBean.class);
					UiTool.showToast(BBSPostReplyActivity.this, bean.message);
					// On success the progress indicator is left showing. The reload in getData()
					// shows it again, and case 1 closes it.
					if(bean.status.equals("1")){
						//评论成功
						replyEdit.setText("");
						getData();
					}else{
						closeProgress();
					}
					break;
				// Main comment deleted. On status "1" the post detail screen is told over EventBus
				// (tag "refreshBBSDetail") to refresh, and this screen closes because its comment
				// is gone. On failure it stays open.
				case 3:
					CommonBean bean2 = JsonTool.paraseObject(response, CommonBean.class);
					closeProgress();
					UiTool.showToast(BBSPostReplyActivity.this, bean2.message);
					if(bean2.status.equals("1")){
						EventBus.getDefault().post(true,"refreshBBSDetail");
						BBSPostReplyActivity.this.finish();
					}
					break;
				// Reply deleted. On success getData keeps the progress showing until case 1 closes
				// it; on failure it is closed here.
				case 4:
					CommonBean bean3 = JsonTool.paraseObject(response, CommonBean.class);
					UiTool.showToast(BBSPostReplyActivity.this, bean3.message);
					if(bean3.status.equals("1")){
						getData();
					}else{
						closeProgress();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		headImg= (SimpleDraweeView) findViewById(R.id.bbs_post_headImg);
		name= (TextView) findViewById(R.id.bbs_post_name);
		date= (TextView) findViewById(R.id.bbs_post_date);
		content= (TextView) findViewById(R.id.bbs_post_content);
		sendBtn= (TextView) findViewById(R.id.bbs_post_reply_send);
		listView= (ListView) findViewById(R.id.bbs_post_reply_list);
		replyEdit= (EditText) findViewById(R.id.bbs_post_reply_content);
		pullToRefreshView= (PullToRefreshView) findViewById(R.id.bbs_post_reply_pull);
		more= (ImageView) findViewById(R.id.iv_add_channel);
		// adapter already exists here because init ran first in onCreate.
		listView.setAdapter(adapter);
	}
	
	private void initClickListener() {
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(replyEdit.getText().toString().trim())){
					UiTool.showToast(BBSPostReplyActivity.this, "回复内容不能为空");
				}else{
					sendReply();
					// sendReply puts the text into the request map before it returns, so clearing
					// the box afterwards does not empty the request.
					replyEdit.setText("");
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// Only rows the server marked deletable (isDel other than "0") open the
				// confirmation; a tap on any other row does nothing.
				if(replyVos.get(position).isCandelete()){
					final CommonDialog dialog = new CommonDialog(BBSPostReplyActivity.this);
					dialog.show();
					dialog.setMessage("即将删除评论，是否继续");
					dialog.setDialogTitle("警告");
					dialog.setOkClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deletePostReply(replyVos.get(position).getReplyId());
							dialog.dismiss();
						}
					});
				}
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titlePopup.show(view);
			}
		});
		
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// Position 0 is the only action initPopData ever adds, and it adds it only when
				// the main comment can be deleted.
				if(position == 0){// 删除
					final CommonDialog dialog = new CommonDialog(BBSPostReplyActivity.this);
					dialog.show();
					dialog.setMessage("即将删除评论，是否继续");
					dialog.setDialogTitle("警告");
					dialog.setOkClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deletePost();
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	private void init(){
		titlePopup = new TitlePopup(this);
		isInit = false;
		replySize = 10;
		replyPage = 1;
		replyId= getIntent().getStringExtra("replyId");
		postId= getIntent().getStringExtra("postId");
		replyVos = new ArrayList<BBSPostReplyListVo>();
		adapter = new BBSPostReplyListAdapter(replyVos, this);
		
	}
	
	private void entityToVo(BBSPostReplyEntity entity){
		BBSPostReplyVo vo = new BBSPostReplyVo();
		// The first load fills the header from the entity. Later loads, after a send or a reply
		// delete, only clear and rebuild the list, so the header keeps its first values.
		if(isInit){
			replyVos.clear();
		}else{
			vo.setPostName(entity.userNick);
			vo.setPostContent(entity.replyContent);
			vo.setPostDate(entity.replyTime);
			vo.setHeadImgUri(entity.userImg);
			vo.setMsgCount(entity.storeNum);
			vo.setPostId(entity.replyId);
			// Any isDel value other than "0" allows deleting: "0" gives false, "1" gives true.
			if(entity.isDel.equals("0")){
				vo.setCanDelete(false);
			}else{
				vo.setCanDelete(true);
			}
			this.vo = vo;
			showGUI();
		}
		List<BBSPostReplyListVo> volist = new ArrayList<BBSPostReplyListVo>();
		for (BBSPostReplyEntity.ReplyListBean post : entity.replyList) {
			BBSPostReplyListVo v = new BBSPostReplyListVo();
			// Replies get an empty post name, so the red middle part of the adapter's line shows
			// nothing.
			v.setPostName("");
			v.setReplyId(post.replyId);
			v.setReplyContent(post.replyContent);
			v.setReplyName(post.replyuserNick);
			if(post.isDel.equals("0")){
				v.setCandelete(false);
			}else{
				v.setCandelete(true);
			}
			v.setOPID(vo.getPostUserId());
			v.setReplyUserId(post.replyuserCard);
			volist.add(v);
		}
		// On the first load the list is still empty from init; later loads cleared it above.
		// Either way it ends up holding exactly the returned replies.
		replyVos.addAll(volist);
		adapter.notifyDataSetChanged();
	}
	
	private void showGUI() {
		if (TextUtils.isEmpty(vo.getHeadImgUri())) {
			headImg.setImageResource(R.drawable.default_user_icon);
		} else {
			headImg.setImageURI(Uri.parse(vo.getHeadImgUri()));
		}
		name.setText(vo.getPostName());
		date.setText(vo.getPostDate());
		content.setText(vo.getPostContent());
		adapter.notifyDataSetChanged();
		// more is shown here, and initPopData may hide it again at once, so what the user finally
		// sees depends on canDelete.
		more.setImageResource(R.drawable.bbs_im_youshangjiao);
		more.setVisibility(View.VISIBLE);
		initPopData();
		// With isInit set, later loads skip showGUI and initPopData, so the delete action is added
		// to the popup only once.
		isInit=true;
	}
	
	private void initPopData(){
		if(vo.isCanDelete()){
			titlePopup.addAction(new ActionItem(this, "删除", 0));
		}else{
			//如果不可删除，就屏蔽掉更多按钮
			more.setVisibility(View.GONE);
		}
	    
	}
	
	/**删除评论**/
	private void deletePostReply(String replyId){
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		// Both deletes use the same endpoint and the key "ReplyId". Only the flag differs: 4 here
		// reloads the list.
		param.put("ReplyId", replyId);
		NetParam netParam = new NetParam(this, "/assnapi/delete_reply_message", param,handler,4);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}
	
	/**删除主评论**/
	private void deletePost(){
		showProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		// The more button only becomes visible in showGUI, after vo is set, so vo holds the main
		// comment's id by the time this runs. Flag 3 closes the screen on success.
		param.put("ReplyId", vo.getPostId());
		NetParam netParam = new NetParam(this, "/assnapi/delete_reply_message", param,handler,3);
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}
}
