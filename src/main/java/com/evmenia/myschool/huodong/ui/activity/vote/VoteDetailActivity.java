/*
 * Shows the details of one vote candidate. onCreate sets the title and calls init, which binds
 * four text views, installs a BaseHandler and sends one request keyed by the "instId" intent
 * extra. The reply comes back to the handler under flag 1 and is parsed into a StudentVote. That
 * object fills the text views and, when it has picture paths, an image grid. mGridView is looked
 * up only after init returns, so any code added to init that touches the grid directly would see
 * null.
 */
package com.evmenia.myschool.huodong.ui.activity.vote;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.huodong.entity.vote.StudentVote;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteDetailActivity extends BaseActivity{
	
	private TextView tvDetail1;
	private TextView tvDetail2;
	private TextView tvDetail3;
	private TextView tvDetail4;
	private GridView mGridView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_huodong_vote_detail);
		TextView textView=(TextView) findViewById(R.id.tv_common_title);
		textView.setText("个人详情");
		init();
		mGridView = (GridView) findViewById(R.id.multi_photo_grid);
	}
	
	private void init(){
		tvDetail1 = (TextView) findViewById(R.id.tv_detail1);
		tvDetail2 = (TextView) findViewById(R.id.tv_detail2);
		tvDetail3 = (TextView) findViewById(R.id.tv_detail3);
		tvDetail4 = (TextView) findViewById(R.id.tv_detail4);
		
		// VoteStudentsActivity stores the candidate's infoId under this key, and
		// getVoteDetailFromServer sends it back as the infoId parameter.
		String instId = getIntent().getStringExtra("instId");
		
		// The handler field comes from BaseActivity and is handed to each NetParam; the flag given
		// there selects the switch case below.
		handler=new BaseHandler(this, false) {

			@Override
			public void handleFirst() {			
				super.handleFirst();
			}

			@Override
			public void handleMsg(int flag, String msg) {		
				super.handleMsg(flag, msg);
				switch (flag) {
				case 1:
					
					// msg is the JSON body of the reply and is parsed as one StudentVote object,
					// not a list.
					StudentVote studentVotes=JsonTool.paraseObject(msg, StudentVote.class);
					tvDetail1.setText(studentVotes.name+"-"+studentVotes.typeName+"标兵候选人");
					tvDetail2.setText("姓名:"+studentVotes.name);
					tvDetail3.setText("院系:"+studentVotes.dept);
					tvDetail4.setText(studentVotes.summary);
					// A null, empty or all-space picturePath leaves the grid with no adapter, so
					// no images appear.
					if(studentVotes.picturePath != null && !"".equals(studentVotes.picturePath.trim())){
						// picturePath holds comma-separated relative paths; for example
						// "a.jpg,b.jpg" becomes two URLs, Constant.HTTP_URL + "/a.jpg" and
						// Constant.HTTP_URL + "/b.jpg".
						String pic[] = studentVotes.picturePath.split(",");
						List<String>images = new ArrayList<String>();
						for(int i = 0; i<pic.length; i++){
							images.add(Constant.HTTP_URL + "/" +pic[i]);
						}
						mGridView.setAdapter(new ImagesInnerGridViewAdapter(images));
					}
					break;

				
				}
				
			}
			

		
		};
		getVoteDetailFromServer(instId);
	}
	
	
	/**
	 * Sends the infoId with flag 1, so the reply is handled by case 1 of the handler built in
	 * init.
	 */
	public void getVoteDetailFromServer(String infoId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("infoId", infoId);
		NetParam netParam = new NetParam(this,
				"/voteactivity/queryVoteStudentByInfoId", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	
	/**
	 * Supplies one image cell per URL in datas, in list order.
	 */
	private class ImagesInnerGridViewAdapter extends BaseAdapter {
		private List<String> datas;

		public ImagesInnerGridViewAdapter(List<String> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the URL; callers that need the URL read datas directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// A new view is built on every call and convertView is not reused, so each scroll
			// rebuilds the cell.
			SimpleDraweeView imageView = new SimpleDraweeView(VoteDetailActivity.this);
			GenericDraweeHierarchy hierarchy = imageView.getHierarchy();				
			// The placeholder stays visible until the image download finishes, and the final image
			// is centre-cropped to fill the cell.
			hierarchy.setPlaceholderImage(R.drawable.article_img);	
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			imageView.setHierarchy(hierarchy);
			imageView.setImageURI(Uri.parse(datas.get(position)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Tapping a cell passes the same full URL to UiTool.showPic.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UiTool.showPic(VoteDetailActivity.this, datas.get(position));
				}
			});
			return imageView;
		}
	}

}
