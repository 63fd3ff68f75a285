package com.evmenia.common.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

          public String userName ; // String 用户名
          public String userPass ; // String 密码
          public String gradeName ; // String 学院
          public String userType ; // String 用户类型
          public String userZhname ; // String 用户中文名
          public String id ; // String  学生或教职工的学号或工号
          public String phone ;
          public String card;
          public String headerUrl ;
          public String isBindingWechat  ; // 是否绑定微信 Y,N
          public String isNewStudent ; // 是否新生 Y,N
          public String bindingPhone ; //绑定的手机号
          public String isBindingPhone ;//是否绑定手机

        @Override
        public String toString() {
                // Joins nine fields with ';' and includes userPass. A null field appears as the
                // text "null".
                return bindingPhone +";"+card + ";"+gradeName +";"+ id + ";"+ phone + ";"+ userName + ";" + userPass + ";"+ userType + ";"+ userZhname ;
        }
}
