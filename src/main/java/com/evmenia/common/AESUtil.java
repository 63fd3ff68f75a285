/*
 * Turns a hex string into bytes and decrypts them with AES/ECB/PKCS5 under the key's UTF-8 bytes;
 * any failure, including null input, is logged and gives null.
 */
package com.evmenia.common;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：密文为十六进制字符串，密钥为 16 字节的字符串（AES-128，ECB，PKCS5 填充）
 */
public class AESUtil {

    /** 解密十六进制密文，返回明文；密文或密钥不对时返回 null */
    public static String decryptHex(String hexCipher, String key) {
        try {
            byte[] cipherBytes = new byte[hexCipher.length() / 2];
            for (int i = 0; i < cipherBytes.length; i++) {
                // Each pair of hex digits is one byte, so "0aff" gives two bytes; an odd last
                // digit is ignored.
                cipherBytes[i] = (byte) Integer.parseInt(hexCipher.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            CommonTool.showLog("AESUtil decryptHex " + e.getMessage());
            return null;
        }
    }
}
