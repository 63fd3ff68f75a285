/*
 * Maps the association-list reply: pageResult, then resultList, then one row per association with
 * its id, name, introduction, pictures and the user's role. Only getters exist, and every field is
 * null until filled, so callers check each level before reading the next.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * Reply of /assnapi/queryAssciationList: the associations found, with the user's role in each
 * (assnUserType, e.g. 会长 or 副会长).
 */
public class MyCorporationVo {

    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public static class PageResultBean {

        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String assnId;
            private String assnName;
            private String assnIntroduction;
            /**
             * The role as text, not a code, unlike MemberVo's isAdmin.
             */
            private String assnUserType;
            /**
             * Picture addresses in reply order.
             */
            private List<String> imgList;

            public String getAssnId() {
                return assnId;
            }

            public String getAssnName() {
                return assnName;
            }

            public String getAssnIntroduction() {
                return assnIntroduction;
            }

            public String getAssnUserType() {
                return assnUserType;
            }

            public List<String> getImgList() {
                return imgList;
            }
        }
    }
}
