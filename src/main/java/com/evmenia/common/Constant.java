package com.evmenia.common;

/**
 * 全局常量：服务器地址、学校编码、微信 AppID 等
 * 地址由系统属性给出（evmenia.server），默认指向本机的服务
 */
public class Constant {

	/** 服务器根地址（不带结尾的 /），系统属性 evmenia.server */
	private static final String SERVER = System.getProperty("evmenia.server", "http://127.0.0.1:8080");

	/** 主接口地址：相对路径的请求和网页链接都拼在它后面 */
	public static String HTTP_URL = SERVER;

	/** 第二服务地址：/dorm/app/…、/docking/…、/open_static/… */
	public static String BASE_URL = SERVER;

	/** 开放平台地址：/kfpt/manage/… */
	public static String BASE_URL2 = SERVER;

	/** 学校编码，系统属性 evmenia.schoolcode */
	public static String SCHOOL_CODE = System.getProperty("evmenia.schoolcode", "xn");

	/** 微信开放平台 AppID，系统属性 evmenia.wxappid */
	public static String WX_APPID = System.getProperty("evmenia.wxappid", "");

	/** 分享文字里的应用名称 */
	public static String SHARE_TITLE = "Evmenia";

	/** 为 true 时主页 ViewPager 不能左右滑动 */
	public static boolean ISITEMSCROLL = false;

	/** 主页当前选中的页 */
	public static int PAGENUMHOW = 0;
}
