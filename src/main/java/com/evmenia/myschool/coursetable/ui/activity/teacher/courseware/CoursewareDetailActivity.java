/*
 * Shows one courseware with its attachment list, and lets the teacher edit its name and key
 * points, delete it, or download attachments. Loading starts from the coursewareId extra. The
 * single BaseHandler routes each server reply by request code: 1 for the detail, 2 for an edit, 3
 * for a delete. The detail reply calls init, which builds the header and list and then wires the
 * listeners; every view field is assigned there, not in onCreate. Downloads go through
 * CommonTool.downloadFile and report to progresshandler. progresshandler draws into whichever
 * row's progress views were stored by the last tap.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.FileAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课件列表 - 课件详细信息页面
 */
public class CoursewareDetailActivity extends BaseActivity {
    private ListView courseware_detail_lv;// 详情listview
    /**
     * Static, so the view/edit mode is shared by all instances and outlives this activity. The
     * edit toggle switches it between 0 and 1.
     */
    public static int flag = 0;// 0代表详情页，1代表编辑页
    private TextView courseware_detail_name;// 头部文本
    private TextView courseware_detail_edit;// 编辑文本
    private RelativeLayout courseware_detail_lin;// 编辑布局
    private LinearLayout courseware_detail_delete;// 删除布局
    private ImageView courseware_detail_img;// 编辑图片
    /**
     * Static so that Filedelete can refresh it without an instance; it is null until init has run.
     */
    private static FileAdapter adapter;//附件适配器
    private EditText cd_courseware_text;//课件名称控件
    private EditText cd_courseware_point_text;//课件重难点控件
    private RelativeLayout progressRelay;// 下载进度布局
    private ProgressBar progressBar;
    private TextView progressText;// 进度数字显示
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_detail);
        getData();
    }

    @SuppressWarnings("unchecked")
    private void getData() {
        Intent mIntent=this.getIntent();
        String courseWareId=mIntent.getStringExtra("coursewareId");
        // The handler must exist before the request is built, since NetParam takes the handler
        // reference at construction.
        setHandler();
        getDetailData(courseWareId);
    }

    //课件详情网络接口
    private void getDetailData(String courseWareId) {
        Map<String, String> params = new HashMap<String, String>();
        //获取token
        params.put("token", GlobalParams.getUserPassword());
        params.put("courseWareId", courseWareId);
        NetParam netParam = new NetParam(this, "/coursewareapi/queryCourseDetailInfo", params, handler,
                1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int what, String msg) {
                // Each case matches the code given to NetParam: 1 in getDetailData, 2 in
                // updateData, 3 in deleteCourseWare.
                switch (what) {
                    case 1:
                        final CoursewareBean bean = JsonTool.paraseObject(msg, CoursewareBean.class);
                        init(bean);
                        break;
                    case 2:
                        CommonBean cBean1= JsonTool.paraseObject(msg, CommonBean.class);
                        if (cBean1.isSuccess){
                            UiTool.showToast(CoursewareDetailActivity.this, "修改完成");
                        }else{
                            UiTool.showToast(CoursewareDetailActivity.this, "修改失败");
                        }
                        break;
                    case 3:
                        //删除课件返回数据
                        CommonBean cBean= JsonTool.paraseObject(msg, CommonBean.class);
                        if (cBean.isSuccess){
                            UiTool.showToast(CoursewareDetailActivity.this, "删除成功");
                            // Closes the page only when the server reports success; on failure the
                            // user stays here.
                            finish();
                        }else{
                            UiTool.showToast(CoursewareDetailActivity.this, "删除失败");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }

        };

    }

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    /**
     * Runs on every detail reply. It looks up the views, inflates a fresh header, fills it from
     * bean and installs a new FileAdapter over bean.attachList.
     */
    private void init(final CoursewareBean bean) {
        courseware_detail_lv = (ListView) findViewById(R.id.courseware_detail_lv);
        courseware_detail_name = (TextView) findViewById(R.id.courseware_detail_name);
        courseware_detail_edit = (TextView) findViewById(R.id.courseware_detail_edit);
        courseware_detail_lin = (RelativeLayout) findViewById(R.id.courseware_detail_lin);
        courseware_detail_img = (ImageView) findViewById(R.id.courseware_detail_img);
        courseware_detail_delete = (LinearLayout) findViewById(R.id.courseware_detail_delete);
        View detailHead = getLayoutInflater().inflate(R.layout.course_detail_head, null);
        TextView cd_study_year_text = (TextView) detailHead.findViewById(R.id.cd_study_year_text);//学年学期
        TextView cd_course_name_text = (TextView) detailHead.findViewById(R.id.cd_course_name_text);//课程名
        cd_courseware_text = (EditText) detailHead.findViewById(R.id.cd_courseware_text);//课件名称
        cd_courseware_point_text = (EditText) detailHead.findViewById(R.id.cd_courseware_point_text);//课程重难点
        String Term = bean.schoolTerm;
        // Only a schoolTerm of exactly "1" gives 下; null, empty or any other value gives 上. So "1"
        // shows 下学期 and "2" shows 上学期.
        if (StringTool.isNotNull(Term)&&Term.equals("1")){
            Term="下";
        }else {
            Term="上";
        }
        cd_study_year_text.setText(bean.schoolYear+"年"+Term+"学期");
        cd_course_name_text.setText(bean.courseName);
        cd_courseware_text.setText(bean.courseWareName);
        cd_courseware_point_text.setText(bean.coursePoint);
        // The name field stays non-editable until the edit toggle makes it focusable.
        cd_courseware_text.setFocusable(false);
        cd_courseware_text.setFocusableInTouchMode(false);
        // The header takes list position 0, so every attachment row sits one position lower in the
        // adapter than in the ListView.
        courseware_detail_lv.addHeaderView(detailHead);
        adapter = new FileAdapter(bean.attachList, getApplicationContext());
        courseware_detail_lv.setAdapter(adapter);
        setListener(bean);
    }

    private void setListener(final CoursewareBean bean) {
        // 文件下载点击事件
        courseware_detail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Progress views are looked up in the tapped row and kept in fields.
                // progresshandler updates these fields, so after a new tap, messages go to the
                // newly tapped row.
                progressRelay = (RelativeLayout) view
                        .findViewById(R.id.file_down_progress_lay);
                if (progressRelay != null) {
                    progressRelay.setVisibility(View.VISIBLE);
                    progressBar = (ProgressBar) view
                            .findViewById(R.id.file_down_progress_bar);
                    progressText = (TextView) view
                            .findViewById(R.id.file_progress_num_text);
                    // 列表带头部，位置需减一
                    AttachmentBean fileStudentVO = adapter.getItem(position - 1);
                    if (fileStudentVO != null
                            && fileStudentVO.courseAttachName != null
                            && fileStudentVO.courseAttachType != null) {
                        // Keeps only the last path segment of the attachment name. If nothing
                        // usable remains, no download starts.
                        String attachName = attachmentFileName(fileStudentVO.courseAttachName);
                        if (attachName != null) {
                            // For an attachment named "a.pdf" this yields "/a.pdf".
                            String fileName = "" + "/" + attachName;
                            downloadFile(fileName, progressBar, progressText,fileStudentVO.courseAttachId);
                        }
                    }
                }
            }
        });

        //编辑的点击事件
        courseware_detail_lin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first tap enters edit mode and makes both text fields focusable. The next
                // tap locks them again and sends their contents to the server through updateData.
                if (flag == 0) {
                    courseware_detail_name.setText("课件编辑");
                    flag = 1;
                    courseware_detail_edit.setVisibility(View.VISIBLE);
                    courseware_detail_img.setVisibility(View.GONE);
                    cd_courseware_text.setFocusable(true);
                    cd_courseware_text.setFocusableInTouchMode(true);
                    cd_courseware_point_text.setFocusable(true);
                    cd_courseware_point_text.setFocusableInTouchMode(true);
                    adapter.notifyDataSetChanged();
                } else {
                    flag = 0;
                    courseware_detail_name.setText("课件详情");
                    courseware_detail_edit.setVisibility(View.GONE);
                    courseware_detail_img.setVisibility(View.VISIBLE);
                    cd_courseware_text.setFocusable(false);
                    cd_courseware_text.setFocusableInTouchMode(false);
                    cd_courseware_point_text.setFocusable(false);
                    cd_courseware_point_text.setFocusableInTouchMode(false);
                    // The save happens on leaving edit mode; the result returns as handler code 2.
                    updateData(bean);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //删除的点击事件
        courseware_detail_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteCourseWare(bean);
            }
        });
    }

    /**
     * 删除课件点击事件
     */
    private void deleteCourseWare(CoursewareBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        //获取token
        params.put("token", GlobalParams.getUserPassword());
        params.put("courseWareId",bean.courseWareId);
        NetParam netParam = new NetParam(this, "/coursewareapi/deleteCourse", params, handler,
                3);
        netConnect.addNet(netParam);
    }

    /**
     * 更新数据
     *
     * @param bean
     */
    private void updateData(CoursewareBean bean) {
        // Both values are trimmed before sending, so surrounding spaces are not saved.
        String coursewareText = cd_courseware_text.getText().toString().trim();
        String courseWarePoint = cd_courseware_point_text.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        //获取token
        params.put("token", GlobalParams.getUserPassword());
        params.put("courseWareId",bean.courseWareId);
        params.put("coursePoint",courseWarePoint);
        params.put("courseWareName",coursewareText);
        NetParam netParam = new NetParam(this, "/coursewareapi/editCourse", params, handler,
                2);
        netConnect.addNet(netParam);
    }

    /**
     * Only refreshes the shared static adapter, so it depends on init having set it.
     */
    public static void Filedelete(int filePosition) {
        adapter.notifyDataSetChanged();//删除文件后刷新显示
    }

    /**
     * 取附件名中的文件名部分
     */
    private static String attachmentFileName(String name) {
        // getName drops any directory part, so "docs/a.pdf" becomes "a.pdf". An empty result, ".",
        // or ".." returns null, and the caller then skips the download.
        String base = new File(name).getName();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    /**
     * 文件下载
     *
     * @param fileName     保存的文件名
     * @param progressBar4 进度条
     * @param p4           进度显示 百分比
     * @param attachmentId 附件id
     */
    public void downloadFile(final String fileName,
                             final ProgressBar progressBar4, final TextView p4, final String attachmentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("courseAttachId", attachmentId);
        // The request parameters are serialized as one JSON object and appended after "?params="
        // in the URL, not sent as separate fields.
        JSONObject obj = new JSONObject(params);
        String url = Constant.HTTP_URL + "/coursewareapi/downLoadAttach";
        String temp = "?params=";
        url = url + temp + obj.toString();
        // The file is saved as fileName under "/evmeNia". Progress and result arrive on
        // progresshandler.
        CommonTool.downloadFile(url,
                "/evmeNia", fileName, progresshandler);
    }

    /**
     * Message codes: 0 carries the total length, 1 carries progress, 2 means the download
     * finished, 3 means it failed. Codes 2 and 3 hide the progress row.
     */
    public Handler progresshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        Bundle bundle = msg.getData();
                        if (null != bundle) {
                            int fileLength = bundle.getInt("FileLength");
                            // The bar's maximum is the file length, so later setProgress calls
                            // take raw byte counts.
                            progressBar.setMax(fileLength);
                        }
                        break;

                    case 1:
                        Bundle bundle1 = msg.getData();
                        if (null != bundle1) {
                            int fileLength = bundle1.getInt("FileLength");
                            int downLoadFileLength = bundle1
                                    .getInt("DownedFileLength");
                            progressBar.setProgress(downLoadFileLength);
                            // Integer percentage. For example, 512 of 2048 bytes gives 25.
                            // fileLength must be nonzero.
                            int pt = (int) (downLoadFileLength * 100L / fileLength);
                            progressText.setText(pt + "%");
                        }
                        break;
                    case 2:
                        UiTool.showToast(
                                getApplicationContext(), "下载完成");
                        // progressRelay is only set by a row tap, hence the null check.
                        if (null != progressRelay) {
                            progressRelay.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        UiTool.showToast(
                                getApplicationContext(), "下载失败，请检查网络！");
                        if (null != progressRelay) {
                            progressRelay.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    };

}
