package com.evmenia.myschool.cslgrepairmanager.entity;

import java.util.List;

/**
 * The reply of /repairapi/get_repairs_detail_user, which Gson reads straight into ResultBean.
 */
public class NewRepairDetailBean {

    public static class ResultBean {
        public List<ListMapBean> listMap;
        public List<String> smallImgList;
        public List<String> bigImgList;

        /**
         * One repair order. Times come as "yyyy-MM-ddTHH:mm:ss"; userName, userPhone and userRole
         * are the repairman it is assigned to.
         */
        public static class ListMapBean {
            public String REPAIR_TITLE;
            public String REPAIR_NO;
            public String CREATE_TIME;
            public String REPAIR_SPONSOR_NAME;
            public String REPAIR_SPONSOR_PHONE;
            public String AREAN;
            public String REPAIR_ADDRESS_CONTENT;
            public String TYPEN;
            public String DEPN;
            public String REPAIR_REMARK;
            public String REC_TIME;
            public String SCORE_CONTENT;
            public String USER_CODE;
            public String userName;
            public String userPhone;
            public String userRole;
            public int FLOW_CODE;
            public float QUALITY_SCORE;
        }
    }
}
