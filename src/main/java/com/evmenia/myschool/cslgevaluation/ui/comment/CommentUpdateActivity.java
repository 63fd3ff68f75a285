/*
 * Opens the evaluation form pre-filled with an existing record so it can be edited. onCreate reads
 * id, user_kcid and the EvaluationMainVo from the intent, hosts CommentFragment in a FrameLayout
 * built in code, and creates the response handler. customizeInitUi stores the holder, and initDate
 * posts a QUERY_APPRAISE_DETAIL request with the token and id. The handler parses the reply into a
 * CommentEntity, and initGUi copies its RecordingEntity into the holder's widgets. Both the holder
 * and the handler must exist before that reply is handled.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.cslgevaluation.config.UriConfig;
import com.evmenia.myschool.cslgevaluation.response.entity.CommentEntity;
import com.evmenia.myschool.cslgevaluation.response.entity.RecordingEntity;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 评教列表--修改
 * */
public class CommentUpdateActivity extends BaseActivity implements CommentViewInterface {

    private CommentViewHolder holder;
    /**
     * id holds the record key from the intent. initDate sends it as the id request parameter.
     */
    private String id;
    private String user_kcid;
    private EvaluationMainVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        user_kcid = getIntent().getStringExtra("user_kcid");
        // getExtras() is dereferenced directly, so this screen must be started with an intent that
        // carries extras.
        vo = (EvaluationMainVo) getIntent().getExtras().getSerializable("data");

        CommonTool.showLog("user_kcid2 ---------- " + user_kcid);

        FrameLayout layout = new FrameLayout(this);
        LayoutParams layoutPara = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutPara);
        setContentView(layout);

        // This local id shadows the String field of the same name. The field is still reached
        // below through this.id and in initDate.
        int id = 2000;
        layout.setId(id);
        // The restored fragment is only re-linked to this activity. The handler is still rebuilt
        // before returning, because this new instance has none yet.
        if (savedInstanceState != null) {
            CommentFragment restored = (CommentFragment) getSupportFragmentManager().findFragmentById(id);
            if (restored != null) {
                restored.setViewInterface(this);
                initHandler();
                return;
            }
        }
        CommentFragment fragment = new CommentFragment();
        // The intent's own extras Bundle becomes the fragment arguments. The puts write back
        // values that were read from it, under the same keys.
        Bundle args = getIntent().getExtras();
        args.putString("id", this.id);
        args.putString("user_kcid", user_kcid);
        args.putSerializable("data", vo);
        fragment.setArguments(args);
        fragment.setViewInterface(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(id, fragment);
        transaction.commit();

        // Both onCreate paths create the handler here, after the fragment is set up, so it exists
        // when initDate builds its request with it.
        initHandler();
    }

    @Override
    public void customizeInitUi(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void initDate() {
        // The progress indicator shown here is closed in both handler callbacks, on success and on
        // error.
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("id", id);
        NetParam param = new NetParam(CommentUpdateActivity.this,
                UriConfig.QUERY_APPRAISE_DETAIL, map, handler, 1);
        netConnect.addNet(param);
    }

    private void initHandler() {
        handler = new BaseHandler(CommentUpdateActivity.this) {

            @Override
            public void handleError(String errorString) {
                super.handleError(errorString);
                closeProgress();
                UiTool.showToast(CommentUpdateActivity.this, "初始化失败：" + errorString);
            }

            @Override
            public void handleMsg(int what, String succed) {
                super.handleMsg(what, succed);

                closeProgress();
                // This local vo shadows the EvaluationMainVo field and holds the parsed reply
                // instead.
                CommentEntity vo = (CommentEntity) JsonTool.paraseObject(succed,
                        new TypeToken<CommentEntity>(){}.getType());
                // initGUi receives appraiseInfoEntity directly; the reply's success field is not
                // consulted.
                initGUi(vo.appraiseInfoEntity);
            }
        };
    }

    /**
     * Fills the form from one record. Strings go in directly, while the int counts and double
     * scores become text through concatenation. For example, rs1 of 30 shows "30", cj1 of 8.5
     * shows "8.5", and cj2 of 9 shows "9.0". No Spinner is set here: place goes to the address
     * TextView, and py goes to suggest.
     */
    private void initGUi(RecordingEntity entity) {
        holder.tClass.setText(entity.skbj);
        holder.tName.setText(entity.zjxm);
        holder.courseName.setText(entity.kcname);
        holder.should.setText("" + entity.rs1);
        holder.real.setText("" + entity.rs2);
        holder.late.setText("" + entity.rs3);
        holder.content.setText(entity.content);
        holder.fraction1.setText("" + entity.cj1);
        holder.fraction2.setText("" + entity.cj2);
        holder.fraction3.setText("" + entity.cj3);
        holder.fraction4.setText("" + entity.cj4);
        holder.fraction5.setText("" + entity.cj5);
        holder.fraction6.setText("" + entity.cj6);
        holder.fraction7.setText("" + entity.cj7);
        holder.fraction8.setText("" + entity.cj8);
        holder.fraction9.setText("" + entity.cj9);
        holder.fraction10.setText("" + entity.cj10);
        holder.address.setText(entity.place);
        holder.suggest.setText(entity.py);
    }
}
