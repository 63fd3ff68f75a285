/*
 * Models a response wrapper whose result holds a listMap of repair types, each with type id, type
 * name and department id as strings. The error and results fields are untyped Object values that
 * are null in the sample.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.util.List;

public class NewRepairsType {
    /**
     * result : {"listMap":[{"typeId":"80","typeName":"水","departmentId":"1","remark":"82"},{"typeId":"85","typeName":"电","departmentId":"2","remark":"92"},{"typeId":"87","typeName":"先","departmentId":"4","remark":"93"}]}
     * error : null
     * results : null
     */

    public ResultBean result;
    public Object error;
    public Object results;

    public static class ResultBean {
        public List<ListMapBean> listMap;

        public static class ListMapBean {
            /**
             * typeId : 80
             * typeName : 水
             * departmentId : 1
             * remark : 82
             */

            public String typeId;
            public String typeName;
            /**
             * The remark key in the sample above has no field in this class.
             */
            public String departmentId;
        }
    }
}
