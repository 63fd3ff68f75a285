/*
 * Holds request-type codes and network constants, and starts requests: addNet hands each NetParam
 * to a new NetHttp, calls getNetData and always returns true.
 */
package com.evmenia.common.http;

import android.os.Handler;

/**
 * 网络连接工具类，用来缓存请求参数，定义自己的请求方式
 */
public class NetConnect {

	public static final int TYPE_GET = 1;

	public static final int TYPE_POST = 2;

	public static final int TYPE_POST_FILE = 3;

	public static final int TYPE_POST_FILE_MUTI = 4;

	public static final int TYPE_POST_HEADER = 5;

	public final static int NET_MAX_COUNT = 10;

	public final static int NET_ERROR = 999;

	private Handler handler;

	/**
	 * 连接超时时间，默认30秒
	 */
	public static int CONNNET_TIMEOUT = 30;

	public boolean addNet(NetParam net) {
		new NetHttp(net).getNetData();
		return true;

	}
}
