/*
 * Static checks of user names, passwords, mobile numbers, email addresses, six-digit codes, ID
 * card numbers, URLs and IPv4 addresses. The public REGEX_ constants hold readable patterns, but
 * no method reads them; each method decodes its own pattern at call time and passes it to
 * Pattern.matches. That call compiles the pattern each time and requires the whole input to match,
 * and a null argument makes it throw NullPointerException.
 */
package com.valtevio.rhsdk.bean;

import com.common.decrypt_string;

import java.util.regex.Pattern;

/**
 * For reference, REGEX_USERNAME takes 4 to 16 letters or digits with at least one letter, so abc1
 * passes and 1234 fails. In REGEX_PASSWORD, [!-~] spans ASCII 0x21 to 0x7E, so spaces fail;
 * abcd1234 passes and abcdefgh lacks a digit.
 */
public class Validator {

    //用户名格式校验
    public static final String REGEX_USERNAME = "^(?=.*[a-zA-Z])[a-zA-Z0-9]{4,16}$";

    //校验密码强度（必须包含字母和数字，8到12个可见字符）
    public static final String REGEX_PASSWORD = "^(?=.*[a-zA-Z])(?=.*[0-9])[!-~]{8,12}$";

    //校验国内手机号码
    public static final String REGEX_INLAND_MOBILE = "^1[3-9]\\d{9}$";

    //校验邮件
    public static final String REGEX_EMAIL = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";

    //校验验证码
    public static final String REGEX_VER_CODE = "^\\d{6}$";

    //验证身份证号码
    public static final String REGEX_ID_CARD = "^[1-9]\\d{5}(19|2\\d)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[1-2]\\d|3[0-1])\\d{3}[\\dX]$";

    //验证URL地址
    public static final String REGEX_URL = "^(https?|ftp)://[^\\s/$.?#].[^\\s]*$";

    //校验IP-v4地址
    public static final String REGEX_IP_ADDR = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

    /**
     * The argument is matched untrimmed, so leading or trailing spaces are part of the input.
     */
    public static boolean isUserName(String userName) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{61688, 166, 208, 199, 197, 214, 210, 163, 153, 213, 130, 185, 213, 162, 165, 209, 163, 153, 213, 130, 185, 213, 162, 200, 213, 193, 165, 131, 204, 212, 201, 206, 133, 220}), userName);
    }

    public static boolean isPassword(String password) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{60879, 145, 231, 240, 242, 225, 229, 148, 174, 226, 181, 142, 226, 149, 146, 230, 231, 240, 242, 225, 229, 148, 255, 226, 246, 146, 230, 148, 238, 226, 177, 146, 180, 247, 227, 254, 253, 178, 235}), password);
    }

    /**
     * REGEX_INLAND_MOBILE needs 11 digits, a 1 and then 3 to 9: 13812345678 passes and 12812345678
     * fails.
     */
    public static boolean isInLandMobile(String mobile){
        return Pattern.matches(decrypt_string.decrypt(new int[]{58697, 23, 120, 18, 122, 100, 112, 20, 21, 45, 50, 112, 52, 109}), mobile);
    }

    public static boolean isEmail(String email){
        return Pattern.matches(decrypt_string.decrypt(new int[]{8969, 87, 82, 104, 36, 115, 72, 36, 83, 57, 36, 48, 39, 86, 44, 34, 36, 84, 34, 73, 82, 104, 36, 115, 72, 36, 83, 57, 36, 48, 39, 36, 84, 34, 85, 39, 82, 104, 36, 115, 72, 36, 83, 84, 114, 59, 37, 116, 45}), email);
    }

    public static boolean isVerCode(String code){
        return Pattern.matches(decrypt_string.decrypt(new int[]{12557, 83, 81, 105, 118, 59, 112, 41}), code);
    }

    /**
     * REGEX_ID_CARD needs 18 characters ending in a digit or uppercase X, with days 01 to 31 in
     * any month.
     */
    public static boolean isIDCard(String idCard){
        return Pattern.matches(decrypt_string.decrypt(new int[]{58929, 111, 106, 0, 28, 8, 108, 109, 85, 74, 4, 76, 25, 0, 8, 77, 3, 109, 85, 24, 109, 85, 74, 3, 76, 25, 1, 106, 0, 28, 8, 108, 77, 0, 106, 1, 28, 3, 108, 24, 25, 1, 106, 0, 28, 8, 108, 77, 106, 0, 28, 3, 108, 109, 85, 77, 2, 106, 1, 28, 0, 108, 24, 109, 85, 74, 2, 76, 106, 109, 85, 105, 108, 21}), idCard);
    }

    public static boolean isUrl(String url){
        return Pattern.matches(decrypt_string.decrypt(new int[]{33102, 16, 102, 38, 58, 58, 62, 61, 113, 50, 40, 58, 62, 103, 116, 97, 97, 21, 16, 18, 61, 97, 106, 96, 113, 109, 19, 96, 21, 16, 18, 61, 19, 100, 106}), url);
    }

    public static boolean isIPAddress(String ipAddr) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{37301, 235, 157, 135, 128, 238, 133, 152, 128, 232, 201, 135, 238, 133, 152, 129, 232, 238, 133, 152, 140, 232, 201, 238, 133, 132, 232, 138, 238, 133, 152, 140, 232, 238, 133, 152, 140, 232, 138, 156, 233, 155, 157, 135, 128, 238, 133, 152, 128, 232, 201, 135, 238, 133, 152, 129, 232, 238, 133, 152, 140, 232, 201, 238, 133, 132, 232, 138, 238, 133, 152, 140, 232, 238, 133, 152, 140, 232, 138, 156, 233, 155, 157, 135, 128, 238, 133, 152, 128, 232, 201, 135, 238, 133, 152, 129, 232, 238, 133, 152, 140, 232, 201, 238, 133, 132, 232, 138, 238, 133, 152, 140, 232, 238, 133, 152, 140, 232, 138, 156, 233, 155, 157, 135, 128, 238, 133, 152, 128, 232, 201, 135, 238, 133, 152, 129, 232, 238, 133, 152, 140, 232, 201, 238, 133, 132, 232, 138, 238, 133, 152, 140, 232, 238, 133, 152, 140, 232, 138, 156, 145}), ipAddr);
    }

}
