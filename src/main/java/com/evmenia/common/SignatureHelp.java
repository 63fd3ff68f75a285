/*
 * Sorts the given strings in place, joins them and passes the result to MD5Util.Bit32 to form the
 * signature. If that throws, a fixed text is returned instead.
 */
package com.evmenia.common;

import java.util.Arrays;

//数据签名
public class SignatureHelp {

    public static String signature(String... signatureStr)// sign 是md5数字签名算法
    {
        Arrays.sort(signatureStr);
        String str = "";
        for (int i = 0; i < signatureStr.length; i++) {
            str += signatureStr[i];
        }
        try {
            CommonTool.showLog("");
            str = MD5Util.Bit32(str);
        } catch (Exception e) {
            str = "SignatureHelp - signature str ==str";
        }
        return str;
    }
}
