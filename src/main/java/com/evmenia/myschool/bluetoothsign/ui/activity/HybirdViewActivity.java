/*
 * Base activity for the Bluetooth sign-in web pages: each subclass names a page with getPath, and
 * that page is loaded from Constant.BASE_URL/open_static/html/ into the WebView. onCreate first
 * checks that Bluetooth is on; if so it installs a BaseHandler and sends the user-info request,
 * otherwise it offers the Bluetooth settings or closes. A reply with id 1 turns on JavaScript,
 * loads the page and pushes swift.baseUrl, swift.token and every Params entry as native.<key> into
 * it, and OnPageLoaded pushes them again once the page has finished. Subclasses read IsLoaded and
 * override OnPageLoaded to run their own scripts.
 */
package com.evmenia.myschool.bluetoothsign.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

public abstract class HybirdViewActivity extends BaseActivity {
    protected WebView webView;

    /**
     * Replaced with Constant.HTTP_URL when the user-info reply arrives; until then getBaseUrl
     * returns this value.
     */
    private String _baseUrl = "http://server.example:8082/app";
    /**
     * Replaced with the stored user password in handleMsg before it is sent to the page as
     * swift.token.
     */
    private String _token = "YOUR_TOKEN";

    public String getToken() {
        return _token;
    }

    public void setToken(String token) {
        this._token = token;
    }

    public String getBaseUrl() {
        return _baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this._baseUrl = baseUrl;
    }

    /**
     * Each entry becomes an unquoted JavaScript assignment native.<key> = <value>, so each value
     * is evaluated as a JavaScript expression; ParticipantActivity fills it before calling
     * super.onCreate.
     */
    public HashMap<String, String> Params = new HashMap<>();

    public abstract String getPath();

    /**
     * For MettingsActivity, whose path is View/mettings.html, this gives Constant.BASE_URL +
     * "/open_static/html/View/mettings.html".
     */
    public String getUrl()
    {
        return Constant.BASE_URL+"/open_static/html/"+getPath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth_hybird_view);
        TextView tv = (TextView) findViewById(R.id.tv_common_title);
        tv.setText("我的会议");

        webView = (WebView) findViewById(R.id.webView);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        //若本机已开启蓝牙
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            // The handler has to exist before getinfo, because the request built there is given
            // the handler.
            setHandler();
            getinfo();
        } else {
            AlertDialog.Builder bulder = new AlertDialog.Builder(this);
            bulder.setMessage("蓝牙尚未开启，该功能无法使用，是否开启蓝牙？");
            bulder.setTitle("提示");
            bulder.setPositiveButton("确认",                new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the system Bluetooth settings and leaves this activity open
                    // underneath.
                    startActivity(new Intent(android.provider.Settings.
                            ACTION_BLUETOOTH_SETTINGS));
                }
            });
            bulder.setNegativeButton("取消",                new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            bulder.create().show();
        }
    }

    /**
     * Sends the user's password as token and user name as CARD to
     * /aboutUserCherk/aboutUserInfoQuery; id 1 routes the answer to the branch in handleMsg, and
     * the progress shown here is closed in handleFirst.
     */
    public void getinfo() {
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("CARD", GlobalParams.getUserName());
        NetParam param = new NetParam(HybirdViewActivity.this, "/aboutUserCherk/aboutUserInfoQuery", map, handler, 1);
        netConnect.addNet(param);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                closeProgress();
            }

            @Override
            public void handleMsg(int handlerId, String info) {
                // The reply text in info is not read; a reply with id 1 only triggers the page
                // setup.
                if (handlerId == 1) {

                    setBaseUrl(Constant.HTTP_URL);
                    setToken(GlobalParams.getUserPassword());

                    WebSettings settings = webView.getSettings();
                    settings.setAllowUniversalAccessFromFileURLs(false);
                    settings.setJavaScriptEnabled(true);
                    // Remote debugging of the page is on only when the app is built debuggable.
                    WebView.setWebContentsDebuggingEnabled((HybirdViewActivity.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                    settings.setDefaultTextEncodingName("UTF-8");

                    // The scripts below run before this load finishes, against whatever page the
                    // WebView holds; OnPageLoaded repeats them once the new page is done.
                    webView.loadUrl(getUrl());

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            OnPageLoaded();
                        }
                    });
                    DefineJsObject("swift");
                    SetJsValue("swift.baseUrl",getBaseUrl());
                    SetJsValue("swift.token",getToken());

                    DefineJsObject("native");

                    for(Map.Entry<String, String> item:Params.entrySet()) {
                        // Passing false writes the value unquoted, so the page evaluates it as
                        // JavaScript rather than storing it as text.
                        SetJsValue("native." + item.getKey(), item.getValue(), false);
                    }
                }
            }

        };
    }

    /**
     * Set by OnPageLoaded after the first page finish and not reset to false in these classes;
     * MettingsActivity checks it in onResume.
     */
    public boolean IsLoaded = false;

    public void OnPageLoaded()
    {
        IsLoaded = true;
        // Redefining swift and native as empty functions drops any properties set earlier, so
        // every value is written again here.
        DefineJsObject("swift");
        SetJsValue("swift.baseUrl",getBaseUrl());
        SetJsValue("swift.token",getToken());
        DefineJsObject("native");

        for(Map.Entry<String, String> item:Params.entrySet()) {
            SetJsValue("native."+ item.getKey(),item.getValue(),false);
        }
    }

    /**
     * Builds one assignment statement: with isstring true, field swift.token and value abc give
     * swift.token = 'abc'; with false and value 42, field native.x gives native.x = 42. The value
     * is inserted as given, and the result of evaluation is discarded.
     */
    protected void SetJsValue(String field,String value,boolean isstring) {
        if(isstring){
            webView.evaluateJavascript( field+" = '"+value+"';", null);
        }
        else {
            webView.evaluateJavascript( field+" = "+value+";", null);
        }
    }

    protected void SetJsValue(String field,String value) {
        SetJsValue(field,value,true);
    }

    /**
     * Declaring with var at the page's top level makes the name a global, so the later scripts can
     * set swift.baseUrl or native.<key> on it.
     */
    protected void DefineJsObject(String name)
    {
        webView.evaluateJavascript("var "+name+" = function(){};", null);
    }

    @Override
    public void leftbuttonclick(View v) {
        finish();
    }
}
