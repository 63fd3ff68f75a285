/*
 * Relative endpoint paths of the classroom question service. AnswerActivity and
 * AnswerStudentListActiity pass them to NetParam, and AnswerActivity appends
 * DOWNLOAD_QUESTION_PICTURE to Constant.HTTP_URL to build image URLs. Student_QUESTION_list and
 * QUERY_QUESTION_CODITION hold the same path.
 */
package com.evmenia.myschool.myquestion.config;

public class UriConfig {
   public static final String Student_QUESTION_query="/classroomqst/queryQuestionInfo";
   public static final String Student_QUESTION_list="/classroomqst/getFilterCondition";
   public static final String Student_SUBMIT="/classroomqst/stdSubmitAnswer";
   public static final String Student_REFERCH="/classroomqst/refreshAnswerInfo";
   public static final String Student_LIST="/classroomqst/getStdAnswerListByAnswer";

   public static final String GET_SOLUTION="/classroomqst/querySolutionByQuestionIdAndCard";

   public static final String DOWNLOAD_QUESTION_PICTURE="/classroomqst/downAttach";


   public static final String QUERY_QUESTION_CODITION = "/classroomqst/getFilterCondition";
   public static final String QUERY_QUESTION_LIST="/classroomqst/getQuestionListByInfoPagination";
}
