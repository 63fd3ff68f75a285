/*
 * Holds the parsed reply as pageResult, then resultList, then one ResultListBean per applicant
 * with picture, nickname and card. The classes have only getters; nothing in them sets a field.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * Reply of /assnapi/get_assn_apply_info_list: the users waiting to join an association.
 */
public class ApplyListVo {

    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    /**
     * Paging wrapper around the reply; only resultList is read from it.
     */
    public static class PageResultBean {

        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One waiting applicant.
         */
        public static class ResultListBean {

            private String userImg;
            private String userNickName;
            private String userCard;

            public String getUserImg() {
                return userImg;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public String getUserCard() {
                return userCard;
            }
        }
    }
}
