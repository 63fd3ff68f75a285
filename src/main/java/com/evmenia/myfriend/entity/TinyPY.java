/*
 * Converts Chinese characters to toneless lowercase pinyin with pinyin4j and takes the upper-case
 * first letter of a result. The address book uses these two results to fill pinYin and firstPinYin
 * for sorting, grouping and search. One output format, set once, is shared by every call.
 */
package com.evmenia.myfriend.entity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），用于通讯录按拼音排序、分组和搜索
 */
public class TinyPY {

    /**
     * This format is shared by all calls; the static block below configures it before any method
     * can run.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 吕 becomes "lv".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把字符串中的汉字转成不带声调的小写拼音（多音字取第一个读音），其他字符原样保留
     * 例如 "张三" → "zhangsan"，"Tom" → "Tom"
     */
    public static String toPinYin(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String[] pinyins = null;
            try {
                // For a character that is not Chinese, pinyin4j returns null, so the character is
                // kept below as it is.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 拼音的首字母（大写）；空字符串返回 ""
     * 首字符不是字母时原样返回，由调用方归到 "#" 组
     */
    public static String firstPinYin(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) {
            return "";
        }
        // For example, "zhangsan" gives "Z", and "3d" gives "3".
        return pinyin.substring(0, 1).toUpperCase();
    }
}
