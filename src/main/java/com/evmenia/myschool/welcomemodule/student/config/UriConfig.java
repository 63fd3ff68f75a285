/*
 * Holds the relative request paths for the student welcome features as public static final String
 * constants. They are grouped by a leading service segment: /welcomeintegratedapi,
 * /welcomebaseapi, /welcomephoneapi, /welcomedormirtoryapi, /welcomecommodityapi or
 * /welcomepayapi. Each value starts with a slash, the same form as the path NetParam receives in
 * WaterOrderFragment. GET_ALI_CONFIG_INFO and GET_COMEIN_ALI_CONFIG_INFO end in the same segment,
 * so only their prefix tells them apart. These are compile-time constants, which Java copies into
 * the classes that use them, so changing a path requires recompiling those classes.
 */
package com.evmenia.myschool.welcomemodule.student.config;

/**
 * Has nothing but static constants, so an instance of it carries no data.
 */
public class UriConfig {

	/**
	 * First of three paths under the integrated service; the two after it are UPDATE constants.
	 */
	public final static String GET_STUDENT_INFO = "/welcomeintegratedapi/get_student_info_by_sfzh";
	/**
	 * Its path ends in _new although the constant name does not, so searching by name alone will
	 * not show that.
	 */
	public final static String UPDATE_ONESELF_DETAIL_INFO = "/welcomeintegratedapi/update_oneself_detail_info_new";
	/**
	 * Picture updates go through their own path rather than through the detail update above.
	 */
	public final static String UPDATE_ONESELF_INFO_PIC = "/welcomeintegratedapi/update_oneself_info_pic";

	/**
	 * Starts a run of three paths under /welcomebaseapi; two of them end in by_teacher.
	 */
	public final static String GET_REMOTE_STATUS_BY_TEACHER = "/welcomebaseapi/get_remote_status_by_teacher";
	/**
	 * Unlike the two paths around it, this one has no by_teacher ending.
	 */
	public final static String GET_REMOTE_WELCOME_STATUS_LIST = "/welcomebaseapi/get_remote_welcome_status_list";
	/**
	 * Also under /welcomebaseapi and ending in by_teacher, like GET_REMOTE_STATUS_BY_TEACHER.
	 */
	public final static String GET_INVENTORY_MANAGEMENT_BY_TEACHER = "/welcomebaseapi/get_inventory_management_by_teacher";

	/**
	 * 新生调配信息
	 */
	public final static String GET_ONESELF_DETAIL_INFO = "/welcomeintegratedapi/get_oneself_detail_info";
	/**
	 * Same path as GET_ONESELF_DETAIL_INFO plus a _new ending. The mixed-case name is what callers
	 * reference, so renaming it means changing every caller.
	 */
	public final static String GET_ONESELF_DETAIL_INFO_new = "/welcomeintegratedapi/get_oneself_detail_info_new";

	/**
	 * Lives under /welcomebaseapi rather than the integrated service used by the paths around it.
	 */
	public final static String GET_AUTO_REPORT_INFO = "/welcomebaseapi/get_auto_report_info";

	/**
	 * Address counterpart to the arrive_school type paths further down, which share the
	 * arrive_school segment.
	 */
	public final static String GET_ARRIVE_SCHOOL_ADDRESS = "/welcomeintegratedapi/get_arrive_school_address";
	/**
	 * 学生是否首次使用
	 */
	public final static String GET_STUDENT_IS_FIRST_USE = "/welcomebaseapi/get_student_is_first_use";

	/**
	 * 活动说明 GET_ACTIVITY_NOTES_URL
	 */
	public final static String GET_GREEN_GALLERY_EXPLAIN = "/welcomeintegratedapi/get_green_gallery_explain";

	/**
	 * Read path of the green_gallery group, placed between its explain and insert paths.
	 */
	public final static String GET_GREEN_GALLERY_INFO = "/welcomeintegratedapi/get_green_gallery_info";
	/**
	 * 添加活动信息
	 */
	public final static String INSERT_GREEN_GALLERY_INFO = "/welcomeintegratedapi/insert_green_gallery_info";

	/**
	 * 获取活动类型 GET_ACTIVITY_TYPE_URL
	 */
	public final static String GET_GREEN_GALLERY_TYPE_LIST = "/welcomeintegratedapi/get_green_gallery_type_list";

	/**
	 * 获取迎新返乡申请类型 GET_ARRIVE_SCHOOL_TYPE_URL
	 */
	public final static String GET_ARRIVE_SCHOOL_TYPE = "/welcomeintegratedapi/get_arrive_school_type";
	/**
	 * 获取迎新返乡申请类型信息 GET_ARRIVE_SCHOOL_TYPE_INFO_URL
	 */
	public final static String GET_ARRIVE_SCHOOL_TYPE_INFO = "/welcomeintegratedapi/get_arrive_school_type_info";
	/**
	 * 添加迎新返乡信息 INSERT_ARRIVE_SCHOOL_TYPE_URL
	 */
	public final static String INSERT_ARRIVE_SCHOOL_TYPE = "/welcomeintegratedapi/insert_arrive_school_type";

	// //////////////////电话卡 START////////

	/**
	 * 获取电话卡号码
	 */
	public final static String GET_IS_USABLE_PHONE_LIST = "/welcomephoneapi/get_is_usable_phone_list";
	/**
	 * 获取部队电话卡号码
	 */
	public final static String GET_MILITARY_PHONE_CARD = "/welcomephoneapi/get_military_phone_card";

	/**
	 * 绑定电话卡
	 */
	public final static String INSERT_PHONE_NUMBER_TO_STUDENT = "/welcomephoneapi/insert_phone_number_to_student";

	/**
	 * 可选套餐列表
	 */
	public final static String GET_OPTIONAL_PACKAGES_LIST = "/welcomephoneapi/get_optional_packages_list";
	/**
	 * 手机号归属
	 */
	public final static String GET_PHONE_DNSEG_LIST = "/welcomephoneapi/get_phone_dnseg_list";
	/**
	 * 电话卡志愿录入版本信息
	 */
	public final static String GET_PHONE_NUMBER_TO_STUDENT_INFO = "/welcomephoneapi/get_phone_number_to_student_info";
	/**
	 * 电话卡志愿列表
	 */
	public final static String GET_PHONE_VOLUNTEER_LIST_INFO = "/welcomephoneapi/get_phone_volunteer_list_info";

	// //////////////////电话卡 END////////

	// //////////////////学生证开通WELCOME START////////

	/**
	 * 查询学生基本信息表
	 */
	public final static String GEI_INFOMATION_CARD_INFO = "/welcomeintegratedapi/get_information_card_info";

	/**
	 * 学生证开通申请
	 */
	public final static String INSERT_INFOMATION_CARD = "/welcomeintegratedapi/insert_information_card";

	// //////////////////学生证开通WELCOME END////////

	// //////////////////绿色通道申请WELCOME START////////
	/**
	 * 获取考试信息
	 */

	public final static String GET_TEST_QUESTION_INFO = "/welcomeintegratedapi/get_test_question_info";
	/**
	 * 获取学生图片类型 QUERY_STUDENT_PIC
	 */

	public final static String QUERY_STUDENT_PIC = "/welcomeintegratedapi/query_student_pic_type";
	/**
	 * 获取学生缴费信息
	 */
	public final static String GET_PAYMENT_INFO = "/welcomeintegratedapi/get_student_payment_info";
	// //////////////////绿色通道申请WELCOME END////////

	// //////////////////服装领取WELCOME START////////

	/**
	 * 获取军训服尺码信息
	 */

	public final static String GET_STUDENT_CLOTHING_SIZE_INFO = "/welcomeintegratedapi/get_student_clothing_size_info";
	/**
	 * 新增军训服尺码信息
	 */

	public final static String INSERT_MILITARY_TRAINING_CLOTHING_SIZE = "/welcomeintegratedapi/insert_military_training_clothing_size";

	// //////////////////服装领取WELCOME END////////

	// //////////////////新增一卡通签约WELCOME START////////

	/**
	 * 新增一卡通签约
	 */

	public final static String INSERT_ONE_CARD_INFO = "/welcomeintegratedapi/insert_one_card_Info";

	// //////////////////新增一卡通签约WELCOME END////////

	/**
	 * 获取在校紧急联系人
	 */
	public final static String GET_STUDENT_HEAD_DETAIL_INFO = "/welcomeintegratedapi/get_student_head_detail_info";

	// //////////////////发放商品WELCOME START////////

	/**
	 * 发放商品
	 */

	public final static String GRANT_PRODUCT = "/welcomeintegratedapi/grant_product";

	// //////////////////发放商品WELCOME END////////

	// 宿舍部分////////

	/**
	 * 获取宿舍楼
	 */
	public final static String GET_DORMIRTORY_LIST_BY_FLOOR = "/welcomedormirtoryapi/get_dormirtory_list_by_floor";
	/**
	 * 根据宿舍楼查询宿舍
	 */
	public final static String GET_DORMIRTORY_LIST_BY_STUDENTID = "/welcomedormirtoryapi/get_dormirtory_list_by_studentId";
	/**
	 * 获取部队宿舍钥匙信息
	 */
	public final static String GET_MILITARY_MY_KEY = "/welcomedormirtoryapi/get_military_my_key";
	/**
	 * 获取学生选宿舍信息
	 */
	public final static String GET_STUDENT_CHOICE_DORMIRTORY = "/welcomedormirtoryapi/get_student_choice_dormirtory";

	/**
	 * 新增学生选宿舍信息
	 */
	public final static String INSERT_STUDENT_DORMIRTORY = "/welcomedormirtoryapi/insert_student_dormirtory";
	// 宿舍部分结束////////
	// 迎新------------------------------------------

	/**
	 * 获取其他业务信息
	 */
	public final static String GET_OTHER_TRANSACTION = "/welcomebaseapi/get_other_transaction";
	/**
	 * 获取是否有下一流程
	 */
	public final static String GET_IS_NEXT_FLOW = "/welcomebaseapi/get_is_next_flow";

	/**
	 * 获取迎新商品信息
	 */
	public final static String GET_WELCOME_COMMODITY_BY_XN = "/welcomecommodityapi/get_welcome_commodity_by_xn";

	/**
	 * 新增迎新商品信息
	 */
	public final static String INSERT_WELCOME_COMMODITY_BY_XN = "/welcomecommodityapi/insert_welcome_commodity_by_xn";

	/**
	 * 新增学生入选信息
	 */
	public final static String INSERT_WELCOME_COMMODITY_TO_STUDENT = "/welcomecommodityapi/insert_welcome_commodity_to_student";

	// 支付--------------------------------------------

	/**
	 * 获取迎新商品详情信息
	 */
	public final static String GET_WELCOME_COMMODITY_DETAIL_LIST = "/welcomecommodityapi/get_welcome_commodity_detail_list";
	/**
	 * 学生申请商品思续费
	 */
	public final static String DO_APPLY_PAY = "/welcomepayapi/do_apply_pay";
	/**
	 * 支付
	 */
	public final static String GET_ALI_CONFIG_INFO = "/welcomephoneapi/get_ali_config_info";
	/**
	 * 支付
	 */
	public final static String GET_COMEIN_ALI_CONFIG_INFO = "/welcomecommodityapi/get_ali_config_info";

	/**
	 * 开学
	 */
	public final static String GET_SCHOOL_CAMPUS_INFORMATION = "/welcomebaseapi/get_school_campus_information";
	/**
	 * Under /welcomebaseapi, like the campus information path above it.
	 */
	public final static String GET_IS_STUDENT = "/welcomebaseapi/get_is_student";
	/**
	 * Under /welcomeintegratedapi, unlike the two base-service paths just before it.
	 */
	public final static String GET_MILITARY_TRAINING_COAT = "/welcomeintegratedapi/get_military_training_coat";

	/**
	 * 获取订单信息
	 */
	public final static String GET_MILITARY_COMMODITY = "/welcomecommodityapi/get_military_commodity";

	/**
	 * 获取订单信息
	 */
	public final static String GET_PAY_DETAIL_INFO_LIST = "/welcomepayapi/get_pay_detail_info_list";

}
