/*
 * A two-level holder for one paged post listing: PostBean wraps a single PageResultBean, which
 * carries the paging numbers and the list of ResultListBean rows for that page. Nothing here
 * fetches, computes or checks anything; each getter returns what its setter last stored, and lists
 * are kept by reference. Callers walk from PostBean to PageResultBean to resultList to a row, and
 * every link in that chain is null until it is set.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

public class PostBean {

    /**
     * Null until setPageResult is called, so callers must check it before reaching the rows.
     */
    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResultBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * Same shape as SigUpVo.PageResultBean but a different nested type, so an instance of one
     * cannot be assigned to the other.
     */
    public static class PageResultBean {
        /**
         * The six paging ints are independent: totalPages is not computed from totalRows and
         * numPerPage, and lastIndex is not computed from startIndex, so whatever fills them must
         * keep them consistent; for example, 45 rows at 10 per page needs totalPages set to 5
         * explicitly.
         */
        private int lastIndex;
        private int currentPage;
        private int startIndex;
        private int totalRows;
        private int totalPages;
        private int numPerPage;

        /**
         * Holds the rows of the current page only, stored by reference; it is null rather than
         * empty if never set.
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
         * One post row made of text fields, counts and images; the counts are ints, so an absent
         * value reads as 0, not as missing.
         */
        public static class ResultListBean {
            /**
             * createTime is a String, so no date parsing or ordering happens here.
             */
            private String createTime;
            private int commentTotal;
            private String assnName;
            private String assnPostTitle;
            private String assnPostType;
            private String assnId;
            private String userCard;
            private String assnPostContent;
            private String nickName;
            private int postUv;
            private String assnPostId;
            private int praiseTotal;
            private int disAgreeNum;
            private String userImg;
            /**
             * imgList goes through its getter and setter, while bigImgList is a public ArrayList
             * field that is read and written directly, with no accessor.
             */
            private List<String> imgList;
            public ArrayList<String> bigImgList;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public void setCommentTotal(int commentTotal) {
                this.commentTotal = commentTotal;
            }

            public String getAssnName() {
                return assnName;
            }

            public void setAssnName(String assnName) {
                this.assnName = assnName;
            }

            public String getAssnPostTitle() {
                return assnPostTitle;
            }

            public void setAssnPostTitle(String assnPostTitle) {
                this.assnPostTitle = assnPostTitle;
            }

            public String getAssnPostType() {
                return assnPostType;
            }

            public void setAssnPostType(String assnPostType) {
                this.assnPostType = assnPostType;
            }

            public String getAssnId() {
                return assnId;
            }

            public void setAssnId(String assnId) {
                this.assnId = assnId;
            }

            public String getUserCard() {
                return userCard;
            }

            public void setUserCard(String userCard) {
                this.userCard = userCard;
            }

            public String getAssnPostContent() {
                return assnPostContent;
            }

            public void setAssnPostContent(String assnPostContent) {
                this.assnPostContent = assnPostContent;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getPostUv() {
                return postUv;
            }

            public void setPostUv(int postUv) {
                this.postUv = postUv;
            }

            public String getAssnPostId() {
                return assnPostId;
            }

            public void setAssnPostId(String assnPostId) {
                this.assnPostId = assnPostId;
            }

            public int getPraiseTotal() {
                return praiseTotal;
            }

            public void setPraiseTotal(int praiseTotal) {
                this.praiseTotal = praiseTotal;
            }

            public int getDisAgreeNum() {
                return disAgreeNum;
            }

            public void setDisAgreeNum(int disAgreeNum) {
                this.disAgreeNum = disAgreeNum;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public void setImgList(List<String> imgList) {
                this.imgList = imgList;
            }
        }
    }
}
