/*
 * Lists the comments for one subject, identified by the "subjectCode" intent extra, and lets the
 * user post a new one. Both requests share one handler and are told apart by request code: 1 for
 * loading the list and 2 for posting. A successful post sets RESULT_OK, clears the input and
 * reloads the list.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.CommentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程评论界面
 *
 */
public class CommentActivity extends BaseActivity {
    private ListView commentList;
    private CommentAdapter adapter;
    private EditText commentEt;
    private TextView commentBtn;
    private String subjectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_comment_list);
        // Sent with both the list query and the post; it is null if the extra is missing.
        subjectCode = getIntent().getStringExtra("subjectCode");
        initView();
        // The handler must be assigned before getData, which passes it to the first request.
        setHandler();
        getData();
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int code, String response) {
                // The response is parsed as a JSON array of comments.
                if (code == 1) {
                    ArrayList<CommentBean> commentList = (ArrayList<CommentBean>) JsonTool.paraseObject(response,
                            new TypeToken<ArrayList<CommentBean>>() {
                            }.getType());
                    // Each reload builds a new adapter, replacing the list shown before.
                    adapter = new CommentAdapter(CommentActivity.this, commentList);
                    CommentActivity.this.commentList.setAdapter(adapter);
                } else if (code == 2) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // The post reply must carry a boolean "isSuccess"; a missing key or bad
                        // JSON lands in the catch block.
                        boolean isSuccess = result.getBoolean("isSuccess");
                        if (isSuccess) {
                            UiTool.showToast(CommentActivity.this, "评论成功");
                            setResult(Activity.RESULT_OK);
                            commentEt.setText("");
                            // The list is fetched again so the new comment appears.
                            getData();
                        } else {
                            UiTool.showToast(CommentActivity.this, "评论失败");
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, so the user sees no toast in that case.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
        };
    }

    /**
     * Loads the comment list and handles the reply under code 1.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("subjectCode", subjectCode);
        // Unlike the post, the parameters travel as one JSON string in the "params" query field of
        // the URL.
        String paramString = "?params=" + new JSONObject(params).toString();
        NetParam np = new NetParam(this, "/apptabletimeapi/queryDiscuss"
                + paramString, handler, 1);
        netConnect.addNet(np);
    }

    private void initView() {
        commentList = (ListView) findViewById(R.id.student_list);
        commentEt = (EditText) findViewById(R.id.commentEt);
        commentBtn = (TextView) findViewById(R.id.commentTv);
        ((TextView) findViewById(R.id.tv_common_title)).setText("评论列表");
        commentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String commentStr = commentEt.getText().toString();
                // Empty input shows a toast and sends nothing.
                if (StringTool.isNotNull(commentStr)) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("token", GlobalParams.getUserPassword());
                    params.put("subjectCode", subjectCode);
                    params.put("discussContent", commentStr);
                    NetParam np = new NetParam(CommentActivity.this, "/apptabletimeapi/addDiscuss", params,
                            handler, 2);
                    netConnect.addNet(np);
                } else {
                    UiTool.showToast(CommentActivity.this, "请输入评论");
                }
            }
        });
    }

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }
}
