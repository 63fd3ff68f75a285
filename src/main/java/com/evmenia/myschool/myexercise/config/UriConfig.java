/*
 * Relative server paths for the exercise features; the detail screen sends QUERY_EXERCISE_DETAIL
 * requests and appends EXERCISE_SOLUTION_PIC_DOWNLOAD to Constant.HTTP_URL for picture links.
 */
package com.evmenia.myschool.myexercise.config;

public class UriConfig {
    public static final String QUERY_EXERCISE_LIST_CONDITION = "/exercise/queryStudentCourseInfo";
    public static final String QUERY_EXERCISE_LIST = "/exercise/queryExerciseInfoForStudent";
    public static final String QUERY_EXERCISE_DETAIL = "/exercise/queryExerciseInfoByStudent";
    public static final String EXERCISE_SOLUTION_PIC_DOWNLOAD = "/exercise/downAttach";
}
