/*
 * Serializable user profile held as public String fields plus a list of DictDataBean entries;
 * flags such as isAdmin and isAtten are strings, not booleans.
 */
package com.evmenia.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonBean implements Serializable{

    public String userId;
    public String userType;
    public String interestHobbies;
    public String phone;
    public String card;
    public String status;
    public String CzhName;
    public String addTime;
    public String dwbh;
    /**
     * This is the only non-String field, and it stays null until filled.
     */
    public ArrayList<DictDataBean> dictData;
    public String sex;
    public String age;
    public String ageNow;
    public String id;
    /**
     * userid is a separate field from userId above; the two names differ only in letter case.
     */
    public String userid;
    public String gradeName;

    public String assnId;       //社团ID
    public String majorName;       //用户专业
    public String zhName;       //昵称
    public String nickName;       //用户昵称
    public String personalSign;       //个性签名
    public String avatarUrl;       //用户头像url

//0普通用户 ，1管理员
    public String isAdmin;
    public String dynamicCount;       //动态个数
    public String attentionCount;       //关注个数
    public String isDynamic;       //是否有动态
    public String isAtten;       //是否已关注
    public String isPosts;       //是否发布过帖子

    // checkState : Y
    public String checkState;

}
