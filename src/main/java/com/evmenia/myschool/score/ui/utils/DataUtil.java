/*
 * Date and spinner helpers for the score screens: a day-based time difference, year and term lists
 * for spinners, preselecting last year, and turning a year-month string into a compact first-day
 * or last-day date.
 */
package com.evmenia.myschool.score.ui.utils;

import android.widget.Adapter;
import android.widget.Spinner;

import com.evmenia.myschool.score.entity.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataUtil {

    /**
     * Parses both yyyy-MM-dd strings in the default time zone and returns end minus start in
     * seconds, so one day apart gives 86400; a null or unparsable string is logged and 0 is
     * returned.
     */
    public static long getDiff(String start_time, String end_time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date start_date;
        long diff = 0;
        try {
            start_date = format.parse(start_time);
            Date end_date = format.parse(end_time);
            diff = end_date.getTime() - start_date.getTime();
            diff = diff / (1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    public static List<SpinnerItem> getTermYear(int numOfyears) {
        List<SpinnerItem> nameList = new ArrayList<SpinnerItem>();
        Calendar calendar = Calendar.getInstance();
        // Counts down from the current year to numOfyears below it, inclusive, so 2 gives three
        // items; each key is the year, matching what setSelectOption looks for.
        for (int i = calendar.get(Calendar.YEAR), j = i; i >= j - numOfyears; i--) {
            SpinnerItem item = new SpinnerItem();
            item.setKey(i + "");
            item.setValue(i + "-" + (i + 1));
            nameList.add(item);
        }
        return nameList;
    }

    public static List<SpinnerItem> getTerm() {
        List<SpinnerItem> nameList = new ArrayList<SpinnerItem>();
        nameList.add(new SpinnerItem("", "全部"));
        nameList.add(new SpinnerItem("1", "1"));
        nameList.add(new SpinnerItem("2", "2"));
        return nameList;
    }

    public static void setSelectOption(Adapter adapter, Spinner spinnerTerm) {
    	// Selects the first item whose key equals the previous calendar year; every adapter item
    	// must be a SpinnerItem, and if none matches the selection is left as it was.
    	Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int mCount = adapter.getCount();
		for (int i = 0; i < mCount; i++) {
			SpinnerItem item = (SpinnerItem) adapter.getItem(i);
			if (("" + (year-1)).equals(item.getKey())) {
				spinnerTerm.setSelection(i, true);
				break;
			}
		}
	}
    
    public static String formatDate(String date, boolean startType) {
        if ("".equals(date)) {
            return "";
        }
        // Expects year, a dash and a month without a leading zero, since any month below 10 gets a
        // zero prepended; with startType false, month 4 gives the year followed by 04 and 30.
        String[] sub = date.split("-");
        String year = sub[0];
        String month = sub[1];
        String day = "";
        if (startType) {
            day = "01";
        } else {
            int maxDay = DataUtil.judgeDay(Integer.parseInt(year),
                    Integer.parseInt(month));
            if (maxDay < 10) {
                day = "0" + maxDay;
            } else {
                day = maxDay + "";
            }
        }
        if (Integer.parseInt(month) < 10) {
            month = "0" + month;
        }
        return year + "" + month + "" + day;
    }
    
    /**
     * 判断日期月份天数
     */
    public static int judgeDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // The day is set to 1 before the month, so a current day such as the 31st cannot roll the
        // calendar into the following month; the result is 28 to 31.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DATE);
    }

    public String getCalendarTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        SimpleDateFormat simpleDate = new SimpleDateFormat(
                "yyyy-MM-dd");
        return simpleDate.format(date);
    }
}
