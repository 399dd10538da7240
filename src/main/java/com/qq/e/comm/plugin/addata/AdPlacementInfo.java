/*
 * Carries an ad placement's app id, position id, keywords, category, region and an extra string as
 * public mutable fields with no checks, and renders them as one line in toString.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import java.util.Arrays;

public class AdPlacementInfo {
    public String appId;
    public String posId;
    public String[] keywords;
    public String category;
    public String region;
    public String extra;

    @Override
    public String toString() {
        // Arrays.toString prints a null keywords array as null and lists the elements in brackets.
        // Unlike the string fields, keywords are not wrapped in quotes.
        return decrypt_string.decrypt(new int[]{41825, 37, 17, 0, 39, 13, 14, 0, 21, 8, 15, 6, 59, 14, 15, 4, 26, 8, 12,
                0, 6, 4, 52, 19, 13, 92, 70}) + appId + "'"
                + decrypt_string.decrypt(new int[]{28543, 83, 95, 17, 30, 18, 26, 66, 88}) + posId + "'"
                + decrypt_string.decrypt(new int[]{62265, 21, 25, 77, 88, 94, 74, 4}) + Arrays.toString(keywords)
                + decrypt_string.decrypt(new int[]{43193, 149, 153, 221, 208, 202, 218, 214, 204, 215, 205, 132, 158})
                + category + "'" + decrypt_string.decrypt(new int[]{48244, 88, 84, 4, 6, 29, 23, 17, 73, 83}) + region + "'"
                + decrypt_string.decrypt(new int[]{48653, 33, 45, 111, 120, 121, 121, 98, 99, 89, 117, 121, 48, 42}) + extra
                + "'}";
    }
}
