/*
 * Maps server status codes to display values through parallel arrays: each code string sits at the
 * same index as its label or drawable, so each pair must keep equal length and the same order.
 */
package com.evmenia.myschool.comparison.config;

import com.evmenia.myschool.R;

/**
 * 常用参数
 */
public class ParamInfo {

    public static String[] levelState = {"0", "1"};
    public static String[] levelStr = {"校级", "院级"};

    /**
     * Returns "校级" for "0", "院级" for "1" and an empty string for any other code; level must not be
     * null.
     */
    public static String getLevel(String level) {
        String name = "";
        for (int i = 0; i < levelState.length; i++) {
            if (level.equals(levelState[i])) {
                name = levelStr[i];
            }
        }
        return name;
    }

    public static String[] SponsorStatusStr = {"0", "1", "2"};
    public static int[] SponsorStatusDarwable = {R.drawable.nightlay_nostart, R.drawable.nightlay_start, R.drawable.nightlay_stop};

    public static int getSponsorStatus(String status) {
        // Any unknown status falls back to this drawable; status must not be null.
        int res = R.drawable.nightlaystudent_notsign;
        for (int i = 0; i < SponsorStatusStr.length; i++) {
            if (status.equals(SponsorStatusStr[i])) {
                res = SponsorStatusDarwable[i];
            }
        }
        return res;
    }

}
