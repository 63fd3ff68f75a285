/*
 * Holds the relative request paths for the course-table features as string constants. They are
 * grouped by six service prefixes: /apptabletimeapi for timetables, likes, comments and student
 * lists; /classroomqst for classroom questions and solutions; /coursewareapi for courseware;
 * /teachingtabletimeapi for the teacher timetable; /rollcallapi for roll call and sign-in; and
 * /exercise for after-class discussion. Each value starts with '/' and is only a path, so it must
 * be joined to a server base address that this class does not hold. The class has no fields other
 * than these constants and no methods, so it is used only through static access.
 */
package com.evmenia.myschool.coursetable.config;

/**
 * Every member is a public static final String set from a literal, so it is a compile-time
 * constant that javac copies into each class using it. After editing a value, recompile those
 * classes too. Six pairs share one path: Student_QUESTION_list and QUERY_QUESTION_CODITION,
 * Student_QUESTION_query and GET_QUESTION_RESULT, Student_REFERCH and REFERSH_QUESTION_RESULT,
 * Query_Teacher_CourseDetail and QUERY_COURSEWARE_DETAIL, Query_Teacher_CourseDetail_Delete and
 * DELETE_LINK, and Query_Teacher_CourseList_Child and QUERY_YEAR_DETAIL_LIST. Changing one side of
 * a pair leaves the other on the old endpoint.
 */
public class UriConfig {
	/** * 查询某天课表详细信息 */
	public static final String Query_CourseINFO = "/apptabletimeapi/showInfo";

	/** * 计算周数 */
	public static final String GET_START_TIME = "/apptabletimeapi/calculateWeek";

	/** * 查询个人课表时间 */
	public static final String GET_PERSONAL_TIME_TABLE = "/apptabletimeapi/queryPersonalTimeTable";

	/** * 新增或修改课表信息（课表私有化） */
	public static final String ADD_OR_DELETE_TIMETABLE = "/apptabletimeapi/operTimeTable";

	/** * 根据条件查询集体课表 */
	public static final String QUERY_TIMETABLE_BY_SPECIAL = "/apptabletimeapi/queryTimeTableBySpecial";

	/** * 获取专业信息 */
	public static final String GET_SPECIALS_INFO = "/apptabletimeapi/getSpecialsInfo";

	/** * 课表点赞（取消） */
	public static final String ZAN = "/apptabletimeapi/prize";

	/** * 根据条件查询个人课表（已被课表私有化的课表） */
	public static final String GET_TIMETABLE_SPECIAL = "/apptabletimeapi/queryPersonalTimeTableBySpecial";

	/** * 学生课表恢复默认 */
	public static final String RECOVER_COURSE_TABLE = "/apptabletimeapi/revertMyTimeTable";

	/**
	 * 查询课堂提问列表
	 */
	public static final String QUERY_QUESTION_LIST = "/classroomqst/getQuestionListByInfoPagination";
	/**
	 * 学生查询筛选信息
	 */
	public static final String Student_QUESTION_list = "/classroomqst/getFilterCondition";
	/**
	 * 学生查询课堂提问具体信息
	 */
	public static final String Student_QUESTION_query = "/classroomqst/queryQuestionInfo";
	/**
	 * 学生提交答案
	 */
	public static final String Student_SUBMIT = "/classroomqst/stdSubmitAnswer";
	/**
	 * 老师查询筛选信息
	 */
	public static final String QUERY_QUESTION_CODITION = "/classroomqst/getFilterCondition";
	/**
	 * 老师开始提问
	 */
	public static final String START_QUESTION = "/classroomqst/startQuestion";
	/**
	 * 老师发布答案
	 */
	public static final String PUBLISH_ANSWER = "/classroomqst/publishAnswer";
	/**
	 * 老师查询学生答题列表
	 */
	public static final String QUERT_QUESTION_STUDENT_LIST = "/classroomqst/getStdAnswerListByAnswer";
	/**
	 * 老师查询具体发布的课堂提问
	 */
	public static final String GET_QUESTION_RESULT = "/classroomqst/queryQuestionInfo";
	/**
	 * 老师向未做答的同学发送提示
	 */
	public static final String SEND_ANSWER_MESSAGE = "/classroomqst/callAttentionToStd";
	/**
	 * 获取学生列表
	 */
	public static final String GET_STUDENT_LIST = "/apptabletimeapi/getTimeTableStudents";
	/**
	 * 获取学生人数
	 */
	public static final String GET_STUDENT_NUM = "/apptabletimeapi/getStudentNum";
	/***
	 * 添加评论
	 */
	public static final String ADD_COMMENT = "/apptabletimeapi/addDiscuss";
	/***
	 * 获取评论列表
	 */
	public static final String GET_COMMENT_LIST = "/apptabletimeapi/queryDiscuss";
	/***
	 * 获取评论数量
	 */
	public static final String GET_COMMENT_NUM = "/apptabletimeapi/getDiscussNum";
	/***
	 * 获取课表赞数
	 */
	public static final String GET_ZAN_NUM = "/apptabletimeapi/queryPrize";
	/***
	 * 查询是否已赞
	 */
	public static final String GET_IS_ZAN = "/apptabletimeapi/validatePrize";
	/**
	 * 教师随机点名
	 */
	public static final String GET_RANDOM_STUDENT = "/classroomqst/getRandomStudent";
	/**
	 * 学生答题
	 */
	public static final String POST_ANSWER = "/classroomqst/submitSolution";
	/**
	 * 学生自荐
	 */
	public static final String RECOMMENT = "/classroomqst/recommendSolution";
	/**
	 * 老师选择学生
	 */
	public static final String APPOINTSOLUTION = "/classroomqst/appointStudentSolution";
	/**
	 * 获取老师发布的答案
	 */
	public static final String GET_SOLUTION = "/classroomqst/querySolutionByQuestionIdAndCard";
	/**
	 * 获取学生答案列表
	 */
	public static final String GET_SOLUTION_LIST = "/classroomqst/querySolutionListByQuestionId";
	/**
	 * 获取学生解答的具体信息
	 */
	public static final String QUERY_SOLUTION_DETAIL = "/classroomqst/querySolutionBySolutionId";
	/**
	 * 删除答案信息
	 */
	public static final String DELETE_SOLUTION = "/classroomqst/removeSolution";
	/**
	 * 学生作答时刷新信息
	 */
	public static final String Student_REFERCH = "/classroomqst/refreshAnswerInfo";
	/**
	 * 教师实时刷新信息
	 */
	public static final String REFERSH_QUESTION_RESULT = "/classroomqst/refreshAnswerInfo";
	/**
	 * 学生下载老师发布的课堂提问附件
	 */
	public static final String DOWNLOAD_QUESTION_PICTURE = "/classroomqst/downAttach";
	/**
	 * 下载答案附件
	 */
	public static final String SOLUTION_PIC_DOWNLOAD = "/classroomqst/downSolutionAttach";
	/**
	 * 撤销课件关联
	 */
	public static final String CANCLE_LINK = "/coursewareapi/cancelCourseLinkinfo";
	/**
	 * 老师查询课表详情
	 */
	public static final String Query_Teacher_CourseDetail = "/coursewareapi/queryCourseDetailInfo";
	/**
	 * 查询课件详情
	 */
	public static final String QUERY_COURSEWARE_DETAIL = "/coursewareapi/queryCourseDetailInfo";
	/**
	 * 老师删除课表详情
	 */
	public static final String Query_Teacher_CourseDetail_Delete = "/coursewareapi/deleteCourse";
	/**
	 * 老师修改课表详情
	 */
	public static final String Query_Teacher_CourseDetail_Edit = "/coursewareapi/editCourse";
	/**
	 * 老师查询课表列表
	 */
	public static final String Query_Teacher_CourseList = "/coursewareapi/queryTeacherCourseList";
	/**
	 * 学期筛选
	 */
	public static final String Query_Teacher_CourseList_Child = "/coursewareapi/queryYeartermList";
	/** * 新增课件上传 */
	public static final String ADD_LINK = "/coursewareapi/insertCourseLinkinfo";
	/** * 查询学年学期筛选条件 */
	public static final String QUERY_YEAR_TERM_LIST = "/coursewareapi/queryCondition";
	/** * 查询课表详情列表 */
	public static final String QUERY_YEAR_DETAIL_LIST = "/coursewareapi/queryYeartermList";
	/** * 查询教师课表信息 */
	public static final String Query_Teacher_Course_Table = "/teachingtabletimeapi/queryTeachingTimeTable";
	/** * 查询教师课表详细信息 */
	public static final String QUERY_TEACHER_COURSE_DETAIL_INFO = "/coursewareapi/queryCourseDetailInfoByParams";
	/** * 课件下载 */
	public static final String DOWNLOAD_ATTACHMENT = "/coursewareapi/downLoadAttach";
	/** * 课件删除 */
	public static final String DELETE_LINK = "/coursewareapi/deleteCourse";
	/** * 此次课点名开始 */
	public static final String START_ROLLCALL = "/rollcallapi/startRollcall";
	/** * 根据教师的id获取老师历史点名时间 */
	public static final String QUERY_SIGN_TIME_LIST = "/rollcallapi/queryRollcallList";
	/** * 根据点名主表的id获取点名的具体信息 */
	public static final String QUERY_SIGN_LIST = "/rollcallapi/querySignList";
	/** 更改后的查看签到结果 */
	public static final String QUERY_NEWEST_SIGN_LIST = "/rollcallapi/queryNewestSignList";
	/** 设置学生是否签到 */
	public static final String REPLACE_SIGN = "/rollcallapi/insteadSign";
	/** * 开始签到 */
	public static final String START_SIGN = "/rollcallapi/startSign";
	/** * 根据课程获取签到详细信息 */
	public static final String STARTSIGNSECOND = "/rollcallapi/startSignSecond";
	/** * 根据课程获取签到详细信息改 */
	public static final String ROLLCALLSECOND = "/rollcallapi/startRollcallSecond";
	/** * 获取签到学生详细信息 */
	public static final String STUDENT_SIGN = "/rollcallapi/queryStudentSign";
	/** * 签到是否开始 */
	public static final String ISSTART_SIGN = "/rollcallapi/isStartSign";
	/** * 是否点过名了 */
	public static final String CHECK_ROLLCALL = "/rollcallapi/isStartRollcall";
	/** * 是否签过到了 */
	public static final String CHECK_SIGN = "/rollcallapi/validateRollcall";
	/** * 取消此次点名 */
	public static final String CANCLE_SIGN = "/rollcallapi/cancelSign";
	/**
	 * 学生提交讨论
	 */
	public static final String POST_EXERCISE = "/exercise/saveAfterExercise";
	/**
	 * 老师获取课后作业
	 */
	public static final String GET_EXERCISE_LIST = "/exercise/queryExerciseInfoForTeacher";
	/**
	 * 老师获取讨论列表
	 */
	public static final String GET_EXERCISE_TEACHER = "/exercise/queryExerciseInfoByTeacher";
	/**
	 * 老师获取参数
	 */
	public static final String GET_EXERCISE_PARAM = "/exercise/queryTeacherCourseInfo";
	/**
	 * 老师催促提交
	 */
	public static final String RUSH_EXERCISE_TEACHER = "/exercise/teacherRushExercise";
	/**
	 * 老师获取学生讨论列表
	 */
	public static final String GET_EXERCISE_STUDENT_LIST = "/exercise/queryExerciseStudent";
	/**
	 * 老师提交讨论
	 */
	public static final String POST_TEACHER_EXERCISE_ANSWER = "/exercise/teacherExerciseAnswer";
	/**
	 * 老师查看发布的讨论答案列表
	 */
	public static final String QUERY_EXERCISE_TEACHER_ANSWER = "/exercise/queryExerciseAnswer";
	/**
	 * 老师评分
	 */
	public static final String POST_EXERCISE_SCORE = "/exercise/exerciseScore";
	/**
	 * *下载课后作业图片或附件
	 */
	public static final String EXERCISE_SOLUTION_PIC_DOWNLOAD = "/exercise/downAttach";
	/**
	 * 老师评阅学生，保存老师的评阅内容
	 */
	public static final String POST_TEACHER_REVIEW = "/exercise/exerciseReviewing";
	/**
	 * 老师查看检查过的学生答案
	 */
	public static final String CHECK_POST_EXERCISE = "/exercise/queryExerciseAnswerByStudent";
}
