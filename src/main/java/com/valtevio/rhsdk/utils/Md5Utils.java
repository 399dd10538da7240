/*
 * Computes a digest of a string and renders it as lowercase hex, padding one-digit bytes with a
 * prefix from decrypt_string.decrypt. The input uses the platform default charset. An unavailable
 * algorithm returns another decoded string instead of throwing, while null input fails in
 * getBytes.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用来校验md5摘要的工具类
 */
public class Md5Utils {


    public static String md5Summary(String input) {
        try {
            // 获取MessageDigest实例
            MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{39066, 247, 254, 175}));
            // 计算摘要
            byte[] bytes = digest.digest(input.getBytes());

            // 将字节数组转换为十六进制字符串
            StringBuffer hexString = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xFF maps negative bytes into 0..255; byte -16 becomes 240, "f0",
                // while byte 5 gives the single character "5", which the next check pads.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append(decrypt_string.decrypt(new int[]{52371, 163}));
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{60521});
        }
    }
}
