/*
 * Shows the bundled asset page www/h.html in a WebView with JavaScript on and caching off, and
 * exposes a JavaScriptinterface built from the stored user password and Constant.BASE_URL to the
 * page under the name swift. After setup, after each finished page load and each intercepted
 * navigation, it evaluates stub.startFunction(showHtmlcallJava()) in the page through JsParse.
 */
package com.evmenia.myschool.bluetoothsign.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.bluetoothsign.service.JavaScriptinterface;

/**
 * 类描述：蓝牙签到模块
 */

public class BluetoothSignMainActivity extends BaseActivity {

    private WebView webveiw ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blue_tooth_main);
        initView();
    }

    private void initView() {

        webveiw = (WebView)findViewById(R.id.webveiw);

        //启动javascript
        webveiw.getSettings().setJavaScriptEnabled(true);
        //设置缓存模式，不使用缓存
        webveiw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String filepath =  getFilesDir().getAbsolutePath() + "/www/h.html";
        webveiw.setWebViewClient(new BluetoothSignViewClient());
        webveiw.loadUrl("file:///android_asset/www/h.html");
        //HTML调用JAVA, 将JavaScriptinterface类实现的方法映射到js的swift对象上
        webveiw.addJavascriptInterface(new JavaScriptinterface(this, GlobalParams.getUserPassword(), Constant.BASE_URL), "swift");
        // This runs right after loadUrl starts, while the page may still be loading;
        // onPageFinished repeats the call through JsParse once the page is ready.
        webveiw.loadUrl("javascript:stub.startFunction(showHtmlcallJava())");

    }

    /**
     * HTML调用JAVA
     */
    public void JsParse(String parameter) {
        // Evaluates the same fixed script whatever parameter is passed.
        webveiw.loadUrl("javascript:stub.startFunction(showHtmlcallJava());");
    }

    class BluetoothSignViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CommonTool.showLog("shouldOverrideUrlLoading --------- ");

            JsParse("hello,android");
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonTool.showLog("onPageStarted --------- ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommonTool.showLog("onPageFinished --------- ");
            JsParse("hello,android");
        }
    }

}
