/*
 * Holds stateless helpers for the app's text. isNotNull is the null-and-"null"-aware emptiness
 * test that most of the other methods build on. Times move between server text, picked dates and
 * milliseconds through the fixed "yyyy-MM-dd HH:mm" display pattern. The class also checks phone,
 * PIN and e-mail input, stores search history as a JSON array and names the SIM carrier. Every
 * date call makes its own SimpleDateFormat in the China locale, so no formatter is shared between
 * threads.
 */
package com.evmenia.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串、日期工具
 */
public class StringTool {

    /** 界面统一显示的时间格式 */
    private static final String SHOW_TIME = "yyyy-MM-dd HH:mm";

    /**
     * false for null, blank text and the text "null" that some replies carry for an empty field.
     */
    public static boolean isNotNull(String str) {
        if (str == null) {
            return false;
        }
        // Trimming makes whitespace-only text count as empty, and the case-insensitive comparison
        // also rejects " NULL ".
        String s = str.trim();
        return s.length() > 0 && !"null".equalsIgnoreCase(s);
    }

    public static String getNotNullStr(String str) {
        return isNotNull(str) ? str : "";
    }

    /**
     * 服务器时间 → "yyyy-MM-dd HH:mm". Accepts milliseconds (or seconds) since the epoch and
     * "yyyy-MM-dd HH:mm[:ss[.S]]" / "yyyy-MM-ddTHH:mm..." text; other text comes back unchanged.
     */
    public static String stringTimeFormat(String time) {
        if (!isNotNull(time)) {
            return "";
        }
        String t = time.trim();
        // Ten digits are read as seconds and multiplied by 1000; 11 to 13 digits are taken as
        // milliseconds unchanged.
        if (t.matches("\\d{10,13}")) {
            long millis = Long.parseLong(t);
            if (t.length() == 10) {
                millis *= 1000;
            }
            return parseDateToString(millis, SHOW_TIME);
        }
        if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}[ T]\\d{1,2}:\\d{1,2}.*")) {
            // A 'T' becomes a space so both forms fit one pattern. parse reads only the leading
            // "yyyy-MM-dd HH:mm" and ignores what follows, so seconds and fractions are dropped.
            long millis = getLongFromFormatString(t.replace('T', ' '), "yyyy-MM-dd HH:mm");
            // A parse failure gives 0, so a time at or before the epoch also falls through and the
            // trimmed text comes back unchanged.
            if (millis > 0) {
                return parseDateToString(millis, SHOW_TIME);
            }
        }
        return t;
    }

    /** "yyyy-MM-dd HH:mm" (stringTimeFormat's output) → milliseconds; 0 when it can't be read. */
    public static long getLongFromString(String time) {
        return getLongFromFormatString(time, SHOW_TIME);
    }

    /** Picked date/time text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd") → milliseconds; 0 when it can't be read. */
    public static long getLongFromStringTime(String time) {
        // The longest pattern is tried first. Because parse ignores trailing text, "yyyy-MM-dd"
        // would accept every form and lose the time. For "yyyy-MM-dd HH:mm" text, the first
        // pattern throws when it finds no ":ss", and the second pattern then succeeds.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", SHOW_TIME, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            long millis = getLongFromFormatString(time, pattern);
            if (millis > 0) {
                return millis;
            }
        }
        return 0;
    }

    public static long getLongFromFormatString(String date, String pattern) {
        if (!isNotNull(date)) {
            return 0;
        }
        try {
            // SimpleDateFormat is lenient by default, so a month 13 rolls into the next year
            // instead of failing. Trailing text after the pattern is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String parseDateToString(long millis, String pattern) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isPhone(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
    }

    /** 6 位数字密码 */
    public static boolean isSixNumber(String str) {
        // Unlike isPhone, the text is not trimmed, so " 123456" fails.
        return str != null && Pattern.matches("^\\d{6}$", str);
    }

    public static boolean ifEmail(String email) {
        // At least one dot is needed after the domain part, so "a@b" is rejected.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    /** true when the text holds at least one Chinese character */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Each char is checked alone, so characters outside these three blocks, such as CJK
            // punctuation or supplementary ideographs stored as surrogate pairs, do not count.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text (without a leading BOM) when it is a JSON object or array, else "".
     */
    public static String JSONTokener(String json) {
        if (!isNotNull(json)) {
            return "";
        }
        String text = json.trim();
        // trim() does not remove U+FEFF, so the byte order mark is stripped by hand before
        // org.json reads the text.
        if (text.startsWith("\ufeff")) {
            text = text.substring(1);
        }
        try {
            // Only the first value is read, so any text that starts with a complete object or
            // array passes.
            Object value = new org.json.JSONTokener(text).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return text;
            }
        } catch (JSONException e) {
            // not JSON
        }
        return "";
    }

    /** 当前月份 1-12 */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getCalendarTime() {
        return parseDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /** 今天是星期几，如 "星期一" */
    public static String getWeekTime() {
        // "EEEE" with the China locale gives the full weekday name in Chinese.
        return parseDateToString(System.currentTimeMillis(), "EEEE");
    }

    /**
     * Bound of the picked period: a day "yyyy-M-d" or a month "yyyy-M". start gives its first
     * second ("yyyy-MM-dd 00:00:00"), otherwise its last ("yyyy-MM-dd 23:59:59"); "" when the text
     * is no such date.
     */
    public static String formatDate(String date, boolean start) {
        if (!isNotNull(date)) {
            return "";
        }
        String[] parts = date.trim().split("-");
        try {
            Calendar c = Calendar.getInstance();
            // clear() zeroes the time-of-day fields, so the bound is not shifted by the current
            // time.
            c.clear();
            // A missing month part or a non-number throws a RuntimeException, which is caught
            // below and gives "". Calendar is lenient, so a day 32 rolls into the next month.
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]) - 1;
            if (parts.length >= 3) {
                c.set(year, month, Integer.parseInt(parts[2]));
            } else {
                // Month-only text starts on day 1. For the end bound it moves to the month's
                // actual last day, so February of a leap year ends on the 29th.
                c.set(year, month, 1);
                if (!start) {
                    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
            String day = parseDateToString(c.getTimeInMillis(), "yyyy-MM-dd");
            return start ? day + " 00:00:00" : day + " 23:59:59";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 搜索历史 → 存储文本 (JSON array) */
    public static String ListToString(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        return array.toString();
    }

    /** 存储文本 → 搜索历史; an empty list when the text can't be read */
    public static List<String> StringToList(String str) {
        List<String> list = new ArrayList<String>();
        if (!isNotNull(str)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                // optString turns a non-string element into its text form.
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 运营商名称 */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null where no telephony service exists.
        if (tm == null) {
            return "未知";
        }
        String operator = tm.getSimOperator();
        if (isNotNull(operator)) {
            // getSimOperator returns the MCC+MNC code, and its first five digits are matched
            // against the code lists here. Any code not listed falls through to the operator name
            // the SIM reports.
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004")
                    || operator.startsWith("46007") || operator.startsWith("46008")) {
                return "中国移动";
            } else if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
                return "中国联通";
            } else if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
                return "中国电信";
            }
        }
        String name = tm.getSimOperatorName();
        // "未知" is returned when neither the code nor the SIM's name gives a result.
        return isNotNull(name) ? name : "未知";
    }
}
