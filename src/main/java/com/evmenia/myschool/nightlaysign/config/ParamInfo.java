/*
 * Translates the status codes used by the night sign-in screens into display text and drawable or
 * color resource ids, and turns some labels back into codes. Each group is a set of parallel
 * arrays matched by index, so entry i of a code array goes with entry i of each partner array.
 * Every lookup scans the code array in full and overwrites its result on each match. When nothing
 * matches, it returns a fixed default. A null argument throws, because the argument's own equals
 * is called.
 */
package com.evmenia.myschool.nightlaysign.config;

import com.evmenia.myschool.R;

/**
 *
 * 查询参数值
 *
 */

public class ParamInfo {

    //周日期
    public static String[] weekState={"1","2","3","4","5","6","7"};
    /**
     * Matched to weekState by index, so "1" gives 星期一 and "7" gives 星期日.
     */
    public static String[] weekDay={"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};

    public static String[] levelState={"1","2"};
    /**
     * Matched to levelState by index: "1" gives 普查 and "2" gives 抽查.
     */
    public static String[] levelStr={"普查","抽查"};

    //divIcon 出勤-请假-晚归-缺勤-未签-免签
    public static String[] iconState={"1", "2", "3", "4","0","5"};

    /**
     * Kept in the same order as iconState and iconDarwable, so 未签 sits at index 4, where iconState
     * holds "0".
     */
    public static String[] iconStr={"出勤", "请假", "晚归", "缺勤","未签","免签"};

    public static int[] iconDarwable = {
            R.drawable.nightlaystudent_attendance,
            R.drawable.nightlaystudent_leave,
            R.drawable.nightlaystudent_late,
            R.drawable.nightlaystudent_absences,
            R.drawable.nightlaystudent_notsign,
            R.drawable.nightlaystudent_free_sign
    };

    //0未开始，1进行中，2已结束
    public static String[] SponsorStatusStr={"0","1","2"};

    /**
     * Three entries matched to the SponsorStatusStr codes "0", "1" and "2" in that order.
     */
    public static int[] SponsorStatusDarwable = {
            R.drawable.nightlay_nostart,
            R.drawable.nightlay_start,
            R.drawable.nightlay_stop,
    };

    //  出勤-请假-晚归-缺勤-未签
    public static String[] ColorStatusStr={"1","2","3","4","0"};

    public static String[] ColorString={"出勤","请假","晚归","缺勤","未签"};

    /**
     * Five entries matched to ColorStatusStr and ColorString. This group has no 免签 entry.
     */
    public static int[] ColorStatusDarwable = {
            R.color.blue19,
            R.color.greens01,
            R.color.yellow03,
            R.color.red2,
            R.color.gray14,
    };

    /**
     * 获取状态值对应的星期数据
     *
     */
    public static String getWeekDay(String srr){
        // An unknown code returns the empty string.
        String temp = "";
        // The loop is bounded by the code array, so each value array must be at least as long as
        // its code array.
        for (int i = 0; i < weekState.length; i++) {
            if (srr.equals(weekState[i])) {
                temp = weekDay[i];
            }
        }
        return temp;
    }

    /**
     * 获取状态值对应的检查类型数据
     *
     */
    public static String getLevel(String srr){
        String temp = "";
        for (int i = 0; i < levelState.length; i++) {
            if (srr.equals(levelState[i])) {
                temp = levelStr[i];
            }
        }
        return temp;
    }

    /**
     * 获取divIcon
     *
     */
    public static int getIcon(String srr){
        // An unmatched code falls back to the not-signed drawable. The code "0" also reaches that
        // drawable through index 4, and "5" gives free_sign.
        int temp = R.drawable.nightlaystudent_notsign;
        for (int i = 0; i < iconState.length; i++) {
            if (srr.equals(iconState[i])) {
                temp = iconDarwable[i];
            }
        }
        return temp;
    }


    /**
     * 学生端根据中文，反推数值
     *
     */
    public static String getIconState(String srr){
        // Reverses the icon mapping: 免签 is at index 5 and gives "5", and an unknown label gives
        // "".
        String temp = "";
        for (int i = 0; i < iconStr.length; i++) {
            if (srr.equals(iconStr[i])) {
                temp = iconState[i];
            }
        }
        return temp;
    }

    /**
     * SponsorStatus info获取
     *
     */
    public static int getSponsorStatus(String srr){
        // An unmatched code falls back to nightlaystudent_notsign, not to one of the three sponsor
        // drawables.
        int temp = R.drawable.nightlaystudent_notsign;
        for (int i = 0; i < SponsorStatusStr.length; i++) {
            if (srr.equals(SponsorStatusStr[i])) {
                temp = SponsorStatusDarwable[i];
            }
        }
        return temp;
    }

    /**
     * 教师签到时，状态值对应颜色Id
     *
     */
    public static int getColorStatus(String str){
        // An unmatched code falls back to gray14, the same color the code "0" maps to.
        int temp = R.color.gray14;
        for (int i = 0; i < ColorStatusStr.length; i++) {
            if (str.equals(ColorStatusStr[i])) {
                temp = ColorStatusDarwable[i];
            }
        }
        return temp;
    }


    /**
     * 教师签到时，中文对应状态值
     *
     */
    public static String getColorStatusStr(String str){
        // An unmatched label gives "0", the not-signed code. For example, 晚归 is at index 2 and
        // yields "3".
        String temp ="0";
        for (int i = 0; i < ColorString.length; i++) {
            if (str.equals(ColorString[i])) {
                temp = ColorStatusStr[i];
            }
        }
        return temp;
    }


}
