/*
 * Maps the recommendation reply as pageResult, then resultList, then one row per association. Only
 * getters exist and each field is filled from outside; object fields are null and the two counts 0
 * until then.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * Reply of /assnapi/queryRecommendList: recommended associations with their member and activity counts.
 */
public class RecommendVo {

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
             * Picture addresses in reply order; null until filled.
             */
            private List<String> imgList;
            /**
             * Member count as an int; 0 when never filled, which reads the same as an association
             * with no members.
             */
            private int tbAssnPeopleCount;
            private int assnActCount;

            public String getAssnId() {
                return assnId;
            }

            public String getAssnName() {
                return assnName;
            }

            public String getAssnIntroduction() {
                return assnIntroduction;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public int getTbAssnPeopleCount() {
                return tbAssnPeopleCount;
            }

            public int getAssnActCount() {
                return assnActCount;
            }
        }
    }
}
