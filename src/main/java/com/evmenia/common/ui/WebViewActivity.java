/*
 * Loads one address in a system WebView set up from the launching intent. onCreate reads the
 * extras and decides whether the page or the caller owns the title. It then adds the token when
 * asked, configures the settings and clients, and loads the url. The WebViewClient keeps web links
 * in the view and hands other schemes to the system; the WebChromeClient drives the progress bar
 * and the page title. Back, from the title bar or the key, walks the web history before closing.
 */
package com.evmenia.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;

/**
 * 网页页面 (system web view). Extras: url; title; type "0" = the title follows the page's own title,
 * otherwise the given title is shown; isControls true (boolean, or "true" from a menu) = zoom
 * controls; token "true" = token appended to the url. Twin of X5WebViewActivity for plain pages.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView titleText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        webView = (WebView) findViewById(R.id.web_view);
        titleText = (TextView) findViewById(R.id.tv_common_title);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        final String title = intent.getStringExtra("title");
        // The page title is used when type is "0" or no title is given; e.g. with type absent and
        // title "缴费", "缴费" stays fixed.
        final boolean pageTitle = "0".equals(intent.getStringExtra("type")) || !StringTool.isNotNull(title);
        if (!pageTitle) {
            titleText.setText(title);
        }
        // Read as a raw Object because callers put either a boolean or the text "true"; a missing
        // extra becomes "null" and leaves zoom off.
        Object isControls = intent.getExtras() == null ? null : intent.getExtras().get("isControls");
        boolean zoom = Boolean.TRUE.equals(isControls) || "true".equals(String.valueOf(isControls));

        // Appended only for a non-empty url that has no token= yet; e.g. "page?a=1" becomes
        // "page?a=1&token=" followed by GlobalParams.getUserPassword().
        if (StringTool.isNotNull(url) && "true".equals(intent.getStringExtra("token"))
                && !url.contains("token=")) {
            url += (url.contains("?") ? "&token=" : "?token=") + GlobalParams.getUserPassword();
        }

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the pages; wide viewport with overview mode fits
        // wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // One flag drives both pinch zoom and the on-screen zoom buttons.
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        settings.setDisplayZoomControls(zoom);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // tel:, mailto:, app links: handed to the system
                try {
                    // The true returned below means the WebView never loads these schemes, even
                    // when no app takes them; that failure is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again for the next load.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                // Ignored when a fixed title was given; an empty page title never clears the title
                // bar.
                if (pageTitle && StringTool.isNotNull(t)) {
                    titleText.setText(t);
                }
            }
        });
        // Without a url nothing loads and the view stays blank.
        if (StringTool.isNotNull(url)) {
            webView.loadUrl(url);
        }
    }

    /** 标题栏返回：网页后退，没有上一页时关闭 */
    @Override
    public void leftbuttonclick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only when there is no web history, the same as leftbuttonclick.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
