/*
 * Carries everything NetHttp needs for one request; its fields are package-private and NetHttp
 * reads them directly. Every constructor ends in the six-argument one, which sets url, params,
 * handler, what and method. The file constructors then add files and, where given, the field name.
 */
package com.evmenia.common.http;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 一次网络请求的参数：地址、参数、上传文件、结果处理的 handler 和请求编号
 * 请求方式见 NetConnect.TYPE_*：只给地址为 GET，给了参数为 POST 表单，给了文件为 multipart 上传
 */
public class NetParam {

	/** 以 http 开头的完整地址，或拼在 Constant.HTTP_URL 后面的路径（可带 ?查询） */
	String url;

	/** 表单参数，每一项一个字段 */
	Map<?, ?> params;

	/** 上传的文件 */
	ArrayList<File> files;

	/** 上传文件的字段名 */
	String fileKey = "file";

	/** 结果发给它：what 为请求编号，obj 为返回内容 */
	BaseHandler handler;

	/** 请求编号 */
	int what;

	/** 请求方式 NetConnect.TYPE_* */
	int method;

	/**
	 * GET 请求，参数由调用方拼在地址后面
	 */
	public NetParam(Activity activity, String url, BaseHandler handler, int what) {
		// params stays null, so NetHttp sends nothing beyond the query already in url.
		this(activity, url, null, handler, what, NetConnect.TYPE_GET);
	}

	/**
	 * POST 表单
	 */
	public NetParam(Activity activity, String url, Map<?, ?> params, BaseHandler handler, int what) {
		// TYPE_POST here only selects a form body; with params null the form is empty.
		this(activity, url, params, handler, what, NetConnect.TYPE_POST);
	}

	/**
	 * 指定请求方式
	 */
	public NetParam(Activity activity, String url, Map<?, ?> params, BaseHandler handler, int what, int method) {
		this.url = url;
		this.params = params;
		this.handler = handler;
		this.what = what;
		this.method = method;
	}

	/**
	 * 指定请求方式并上传文件
	 */
	public NetParam(Activity activity, String url, Map<?, ?> params, BaseHandler handler, int what, int method,
			ArrayList<File> files, String fileKey) {
		// Replaces the default "file" with fileKey exactly as given.
		this(activity, url, params, handler, what, method);
		this.files = files;
		this.fileKey = fileKey;
	}

	/**
	 * 上传文件（multipart），文件字段名为 "file"
	 */
	public NetParam(Activity activity, String url, Map<?, ?> params, ArrayList<File> files, BaseHandler handler,
			int what) {
		// The method is set to TYPE_POST_FILE_MUTI, but NetHttp chooses multipart because files is
		// non-null, not because of this method.
		this(activity, url, params, handler, what, NetConnect.TYPE_POST_FILE_MUTI);
		this.files = files;
	}

	/**
	 * 上传文件（multipart），文件字段名为 fileKey
	 */
	public NetParam(Activity activity, String url, Map<?, ?> params, ArrayList<File> files, BaseHandler handler,
			int what, String fileKey) {
		this(activity, url, params, files, handler, what);
		this.fileKey = fileKey;
	}
}
