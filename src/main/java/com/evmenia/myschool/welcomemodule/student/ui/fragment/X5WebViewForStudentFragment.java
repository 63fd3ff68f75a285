/*
 * Hosts a Tencent X5 web page for the student side and bridges it to native features. initView
 * configures the view, registers the "params" JavaScript object and loads mUrl, optionally with
 * token, studentId and flowId appended. Link taps pass through shouldOverrideUrlLoading, which
 * handles logged-out redirects and PayTask interception. Image uploads go through two routes: page
 * file inputs are answered through the stored upload callbacks in onActivityResult, while the
 * page's uploadImage call picks a file, posts it via uploadAction, and the handler from setHandler
 * passes the server's reply back to window.onImageUploaded.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.x5webutils.X5WebView;
import com.evmenia.myschool.R;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生端网页加载页
 */
public class X5WebViewForStudentFragment extends WelcomeBaseFragment {
    private X5WebView webveiw;
    private String mUrl;
    /**
     * The page's pic argument from uploadImage, held until the upload reply arrives and then
     * passed back as the second argument of window.onImageUploaded.
     */
    private String picStr;
    /**
     * Picture type from uploadImage, sent as the pictype form field by uploadAction.
     */
    private String picTypeStr;
    /**
     * When true, initView appends token, studentId and flowId to mUrl; when false, mUrl is loaded
     * exactly as given.
     */
    private boolean hasParams = true;


    /**
     * Must be called before the view is created, because initView reads mUrl once when it loads
     * the page.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void setHasParams(boolean hasParams) {
        this.hasParams = hasParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // mUrl is null only when the setters were not called, for example after the fragment is
        // recreated, so the values saved by onSaveInstanceState are restored only in that case.
        if (mUrl == null && bundle != null) {
            mUrl = bundle.getString("url");
            hasParams = bundle.getBoolean("hasParams", true);
        }
        View view = inflater.inflate(R.layout.fragment_welcomemodule_x5_test_online, viewGroup, false);
        // Runs before initView so that handler already exists when the page can start an upload.
        setHandler();
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys "url" and "hasParams" must match the ones read back in onCreateView.
        outState.putString("url", mUrl);
        outState.putBoolean("hasParams", hasParams);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View view) {

        webveiw = (X5WebView) view.findViewById(R.id.webveiw);
        webveiw.setWebChromeClient(new WebChromeClient() {

            //Js alert()方法弹出 Alert窗口！
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }

            //Js Confirm()方法弹出 Confirm窗口
            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }


            //打开上传控件：记录回调并打开图片选择
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // Three openFileChooser overloads and onShowFileChooser all store the WebView's
                // callback and open the same image picker; onActivityResult later answers
                // whichever callback was stored.
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            //用户点击上传控件时的回调
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the chooser is handled here, so
                // filePathCallback must later receive a value, which onActivityResultAboveL
                // supplies.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            public void onHideCustomView() {
                // Notifies the stored custom-view callback and clears it so the callback is not
                // invoked a second time.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
            }

            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

        });

        webveiw.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // Always returns true below, so the WebView never follows a link by itself; every
                // load it makes goes through the explicit view.loadUrl calls in this method.
                CommonTool.showLog("Url ing ~~~~ :=" + url);

                try {
                    // A URL containing "/login_stats/0" marks the session as no longer valid.
                    if (url.contains("/login_stats/0")) {
                        //登录状态失效：清除用户数据并跳转到登录页
                        CommonTool.clearUserData(getActivity());
                        try {
                            // Finishing the host activity may throw if the fragment is detached,
                            // so that error is swallowed and the login screen is still opened.
                            getActivity().finish();
                        } catch (Exception e) {
                        }

                        // The login screen class is looked up under the key "uikey_pwd_login"; if
                        // no class is found, nothing is started and only the user data is cleared.
                        Class<?> cls = UiTool.getUiClass(getActivity(), "uikey_pwd_login");
                        if (cls != null) {
                            Intent intent = new Intent(getActivity(), cls);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        PayTask payTask = new PayTask(getActivity());
                        // payInterceptorWithUrl returns true when PayTask takes over the URL
                        // itself; the callback may then report a return URL to load back into the
                        // page.
                        boolean isIntercepted = payTask.payInterceptorWithUrl(url, true,
                                new H5PayCallback() {
                                    @Override
                                    public void onPayResult(final H5PayResultModel result) {
                                        //支付宝支付结果回调
                                        final String url = result.getReturnUrl();
                                        if (StringTool.isNotNull(url)) {
                                            // The pay result callback is not guaranteed to run on
                                            // the main thread, so loading the return URL is posted
                                            // to the UI thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.loadUrl(url);
                                                }
                                            });
                                        }
                                    }
                                });
                        // Only URLs that PayTask did not take over are loaded into this view.
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }

            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                super.onPageFinished(webView, url);

            }


        });

        WebSettings webSetting = webveiw.getSettings();

        webSetting.setJavaScriptEnabled(true);
        // Caching is turned off so each load fetches the page from the network again.
        webSetting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);//适应屏幕宽度
        webSetting.setLoadWithOverviewMode(true);
        // Logs the URL built the same way as the hasParams branch below, including the token
        // value.
        CommonTool.showLog(mUrl + "?token=" + GlobalParams.getUserPassword() + "&studentId=" + GlobalParams.getUserName() + "&flowId=" + flowId);
        try {
            // Hardware acceleration is set on the host window and only on API 11 and above; any
            // failure is printed and the setup carries on.
            if (Build.VERSION.SDK_INT >= 11) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, // 硬件加速
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Downloads requested by the page only show a yes/no dialog; each choice, and cancelling
        // the dialog, just shows a toast.
        webveiw.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                CommonTool.showLog("url: " + arg0);

                // 询问用户，是否真的需要下载这个文件
                new AlertDialog.Builder(getActivity())
                        .setTitle("allow to download？")
                        .setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        UiTool.showToast(getActivity(), "fake message: i'll download...");
                                    }
                                })
                        .setNegativeButton("no",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 用户取消下载
                                        UiTool.showToast(getActivity(), "fake message: refuse download...");
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        // 对话框被取消，视为拒绝下载
                        UiTool.showToast(getActivity(), "fake message: refuse download...");
                    }
                }).show();
            }
        });

        // Second round of settings on the same settings object; JavaScript, DOM storage and wide
        // viewport are set again along with file access, zoom, app cache, database and geolocation
        // paths under the app's private dirs.
        WebSettings webSetting2 = webveiw.getSettings();
        webSetting2.setAllowFileAccess(true);
        webSetting2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting2.setSupportZoom(true);
        webSetting2.setBuiltInZoomControls(true);
        webSetting2.setUseWideViewPort(true);
        webSetting2.setSupportMultipleWindows(false);
        webSetting2.setAppCacheEnabled(true);
        webSetting2.setDomStorageEnabled(true);
        webSetting2.setJavaScriptEnabled(true);
        webSetting2.setGeolocationEnabled(true);
        // Long.MAX_VALUE lets the app cache grow without a size limit set here.
        webSetting2.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting2.setAppCachePath(this.getActivity().getDir("appcache", 0).getPath());
        webSetting2.setDatabasePath(this.getActivity().getDir("databases", 0).getPath());
        webSetting2.setGeolocationDatabasePath(this.getActivity().getDir("geolocation", 0)
                .getPath());
        webSetting2.setPluginState(WebSettings.PluginState.ON_DEMAND);

        long time = System.currentTimeMillis();

        WebSettings webSettings = ((WebView) webveiw).getSettings();
        webSettings.setDomStorageEnabled(true);

        // The page reaches JavaFuckJSInterface as window.params, for example params.getToken() or
        // params.uploadImage(pic, type).
        webveiw.addJavascriptInterface(new JavaFuckJSInterface(), "params");// 此处的参数指定为"params",将在js里面用到
        if (hasParams) {
            webveiw.loadUrl(mUrl + "?token=" + GlobalParams.getUserPassword() +
                    "&studentId=" + GlobalParams.getUserName() + "&flowId=" + flowId);
        } else {
            webveiw.loadUrl(mUrl);
        }

        CommonTool.showLog("cost time: "
                + (System.currentTimeMillis() - time));

        // createInstance has to run before getInstance, which throws if no instance was created.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        CommonTool.showLog("getX5WebViewExtension :=" + webveiw.getX5WebViewExtension());

    }

    /**
     * Single-Uri callback from the openFileChooser overloads; set before the picker opens and
     * cleared once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Uri-array callback from onShowFileChooser; takes priority in onActivityResult and is cleared
     * once answered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that separates the WebView file-chooser result from request code 2, which
     * uploadImage uses.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;


    private void openImageChooserActivity() {
        CommonTool.showLog("openImageChooserActivity ~~~~~~~~~~~~~");
        // GET_CONTENT with CATEGORY_OPENABLE limits results to images that can be opened as a
        // stream; the system chooser lets the user pick which app supplies one.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("openImageChooserActivity onActivityResult~~~~~~~~~~~~~");
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a file, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or missing data gives null, which is still delivered so the waiting
            // callback is completed.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // When both callbacks are set, the array callback is answered and the single-Uri one
            // stays stored.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // Request code 2 comes from uploadImage; a cancelled pick with no data does nothing
            // and shows no message.
            if (requestCode == 2 && data != null) {
                Uri selectedFile = data.getData();
                File f = new File(CommonTool.getAbsolutePath(getActivity(), selectedFile));
                // Limit is 2 * 1024 * 1024 = 2097152 bytes, so a file of exactly that size is
                // accepted and a larger one only shows a toast; the accepted file is passed
                // through UiTool.revitionImageFileSize before upload.
                if (f.length() <= 2 * 1024 * 1024) {
                    uploadAction(UiTool.revitionImageFileSize(f));
                } else {
                    UiTool.showToast(getActivity(), "图片大小超过2M！");
                }
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // Any result other than RESULT_OK leaves results null, which is delivered as the empty
        // answer.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData holds multiple picks; for three images results gets three Uris in pick
                // order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces the ClipData array with a single Uri, so when
                // both are present only the data string's file is returned.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered once and then cleared, so a later result without a new request
        // is dropped by the null check above.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    class JavaFuckJSInterface {

        @JavascriptInterface
        public String getToken() {
            // Returns the same value that is sent as the token query parameter and form field.
            final String str1 = GlobalParams.getUserPassword();
            CommonTool.showLog("gettoken()~~~~~~~~~~");
            return str1;
        }

        @JavascriptInterface
        public String getStudentId() {
            final String str1 = GlobalParams.getUserName();
            CommonTool.showLog("getStudentId()~~~~~~~~~~");
            return str1;
        }

        @JavascriptInterface
        public void toNext() {
            toNextPage();
        }

        //js调用：选择图片并上传，上传成功后回调 window.onImageUploaded
        @JavascriptInterface
        public void uploadImage(String pic, String picType) {
            picStr = pic;
            picTypeStr = picType;
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            CommonTool.showLog("request123  CommonTool.IMAGE_CODE --- 2");
            // Request code 2 routes the result to the size check and uploadAction in
            // onActivityResult.
            startActivityForResult(i, 2);
        }
    }

    /**
     * Posts one image file with token, studentId and, when set, pictype to the upload endpoint;
     * the reply reaches handler with what equal to 2.
     */
    private void uploadAction(File f) {
        ArrayList<File> fs = new ArrayList<>();
        fs.add(f);
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("studentId", GlobalParams.getUserName());
        CommonTool.showLog("picTypeStr == " + picTypeStr);
        // With no picture type the progress is closed straight away and the request is still sent
        // without the pictype field.
        if (StringTool.isNotNull(picTypeStr)) {
            params.put("pictype", picTypeStr);
        } else {
            closeProgress();
        }

        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_info_pic", params, fs, handler, 2);
        new NetConnect().addNet(netParam);
    }

    public void setHandler() {
        // Created with the current activity, so setHandler must run while the fragment is
        // attached.
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int what, String result) {
                // Progress is closed before parsing, so it is dismissed even when the reply is not
                // valid JSON and the exception is only printed.
                closeProgress();
                CommonTool.showLog(what + result);
                Gson gson = new Gson();

                try {
                    JSONObject jb = new JSONObject(result);

                    // what == 2 matches the request code that uploadAction passes to NetParam;
                    // other codes only close the progress.
                    if (what == 2) {
                        // optString returns an empty string for a missing key, so absent picId or
                        // picUrl reach the page as empty strings rather than causing an error.
                        String picType = jb.optString("picType");
                        String bigPic = jb.optString("picUrl");
                        String pictureId = jb.optString("picId");
                        CommonTool.showLog("javascript:window.onImageUploaded('" + pictureId + "','" + picStr + "','" + bigPic + "')");

                        // Calls window.onImageUploaded(picId, pic, picUrl) with each value wrapped
                        // in single quotes; the callback only logs what the page function returns.
                        webveiw.evaluateJavascript("javascript:window.onImageUploaded('" + pictureId + "','" + picStr + "','" + bigPic + "')",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        CommonTool.showLog("js返回结果~~~~ " + value);
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void handleError() {
                // On a network error only the progress is closed; the page receives no callback.
                closeProgress();
            }
        };
    }

}
