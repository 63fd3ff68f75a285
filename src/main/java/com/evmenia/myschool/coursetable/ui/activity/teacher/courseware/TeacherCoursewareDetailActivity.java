/*
 * Shows the details of one courseware to a teacher. onCreate builds a list whose header row holds
 * the year and term, the course name, the courseware name and its point text. It then requests the
 * details using the "courseWareId" intent extra, and the reply handler parses them into
 * teacherCourseBean and fills the header and the attachment list. Tapping an attachment that is
 * not yet in the evmeNia folder asks for confirmation and starts a download. progresshandler
 * receives that download's messages and drives the tapped row's progress bar and text, while
 * isDownload blocks a second prompt until the download ends.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.TeacherCoursewareAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 老师客户端 课件详情的页面
 */
public class TeacherCoursewareDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Created in initData only when the reply carries an attachment list.
	 */
	private TeacherCoursewareAdapter adapter;
	private ArrayList<AttachmentBean> listBean = new ArrayList<AttachmentBean>();
	private ListView coursewareList;
	private TextView teamYearText;
	private TextView courseNameText;
	private TextView titleText;
	private EditText coursewareText;
	private EditText coursePointText;
	private ProgressBar progressBar;
	private RelativeLayout progressRelay;
	private TextView progressText;
	private boolean isShow = false;
	private CourseDialog dialog;
	/**
	 * True from the start of downloadFile until progresshandler receives message 2 or 3.
	 */
	private boolean isDownload = false;
	/**
	 * Null until the type 1 reply is parsed; initData does nothing while it is null.
	 */
	private TeacherCourseInfoBean teacherCourseBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_detail);
		// The views must exist before getData, because the reply fills them.
		initView();
		getData();
	}
	
	public void titlebuttonclick(View v) {
		int id = v.getId();
		if (id == R.id.left_view) {
			finish();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		titleText = (TextView) findViewById(R.id.courseware_detail_name);
		titleText.setText("课件详情");
		View view = getLayoutInflater().inflate(R.layout.course_detail_head, null);
		teamYearText = (TextView) view.findViewById(R.id.cd_study_year_text);
		courseNameText = (TextView) view.findViewById(R.id.cd_course_name_text);
		coursewareText = (EditText) view.findViewById(R.id.cd_courseware_text);
		// The courseware fields only display values, so editing is switched off.
		coursewareText.setEnabled(false);
		coursePointText = (EditText) view.findViewById(R.id.cd_courseware_point_text);
		coursePointText.setEnabled(false);
		coursewareList = (ListView) findViewById(R.id.courseware_detail_lv);
		// The header takes list position 0, which is why onItemClick shifts every position down by
		// one.
		coursewareList.addHeaderView(view);
		coursewareList.setOnItemClickListener(this);
		// One dialog serves every row; its message and buttons are set again on each tap.
		dialog = new CourseDialog(this, R.style.dialog);
	}
	
	/**
	 * 填充内容
	 */
	private void initData() {
		if (null != teacherCourseBean) {
			String schoolTeam = "";
			// The year text comes first, and the term label is appended after it; either part is
			// skipped when its value is empty.
			if (StringTool.isNotNull(teacherCourseBean.schoolYear)) {
				schoolTeam = teacherCourseBean.schoolYear + "年";
			}
			if (StringTool.isNotNull(teacherCourseBean.schoolTerm)) {
				// A term of "0" appends the first-term label and "1" the second-term label; any
				// other value appends nothing.
				if ("0".equals(teacherCourseBean.schoolTerm)) {
					schoolTeam = schoolTeam + "上学期";
				} else if ("1".equals(teacherCourseBean.schoolTerm)) {
					schoolTeam = schoolTeam + "下学期";
				}
			}
			// Set even when empty, so the header shows no year text rather than the layout
			// default.
			teamYearText.setText(schoolTeam);
			// Empty fields keep whatever text the layout gives them.
			if (StringTool.isNotNull(teacherCourseBean.courseName)) {
				courseNameText.setText(teacherCourseBean.courseName);
			}
			if (StringTool.isNotNull(teacherCourseBean.courseWareName)) {
				coursewareText.setText(teacherCourseBean.courseWareName);
			}
			if (StringTool.isNotNull(teacherCourseBean.coursePoint)) {
				coursePointText.setText(teacherCourseBean.coursePoint);
			}
			// With no attachment list, no adapter is set and the list shows only its header.
			if (null != teacherCourseBean.attachList) {
				adapter = new TeacherCoursewareAdapter(this, teacherCourseBean.attachList, 1);
				coursewareList.setAdapter(adapter);
				coursewareList.setOnItemClickListener(this);
			}
		}
	}
	
	private void getData() {
		Intent intent=getIntent();
		String courseWareId=intent.getStringExtra("courseWareId");
		// A missing or empty id sends no request, so the page keeps its layout defaults.
		if(StringTool.isNotNull(courseWareId)){
			Map<String, String> params= new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("courseWareId", courseWareId);
			// The token and the id travel together as one JSON object in the single params query
			// value.
			String paramsString = "?params=" + new JSONObject(params).toString();
	        // Type 1 routes the reply to case 1 of handler.
	        NetParam netParam   = new NetParam(this,"/coursewareapi/queryCourseDetailInfo" + paramsString, handler, 1);
	        netConnect.addNet(netParam);
		}
	}
	public BaseHandler handler = new BaseHandler(this) {
		public void handleMsg(int type, String jsonStr) {
			switch (type) {
			case 1:
				// The type is given through a Gson TypeToken.
				teacherCourseBean=(TeacherCourseInfoBean) JsonTool.paraseObject(jsonStr, new TypeToken<TeacherCourseInfoBean>(){}.getType());
				initData();
				break;
			default:
				break;
			}
		}
		public void handleFirst() {
			// handleFirst hides the loading progress by calling closeProgress.
			closeProgress();
		};
	};

	/**
	 * 课件条目点击事件
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View itemView, int Position,
			long id) {
		CommonTool.showLog("position ----------" + Position);
		// Position 0 is the header; row Position maps to adapter index Position - 1, so a tap at 3
		// opens attachment 2.
		if (Position < 1) {
			return;
		}
		 final AttachmentBean bean = adapter.getItem(Position - 1); //减去列表头部headview占用的位置
		// Only the file name is checked inside evmeNia, so an attachment already saved under that
		// name is not fetched again.
		boolean exist = CommonTool.fileIsExists(Environment.getExternalStorageDirectory() + "/evmeNia/" + bean.courseAttachName);
		if (!exist) {
			if (isDownload == false) {
				dialog.initMessageDialog("是否下载课件？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The progress views come from the tapped row and are kept in fields, so
						// progresshandler always updates the row of the most recent download. A
						// row without this layout starts nothing.
						progressRelay = (RelativeLayout) itemView.findViewById(R.id.down_progress_lay);
						if (null != progressRelay) {
							progressRelay.setVisibility(View.VISIBLE);
							progressBar = (ProgressBar) itemView.findViewById(R.id.down_progress_bar);
							progressText = (TextView) itemView.findViewById(R.id.progress_num_text);
							// Both the name and the type must be present before the download
							// starts.
							if (null != bean && bean.courseAttachName != null && bean.courseAttachType != null) {
								String fileName = "/" + bean.courseAttachName;
								downloadFile(fileName, progressBar, progressText,bean.courseAttachId);
							}
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The dialog takes the full screen width, with a height of 0.7 of that width; for
				// example, 1080 px wide gives 756 px high.
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				WindowManager.LayoutParams paramsWindow = dialog.getWindow().getAttributes();
				paramsWindow.width = width;
				paramsWindow.height = (int) (width * 0.7);
				dialog.getWindow().setAttributes(paramsWindow);
				dialog.show();
			} else {
				UiTool.showToast(this, "正在下载请稍候！");
			}
		} else {
			UiTool.showToast(this, "该文件已经存在,文件保存路径为手机存储空间根路径下的bajSchool文件夹下");
		}
	}

	/**
	 * Message 0 sets the bar's maximum, 1 reports progress, 2 reports completion and 3 reports
	 * failure. Because the handler is created with the activity, these messages run on the main
	 * thread.
	 */
	public Handler progresshandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					Bundle bundle1 = msg.getData();
					if (bundle1 != null) {
						int fileLength = bundle1.getInt("FileLength");
						// Using the byte length as the maximum lets setProgress take byte counts
						// directly.
						progressBar.setMax(fileLength);
					}
					break;

				case 1:
					Bundle bundle2 = msg.getData();
					if (bundle2 != null) {
						int fileLength = bundle2.getInt("FileLength");
						int downedFileLength = bundle2
								.getInt("DownedFileLength");
						progressBar.setProgress(downedFileLength);
						// The multiplication is done in long so large files do not overflow int;
						// for example, 30,000,000 of 60,000,000 bytes gives 50%.
						int progress = (int) (downedFileLength * 100L / fileLength);
						progressText.setText(progress + "%");
					}
					break;
				case 2:
					// Clearing the flag lets the next tap show the download prompt again.
					isDownload = false;
					UiTool.showToast(getApplicationContext(),
							"下载完成,文件保存路径为手机存储空间根路径下的bajSchool文件夹");
					if (null != progressRelay) {
						progressRelay.setVisibility(View.GONE);
					}
					break;
				case 3:
					isDownload = false;
					UiTool.showToast(getApplicationContext(), "下载失败，请检查网络！");
					if (null != progressRelay) {
						progressRelay.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}

	};

	public void downloadFile(String fileName,ProgressBar progressBar,TextView progressText,String courseAttachId) {
		// A name that resolves outside the evmeNia folder takes the failure path (message 3), so
		// the row's progress bar is hidden and a failure toast shown; isDownload is never set.
		if (!isInsideDownloadDir(fileName)) {
			progresshandler.sendEmptyMessage(3);
			return;
		}
		// Set before the request, so later taps show the "downloading" toast instead of another
		// prompt.
		isDownload = true;	
		Map<String, String> params= new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("courseAttachId", courseAttachId);
		String paramsString = "?params=" + new JSONObject(params).toString();
		String downLoadUrl=Constant.HTTP_URL + "/coursewareapi/downLoadAttach" + paramsString;
		// CommonTool.downloadFile sends its progress messages back to progresshandler.
		CommonTool.downloadFile(downLoadUrl, "/evmeNia", fileName,progresshandler);
	}

	/**
	 * Both paths are made canonical, so ".." and symlinks are resolved before the comparison. The
	 * target must lie strictly below the base: "/../x" resolves beside the folder and is rejected,
	 * and the trailing separator also rejects the base itself and siblings such as "evmeNia2".
	 * An IOException counts as outside.
	 */
	private boolean isInsideDownloadDir(String fileName) {
		try {
			File base = new File(Environment.getExternalStorageDirectory(), "evmeNia").getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
