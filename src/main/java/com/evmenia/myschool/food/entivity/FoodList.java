/*
 * One comment row. FoodHotDetailActivity builds a list of these from each comment-list page and
 * appends them for display.
 */
package com.evmenia.myschool.food.entivity;

/**
 * 商铺服务
 */

public class FoodList {

    public String id;
    public String csId;
    public String userId;
    public String csgMsg;
    public String csgScore;
    public String addTime;
    public String createtime;
    public String nickName;//昵称
    public String avatarUrl;//头像
    public String card;
    public String zhName;


}
