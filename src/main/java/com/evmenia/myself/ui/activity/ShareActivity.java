/*
 * Shows share text and an image fetched from the server, and lets the user send them to QQ, WeChat
 * or WeChat Moments through UmengShare, or copy the link. onCreate builds the views, then the
 * handler, then sends the share request. The response for request code 1 replaces the default
 * link, text and image address. A non-empty image address is downloaded on a worker thread and
 * posted to handlertow, which sets the bitmap on the main thread. The share buttons read whatever
 * shareUrl, shareContent and shareImage hold when tapped, so a tap before the response uses the
 * defaults.
 */
package com.evmenia.myself.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.PermissonUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.share.UmengShare;
import com.evmenia.myself.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView shareImg;
    private TextView shareText;
    private TextView qqShareBtn, wechatShareBtn, wefriendShareBtn, urlShareBtn;
    /**
     * Default text, replaced by a non-empty shareContent extra in initView and then by the
     * server's word field.
     */
    private String shareContent = "点击下载" + Constant.SHARE_TITLE + "App";
    /**
     * Default link to the download page; replaced by the server's Url field.
     */
    private String shareUrl = Constant.HTTP_URL + "/appapi/downloadpage";
    /**
     * Image address from the server's picture field; while empty, the bundled fenxiang_erweima
     * drawable is shared instead.
     */
    private String shareImage = "";

    private UmengShare umshare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
        setHandler();
        // Must follow setHandler, because getShareData passes the handler field to NetParam when
        // it builds the request.
        getShareData();
    }

    private void initView() {
        String scontent = getIntent().getStringExtra("shareContent");
        if (StringTool.isNotNull(scontent)) {
            shareContent = scontent;
        }
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("分享");

        shareImg = (ImageView) findViewById(R.id.share_img);
        shareText = (TextView) findViewById(R.id.share_text);
        qqShareBtn = (TextView) findViewById(R.id.qq_share_btn);
        wechatShareBtn = (TextView) findViewById(R.id.wechat_share_btn);
        wefriendShareBtn = (TextView) findViewById(R.id.wefriend_share_btn);
        urlShareBtn = (TextView) findViewById(R.id.url_share_btn);
        umshare = new UmengShare(ShareActivity.this);
        qqShareBtn.setOnClickListener(this);
        wechatShareBtn.setOnClickListener(this);
        wefriendShareBtn.setOnClickListener(this);
        urlShareBtn.setOnClickListener(this);
    }

    private void getShareData() {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        // No parameters are sent; request code 1 selects the only case in the handler.
        NetParam netParam = new NetParam(ShareActivity.this, "/appuserloginapi/share", params, handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(ShareActivity.this) {
            @Override
            public void handleMsg(int msg, String detail) {
                super.handleMsg(msg, detail);
                switch (msg) {
                    case 1:
                        CommonTool.showLog("detail ----- " + detail);
                        try {
                            JSONObject job = new JSONObject(detail);
                            if (msg == 1) {
                                // getString throws when a key is missing, so the fields are set in
                                // order up to the first missing key and the rest keep their
                                // earlier values; the catch below prints the exception.
                                shareUrl = job.getString("Url");
                                shareContent = job.getString("word");
                                shareImage = job.getString("picture");
                                if (StringTool.isNotNull(shareImage)) {
                                    // The download runs off the main thread because views may only
                                    // be touched on the main thread. The bitmap, or null when
                                    // getBitmapFromNet fails, is sent as message 0 to handlertow
                                    // instead of being set here.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.obj = getBitmapFromNet(shareImage);
                                            msg.what = 0;
                                            handlertow.sendMessage(msg);
                                        }
                                    }).start();
                                }
                                // The text is set at once, before the image arrives.
                                shareText.setText(shareContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                closeProgress();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initView on every resume, including the first one right after onCreate. Views and
        // listeners are looked up again, a new UmengShare is made, and a non-empty shareContent
        // extra is copied over shareContent once more.
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qq_share_btn) {
            // Only the QQ path first checks the two storage permissions, with request code 102;
            // the share runs only from the success callback.
            PermissonUtils.checkPermission(ShareActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 102,
                    new PermissonUtils.permissionInterface() {
                        @Override
                        public void success() {
                            if (StringTool.isNotNull(shareImage)) {
                                umshare.setShareContentWithoutBoard(shareImage, "分享", SHARE_MEDIA.QQ, shareContent, shareUrl);
                            } else {
                                umshare.setShareContentWithoutBoard(R.drawable.fenxiang_erweima, "分享", SHARE_MEDIA.QQ, shareContent, shareUrl);
                            }
                        }
                    });
        } else if (view.getId() == R.id.wechat_share_btn) {
            // Same choice as for the other targets: the server image address when non-empty,
            // otherwise the bundled drawable, always with the current text and link.
            if (StringTool.isNotNull(shareImage)) {
                umshare.setShareContentWithoutBoard(shareImage, "分享", SHARE_MEDIA.WEIXIN, shareContent, shareUrl);
            } else {
                umshare.setShareContentWithoutBoard(R.drawable.fenxiang_erweima, "分享", SHARE_MEDIA.WEIXIN, shareContent, shareUrl);
            }
        } else if (view.getId() == R.id.wefriend_share_btn) {
            if (StringTool.isNotNull(shareImage)) {
                umshare.setShareContentWithoutBoard(shareImage, "分享", SHARE_MEDIA.WEIXIN_CIRCLE, shareContent, shareUrl);
            } else {
                umshare.setShareContentWithoutBoard(R.drawable.fenxiang_erweima, "分享", SHARE_MEDIA.WEIXIN_CIRCLE, shareContent, shareUrl);
            }
        } else if (view.getId() == R.id.url_share_btn) {
            // Copies only the link, not the text, to the clipboard under the label "Label".
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", shareUrl);
            cmb.setPrimaryClip(clip);
            UiTool.showToast(ShareActivity.this, "复制成功！");
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and its handleMessage runs there.
     */
    private Handler handlertow = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what 0 is ever sent; a null bitmap clears the image view.
                case 0:
                    //在布局里设置下载的图片
                    shareImg.setImageBitmap((Bitmap) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the decoded bitmap only for HTTP 200. Any other status, an I/O error or a stream
     * that BitmapFactory cannot decode gives null. The connection gives up after 10 s connecting
     * or 5 s waiting on a read.
     */
    private Bitmap getBitmapFromNet(String fileUrl) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                // The return value is computed before the finally block runs, so the stream is
                // fully read before disconnect.
                return BitmapFactory.decodeStream(urlConnection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the Umeng share SDK so it can complete shares that went
        // through another app's screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
