/*
 * Student screen for dormitory ratings: it loads one page of ratings along with the room name and
 * roommates, and supports pull-down reload and pull-up paging. onCreate sends users with no stored
 * password to a login screen. Otherwise it wires the views, the response handler, the pull
 * listeners and the adapter, then requests page one. Each response sets the title, rebuilds the
 * roommate avatar row and appends its records to the shared list. Avatars download on worker
 * threads and come back through bitmapHandler on the main thread, where they are cropped round.
 */
package com.evmenia.myschool.comparison.ui.activity.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.comparison.config.UriConfig;
import com.evmenia.myschool.comparison.entity.RoomMatesInfo;
import com.evmenia.myschool.comparison.entity.StudentRatingListItem;
import com.evmenia.myschool.comparison.entity.StudentRatingListReq;
import com.evmenia.myschool.comparison.ui.adapter.student.ComparisonMainListAdapter;
import com.evmenia.myschool.nightlaysign.ui.adapter.teacher.MainGridViewAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import vi.com.gdi.bgl.android.java.EnvDrawText;

/**
 * 
 * @ClassName: ComparisonListActivity<br>
 * @Description: 学生评比<br>
 */

public class ComparisonListActivity extends BaseActivity implements  PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	LinearLayout layout_comparisonmain_studentlist, layout_comparisonstudent_nolistlayout, layout_studentinfo;
	ListView listview_comparisonmainlist;
	MainGridViewAdapter mainGridViewAdapter;
	PullToRefreshView pullview_comparisonmainlist;
	TextView text_comparison_title;
	ComparisonMainListAdapter comparisonMainListAdapter;
	/**
	 * Ratings from every page loaded so far; the adapter is built on this list, and only a header
	 * refresh clears it.
	 */
	List<StudentRatingListItem> list = new ArrayList<>();
	/**
	 * Replaced by each response's roommates array.
	 */
	List<RoomMatesInfo> roommatesList = new ArrayList<>();
	/**
	 * page is sent as current and size as size; page starts at 1, and only onFooterRefresh raises
	 * it.
	 */
	int page = 1, size = 10;
	


	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comparisonstudentmain);
		// The stored password doubles as the request token, so without one the screen cannot load
		// and opens login instead.
		if (TextUtils.isEmpty(GlobalParams.getUserPassword())) {
			Class loginClass = null;
			try {
				// The login screen is looked up by class name at run time rather than referenced
				// directly.
				loginClass = Class.forName("com.xn.evmenia.ui.activity.login.LoginActivity");// 通过类名获取Class
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(ComparisonListActivity.this, loginClass);
			startActivity(intent);
			// Finishing and returning skips all setup below, so no request is sent without a
			// token.
			this.finish();
			return;
		}
		((TextView) findViewById(R.id.head_title)).setText("我的宿舍评比");
		// Order matters: the handler must exist before getRatingList builds its NetParam with it,
		// and the adapter must exist before a response calls notifyDataSetChanged.
		initView();
		setHandler();
		setListener();
		initDate();
		getRatingList();

	}

	private void initView() {
		layout_comparisonmain_studentlist = (LinearLayout) findViewById(R.id.layout_comparisonmain_studentlist);//学生有列表布局
		layout_comparisonstudent_nolistlayout = (LinearLayout) findViewById(R.id.layout_comparisonstudent_nolistlayout);//无数据布局
		layout_studentinfo = (LinearLayout) findViewById(R.id.layout_studentinfo);//学生头像添加布局						
		listview_comparisonmainlist = (ListView) findViewById(R.id.listview_comparisonmainlist);// 主页宿舍评比列表					
		pullview_comparisonmainlist = (PullToRefreshView) findViewById(R.id.pullview_comparisonmainlist);// 学生宿舍列表pull控件					
		text_comparison_title = (TextView) findViewById(R.id.text_comparison_title);// 宿舍名称				

	}

	private void setListener() {
		// This activity handles both pull directions itself, through onFooterRefresh and
		// onHeaderRefresh.
		pullview_comparisonmainlist.setOnFooterRefreshListener(this);
		pullview_comparisonmainlist.setOnHeaderRefreshListener(this);

	}

	private void initDate() {
		// The adapter is given the list field itself, which later responses append to and header
		// refresh clears.
		comparisonMainListAdapter = new ComparisonMainListAdapter(this, list);
		listview_comparisonmainlist.setAdapter(comparisonMainListAdapter);
	}

	private void getRatingList() {
		// closeProgress in handleFirst dismisses this dialog.
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<>();
		map.put("token", GlobalParams.getUserPassword());
		// Both values go out as decimal strings; for example, page 2 with size 10 sends current=2
		// and size=10.
		map.put("current", page + "");
		map.put("size", size + "");
		NetParam p = new NetParam(this, UriConfig.RATING_LIST, map, handler, 1, 5);
		// The request is only queued; results arrive later on handler, not as a return value.
		netConnect.addNet(p);
	}


	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int what, String JsonObject) {
				// Only what 1 responses are parsed; any other value is ignored here.
				if (what == 1) {
					try {
						JSONObject array = new JSONObject(JsonObject);
						// getString throws when roomName is missing, and the catch below then
						// skips the whole update and only prints the stack trace.
						String str = array.getString("roomName");
						text_comparison_title.setText(str);
						JSONArray roummates = array.getJSONArray("roommates");
						roommatesList = gson.fromJson(roummates.toString(), new TypeToken<ArrayList<RoomMatesInfo>>() {
						}.getType());
						// Avatars are rebuilt only when roommates is non-empty; an empty array
						// leaves the previous avatars in place.
						if (roommatesList != null && roommatesList.size() > 0) {
							// Clearing first keeps repeated refreshes from stacking duplicate
							// avatars.
							layout_studentinfo.removeAllViewsInLayout();
							for (int i = 0; i < roommatesList.size(); i++) {
								layout_studentinfo.addView(createImgView(roommatesList.get(i)));
							}

						}
						JSONObject result = array.optJSONObject("pageResult");
						StudentRatingListReq tempList = gson.fromJson(result.toString(),new TypeToken<StudentRatingListReq>() {}.getType());
						// Records are appended, not replaced: footer refresh builds up pages, and
						// header refresh depends on having cleared list beforehand.
						list.addAll(tempList.records);
						// The empty placeholder depends on the accumulated list, so a later empty
						// page keeps earlier rows visible.
						if (list != null && list.size() > 0) {
							layout_comparisonstudent_nolistlayout.setVisibility(View.GONE);
						} else {
							layout_comparisonstudent_nolistlayout.setVisibility(View.VISIBLE);

						}

						comparisonMainListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void handNullMsg(int what) {
				super.handNullMsg(what);
			}

			@Override
			public void handleError() {
				super.handleError();
			}

			@Override
			public void handleFirst() {
				// Stops the progress dialog and both pull animations, so whichever refresh started
				// the request ends here.
				closeProgress();
				pullview_comparisonmainlist.onHeaderRefreshComplete();
				pullview_comparisonmainlist.onFooterRefreshComplete();
			}

		};
	}

	/**
	 * Builds one roommate row with its name set at once; the avatar is filled in later when its
	 * download finishes, and is left untouched if imgUrl is empty.
	 */
	private View createImgView(RoomMatesInfo info) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = View.inflate(this, R.layout.item_comparison_studentinfo, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imgview_message_haedico = (SimpleDraweeView) view.findViewById(R.id.imgview_message_haedico);
		viewHolder.text_message_name = (TextView) view.findViewById(R.id.text_message_name);
		final SimpleDraweeView headImg = viewHolder.imgview_message_haedico;
		if (StringTool.isNotNull(info.imgUrl)) {
			// The download runs off the main thread because getBitmapFromNet blocks on network
			// I/O.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					// The view goes in slot 0 and the bitmap in slot 1, the layout handleMessage
					// unpacks; the bitmap is null if the download failed.
					msg.obj = new Object[]{headImg, getBitmapFromNet(info.imgUrl)};
					msg.what = 0;
					bitmapHandler.sendMessage(msg);
				}
			}).start();
		}
		viewHolder.text_message_name.setText(info.name);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Created as the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler bitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Each avatar goes to the row it was fetched for.
				Object[] avatar = (Object[]) msg.obj;
				// The decoded bitmap is also stored in the static EnvDrawText.bmp before rounding;
				// a null bitmap passes through toRoundBitmap as null.
				EnvDrawText.bmp = (Bitmap) avatar[1];
				((SimpleDraweeView) avatar[0]).setImageBitmap(toRoundBitmap(EnvDrawText.bmp));
			}

		}
	};
	
	/**
	 * Returns the decoded image for a 200 response; any other status, a bad URL, a timeout or an
	 * undecodable body yields null.
	 */
	private Bitmap getBitmapFromNet(String pathString) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(pathString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Waits up to 10 seconds to connect and up to 5 seconds on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				// The stream is fully decoded before the finally block disconnects, because the
				// return value is computed first.
				return BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
	
	
	/**
	 * Crops to a circle whose diameter is the shorter side, drawn at the top-left of an output the
	 * same size as the input; a null input gives null.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 取宽高中较小的一边作为圆的直径
			int diameter;
			if (width > height) {
				diameter = height;
			} else {
				diameter = width;
			}
			// For a 200x100 image the diameter is 100, so the circle fills the left 100x100 area
			// and the right half stays transparent.
			Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			final RectF rectF = new RectF(0, 0, diameter, diameter);
			// Integer division halves the diameter before the result becomes a float, so a 101
			// pixel side gives a radius of 50.
			float roundPx = diameter / 2;
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps bitmap pixels only where the circle was drawn, leaving everything
			// outside it transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// The whole source is scaled into the diameter square, so a non-square image is
			// squashed rather than centre-cropped.
			canvas.drawBitmap(bitmap, null, rectF, paint);
			return output;
		}
		return null;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page; handleMsg appends its records below the existing ones.
		page++;
		getRatingList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and notifying first empties the view at once, before the reload comes back.
		list.clear();
		comparisonMainListAdapter.notifyDataSetChanged();
		// Resetting to 1 restarts paging so the reload fetches from the first page again.
		page = 1;
		getRatingList();
	}
	/**
	 * Holds the avatar and name views of one roommate row while createImgView fills them.
	 */
	private class ViewHolder {
		public SimpleDraweeView imgview_message_haedico;
		public TextView text_message_name;
	}

}
