/*
 * A holder for a paged list of posts, each carrying its own list of registrations. SigUpVo wraps
 * one PageResultBean, whose resultList holds ResultListBean entries, and each of those holds
 * RegistrationListBean entries. Nothing is derived or validated: getters return what setters last
 * stored, and lists are kept by reference. Every link in the chain stays null until set, so
 * readers must guard each level.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

public class SigUpVo {

    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResultBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * A separate type from PostBean.PageResultBean despite having identical paging fields; the
     * ints are stored as given and are not kept consistent with each other or with the size of
     * resultList.
     */
    public static class PageResultBean {
        private int lastIndex;
        private int currentPage;
        private int startIndex;
        private int totalRows;
        private int totalPages;
        private int numPerPage;

        /**
         * Holds only this page's entries; nothing checks its size against numPerPage.
         */
        private List<ResultListBean> resultList;

        public int getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getTotalRows() {
            return totalRows;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getNumPerPage() {
            return numPerPage;
        }

        public void setNumPerPage(int numPerPage) {
            this.numPerPage = numPerPage;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<ResultListBean> resultList) {
            this.resultList = resultList;
        }

        /**
         * One entry per assn post, with its creator, name and time and the registrations under it.
         */
        public static class ResultListBean {
            /**
             * CreatUser and CreatTime start with a capital letter, unlike the other fields; their
             * setters take a lowercase parameter, so the plain assignment without this writes to
             * the field and not to the parameter.
             */
            private String CreatUser;
            private String assnPostId;
            private String assnPostName;
            private String CreatTime;

            /**
             * Stored by reference; it is null, not empty, when never set.
             */
            private List<RegistrationListBean> registrationList;

            public String getCreatUser() {
                return CreatUser;
            }

            public void setCreatUser(String creatUser) {
                CreatUser = creatUser;
            }

            public String getAssnPostId() {
                return assnPostId;
            }

            public void setAssnPostId(String assnPostId) {
                this.assnPostId = assnPostId;
            }

            public String getAssnPostName() {
                return assnPostName;
            }

            public void setAssnPostName(String assnPostName) {
                this.assnPostName = assnPostName;
            }

            public String getCreatTime() {
                return CreatTime;
            }

            public void setCreatTime(String creatTime) {
                CreatTime = creatTime;
            }

            public List<RegistrationListBean> getRegistrationList() {
                return registrationList;
            }

            public void setRegistrationList(List<RegistrationListBean> registrationList) {
                this.registrationList = registrationList;
            }

            /**
             * One registration row. Every field, including isSuccess, is a String, so success is
             * whatever text was stored, and joinTime is not parsed.
             */
            public static class RegistrationListBean {
                private String assnActId;
                private String contactPhone;
                private String isSuccess;
                private String joinTime;
                private String userCard;
                private String userNick;

                public String getUserCard() {
                    return userCard;
                }

                public void setUserCard(String userCard) {
                    this.userCard = userCard;
                }

                public String getContactPhone() {
                    return contactPhone;
                }

                public void setContactPhone(String contactPhone) {
                    this.contactPhone = contactPhone;
                }

                public String getIsSuccess() {
                    return isSuccess;
                }

                public void setIsSuccess(String isSuccess) {
                    this.isSuccess = isSuccess;
                }

                public String getAssnActId() {
                    return assnActId;
                }

                public void setAssnActId(String assnActId) {
                    this.assnActId = assnActId;
                }

                public String getJoinTime() {
                    return joinTime;
                }

                public void setJoinTime(String joinTime) {
                    this.joinTime = joinTime;
                }

                public String getUserNick() {
                    return userNick;
                }

                public void setUserNick(String userNick) {
                    this.userNick = userNick;
                }
            }
        }
    }
}
