/*
 * Maps the member reply's nesting: pageResult holds the caller's isAdmin code beside the member
 * rows. All accessors are getters, so values come only from whatever fills the fields. Each field
 * is null until then, and callers check pageResult and resultList before use.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * Reply of /assnapi/queryPeopleList: the members of one association, and the caller's own role there
 * (isAdmin: "7" 会长, "8" 副会长).
 */
public class MemberVo {

    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public static class PageResultBean {

        /**
         * Held as a String, so comparing it against "7" or "8" needs equals, not ==.
         */
        private String isAdmin;
        private List<ResultListBean> resultList;

        public String getIsAdmin() {
            return isAdmin;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String userImg;
            private String userName;
            private String userCard;
            /**
             * The role as display text, with its code kept beside it in assnUserTypeId.
             */
            private String assnUserType;
            private String assnUserTypeId;

            public String getUserImg() {
                return userImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserCard() {
                return userCard;
            }

            public String getAssnUserType() {
                return assnUserType;
            }

            public String getAssnUserTypeId() {
                return assnUserTypeId;
            }
        }
    }
}
