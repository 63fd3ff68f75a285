/*
 * Displays a web page under a title, both taken from the intent's "url" and "title" extras, in an
 * X5WebView with JavaScript enabled.
 */
package com.xn.evmenia.ui.activity.school;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.x5webutils.X5WebView;
import com.xn.evmenia.R;

/**
 * Description: 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivy_news_detail);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        X5WebView wvContent = (X5WebView) findViewById(R.id.web_veiw);
        // Enabled before loadUrl so the page's scripts run from the first load.
        wvContent.getSettings().setJavaScriptEnabled(true);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        wvContent.loadUrl(url);
    }

    public void back(View view){
        finish();
    }
}
