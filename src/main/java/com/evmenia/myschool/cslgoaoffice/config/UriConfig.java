/*
 * Holds the relative path that DocumentActivity's search sends its paged document query to.
 */
package com.evmenia.myschool.cslgoaoffice.config;

public class UriConfig {
    /** OA文件查询地址 */
    public final static String QUERY_INFO = "/oa/teachercslgapi/queryInfoNotice";
}
