/*
 * Turns a NetParam into one OkHttp request and reports the outcome to the param's handler as a
 * message. getNetData builds the request through buildRequest, which picks multipart, GET or form
 * POST, encoding the query with encodeQuery and the values with fieldValue. It then enqueues the
 * request on the shared client, so the call returns at once. Every failure path, from a bad
 * address to a transport error or a non-2xx status, ends in sendError; success passes the whole
 * body text along with the request's what.
 */
package com.evmenia.common.http;

import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 执行一次网络请求（OkHttp 异步），结果交给 NetParam 里的 BaseHandler：
 * 成功时 what 为请求编号、obj 为返回内容；连接失败或状态码不是 2xx 时 what 为 NetConnect.NET_ERROR
 */
public class NetHttp {

	/**
	 * One client serves all requests, so they share its connection pool; each of the three
	 * timeouts takes NetConnect.CONNNET_TIMEOUT in seconds.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(NetConnect.CONNNET_TIMEOUT, TimeUnit.SECONDS)
			.readTimeout(NetConnect.CONNNET_TIMEOUT, TimeUnit.SECONDS)
			.writeTimeout(NetConnect.CONNNET_TIMEOUT, TimeUnit.SECONDS)
			.build();

	private static final Gson gson = new Gson();

	private NetParam net;

	public NetHttp(NetParam net) {
		this.net = net;
	}

	/**
	 * 发出请求后立即返回
	 */
	public void getNetData() {
		Request request;
		// Any exception while building, such as an address OkHttp cannot parse, is caught here, so
		// the handler still gets NET_ERROR instead of the caller seeing a throw.
		try {
			request = buildRequest();
		} catch (Exception e) {
			CommonTool.showLog("请求地址错误：" + net.url + " " + e.getMessage());
			sendError();
			return;
		}
		CommonTool.showLog("request --- " + request.method() + " " + request.url());
		// The callbacks run on an OkHttp thread, not the caller's; results reach the app only
		// through net.handler.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				CommonTool.showLog("网络请求失败：" + call.request().url() + " " + e.getMessage());
				sendError();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body is read in full before the status check; on a non-2xx status it is
					// dropped and only the code is logged.
					String body = response.body().string();
					if (!response.isSuccessful()) {
						CommonTool.showLog("网络请求失败：" + call.request().url() + " " + response.code());
						sendError();
						return;
					}
					CommonTool.showLog("response --- " + body);
					// With no handler the result is discarded; sendError does the same.
					if (net.handler != null) {
						net.handler.obtainMessage(net.what, body).sendToTarget();
					}
				} catch (IOException e) {
					CommonTool.showLog("网络请求失败：" + call.request().url() + " " + e.getMessage());
					sendError();
				} finally {
					// Runs on every path, including the early return, so the response is always
					// closed.
					response.close();
				}
			}
		});
	}

	private void sendError() {
		if (net.handler != null) {
			net.handler.sendEmptyMessage(NetConnect.NET_ERROR);
		}
	}

	private Request buildRequest() throws UnsupportedEncodingException {
		// Anything starting with http, https included, is used as it is; any other value is a path
		// appended to Constant.HTTP_URL, e.g. "/school/mall/queryItem".
		String url = net.url.startsWith("http") ? net.url : Constant.HTTP_URL + net.url;
		Request.Builder builder = new Request.Builder();
		// A non-null file list wins over method, so a GET-typed param with files is still sent as
		// a multipart POST.
		if (net.files != null) {
			builder.url(encodeQuery(url)).post(multipartBody());
		} else if (net.method == NetConnect.TYPE_GET) {
			// The query already in the url is encoded first, then each param is appended; e.g.
			// "a?x=1" with {y: "b c"} gives "a?x=1&y=b+c".
			url = encodeQuery(url);
			if (net.params != null) {
				for (Map.Entry<?, ?> entry : net.params.entrySet()) {
					url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")
							+ "=" + URLEncoder.encode(fieldValue(entry.getValue()), "UTF-8");
				}
			}
			builder.url(url).get();
		} else {
			// Every method other than TYPE_GET ends here; null params give an empty form body.
			FormBody.Builder form = new FormBody.Builder();
			if (net.params != null) {
				for (Map.Entry<?, ?> entry : net.params.entrySet()) {
					form.add(String.valueOf(entry.getKey()), fieldValue(entry.getValue()));
				}
			}
			builder.url(encodeQuery(url)).post(form.build());
		}
		return builder.build();
	}

	/**
	 * 文字字段 + 每个文件一段（字段名 fileKey）
	 */
	private RequestBody multipartBody() {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		int parts = 0;
		if (net.params != null) {
			for (Map.Entry<?, ?> entry : net.params.entrySet()) {
				body.addFormDataPart(String.valueOf(entry.getKey()), fieldValue(entry.getValue()));
				parts++;
			}
		}
		for (File file : net.files) {
			// The content type is guessed from the file name, e.g. a .png name gives image/png,
			// and application/octet-stream is used when the name gives nothing.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
			body.addFormDataPart(net.fileKey, file.getName(), RequestBody.create(mediaType, file));
			parts++;
		}
		if (parts == 0) {
			// multipart 至少要有一段：没有参数也没有文件时发空表单
			return new FormBody.Builder().build();
		}
		return body.build();
	}

	/**
	 * 字符串、数字等直接转文字，其他对象转成 json
	 */
	private static String fieldValue(Object value) {
		// Null becomes an empty value rather than the text "null".
		if (value == null) {
			return "";
		}
		if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		// Maps, lists and beans become JSON; e.g. a List of "a" and "b" is sent as ["a","b"].
		return gson.toJson(value);
	}

	/**
	 * 把地址里 ? 后面的参数名和值逐个 URL 编码（调用方直接拼的是原文，例如 ?params={"token":"…"}）；
	 * json 里面的 & 不当作参数分隔
	 */
	public static String encodeQuery(String url) throws UnsupportedEncodingException {
		int start = url.indexOf('?');
		if (start < 0) {
			return url;
		}
		// Everything up to and including the first ? is copied untouched; only the query is
		// rewritten.
		StringBuilder result = new StringBuilder(url.substring(0, start + 1));
		String query = url.substring(start + 1);
		int depth = 0;
		boolean inString = false;
		int pairStart = 0;
		// Splits the query at & only at depth 0, outside braces and brackets. For
		// params={"a":"x&y"}&t=1 the pairs are params={"a":"x&y"} and t=1, and each is then
		// encoded.
		for (int i = 0; i < query.length(); i++) {
			char c = query.charAt(i);
			if (inString) {
				// Skips the escaped character, so \" does not end the string.
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"' && depth > 0) {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && depth > 0) {
				depth--;
			} else if (c == '&' && depth == 0) {
				result.append(encodePair(query.substring(pairStart, i))).append('&');
				pairStart = i + 1;
			}
		}
		// Expects raw text: an already encoded %20 comes out as %2520.
		result.append(encodePair(query.substring(pairStart)));
		return result.toString();
	}

	private static String encodePair(String pair) throws UnsupportedEncodingException {
		// Only the first = splits name from value, so any later = signs are encoded as part of the
		// value; a pair with no = is encoded whole.
		int eq = pair.indexOf('=');
		if (eq < 0) {
			return URLEncoder.encode(pair, "UTF-8");
		}
		return URLEncoder.encode(pair.substring(0, eq), "UTF-8") + "="
				+ URLEncoder.encode(pair.substring(eq + 1), "UTF-8");
	}
}
