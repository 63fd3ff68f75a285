/*
 * Holds the server endpoint paths as public string constants, grouped by feature: profile and
 * community lists, login and phone binding, roll call, classroom questions, exercises and meal
 * card orders. Every value is a literal path except BIND_YIBAN, which is built by prepending
 * Constant.BASE_URL. That makes BIND_YIBAN the only constant that already carries a base. The
 * class has no methods or state; callers such as the phone rebinding screen pass these paths into
 * NetParam.
 */
package com.evmenia.myself.config;

import com.evmenia.common.Constant;

/**
 * Every field is static and final, so changing a value here changes the path for all code that
 * references the constant.
 */
public class UriConfig {
	public static final String QUERY_INTEREST_LIST = "/Dating/queryBaseDictDataByDictCode"; //查询兴趣
	public static final String QUERY_MYPOSTS = "/communityapi/queryCommunityPostsListNoSign"; //查询我的发帖
	public static final String GET_CAPTCHA = "/appuserloginapi/getCaptcha"; //发送验证码
	public static final String QUERY_MYVISIT = "/communityapi/queryVisitorList"; //查询我的访客
	public static final String QUERY_MYCOLLECTION = "/communityapi/queryCollectList"; //查询我的收藏
	public static final String QUERY_MYATTENTION = "/communityapi/queryAttentionList"; //查询我的关注
	public static final String QUERY_MYDYNAMIC = "/communityapi/queryDynamicList"; //查询我的动态
	/**
	 * Shares the aboutUserInfoQuery name with QUERY_USER_INFO but sits under the aboutUserCherk
	 * prefix instead of Dating, so the two constants address different endpoints.
	 */
	public static final String QUERY_USERINFO = "/aboutUserCherk/aboutUserInfoQuery";//查询主页信息
	public static final String QUERYMYQUEST = "/aboutUserCherk/queryMyQuest";//我的提问
	public static final String QUERYQUSETBYID = "/aboutUserCherk/queryQusetById";//学生提问列表
	public static final String FEEDCHERK = "/aboutUserCherk/feedCherk";//关于用户反馈
	public static final String QUERYQUESTINFO = "/aboutUserCherk/queryQuestInfo";//查询提问信息
	public static final String UPDATE_PASSWORD = "/appapi/updateUserPass"; //修改密码
	/**
	 * Differs from UPDATE_PASSWORD in both service prefix and endpoint name, so the two password
	 * constants are not interchangeable.
	 */
	public static final String MODIFY_PWD = "/appuserloginapi/updateUserPassword";
	public static final String QUERY_USER_INFO = "/Dating/aboutUserInfoQuery"; //查询用户信息
	public static final String EDIT_USER_HEADIMG = "/Dating/aboutUserAvatarUrlUpdate"; //编辑头像
	public static final String EDIT_USER_INFO = "/Dating/aboutUserInfoExpandUpdate"; //编辑用户信息
	public static final String FEEDBACK_SUBMIT = "/aboutUserCherk/aboutUserInfoFeedBackMessage"; //反馈提交
	public static final String BINDING_PHONE = "/appuserloginapi/bindingPhone";//绑定手机号
	public static final String GET_YZBD_BINDING_PHONE = "/appuserloginapi/yzbdPhone";//验证手机绑定
	/**
	 * The phone rebinding screen's submit step calls this with the token and the typed captcha; a
	 * successful reply there clears the stored binding.
	 */
	public static final String UNBIND_PHONE = "/appuserloginapi/unbundlingOldPhone";//解绑手机号
	/**
	 * The phone rebinding screen calls this to request a captcha for the new number, sending token
	 * and phone; success starts the resend countdown.
	 */
	public static final String UNDO_PHONE = "/appuserloginapi/undoPhone";//更换绑定手机号
	/**
	 * This is a separate path from GET_CAPTCHA, which ends in getCaptcha without the trailing 2.
	 */
	public static final String GET_YZBD_CAPTCHA = "/appuserloginapi/getCaptcha2";//验证绑定获取验证码
	public static final String SHARE = "/appuserloginapi/share";//分享成功
	public static final String QUERYMYQUSETBYID = "/aboutUserCherk/queryMyQusetById";//查询我提问的问题列表


	/**
	 * Roll call paths, all under the rollcallapi prefix.
	 */
	public static final String START_SIGN = "/rollcallapi/startSign";
	public static final String QUERY_SIGN_INFO = "/rollcallapi/querySignListPagination";
	public static final String QUERY_SUBJECT_INFO = "/rollcallapi/getStudentSubjectList";
	// 是否绑定手机号
	public static final String BIND_PHONE_INFO = "/welcomebaseapi/get_drinking_water_info";
	// APP更新
	public static final String UPDATE_URL = "/updateinfo.html";
	//易班绑定
	public static final String BIND_YIBAN = Constant.BASE_URL + "/docking/bindingYiBanToOpenUser";
	// 添加关注
	public static final String ADD_ATTENTION = "/communityapi/addAttention";
	// 访客记录
	public static final String INSERT_VISITS = "/communityapi/insertVisitorRecord";
	// 访客列表
	public static final String POST_VISIT_LIST = "/communityapi/queryVisitorListByPostsId";
	//用户反馈信息
	public static final String ABOUTUSERINFOFEEDBACKMESSAGE = " /aboutUserCherk/aboutUserInfoFeedBackMessage";
	//己方二手货物发布、编辑、驳回、删除、提交的操作接口
	public static final String OPERATION_BY_SELF = "/sendhandapi/operationSecondHandGoodBySelf";
	//己方二手货物列表
	public static final String QUERY_GOODS_LIST_BY_SELF = "/sendhandapi/querySecondHandGoodsListBySelf";

	/**
	 * Holds the same path as QUERY_QUESTION_CODITION further down; they are independent constants,
	 * so changing one leaves the other on the old value.
	 */
	public static final String Student_QUESTION_list = "/classroomqst/getFilterCondition";
	public static final String Student_QUESTION_query = "/classroomqst/queryQuestionInfo";
	public static final String Student_SUBMIT = "/classroomqst/stdSubmitAnswer";
	public static final String Student_REFERCH = "/classroomqst/refreshAnswerInfo";
	public static final String Student_LIST = "/classroomqst/getStdAnswerListByAnswer";
	//下载附件
	public static final String DOWNLOAD_QUESTION_PICTURE = "/classroomqst/downAttach";


	/**
	 * Exercise paths share the exercise prefix, while the solution lookup below, GET_SOLUTION, is
	 * served under classroomqst.
	 */
	public static final String QUERY_EXERCISE_LIST_CONDITION = "/exercise/queryStudentCourseInfo"; //查询练答条件
	public static final String QUERY_EXERCISE_LIST = "/exercise/queryExerciseInfoForStudent"; //查询练答列表
	public static final String QUERY_EXERCISE_DETAIL = "/exercise/queryExerciseInfoByStudent"; //查询练答详情
	// 练答题干解析下载
	public static final String EXERCISE_SOLUTION_PIC_DOWNLOAD = "/exercise/downAttach";
	// 练答解析
	public static final String GET_SOLUTION = "/classroomqst/querySolutionByQuestionIdAndCard";

	//问题的条件
	public static final String QUERY_QUESTION_CODITION = "/classroomqst/getFilterCondition";
	//问题的列表
	public static final String QUERY_QUESTION_LIST = "/classroomqst/getQuestionListByInfoPagination";

	//饭卡在线充值列表
	public static final String QueryOrderList = "/common/queryOrderList";
    //饭卡在线充值详情
    public static final String QueryOrderDetail = "/common/queryOrderDetail";
}
