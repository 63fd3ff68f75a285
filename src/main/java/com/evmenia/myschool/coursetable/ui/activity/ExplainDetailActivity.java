/*
 * Shows one solution, looked up by the "solutionId" intent extra, as a header above a
 * pull-to-refresh list of comments. It also offers an edit button and a delete button. Each server
 * request is a NetParam with a numeric flag, queued on netConnect and answered through the shared
 * handler. The handler dispatches on that flag: 1 fills the comments, 2 fills the header, 3
 * handles a delete and 4 opens the editor. The explainBean loaded under flag 2 is the state that
 * initData, the edit button and the delete button all read. initView must run before any request,
 * because the requests and the handler use the ids and views it sets.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.evmenia.myschool.coursetable.ui.adapter.MyGridImgAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.ExplainCommentAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExplainDetailActivity extends
		BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, android.view.View.OnClickListener{

	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	private ExplainCommentAdapter adapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<CommentBean> listBeans = new ArrayList<CommentBean>();
	/**
	 * Read from the intent in initView; if the extra is absent it becomes null rather than keeping
	 * the empty default.
	 */
	private String solutionId="";
	private SimpleDraweeView explainIcon;
	private TextView timeText;
	private TextView nameText;
	private TextView contentText;
	private TextView commentNumText;
	private TextView zanNumText;
	private ImageView rightBtn,rightImg;
	/**
	 * Stays null until the flag-2 response arrives, so both title-bar buttons do nothing before
	 * then.
	 */
	private ExplainBean explainBean;
	private GridView gridView;
	/**
	 * Backs the picture grid; index i here is grid position i, so the click handler can look
	 * pictures up by position.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();;
	private MyGridImgAdapter gridadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_explain_detail);

		initView();
		// The detail request and the comment refresh start together; their responses may come back
		// in either order because each touches separate views.
		getDetailData();
		refresh();// 刷新列表
	}
	
	public void initView() {
		solutionId = getIntent().getStringExtra("solutionId");
		
		((TextView) findViewById(R.id.tv_common_title)).setText("解答详情");
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// 设置底部刷新的操作
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.explainList);
		// The header is inflated with no parent and added before setAdapter, which older platform
		// versions require for header views. It scrolls with the comments, so its child views are
		// looked up on the header view rather than on the activity.
		View view = (View) LayoutInflater.from(this).inflate(R.layout.layout_course_explain_detail_head, null);
		listView.addHeaderView(view);
		
		adapter = new ExplainCommentAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		explainIcon = (SimpleDraweeView) view.findViewById(R.id.explain_icon);
		timeText = (TextView) view.findViewById(R.id.explain_time);
		nameText = (TextView) view.findViewById(R.id.explain_name);
		contentText = (TextView) view.findViewById(R.id.explain_content);
		commentNumText = (TextView) view.findViewById(R.id.explain_comment_num);
		zanNumText = (TextView) view.findViewById(R.id.explain_zan_num);
		((LinearLayout)findViewById(R.id.right_view)).setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		rightImg.setImageDrawable(this.getResources().getDrawable(R.drawable.coursetable_icon_dell));
		rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_bianji));
		listView.setOnItemClickListener(null);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 查看图片
				Intent intent = new Intent(ExplainDetailActivity.this, ShowImageActivity.class);
				// Opens the full-size uri, not the thumbnail, for the tapped picture.
				intent.putExtra("url", urls.get(position).uri.toString());
				startActivity(intent);
			}
		});
	}
	

	/**
	 * Copies explainBean into the header views; any field that is null or empty leaves that view
	 * at its layout default instead of blanking it.
	 */
	private void initData(){
		if(explainBean != null){
			String url = "/classroomqst/downAttach";
			if(StringTool.isNotNull(explainBean.avatarUrl)){
				// The image address is HTTP_URL + "/classroomqst/downAttach?params=" followed by a
				// JSON object holding the token and the picture id. For example, pictureId "p1"
				// gives ...downAttach?params={"token":"<token>","pictureId":"p1"}.
				String uri = Constant.HTTP_URL + url+"?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\""+explainBean.avatarUrl+"\"}";
				explainIcon.setImageURI(Uri.parse(uri));
			}
			if(StringTool.isNotNull(explainBean.personName)){
				nameText.setText(explainBean.personName);
			}
			if(StringTool.isNotNull(explainBean.solutionContent)){
				contentText.setText(explainBean.solutionContent);
			}
			if(StringTool.isNotNull(explainBean.solutionTime)){
				timeText.setText(explainBean.solutionTime);
			}
			if(StringTool.isNotNull(explainBean.approvalNum)){
				zanNumText.setText("点赞:"+explainBean.approvalNum);
			}
			if(StringTool.isNotNull(explainBean.approvalNum)){
				commentNumText.setText("评论:"+explainBean.approvalNum);
			}
			if(StringTool.isNotNull(explainBean.solutionPicture)){
				// solutionPicture is a comma-separated id list; for example, "a,b" yields two
				// MyPic entries, for ids "a" and "b", with thumbnails "LSa" and "LSb".
				String[] picList = explainBean.solutionPicture.split(",");
				if(picList != null){
					// Cleared first, so that a second detail response replaces the pictures
					// instead of appending duplicates.
					urls.clear();
					for(int i=0;i<picList.length;++i){
						MyPic pic = new MyPic();
						String picUrl = Constant.HTTP_URL+url+"?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\""+picList[i]+"\"}";
						CommonTool.showLog("pictureId ------- " + picList[i]);
						pic.uri = Uri.parse(picUrl);
						// 缩略图的 pictureId 带 "LS" 前缀
						String thumbnailUrl = Constant.HTTP_URL+url+"?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\"LS"+picList[i]+"\"}";
						pic.thumbnailUri = Uri.parse(thumbnailUrl);
						urls.add(pic);
						
					}
					// A new adapter is built over urls each time, keeping the grid and the click
					// handler's lookups on the same list.
					gridadapter = new MyGridImgAdapter(this, urls);
					gridView.setAdapter(gridadapter);
				}
				
			}
		}
		
	}
	
	/**
	 * Ends the header refresh, appends two comment entries built in place and redraws; it sends no
	 * request. After refresh() clears the list, it holds exactly these two, and each footer pull
	 * adds two more.
	 */
	public void getData(){
		pullToRefreshView.onHeaderRefreshComplete();
		CommentBean bean = new CommentBean();
		bean.discussContent = "紧凑司机哦送到";
		bean.xm = "张三三";
		listBeans.add(bean);
		
		bean = new CommentBean();
		bean.discussContent = "haihdhadllkadklahdahls";
		bean.xm = "张三三1";
		listBeans.add(bean);
		
	    adapter.notifyDataSetChanged();
	}
	public void getDetailData() {
		// The progress shown here is closed in handleFirst.
		showProgress();
		Map<String, String> para = new HashMap<String, String>();
		para.put("token", GlobalParams.getUserPassword());
		para.put("solutionId", solutionId);

		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionBySolutionId", para, handler, 2);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Runs each response branch on the activity, so the branches can update views and start
	 * activities directly.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int msgFlag, String msgContent) {
			switch (msgFlag) {
			case 1:
				// The list is cleared before the parsed comments are added, so this response
				// replaces the whole comment list rather than appending a page.
				listBeans.clear();
				ArrayList<CommentBean> arrayList = (ArrayList<CommentBean>) JsonTool
						.paraseObject(msgContent,
								new TypeToken<ArrayList<CommentBean>>() {
								}.getType());
				listBeans.addAll(arrayList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				explainBean = (ExplainBean) JsonTool
						.paraseObject(msgContent,
								new TypeToken<ExplainBean>() {
								}.getType());
				initData();
				break;
			case 3:
				try{
					JSONObject obj = new JSONObject(msgContent);
					// On success, RESULT_OK is set before finish so the starting activity can see
					// that the solution is gone. A reply without "isSuccess", or one that is not
					// JSON, lands in the catch block and shows no toast.
					if(obj.getBoolean("isSuccess")){
						UiTool.showToast(ExplainDetailActivity.this, "删除成功");
						ExplainDetailActivity.this.setResult(RESULT_OK);
						finish();
					}
					else
						UiTool.showToast(ExplainDetailActivity.this, "删除失败");
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 4:
				ExplainBean bean = (ExplainBean) JsonTool
						.paraseObject(msgContent,
								new TypeToken<ExplainBean>() {
								}.getType());
				// The editor opens only when the reply carries a solutionId; otherwise a toast is
				// shown and this screen stays put.
				if(bean!=null && StringTool.isNotNull(bean.solutionId)) {
					Intent intent = new Intent(context , PostExplainActivity.class);
					intent.putExtra("explainBean" , bean);
					startActivity(intent);
				}
				else {
					UiTool.showToast(ExplainDetailActivity.this, "解答不能进行");
				}
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};
	
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 滑动底部更新数据操作
		++pageIndex;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView arg0) {
		refresh();
	}

	/**
	 * Resets the page counter and empties the comment list before reloading it through getData.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.right_btn){
			//查看解答
			if(explainBean == null) return;
			showProgress();
			Map<String, String> para = new HashMap<String, String>();
			para.put("token", GlobalParams.getUserPassword());
			para.put("questionId", explainBean.questionId);
			NetParam netParam = new NetParam(this,
					"/classroomqst/querySolutionByQuestionIdAndCard", para, handler, 4);
			netConnect.addNet(netParam);
		}
		else if(v.getId() == R.id.right_img){
			// Deletion needs a loaded bean with a non-empty solutionId; otherwise the tap does
			// nothing and no progress is shown.
			if(explainBean != null && StringTool.isNotNull(explainBean.solutionId)){
				showProgress();
				Map<String, String> para = new HashMap<String, String>();
				para.put("token", GlobalParams.getUserPassword());
				para.put("solutionId", explainBean.solutionId);
				NetParam netParam = new NetParam(this,
						"/classroomqst/removeSolution", para, handler, 3);
				netConnect.addNet(netParam);
			}
		}
	}
	
	public void titlebuttonclick(View v) {
		// Only left_view closes the screen; any other view id is ignored.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
}
