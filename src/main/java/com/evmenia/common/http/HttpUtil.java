/*
 * Sends HTTP requests through one shared OkHttpClient. okhttp_get builds a query string from a
 * map, adds a Basic Authorization header and waits for the body. okhttp_post sends the map as a
 * form, with an Authorization header taken from GlobalParams, and returns at once without exposing
 * the response.
 */
package com.evmenia.common.http;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Shared by both calls, so the 10-second connect and read timeouts apply to every request.
     */
    public static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS) //设置读取超时时间
            .build();

    /**
     * Blocks the calling thread until the response arrives. It returns the body text, the fixed
     * failure text for a non-2xx status, or an empty string when any exception occurs, including a
     * missing body.
     */
    public static String okhttp_get(String url, HashMap<String, Object> parameters, String[] userpass) {
        // userpass must hold the user name at index 0 and the password at index 1.
        String base = Credentials.basic(userpass[0], userpass[1]);

        String result = "";
        //拼接参数
        String params = generateParameters(parameters);

        Request request = new Request.Builder()
                .url(url + params)    //设置请求的url,直接带参数
                .header("Authorization", base) //设置认证请求头
                .get()//请求方式
                .build();
        Call call = client.newCall(request);
        try {     //execute()方法的调用放在try{}catch{}语句块里，以防异常
            Response response = call.execute();  //同步，直接返回请求的响应结果
            if (!response.isSuccessful()) {
                return "请求失败";
            }
            result = response.body().string();  //解析响应Body
            CommonTool.showLog(result);
        } catch (Exception e) {
            CommonTool.showLog("网络GET请求失败！提示信息：" + e.getMessage());
        }
        return result;
    }

    public static String okhttp_post(String url, HashMap<String, Object> parameters) {
        // Built outside the try, so a null map value throws to the caller.
        FormBody.Builder builder = generateParametersForPost(parameters);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)//地址
                .header("Authorization", GlobalParams.getUserPassword())//设置认证请求头
                .post(formBody)//添加请求体
                .build();
        Call call = client.newCall(request);
        // The callbacks run on OkHttp's own threads: onResponse reads and drops the body, and
        // onFailure only logs, so the empty string returned below is all a caller gets.
        try {
            //异步请求，结果不返回给调用方
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CommonTool.showLog(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.body().string();
                }
            });
        } catch (Exception e) {
            CommonTool.showLog("");
        }
        return "";

    }

    /**
     * 拼接参数
     * eg:?loginName=admin&password=000000
     */
    private static String generateParameters(HashMap<String, Object> parameter) {

        // Example: {page=1, name=test} yields "?page=1&name=test", in HashMap iteration order, and
        // an empty map yields "". Keys and values are appended as their toString text.
        String params = "";
        if (parameter.size() > 0) {
            Object[] keys = parameter.keySet().toArray();
            params += "?";
            for (Object key : keys) {
                params += key.toString() + "=" + parameter.get(key).toString() + "&";
            }
            // Drops the trailing ampersand left by the loop.
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }

    /**
     * Post参数
     */
    private static FormBody.Builder generateParametersForPost(HashMap<String, Object> parameter) {
        /**建立请求表单，添加上传服务器的参数*/
        FormBody.Builder formBody = new FormBody.Builder();

        if (parameter.size() > 0) {
            Object[] keys = parameter.keySet().toArray();
            for (Object key : keys) {
                parameter.get(key);
                parameter.get(key).toString();
                formBody.add(key.toString(), parameter.get(key).toString());
            }
        }
        return formBody;
    }


    private String auth_get() {
        //设置 用户名/密码
        String[] userpass = new String[]{"apikey", "apisecret"};

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("page", "1");
        parameters.put("name", "test");
        //调用OKHTTP
        return okhttp_get("http://www.site.example/page-about.html", parameters, userpass);
    }
}
