/*
 * Lets the user rate a dish with stars and a text comment, then posts both to the add-grading
 * endpoint. The launching screen passes the dish picture address and csId as intent extras. The
 * rating bar listener keeps the star count in num. The release button checks num, then empty text,
 * then length, and shows a confirm dialog that sends the request with code 1. The handler built in
 * setHandler shows a success toast and closes the screen when it handles code 1.
 */
package com.evmenia.myschool.food.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.food.config.UriConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class CommentsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_common_title;
    private Button bt_release;
    private RatingBar ratingBar;
    /**
     * Whole-star count taken from the rating bar's float rating. It stays 0 until the user touches
     * the bar, and 0 blocks submission.
     */
    private int num;
    private ImageView ib_bnt;
    private SimpleDraweeView picture;
    private EditText et_content;
    private String url;
    private String content;
    private String csId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_comments);
        init();
    }

    public void init() {
        // Either extra may be absent, leaving url or csId null. The url is loaded into the picture
        // only when it is non-empty.
        url = getIntent().getStringExtra("url");
        csId = getIntent().getStringExtra("csId");
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        ib_bnt = (ImageView) findViewById(R.id.ib_bnt);
        ib_bnt.setOnClickListener(this);
        picture = (SimpleDraweeView) findViewById(R.id.iv_img);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_common_title.setText("菜单评分");
        Log.e("url2",url+"");
        if(url!=null&&!"".equals(url)){
            picture.setImageURI(Uri.parse(url));
        }
        bt_release = (Button) findViewById(R.id.bt_release);
        bt_release.setOnClickListener(this);
        bt_release.setEnabled(true);
        ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
        // Runs before any request can be made, so the handler exists by the time addCsgrading
        // hands it to NetParam.
        setHandler();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_bnt) {
            finish();
        } else if (id == R.id.bt_release) {
            content = et_content.getText().toString();
            // A rating is required first. The comment text is checked only once num is above zero.
            if (num <= 0) {
                Toast.makeText(getApplicationContext(), "请您选择评价等级", Toast.LENGTH_SHORT).show();
            } else {
                if (content == null || "".equals(content)) {
                    Toast.makeText(getApplicationContext(), "请您填写评论内容", Toast.LENGTH_SHORT).show();

                }else if (et_content.length() <= 199) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认提交评价吗？");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // num is sent as a string, so a 4-star rating becomes "4". The release
                            // button is disabled right after queuing, so a further tap cannot post
                            // the same review while the request is pending.
                            addCsgrading(csId,content, num+"");
                            bt_release.setEnabled(false);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    Toast.makeText(getApplicationContext(), "内容超出限制,限制字数为200", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    /**
     * Builds the add-grading form from the token in GlobalParams, the dish csId, the score and the
     * message. handleMsg reacts only to what == 1, the same code passed here.
     */
    public void addCsgrading(String csId,String csgMsg,String csgScore) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("csId", csId);
        params.put("csgScore", csgScore);
        params.put("csgMsg", csgMsg);
        NetParam net = new NetParam(this, UriConfig.ADD_CSGRADING, params, handler, 1);
        netConnect.addNet(net);
    }

    public void setHandler() {
        // handleFirst closes the progress dialog opened in addCsgrading. handleMsg shows the toast
        // and finishes the screen only for code 1.
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                closeProgress();
            }

            @Override
            public void handleMsg(int what, String msg) {
                if (what == 1) {
                    Toast.makeText(getApplication(), "评论成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        };
    }

    public class OnRatingBarChangeListenerImp implements RatingBar.OnRatingBarChangeListener{
        @Override
        public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
            Log.e("星星",ratingBar.getRating()+"");
            // The cast truncates, so a bar reporting 3.5 stars stores 3 in num.
            num=(int)ratingBar.getRating();
        }
    }
}
