/*
 * Shows an article passed in by intent in an X5 web view, offers a share screen for the same
 * content, and asks the server for the article's click count. onCreate must build the handler
 * first, because queryArticleClick passes the handler field to NetParam. The progress indicator
 * that the query opens is closed from the handler's handleFirst.
 */
package com.xn.evmenia.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.x5webutils.X5WebView;
import com.evmenia.myself.ui.activity.ShareActivity;
import com.xn.evmenia.R;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends BaseActivity {
    private X5WebView mWebView;
    private TextView text_head_delect;

    private URL mIntentUrl;

    private boolean mNeedTestPage = false;

    private static final int MAX_LENGTH = 14;

    private final int disable = 120;
    private final int enable = 255;

    /**
     * Holds the raw article markup from the "content" extra, which is also forwarded unchanged as
     * the share text.
     */
    protected String content = "";
    protected String id = "";
    protected int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setHandler();
        initView();
        queryArticleClick();
    }

    public void initView() {
        content = getIntent().getStringExtra("content");
        // The id comes straight from the intent and goes into the request as is, even when the
        // extra is absent.
        id = getIntent().getStringExtra("id");

        mWebView = (X5WebView) findViewById(R.id.webView1);
        text_head_delect = (TextView) findViewById(R.id.text_head_delect);
        // When the content extra is null or empty, nothing is loaded and the web view stays blank.
        if (StringTool.isNotNull(content)) {
            // Html.fromHtml decodes character entities such as &lt; into characters, so markup
            // that arrives escaped becomes real markup before the web view loads it.
            String string = Html.fromHtml(content).toString();
            // The fixed base URL gives relative links and images in the article a host to resolve
            // against. No history URL is passed.
            mWebView.loadDataWithBaseURL("http://webhost.net", string,
                    "text/html", "UTF-8", null);

        }
        text_head_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleDetailActivity.this, ShareActivity.class);
                // Sends the undecoded extra, not the decoded string shown in the web view.
                intent.putExtra("shareContent", content);
                startActivity(intent);
            }
        });
    }


    /**
     * 查询文章点击的次数
     */
    public void queryArticleClick() {
        showProgress();

        Map<String, String> map = new HashMap<String, String>();
        map.put("schoolCode", Constant.SCHOOL_CODE);
        map.put("id", id);
        NetParam netParam = new NetParam(ArticleDetailActivity.this, Constant.BASE_URL2
                + "/kfpt/manage/tbOpenPlatformArticle/queryArticleClick", map,
                handler, 5, 2);
        new NetConnect().addNet(netParam);

    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int type, String WebStr) {
                super.handleMsg(type, WebStr);
                switch (type) {
                    case 1:
                        // Only type 1 is handled, and only by logging the reply.
                        CommonTool.showLog("接口banner——结果detail --- " + WebStr);

                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Pairs with showProgress in queryArticleClick.
                ArticleDetailActivity.this.closeProgress();
            }
        };
    }


}
