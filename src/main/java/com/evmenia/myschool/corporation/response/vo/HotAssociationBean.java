/*
 * Mirrors the reply's nesting (pageResult, then resultList, then each association) so a parser can
 * map the JSON onto it. Only getters exist, and each field is null until filled, so callers check
 * pageResult and resultList before walking them.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * Reply of /assnapi/get_hotassn_list: one page of hot associations under pageResult.
 */
public class HotAssociationBean {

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
            /**
             * Picture addresses as strings, in reply order.
             */
            private List<String> imgList;

            public String getAssnId() {
                return assnId;
            }

            public String getAssnName() {
                return assnName;
            }

            public List<String> getImgList() {
                return imgList;
            }
        }
    }
}
